package presenter;

import android.app.Activity;

/** The presenter of a game that reads all it shows itself: it holds only its screen. */
public class GamePresenter extends base.BasePresenter {
    private final Activity view;

    public GamePresenter(Activity view) {
        this.view = view;
    }
}
