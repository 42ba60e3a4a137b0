package presenter;

import android.app.Activity;

/** The presenter of a screen that only shows content. */
public class ViewPresenter extends base.BasePresenter {
    private final Activity view;

    public ViewPresenter(Activity view) {
        this.view = view;
    }

    public Activity getView() {
        return view;
    }
}
