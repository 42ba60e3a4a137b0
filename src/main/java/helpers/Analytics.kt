package helpers

import android.content.Context
import android.util.Log

/** Usage events, written to the log (the app sends them nowhere). */
object Analytics {
    fun trackClick(context: Context) {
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

    fun onButtonClick(context: Context) = trackClick(context)
}
