/*
 * Builds one TextView per adapter page inside a horizontal LinearLayout, bolds the selected page's
 * title and scrolls it into view. The indicator registers itself as the pager's page-change
 * listener and passes every callback on to an optional outside listener. setViewPager must come
 * before notifyDataSetChanged or getCurrentPage, because both read the pager.
 */
package com.cyrodor.adapters.viewpageindicator;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * The titles of a ViewPager's pages in a row: the current one bold, a tap on one opens its page; they follow the
 * adapter when its pages change. A page-change listener set here is told the pager's changes as well.
 */
public class TitlePageIndicatorCustom extends HorizontalScrollView implements ViewPager.OnPageChangeListener {
    private final LinearLayout titles;
    private ViewPager viewPager;
    private ViewPager.OnPageChangeListener listener;

    public TitlePageIndicatorCustom(Context context, AttributeSet attrs) {
        super(context, attrs);
        titles = new LinearLayout(context);
        addView(titles);
    }

    public void setViewPager(ViewPager viewPager) {
        // Detaching from a pager set earlier stops that pager's page changes from reaching this
        // indicator.
        if (this.viewPager != null) {
            this.viewPager.removeOnPageChangeListener(this);
        }
        this.viewPager = viewPager;
        viewPager.addOnPageChangeListener(this);
        // The adapter must already be set on the pager, because getAdapter() is used directly
        // here.
        viewPager.getAdapter().registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }
        });
        notifyDataSetChanged();
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.listener = listener;
    }

    /** Rebuilds the titles from the pager's adapter. */
    public void notifyDataSetChanged() {
        titles.removeAllViews();
        PagerAdapter adapter = viewPager.getAdapter();
        // The null check sits in the loop condition, so an adapter that has been removed gives no
        // titles instead of failing.
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            TextView title = new TextView(getContext());
            CharSequence text = adapter.getPageTitle(i);
            title.setText(text == null ? "" : text);
            title.setPadding(24, 8, 24, 8);
            // The index is copied into an effectively final local so each click lambda keeps its
            // own page; for example, the third title always opens page 2.
            int page = i;
            title.setOnClickListener(v -> viewPager.setCurrentItem(page, true));
            titles.addView(title);
        }
        showCurrent(viewPager.getCurrentItem());
    }

    private void showCurrent(int position) {
        for (int i = 0; i < titles.getChildCount(); i++) {
            ((TextView) titles.getChildAt(i)).setTypeface(null, i == position ? Typeface.BOLD : Typeface.NORMAL);
        }
        // This guard covers a position with no title, such as current item 0 with an empty
        // adapter, where getChildAt would return null.
        if (position < titles.getChildCount()) {
            smoothScrollTo(titles.getChildAt(position).getLeft(), 0);
        }
    }

    public int getCurrentPage() {
        return viewPager.getCurrentItem();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (listener != null) listener.onPageScrolled(position, positionOffset, positionOffsetPixels);
    }

    @Override
    public void onPageSelected(int position) {
        showCurrent(position);
        if (listener != null) listener.onPageSelected(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (listener != null) listener.onPageScrollStateChanged(state);
    }
}
