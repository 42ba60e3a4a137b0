package managers

import android.app.Activity
import android.content.Context
import ads.AdNetwork

/** Interstitial ads between content, from the ad network. */
class InterstitialAdManager private constructor() {
    companion object {
        private val instance = InterstitialAdManager()

        @JvmStatic
        fun get(): InterstitialAdManager = instance
    }

    /** An ad is due when the network has one for the screen. */
    fun shouldShowAd(context: Context, contentId: Int): Boolean = context is Activity && AdNetwork.load(context, true)

    fun showAd(context: Context, contentId: Int) {
        if (context is Activity) AdNetwork.load(context, true)
    }
}
