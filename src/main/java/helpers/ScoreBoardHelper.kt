/*
 * A singleton that passes the score view's reset and display calls unchanged to GameScoreManager's
 * shared instance.
 */
package helpers

import android.content.Context
import android.widget.TextView
import managers.GameScoreManager

/** The listening game's score view, through [GameScoreManager]. */
class ScoreBoardHelper private constructor() {
    companion object {
        private val shared = ScoreBoardHelper()

        @JvmStatic
        fun getInstance(): ScoreBoardHelper = shared
    }

    fun reset(view: TextView?) = GameScoreManager.getInstance().resetScore(view)

    /**
     * score and up go through as given, and a null view is handed on to GameScoreManager as well.
     */
    fun showScore(context: Context, view: TextView?, score: Int, up: Boolean) =
        GameScoreManager.getInstance().showScore(context, view, score, up)
}
