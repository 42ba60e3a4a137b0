/*
 * Shows overall progress as pages in a ViewPager, fed by ProgressPagerAdapter and tied to a title
 * indicator, with a toolbar, header and footer. onCreate sets the repository and presenter before
 * super.onCreate, then requests a banner ad. setupViews builds the pager. A second later it jumps
 * to the page index given as the string extra "VIEWPAGER_POSITION".
 */
package com.cyrodor.baselibrary.mvp.view.progress;

import managers.AnalyticsTracker;

import android.os.Bundle;

import androidx.viewpager.widget.ViewPager;

import com.cyrodor.adapters.viewpageindicator.TitlePageIndicatorCustom;

import presenters.ProgressPresenter;

import res.ColorIds;
import resources.LayoutIds;
import res.StringRes;
import res.ViewIds;

import adapters.ProgressPagerAdapter;

import base.BaseActivity2;
import base.AdsHelper;

import data.AppComponentLocator;

public final class ProgressView extends BaseActivity2 {
    private ProgressPagerAdapter adapter;
    private ViewPager pager;

    @Override
    public void setupViews() {
        super.setupViews();

        setupToolbar(getString(StringRes.progressTitle), ColorIds.progress);

        initHeader();
        initFooter();

        // If building the adapter or indicator fails, for example a missing indicator view causing
        // a NullPointerException, the error is printed and reported as an analytics event. Setup
        // still goes on to finishSetup.
        try {
            adapter = new ProgressPagerAdapter(getSupportFragmentManager(), this, ViewIds.progressFragmentContainer);
            pager = (ViewPager) findViewById(ViewIds.progressViewPager);
            if (pager != null) {
                pager.setAdapter(adapter);
            }

            TitlePageIndicatorCustom indicator = (TitlePageIndicatorCustom) findViewById(ViewIds.progressPageIndicator);
            indicator.setViewPager(pager);
        } catch (Exception e) {
            e.printStackTrace();
            AnalyticsTracker.Companion.getInstance().logEvent(this, "ERROR_PROGRESO_ADAPTER");

        }
        finishSetup();
        if (pager != null) {
            // Keeps one page built on each side of the current one.
            pager.setOffscreenPageLimit(1);
        }
        if (pager != null) {
            // Jumps to the page requested through the intent extras
            pager.postDelayed(() -> {
                try {
                    Bundle bundle = getIntent().getExtras();
                    if (bundle != null) {
                        if (pager != null) {
                            pager.setCurrentItem(Integer.parseInt(bundle.getString("VIEWPAGER_POSITION")));
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }, 1000);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setRepository(AppComponentLocator.Companion.getInstance().getRepository(this));
        setPresenter(new ProgressPresenter(this));

        applyTheme();
        setContentView(LayoutIds.activityProgress);
        super.onCreate(savedInstanceState);
        setTAG_LOG(ProgressView.class.getSimpleName());

        AdsHelper.AdsLoader.loadBanner(this, getAppSettings().getBannerConfig(), false, 2, null);
    }

}
