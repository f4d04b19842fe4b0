/*
 * Lists the service bags a signing team offers one resident, lets the doctor tick some or all of
 * them and view their price, and returns the ticked bags. onCreate shows the resident from the
 * intent and starts with an empty list, which getServiceBags then fills. showBags, the adapter's
 * choose-changed callback and the select-all box all lead to onChooseChanged, which keeps the
 * confirm button and select-all box in step with the adapter's chosen set. Confirm finishes with
 * RESULT_OK and a copy of the chosen bags under "data".
 */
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
import com.ralbedor.healthservicedoctor.vo.record.PersonalRecord;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * 选择服务包：签约团队为签约居民提供的服务包，勾选或全选，计算价格并确认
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

    /**
     * The member's grdaid and the groupId are the two query parameters for loading bags.
     */
    private PersonalRecord member;
    private String groupId;
    /**
     * The adapter is built over this list, so showBags refills it in place.
     */
    private List<ServiceBagBean> serviceBags = new ArrayList<>();
    private SignInfoAdapter signInfoAdapter;

    /**
     * 选择签约团队为居民提供的服务包；确认后返回 RESULT_OK，"data" 为所选服务包（ArrayList&lt;ServiceBagBean&gt;）
     *
     * @param member       签约居民
     * @param relationship 与户主关系
     * @param groupId      签约团队
     */
    public static void startForResult(Activity activity, PersonalRecord member, String relationship, String groupId, int requestCode) {
        Intent intent = new Intent(activity, SignInformationActivity.class);
        intent.putExtra("data", member);
        intent.putExtra("data2", relationship);
        intent.putExtra("data3", groupId);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_information);
        ButterKnife.bind(this);
        setToolBar(R.id.toolbar, true);
        toolbarTitle.setText("选择服务包");
        member = (PersonalRecord) getIntent().getSerializableExtra("data");
        groupId = getIntent().getStringExtra("data3");
        tvName.setText(member.getXm());
        tvIdcardType.setText(ItemChooseUtil.getInstance().getNameByNO(ItemChooseUtil.ItemType.ITEM_IDCARD_TYPE, member.getZjlx()));
        tvIdcard.setText(IdcardUtils.checkTemporaryIDCard(member.getZjhm()));
        // The relationship is only displayed and is not used anywhere else here.
        tvRelationship.setText(getIntent().getStringExtra("data2"));

        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        signInfoAdapter = new SignInfoAdapter(this, serviceBags, true);
        // The adapter calls back here whenever a single bag's choice changes.
        signInfoAdapter.setOnChooseChanged(new Runnable() {
            @Override
            public void run() {
                onChooseChanged();
            }
        });
        mRecyclerView.setAdapter(signInfoAdapter);
        emptyView.setText("暂无服务包");
        // Shows the empty state and a disabled confirm button until the request returns.
        showBags(null);
        getServiceBags();
    }

    private void getServiceBags() {
        showProgressDialog("加载中", null, null);
        RequestEntity<String> requestEntity = new RequestEntity<>();
        // Fills the {groupId} and {grdaid} placeholders in the bag query.
        String url = Contants.APIURL.GET_SIGNED_GETSERVICEBAGS.getUrl().replace("{groupId}", groupId)
                .replace("{grdaid}", member.getGrdaid());
        OkHttpUtils.get().url(url).headers(requestEntity.getHeader()).build()
                .execute(new JsonCallBack<ResponseEntity<ArrayList<ServiceBagBean>>>() {
                    @Override
                    public void onError(Call call, Exception e, RequestCall requestCall) {
                        dismissProgressDialog();
                        ToastUtil.showLongToast("服务器繁忙，请您稍后尝试。");
                    }

                    @Override
                    public void onResponse(ResponseEntity<ArrayList<ServiceBagBean>> response, RequestCall requestCall) {
                        dismissProgressDialog();
                        // On error or failure the empty state from onCreate stays, so nothing can
                        // be confirmed.
                        if (response.isOK()) {
                            showBags(response.getRstData());
                        } else {
                            ToastUtil.showLongToast(response.getErrorMsg());
                        }
                    }
                });
    }

    private void showBags(List<ServiceBagBean> bags) {
        serviceBags.clear();
        if (bags != null) {
            serviceBags.addAll(bags);
        }
        // The empty view and the list with its select-all and price row are shown as alternatives.
        boolean hasBags = serviceBags.size() > 0;
        emptyViewLinear.setVisibility(hasBags ? View.GONE : View.VISIBLE);
        mRecyclerView.setVisibility(hasBags ? View.VISIBLE : View.GONE);
        llCheckAllAndPrice.setVisibility(hasBags ? View.VISIBLE : View.GONE);
        // Every time the list is replaced, all choices are cleared, so no selection carries over
        // from an earlier list.
        signInfoAdapter.chooseAll(false);
        onChooseChanged();
    }

    /**
     * 至少选一个服务包才能确认；全部勾选时全选也勾上
     */
    private void onChooseChanged() {
        // Example: with three bags and all three chosen, confirm is enabled and select-all is
        // ticked. With two chosen, select-all is unticked. With no bags, both stay off because
        // chosen must be above zero.
        int chosen = signInfoAdapter.getChosenBags().size();
        tvConfirm.setEnabled(chosen > 0);
        cbSelectAll.setChecked(chosen > 0 && chosen == serviceBags.size());
    }

    @OnClick({R.id.cb_selectAll, R.id.tv_calculate_price, R.id.tv_confirm})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.cb_selectAll:
                // The click has already toggled the box, so isChecked gives the new state to apply
                // to every bag.
                signInfoAdapter.chooseAll(cbSelectAll.isChecked());
                onChooseChanged();
                break;
            case R.id.tv_calculate_price:
                ((TextView) view).setText(signInfoAdapter.getChosenBags().isEmpty() ? "未选择服务包"
                        : "原价" + signInfoAdapter.getBagTotalPrice() + "元，减免" + signInfoAdapter.getBagDiscountAmount() + "元");
                break;
            case R.id.tv_confirm:
                Intent intent = new Intent();
                // Wraps the chosen bags in a new ArrayList, so the result holds a Serializable
                // copy.
                intent.putExtra("data", new ArrayList<>(signInfoAdapter.getChosenBags()));
                setResult(RESULT_OK, intent);
                finish();
                break;
        }
    }
}
