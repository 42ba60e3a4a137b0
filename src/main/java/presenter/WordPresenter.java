/*
 * Keeps the word page's WordView, set once in the constructor, and hands it out unchanged.
 */
package presenter;

import base.BasePresenter;

import contract.WordView;

/** The word page's presenter. */
public class WordPresenter extends BasePresenter {
    private final WordView view;

    public WordPresenter(WordView view) {
        this.view = view;
    }

    public WordView getView() { return view; }
}
