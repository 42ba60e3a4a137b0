/*
 * Progress screen set to show word mastery and hide mistakes, driven by MasteryOfWordsPresenter on
 * the shared activityProgress layout. Repository, display flags and presenter are set before
 * super.onCreate. setupViews sets the toolbar title and colour before handing over to the base
 * class.
 */
package com.cyrodor.baselibrary.mvp.view.progress;

import android.os.Bundle;

import presenters.MasteryOfWordsPresenter;

import res.ColorIds;
import resources.LayoutIds;
import res.StringRes;

import base.BaseProgressActivity;

import data.AppComponentLocator;

public final class MasteryOfWordsView extends BaseProgressActivity {

    @Override
    public void setupViews() {
        setupToolbar(getString(StringRes.masteryOfWordsTitle), ColorIds.masteryOfWords);
        super.setupViews();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setRepository(AppComponentLocator.Companion.getInstance().getRepository(this));
        setShowMistakes(false);
        setShowMastery(true);
        setPresenter(new MasteryOfWordsPresenter(this));

        applyTheme();
        setContentView(LayoutIds.activityProgress);

        super.onCreate(savedInstanceState);
        setTAG_LOG(MasteryOfWordsView.class.getSimpleName());
    }
}
