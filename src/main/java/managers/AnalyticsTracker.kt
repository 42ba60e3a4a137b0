package managers

import android.content.Context
import android.util.Log

/** Game and purchase events and errors, written to the log (the app sends them nowhere). */
class AnalyticsTracker {
    companion object {
        private val shared = AnalyticsTracker()

        // The pinyin-card and hanzi-card games' names
        @JvmField
        val get: AnalyticsTracker = shared

        @JvmField val companion: Companion = this

        @JvmStatic
        fun getInstance(): AnalyticsTracker = shared

        fun get(): AnalyticsTracker = shared

        /** The companion under the name the write-pinyin game uses. */
        @JvmField val holder: Companion = this
    }

    fun logEvent(context: Context, event: String) {
        Log.i("AnalyticsTracker", event + " in " + context.javaClass.simpleName)
    }

    fun logResponse(context: Context, event: String) = logEvent(context, event)

    fun logError(context: Context, error: String) {
        Log.e("AnalyticsTracker", error)
    }

    fun trackLesson(context: Context, lessonId: String) = logEvent(context, "LESSON_$lessonId")

    fun trackPurchase(context: Context, purchaseId: String?) = logEvent(context, "purchase $purchaseId")

    fun trackCouponPurchase(context: Context, coupon: String, purchaseId: String?) =
        logEvent(context, "purchase $purchaseId with coupon $coupon")

    fun trackCouponApplied(context: Context, coupon: String) = logEvent(context, "coupon applied $coupon")

    fun trackCouponRejected(context: Context, coupon: String) = logEvent(context, "coupon rejected $coupon")

    fun logRedeemCode(context: Context, code: String) = logEvent(context, "redeem code $code")

    fun trackError(context: Context, error: String) = logError(context, error)

    fun trackEvent(context: Context, event: String) = logEvent(context, event)

    /** The word was shown for a point (the write-pinyin game's help). */
    fun trackStart(context: Context) = logEvent(context, "HELP_SHOW_WORD")

    fun logHintUsed(context: Context) = logEvent(context, "HINT_USED")

    // The pinyin-card and hanzi-card games' names
    fun track(context: Context, event: String) = logEvent(context, event)

    fun trackHelp(context: Context) = logEvent(context, "HELP_USED")

    fun logSkip(context: Context) = logEvent(context, "SKIP")
}
