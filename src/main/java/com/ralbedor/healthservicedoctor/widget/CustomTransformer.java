/*
 * Lays pages of a ViewPager out as an overlapping stack. ViewPager calls transformPage for each
 * attached page as it scrolls, giving its offset from the current item in page widths. That offset
 * picks one of five bands. Past two pages on either side the page is hidden at half size. Between
 * one and two pages it is faint, smaller, pulled toward the center and drawn behind nearer pages.
 * Within one page it fades and scales with distance and shows ll_info instead of ll_zhegai.
 */
package com.ralbedor.healthservicedoctor.widget;

import android.content.Context;
import android.os.Build;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.hechuan.mandala.healthservicedoctor.R;

public class CustomTransformer implements ViewPager.PageTransformer {
    private  Context context;
    private static final float MIN_SCALE = 0.85f;
    private static final float MIN_ALPHA = 0.8f;
    private static float defaultScale =0.5f;


    public CustomTransformer(Context context) {
        this.context = context;
    }

    @Override
    public void transformPage(View view, float position) {
        int pageWidth = view.getWidth();

        // 1 - |position| falls below 0.85 once |position| passes 0.15, so position 0.1 gives 0.9
        // while 0.5 gives 0.85, and both side bands always get 0.85.
        float scale = Math.max(MIN_SCALE, 1 - Math.abs(position));
        // 小于两页最前面的页
        if (position < -2f) {
            view.setAlpha(0f);
            view.setScaleX(defaultScale);
            view.setScaleY(defaultScale);
            // 【-2,-1】向中间靠的页
        } else if (position >= -2f && position <= -1f) {
            view.setAlpha(0.1f);
            // Only exactly -1 reaches the else; anything from -2 up to just below -1 is scaled to
            // 0.85 × 0.9 = 0.765.
            if (position < -1 && position >= -2f) {
                view.setScaleX(scale*0.9f);
                view.setScaleY(scale*0.9f);
            } else {
                view.setScaleX(scale);
                view.setScaleY(scale);
            }
            try {
                // setTranslationZ exists from API 21; a Z equal to the negative position draws the
                // page at -2 beneath the one at -1.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    view.setTranslationZ(position);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Position is negative here, so the shift is positive and pulls the page back toward
            // the center; at -1 it is 0.91 page widths.
            view.setTranslationX(-pageWidth*0.91f*position);
            //如果是最前端的页
            if(position==-2f){
                // At exactly -2 the factor rises to 0.92, giving 1.84 widths instead of 1.82.
                view.setTranslationX(-pageWidth*0.92f*position);
            }
            // Views are recycled across bands, so each band sets both ll_info and ll_zhegai every
            // call.
            view.findViewById(R.id.ll_info).setVisibility(View.INVISIBLE);
            view.findViewById(R.id.ll_zhegai).setVisibility(View.VISIBLE);
            // 【-1,**0,1】中间最大页【0】和左右向中间靠的页
        } else if (position < 1f) {
            // At exactly 0 the page is shown whole, in place and full size, also when the pager
            // jumped there without scrolling.
            if (position == 0) {
                view.setAlpha(1f);
                view.setTranslationX(0);
                view.setScaleX(1f);
                view.setScaleY(1f);
            } else {
                // Maps scale 0.85..1 onto alpha 0.8..1; position 0.1 gives scale 0.9 and alpha
                // about 0.867.
                view.setAlpha(MIN_ALPHA + 0.2f * (scale - MIN_SCALE) /(1- MIN_SCALE)) ;

            }
            view.findViewById(R.id.ll_info).setVisibility(View.VISIBLE);
            view.findViewById(R.id.ll_zhegai).setVisibility(View.INVISIBLE);
            if(position!=0){
                // Cancels 90% of the pager's own offset, e.g. position 0.5 moves left by 0.45
                // widths.
                view.setTranslationX(-pageWidth*0.9f*position);
            }
            // Z ends as -|position| on both sides, so the page nearer the center draws on top; at
            // 0 the else branch sets Z to 0.
            if(position>0){
                try {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        view.setTranslationZ(-position);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                try {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        view.setTranslationZ(position);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if(position!=0) {
                view.setScaleX(scale);
                view.setScaleY(scale);
            }
            // 【1,2】向中间靠的页
        } else if (position >= 1f && position <= 2f) {
            view.setAlpha(0.1f);
            if (position > 1 && position <= 2f) {
                view.setScaleX(scale*0.9f);
                view.setScaleY(scale*0.9f);
            } else {
                view.setScaleX(scale);
                view.setScaleY(scale);
            }
            try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    // Mirrors the left band: Z is -position and the negative shift pulls pages
                    // from the right toward the center.
                    view.setTranslationZ(-position);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            view.setTranslationX(-pageWidth*0.91f*position);

            if(position==2f){
                view.setTranslationX(-pageWidth*0.92f*position);
            }
            view.findViewById(R.id.ll_info).setVisibility(View.INVISIBLE);
            view.findViewById(R.id.ll_zhegai).setVisibility(View.VISIBLE);

        }else{
            // Beyond two pages right, hidden at half size and kept below the page at 2.
            view.setAlpha(0f);
            view.setScaleX(defaultScale);
            view.setScaleY(defaultScale);
            try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    view.setTranslationZ(-position);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
