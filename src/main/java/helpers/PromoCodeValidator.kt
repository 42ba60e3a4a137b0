package helpers

import android.content.Context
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

    /** A redeem code: the code base holds none, so none is valid. */
    fun isValidCode(code: String): Boolean = false

    /** Records an applied code; reached only for a code that [isValidCode] accepts. */
    fun applyCode(context: Context, code: String) {
        context.getSharedPreferences("settings", Context.MODE_PRIVATE).edit().putString("redeemCode", code).apply()
    }
}
