/*
 * Tab strip that builds one TextView per ViewPager page inside a horizontal LinearLayout and keeps
 * it in step with the pager. setViewPager must run after the pager has an adapter, because it
 * registers a page listener and then builds the tabs. During a drag the listener stores the page
 * and fraction, scrolls the strip and redraws, and onDraw slides the indicator between
 * neighbouring tabs from those values. Style setters either just redraw or rerun updateTabStyles,
 * which reapplies every style field to every tab.
 */
package com.ralbedor.healthservicedoctor.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * ViewPager上方的标签栏：每页一个标签（文字取自getPageTitle），点标签切页，
 * 当前页标签下画指示条，标签间画分割线，底部画一条通栏线
 */
public class CustomPagerSlidingTabStrip extends HorizontalScrollView {

    /**
     * The scroll view's only child; the child at index i is the TextView for page i, which the
     * cast in updateTabStyles relies on.
     */
    private final LinearLayout tabsContainer;
    private ViewPager pager;
    private int tabCount;
    private int currentPosition = 0;
    /**
     * Fraction from 0 to 1 that the pager has moved from currentPosition toward the next page;
     * onDraw blends the indicator with it.
     */
    private float currentPositionOffset = 0f;
    /**
     * Drives the text color only; it changes on page selection or a rebuild, never mid-drag.
     */
    private int selectedPosition = 0;

    private final Paint rectPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint dividerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private int indicatorColor = 0xFF1E88E5;
    private int underlineColor = 0x1A000000;
    private int dividerColor = 0x1A000000;
    /**
     * When true, each tab gets width 0 and weight 1, so tabs share the strip's width equally
     * instead of sizing to their text.
     */
    private boolean shouldExpand = false;
    private int indicatorHeight;
    private int underlineHeight;
    private int dividerPadding;
    private int tabPadding;
    private int textSize;
    private int textColor = 0xFF666666;
    private int selectedTextColor = 0xFF1E88E5;

    public CustomPagerSlidingTabStrip(Context context) {
        this(context, null);
    }

    public CustomPagerSlidingTabStrip(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomPagerSlidingTabStrip(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setFillViewport(true);
        // ViewGroups skip onDraw by default; without this the indicator, underline and dividers
        // would never be painted.
        setWillNotDraw(false);
        setHorizontalScrollBarEnabled(false);
        tabsContainer = new LinearLayout(context);
        tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        tabsContainer.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        addView(tabsContainer);

        indicatorHeight = dp(3);
        underlineHeight = dp(1);
        dividerPadding = dp(12);
        tabPadding = dp(16);
        // Converted to pixels once; updateTabStyles applies it with COMPLEX_UNIT_PX so it is not
        // scaled twice.
        textSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, getResources().getDisplayMetrics());
        rectPaint.setStyle(Paint.Style.FILL);
        dividerPaint.setStrokeWidth(dp(1));
    }

    /**
     * Truncates toward zero: at density 1.5, dp(3) gives 4.5 and returns 4.
     */
    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    /**
     * Each call adds another listener to the given pager, and the pager's adapter must already be
     * set because notifyDataSetChanged reads its count.
     */
    public void setViewPager(ViewPager pager) {
        this.pager = pager;
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                currentPosition = position;
                currentPositionOffset = positionOffset;
                if (position < tabsContainer.getChildCount()) {
                    // The pixel offset is the fraction times the current tab's width: 0.5 across a
                    // 200px tab scrolls 100px past its left edge.
                    scrollToChild(position, (int) (positionOffset * tabsContainer.getChildAt(position).getWidth()));
                }
                invalidate();
            }

