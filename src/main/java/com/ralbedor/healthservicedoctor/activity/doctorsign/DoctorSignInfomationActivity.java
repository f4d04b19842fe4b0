/*
 * Shows the details of one signing record, looked up by the serial passed to start() as the "data"
 * extra. onCreate binds the views, reads that value into sid, and calls getSignHistoryInfo, which
 * sends a GET request with sid in the URL. On a successful response with data, the result is
 * stored in signHistoryInfo and updateView builds the screen. The screen is a header of
 * label/value rows placed in front of the service-bag list by a HeaderAndFooterWrapper.
 * signHistoryInfo is null until that response arrives, and updateView, onClick and the header's
 * click handlers all read it.
 */
package com.ralbedor.healthservicedoctor.activity.doctorsign;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.hacker.okhttputil.OkHttpUtils;
import com.hacker.okhttputil.request.RequestCall;
import com.hechuan.mandala.healthservicedoctor.R;
import com.ralbedor.healthservicedoctor.activity.BaseCompatActivity;
import com.ralbedor.healthservicedoctor.activity.WebViewLoadHtmlStringActivity;
import com.ralbedor.healthservicedoctor.activity.visitmanage.FamilyFollowUpPhotoActivity;
import com.ralbedor.healthservicedoctor.adapter.SignInfoAdapter;
import com.ralbedor.healthservicedoctor.comm.Contants;
import com.ralbedor.healthservicedoctor.comm.UserSession;
import com.ralbedor.healthservicedoctor.http.JsonCallBack;
import com.ralbedor.healthservicedoctor.http.RequestEntity;
import com.ralbedor.healthservicedoctor.http.ResponseEntity;
import com.ralbedor.healthservicedoctor.recyclerviewbaseadapter.HeaderAndFooterWrapper;
import com.ralbedor.healthservicedoctor.utils.DensityUtil;
import com.ralbedor.healthservicedoctor.utils.IdcardUtils;
import com.ralbedor.healthservicedoctor.utils.ToastUtil;
import com.ralbedor.healthservicedoctor.vo.PicUploadModelBean;
import com.ralbedor.healthservicedoctor.vo.SignHistoryInfo;
import com.ralbedor.healthservicedoctor.vo.UserInfo;
import com.ralbedor.healthservicedoctor.widget.recycleviewitemdivider.RecycleViewDivider;

import okhttp3.Call;

/**
 * 模块：健康签约界面
 */
public class DoctorSignInfomationActivity extends BaseCompatActivity {

	/**
	 * These views are filled in by ButterKnife.bind in onCreate and stay null before that call.
	 */
	@BindView(R.id.toolbar_title)
	TextView toolbarTitle;
	@BindView(R.id.recyclerview)
	RecyclerView mRecyclerView;
	@BindView(R.id.tv_save)
	TextView tvSave;
	@BindView(R.id.btn_submit)
	Button btnSubmit;

	/**
	 * Holds the record from the latest successful response. Click handlers dereference it, so they
	 * rely on it having loaded.
	 */
	private SignHistoryInfo signHistoryInfo;
	/**
	 * The record serial taken from the "data" extra. It replaces "{lsh}" in the request URL.
	 */
	private String sid;
	private SignInfoAdapter signInfoAdapter = null;
	private HeaderAndFooterWrapper mHeaderAndFooterWrapper;
	private LinearLayout head_addView;


	View viewSignOldPriceLayout;
	View viewSignPriceLayout;
	View viewSignPayLayout;

	private View viewSignGroupLayout;
	private View viewSignDocLayout;
	private View viewSignStateLayout;
	private View viewSignDateLayout;
	private View viewSignPeriodLayout;
	private View viewSignAmountPaidLayout;
	private View viewSignAmountTobePaidLayout;
	private LinearLayout linearLayoutSignPhoto;

	private View viewSignCardLayout;

	private TextView tvViewDetails;


	private TextView tvGroupName;
	private TextView tvDoctorName;
	private TextView tvSignState;
	private TextView tvSignDate;
	private TextView tvSignPeriod;
	private TextView tvSignCardType;

