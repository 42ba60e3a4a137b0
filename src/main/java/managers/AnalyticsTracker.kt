package managers

import android.content.Context
import android.util.Log

/** Game events and errors, written to the log (the app sends them nowhere). */
class AnalyticsTracker {
    companion object {
        private val shared = AnalyticsTracker()

        @JvmStatic
        fun getInstance(): AnalyticsTracker = shared
    }

    fun logEvent(context: Context, event: String) {
        Log.i("AnalyticsTracker", event + " in " + context.javaClass.simpleName)
    }

    fun logResponse(context: Context, event: String) = logEvent(context, event)

    fun logError(context: Context, error: String) {
        Log.e("AnalyticsTracker", error)
    }

    fun trackLesson(context: Context, lessonId: String) = logEvent(context, "LESSON_$lessonId")
}
