/*
 * Builds rounded GradientDrawable button backgrounds filled with one colour; getButtonBackground
 * is an alias of createBackground.
 */
package helpers

import android.content.Context
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable

/** Button backgrounds: a rounded shape in the button's colour. */
object ButtonBackgroundHelper {
    @JvmField val instance: ButtonBackgroundHelper = this

    fun createBackground(context: Context, color: Int): Drawable = GradientDrawable().apply {
        // This is 12 dp converted to pixels, so a screen of density 2 gets a 24 px corner radius.
        cornerRadius = context.resources.displayMetrics.density * 12
        setColor(color)
    }

    fun getButtonBackground(context: Context, color: Int): Drawable = createBackground(context, color)
}