	/**
	 * With FLAG_ACTIVITY_SINGLE_TOP, an instance already on top is reused instead of a new one
	 * being created. parseIntent runs only from onCreate, so a reused instance keeps its earlier
	 * sid.
	 */
	public static void start(Activity context, String data) {
		Intent intent = new Intent(context, DoctorSignInfomationActivity.class);
		intent.putExtra("data", data);
		intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_family_doctor_signing);
		// Binding must come before any use of the @BindView fields, including toolbarTitle on the
		// next lines.
		ButterKnife.bind(this);
		setToolBar(R.id.toolbar, true);
		toolbarTitle.setText("签约详情");
		btnSubmit.setVisibility(View.INVISIBLE);
		// parseIntent has to run first, because getSignHistoryInfo builds its URL from sid.
		parseIntent();
		getSignHistoryInfo();
	}

	private void parseIntent() {
		Intent intent = getIntent();
		// If there is no intent, or no "data" extra, sid stays null.
		if (intent != null) {
			sid = intent.getStringExtra("data");
		}
	}

	/**
	 * Builds the whole list from signHistoryInfo, which must already be set. It runs from the
	 * success branch of getSignHistoryInfo.
	 */
	private void updateView() {
		tvSave.setVisibility(View.VISIBLE);
		tvSave.setText("查看协议");
		btnSubmit.setVisibility(View.GONE);
		mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
		// The divider is 6dp converted to pixels for this screen's density, drawn in the gray
		// color resource.
		mRecyclerView.addItemDecoration(new RecycleViewDivider(LinearLayoutManager.VERTICAL, DensityUtil.dip2px(this, 6f), getResources().getColor(R.color.color_gray_eeeeee)));
		// The adapter shows the record's service bags. The header built below is added through the
		// wrapper, not through this adapter.
		signInfoAdapter = new SignInfoAdapter(this, signHistoryInfo.getServiceBags(), false);
		mHeaderAndFooterWrapper = new HeaderAndFooterWrapper(signInfoAdapter);
		head_addView = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.family_doctor_signing_head, mRecyclerView, false);
		viewSignGroupLayout = head_addView.findViewById(R.id.sign_group_layout);
		viewSignDocLayout = head_addView.findViewById(R.id.sign_doctor_layout);
		viewSignCardLayout = head_addView.findViewById(R.id.sign_card_type);
		viewSignStateLayout = head_addView.findViewById(R.id.sign_state_layout);

		viewSignPayLayout = head_addView.findViewById(R.id.sign_pay_layout);
		viewSignOldPriceLayout = head_addView.findViewById(R.id.sign_old_price_layout);
		viewSignPriceLayout = head_addView.findViewById(R.id.sign_price_layout);

		viewSignPeriodLayout = head_addView.findViewById(R.id.sign_period_layout);
		viewSignDateLayout = head_addView.findViewById(R.id.sign_date_layout);
		linearLayoutSignPhoto = head_addView.findViewById(R.id.ll_sign_photo);

		viewSignAmountPaidLayout = head_addView.findViewById(R.id.sign_amount_paid_layout);
		viewSignAmountTobePaidLayout = head_addView.findViewById(R.id.sign_amount_tobe_paid_layout);
		tvViewDetails = head_addView.findViewById(R.id.tv_view_details);

		// Each row layout holds an item_title label and an item_detail value. Every block below
		// sets the label text and fills the value from the record.
		TextView tvGrroupLable = (TextView) viewSignGroupLayout.findViewById(R.id.item_title);
		tvGrroupLable.setText("签约人姓名");
		tvGroupName = viewSignGroupLayout.findViewById(R.id.item_detail);
		tvGroupName.setText(signHistoryInfo.getXm());
		// Unless DAZT is exactly "1", the name value loses its compound drawables, so no icon
		// appears next to it.
		if (!signHistoryInfo.getDAZT().equals("1")) {
			tvGroupName.setCompoundDrawables(null, null, null, null);
		}
		TextView tvDoctorLabel = (TextView) viewSignDocLayout.findViewById(R.id.item_title);
		tvDoctorLabel.setText("签约人证件类型");
		tvDoctorName = viewSignDocLayout.findViewById(R.id.item_detail);
		tvDoctorName.setText(signHistoryInfo.getZjlx());
		TextView tvSignCardTypeLabel = (TextView) viewSignCardLayout.findViewById(R.id.item_title);
		tvSignCardTypeLabel.setText("签约人证件号码");
		tvSignCardType = viewSignCardLayout.findViewById(R.id.item_detail);
		// The ID number passes through IdcardUtils.checkTemporaryIDCard before display, not shown
		// raw.
		tvSignCardType.setText(IdcardUtils.checkTemporaryIDCard(signHistoryInfo.getZjhm()));

		TextView tvStateLabel = (TextView) viewSignStateLayout.findViewById(R.id.item_title);
		tvStateLabel.setText("签约状态");
		tvSignState = viewSignStateLayout.findViewById(R.id.item_detail);
		tvSignState.setText(signHistoryInfo.getQyzt());

		TextView tvSignPeriodLabel = (TextView) viewSignPeriodLayout.findViewById(R.id.item_title);
		tvSignPeriodLabel.setText("签约协议期");
		tvSignPeriod = viewSignPeriodLayout.findViewById(R.id.item_detail);
		// The period shows start and end joined by "--", so values A and B display as "A--B".
		tvSignPeriod.setText(signHistoryInfo.getXyksrq() + "--" + signHistoryInfo.getXyjsrq());

		TextView tvSignDateLabel = (TextView) viewSignDateLayout.findViewById(R.id.item_title);
		tvSignDateLabel.setText("申请日期");
		tvSignDate = viewSignDateLayout.findViewById(R.id.item_detail);
		tvSignDate.setText(signHistoryInfo.getQysj());


		TextView tvOldPriceLable = (TextView) viewSignOldPriceLayout.findViewById(R.id.item_title);
		tvOldPriceLable.setText("签约服务包原价");
		TextView tvOldPrice = (TextView) viewSignOldPriceLayout.findViewById(R.id.item_detail);
		// Prices get the currency unit appended, so a value of 120 displays as "120元".
		tvOldPrice.setText(signHistoryInfo.getPRIMECOST() + "元");

		TextView tvPriceLable = (TextView) viewSignPriceLayout.findViewById(R.id.item_title);
		tvPriceLable.setText("签约服务包现价");
		TextView tvPrice = (TextView) viewSignPriceLayout.findViewById(R.id.item_detail);
		tvPrice.setText(signHistoryInfo.getAMOUNT() + "元");

		// The paid and to-be-paid rows are always hidden on this screen.
		viewSignAmountPaidLayout.setVisibility(View.GONE);
		viewSignAmountTobePaidLayout.setVisibility(View.GONE);

		TextView tvPayLable = (TextView) viewSignPayLayout.findViewById(R.id.item_title);
		tvPayLable.setText("支付状态");
		// Pay state "0", "1" and "2" each map to their own status text, and any other value leaves
		// the text empty. For example, "1" gives "已支付".
		String signpay = "";
		if (signHistoryInfo.getPAYSTATE().equals("0")) {
			signpay = "待支付";
		} else if (signHistoryInfo.getPAYSTATE().equals("1")) {
			signpay = "已支付";
		} else if (signHistoryInfo.getPAYSTATE().equals("2")) {
			signpay = "已退费";
		} else if (signHistoryInfo.getPAYSTATE().equals("")) {
			signpay = "";
		}
		TextView tvPayType = (TextView) viewSignPayLayout.findViewById(R.id.item_detail);
		tvPayType.setText(signpay);
		// The pay row is filled in but then hidden, so its text is never visible here.
		viewSignPayLayout.setVisibility(View.GONE);

		// With no orders, the details link is hidden, although its listener below is still
		// attached.
		if (signHistoryInfo.getORDERS().size() == 0) {
			tvViewDetails.setVisibility(View.GONE);
		}

		tvViewDetails.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The original and current prices are passed on as strings made by concatenating
				// with "".
				SignOrderInformationActivity.start(DoctorSignInfomationActivity.this, signHistoryInfo.getLsh(), "" + signHistoryInfo.getPRIMECOST(), "" + signHistoryInfo.getAMOUNT());
			}
		});

		linearLayoutSignPhoto.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The session user may not be loaded yet. In that case a toast is shown and no
				// photo screen opens.
				UserInfo userInfo = UserSession.getInstance().getUserInfo();
				if (userInfo == null) {
					ToastUtil.showShortToast("正在获取个人信息，请稍后");
					return;
				}
				// The upload bean carries the record's lsh and the current user's id, name, org id
				// and org name. ID and YWCODE are empty strings, and YWLX is fixed at 2.
				PicUploadModelBean bean = new PicUploadModelBean();
				bean.setID("");
				bean.setYWLX(2);
				bean.setYWLSH(signHistoryInfo.getLsh());
				bean.setYWCODE("");
				bean.setSCYSBM(userInfo.getId());
				bean.setSCYSXM(userInfo.getName());
				bean.setSCJGDM(userInfo.getOrgId());
				bean.setSCJGMC(userInfo.getOrgName());

				FamilyFollowUpPhotoActivity.start(DoctorSignInfomationActivity.this, bean, "签约相册");
			}
		});

		// The photo row shows only when the state text equals "签约" exactly. Any other state hides
		// it.
		if (signHistoryInfo.getQyzt().equals("签约")) {
			linearLayoutSignPhoto.setVisibility(View.VISIBLE);
		} else {
			linearLayoutSignPhoto.setVisibility(View.GONE);
		}
		// The header goes into the wrapper before the wrapper becomes the adapter, so it is
		// position 0 from the first layout.
		mHeaderAndFooterWrapper.addHeaderView(head_addView);
		mRecyclerView.setAdapter(mHeaderAndFooterWrapper);
	}

	/**
	 * The binding class routes tv_save clicks here. Other ids fall through to default and are
	 * ignored.
	 */
	@OnClick({R.id.tv_save})
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.tv_save:
			// Opens the agreement view for this record's lsh, which needs signHistoryInfo to be
			// loaded.
			WebViewLoadHtmlStringActivity.start(this, signHistoryInfo.getLsh());
			break;
		default:
			break;
		}
	}

	/**
	 * Shows a progress dialog, then sends a GET request with the headers from RequestEntity. Both
	 * callbacks dismiss the dialog before doing anything else.
	 */
	private void getSignHistoryInfo() {
		showProgressDialog("处理中", null, null);
		RequestEntity requestEntity = new RequestEntity();
		String url = Contants.APIURL.GET_SIGNINFOBYLSH.getUrl().replace("{lsh}", sid);
		OkHttpUtils
				.get()
				.url(url)
				.headers(requestEntity.getHeader())
				.build()
				.execute(new JsonCallBack<ResponseEntity<SignHistoryInfo>>() {
					@Override
					public void onError(Call call, Exception e, RequestCall requestCall) {
						// On a network error only a toast is shown. updateView is not called, so
						// the list stays empty.
						dismissProgressDialog();
						ToastUtil.showLongToast("服务器繁忙，请您稍后尝试。");
					}
					@Override
					public void onResponse(ResponseEntity<SignHistoryInfo> entity, RequestCall requestCall) {
						dismissProgressDialog();
						// There are three outcomes. OK with data builds the view. OK with null
						// data changes nothing else. Not OK shows the server's message and keeps
						// the submit button invisible.
						if (entity.isOK()) {
							if (entity.getRstData() != null) {
								signHistoryInfo = entity.getRstData();
								// updateView, called next, sets this button to GONE, so it ends up
								// hidden on this path too.
								btnSubmit.setVisibility(View.VISIBLE);
								updateView();
							}
						} else {
							ToastUtil.showLongToast(entity.getErrorMsg());
							btnSubmit.setVisibility(View.INVISIBLE);
						}
					}
				});
	}

}
