package presenters;

import base.BaseActivity2;

/** The progress presenter of the Mistakes screen. */
public class MistakesPresenter extends ProgressPresenter {
    public MistakesPresenter(BaseActivity2 view) {
        super(view);
    }
}
