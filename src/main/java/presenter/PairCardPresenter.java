package presenter;

import android.app.Activity;

/** The pair-card game's presenter: the game reads all it shows itself, so it holds only its screen. */
public class PairCardPresenter extends GamePresenter {
    public PairCardPresenter(Activity activity) {
        super(activity);
    }
}
