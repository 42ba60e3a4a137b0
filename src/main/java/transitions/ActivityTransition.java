package transitions;

import android.app.Activity;

/** The slide transitions between screens. */
public final class ActivityTransition {
    private ActivityTransition() {
    }

    /** The new screen slides in from the right. */
    public static void applyOpenTransition(Activity activity) {
        activity.overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.fade_out);
    }

    /** The closed screen fades out, the previous one slides back in. */
    public static void applyCloseTransition(Activity activity) {
        activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.slide_out_right);
    }

    /** The same as applyCloseTransition, for a screen that leaves on its own. */
    public static void animateExit(Activity activity) {
        applyCloseTransition(activity);
    }
}
