/*
 * Builds a bottom wheel picker entirely in code: a vertical layout with a confirm text on top and
 * a NumberPicker whose indices 0 to size-1 display the given strings. The initial position is the
 * index of current, or 0 when current is not in the list. Tapping confirm reads the picker's value
 * and passes both the string at that index and the index to the listener. The window stays open
 * unless the listener closes it, and unlike the other popups here it does not dim the activity.
 */
package com.ralbedor.healthservicedoctor.widget.popwindow;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.List;

/**
 * 底部单列滚轮选择
 */
public class SingleTextWheelView extends PopupWindow {

    private final List<String> items;
    private final NumberPicker picker;
    private OnItemClickListener onItemClickListener;

    public interface OnItemClickListener {
        void onItemClick(String item, int position);
    }

    public SingleTextWheelView(Activity activity, List<String> items, String current) {
        super(activity);
        this.items = items;
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);

        TextView sure = new TextView(activity);
        sure.setText("确定");
        sure.setTextColor(Color.parseColor("#1E88E5"));
        sure.setTextSize(16);
        sure.setGravity(Gravity.END);
        // Padding is in raw pixels, not dp.
        sure.setPadding(30, 30, 30, 30);
        root.addView(sure);

        picker = new NumberPicker(activity);
        // Blocks focus on the picker's inner text field, so values can only be scrolled, not
        // typed.
        picker.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        picker.setDisplayedValues(items.toArray(new String[0]));
        picker.setMinValue(0);
        // items needs at least one entry; an empty list gives a maximum of -1, which NumberPicker
        // rejects.
        picker.setMaxValue(items.size() - 1);
        // Without wrapping, the wheel stops at the first and last item.
        picker.setWrapSelectorWheel(false);
        // indexOf returns the first equal entry. For example, current "B" in [A, B, C] selects 1;
        // null or an unknown value falls back to 0.
        int index = items.indexOf(current);
        picker.setValue(index < 0 ? 0 : index);
        root.addView(picker);

        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a listener, tapping confirm does nothing.
                if (onItemClickListener != null) {
                    int position = picker.getValue();
                    onItemClickListener.onItemClick(SingleTextWheelView.this.items.get(position), position);
                }
            }
        });

        setContentView(root);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        // A touch outside the popup closes it.
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.WHITE));
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
}
