/*
 * Popup at four-fifths of screen width that shows an optional avatar, a title, an optional
 * description and a QR image. The constructor only fills in the texts and avatar; the image stays
 * empty until GenerateQRcode encodes a string into it, which can be called before or after
 * showing. showAtLocation dims the activity to half alpha and the dismiss listener restores it.
 */
package com.ralbedor.healthservicedoctor.widget.popwindow;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.zxing.encode.QRCodeEncoder;
import com.hechuan.mandala.healthservicedoctor.R;
import com.netease.nim.uikit.common.ui.imageview.HeadImageView;
import com.ralbedor.healthservicedoctor.utils.BGAQRCodeUtil;
import com.ralbedor.healthservicedoctor.utils.ToastUtil;

/**
 * 医生个人二维码：头像、名称、地址和二维码，点窗外关闭
 */
public class GenerateQRCodeWindow extends PopupWindow {
    private Activity mContext;
    private View mMainView;
    private ImageView ivQRCode;

    /**
     * @param name        显示的名称
     * @param address     名称下方的说明，为空时不显示
     * @param iconAccount 头像对应的云信账号，为空时不显示头像
     */
    public GenerateQRCodeWindow(Activity context, String name, String address, String iconAccount) {
        super(context);
        mContext = context;
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mMainView = inflater.inflate(R.layout.popupwindow_qrcode, null);
        HeadImageView ivHead = (HeadImageView) mMainView.findViewById(R.id.iv_head);
        TextView tvTitle = (TextView) mMainView.findViewById(R.id.tv_title);
        TextView tvContent = (TextView) mMainView.findViewById(R.id.tv_content);
        ivQRCode = (ImageView) mMainView.findViewById(R.id.iv_qrcode);
        // Only a non-null account shows and loads the avatar; otherwise the head view keeps the
        // visibility the layout gives it.
        if (iconAccount != null) {
            ivHead.setVisibility(View.VISIBLE);
            ivHead.loadBuddyAvatar(iconAccount);
        }
        tvTitle.setText(name);
        tvContent.setText(address);
        // A null or empty address hides the line so it takes no space.
        tvContent.setVisibility(TextUtils.isEmpty(address) ? View.GONE : View.VISIBLE);

        setContentView(mMainView);
        // Width is integer four-fifths of the screen's pixel width, e.g. 1080 becomes 864.
        setWidth(mContext.getResources().getDisplayMetrics().widthPixels * 4 / 5);
        setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        // Together with focusable, this lets a touch outside close the popup.
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha(1f);
            }
        });
    }

    /**
     * 把content生成二维码显示出来
     */
    public void GenerateQRcode(String content) {
        // Null or empty content shows a failure toast and leaves any earlier image in place.
        if (TextUtils.isEmpty(content)) {
            ToastUtil.showShortToast("生成二维码失败");
            return;
        }
        // Edge length is 200dp in pixels, e.g. 600 at density 3.
        Bitmap bitmap = QRCodeEncoder.syncEncodeQRCode(content, BGAQRCodeUtil.dp2px(mContext, 200), null);
        // A null bitmap from the encoder is handled like empty input: a toast, then return.
        if (bitmap == null) {
            ToastUtil.showShortToast("生成二维码失败");
            return;
        }
        ivQRCode.setImageBitmap(bitmap);
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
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
