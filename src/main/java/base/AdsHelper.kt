package base

import android.app.Activity
import android.widget.TextView
import ads.AdNetwork
import com.cyrodor.baselibrary.R

/** A screen that shows ads; [AdsLoader] sets them up. */
interface AdsHelper {
    companion object AdsLoader {
        /** Ads for users without a subscription, from the ad network. */
        fun setupAds(activity: Activity, hasSubscription: Boolean, interstitial: Boolean = false) {
            if (!hasSubscription) AdNetwork.load(activity, interstitial)
        }

        /** The screen's banner shows [text]. */
        fun setupBanner(activity: Activity, text: String, config: Any? = null) {
            activity.findViewById<TextView>(R.id.lblBanner)!!.text = text
        }

        /** Loads the screen's banner [bannerId] from the ad network. */
        fun loadBanner(activity: Activity, bannerId: String) {
            AdNetwork.load(activity, false)
        }

        // Kotlin default-argument bridges called from Java: the bits of mask mark the arguments left at their default.

        fun setupAdsDefault(activity: Activity, hasSubscription: Boolean, interstitial: Boolean, mask: Int, unused: Any?) =
            setupAds(activity, hasSubscription, (mask and 2) == 0 && interstitial)

        fun setupBannerDefault(activity: Activity, text: String, config: Any?, mask: Int, unused: Any?) =
            setupBanner(activity, text, if ((mask and 2) != 0) null else config)

        /** The screen's banner ([config]: its placement or settings); none for a subscriber. */
        fun loadBanner(activity: Activity, config: Any?, subscribed: Boolean = false) {
            if (!subscribed) AdNetwork.load(activity, false)
        }

        fun loadBanner(activity: Activity, config: Any?, subscribed: Boolean, mask: Int, unused: Any?) =
            loadBanner(activity, config, (mask and 4) == 0 && subscribed)

        /** Ads under the screen's ad key, for users without a subscription. */
        fun load(activity: Activity, key: String, hasSubscription: Boolean) = setupAds(activity, hasSubscription)

        @JvmStatic
        @JvmOverloads
        fun loadAds(activity: Activity, config: Any?, subscribed: Boolean = false) = loadBanner(activity, config, subscribed)

        /** An interstitial ad [adId] from the ad network. */
        fun show(activity: Activity, adId: String) = setupAds(activity, false, true)

        /** An e-mail to [recipient] titled "[title] [subject]" with [text] (an error report); [extra] is unused. */
        fun send(activity: Activity, title: String, recipient: String, text: String, subject: String, extra: String? = null) {
            val intent = android.content.Intent(android.content.Intent.ACTION_SENDTO, android.net.Uri.parse("mailto:$recipient"))
                .putExtra(android.content.Intent.EXTRA_SUBJECT, "$title $subject").putExtra(android.content.Intent.EXTRA_TEXT, text)
            activity.startActivity(intent)
        }

        fun send(activity: Activity, title: String, recipient: String, text: String, subject: String, extra: String?, mask: Int, unused: Any?) =
            send(activity, title, recipient, text, subject, if ((mask and 16) != 0) null else extra)
    }
}
