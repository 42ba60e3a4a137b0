package styling

import android.graphics.Typeface
import android.widget.TextView

/** Fonts of text views. */
object TextViewStyler {
    @JvmStatic
    fun setFont(view: TextView?, font: Typeface) {
        view?.typeface = font
    }

    @JvmStatic
    fun applyStyle(views: Array<TextView?>, style: Typeface) {
        for (view in views) setFont(view, style)
    }
}
