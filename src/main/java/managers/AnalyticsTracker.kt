package managers

import android.content.Context
import android.util.Log

/** Usage events of the purchase screens, written to the log (the app sends them nowhere). */
class AnalyticsTracker {
    companion object {
        private val shared = AnalyticsTracker()

        @JvmField val companion: Companion = this

        fun get(): AnalyticsTracker = shared
    }

    fun logEvent(context: Context, event: String) {
        Log.i("Analytics", event + " in " + context.javaClass.simpleName)
    }

    fun trackPurchase(context: Context, purchaseId: String?) = logEvent(context, "purchase $purchaseId")

    fun trackCouponPurchase(context: Context, coupon: String, purchaseId: String?) =
        logEvent(context, "purchase $purchaseId with coupon $coupon")

    fun trackCouponApplied(context: Context, coupon: String) = logEvent(context, "coupon applied $coupon")

    fun trackCouponRejected(context: Context, coupon: String) = logEvent(context, "coupon rejected $coupon")
}
