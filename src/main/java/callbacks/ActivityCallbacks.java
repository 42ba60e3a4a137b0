package callbacks;

import android.app.Activity;

import base.BasePresenter;

/** The presenter of a menu screen: the base's answers for its activity. */
public class ActivityCallbacks extends BasePresenter {
    private final Activity activity;

    public ActivityCallbacks(Activity activity) {
        this.activity = activity;
    }
}
