package helpers

import android.content.Context
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable

/** Button backgrounds. */
object ButtonBackgroundHelper {

    /** A rounded background in [color]. */
    fun createBackground(context: Context, color: Int): Drawable {
        val background = GradientDrawable()
        background.cornerRadius = context.resources.displayMetrics.density * 12
        background.setColor(color)
        return background
    }
}
