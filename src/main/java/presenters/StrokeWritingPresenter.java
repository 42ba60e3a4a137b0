package presenters;

import android.app.Activity;

/** The presenter of the stroke-writing game: the game reads all it shows itself, so it holds only its screen. */
public class StrokeWritingPresenter extends base.BasePresenter {
    private final Activity view;

    public StrokeWritingPresenter(Activity view) {
        this.view = view;
    }
}
