package listeners;

import android.app.Activity;

/** The presenter of the fill-the-gap game: the game reads all it shows itself, so it holds only its screen. */
public class ActivityNavigatorListener extends base.BasePresenter {
    private final Activity view;

    public ActivityNavigatorListener(Activity view) {
        this.view = view;
    }
}
