/*
 * Page transformer that shrinks and fades pages as they move away from the centre, down to 85%
 * size and half opacity.
 */
package com.ralbedor.healthservicedoctor.widget;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * 翻页时两侧的页缩小并变淡
 */
public class ZoomOutPageTransformer implements ViewPager.PageTransformer {
    private static final float MIN_SCALE = 0.85f;
    private static final float MIN_ALPHA = 0.5f;

    @Override
    public void transformPage(View view, float position) {
        // Pages more than one page width away are hidden.
        if (position < -1 || position > 1) {
            view.setAlpha(0f);
            return;
        }
        int pageWidth = view.getWidth();
        int pageHeight = view.getHeight();
        float scale = Math.max(MIN_SCALE, 1 - Math.abs(position));
        float vertMargin = pageHeight * (1 - scale) / 2;
        float horzMargin = pageWidth * (1 - scale) / 2;
        if (position < 0) {
            view.setTranslationX(horzMargin - vertMargin / 2);
        } else {
            view.setTranslationX(-horzMargin + vertMargin / 2);
        }
        view.setScaleX(scale);
        view.setScaleY(scale);
        // Alpha maps scale linearly from 0.85..1 onto 0.5..1, e.g. position 0.1 gives scale 0.9
        // and alpha 0.5 + 0.05/0.15*0.5 ≈ 0.67.
        view.setAlpha(MIN_ALPHA + (scale - MIN_SCALE) / (1 - MIN_SCALE) * (1 - MIN_ALPHA));
    }
}
