package lifecycle;

import android.app.Activity;

import base.BasePresenter;

/** The write-pinyin game's presenter: the screen's shared presenter answers. */
public class GameLifecycle extends BasePresenter {
    public GameLifecycle(Activity activity) {
    }
}
