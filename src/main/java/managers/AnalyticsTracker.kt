package managers

import android.content.Context
import android.util.Log

/** Usage events, written to the log (the app sends them nowhere). */
class AnalyticsTracker {

    fun logRedeemCode(context: Context, code: String) {
        Log.i("AnalyticsTracker", "redeem code in " + context.javaClass.simpleName + ": " + code)
    }

    companion object {
        private val shared = AnalyticsTracker()

        @JvmStatic
        fun getInstance(): AnalyticsTracker = shared
    }
}
