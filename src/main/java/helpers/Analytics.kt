/*
 * Writes usage events to the Android log under the tag "Analytics", naming the caller's context
 * class; nothing is sent elsewhere. Most event methods are aliases that fall through to trackClick
 * and log the same "click in" line; logShare and trackExamFinished write their own wording.
 * updateScore and resetScore do not log: they pass the score view to GameScoreManager's shared
 * instance. getInstance and instance return this same object.
 */
package helpers

import android.content.Context
import android.util.Log

/** Usage events, written to the log (the app sends them nowhere). */
object Analytics {
    fun trackClick(context: Context) {
        // Uses the class's simple name, so a context of class HomeView logs "click in HomeView".
        Log.i("Analytics", "click in " + context.javaClass.simpleName)
    }

    fun logClick(context: Context) = trackClick(context)

    fun doEvent(context: Context) = trackClick(context)

    fun trackButtonPress(context: Context) = trackClick(context)

    fun trackEyeButton(context: Context) = trackClick(context)

    fun logShare(context: Context) {
        Log.i("Analytics", "share in " + context.javaClass.simpleName)
    }

    @JvmStatic
    fun trackSelection(context: Context) = trackClick(context)

    @JvmStatic
    fun trackInteraction(context: Context) = trackClick(context)

    fun logButtonClick(context: Context) = trackClick(context)

    fun getInstance(): Analytics = this

    /** The score view shows [score]. */
    fun updateScore(context: Context, view: android.widget.TextView?, score: Int, up: Boolean) =
        managers.GameScoreManager.getInstance().updateScore(context, view, score, up)

    fun resetScore(view: android.widget.TextView?) = managers.GameScoreManager.getInstance().resetScore(view)

    @JvmField val instance: Analytics = this

    fun trackScreen(context: Context) = trackClick(context)

    fun onButtonClick(context: Context) = trackClick(context)

    fun logInteraction(context: Context) = trackClick(context)

    fun trackFailure(context: Context) = trackClick(context)

    fun trackTap(context: Context) = trackClick(context)

    // The pinyin-card and hanzi-card games' names
    fun logHelpUsed(context: Context) = trackClick(context)

    fun logTap(context: Context) = trackClick(context)

    fun registerSkip(context: Context) = trackClick(context)

    // Stroke data studio
    fun playTouchFeedback(context: Context) = trackClick(context)

    // Exam screens and certificate
    fun trackExamFinished(context: Context) {
        Log.i("Analytics", "exam finished in " + context.javaClass.simpleName)
    }
}
