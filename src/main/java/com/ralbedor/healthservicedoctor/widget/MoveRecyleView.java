/*
 * A RecyclerView that, on every touch-down, asks its ancestors not to intercept the gesture, so a
 * scrolling parent cannot take over its scroll.
 */
package com.ralbedor.healthservicedoctor.widget;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * Describe: 按下时请求父控件不拦截触摸事件，解决嵌套时不能滑动的问题
 */

public class MoveRecyleView extends RecyclerView {
    public MoveRecyleView(Context context) {
        super(context);
    }


    public MoveRecyleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MoveRecyleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        if (e.getAction() == MotionEvent.ACTION_DOWN) {
            // The request lasts only for the current gesture, since ViewGroup clears it on each
            // new down.
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        return super.onInterceptTouchEvent(e);
    }
}
