/*
 * Builds one TextView tab per page of a ViewPager's adapter inside a LinearLayout strip and keeps
 * the strip in step with the pager. The layout registers itself as the pager's page listener. It
 * forwards each event to the listener given with setOnPageChangeListener, and re-colors the tabs
 * first when a page is selected. setViewPager must be called before setCurrentItem, which uses
 * viewPager directly. markSelected is the one place that colors and scrolls the tabs;
 * setNightMode, setViewPager, setCurrentItem and onPageSelected all end in it.
 */
package com.minelin.finance.m1010.view;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A scrolling row of tabs, one per page of a ViewPager: a tab click shows its page, and the tab of
 * the shown page is marked and scrolled to titleOffset from the left.
 */
public class SlidingTabLayout extends HorizontalScrollView implements ViewPager.OnPageChangeListener {

    /**
     * The only child of the scroll view. It holds the tabs in page order, so a child's index
     * equals its page position.
     */
    private final LinearLayout tabStrip;
    private ViewPager viewPager;
    private ViewPager.OnPageChangeListener pageListener;
    private boolean nightMode;
    private int titleOffset;

    public SlidingTabLayout(Context context) {
        this(context, null);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        // Fill viewport lets the strip stretch to the full width when the tabs are narrower than
        // the view.
        setFillViewport(true);
        tabStrip = new LinearLayout(context);
        addView(tabStrip, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    public void setNightMode(boolean nightMode) {
        this.nightMode = nightMode;
        setBackgroundColor(nightMode ? Color.parseColor("#202840") : Color.WHITE);
        markSelected();
    }

    public void setTitleOffset(int titleOffset) {
        this.titleOffset = titleOffset;
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        pageListener = listener;
    }

    public void setViewPager(ViewPager pager) {
        viewPager = pager;
        // Clearing first makes a second setViewPager call rebuild the tabs instead of appending to
        // them.
        tabStrip.removeAllViews();
        PagerAdapter adapter = pager.getAdapter();
        // A pager with no adapter gets no tabs.
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            TextView tab = new TextView(getContext());
            tab.setText(adapter.getPageTitle(i));
            tab.setGravity(Gravity.CENTER);
            tab.setPadding(32, 24, 32, 24);
            // Copied to a final local so that each click listener keeps its own page index.
            final int position = i;
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    viewPager.setCurrentItem(position);
                }
            });
            tabStrip.addView(tab);
        }
        pager.addOnPageChangeListener(this);
        markSelected();
    }

    public void setCurrentItem(int position) {
        viewPager.setCurrentItem(position);
        markSelected();
    }

    private void markSelected() {
        // The value is -1 when no pager is set. Then no tab is colored as selected, but the scroll
        // still goes to the first tab.
        int selected = viewPager == null ? -1 : viewPager.getCurrentItem();
        int normal = nightMode ? Color.parseColor("#B0B8C8") : Color.parseColor("#606060");
        for (int i = 0; i < tabStrip.getChildCount(); i++) {
            ((TextView) tabStrip.getChildAt(i)).setTextColor(i == selected ? Color.parseColor("#C62828") : normal);
        }
        View tab = tabStrip.getChildAt(selected < 0 ? 0 : selected);
        if (tab != null) {
            // Scrolls so the selected tab starts titleOffset pixels from the left edge, clamped at
            // 0. For example, with an offset of 100, a tab at left 400 scrolls to 300, and a tab
            // at left 50 scrolls to 0.
            smoothScrollTo(Math.max(0, tab.getLeft() - titleOffset), 0);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (pageListener != null) {
            pageListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        markSelected();
        if (pageListener != null) {
            pageListener.onPageSelected(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (pageListener != null) {
            pageListener.onPageScrollStateChanged(state);
        }
    }
}
