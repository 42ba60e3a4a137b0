package managers

import android.content.Context
import android.graphics.Color
import android.widget.TextView

/** The score view of a game: the score, green when it went up, red when it went down. */
class GameScoreManager {
    companion object {
        private val shared = GameScoreManager()

        @JvmStatic
        fun getInstance(): GameScoreManager = shared
    }

    fun showScore(context: Context, view: TextView?, score: Int, up: Boolean) {
        view ?: return
        view.text = score.toString()
        view.setTextColor(if (up) Color.rgb(0x2E, 0x7D, 0x32) else Color.rgb(0xC6, 0x28, 0x28))
    }

    fun updateScoreView(context: Context, view: TextView?, score: Int, up: Boolean) = showScore(context, view, score, up)

    fun resetScoreView(view: TextView?) = resetScore(view)

    fun resetScore(view: TextView?) {
        view?.text = "0"
    }
}
