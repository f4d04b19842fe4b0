/*
 * Shows one signing order loaded from the server and lets the user choose a WeChat or Alipay
 * QR-code payment before a countdown runs out. onCreate reads lsh, qyddh and isOverTime from the
 * intent, then queryPayList fetches the order. On success it stores the service bags and calls
 * updateView, which builds the header and footer around the adapter, starts the timer and wires
 * the confirm button. Confirm calls POST_PAYSIGN, which opens CollectionCodeActivity with the
 * returned url and the time last counted down. The timer's payTimedOut flag and the two checkboxes
 * together decide whether confirm is enabled.
 */
package com.ralbedor.healthservicedoctor.activity.doctorsign;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.hacker.okhttputil.OkHttpUtils;
import com.hacker.okhttputil.builder.GetBuilder;
import com.hacker.okhttputil.builder.PostStringBuilder;
import com.hacker.okhttputil.request.RequestCall;
import com.hechuan.mandala.healthservicedoctor.R;
import com.ralbedor.healthservicedoctor.activity.BaseCompatActivity;
import com.ralbedor.healthservicedoctor.adapter.SignInfoAdapter;
import com.ralbedor.healthservicedoctor.comm.Contants;
import com.ralbedor.healthservicedoctor.http.JsonCallBack;
import com.ralbedor.healthservicedoctor.http.RequestEntity;
import com.ralbedor.healthservicedoctor.http.ResponseEntity;
import com.ralbedor.healthservicedoctor.recyclerviewbaseadapter.HeaderAndFooterWrapper;
import com.ralbedor.healthservicedoctor.utils.DateUtil;
import com.ralbedor.healthservicedoctor.utils.DensityUtil;
import com.ralbedor.healthservicedoctor.utils.ToastUtil;
import com.ralbedor.healthservicedoctor.vo.PaySignBean;
import com.ralbedor.healthservicedoctor.vo.PaySignResult;
import com.ralbedor.healthservicedoctor.vo.QueryPayBean;
import com.ralbedor.healthservicedoctor.vo.ServiceBagBean;
import com.ralbedor.healthservicedoctor.widget.recycleviewitemdivider.RecycleViewDivider;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class OrderInformationActivity extends BaseCompatActivity {

    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.recyclerview)
    RecyclerView mRecyclerView;
    @BindView(R.id.empty_view)
    TextView emptyView;
    @BindView(R.id.empty_view_linear)
    LinearLayout emptyViewLinear;
    @BindView(R.id.tv_confirm)
    TextView tvConfirm;
    private SignInfoAdapter signInfoAdapter = null;
    private HeaderAndFooterWrapper mHeaderAndFooterWrapper;
    /**
     * Replaced in queryPayList with the first order's service bags before updateView builds the
     * adapter from it.
     */
    List<ServiceBagBean> serviceBagBeans = new ArrayList<>();
    /**
     * Filled in updateView from the paid-price text with "元" removed, then forwarded to
     * CollectionCodeActivity.
     */
    private String payPrice = "";
    private String lsh = "";
    private String qyddh = "";
    private boolean isOverTime = false;
    /**
     * Set by the timer's onFinish; both checkbox listeners test it, so re-checking a box cannot
     * enable confirm after a timeout.
     */
    private boolean payTimedOut = false;
    /**
     * Assigned only in updateView, so it stays null until the order query has succeeded.
     */
    private View footer_addView;

    private CountDownTimer timer;
    /**
     * Last millisUntilFinished seen by onTick; stays 0 if the timer has not ticked yet.
     */
    private long payTimeLeft;
    LinearLayout linearLayoutCountTime;
    TextView tvCountTime;
    private TextView textViewPayState;
    TextView tvPayPrice;
    TextView tvSignBagOldPrice;
    TextView tvSignBagPrice;

    /**
     * Extras "data", "data2" and "data3" carry lsh, isOverTime and qyddh; parseIntent and
     * onNewIntent read the same keys.
     */
    public static void start(Activity launchActivity, String lsh, String qyddh, boolean isOverTime) {
        Intent intent = new Intent(launchActivity, OrderInformationActivity.class);
        intent.putExtra("data", lsh);
        intent.putExtra("data2", isOverTime);
        intent.putExtra("data3", qyddh);
        launchActivity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_information);
        ButterKnife.bind(this);
        setToolBar(R.id.toolbar, true);
        toolbarTitle.setText("订单信息");

        parseIntent(getIntent());
        // Hidden until updateView finds the order payable.
        tvConfirm.setVisibility(View.GONE);

        // Must follow parseIntent, because the query URL is built from lsh and qyddh.
        queryPayList();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Without setIntent, a later getIntent would still return the first launch intent.
        setIntent(intent);
        isOverTime = intent.getBooleanExtra("data2", false);
        if (isOverTime) {
            footer_addView.setVisibility(View.GONE);
            tvConfirm.setVisibility(View.GONE);
            // cancel stops further ticks, and calling onFinish directly applies the timeout state
            // at once: timeout text, payTimedOut set, confirm disabled.
            if (timer != null) {
                timer.cancel();
                timer.onFinish();
            }
        }
    }

    /**
     * A null intent leaves the defaults: empty lsh and qyddh, and isOverTime false.
     */
    private void parseIntent(Intent intent) {
        if (intent != null) {
            lsh = intent.getStringExtra("data");
            isOverTime = intent.getBooleanExtra("data2", false);
            qyddh = intent.getStringExtra("data3");
        }
    }

    /**
     * overtime is used as the countdown length in milliseconds.
     */
    private void updateView(QueryPayBean queryPayBean, long overtime) {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        RecycleViewDivider dividerItemDecoration = new RecycleViewDivider(
                LinearLayoutManager.VERTICAL, DensityUtil.dip2px(this, 6),
                getResources().getColor(R.color.color_gray_eeeeee));
        dividerItemDecoration.setDrawFirstLine(false);
        mRecyclerView.addItemDecoration(dividerItemDecoration);
        // The adapter reads serviceBagBeans, so queryPayList must have replaced it first; its bag
        // total and discount feed the price rows below.
        signInfoAdapter = new SignInfoAdapter(this, serviceBagBeans, false);
        mHeaderAndFooterWrapper = new HeaderAndFooterWrapper(signInfoAdapter);

        LinearLayout view = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.head_orde_information2, mRecyclerView, false);
        linearLayoutCountTime = view.findViewById(R.id.ll_count_time);
        tvCountTime = view.findViewById(R.id.tv_count_time);
        //订单编号
        TextView textViewOrderId = view.findViewById(R.id.tv_orderId);
        if (queryPayBean.getORDERS().size() > 0) {
            textViewOrderId.setText(queryPayBean.getORDERS().get(0).getOrderinfo().getT_SP_ID());
        }
        //居民姓名
        TextView textViewName = view.findViewById(R.id.tv_name);
        textViewName.setText(queryPayBean.getXM());

        //证件号码(身份证)
        TextView textViewIdCard = view.findViewById(R.id.tv_idcard);
        textViewIdCard.setText(queryPayBean.getZJHM());

        //医疗团队
        TextView textViewDoctorGroup = view.findViewById(R.id.tv_doctor_group);
        textViewDoctorGroup.setText(queryPayBean.getQYTDMC());

        //责任医生
        TextView textViewDoctor = view.findViewById(R.id.tv_doctor);
        textViewDoctor.setText(queryPayBean.getQYYSXM());

        //约定时间
        TextView textViewSignDate = view.findViewById(R.id.tv_sign_date);
        // Shows the agreed period as start date, "至", end date.
        textViewSignDate.setText(queryPayBean.getXYKSRQ() + "至" + queryPayBean.getXYJSRQ());

        //所选服务套餐费用（原价）
        tvSignBagOldPrice = view.findViewById(R.id.tv_sign_bag_old_price);
        tvSignBagOldPrice.setText(signInfoAdapter.getBagTotalPrice() + "元");

        //减免费用
        tvSignBagPrice = view.findViewById(R.id.tv_sign_bag_price);
        tvSignBagPrice.setText(signInfoAdapter.getBagDiscountAmount() + "元");
        //支付状态
        textViewPayState = view.findViewById(R.id.tv_pay_state);
        String payStateStr = queryPayBean.getORDERS().get(0).getOrderinfo().getPayState();
        textViewPayState.setText(payStateStr);
        //实付费用
        tvPayPrice = view.findViewById(R.id.tv_pay_price);
        // The server price has "元" removed, so "120元" is shown as "120"; payPrice copies this
        // text.
        tvPayPrice.setText(queryPayBean.getORDERS().get(0).getOrderinfo().getPrice().replace("元", ""));
        payPrice = tvPayPrice.getText().toString();

        mHeaderAndFooterWrapper.addHeaderView(view);

        //切换支付方式
        final LinearLayout footerView = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.foot_order_information, mRecyclerView, false);
        footer_addView = footerView;
        LinearLayout ll_weixin = footerView.findViewById(R.id.ll_weixin);
        LinearLayout ll_zhifubao = footerView.findViewById(R.id.ll_zhifubao);
        CheckBox cb_weixin = footerView.findViewById(R.id.cb_weixin);
        CheckBox cb_zhifubao = footerView.findViewById(R.id.cb_zhifubao);
        // Checking one box unchecks the other, so at most one is selected. Confirm is enabled only
        // when one box is checked and the countdown has not finished.
        cb_weixin.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    // Unchecking the other box fires its own listener, which also recomputes the
                    // confirm state.
                    cb_zhifubao.setChecked(false);
                }
                if (payTimedOut || (!cb_weixin.isChecked() && !cb_zhifubao.isChecked())) {
                    tvConfirm.setBackgroundColor(getResources().getColor(R.color.get_record_text_unselected_color));
                    tvConfirm.setEnabled(false);
                } else {
                    tvConfirm.setBackgroundColor(getResources().getColor(R.color.get_record_text_selected_color));
                    tvConfirm.setEnabled(true);
                }
            }
        });
        cb_zhifubao.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    cb_weixin.setChecked(false);
                }
                if (payTimedOut || (!cb_weixin.isChecked() && !cb_zhifubao.isChecked())) {
                    tvConfirm.setBackgroundColor(getResources().getColor(R.color.get_record_text_unselected_color));
                    tvConfirm.setEnabled(false);
                } else {
                    tvConfirm.setBackgroundColor(getResources().getColor(R.color.get_record_text_selected_color));
                    tvConfirm.setEnabled(true);
                }
            }
        });
        // Tapping the whole row toggles the checkbox, which triggers the listener above.
        ll_weixin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cb_weixin.setChecked(!cb_weixin.isChecked());
            }
        });
        ll_zhifubao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cb_zhifubao.setChecked(!cb_zhifubao.isChecked());
            }
        });
        // Payment controls and the countdown appear only when T_STATE is "0" and overtime is not
        // negative; otherwise the footer, countdown row and confirm are all hidden.
        if (queryPayBean.getORDERS().get(0).getOrderinfo().getT_STATE().equals("0") && overtime >= 0) {
            // Guards against adding the footer a second time if updateView runs again.
            if (mHeaderAndFooterWrapper.getFootersCount() == 0) {
                mHeaderAndFooterWrapper.addFootView(footerView);
            }
            footerView.setVisibility(View.VISIBLE);
            linearLayoutCountTime.setVisibility(View.VISIBLE);
            // Cancels any earlier countdown so only one timer updates the views.
            if (timer != null) {
                timer.cancel();
                timer = null;
            }

            // Ticks once per second; an overtime of 900000 counts down 15 minutes before onFinish
            // runs.
            timer = new CountDownTimer(overtime, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    payTimeLeft = millisUntilFinished;
                    tvCountTime.setText(DateUtil.formatDateTime(millisUntilFinished));
                }

                @Override
                public void onFinish() {
                    tvCountTime.setText("支付超时");
                    payTimedOut = true;
                    tvConfirm.setEnabled(false);
                    tvConfirm.setBackgroundResource(R.drawable.rect_solid_and_stroke_gray_corner_5dp);
                }
            };
            timer.start();
            tvConfirm.setVisibility(View.VISIBLE);
        } else {
            footerView.setVisibility(View.GONE);
            linearLayoutCountTime.setVisibility(View.GONE);
            tvConfirm.setVisibility(View.GONE);
        }
        mRecyclerView.setAdapter(mHeaderAndFooterWrapper);

        // Confirm starts disabled even when it is shown; only a checkbox change can enable it.
        tvConfirm.setBackgroundColor(getResources().getColor(R.color.get_record_text_unselected_color));
        tvConfirm.setEnabled(false);
        tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //根据切换支付方式，选择对应的支付方式。
                if (cb_weixin.isChecked()) {
                    POST_PAYSIGN("wx_pay_qrcode", overtime, queryPayBean);
                } else if (cb_zhifubao.isChecked()) {
                    POST_PAYSIGN("ali_pay_qrcode", overtime, queryPayBean);
                }
            }
        });

    }

    /**
     * Maps the QR-code type to a numeric pay type for CollectionCodeActivity: "wx_pay_qrcode"
     * gives 0 and "ali_pay_qrcode" gives 1. The type string itself is sent to the server as
     * T_PAY_TYPE.
     */
    private void POST_PAYSIGN(String paySignType, long overtime, QueryPayBean queryPayBean) {
        int finalPayType = 0;
        if (paySignType.equals("wx_pay_qrcode")) {
            finalPayType = 0;
        } else if (paySignType.equals("ali_pay_qrcode")) {
            finalPayType = 1;
        }
        showProgressDialog("处理中", null, null);
        PaySignBean payBean = new PaySignBean();
        // The order id comes from T_SP_TID and the org id from T_SP_ID of the first order.
        payBean.setOrderId(queryPayBean.getORDERS().get(0).getOrderinfo().getT_SP_TID());
        payBean.setOrgId(queryPayBean.getORDERS().get(0).getOrderinfo().getT_SP_ID());
        payBean.setSignId(lsh);
        payBean.setDeviceType("android");
        payBean.setT_PAY_TYPE(paySignType);
        RequestEntity requestEntity = new RequestEntity();
        requestEntity.setReqData(payBean);
        PostStringBuilder postStringBuilder = OkHttpUtils.postString().url(Contants.APIURL.POST_PAYSIGN.getUrl());
        // The anonymous callback can capture only an effectively final local, so finalPayType is
        // copied here.
        int finalPayType1 = finalPayType;
        // The progress dialog is dismissed in both callbacks, whether the request fails or
        // returns.
        postStringBuilder.headers(requestEntity.getHeader()).content(requestEntity.getBody()).build().execute(new JsonCallBack<ResponseEntity<PaySignResult>>() {
            @Override
            public void onError(Call call, Exception e, RequestCall requestCall) {
                dismissProgressDialog();
                ToastUtil.showLongToast("服务器繁忙，请您稍后尝试。");
            }

            @Override
            public void onResponse(ResponseEntity<PaySignResult> response, RequestCall requestCall) {
                dismissProgressDialog();
                if (response.isOK()) {
                    // The time left to pay, as the countdown last showed it, is passed on.
                    CollectionCodeActivity.start(OrderInformationActivity.this,
                            response.getRstData().getUrl(), finalPayType1, payPrice, lsh, qyddh, payTimeLeft);
                } else {
                    // A response that is not OK shows the server's error message and stays on this
                    // screen.
                    ToastUtil.showToast(response.getErrorMsg(), Toast.LENGTH_SHORT);
                }
            }
        });
    }

    /**
     * Cancelling stops onTick and onFinish from touching views after the activity is gone.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    /**
     * Replaces the {lsh} and {qyddh} placeholders in the query URL. setAuthen(true) is set before
     * the headers are built from the request entity.
     */
    private void queryPayList() {
        showProgressDialog("处理中", null, null);
        RequestEntity requestEntity = new RequestEntity();
        requestEntity.setAuthen(true);
        GetBuilder getBuilder = OkHttpUtils.get().url(Contants.APIURL.GET_QUERYPAYLIST.getUrl().replace("{lsh}", lsh).replace("{qyddh}", qyddh));
        getBuilder.headers(requestEntity.getHeader()).build().execute(new JsonCallBack<ResponseEntity<QueryPayBean>>() {
            @Override
            public void onError(Call call, Exception e, RequestCall requestCall) {
                dismissProgressDialog();
                ToastUtil.showLongToast("服务器繁忙，请您稍后尝试。");
            }

            @Override
            public void onResponse(ResponseEntity<QueryPayBean> response, RequestCall requestCall) {
                dismissProgressDialog();
                if (response.isOK()) {
                    QueryPayBean queryPayBean = response.getRstData();
                    // A null body or order list, an empty order list and a response that is not OK
                    // each show a different toast, and none of them calls updateView.
                    if (queryPayBean != null && queryPayBean.getORDERS() != null) {
                        if (queryPayBean.getORDERS().size() > 0) {
                            serviceBagBeans = queryPayBean.getORDERS().get(0).getServiceBags();
                            // The first order's remaining pay time becomes the countdown length in
                            // updateView.
                            long overtime = queryPayBean.getORDERS().get(0).getOrderinfo().getOverTime();
                            updateView(queryPayBean, overtime);
                        } else {
                            ToastUtil.showLongToast("获取签约信息失败");
                        }
                    } else {
                        ToastUtil.showLongToast("获取订单失败");
                    }
                } else {
                    ToastUtil.showLongToast(response.getErrorMsg());
                }
            }
        });
    }

}
