/*
 * Progress screen set to show mistakes and hide mastery, driven by MistakesPresenter on the shared
 * activityProgress layout. Its flags are the reverse of MasteryOfWordsView. Repository, flags and
 * presenter are set before super.onCreate, and the toolbar before the base setupViews.
 */
package com.cyrodor.baselibrary.mvp.view.progress;

import android.os.Bundle;

import presenters.MistakesPresenter;

import res.ColorIds;
import resources.LayoutIds;
import res.StringRes;

import base.BaseProgressActivity;

import data.AppComponentLocator;

public final class MistakesView extends BaseProgressActivity {

    @Override
    public void setupViews() {
        setupToolbar(getString(StringRes.mistakesTitle), ColorIds.mistakes);
        super.setupViews();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setRepository(AppComponentLocator.Companion.getInstance().getRepository(this));
        setShowMistakes(true);
        setShowMastery(false);
        setPresenter(new MistakesPresenter(this));

        applyTheme();
        setContentView(LayoutIds.activityProgress);

        super.onCreate(savedInstanceState);
        setTAG_LOG(MistakesView.class.getSimpleName());
    }
}