            @Override
            public void onPageSelected(int position) {
                selectedPosition = position;
                updateTabStyles();
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                if (state == ViewPager.SCROLL_STATE_IDLE) {
                    scrollToChild(CustomPagerSlidingTabStrip.this.pager.getCurrentItem(), 0);
                }
            }
        });
        notifyDataSetChanged();
    }

    /**
     * Rebuilds all tabs from the adapter, so call it after the page count or titles change; both
     * positions reset to the pager's current item, while the drag offset is left as is.
     */
    public void notifyDataSetChanged() {
        tabsContainer.removeAllViews();
        PagerAdapter adapter = pager.getAdapter();
        tabCount = adapter.getCount();
        for (int i = 0; i < tabCount; i++) {
            CharSequence title = adapter.getPageTitle(i);
            addTab(i, title == null ? "" : title);
        }
        currentPosition = pager.getCurrentItem();
        selectedPosition = currentPosition;
        updateTabStyles();
    }

    private void addTab(final int position, CharSequence title) {
        TextView tab = new TextView(getContext());
        tab.setText(title);
        tab.setGravity(Gravity.CENTER);
        tab.setSingleLine();
        tab.setFocusable(true);
        tab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                pager.setCurrentItem(position);
            }
        });
        tabsContainer.addView(tab, position, shouldExpand
                ? new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1.0f)
                : new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * Rebuilds each tab's padding, size, color and layout params from the current fields, which is
     * why layout-affecting setters route through here.
     */
    private void updateTabStyles() {
        for (int i = 0; i < tabsContainer.getChildCount(); i++) {
            TextView tab = (TextView) tabsContainer.getChildAt(i);
            tab.setPadding(tabPadding, 0, tabPadding, 0);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            tab.setTextColor(i == selectedPosition ? selectedTextColor : textColor);
            tab.setLayoutParams(shouldExpand
                    ? new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1.0f)
                    : new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        invalidate();
    }

    private void scrollToChild(int position, int offset) {
        if (tabCount == 0 || position >= tabsContainer.getChildCount()) {
            return;
        }
        int newScrollX = tabsContainer.getChildAt(position).getLeft() + offset;
        // Keeps the first tab flush left; any other target is pulled about one third of the strip
        // width from the left edge. Example: tab left 600, offset 0, width 900 gives 600 - 300 =
        // 300, while a result below 0 is clamped to 0 by HorizontalScrollView.
        if (position > 0 || offset > 0) {
            newScrollX -= getWidth() / 3;
        }
        scrollTo(newScrollX, 0);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (isInEditMode() || tabCount == 0 || tabsContainer.getChildCount() == 0) {
            return;
        }
        int height = getHeight();
        // 当前标签下的指示条，翻页中按偏移量在相邻两个标签间过渡
        View currentTab = tabsContainer.getChildAt(Math.min(currentPosition, tabsContainer.getChildCount() - 1));
        float lineLeft = currentTab.getLeft();
        float lineRight = currentTab.getRight();
        if (currentPositionOffset > 0f && currentPosition < tabsContainer.getChildCount() - 1) {
            View nextTab = tabsContainer.getChildAt(currentPosition + 1);
            // With offset 0.25, current tab spanning 0 to 200 and next 200 to 350: left = 0.25*200
            // + 0.75*0 = 50, and right = 0.25*350 + 0.75*200 = 237.5.
            lineLeft = currentPositionOffset * nextTab.getLeft() + (1f - currentPositionOffset) * lineLeft;
            lineRight = currentPositionOffset * nextTab.getRight() + (1f - currentPositionOffset) * lineRight;
        }
        rectPaint.setColor(indicatorColor);
        canvas.drawRect(lineLeft, height - indicatorHeight, lineRight, height, rectPaint);
        // 底部通栏线
        rectPaint.setColor(underlineColor);
        // Drawn after the indicator, so its color paints over the indicator's bottom
        // underlineHeight pixels.
        canvas.drawRect(0, height - underlineHeight, tabsContainer.getWidth(), height, rectPaint);
        // 标签间的分割线
        dividerPaint.setColor(dividerColor);
        for (int i = 0; i < tabsContainer.getChildCount() - 1; i++) {
            View tab = tabsContainer.getChildAt(i);
            canvas.drawLine(tab.getRight(), dividerPadding, tab.getRight(), height - dividerPadding, dividerPaint);
        }
    }

    /**
     * Color and height setters only invalidate, because onDraw reads these fields directly on
     * every pass.
     */
    public void setIndicatorColor(int indicatorColor) {
        this.indicatorColor = indicatorColor;
        invalidate();
    }

    public void setIndicatorHeight(int indicatorHeightPx) {
        this.indicatorHeight = indicatorHeightPx;
        invalidate();
    }

    public void setUnderlineColor(int underlineColor) {
        this.underlineColor = underlineColor;
        invalidate();
    }

    public void setUnderlineHeight(int underlineHeightPx) {
        this.underlineHeight = underlineHeightPx;
        invalidate();
    }

    public void setDividerColor(int dividerColor) {
        this.dividerColor = dividerColor;
        invalidate();
    }

    public void setDividerPadding(int dividerPaddingPx) {
        this.dividerPadding = dividerPaddingPx;
        invalidate();
    }

    /**
     * Calling this before setViewPager is harmless, since updateTabStyles loops over zero tabs;
     * later tabs built by addTab read shouldExpand themselves.
     */
    public void setShouldExpand(boolean shouldExpand) {
        this.shouldExpand = shouldExpand;
        updateTabStyles();
    }

    public void setTabPaddingLeftRight(int paddingPx) {
        this.tabPadding = paddingPx;
        updateTabStyles();
    }

    /**
     * @param textSizePx 像素值
     */
    public void setTextSize(int textSizePx) {
        this.textSize = textSizePx;
        updateTabStyles();
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
        updateTabStyles();
    }

    public void setSelectedTextColor(int selectedTextColor) {
        this.selectedTextColor = selectedTextColor;
        updateTabStyles();
    }
}
