/*
 * Shows the members of one follow-up plan and whether each has submitted, and reports back to the
 * caller whether every listed member has. Callers open it through startForResult with a plan id
 * and a tag label. onCreate reads both, binds the views and builds the adapter over mList, and
 * then every onResume fetches the plan's members again. The response refills mList with only the
 * members known to MyContactManager, which the adapter and the click handler both rely on. Leaving
 * by the toolbar arrow or the back key goes through ReturnCallBack, which sets the result and
 * finishes.
 */
package com.ralbedor.healthservicedoctor.activity.visitmanage;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.hacker.okhttputil.OkHttpUtils;
import com.hacker.okhttputil.request.RequestCall;
import com.hechuan.mandala.healthservicedoctor.R;
import com.ralbedor.healthservicedoctor.activity.BaseCompatActivity;
import com.ralbedor.healthservicedoctor.bean.ListFollowFormByManageId;
import com.ralbedor.healthservicedoctor.comm.Contants;
import com.ralbedor.healthservicedoctor.http.JsonCallBack;
import com.ralbedor.healthservicedoctor.http.RequestEntity;
import com.ralbedor.healthservicedoctor.http.ResponseEntity;
import com.ralbedor.healthservicedoctor.recyclerviewbaseadapter.CommonAdapter;
import com.ralbedor.healthservicedoctor.recyclerviewbaseadapter.MultiItemTypeAdapter;
import com.ralbedor.healthservicedoctor.recyclerviewbaseadapter.ViewHolder;
import com.ralbedor.healthservicedoctor.utils.DensityUtil;
import com.ralbedor.healthservicedoctor.utils.MyContactManager;
import com.ralbedor.healthservicedoctor.utils.ToastUtil;
import com.ralbedor.healthservicedoctor.vo.ContactData;
import com.ralbedor.healthservicedoctor.widget.recycleviewitemdivider.RecycleViewDivider;
import com.netease.nim.uikit.common.ui.imageview.HeadImageView;

import java.util.ArrayList;

import okhttp3.Call;

/**
 * 描述：查看随访计划管理，随访成员列表
 **/

public class FollowUpMembersListActivity extends BaseCompatActivity {

