package com.cyrodor.adapters.viewpageindicator;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

/** The title of the pager's current page, kept up to date as the pages turn. */
public class TitlePageIndicatorCustom extends TextView {

    public TitlePageIndicatorCustom(Context context, AttributeSet attributes) {
        super(context, attributes);
    }

    public void setViewPager(ViewPager pager) {
        setText(pager.getAdapter().getPageTitle(pager.getCurrentItem()));
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                setText(pager.getAdapter().getPageTitle(position));
            }
        });
    }
}
