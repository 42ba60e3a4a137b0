package billing

import android.content.Context
import base.BaseActivity2
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.SkuDetails
import com.android.billingclient.api.SkuDetailsParams
import config.GameConfig

/**
 * Purchases through Google Play Billing. A selling screen connects; the store tells it when it is ready and what the
 * products cost, and a purchase made through it unlocks the pro content. Premium is only what the store reports as
 * purchased, in this process: where the store is absent, nobody is premium (except in the pro edition).
 */
object PurchaseManager : PurchasesUpdatedListener {
    private val discounts = listOf(10, 15, 25, 30, 40, 50)

    /** The lifetime purchase and its promotion variants. */
    private val inAppSkus = listOf("pro_lifetime") + discounts.map { "pro_discount_$it" }

    /** The monthly and yearly subscriptions and their promotion variants. */
    private val subscriptionSkus = listOf("month", "year") +
        discounts.flatMap { listOf("month_discount_$it", "year_discount_$it") }

    private var client: BillingClient? = null
    private var screen: BaseActivity2? = null
    private val products = HashMap<String, SkuDetails>()
    private var purchased = false

    @JvmStatic
    fun isPremium(): Boolean = GameConfig.isPro() || purchased

    /** Connects [activity] to the store; it hears of the connection, the products and its purchases. */
    @JvmStatic
    fun connect(activity: BaseActivity2) {
        screen = activity
        client?.endConnection()
        val billingClient = BillingClient.newBuilder(activity.applicationContext).setListener(this)
            .enablePendingPurchases().build()
        client = billingClient
        billingClient.startConnection(object : BillingClientStateListener {
            override fun onBillingSetupFinished(result: BillingResult) {
                val listener = screen ?: return
                when (result.responseCode) {
                    BillingClient.BillingResponseCode.OK -> {
                        listener.onBillingReady()
                        queryPurchases(billingClient)
                        queryProducts(billingClient, BillingClient.SkuType.INAPP, inAppSkus)
                        queryProducts(billingClient, BillingClient.SkuType.SUBS, subscriptionSkus)
                    }
                    BillingClient.BillingResponseCode.BILLING_UNAVAILABLE,
                    BillingClient.BillingResponseCode.SERVICE_UNAVAILABLE -> listener.onGooglePlayNotAvailable()
                    else -> listener.onBillingError(result.responseCode)
                }
            }

            override fun onBillingServiceDisconnected() {
            }
        })
    }

    /** Ends the connection of [activity], if it is the connected screen. */
    @JvmStatic
    fun disconnect(activity: BaseActivity2) {
        if (screen !== activity) return
        screen = null
        client?.endConnection()
        client = null
    }

    /** Opens the store's purchase of [sku]; without the store, the screen hears that it is not available. */
    @JvmStatic
    fun startPurchase(activity: BaseActivity2, sku: String) {
        val billingClient = client
        val product = products[sku]
        if (billingClient == null || !billingClient.isReady) {
            activity.onGooglePlayNotAvailable()
        } else if (product == null) {
            activity.onBillingError(BillingClient.BillingResponseCode.ITEM_UNAVAILABLE)
        } else {
            val result = billingClient.launchBillingFlow(
                activity, BillingFlowParams.newBuilder().setSkuDetails(product).build()
            )
            if (result.responseCode != BillingClient.BillingResponseCode.OK) activity.onBillingError(result.responseCode)
        }
    }

    /** Asks the store again for the purchases made with this account. */
    @JvmStatic
    fun restorePurchases(activity: BaseActivity2) {
        val billingClient = client
        if (billingClient == null || !billingClient.isReady) activity.onGooglePlayNotAvailable()
        else queryPurchases(billingClient)
    }

    override fun onPurchasesUpdated(result: BillingResult, purchases: List<Purchase>?) {
        when (result.responseCode) {
            BillingClient.BillingResponseCode.OK -> purchases?.forEach { completed(it, true) }
            BillingClient.BillingResponseCode.USER_CANCELED -> {}
            else -> screen?.onBillingError(result.responseCode)
        }
    }

    private fun queryProducts(billingClient: BillingClient, type: String, skus: List<String>) {
        val params = SkuDetailsParams.newBuilder().setSkusList(skus).setType(type).build()
        billingClient.querySkuDetailsAsync(params) { result, details ->
            val listener = screen
            if (result.responseCode != BillingClient.BillingResponseCode.OK || details == null || listener == null) {
                listener?.onBillingError(result.responseCode)
                return@querySkuDetailsAsync
            }
            details.forEach { products[it.sku] = it }
            if (type == BillingClient.SkuType.INAPP) listener.onInAppProductsFetched(details)
            else listener.onSubscriptionsFetched(details)
        }
    }

    private fun queryPurchases(billingClient: BillingClient) {
        for (type in listOf(BillingClient.SkuType.INAPP, BillingClient.SkuType.SUBS)) {
            billingClient.queryPurchasesAsync(type) { result, purchases ->
                if (result.responseCode == BillingClient.BillingResponseCode.OK) purchases.forEach { completed(it, false) }
            }
        }
    }

    /** A paid purchase unlocks the pro content and is acknowledged; a new one is reported to the screen. */
    private fun completed(purchase: Purchase, isNew: Boolean) {
        if (purchase.purchaseState != Purchase.PurchaseState.PURCHASED) return
        purchased = true
        if (!purchase.isAcknowledged) {
            client?.acknowledgePurchase(
                AcknowledgePurchaseParams.newBuilder().setPurchaseToken(purchase.purchaseToken).build()
            ) {}
        }
        if (isNew) screen?.onPurchaseCompleted(purchase)
    }
}
