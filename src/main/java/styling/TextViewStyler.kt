package styling

import android.graphics.Typeface
import android.widget.TextView

/** Fonts and colours of text views. */
object TextViewStyler {
    /** Sets [font] on [view]; a missing view is skipped. */
    @JvmStatic
    fun apply(view: TextView?, font: Typeface) {
        view?.typeface = font
    }
}
