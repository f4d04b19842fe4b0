/*
 * Shows one signed order with its payment list. start packs an lsh and two price strings into the
 * intent; onCreate binds views, reads them back in parseIntent and calls queryPayList. That sends
 * an authenticated GET with lsh put into the URL and, on success, hands the QueryPayBean to
 * updateView. updateView builds a header of person, team, doctor, date range and prices above the
 * list of orders. Tapping an order opens OrderInformationActivity. Any failure only dismisses the
 * progress dialog and shows a toast.
 */
package com.ralbedor.healthservicedoctor.activity.doctorsign;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.hacker.okhttputil.OkHttpUtils;
import com.hacker.okhttputil.request.RequestCall;
import com.hechuan.mandala.healthservicedoctor.R;
import com.ralbedor.healthservicedoctor.activity.BaseCompatActivity;
import com.ralbedor.healthservicedoctor.adapter.OrderInfoAdapter;
import com.ralbedor.healthservicedoctor.comm.Contants;
import com.ralbedor.healthservicedoctor.http.JsonCallBack;
import com.ralbedor.healthservicedoctor.http.RequestEntity;
import com.ralbedor.healthservicedoctor.http.ResponseEntity;
import com.ralbedor.healthservicedoctor.recyclerviewbaseadapter.HeaderAndFooterWrapper;
import com.ralbedor.healthservicedoctor.utils.DensityUtil;
import com.ralbedor.healthservicedoctor.utils.ToastUtil;
import com.ralbedor.healthservicedoctor.vo.ORDERSBean;
import com.ralbedor.healthservicedoctor.vo.QueryPayBean;
import com.ralbedor.healthservicedoctor.widget.recycleviewitemdivider.RecycleViewDivider;

import okhttp3.Call;

/**
 * 签约订单详情
 */
public class SignOrderInformationActivity extends BaseCompatActivity {
  /**
   * Filled by ButterKnife.bind in onCreate; not usable before that call.
   */
  @BindView(R.id.toolbar_title) TextView toolbarTitle;
  @BindView(R.id.toolbar) Toolbar toolbar;
  @BindView(R.id.recyclerview) RecyclerView mRecyclerView;

  /**
   * Read from extra "data"; placed into the query URL, so it must be set before queryPayList runs.
   */
  private String lsh;
  /**
   * oldPrice and nowPrice come from extras "data2" and "data3" and are shown as-is with "元"
   * appended; they are never parsed or checked against the server data.
   */
  private String oldPrice;
  private String nowPrice;
  /**
   * Assigned only when the response reports OK; stays null after an error.
   */
  private QueryPayBean queryPayBean;
  private HeaderAndFooterWrapper mHeaderAndFooterWrapper;
  private OrderInfoAdapter orderInfoAdapter;

  public static void start(Activity activity, String lsh, String oldPrice, String nowPrice) {
    Intent intent = new Intent(activity, SignOrderInformationActivity.class);
    intent.putExtra("data", lsh);
    intent.putExtra("data2", oldPrice);
    intent.putExtra("data3", nowPrice);
    // With SINGLE_TOP, if this activity is already on top it is reused, so its onCreate (and
    // parseIntent) does not run again for the new extras.
    intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
    activity.startActivity(intent);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_order_information_from_sign);
    // Binding must come before setToolBar and toolbarTitle.setText, which use the bound views.
    ButterKnife.bind(this);

    setToolBar(R.id.toolbar, true);
    toolbarTitle.setText("签约订单");