    /**
     * Extra keys shared by startForResult and onCreate; both sides must use these same constants.
     */
    private final static String PARAM_MANAAGEPLANID = "param_managePlanId";
    private final static String PARAM_TAG = "param_tag";

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.id_recyclerview)
    RecyclerView idRecyclerview;
    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R.id.tv_tagName)
    TextView tvTagName;

    /**
     * mList is the adapter's backing list, so it is cleared and refilled in place rather than
     * replaced. Both the adapter and item clicks index into this one object.
     */
    private CommonAdapter adapter;
    private ArrayList<ListFollowFormByManageId> mList = new ArrayList<>();
    /**
     * Inflated from a ViewStub the first time the list is empty, then reused.
     */
    private View mEmptyView;

    private String managePlanId;
    private String tag;

    public static void startForResult(Activity activity, String managePlanId, String tag, int requestCode) {
        Intent intent = new Intent();
        intent.setClass(activity, FollowUpMembersListActivity.class);
        intent.putExtra(FollowUpMembersListActivity.PARAM_MANAAGEPLANID, managePlanId);
        intent.putExtra(FollowUpMembersListActivity.PARAM_TAG, tag);
        // SINGLE_TOP reuses an instance already at the top of the task instead of stacking a
        // second one.
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_follow_up_members_list);
        ButterKnife.bind(this);
        toolbarTitle.setText(R.string.follow_up_plan);
        toolbar.setNavigationIcon(R.mipmap.ic_navigation);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The navigation arrow leaves through ReturnCallBack, so the caller gets the same
                // result as with the back key.
                ReturnCallBack();
            }
        });
        managePlanId = getIntent().getStringExtra(FollowUpMembersListActivity.PARAM_MANAAGEPLANID);
        tag = getIntent().getStringExtra(FollowUpMembersListActivity.PARAM_TAG);
        tvTagName.setText(tag);
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Fetching here rather than in onCreate reloads the list each time the user returns from
        // FollowUpInfoActivity, so states changed there can show.
        getListFollowPlanManage(managePlanId);
    }

    /**
     * 实例化view
     */
    private void initView() {
        idRecyclerview.setLayoutManager(new LinearLayoutManager(this));
        // Draws a 1 dp light-gray separator between rows; dip2px converts that 1 dp to pixels for
        // the current screen density.
        idRecyclerview.addItemDecoration(new RecycleViewDivider(LinearLayoutManager.VERTICAL, DensityUtil.dip2px(this, 1), getResources().getColor(R.color.color_gray_f2f2f2)));
        adapter = new CommonAdapter<ListFollowFormByManageId>(FollowUpMembersListActivity.this, R.layout.listitem_follow_up_member, mList) {
            @Override
            protected void convert(com.ralbedor.healthservicedoctor.recyclerviewbaseadapter.ViewHolder holder, ListFollowFormByManageId bean, int position) {
                // Every bean in mList has a contact, because the response handler drops beans
                // whose IM matches none. The name and address come from that contact, not from the
                // bean.
                ContactData contactData = MyContactManager.getInstance().getContactByIm(bean.getIM());
                ((com.netease.nim.uikit.common.ui.imageview.HeadImageView) holder.getView(R.id.iv_head)).loadBuddyAvatar(bean.getIM());
                holder.setText(R.id.tv_name, contactData.getName());
                TextView tvState = (TextView) holder.getView(R.id.tv_state);
                // Submitted members show the executed label in green; all others show the
                // not-executed label in red.
                if (bean.isSubmitted()) {
                    tvState.setText("已执行");
                    tvState.setTextColor(mContext.getResources().getColor(R.color.color_green_15cc82));
                } else {
                    tvState.setText("未执行");
                    tvState.setTextColor(mContext.getResources().getColor(R.color.color_red_e64240));
                }
                holder.setText(R.id.tv_address, contactData.getJzdz());
            }
        };
        adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // position indexes mList directly, which matches the rows because the adapter was
                // built over this same list.
                ListFollowFormByManageId item = mList.get(position);
                // Only unsubmitted members open FollowUpInfoActivity; submitted ones just show a
                // toast.
                if (item.isSubmitted()) {
                    ToastUtil.showLongToast("该随访计划已执行");
                } else {
                    FollowUpInfoActivity.startActivity(FollowUpMembersListActivity.this, MyContactManager.getInstance().getContactByIm(item.getIM()), false);
                }
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
        idRecyclerview.setAdapter(adapter);
    }

    /**
     * 没有数据显示
     */
    private void showEmpty() {
        // A ViewStub can be inflated only once, so the inflated view is cached and later calls
        // reuse it.
        if (mEmptyView == null) {
            mEmptyView = ((ViewStub) findViewById(R.id.empty_viewstub)).inflate();
        }
        ((TextView) mEmptyView.findViewById(R.id.empty_view)).setText(R.string.empty_manager_plan);
        idRecyclerview.setVisibility(View.GONE);
        mEmptyView.setVisibility(View.VISIBLE);
    }

    /**
     * 根据统计表标识获取病人列表接口
     *
     * @param manageId
     */
    private void getListFollowPlanManage(String manageId) {
        RequestEntity requestEntity = new RequestEntity<>();
        String API = Contants.APIURL.GET_LIST_FOLLOW_PLAN_MANAGE.getUrl();
        // The URL template carries a {manageId} placeholder, which is replaced with the plan id.
        API = API.replace("{manageId}", manageId);
        OkHttpUtils.get()
                .url(API)
                .headers(requestEntity.getHeader())
                .build()
                .execute(new JsonCallBack<ResponseEntity<ArrayList<ListFollowFormByManageId>>>() {
                    @Override
                    public void onError(Call call, Exception e, RequestCall requestCall) {
                        // On a network failure only a toast is shown; mList and the views keep
                        // what they had.
                        ToastUtil.showLongToast("服务器繁忙，请您稍后尝试。");
                    }

                    @Override
                    public void onResponse(ResponseEntity<ArrayList<ListFollowFormByManageId>> response, RequestCall requestCall) {
                        if (response.isOK()) {
                            mList.clear();
                            if (response.getRstData() != null && response.getRstData().size() > 0) {
                                for (ListFollowFormByManageId bean : response.getRstData()) {
                                    // Beans whose IM matches no contact are dropped. For example,
                                    // 5 returned with 2 unknown leaves 3 rows; if all of them are
                                    // dropped, the empty view is shown instead.
                                    if (MyContactManager.getInstance().getContactByIm(bean.getIM()) != null)
                                        mList.add(bean);
                                }
                                if (mList.size() == 0) {
                                    showEmpty();
                                } else {
                                    adapter.notifyDataSetChanged();
                                    idRecyclerview.setVisibility(View.VISIBLE);
                                    // Hides the empty view in case an earlier load had shown it.
                                    if (mEmptyView != null) mEmptyView.setVisibility(View.GONE);
                                }
                            } else {
                                // A null or empty result also ends in the empty view, since mList
                                // was just cleared.
                                if (mList.size() == 0)
                                    showEmpty();
                            }
                        } else {
                            // On a non-OK response the error text is shown as a toast and the list
                            // is left unchanged.
                            ToastUtil.showLongToast(response.getErrorMsg());
                        }
                    }
                });
    }

    /**
     * 返回值
     */
    private void ReturnCallBack() {
        Intent intent = new Intent();
        intent.putExtra("isOK", true);
        // Starts as true, so an empty mList also reports the executed state. The first unsubmitted
        // item flips it and stops the scan.
        boolean isAllSubmitted = true;
        for (ListFollowFormByManageId item : mList)
            if (!item.isSubmitted()) {
                isAllSubmitted = false;
                break;
            }
        if (isAllSubmitted)
            intent.putExtra("state", "已执行");    // 状态
        else
            intent.putExtra("state", "");
        // RESULT_OK is set on every exit through here, and isOK is always true, so callers can
        // tell outcomes apart only by the state extra.
        FollowUpMembersListActivity.this.setResult(Activity.RESULT_OK, intent);
        finish();
    }

    @Override
    public void onBackPressed() {
        // Goes through ReturnCallBack instead of super, so the result is set before the activity
        // finishes.
        ReturnCallBack();
    }
}
