package contracts;

import menumodel.VocabularyMenu;

/** The vocabulary screen as its presenter and pages see it. */
public interface VocabularyContract {
    void onMenuItemSelected(int menuItemPosition, VocabularyMenu vocabularyMenu);

    void setCurrentPage(int pageNumber);
}
