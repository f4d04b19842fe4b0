/*
 * Popup at four-fifths of screen width holding a title, a message and two footers: a cancel/submit
 * bar and a single sure button, each shown or hidden on its own through its setter. Cancel is
 * wired to dismiss; submit and sure run only what the caller sets and leave closing to the caller.
 * showAtLocation dims the activity window to half alpha and the dismiss listener restores full
 * alpha.
 */
package com.ralbedor.healthservicedoctor.widget.popwindow;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.hechuan.mandala.healthservicedoctor.R;

/**
 * 居中提示框：标题、提示内容，底部为"取消/确认"两个按钮，或换成单个"确定"按钮
 * （setBottomButtonLayoutVisible(false) + setTvSureContentVisible(true)）。
 * 取消按钮关闭窗口，确认与确定按钮的动作由调用方设置。
 */
public class NoticeDialog extends PopupWindow {
    private Activity mContext;
    private View mMainView;
    private TextView tvTitle;
    private TextView tvNoticeContent;
    /**
     * Container for cancel and submit; hiding it hides both together.
     */
    private LinearLayout lltyBottomButton;
    private TextView tvCancel;
    private TextView tvSubmit;
    /**
     * Separate single button, independent of the bottom bar; nothing here hides one when the other
     * shows, so callers choose both setter calls.
     */
    private TextView tvSure;

    public NoticeDialog(Activity context) {
        super(context);
        mContext = context;
        // Every view lookup happens here, so all setters can be used right after construction.
        initView();
    }

    private void initView() {
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mMainView = inflater.inflate(R.layout.popupwindow_notice, null);
        tvTitle = (TextView) mMainView.findViewById(R.id.tv_title);
        tvNoticeContent = (TextView) mMainView.findViewById(R.id.tv_notice_content);
        lltyBottomButton = (LinearLayout) mMainView.findViewById(R.id.llty_bottom_button);
        tvCancel = (TextView) mMainView.findViewById(R.id.tv_cancel);
        tvSubmit = (TextView) mMainView.findViewById(R.id.tv_submit);
        tvSure = (TextView) mMainView.findViewById(R.id.tv_sure);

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
                // Dismissal runs the listener above, which restores full alpha.
                dismiss();
            }
        });
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        // Dims before the base call so the darkening appears with the popup.
        backgroundAlpha(0.5f);
        super.showAtLocation(parent, gravity, x, y);
    }

    /**
     * GONE collapses the title so the message moves up.
     */
    public void setTitleVisible(boolean visible) {
        tvTitle.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setTitle(String title) {
        tvTitle.setText(title);
    }

    public void setNoticeContent(String content) {
        tvNoticeContent.setText(content);
    }

    public void setCancelButtonText(String text) {
        tvCancel.setText(text);
    }

    public void setSubmitButtonText(String text) {
        tvSubmit.setText(text);
    }

    /**
     * Submit does not dismiss on its own; the listener must call dismiss to close the popup and
     * restore alpha.
     */
    public void setSubmitListener(View.OnClickListener listener) {
        tvSubmit.setOnClickListener(listener);
    }

    /**
     * 取消/确认两按钮栏
     */
    public void setBottomButtonLayoutVisible(boolean visible) {
        lltyBottomButton.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * 单个"确定"按钮
     */
    public void setTvSureContentVisible(boolean visible) {
        tvSure.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setSureButtonText(String text) {
        tvSure.setText(text);
    }

    public void setSureListener(View.OnClickListener listener) {
        tvSure.setOnClickListener(listener);
    }

    /**
     * 设置添加屏幕的背景透明度
     *
     * @param bgAlpha 透明度
     */
    public void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = mContext.getWindow().getAttributes();
        // Window alpha applies to the whole activity window, while the popup is a separate window
        // drawn above it.
        lp.alpha = bgAlpha; //0.0-1.0
        // Only exactly 1 clears FLAG_DIM_BEHIND; any other value sets it.
        if (bgAlpha == 1) {
            mContext.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        } else {
            mContext.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
        mContext.getWindow().setAttributes(lp);
    }
}
