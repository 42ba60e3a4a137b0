package helpers

import android.app.Activity
import ads.AdNetwork

/** Full-screen ads before a game: the ad network answers whether one was shown. */
object AdHelper {
    /** This object under the name Java callers use. */
    @JvmField
    val instance: AdHelper = this

    /** Shows an interstitial ([delay] ms after the tap); true when the network had one to show. */
    fun showInterstitialAd(activity: Activity, target: Any?, delay: Int): Boolean = AdNetwork.load(activity, true)

    /** Shows a rewarded ad ([delay] ms after the tap); true when the network had one to show. */
    fun showRewardedAd(activity: Activity, target: Any?, delay: Int): Boolean = AdNetwork.load(activity, true)
}
