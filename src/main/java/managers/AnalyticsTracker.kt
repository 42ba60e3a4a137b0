package managers

import android.content.Context
import android.util.Log

/** Usage events, written to the log (the app sends them nowhere). */
class AnalyticsTracker {
    companion object {
        private val instance = AnalyticsTracker()

        @JvmStatic
        fun getInstance(): AnalyticsTracker = instance
    }

    fun logEvent(context: Context, event: String) {
        Log.i("AnalyticsTracker", event + " in " + context.javaClass.simpleName)
    }

    fun trackLesson(context: Context, lessonId: String) = logEvent(context, "LESSON_$lessonId")
}
