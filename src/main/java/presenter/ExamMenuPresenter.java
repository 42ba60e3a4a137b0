package presenter;

import android.app.Activity;

/** The presenter of the exam menu: the menu reads its records itself, so it holds only its screen. */
public class ExamMenuPresenter extends base.BasePresenter {
    private final Activity view;

    public ExamMenuPresenter(Activity view) {
        this.view = view;
    }
}
