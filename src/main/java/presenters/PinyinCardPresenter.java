package presenters;

import android.app.Activity;

import presenter.GamePresenter;

/** The pinyin-card game's presenter: the game reads all it shows itself, so it holds only its screen. */
public class PinyinCardPresenter extends GamePresenter {
    public PinyinCardPresenter(Activity activity) {
        super(activity);
    }
}
