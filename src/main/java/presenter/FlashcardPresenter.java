package presenter;

import android.app.Activity;

import base.BasePresenter;

/** The presenter of the flashcard screens: the base's answers for its activity. */
public class FlashcardPresenter extends BasePresenter {
    private final Activity activity;

    public FlashcardPresenter(Activity activity) {
        this.activity = activity;
    }
}
