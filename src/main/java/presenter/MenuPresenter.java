package presenter;

import android.app.Activity;

/** The presenter of the word-games menu: the menu reads all it shows itself, so it holds only its screen. */
public class MenuPresenter extends base.BasePresenter {
    private final Activity view;

    public MenuPresenter(Activity view) {
        this.view = view;
    }
}
