package ads;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

/**
 * Stand-in for the ad network, which can't be had here: a rewarded ad is one plain placeholder ad (AdScreen), shown
 * and answered as shown; it has no other ads, so a screen that asks for a banner or an interstitial shows none.
 */
public final class AdNetwork {
    private AdNetwork() {
    }

    /** Asks for the screen's ads (an interstitial or a banner); the stand-in answers that none are available. */
    public static boolean load(Activity activity, boolean interstitial) {
        Log.i("AdNetwork", "no ads for " + activity.getClass().getSimpleName());
        return false;
    }

    /** Shows a rewarded ad: the placeholder, which closes on a tap and then opens [reward], if any; it was shown. */
    public static boolean showRewarded(Activity activity, Intent reward) {
        activity.startActivity(new Intent(activity, AdScreen.class).putExtra(AdScreen.REWARD, reward));
        return true;
    }
}
