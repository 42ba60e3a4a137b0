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

    /** A tapped icon pulses. */
    fun animateButton(view: View, colorFrom: Int, colorTo: Int) = animateClick(view.context, view)
}
