package presenter;

import android.app.Activity;

/** The presenter of the multiple-choice pinyin game: the game reads all it shows itself, so it holds only its screen. */
public class GamePresenterFactory extends base.BasePresenter {
    private final Activity view;

    public GamePresenterFactory(Activity view) {
        this.view = view;
    }
}
