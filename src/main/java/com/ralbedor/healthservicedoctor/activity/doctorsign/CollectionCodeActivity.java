/*
 * Displays a payment QR code for an order and counts down until it expires. start passes the code
 * content, pay type, price text, lsh, qyddh and a timeout in milliseconds as the extras "data" to
 * "data6". onCreate reads them, starts a one-second CountDownTimer over the timeout, scales the
 * layout to the screen width and encodes the content into ivQrcode. Each tick rewrites the price
 * line with the remaining time; on expiry a NoticeDialog opens whose confirm button starts
 * OrderInformationActivity with lsh and qyddh and closes this screen. onDestroy cancels the timer.
 */
package com.ralbedor.healthservicedoctor.activity.doctorsign;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.zxing.encode.QRCodeEncoder;
import com.hechuan.mandala.healthservicedoctor.R;
import com.ralbedor.healthservicedoctor.activity.BaseCompatActivity;
import com.ralbedor.healthservicedoctor.utils.BGAQRCodeUtil;
import com.ralbedor.healthservicedoctor.utils.DateUtil;
import com.ralbedor.healthservicedoctor.utils.DensityUtil;
import com.ralbedor.healthservicedoctor.utils.ToastUtil;
import com.ralbedor.healthservicedoctor.widget.popwindow.NoticeDialog;

/**
 * 在线收款
 */
public class CollectionCodeActivity extends BaseCompatActivity {

