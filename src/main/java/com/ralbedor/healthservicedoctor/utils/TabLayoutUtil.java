/*
 * Resizes the existing tab views inside a TabLayout so that each has equal width and fixed side
 * margins given in dp.
 */
package com.ralbedor.healthservicedoctor.utils;

import android.app.Activity;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.LinearLayout;

/**
 * TabLayout 指示条宽度：给每个标签左右留出边距，指示条随之变短
 */
public class TabLayoutUtil {

    public static void setUpIndicatorWidth(Activity activity, TabLayout tabLayout, int leftDp, int rightDp) {
        LinearLayout tabStrip = findTabStrip(tabLayout);
        if (tabStrip == null) {
            return;
        }
        int left = DensityUtil.dip2px(activity, leftDp);
        int right = DensityUtil.dip2px(activity, rightDp);
        // Only tabs present now are changed, so call this after all tabs are added; each gets
        // width 0 with weight 1 to share the strip equally, and its padding is cleared so the
        // margins alone set the gap.
        for (int i = 0; i < tabStrip.getChildCount(); i++) {
            View child = tabStrip.getChildAt(i);
            child.setPadding(0, 0, 0, 0);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1);
            params.leftMargin = left;
            params.rightMargin = right;
            child.setLayoutParams(params);
            child.invalidate();
        }
    }

    /**
     * TabLayout 是 HorizontalScrollView，唯一的子视图就是放标签的横向布局
     */
    private static LinearLayout findTabStrip(TabLayout tabLayout) {
        // Null when the layout has no children yet or its first child is another type; the caller
        // then does nothing.
        if (tabLayout.getChildCount() > 0 && tabLayout.getChildAt(0) instanceof LinearLayout) {
            return (LinearLayout) tabLayout.getChildAt(0);
        }
        return null;
    }
}
