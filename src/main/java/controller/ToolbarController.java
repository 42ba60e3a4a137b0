package controller;

import android.app.Activity;

/** The presenter of the multiple-choice game: the game reads all it shows itself, so it holds only its screen. */
public class ToolbarController extends base.BasePresenter {
    private final Activity view;

    public ToolbarController(Activity view) {
        this.view = view;
    }
}