    private static final String TAG = "CollectionCodeActivity";


    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R.id.tv_save)
    TextView tvSave;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.tv_pay_title)
    TextView tvPayTitle;
    @BindView(R.id.tv_pay_price)
    TextView tvPayPrice;
    @BindView(R.id.tv_pay_info)
    TextView tvPayInfo;
    @BindView(R.id.iv_pay_logo)
    ImageView ivPayLogo;
    @BindView(R.id.tv_sign_info)
    TextView tvSignInfo;
    @BindView(R.id.ll_code)
    LinearLayout llCode;
    @BindView(R.id.iv_qrcode)
    ImageView ivQrcode;

    /**
     * Replaced in onCreate by the "data" extra, which is null when that extra is absent; that is
     * the case the null check below handles.
     */
    String codeContent = "";
    private int payType = 0;
    private String payPrice;
    private String qyddh;
    private String lsh;
    /**
     * Countdown length in milliseconds; a missing extra gives 0, so the timer expires without a
     * single tick.
     */
    private long overTime;

    public static void start(Activity activity, String qrcodeMsg, int payType, String payPrice, String lsh, String qyddh, long time) {
        Intent intent = new Intent(activity, CollectionCodeActivity.class);
        intent.putExtra("data", qrcodeMsg);
        intent.putExtra("data2", payType);
        intent.putExtra("data3", payPrice);
        intent.putExtra("data4", lsh);
        intent.putExtra("data5", qyddh);
        intent.putExtra("data6", time);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_collection_code);
        ButterKnife.bind(this);
        toolbarTitle.setText("在线收款");
        codeContent = getIntent().getStringExtra("data");
        payType = getIntent().getIntExtra("data2", 0);
        payPrice = getIntent().getStringExtra("data3");
        lsh = getIntent().getStringExtra("data4");
        qyddh = getIntent().getStringExtra("data5");
        overTime = getIntent().getLongExtra("data6",0);
        // The timer starts before the null check on codeContent, so the countdown and the timeout
        // dialog run even when no code is drawn.
        timer = createTimer();
        timer.start();
        setScreenWidthAndHeightAdaptation();

        // payType 0 and 1 pick between two sets of title, hint, logo and tip text; any other value
        // leaves the layout's defaults.
        if (payType == 0) {
            tvPayTitle.setText("微信收款");
            tvPayInfo.setText("请打开微信扫描支付码进行付款");
            ivPayLogo.setImageResource(R.drawable.weixinpay);
            tvSignInfo.setText("支付流程小提示：\n请打开微信支付，点击扫一扫功能，扫描上方二维码进行付款");
        } else if (payType == 1) {
            tvPayTitle.setText("支付宝收款");
            tvPayInfo.setText("请打开支付宝扫描支付码进行付款");
            ivPayLogo.setImageResource(R.drawable.zhifubao_pay);
            tvSignInfo.setText("支付流程小提示：\n请打开支付宝，点击扫一扫功能，扫描上方二维码进行付款");
        }

        // Shows the bare price until the first tick appends the remaining time.
        tvPayPrice.setText(payPrice);
        //二维码内容为空
        if (codeContent == null) {
            ToastUtil.showShortToast("二维码内容为空");
            return;
        }
        tvPayTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });

        //生成二维码
        try {
            // The bitmap is encoded at 200 dp converted to pixels; on any exception the trace is
            // printed and ivQrcode stays empty.
            Bitmap bitmap = QRCodeEncoder.syncEncodeQRCode(codeContent, BGAQRCodeUtil.dp2px(this, 200), null);
            ivQrcode.setImageBitmap(bitmap);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 按750宽的设计稿等比适配屏幕宽度
     */
    private void setScreenWidthAndHeightAdaptation() {
        // Worked example for a screen 1080 px wide: llCode becomes 1080*702/750 = 1010 px square,
        // the title 1080*56/750 = 80 px high and the QR view 1080*360/750 = 518 px square.
        int w = DensityUtil.getScreenWidth(this);

        ViewGroup.LayoutParams params = llCode.getLayoutParams();
        // Multiplying before dividing keeps integer precision; dividing first would give 1080/750
        // = 1 and lose the ratio.
        params.width = params.height = w * 702 / 750;
        llCode.setLayoutParams(params);


        ViewGroup.LayoutParams mLayoutParams = tvPayTitle.getLayoutParams();
        mLayoutParams.height = w * 56 / 750;
        tvPayTitle.setLayoutParams(mLayoutParams);

        //生成二维码的控件宽高一样
        ViewGroup.LayoutParams qrCodParams = ivQrcode.getLayoutParams();
        qrCodParams.width = qrCodParams.height = w * 360 / 750;
        ivQrcode.setLayoutParams(qrCodParams);
    }

    /**
     * Created and started in onCreate, cancelled and cleared in onDestroy.
     */
    private CountDownTimer timer;

    private CountDownTimer createTimer() {
        // Ticks come every 1000 ms over overTime milliseconds measured from the start call.
        return new CountDownTimer(overTime,1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            // Each one-second tick shows the amount to pay followed by the remaining time.
            tvPayPrice.setText(payPrice + "元  " + DateUtil.formatDateTime(millisUntilFinished));
        }

        @Override
        public void onFinish() {
            // The bottom buttons are hidden and only the confirm button is shown, so confirming is
            // the one way to leave the dialog.
            final NoticeDialog noticeDialog = new NoticeDialog(CollectionCodeActivity.this);
            noticeDialog.setTitleVisible(true);
            noticeDialog.setTitle("提示");
            noticeDialog.setNoticeContent("支付时间已超时，如果用户没有扫描付款，则不可再进行支付。");
            noticeDialog.setBottomButtonLayoutVisible(false);
            noticeDialog.setTvSureContentVisible(true);
            noticeDialog.setSureButtonText("确定");
            noticeDialog.setSureListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    noticeDialog.dismiss();
                    // The true flag goes to OrderInformationActivity, and finish follows so the
                    // expired code cannot be reached with Back.
                    OrderInformationActivity.start(CollectionCodeActivity.this,lsh,qyddh,true);
                    finish();
                }
            });
            noticeDialog.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
        }
    };
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops pending ticks and the expiry dialog from reaching views of a destroyed
        // activity.
        timer.cancel();
        timer = null;
    }
}