    // parseIntent has to precede queryPayList, because the request URL is built from lsh.
    parseIntent();
    queryPayList();
  }

  private void parseIntent() {
    Intent intent = getIntent();
    // With no intent the three fields stay null.
    if (intent != null) {
      lsh = intent.getStringExtra("data");
      oldPrice = intent.getStringExtra("data2");
      nowPrice = intent.getStringExtra("data3");
    }
  }

  /**
   * 更新界面
   */
  private void updateView(QueryPayBean queryPayBean) {
    mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
    // Vertical 6 dp gap in light gray between rows; setDrawFirstLine(false) leaves no gap above
    // the first row.
    RecycleViewDivider recycleViewDivider = new RecycleViewDivider(LinearLayoutManager.VERTICAL,
      DensityUtil.dip2px(this, 6), getResources().getColor(R.color.color_gray_eeeeee));
    recycleViewDivider.setDrawFirstLine(false);
    mRecyclerView.addItemDecoration(recycleViewDivider);

    orderInfoAdapter = new OrderInfoAdapter(this, queryPayBean.getORDERS());
    // The wrapper puts the head view at position 0 and shifts the order rows after it.
    mHeaderAndFooterWrapper = new HeaderAndFooterWrapper<>(orderInfoAdapter);
    // Inflated with the recycler view as parent only for layout params; attachToRoot is false
    // because the wrapper adds the view itself.
    LinearLayout headView = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.head_orde_information, mRecyclerView, false);

    // Only the first order's T_SP_ID is shown as the order number; with no orders the layout's
    // default text is left.
    if (queryPayBean.getORDERS().size() > 0) {
      TextView tv_orderId = (TextView) headView.findViewById(R.id.tv_orderId);
      tv_orderId.setText(queryPayBean.getORDERS().get(0).getOrderinfo().getT_SP_ID());
    }
    TextView tv_name = (TextView) headView.findViewById(R.id.tv_name);
    tv_name.setText(queryPayBean.getXM());
    TextView tv_idcard = (TextView) headView.findViewById(R.id.tv_idcard);
    tv_idcard.setText(queryPayBean.getZJHM());
    TextView tv_doctor_group = (TextView) headView.findViewById(R.id.tv_doctor_group);
    tv_doctor_group.setText(queryPayBean.getQYTDMC());
    TextView tv_doctor = (TextView) headView.findViewById(R.id.tv_doctor);
    tv_doctor.setText(queryPayBean.getQYYSXM());

    TextView tv_sign_date = (TextView) headView.findViewById(R.id.tv_sign_date);
    // Start and end dates are joined with "至", e.g. start A and end B shows "A至B".
    tv_sign_date.setText(queryPayBean.getXYKSRQ() + "至" + queryPayBean.getXYJSRQ());

    TextView tv_sign_bag_old_price = (TextView) headView.findViewById(R.id.tv_sign_bag_old_price);
    tv_sign_bag_old_price.setText(oldPrice + "元");

    TextView tv_sign_bag_new_price = (TextView) headView.findViewById(R.id.tv_sign_bag_price);
    tv_sign_bag_new_price.setText(nowPrice + "元");

    // The header layout is shared, so the payment state, payment amount and countdown rows are
    // hidden for this screen.
    View relative_pay_state = headView.findViewById(R.id.relative_pay_state);
    relative_pay_state.setVisibility(View.GONE);

    View relative_pay_money = headView.findViewById(R.id.relative_pay_money);
    relative_pay_money.setVisibility(View.GONE);

    TextView tv_sign_bag = (TextView) headView.findViewById(R.id.tv_sign_bag);
    tv_sign_bag.setText("订单信息");

    View ll_count_time = headView.findViewById(R.id.ll_count_time);
    ll_count_time.setVisibility(View.GONE);

    orderInfoAdapter.setiOrderInfo(new OrderInfoAdapter.IOrderInfoInterface() {
      @Override
      public void itemClick(ORDERSBean ordersBean) {
        // Opens the detail view with the bean's SIGNLSH, the tapped order's T_SP_TID and false.
        OrderInformationActivity.start(SignOrderInformationActivity.this, queryPayBean.getSIGNLSH(), ordersBean.getOrderinfo().getT_SP_TID(), false);
      }
    });
    // The header is added before setAdapter so the first layout already includes it.
    mHeaderAndFooterWrapper.addHeaderView(headView);
    mRecyclerView.setAdapter(mHeaderAndFooterWrapper);
  }

  /**
   * 获取支付列表
   */
  private void queryPayList() {
    // Both callbacks dismiss this dialog, so it closes on success, server error and network
    // failure.
    showProgressDialog("处理中", null, null);
    RequestEntity<QueryPayBean> requestEntity = new RequestEntity<>();
    requestEntity.setAuthen(true);
    OkHttpUtils
      .get()
      .url(Contants.APIURL.GET_QUERYPAYLIST.getUrl().replace("{lsh}", lsh).replace("{qyddh}", ""))
      .headers(requestEntity.getHeader())
      .build()
      .execute(new JsonCallBack<ResponseEntity<QueryPayBean>>() {
        @Override
        public void onError(Call call, Exception e, RequestCall requestCall) {
          dismissProgressDialog();
          ToastUtil.showLongToast("服务器繁忙，请您稍后尝试。");
        }

        @Override
        public void onResponse(ResponseEntity<QueryPayBean> response, RequestCall requestCall) {
          dismissProgressDialog();
          // When isOK is false the screen is not built and only the server's error message is
          // shown.
          if (response.isOK()) {
            queryPayBean = response.getRstData();
            updateView(queryPayBean);
          } else
            ToastUtil.showLongToast(response.getErrorMsg());
        }
      });
  }
}
