/*
 * Shows the doctor's follow-up records that have not been submitted yet, loaded from the server
 * into a vertical list. onCreate sets up the toolbar, builds the adapter over the shared mDatas
 * list and then starts the first load. getFollowupsNoSubmit refills mDatas in place and switches
 * between the list and the empty view. Tapping a row opens its form in WebViewActivity for a
 * result. onActivityResult reloads the list when that form comes back with RESULT_OK under
 * REQUEST_CODE_RELOADDATA_NOSUBMIT.
 */
package com.ralbedor.healthservicedoctor.activity.visitmanage;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.hacker.okhttputil.OkHttpUtils;
import com.hacker.okhttputil.builder.GetBuilder;
import com.hacker.okhttputil.request.RequestCall;
import com.hechuan.mandala.healthservicedoctor.R;
import com.ralbedor.healthservicedoctor.activity.BaseCompatActivity;
import com.ralbedor.healthservicedoctor.activity.WebViewActivity;
import com.ralbedor.healthservicedoctor.bean.VisitHistoryBean;
import com.ralbedor.healthservicedoctor.comm.Contants;
import com.ralbedor.healthservicedoctor.http.JsonCallBack;
import com.ralbedor.healthservicedoctor.http.RequestEntity;
import com.ralbedor.healthservicedoctor.http.ResponseEntity;
import com.ralbedor.healthservicedoctor.recyclerviewbaseadapter.CommonAdapter;
import com.ralbedor.healthservicedoctor.recyclerviewbaseadapter.MultiItemTypeAdapter;
import com.ralbedor.healthservicedoctor.recyclerviewbaseadapter.ViewHolder;
import com.ralbedor.healthservicedoctor.utils.ToastUtil;
import com.ralbedor.healthservicedoctor.webaction.GotoVisitHistoryAction;
import com.ralbedor.healthservicedoctor.widget.recycleviewitemdivider.RecycleViewDivider;

import java.util.ArrayList;

import okhttp3.Call;

/**
 * 随访历史页面
 */

