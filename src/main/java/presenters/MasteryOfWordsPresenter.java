package presenters;

import base.BaseActivity2;

/** The progress presenter of the MasteryOfWords screen. */
public class MasteryOfWordsPresenter extends ProgressPresenter {
    public MasteryOfWordsPresenter(BaseActivity2 view) {
        super(view);
    }
}
