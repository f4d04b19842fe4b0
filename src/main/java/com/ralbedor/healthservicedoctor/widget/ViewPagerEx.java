/*
 * ViewPager whose swipe paging can be switched off while setCurrentItem still changes pages.
 */
package com.ralbedor.healthservicedoctor.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 可禁止左右滑动翻页的ViewPager（setCurrentItem仍可切换）
 */
public class ViewPagerEx extends ViewPager {

    private boolean pagingEnabled = true;

    public ViewPagerEx(Context context) {
        super(context);
    }

    public ViewPagerEx(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPagingEnabled(boolean pagingEnabled) {
        this.pagingEnabled = pagingEnabled;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // With paging off, neither method claims the touch, so swipes go to the children and the
        // pager never scrolls by itself.
        return pagingEnabled && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return pagingEnabled && super.onTouchEvent(ev);
    }
}
