/*
 * Builds a scrollable row of tabs for a ViewPager. setViewPager clears the strip, subscribes to
 * page changes and builds one tab per adapter page, and each tab's click selects its page. Scroll
 * events feed TabStrip.moveIndicator, and TabStrip.onDraw paints a bar under the selected tab,
 * slid toward the next tab by the scroll offset. setCustomTabView and setDistributeEvenly are read
 * only while tabs are built, so they must precede setViewPager.
 */
package com.gartara.tunesetcallertune.jiotune.jiomusic.jiocallertunefree.Utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A strip of tabs, one per page of a ViewPager, titled from its adapter. The selected tab is
 * underlined in the colour that the TabColorizer gives; a tap on a tab selects its page.
 */
public class SlidingTabLayout extends HorizontalScrollView {

    public interface TabColorizer {
        int getIndicatorColor(int position);
    }

    private final TabStrip tabStrip;
    private boolean distributeEvenly;
    private int tabViewLayoutId;
    private int tabViewTextViewId;
    private ViewPager viewPager;

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        // Stretches the strip to full width when the tabs are narrower, which the weighted layout
        // of setDistributeEvenly needs in order to have space to share.
        setFillViewport(true);
        tabStrip = new TabStrip(context);
        addView(tabStrip, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    /**
     * When true, every tab gets the same share of the width.
     */
    public void setDistributeEvenly(boolean distributeEvenly) {
        this.distributeEvenly = distributeEvenly;
    }

    public void setCustomTabColorizer(TabColorizer tabColorizer) {
        tabStrip.colorizer = tabColorizer;
        tabStrip.invalidate();
    }

    /**
     * Each tab is inflated from layoutResId; textViewId 0 means the inflated view is itself the
     * title TextView.
     */
    public void setCustomTabView(int layoutResId, int textViewId) {
        tabViewLayoutId = layoutResId;
        tabViewTextViewId = textViewId;
    }

    public void setViewPager(ViewPager viewPager) {
        // Drops tabs from an earlier call so that calling this again does not append a second set.
        tabStrip.removeAllViews();
        this.viewPager = viewPager;
        if (viewPager != null) {
            viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                    // position is the page at the left edge and positionOffset grows from 0 toward
                    // 1 as the next page slides in, so the bar follows the drag.
                    tabStrip.moveIndicator(position, positionOffset);
                }

                @Override
                public void onPageSelected(int position) {
                    tabStrip.moveIndicator(position, 0f);
                }
            });
            populateTabStrip();
        }
    }

    private void populateTabStrip() {
        PagerAdapter adapter = viewPager.getAdapter();
        // The pager must already have its adapter; its count and titles are read once here, so
        // later adapter changes show only after setViewPager runs again.
        for (int i = 0; i < adapter.getCount(); i++) {
            View tabView = LayoutInflater.from(getContext()).inflate(tabViewLayoutId, tabStrip, false);
            TextView tabTitleView = (TextView) (tabViewTextViewId == 0 ? tabView : tabView.findViewById(tabViewTextViewId));
            tabTitleView.setText(adapter.getPageTitle(i));
            final int position = i;
            tabView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    viewPager.setCurrentItem(position);
                }
            });
            // Width 0 with weight 1 gives each tab an equal share of the strip; otherwise each tab
            // is as wide as its content.
            LinearLayout.LayoutParams params = distributeEvenly
                    ? new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1f)
                    : new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
            tabStrip.addView(tabView, params);
        }
        tabStrip.moveIndicator(viewPager.getCurrentItem(), 0f);
    }

    /**
     * Holds the tabs and draws the indicator under the selected one, sliding it toward the next
     * tab while the pager scrolls.
     */
    private static class TabStrip extends LinearLayout {

        private final Paint indicatorPaint = new Paint();
        private final int indicatorThickness;
        TabColorizer colorizer;
        private int selectedPosition;
        private float selectionOffset;

        TabStrip(Context context) {
            super(context);
            // LinearLayout skips onDraw when it has no background, so without this the indicator
            // would never be painted.
            setWillNotDraw(false);
            // Three density-independent pixels; at density 2.0 that is 6 px.
            indicatorThickness = (int) (3 * getResources().getDisplayMetrics().density);
        }

        void moveIndicator(int position, float positionOffset) {
            selectedPosition = position;
            selectionOffset = positionOffset;
            invalidate();
        }

        @Override
        protected void onDraw(Canvas canvas) {
            // Nothing is drawn until a colorizer is set and a tab exists at the selected position,
            // for example before populateTabStrip has run.
            if (colorizer == null || selectedPosition >= getChildCount()) {
                return;
            }
            View selected = getChildAt(selectedPosition);
            float left = selected.getLeft();
            float right = selected.getRight();
            // Moves both edges part way to the next tab. With the selected tab spanning 0..100,
            // the next one 100..240 and an offset of 0.25, the bar spans 25..135. The last tab has
            // no next one, so its bar stays put.
            if (selectionOffset > 0f && selectedPosition < getChildCount() - 1) {
                View next = getChildAt(selectedPosition + 1);
                left += selectionOffset * (next.getLeft() - left);
                right += selectionOffset * (next.getRight() - right);
            }
            // The colour depends only on the selected position, so during a drag the bar keeps the
            // left page's colour.
            indicatorPaint.setColor(colorizer.getIndicatorColor(selectedPosition));
            canvas.drawRect(left, getHeight() - indicatorThickness, right, getHeight(), indicatorPaint);
        }
    }
}
