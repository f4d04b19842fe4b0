/*
 * Popup at four-fifths of screen width with two action rows and a cancel row. Callers set the row
 * texts, visibility and click handlers. Cancel dismisses the popup, but the two action handlers
 * run exactly as given, so they must dismiss the popup themselves if it should close. Showing with
 * showAtLocation dims the activity, and dismissal restores it.
 */
package com.ralbedor.healthservicedoctor.widget.popwindow;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.hechuan.mandala.healthservicedoctor.R;

/**
 * 两项操作选择框（可隐藏其中一项），外加取消
 */
public class ItemChooseWindow extends PopupWindow {
    private Activity mContext;
    private View mMainView;
    /**
     * Both action rows are looked up once with the view, so the setters below work before or after
     * showing.
     */
    private TextView tvFirst;
    private TextView tvSecond;

    public ItemChooseWindow(Activity context) {
        super(context);
        mContext = context;
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mMainView = inflater.inflate(R.layout.popupwindow_item_choose, null);
        tvFirst = (TextView) mMainView.findViewById(R.id.tv_first);
        tvSecond = (TextView) mMainView.findViewById(R.id.tv_second);
        TextView tvCancel = (TextView) mMainView.findViewById(R.id.tv_cancel);
        setContentView(mMainView);
        setWidth(mContext.getResources().getDisplayMetrics().widthPixels * 4 / 5);
        setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha(1f);
            }
        });
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * GONE removes the row's space, so hiding one leaves the other and cancel without a gap.
     */
    public void setItemVisible(boolean firstVisible, boolean secondVisible) {
        tvFirst.setVisibility(firstVisible ? View.VISIBLE : View.GONE);
        tvSecond.setVisibility(secondVisible ? View.VISIBLE : View.GONE);
    }

    /**
     * Null texts leave the rows empty.
     */
    public void setItemText(String firstText, String secondText) {
        tvFirst.setText(firstText);
        tvSecond.setText(secondText);
    }

    /**
     * Replaces any earlier listener on the row; this click does not close the popup.
     */
    public void setFirstClickListener(View.OnClickListener listener) {
        tvFirst.setOnClickListener(listener);
    }

    public void setSecondClickListener(View.OnClickListener listener) {
        tvSecond.setOnClickListener(listener);
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        // Dims before the base show so the background darkens with the popup.
        backgroundAlpha(0.5f);
        super.showAtLocation(parent, gravity, x, y);
    }

    /**
     * 设置添加屏幕的背景透明度
     *
     * @param bgAlpha 透明度
     */
    public void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = mContext.getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        if (bgAlpha == 1) {
            mContext.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        } else {
            mContext.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
        mContext.getWindow().setAttributes(lp);
    }
}
