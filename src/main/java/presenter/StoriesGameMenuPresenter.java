package presenter;

import android.app.Activity;

/** The presenter of the story-games menu: the menu reads all it shows itself, so it holds only its screen. */
public class StoriesGameMenuPresenter extends base.BasePresenter {
    private final Activity view;

    public StoriesGameMenuPresenter(Activity view) {
        this.view = view;
    }
}
