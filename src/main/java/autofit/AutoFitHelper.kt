package autofit

import android.util.TypedValue
import android.widget.TextView

/** Shrinks a text view's text until it fits the given width and height. */
object AutoFitHelper {
    @JvmStatic
    fun fitText(view: TextView?, width: Int, height: Int) {
        view ?: return
        if (width <= 0 || height <= 0) return
        var size = view.textSize
        while (size > 8f && (view.paint.measureText(view.text.toString()) > width || size > height)) {
            size -= 2f
            view.setTextSize(TypedValue.COMPLEX_UNIT_PX, size)
        }
    }
}
