package helpers

import android.app.Activity

/**
 * Coupon codes. The maker hands coupons out with their discount; this edition holds none, so every code typed is
 * invalid here.
 */
object PromoCodeValidator {
    @JvmField val instance: PromoCodeValidator = this

    /** Code to discount in percent. */
    private val coupons: Map<String, Int> = emptyMap()

    fun isValid(code: String): Boolean = coupons.containsKey(code)

    fun getDiscount(code: String): Int = coupons[code] ?: 0

    /** The coupon's discount becomes the promotion, for good, and the coupon is the one in force. */
    fun activate(activity: Activity, code: String) {
        activity.getSharedPreferences("settings", Activity.MODE_PRIVATE).edit()
            .putInt("promoDiscount", getDiscount(code))
            .putLong("promoEndTime", Long.MAX_VALUE)
            .putString("couponCode", code)
            .apply()
    }
}
