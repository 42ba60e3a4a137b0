package presenter;

import android.app.Activity;

/** The presenter of the tone game: the game reads all it shows itself, so it holds only its screen. */
public class ToneGamePresenter extends base.BasePresenter {
    private final Activity view;

    public ToneGamePresenter(Activity view) {
        this.view = view;
    }
}
