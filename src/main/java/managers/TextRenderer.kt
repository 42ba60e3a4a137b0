package managers

import android.content.Context
import android.view.View

/** Text and click effects of the screens. */
class TextRenderer {
    companion object {
        private val instance = TextRenderer()

        @JvmStatic
        fun getInstance(): TextRenderer = instance
    }

    /** A tapped view shrinks a little and springs back. */
    fun animateClick(context: Context, view: View) {
        view.animate().scaleX(0.9f).scaleY(0.9f).setDuration(100L).withEndAction {
            view.animate().scaleX(1f).scaleY(1f).setDuration(100L)
        }
    }

    /** The board's tiles fade out while a new board is laid, and back in. */
    fun hideTexts(views: Array<out android.widget.TextView>?) {
        views?.forEach { it.animate().alpha(0f).setDuration(150L) }
    }

    fun showTexts(views: Array<out android.widget.TextView>?) {
        views?.forEach { it.animate().alpha(1f).setDuration(150L) }
    }
}
