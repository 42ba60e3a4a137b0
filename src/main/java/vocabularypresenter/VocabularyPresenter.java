package vocabularypresenter;

import android.app.Activity;

import contracts.VocabularyContract;
import helpers.UnitHolder;
import model.CharacterItem;
import base.BasePresenter;

/**
 * The vocabulary screen's presenter. Opened with a word ("wordVocabulary", from a notification), it selects the
 * word's unit, with the word as the unit's info.
 */
public class VocabularyPresenter extends BasePresenter {
    private final VocabularyContract view;
    private final CharacterItem word;

    public VocabularyPresenter(VocabularyContract view) {
        this.view = view;
        Object extra = ((Activity) view).getIntent().getSerializableExtra("wordVocabulary");
        word = extra instanceof CharacterItem ? (CharacterItem) extra : null;
    }

    public boolean hasSelectedUnit() {
        return word != null;
    }

    public String getSelectedUnit() {
        return word == null ? null : UnitHolder.getInstance().unitOf(word);
    }

    public String getUnitInfo() {
        return word == null ? null : word.getSimplified() + " (" + word.tonedCharacter() + "): " + word.getMeaning();
    }

    /** With a selected unit, its page (after the menu page) opens. */
    public void start() {
        if (hasSelectedUnit()) {
            view.setCurrentPage(1);
        }
    }
}
