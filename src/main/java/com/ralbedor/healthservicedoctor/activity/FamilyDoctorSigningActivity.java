/*
 * Shows one family-doctor signing record, fetched by the serial id passed to start, and lets the
 * doctor approve it. onCreate reads the intent extras and then calls getSignHistoryInfo, whose GET
 * response is stored in signHistoryInfo and rendered by updateView as a header of detail rows
 * above a list of service bags. The submit button goes one of two ways. When the record's DAZT is
 * "1", it opens the resident-record editor, and a RESULT_OK return fetches the record again.
 * Otherwise it fills signForPersonBean and posts the approval through submitSign. A successful
 * approval removes the matching notification, sets ContractToBeAuditedFragment.isNeedLoadDatas,
 * and closes the screen.
 */
package com.ralbedor.healthservicedoctor.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.hacker.okhttputil.OkHttpUtils;
import com.hacker.okhttputil.builder.GetBuilder;
import com.hacker.okhttputil.builder.PostStringBuilder;
import com.hacker.okhttputil.request.RequestCall;
import com.hechuan.mandala.healthservicedoctor.R;
import com.ralbedor.healthservicedoctor.activity.doctorsign.SignOrderInformationActivity;
import com.ralbedor.healthservicedoctor.activity.record_manage.EditPersonalRecordActivity;
import com.ralbedor.healthservicedoctor.adapter.SignInfoAdapter;
import com.ralbedor.healthservicedoctor.comm.Contants;
import com.ralbedor.healthservicedoctor.fragment.ContractToBeAuditedFragment;
import com.ralbedor.healthservicedoctor.http.JsonCallBack;
import com.ralbedor.healthservicedoctor.http.RequestEntity;
import com.ralbedor.healthservicedoctor.http.ResponseEntity;
import com.ralbedor.healthservicedoctor.notification.MyNotificationManager;
import com.ralbedor.healthservicedoctor.recyclerviewbaseadapter.HeaderAndFooterWrapper;
import com.ralbedor.healthservicedoctor.utils.DensityUtil;
import com.ralbedor.healthservicedoctor.utils.IdcardUtils;
import com.ralbedor.healthservicedoctor.utils.ToastUtil;
import com.ralbedor.healthservicedoctor.vo.ApprovelSignForPersonBean;
import com.ralbedor.healthservicedoctor.vo.SignHistoryInfo;
import com.ralbedor.healthservicedoctor.widget.popwindow.NoticeDialog;
import com.ralbedor.healthservicedoctor.widget.recycleviewitemdivider.RecycleViewDivider;

import okhttp3.Call;

