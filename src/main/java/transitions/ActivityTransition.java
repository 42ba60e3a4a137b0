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

    public static void openTransition(Activity activity) {
        applyOpenTransition(activity);
    }

    /** The closed screen fades out, the previous one slides back in. */
    public static void applyCloseTransition(Activity activity) {
        activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.slide_out_right);
    }

    /** The transition of a screen that restarts itself. */
    public static void play(Activity activity) {
        applyOpenTransition(activity);
    }

    /** The next screen replaces this one with the opening transition. */
    public static void applyTransition(Activity activity) {
        applyOpenTransition(activity);
    }

    /** The same as applyCloseTransition, for a screen that leaves on its own. */
    public static void animateExit(Activity activity) {
        applyCloseTransition(activity);
    }

    public static void apply(Activity activity) {
        applyOpenTransition(activity);
    }

    /** The same as applyOpenTransition, for a screen opened from a list. */
    public static void applyForward(Activity activity) {
        applyOpenTransition(activity);
    }

    /** The transition of a screen that reloads itself. */
    public static void applyReload(Activity activity) {
        applyOpenTransition(activity);
    }

    /** The same as applyOpenTransition, for a screen opened from the flashcards or the admin screens. */
    public static void slideIn(Activity activity) {
        applyOpenTransition(activity);
    }

    // Exam screens and certificate
    public static void applyEnterTransition(Activity activity) {
        applyOpenTransition(activity);
    }

    /** Back to the home screen, closing the screens above it. */
    public static void goHome(Activity activity) {
        activity.startActivity(new android.content.Intent(activity, com.cyrodor.baselibrary.mvp.view.home.HomeView.class)
                .addFlags(android.content.Intent.FLAG_ACTIVITY_CLEAR_TOP));
        applyCloseTransition(activity);
    }
}
