package presenters;

import java.util.ArrayList;

import base.BaseActivity2;
import base.BasePresenter;
import model.WordProgress;

/** The progress figures and word lists, from the answers the games recorded (the screen's repository). */
public class ProgressPresenter extends BasePresenter {
    private final BaseActivity2 view;

    public ProgressPresenter(BaseActivity2 view) {
        this.view = view;
    }

    /** Every word the games asked, most answered first. */
    public ArrayList<WordProgress> getWordProgress() {
        return view.getRepository().getWordProgress(view);
    }

    public int getWordCount() {
        return view.getRepository().getCharacterCount(view);
    }

    public ArrayList<WordProgress> getMasteredWords() {
        ArrayList<WordProgress> mastered = new ArrayList<>();
        for (WordProgress word : getWordProgress()) {
            if (word.isMastered()) {
                mastered.add(word);
            }
        }
        return mastered;
    }

    /** The words answered wrong at least once, most mistakes first. */
    public ArrayList<WordProgress> getMistakes() {
        ArrayList<WordProgress> mistakes = new ArrayList<>();
        for (WordProgress word : getWordProgress()) {
            if (word.getWrong() > 0) {
                mistakes.add(word);
            }
        }
        java.util.Collections.sort(mistakes, (a, b) -> b.getWrong() - a.getWrong());
        return mistakes;
    }
}