//家庭医生请求签约页面
public class FamilyDoctorSigningActivity extends BaseCompatActivity {
    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R.id.tv_save)
    TextView tvSave;
    @BindView(R.id.btn_submit)
    Button btnSubmit;
    @BindView(R.id.recyclerview)
    RecyclerView mRecyclerView;
    @BindView(R.id.iv_right)
    ImageView ivRight;
    /**
     * Stays null until the first updateView call, which is why it also tells updateView whether
     * the list divider has already been added.
     */
    private HeaderAndFooterWrapper mHeaderAndFooterWrapper;
    private LinearLayout head_addView;
    View viewSignPayLayout;//支付状态
    View viewSignOldPriceLayout;//签约服务包原价
    View viewSignPriceLayout;//签约服务包现价

    private TextView tvViewDetails;//点击查看
    private View viewSignGroupLayout;//签约人姓名
    private View viewSignDocLayout;//签约人证件类型
    private View viewSignCardLayout;//签约人证件号码
    private View viewSignStateLayout;//签约状态
    private View viewSignPeriodLayout;//签约协议期
    private View viewSignDateLayout;//申请日期
    private View viewSignAmountPaidLayout;//已缴纳金额
    private View viewSignAmountTobePaidLayout;//待缴纳金额
    private LinearLayout linearLayoutSignPhoto;//签约照

    private TextView tvGroupName;//签约人姓名
    private TextView tvDoctorName;//签约人证件类型
    private TextView tvSignCardType;//签约人证件号码
    private TextView tvSignState;//签约状态
    private TextView tvSignPeriod;//签约协议期
    private TextView tvSignDate;//申请日期
	/**
	 * Record serial id read from the "data" extra; it replaces "{lsh}" in the fetch URL.
	 */
	private String sid;
    private SignInfoAdapter signInfoAdapter=null;
	/**
	 * A value of -1 means the screen was not opened from a notification; only values of 0 or more
	 * are deleted after approval.
	 */
	private long notificationId = -1;
    /**
     * One bean is reused for every submit; onClick and submitSign overwrite its fields each time.
     */
    private ApprovelSignForPersonBean signForPersonBean = new ApprovelSignForPersonBean();
    /**
     * Null until a fetch returns non-null data; every later view setup and click handler reads
     * from it.
     */
    private SignHistoryInfo signHistoryInfo;

    /**
     * The extras written here are read back by parseIntent under the same keys.
     * FLAG_ACTIVITY_SINGLE_TOP reuses an instance already at the top of the task instead of
     * stacking a second copy.
     */
    public static void start(Activity context, String sid, long notificationId) {
        Intent intent = new Intent(context, FamilyDoctorSigningActivity.class);
        intent.putExtra("data", sid);
		intent.putExtra("extra_key_my_notification_id", notificationId);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_family_doctor_signing);
        ButterKnife.bind(this);
        setToolBar(R.id.toolbar,true);
        toolbarTitle.setText("签约详情");
        // INVISIBLE keeps the button's layout space until the fetched state decides whether it
        // shows.
        btnSubmit.setVisibility(View.INVISIBLE);
        // Must run before the fetch, because the request URL is built from sid.
        parseIntent();
        getSignHistoryInfo();
        ivRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    /**
     * Without an intent, sid stays null and notificationId keeps its default of -1.
     */
    private void parseIntent() {
        Intent intent = getIntent();
        if (intent != null) {
            sid = intent.getStringExtra("data");
			notificationId = intent.getLongExtra("extra_key_my_notification_id", -1);
        }
    }
    
    /**
     * Runs after each successful fetch, including the refetch after the record editor returns.
     * Each run rebuilds the adapter, the wrapper and the header from the current signHistoryInfo.
     */
    private void updateView() {
        tvSave.setVisibility(View.VISIBLE);
        tvSave.setText("查看协议");
        
        // Only a record in the application state "申请" can be approved. In every other state the
        // button is GONE, which overrides the VISIBLE set just before this call.
        if (signHistoryInfo.getQyzt().equals("申请")) {
            btnSubmit.setVisibility(View.VISIBLE);
            btnSubmit.setText("同意签约");
        } else {
            btnSubmit.setVisibility(View.GONE);
        }

        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The wrapper is null only on the first run, so the 6dp divider is added once and does not
        // stack up on refetches.
        if (mHeaderAndFooterWrapper == null) {
            mRecyclerView.addItemDecoration(new RecycleViewDivider(
                    LinearLayoutManager.VERTICAL, DensityUtil.dip2px(this, 6),
                    getResources().getColor(R.color.color_gray_eeeeee)));
        }
            signInfoAdapter = new SignInfoAdapter(this, signHistoryInfo.getServiceBags(), false);
            mHeaderAndFooterWrapper = new HeaderAndFooterWrapper<>(signInfoAdapter);
            // The view is inflated against the RecyclerView for layout params but not attached,
            // because the wrapper adds it as a header.
            head_addView = (LinearLayout)LayoutInflater.from(this).inflate(R.layout.family_doctor_signing_head, mRecyclerView, false);
            viewSignGroupLayout = head_addView.findViewById(R.id.sign_group_layout);
            viewSignDocLayout = head_addView.findViewById(R.id.sign_doctor_layout);
            viewSignCardLayout = head_addView.findViewById(R.id.sign_card_type);
            viewSignStateLayout = head_addView.findViewById(R.id.sign_state_layout);
            viewSignPayLayout = head_addView.findViewById(R.id.sign_pay_layout);
            viewSignOldPriceLayout = head_addView.findViewById(R.id.sign_old_price_layout);
            viewSignPriceLayout = head_addView.findViewById(R.id.sign_price_layout);
            viewSignPeriodLayout = head_addView.findViewById(R.id.sign_period_layout);
            viewSignDateLayout = head_addView.findViewById(R.id.sign_date_layout);
            viewSignAmountPaidLayout = head_addView.findViewById(R.id.sign_amount_paid_layout);
            viewSignAmountTobePaidLayout = head_addView.findViewById(R.id.sign_amount_tobe_paid_layout);
            tvViewDetails = (TextView)head_addView.findViewById(R.id.tv_view_details);
            linearLayoutSignPhoto = (LinearLayout)head_addView.findViewById(R.id.ll_sign_photo);
            linearLayoutSignPhoto.setVisibility(View.GONE);
            ((TextView)viewSignGroupLayout.findViewById(R.id.item_title)).setText("签约人姓名");
            tvGroupName = (TextView) viewSignGroupLayout.findViewById(R.id.item_detail);
            tvGroupName.setText(signHistoryInfo.getXm());
            // The name keeps its compound drawable only when DAZT is "1"; it is cleared in every
            // other case.
            if (!signHistoryInfo.getDAZT().equals("1")) {
                tvGroupName.setCompoundDrawables(null, null, null, null);
            }
            ((TextView)viewSignDocLayout.findViewById(R.id.item_title)).setText("签约人证件类型");
            tvDoctorName = (TextView)viewSignDocLayout.findViewById(R.id.item_detail);
            tvDoctorName.setText(signHistoryInfo.getZjlx());

            ((TextView)viewSignCardLayout.findViewById(R.id.item_title)).setText("签约人证件号码");
            tvSignCardType = (TextView)viewSignCardLayout.findViewById(R.id.item_detail);
            // The ID number is passed through IdcardUtils.checkTemporaryIDCard before display
            // rather than shown raw.
            tvSignCardType.setText(IdcardUtils.checkTemporaryIDCard(signHistoryInfo.getZjhm()));
            ((TextView)viewSignStateLayout.findViewById(R.id.item_title)).setText("签约状态");
            tvSignState = (TextView)viewSignStateLayout.findViewById(R.id.item_detail);
            tvSignState.setText(signHistoryInfo.getQyzt());

            ((TextView)viewSignPeriodLayout.findViewById(R.id.item_title)).setText("签约协议期");
            tvSignPeriod = (TextView)viewSignPeriodLayout.findViewById(R.id.item_detail);
            // The agreement period is shown as start and end dates joined by "--".
            tvSignPeriod.setText(signHistoryInfo.getXyksrq()+"--"
                               + signHistoryInfo.getXyjsrq());

            ((TextView)viewSignDateLayout.findViewById(R.id.item_title)).setText("申请日期");
            tvSignDate = (TextView)viewSignDateLayout.findViewById(R.id.item_detail);
            tvSignDate.setText(signHistoryInfo.getQysj());

            ((TextView)viewSignPayLayout.findViewById(R.id.item_title)).setText("支付状态");
            // PAYSTATE "0" maps to pending, "1" to paid, "2" to refunded, and anything else leaves
            // the text empty. The row is hidden right after this in any case.
            String paystate = "";
            if(signHistoryInfo.getPAYSTATE().equals("0")) paystate = "待支付";
            else if(signHistoryInfo.getPAYSTATE().equals("1")) paystate = "已支付";
            else if(signHistoryInfo.getPAYSTATE().equals("2")) paystate = "已退费";
            else if(signHistoryInfo.getPAYSTATE().equals("")) paystate = "";
            ((TextView)viewSignPayLayout.findViewById(R.id.item_detail)).setText(paystate);
            viewSignPayLayout.setVisibility(View.GONE);
            ((TextView)viewSignOldPriceLayout.findViewById(R.id.item_title)).setText("签约服务包原价");
            ((TextView)viewSignOldPriceLayout.findViewById(R.id.item_detail)).setText(signHistoryInfo.getPRIMECOST()+"元");
            ((TextView)viewSignPriceLayout.findViewById(R.id.item_title)).setText("签约服务包现价");
            ((TextView)viewSignPriceLayout.findViewById(R.id.item_detail)).setText(signHistoryInfo.getAMOUNT()+"元");
            viewSignAmountPaidLayout.setVisibility(View.GONE);
            viewSignAmountTobePaidLayout.setVisibility(View.GONE);
            // With no orders the "view details" link is hidden. The listener below is still
            // attached.
            if (signHistoryInfo.getORDERS().size() == 0) {
                tvViewDetails.setVisibility(View.GONE);
            }
            tvViewDetails.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Both prices are turned into strings by appending an empty string, for
                    // example a PRIMECOST of 120 becomes "120".
                    SignOrderInformationActivity.start(FamilyDoctorSigningActivity.this,
                            signHistoryInfo.getLsh(),
                            signHistoryInfo.getPRIMECOST()+"",
                            signHistoryInfo.getAMOUNT()+"");
                }
            });
            // The header must be added before the wrapper is set as the adapter.
            mHeaderAndFooterWrapper.addHeaderView(head_addView);
            mRecyclerView.setAdapter(mHeaderAndFooterWrapper);
    }

    /**
     * ButterKnife routes clicks on both the protocol link and the submit button here.
     */
    @OnClick({R.id.btn_submit,R.id.tv_save})
    public void onClick(View view){
        switch (view.getId()){
            case R.id.tv_save:
                // Opens the agreement page for this record's serial number.
                WebViewLoadHtmlStringActivity.start(this,signHistoryInfo.getLsh());
                break;
            case R.id.btn_submit:
            	// DAZT "1" blocks approval. The dialog offers to open the resident record editor
            	// first, and approval goes ahead only on a later click once the refetched record
            	// no longer has that state.
            	if (signHistoryInfo.getDAZT().equals("1")) {
            		//该居民档案是临时档案，需要先完善该居民的临时档案，才能允许该签约申请，是否要完善该居民的临时档案？
                    final NoticeDialog noticeDialog = new NoticeDialog(this);
                    noticeDialog.setTitleVisible(false);
                    noticeDialog.setNoticeContent("申请签约的居民档案是临时档案，需要先完善居民的临时档案，才能允许他签约申请，您是否先完善居民的临时档案？");
                    noticeDialog.setCancelButtonText("取消");
                    noticeDialog.setSubmitButtonText("确认");
                    noticeDialog.setSubmitListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The REQUEST_UPDATE code makes onActivityResult fetch the record
                            // again when the editor returns RESULT_OK.
                            EditPersonalRecordActivity.startActivity(FamilyDoctorSigningActivity.this, signHistoryInfo.getGrdaid(), REQUEST_UPDATE);
                            noticeDialog.dismiss();
                        }
                    });
                    noticeDialog.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);

            	} else {
                    // Copies the identity fields the approval request needs. The certificate type
                    // is added later inside submitSign.
                    signForPersonBean.setLSH(signHistoryInfo.getLsh());
                    signForPersonBean.setQYYSBM(signHistoryInfo.getQyysbm());
                    signForPersonBean.setQYYSXM(signHistoryInfo.getQyysxm());
                    signForPersonBean.setXM(signHistoryInfo.getXm());
                    signForPersonBean.setZJHM(signHistoryInfo.getZjhm());

                    submitSign(signForPersonBean);
            	}
                break;
            default:
                break;
        }
    }

    //    getSignInfoByLsh
    private void getSignHistoryInfo(){
        showProgressDialog("处理中",null,null);
        RequestEntity<ApprovelSignForPersonBean> requestEntity = new RequestEntity<>();
        String url = Contants.APIURL.GET_SIGNINFOBYLSH.getUrl().replace("{lsh}",this.sid);
        GetBuilder getBuilder = OkHttpUtils.get().url(url);
        getBuilder
            .headers(requestEntity.getHeader())
            .build()
            .execute(new JsonCallBack<ResponseEntity<SignHistoryInfo>>() {
                @Override
                public void onError(Call call, Exception e, RequestCall requestCall) {
                    dismissProgressDialog();
                    ToastUtil.showLongToast("服务器繁忙，请您稍后尝试。");
                }

                @Override
                public void onResponse(ResponseEntity<SignHistoryInfo> response, RequestCall requestCall) {
                    dismissProgressDialog();
                    if(response.isOK()){
                        if(response.getRstData() != null) {
                            signHistoryInfo = response.getRstData();
                            // Made visible first, then updateView hides it again unless the state
                            // is "申请".
                            btnSubmit.setVisibility(View.VISIBLE);
                            updateView();
                        }
                    }else{
                        ToastUtil.showLongToast(response.getErrorMsg());
                        // On a failed response the button is hidden so a record that did not load
                        // cannot be approved.
                        btnSubmit.setVisibility(View.INVISIBLE);
                    }
                }
            });
    }

    /**
     * Posts the approval body with 60-second connect and read timeouts, which are longer than for
     * the fetch.
     */
    private void submitSign(ApprovelSignForPersonBean signForPersonBean) {
        showProgressDialog("处理中",null,null);
        RequestEntity<ApprovelSignForPersonBean> requestEntity = new RequestEntity<>();
        signForPersonBean.setZjlx(signHistoryInfo.getZjlx());
        requestEntity.setReqData(signForPersonBean);
        String url = Contants.APIURL.POST_APPROVEL_SIGNFORPERSON.getUrl();
        PostStringBuilder postStringBuilder = OkHttpUtils.postString().url(url);
        postStringBuilder
            .headers(requestEntity.getHeader())
            .content(requestEntity.getBody())
            .build()
            .connTimeOut(60* 1000)
            .readTimeOut(60*1000)
            .execute(new JsonCallBack<ResponseEntity<String>>(){
            @Override
            public void onError(Call call, Exception e, RequestCall requestCall) {
                dismissProgressDialog();
                ToastUtil.showLongToast("服务器繁忙，请您稍后尝试。");
            }

            @Override
            public void onResponse(ResponseEntity<String> response, RequestCall requestCall) {
                dismissProgressDialog();
                if(response.isOK()){
                    // Success needs both isOK and an error code of 0. In every other case the
                    // error message is shown and the screen stays open.
                    if(response.getErrorCode() == 0){
                        ToastUtil.showLongToast(response.getRstMsg());
						// Removes only the notification this screen was opened from, then
						// publishes the latest-signature event.
						if (notificationId >= 0) {
							MyNotificationManager.getInstance().deleteByKey(notificationId);
							MyNotificationManager.getInstance().publishLastSignatrueNotificationEvent(null);
						}
                        // A static flag that makes the pending-contracts list reload its data when
                        // it is next shown.
                        ContractToBeAuditedFragment.isNeedLoadDatas = true;
                    	finish();
                    }else{
                        ToastUtil.showLongToast(response.getErrorMsg());
                    }
                }else{
                    ToastUtil.showLongToast(response.getErrorMsg());
                }
            }
        });
    }
    /**
     * Request code used to launch the record editor and matched in onActivityResult.
     */
    private static final int  REQUEST_UPDATE = 100;
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed edit leaves the current view unchanged.
        if(resultCode != Activity.RESULT_OK)return;
        switch (requestCode){
            case REQUEST_UPDATE:
                getSignHistoryInfo();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        try {
            // Set on every back navigation, including the right toolbar icon, so the pending list
            // reloads even when nothing was approved.
            ContractToBeAuditedFragment.isNeedLoadDatas =  true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onBackPressed();
    }
}
