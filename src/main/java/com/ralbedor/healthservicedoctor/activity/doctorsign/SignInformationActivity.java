package com.ralbedor.healthservicedoctor.activity.doctorsign;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.hacker.okhttputil.OkHttpUtils;
import com.hacker.okhttputil.request.RequestCall;
import com.hechuan.mandala.healthservicedoctor.R;
import com.ralbedor.healthservicedoctor.activity.BaseCompatActivity;
import com.ralbedor.healthservicedoctor.adapter.SignInfoAdapter;
import com.ralbedor.healthservicedoctor.comm.Contants;
import com.ralbedor.healthservicedoctor.http.JsonCallBack;
import com.ralbedor.healthservicedoctor.http.RequestEntity;
import com.ralbedor.healthservicedoctor.http.ResponseEntity;
import com.ralbedor.healthservicedoctor.utils.IdcardUtils;
import com.ralbedor.healthservicedoctor.utils.ItemChooseUtil;
import com.ralbedor.healthservicedoctor.utils.ToastUtil;
import com.ralbedor.healthservicedoctor.vo.ServiceBagBean;
import com.ralbedor.healthservicedoctor.vo.SignHistoryInfo;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * 签约信息：签约居民及其服务包，全选后计算价格并确认
 */
public class SignInformationActivity extends BaseCompatActivity {

    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R.id.ll_sign_head)
    LinearLayout llSignHead;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_idcard_type)
    TextView tvIdcardType;
    @BindView(R.id.tv_idcard)
    TextView tvIdcard;
    @BindView(R.id.tv_relationship)
    TextView tvRelationship;
    @BindView(R.id.recyclerview_sign_info)
    RecyclerView mRecyclerView;
    @BindView(R.id.empty_view)
    TextView emptyView;
    @BindView(R.id.empty_view_linear)
    LinearLayout emptyViewLinear;
    @BindView(R.id.ll_checkAllAndPrice)
    LinearLayout llCheckAllAndPrice;
    @BindView(R.id.cb_selectAll)
    CheckBox cbSelectAll;
    @BindView(R.id.tv_confirm)
    TextView tvConfirm;

    private String lsh;
    private List<ServiceBagBean> serviceBags = new ArrayList<>();
    private SignInfoAdapter signInfoAdapter;

    /**
     * 确认后返回 RESULT_OK，"data" 为签约流水号
     *
     * @param lsh          签约流水号
     * @param relationship 与户主关系
     */
    public static void startForResult(Activity activity, String lsh, String relationship, int requestCode) {
        Intent intent = new Intent(activity, SignInformationActivity.class);
        intent.putExtra("data", lsh);
        intent.putExtra("data2", relationship);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_information);
        ButterKnife.bind(this);
        setToolBar(R.id.toolbar, true);
        toolbarTitle.setText("签约信息");
        lsh = getIntent().getStringExtra("data");
        tvRelationship.setText(getIntent().getStringExtra("data2"));

        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        signInfoAdapter = new SignInfoAdapter(this, serviceBags, false);
        mRecyclerView.setAdapter(signInfoAdapter);
        emptyView.setText("暂无服务包");
        // 全选服务包后才能确认
        tvConfirm.setEnabled(false);
        showData(null);
        getSignInfo();
    }

    private void getSignInfo() {
        showProgressDialog("加载中", null, null);
        RequestEntity<String> requestEntity = new RequestEntity<>();
        String url = Contants.APIURL.GET_SIGNINFOBYLSH.getUrl().replace("{lsh}", lsh);
        OkHttpUtils.get().url(url).headers(requestEntity.getHeader()).build()
                .execute(new JsonCallBack<ResponseEntity<SignHistoryInfo>>() {
                    @Override
                    public void onError(Call call, Exception e, RequestCall requestCall) {
                        dismissProgressDialog();
                        ToastUtil.showLongToast("服务器繁忙，请您稍后尝试。");
                    }

                    @Override
                    public void onResponse(ResponseEntity<SignHistoryInfo> response, RequestCall requestCall) {
                        dismissProgressDialog();
                        if (response.isOK()) {
                            showData(response.getRstData());
                        } else {
                            ToastUtil.showLongToast(response.getErrorMsg());
                        }
                    }
                });
    }

    private void showData(SignHistoryInfo info) {
        serviceBags.clear();
        if (info != null) {
            tvName.setText(info.getXm());
            tvIdcardType.setText(ItemChooseUtil.getInstance().getNameByNO(ItemChooseUtil.ItemType.ITEM_IDCARD_TYPE, info.getZjlx()));
            tvIdcard.setText(IdcardUtils.checkTemporaryIDCard(info.getZjhm()));
            if (info.getServiceBags() != null) {
                serviceBags.addAll(info.getServiceBags());
            }
        }
        llSignHead.setVisibility(info == null ? View.GONE : View.VISIBLE);
        boolean hasBags = serviceBags.size() > 0;
        emptyViewLinear.setVisibility(hasBags ? View.GONE : View.VISIBLE);
        mRecyclerView.setVisibility(hasBags ? View.VISIBLE : View.GONE);
        llCheckAllAndPrice.setVisibility(hasBags ? View.VISIBLE : View.GONE);
        signInfoAdapter.notifyDataSetChanged();
    }

    @OnClick({R.id.cb_selectAll, R.id.tv_calculate_price, R.id.tv_confirm})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.cb_selectAll:
                tvConfirm.setEnabled(cbSelectAll.isChecked());
                break;
            case R.id.tv_calculate_price:
                ((TextView) view).setText(cbSelectAll.isChecked()
                        ? "原价" + signInfoAdapter.getBagTotalPrice() + "元，减免" + signInfoAdapter.getBagDiscountAmount() + "元"
                        : "未选择服务包");
                break;
            case R.id.tv_confirm:
                Intent intent = new Intent();
                intent.putExtra("data", lsh);
                setResult(RESULT_OK, intent);
                finish();
                break;
        }
    }
}
