package managers

import android.content.Context
import android.view.View
import android.widget.TextView

/** Text and click effects of the screens. */
class TextRenderer {
    companion object {
        private val instance = TextRenderer()

        @JvmStatic
        fun getInstance(): TextRenderer = instance

        fun get(): TextRenderer = instance

        /** The renderer's holder, as the order-sentence game reaches it. */
        @JvmField
        val holder = this
    }

    /** A tapped view shrinks a little and springs back. */
    fun animateClick(context: Context, view: View) {
        view.animate().scaleX(0.9f).scaleY(0.9f).setDuration(100L).withEndAction {
            view.animate().scaleX(1f).scaleY(1f).setDuration(100L)
        }
    }

    /** A tapped icon pulses. */
    fun animateButton(view: View, colorFrom: Int, colorTo: Int) = animateClick(view.context, view)

    /** The whole sentence goes with the view that shows it (read out for it); with [speak] it is also read aloud now. */
    @JvmOverloads
    fun render(sentence: String, view: TextView?, speak: Boolean = false) {
        view ?: return
        view.contentDescription = sentence
        if (speak) InterstitialAdManager.getInstance().play(view.context, sentence)
    }

    fun bindSentence(sentence: String, view: TextView?) = render(sentence, view)

    /** The board's tiles fade out while a new board is laid, and back in. */
    fun hideTexts(views: Array<out android.widget.TextView>?) {
        views?.forEach { it.animate().alpha(0f).setDuration(150L) }
    }

    fun showTexts(views: Array<out android.widget.TextView>?) {
        views?.forEach { it.animate().alpha(1f).setDuration(150L) }
    }

    /** A pressed key gives way under the finger (the write-pinyin keyboard). */
    fun loadImage(context: Context, view: View?) {
        if (view != null) animateClick(context, view)
    }

    /** The image flashes from [colorFrom] back to [colorTo]. */
    fun placeAt(view: android.widget.ImageView?, colorFrom: Int, colorTo: Int) {
        view ?: return
        view.setColorFilter(colorFrom)
        view.postDelayed({ view.setColorFilter(colorTo) }, 150L)
    }
}
