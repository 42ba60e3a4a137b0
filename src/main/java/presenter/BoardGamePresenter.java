package presenter;

import android.app.Activity;

/** The presenter of the board game: the game reads all it shows itself, so it holds only its screen. */
public class BoardGamePresenter extends base.BasePresenter {
    private final Activity view;

    public BoardGamePresenter(Activity view) {
        this.view = view;
    }
}
