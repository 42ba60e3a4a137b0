package styling

import android.graphics.Typeface
import android.widget.TextView

/** Fonts of text views; a view that is missing (null) is skipped. */
object TextViewStyler {

    @JvmStatic
    fun applyFont(view: TextView?, font: Typeface) {
        view?.typeface = font
    }

    @JvmStatic
    fun applyFont(views: Array<TextView>, font: Typeface) = views.forEach { applyFont(it, font) }

    @JvmStatic
    fun applyFontToAll(views: Array<TextView?>, font: Typeface) = views.forEach { applyFont(it, font) }

    /** The style is the font of the text. */
    @JvmStatic
    fun applyStyle(views: Array<TextView?>, style: Typeface) = applyFontToAll(views, style)
}
