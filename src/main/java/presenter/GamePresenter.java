package presenter;

import android.app.Activity;

/** The presenter of the sentence games: the game reads all it shows itself, so it holds only its screen. */
public class GamePresenter extends base.BasePresenter {
    private final Activity view;

    public GamePresenter(Activity view) {
        this.view = view;
    }
}
