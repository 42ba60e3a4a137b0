package ads;

import android.app.Activity;
import android.util.Log;

/**
 * Stand-in for the ad network, which can't be had here: it has no ads, so a screen that asks for them shows none.
 */
public final class AdNetwork {
    private AdNetwork() {
    }

    /** Asks for the screen's ads (an interstitial or a banner); the stand-in answers that none are available. */
    public static boolean load(Activity activity, boolean interstitial) {
        Log.i("AdNetwork", "no ads for " + activity.getClass().getSimpleName());
        return false;
    }
}
