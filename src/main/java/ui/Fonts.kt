package ui

import android.graphics.Typeface
import android.widget.TextView

/** Sets [font] on each view given; null views are skipped. */
fun setFontToViews(views: Array<out TextView?>?, font: Typeface) {
    views?.forEach { setFontToView(it, font) }
}

fun setFontToView(view: TextView?, font: Typeface) {
    view?.typeface = font
}
