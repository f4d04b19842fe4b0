/*
 * Helpers shared by the record-entry screens: show a list of names as tag views in a
 * FlexboxLayout, and convert between separator-joined strings and lists. Splitting and joining
 * undo each other except that empty pieces are dropped on split. The activity is kept for
 * inflating views and converting dp to pixels.
 */
package com.ralbedor.healthservicedoctor.utils;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.flexbox.FlexboxLayout;
import com.hechuan.mandala.healthservicedoctor.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 档案各录入区共用的方法：标签显示、分隔字符串与列表互转
 */
public class RecordPublicMethods {

    private Activity activity;

    public RecordPublicMethods(Activity activity) {
        this.activity = activity;
    }

    /**
     * 用标签显示已选名称，otherText 不为空时追加一个标签
     */
    public void showCommonTagView(FlexboxLayout flexboxLayout, List<String> names, String otherText) {
        // Old tags are removed first, so each call replaces the display rather than adding to it.
        flexboxLayout.removeAllViews();
        List<String> tags = new ArrayList<>();
        if (names != null) {
            for (String name : names) {
                if (!TextUtils.isEmpty(name)) {
                    tags.add(name);
                }
            }
        }
        if (!TextUtils.isEmpty(otherText)) {
            tags.add(otherText);
        }
        // A 5 dp gap goes on the left and top of each tag.
        int marginPx = DensityUtil.dip2px(activity, 5);
        for (String tag : tags) {
            // Inflated without a parent, so layout params are set by hand below.
            TextView textFlag = (TextView) LayoutInflater.from(activity).inflate(R.layout.text_flag, null);
            textFlag.setText(tag);
            FlexboxLayout.LayoutParams layoutParams = new FlexboxLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(marginPx, marginPx, 0, 0);
            textFlag.setLayoutParams(layoutParams);
            flexboxLayout.addView(textFlag);
        }
    }

    /**
     * 按分隔符拆成列表，空串得到空列表，空段被略去
     */
    public List<String> stringSplitToList(String str, String separator) {
        List<String> list = new ArrayList<>();
        commonSplitAndAssembleCollection(list, str, separator);
        return list;
    }

    /**
     * 用分隔符连接，例如 ["A","B"] 和 "§" 得到 "A§B"
     */
    public String listToStringWithCharacter(List<String> list, String separator) {
        if (list == null) {
            // null gives "", the same as an empty list.
            return "";
        }
        return TextUtils.join(separator, list);
    }

    /**
     * 清空 target，再放入 src 按分隔符拆出的各段
     */
    public void commonSplitAndAssembleCollection(List<String> target, String src, String separator) {
        // target is cleared even when src is empty, so an empty source always leaves an empty
        // list.
        target.clear();
        if (TextUtils.isEmpty(src)) {
            return;
        }
        // Pattern.quote makes the separator literal, so "|" or "." split as plain characters;
        // "A§§B" with "§" gives ["A","B"].
        for (String item : src.split(java.util.regex.Pattern.quote(separator))) {
            if (!item.isEmpty()) {
                target.add(item);
            }
        }
    }
}
