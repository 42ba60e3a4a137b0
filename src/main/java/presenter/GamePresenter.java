package presenter;

import android.app.Activity;

import base.BasePresenter;

/** The presenter of a game that reads all it shows itself: it holds only its screen. */
public class GamePresenter extends BasePresenter {
    private final Activity activity;

    public GamePresenter(Activity activity) {
        this.activity = activity;
    }
}
