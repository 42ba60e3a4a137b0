package billing

import com.android.billingclient.api.SkuDetails
import java.text.NumberFormat
import java.util.Currency

/** Prices as the purchase screen shows them. */
object PriceFormatter {
    @JvmField val instance: PriceFormatter = this

    /** What a yearly subscription comes to per month, in its own currency. */
    fun getMonthlyPrice(yearly: SkuDetails): String {
        val format = NumberFormat.getCurrencyInstance()
        format.currency = Currency.getInstance(yearly.priceCurrencyCode)
        return format.format(yearly.priceAmountMicros / 12 / 1_000_000.0)
    }
}