public class VisitHistoryNoSubmitActivity extends BaseCompatActivity {
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_title2)
    TextView tvTitle2;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;
    @BindView(R.id.empty_view)
    TextView emptyView;
    @BindView(R.id.empty_view_linear)
    LinearLayout emptyViewLinear;

    /**
     * Raw-typed, so items read back through getDatas() must be cast to VisitHistoryBean, as the
     * click handler does.
     */
    private CommonAdapter adapter;

    /**
     * The same list object is handed to the adapter, so each load must change it in place with
     * clear and add. Assigning a new list here would leave the adapter showing the old one.
     */
    private ArrayList<VisitHistoryBean> mDatas = new ArrayList<>();
    /**
     * Passed to WebViewActivity.startForResult on every row click, and matched again in
     * onActivityResult to decide whether to reload.
     */
    public static final int REQUEST_CODE_RELOADDATA_NOSUBMIT = 5;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_visit_history);
        // Must follow setContentView so the annotated view fields can be found; before this call
        // they are null.
        ButterKnife.bind(this);

        toolbar.setNavigationIcon(R.mipmap.ic_navigation);
        // The built-in toolbar title is blanked, so the heading shown is the text set on tvTitle.
        toolbar.setTitle("");
        tvTitle.setText("未提交随访历史");
        toolbar.setTitleTextAppearance(this, R.style.Theme_ToolBar_Base_Title);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // initAdapter runs before the load so the adapter exists when the response callback calls
        // notifyDataSetChanged.
        initAdapter();
        getFollowupsNoSubmit();
    }

    private void initAdapter() {
        recyclerview.setLayoutManager(new LinearLayoutManager(this));
        recyclerview.addItemDecoration(new RecycleViewDivider(this, LinearLayoutManager.VERTICAL));

        adapter = new CommonAdapter<VisitHistoryBean>(this, R.layout.listitem_visit_history, mDatas) {
            @Override
            protected void convert(ViewHolder holder, VisitHistoryBean followup, int position) {
                holder.setText(R.id.tv_formName, followup.getName());
                holder.setText(R.id.tv_time, followup.getCreateDate());
                holder.setText(R.id.tv_isEvaluate, followup.getType());
                holder.setTextColor(R.id.tv_isEvaluate, getResources().getColor(R.color.gray_item));

                // The icon is picked by the first matching keyword in this order, so a type
                // containing both 高血压 and 糖尿病 gets the 高血压 icon. A type matching none of them gets
                // ic_wenjuan.
                if (followup.getType().contains("高血压")) {
                    holder.setImageResource(R.id.iv_typeImage, R.drawable.gaoxueya);
                } else if (followup.getType().contains("糖尿病")) {
                    holder.setImageResource(R.id.iv_typeImage, R.drawable.tangniaobing);
                } else if (followup.getType().contains("新生儿")) {
                    holder.setImageResource(R.id.iv_typeImage, R.drawable.xinshenger);
                } else if (followup.getType().contains("产后")) {
                    holder.setImageResource(R.id.iv_typeImage, R.drawable.chanhou);
                } else if (followup.getType().contains("精神")) {
                    holder.setImageResource(R.id.iv_typeImage, R.drawable.zhongdujingshenbing);
                } else if (followup.getType().contains("肺结核")) {
                    holder.setImageResource(R.id.iv_typeImage, R.drawable.feijiehe);
                } else if (followup.getType().contains("脑卒中")) {
                    holder.setImageResource(R.id.iv_typeImage, R.drawable.naocuzhong);
                } else {
                    holder.setImageResource(R.id.iv_typeImage, R.drawable.ic_wenjuan);
                }
            }
        };

        adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {

                // position indexes the adapter's data, which is the mDatas list itself.
                VisitHistoryBean visitHistoryBean = (VisitHistoryBean) adapter.getDatas().get(position);
                GotoVisitHistoryAction gotoVisitHistoryAction = new GotoVisitHistoryAction();

                // The form URL opens under the reload request code, so closing it with RESULT_OK
                // triggers a fresh load of this list.
                WebViewActivity.startForResult(VisitHistoryNoSubmitActivity.this, "随访表单", visitHistoryBean.getUrl(), REQUEST_CODE_RELOADDATA_NOSUBMIT,
                        "?act=goback", gotoVisitHistoryAction);
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                // Returning false leaves long presses unconsumed; they do nothing here.
                return false;
            }
        });

        recyclerview.setAdapter(adapter);
    }

    private void getFollowupsNoSubmit() {
        // Both callbacks dismiss this dialog, so it closes on a network failure as well as on any
        // server reply.
        showProgressDialog("加载中", null, null);
        RequestEntity entity = new RequestEntity<>();

        String url = Contants.APIURL.GET_FOLLOWUP_GETFOLLOWUPTYPESUNSUBMITTED.getUrl();

        GetBuilder request = OkHttpUtils.get().url(url);

        // The request carries only the headers from a fresh RequestEntity, and the result arrives
        // asynchronously in one of the two callbacks below.
        request.headers(entity.getHeader())
                .build()
                .execute(new JsonCallBack<ResponseEntity<ArrayList<VisitHistoryBean>>>() {
                    @Override
                    public void onError(Call call, Exception e, RequestCall requestCall) {
                        dismissProgressDialog();
                        // A failed request leaves the current list untouched and only shows a
                        // toast.
                        ToastUtil.showLongToast("服务器繁忙，请您稍后尝试。");
                    }

                    @Override
                    public void onResponse(ResponseEntity<ArrayList<VisitHistoryBean>> response, RequestCall requestCall) {
                        dismissProgressDialog();
                        if (response.isOK()) {
                            // Clearing first makes a reload replace the rows instead of appending
                            // to them. For example, a reload returning two items after an earlier
                            // five leaves exactly two.
                            mDatas.clear();

                            for (int i = 0; i < response.getRstData().size(); i++) {
                                mDatas.add(response.getRstData().get(i));
                            }

                            // An empty result hides the list and shows the empty-state text, and a
                            // non-empty one does the reverse. Both branches notify the adapter so
                            // rows from an earlier load are dropped or redrawn.
                            if (mDatas == null || mDatas.size() == 0) {
                                recyclerview.setVisibility(View.INVISIBLE);
                                emptyView.setVisibility(View.VISIBLE);
                                emptyView.setText(R.string.empty_visit_history);
                                emptyViewLinear.setVisibility(View.VISIBLE);
                                adapter.notifyDataSetChanged();
                            } else {
                                recyclerview.setVisibility(View.VISIBLE);
                                emptyView.setVisibility(View.INVISIBLE);
                                emptyViewLinear.setVisibility(View.INVISIBLE);
                                adapter.notifyDataSetChanged();
                            }
                        } else {
                            // A reply that is not OK shows the server's error message and keeps
                            // the rows already shown.
                            ToastUtil.showLongToast(response.getErrorMsg());
                        }
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Only a result for this screen's request code that comes back with RESULT_OK reloads; a
        // cancelled or other result leaves the list as it is.
        if (requestCode == REQUEST_CODE_RELOADDATA_NOSUBMIT && resultCode == RESULT_OK) {
            getFollowupsNoSubmit();
        }
    }
}
