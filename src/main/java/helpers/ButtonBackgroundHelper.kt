package helpers

import android.content.Context
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable

/** Rounded button backgrounds in a colour. */
object ButtonBackgroundHelper {
    fun getButtonBackground(context: Context, color: Int): Drawable {
        val shape = GradientDrawable()
        shape.cornerRadius = context.resources.displayMetrics.density * 12
        shape.setColor(color)
        return shape
    }
}
