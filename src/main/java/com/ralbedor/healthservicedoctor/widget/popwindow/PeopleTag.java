/*
 * Builds a popup that shows a contact's name and one tag view per label inside a wrapping flexbox,
 * sized to four fifths of the screen width. While the popup is open the host activity's window is
 * dimmed. showAtLocation lowers the window alpha to 0.5 and sets the dim flag, and the dismiss
 * listener restores alpha 1 and clears the flag, so both go through backgroundAlpha.
 */
package com.ralbedor.healthservicedoctor.widget.popwindow;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.android.flexbox.FlexboxLayout;
import com.hechuan.mandala.healthservicedoctor.R;
import com.ralbedor.healthservicedoctor.utils.DensityUtil;
import com.ralbedor.healthservicedoctor.vo.ContactData;

import java.util.List;

/**
 * 显示居民的全部标签，点窗外或关闭按钮关闭
 */
public class PeopleTag extends PopupWindow {
    /**
     * Held as an Activity rather than a plain Context because backgroundAlpha needs its window.
     */
    private Activity mContext;
    private View mMainView;

    public PeopleTag(Activity context, ContactData contactData) {
        super(context);
        mContext = context;
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mMainView = inflater.inflate(R.layout.popupwindow_people_tag, null);
        TextView tvName = (TextView) mMainView.findViewById(R.id.tv_name);
        FlexboxLayout fltyTags = (FlexboxLayout) mMainView.findViewById(R.id.flty_tags);
        TextView tvClose = (TextView) mMainView.findViewById(R.id.tv_close);
        tvName.setText(contactData.getName());
        List<String> labels = contactData.getLABELSNAMESList();
        // A null label list leaves the flexbox empty, so only the name is shown.
        if (labels != null) {
            int margin = DensityUtil.dip2px(mContext, 5);
            for (String label : labels) {
                // Each tag is inflated without a parent, so its layout params are built here
                // instead of coming from the XML root. The 5 dp margin on every side leaves 10 dp
                // between neighbouring tags.
                TextView textFlag = (TextView) inflater.inflate(R.layout.text_flag, null);
                textFlag.setText(label);
                FlexboxLayout.LayoutParams params = new FlexboxLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                params.setMargins(margin, margin, margin, margin);
                fltyTags.addView(textFlag, params);
            }
        }
        tvClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        setContentView(mMainView);
        // For example, a 1080 px wide screen gives an 864 px wide popup.
        setWidth(mContext.getResources().getDisplayMetrics().widthPixels * 4 / 5);
        setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        // Transparent, so only the inflated layout's own background shows.
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha(1f);
            }
        });
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        // Dimming happens only on this entry point, so showing through showAsDropDown would leave
        // the activity undimmed, and dismissing would only reset alpha to 1.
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
        // Only exactly 1 counts as restored; any other value, 0.5 included, keeps the dim flag
        // set.
        if (bgAlpha == 1) {
            mContext.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        } else {
            mContext.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
        mContext.getWindow().setAttributes(lp);
    }
}
