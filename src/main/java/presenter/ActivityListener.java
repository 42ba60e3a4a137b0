package presenter;

import android.app.Activity;

/** Follows the screen it was made for. */
public class ActivityListener {
    private final Activity activity;

    public ActivityListener(Activity activity) {
        this.activity = activity;
    }

    public Activity getActivity() { return activity; }
}
