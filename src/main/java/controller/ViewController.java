package controller;

import android.app.Activity;

/** Controls the side menu (drawer) of a screen. */
public class ViewController {
    private final Activity activity;

    public ViewController(Activity activity) {
        this.activity = activity;
    }

    /** Opens the screen's side menu. */
    public void openDrawer() {
        helpers.NavigationHelper.INSTANCE.openMenu(activity);
    }
}
