/*
 * Sets text colours, backgrounds and fonts on Android views from one shared object, most of whose
 * methods are exposed to Java as statics. Nearly every method is an alias: single-view font calls
 * end in setTypeface, array calls in setTypefaces or the Array<out> overload of applyFont, and
 * layout calls in applyLayoutFont, which walks the view tree. Each path uses safe calls, so a null
 * view, array element or layout is passed over without an exception.
 */
package styling

import android.graphics.Typeface
import android.view.ViewGroup
import android.widget.TextView

/** Colours and fonts for text views; null views are skipped. */
object TextViewStyler {
    /**
     * Walks the array in order and sets the colour on each non-null entry; an empty array changes
     * nothing.
     */
    @JvmStatic
    fun applyColor(views: Array<TextView?>, color: Int) {
        for (view in views) view?.setTextColor(color)
    }

    @JvmStatic
    fun setTypeface(view: TextView?, font: Typeface) {
        // Assigning the typeface property calls TextView.setTypeface; for a null view the safe
        // call does nothing.
        view?.typeface = font
    }

    @JvmStatic
    fun setTypefaces(views: Array<TextView?>, font: Typeface) {
        for (view in views) setTypeface(view, font)
    }

    @JvmStatic
    fun applyFont(view: TextView?, font: Typeface) = setTypeface(view, font)

    @JvmStatic
    fun applyFontToAll(views: Array<TextView?>, font: Typeface) = setTypefaces(views, font)

    @JvmStatic
    fun setFont(view: TextView?, font: Typeface) = setTypeface(view, font)

    @JvmStatic
    fun applyStyle(views: Array<TextView?>, style: Typeface) = setTypefaces(views, style)

    @JvmStatic
    fun apply(view: TextView?, font: Typeface) = setTypeface(view, font)

    @JvmStatic
    fun styleAll(views: Array<TextView?>, font: Typeface) = setTypefaces(views, font)

    @JvmStatic
    fun style(view: TextView?, font: Typeface) = setTypeface(view, font)

    /**
     * Accepts Array<out TextView?>, so Kotlin callers can pass an array of a TextView subtype such
     * as Array<Button>; the other array methods take exactly Array<TextView?>.
     */
    @JvmStatic
    fun applyFont(views: Array<out TextView?>, font: Typeface) = views.forEach { setTypeface(it, font) }

    @JvmStatic
    fun applyFontToView(view: TextView?, font: Typeface) = setTypeface(view, font)

    @JvmStatic
    fun applyColor(view: TextView?, color: Int) {
        view?.setTextColor(color)
    }

    @JvmStatic
    fun applyColorToAll(views: Array<TextView?>, color: Int) = applyColor(views, color)

    @JvmStatic
    fun applyTextColor(views: Array<out TextView?>, color: Int) = views.forEach { it?.setTextColor(color) }

    /**
     * Takes any View, not only a TextView, since every view has a background.
     */
    @JvmStatic
    fun applyBackgroundColor(view: android.view.View?, color: Int) {
        view?.setBackgroundColor(color)
    }


    @JvmStatic
    fun applyFonts(views: Array<out TextView?>, font: Typeface) = applyFont(views, font)

    /** The font of every text inside [layout]. */
    @JvmStatic
    fun applyLayoutFont(layout: ViewGroup?, font: Typeface) {
        // Returns at once for a null layout; the recursion below passes only children it got from
        // the layout.
        layout ?: return
        for (i in 0 until layout.childCount) {
            // TextView is matched before ViewGroup, so a text view gets the font and is not
            // searched further, and views of other kinds are skipped. Nesting is followed to any
            // depth, e.g. a TextView inside a LinearLayout inside the root is reached on the
            // second call.
            when (val child = layout.getChildAt(i)) {
                is TextView -> child.typeface = font
                is ViewGroup -> applyLayoutFont(child, font)
            }
        }
    }

    /**
     * Shares the name applyFont with the single-view and array overloads; which one runs depends
     * on the argument's static type.
     */
    @JvmStatic
    fun applyFont(layout: ViewGroup?, font: Typeface) = applyLayoutFont(layout, font)

    @JvmStatic
    fun applyTypeface(views: Array<TextView?>, font: Typeface) = setTypefaces(views, font)

    @JvmStatic
    fun applyTypefaces(views: Array<TextView?>, font: Typeface) = setTypefaces(views, font)

    @JvmStatic
    fun applyTypeface(view: TextView?, font: Typeface) = setTypeface(view, font)

    // The pinyin-card and hanzi-card games' names
    @JvmStatic
    fun styleViews(views: Array<out TextView?>, font: Typeface) = applyFont(views, font)

    @JvmStatic
    fun styleView(view: TextView?, font: Typeface) = setTypeface(view, font)

    /**
     * Yields null without styling when the array is null; otherwise delegates to the Array<out>
     * applyFont.
     */
    @JvmStatic
    fun applyStyleToAll(views: Array<out TextView?>?, font: Typeface) = views?.let { applyFont(it, font) }

    @JvmStatic
    fun applyStyle(view: TextView?, font: Typeface) = setTypeface(view, font)

    // The write-the-story game's names

    fun applyFontToView(layout: ViewGroup?, font: Typeface) = applyLayoutFont(layout, font)
}
