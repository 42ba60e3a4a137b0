/*
 * Starts the purchase screen's help actions: a support mail draft, or a restore handed to
 * PurchaseManager.
 */
package helpers

import android.app.Activity
import android.content.Intent
import android.net.Uri
import base.BaseActivity2
import billing.PurchaseManager

/** The purchase screen's help links. */
object SupportActions {
    /**
     * Gives Java callers the object itself under the name instance.
     */
    @JvmField val instance: SupportActions = this

    /** A mail to support, about this app. */
    fun contactSupport(activity: Activity) {
        // The bare mailto: URI offers only mail apps and sets no recipient.
        val mail = Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"))
            .putExtra(Intent.EXTRA_SUBJECT, AppInfo.Companion.getAppName(activity, activity.packageName))
        activity.startActivity(Intent.createChooser(mail, null))
    }

    fun restorePurchases(activity: BaseActivity2) = PurchaseManager.restorePurchases(activity)
}
