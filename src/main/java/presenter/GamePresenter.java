package presenter;

import android.app.Activity;

import base.BasePresenter;

/** The presenter of a card game: the base's answers for its activity. */
public class GamePresenter extends BasePresenter {
    private final Activity activity;

    public GamePresenter(Activity activity) {
        this.activity = activity;
    }
}
