package helpers

import android.content.Context
import android.util.Log

/** Usage events, written to the log (the app sends them nowhere). */
object Analytics {
    fun trackClick(context: Context) {
        Log.i("Analytics", "click in " + context.javaClass.simpleName)
    }

    fun logButtonClick(context: Context) = trackClick(context)
}
