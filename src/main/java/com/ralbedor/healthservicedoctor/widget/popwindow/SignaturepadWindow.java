/*
 * Shows a signature pad popup with cancel, clear and submit controls. Submit refuses an empty pad
 * with a short toast. Otherwise it turns the pad's bitmap into a Base64 string and passes it to
 * the listener without closing the window. Tapping the background view or cancel dismisses the
 * window, which restores the host activity's opacity that was dimmed when the window was built.
 */
package com.ralbedor.healthservicedoctor.widget.popwindow;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.github.gcacace.signaturepad.views.SignaturePad;
import com.hechuan.mandala.healthservicedoctor.R;
import com.ralbedor.healthservicedoctor.utils.Base64BitmapUtil;
import com.ralbedor.healthservicedoctor.utils.ToastUtil;

public class SignaturepadWindow extends PopupWindow {
    private Activity mContext;
    private View mMainView;
    private SignaturePad mSignaturePad;
    private TextView btn_clear,btn_submit,btn_cancel;
    private OnButtonClickListener onButtonClickListener;

    public SignaturepadWindow(Activity context) {
        super(context);
        mContext = context;
        initView();

    }

    private void initView() {
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mMainView = inflater.inflate(R.layout.signature_pad_window, null);
        btn_cancel = (TextView) mMainView.findViewById(R.id.btn_cancel);
        btn_clear = (TextView) mMainView.findViewById(R.id.btn_clear);
        btn_submit = (TextView) mMainView.findViewById(R.id.btn_submit);

        mSignaturePad = (SignaturePad) mMainView.findViewById(R.id.signature_pad);
        // This background view from the layout acts as a tap-outside area: clicks on it dismiss
        // the window.
        View view_bag= mMainView.findViewById(R.id.view_bag);
        setContentView(mMainView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        backgroundAlpha(0.5f);
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha(1f);
            }
        });
        view_bag.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SignaturepadWindow.this.dismiss();
            }
        });
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SignaturepadWindow.this.dismiss();
            }
        });

        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks emptiness on the pad itself, so the same prompt appears again after
                // clear.
                if (mSignaturePad.isEmpty()){
                    ToastUtil.showShortToast("请签名");
                    return;
                }
                // Encodes the full signature bitmap; the string is written to the log under the
                // tag base64 before the listener is called.
                String base64=Base64BitmapUtil.bitmapToBase64(mSignaturePad.getSignatureBitmap());
                Log.e("base64",base64);
                if (onButtonClickListener!=null){
                    onButtonClickListener.onSubmitButtonClick(base64);
                }

            }
        });

        btn_clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only wipes the strokes; the window stays open and the listener is not told.
                mSignaturePad.clear();
            }
        });
    }

    /**
     * Exactly 1 clears FLAG_DIM_BEHIND on the activity window and any other value sets it; the
     * alpha is applied in the same attributes update.
     */
    public void backgroundAlpha(float alpha) {
        WindowManager.LayoutParams lp = mContext.getWindow()
                .getAttributes();
        lp.alpha = alpha; //0.0-1.0
        if (alpha == 1) {
            mContext.getWindow().clearFlags(
                    WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        } else {
            mContext.getWindow().addFlags(
                    WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
        mContext.getWindow().setAttributes(lp);
    }


    /**
     * With no listener set, a valid signature is still encoded and logged, but nothing receives
     * it.
     */
    public void setOnButtonClickListener(OnButtonClickListener onButtonClickListener){
        this.onButtonClickListener=onButtonClickListener;
    }

    public interface OnButtonClickListener{
        void onSubmitButtonClick(String base64);

    }

}
