/*
 * Shows a paged list of citizens for the logged-in user's org under the "意向签约" title, and routes a
 * tap on a row to that citizen's personal record. onCreate sets up the list and loads page 1.
 * Scrolling to the end schedules the next page through requestData, and every fetch goes through
 * GET_SIGNED_LISTMINDSIGNCITZEN, whose response replaces or extends list_Datas and sets the footer
 * state. requestPage and isLoadFinish are shared between the scroll listener and that response
 * handler. Tapping a row calls GET_CITIZENBYIDTYPE, which either opens the existing record or
 * offers to create one prefilled from the row.
 */
package com.ralbedor.healthservicedoctor.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.hacker.okhttputil.OkHttpUtils;
import com.hechuan.mandala.healthservicedoctor.R;
import com.ralbedor.healthservicedoctor.activity.record_manage.AddPersonalRecordActivity;
import com.ralbedor.healthservicedoctor.activity.record_manage.ViewPersonalRecordActivity;
import com.ralbedor.healthservicedoctor.comm.Contants;
import com.ralbedor.healthservicedoctor.comm.UserSession;
import com.ralbedor.healthservicedoctor.http.JsonCallBack;
import com.ralbedor.healthservicedoctor.http.RequestEntity;
import com.ralbedor.healthservicedoctor.http.ResponseEntity;
import com.ralbedor.healthservicedoctor.recyclerviewbaseadapter.CommonAdapter;
import com.ralbedor.healthservicedoctor.recyclerviewbaseadapter.MultiItemTypeAdapter;
import com.ralbedor.healthservicedoctor.recyclerviewbaseadapter.ViewHolder;
import com.ralbedor.healthservicedoctor.recyclerviewloadmore.EndlessRecyclerOnScrollListener;
import com.ralbedor.healthservicedoctor.recyclerviewloadmore.HeaderAndFooterRecyclerViewAdapter;
import com.ralbedor.healthservicedoctor.recyclerviewloadmore.LoadingFooter;
import com.ralbedor.healthservicedoctor.recyclerviewloadmore.RecyclerViewStateUtils;
import com.ralbedor.healthservicedoctor.utils.IdcardUtils;
import com.ralbedor.healthservicedoctor.utils.ToastUtil;
import com.ralbedor.healthservicedoctor.vo.ListMindSignCitzenBean;
import com.ralbedor.healthservicedoctor.vo.UserInfo;
import com.ralbedor.healthservicedoctor.vo.record.PersonalRecord;
import com.ralbedor.healthservicedoctor.widget.popwindow.NoticeDialog;
import com.ralbedor.healthservicedoctor.widget.recycleviewitemdivider.RecycleViewDivider;
import com.netease.nim.uikit.common.ui.imageview.HeadImageView;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class IntentToSignActivity extends BaseCompatActivity {
    private static final String TAG = "IntentToSignActivity";
    /**
     * 刷新和加载
     */
    private LinearLayoutManager linearLayoutManager;
    @BindView(R.id.recyclerview)
    RecyclerView mRecyclerView;

    @BindView(R.id.empty_view)
    TextView emptyView;

    @BindView(R.id.empty_view_linear)
    LinearLayout emptyViewLinear;
    /**
     * Binds each row's avatar by IM id, name, phone and ID card number; it is wrapped by
     * mHeaderAndFooterWrapper, which is what the RecyclerView actually shows.
     */
    private CommonAdapter<ListMindSignCitzenBean> mAdapter;

    /**
     * 加载更多
     */
    private static final int REQUEST_COUNT = 20;
    /**
     * Set true by showLoadComplete once an empty page arrives while rows are already shown; after
     * that onLoadNextPage stops requesting.
     */
    private boolean isLoadFinish = false;
    /**
     * 请求的页码
     */
    private int requestPage = 1;
    /**
     * adapter数据的集合
     */
    private List<ListMindSignCitzenBean> list_Datas = new ArrayList<>();
    /**
     * The RecyclerView's real adapter, so the loading footer can sit below the rows; it is
     * notified together with mAdapter whenever rows change.
     */
    private HeaderAndFooterRecyclerViewAdapter mHeaderAndFooterWrapper;
    /**
     * Looked up lazily in showEmpty, using the same id that ButterKnife binds to emptyViewLinear.
     */
    private LinearLayout mEmptyView;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    /**
     * 加载更多
     */
    private EndlessRecyclerOnScrollListener mOnScrollListener = new EndlessRecyclerOnScrollListener() {
        // Ignores the callback while a page is loading or the end footer is shown. requestData
        // only schedules the fetch 500 ms later, so the requestPage++ after it runs first: with
        // page 1 loaded, a scroll to the bottom raises requestPage to 2 and the delayed call then
        // fetches page 2.
        @Override
        public void onLoadNextPage(View view) {
            super.onLoadNextPage(view);
            LoadingFooter.State state = RecyclerViewStateUtils.getFooterViewState(mRecyclerView);
            if (state == LoadingFooter.State.Loading) {
                Log.d(TAG, "the state is Loading, just wait..");
                return;
            }
            if (state == LoadingFooter.State.TheEnd) {
                Log.d(TAG, "the state is Complete.");
                return;
            }
            if (!isLoadFinish) {
                requestData();
                requestPage++;
            }
        }
    };



    /**
     * Retry handler for the network-error footer; it calls requestData without changing
     * requestPage, so the page that failed is requested again.
     */
    private View.OnClickListener mFooterClick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            requestData();
        }
    };


    /**
     * Starts this screen; FLAG_ACTIVITY_SINGLE_TOP stops a second instance from being stacked when
     * one is already on top.
     */
    public static void startActivity(Activity context) {
        Intent intent = new Intent(context, IntentToSignActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_intent_to_sign);
        // Views must be bound before initRecyclerViewAndAdapter uses them, and the first load runs
        // last so its rows land in a ready adapter.
        ButterKnife.bind(this);
        setToolBar(R.id.toolbar, true);
        toolbarTitle.setText("意向签约");
        initRecyclerViewAndAdapter();
        notifyDatas();
    }

    /**
     * 初始化操作
     */
    private void initRecyclerViewAndAdapter() {
        // Reassigns the field ButterKnife already bound, looking it up by the same id.
        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mRecyclerView.addItemDecoration(new RecycleViewDivider(
                this, LinearLayoutManager.VERTICAL));
        // Rows are read from list_Datas, the list GET_SIGNED_LISTMINDSIGNCITZEN fills and clears.
        mAdapter = new CommonAdapter<ListMindSignCitzenBean>(this, R.layout.intent_to_sign_item, list_Datas) {

            @Override
            protected void convert(ViewHolder holder, final ListMindSignCitzenBean listMindSignCitzenBean, int position) {

                HeadImageView imageView = holder.getView(R.id.head_iamge_iv);
                imageView.loadBuddyAvatar(listMindSignCitzenBean.getIMID());
                holder.setText(R.id.tv_name, listMindSignCitzenBean.getName());
                holder.setText(R.id.tv_phone, "(电话：" + listMindSignCitzenBean.getMobile() + ")");
                holder.setText(R.id.tv_idcard, "身份证号：" + listMindSignCitzenBean.getCardNo());
            }
        };
        mAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // The tapped row's card number and card type drive the record lookup.
                final ListMindSignCitzenBean item = list_Datas.get(position);
                GET_CITIZENBYIDTYPE(item);
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
        mHeaderAndFooterWrapper = new HeaderAndFooterRecyclerViewAdapter(mAdapter);
        mRecyclerView.setAdapter(mHeaderAndFooterWrapper);

        // 数据加载更多监听
        mRecyclerView.addOnScrollListener(mOnScrollListener);
    }


    /**
     * Reloads from page 1 for the logged-in user's org id; when page 1 arrives it clears the old
     * rows before adding new ones.
     */
    public void notifyDatas() {
        requestPage = 1;
        GET_SIGNED_LISTMINDSIGNCITZEN(UserSession.getInstance().getUserInfo().getOrgId());
    }

    /**
     * Shows the loading footer at once, then fetches after 500 ms via a Handler on the calling
     * thread. The URL is built when the delayed call runs, so an increment of requestPage made
     * right after this returns is already applied.
     */
    private void requestData() {
        showLoadMore();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                UserInfo userInfo = UserSession.getInstance().getUserInfo();
                GET_SIGNED_LISTMINDSIGNCITZEN(userInfo.getOrgId());

            }
        }, 500);
    }

    /**
     * 加载更多
     */
    private void showLoadMore() {
        RecyclerViewStateUtils.setFooterViewState(IntentToSignActivity.this, mRecyclerView, REQUEST_COUNT,
                LoadingFooter.State.Loading, null);
    }

    /**
     * Marks loading finished so scrolling stops fetching, and switches the footer to the end
     * state, which onLoadNextPage also checks.
     */
    private void showLoadComplete() {
        isLoadFinish = true;
        ToastUtil.showLongToast("没有更多数据了");
        RecyclerViewStateUtils.setFooterViewState(IntentToSignActivity.this, mRecyclerView, REQUEST_COUNT,
                LoadingFooter.State.TheEnd, null);
    }

    /**
     * Footer shows the network error state with mFooterClick attached, so tapping it retries the
     * same page.
     */
    private void showLoadError() {
        RecyclerViewStateUtils.setFooterViewState(IntentToSignActivity.this, mRecyclerView, REQUEST_COUNT,
                LoadingFooter.State.NetWorkError, mFooterClick);
    }


    /**
     * Hides the list and shows the empty panel with the no-records text; called only when an empty
     * page arrives and list_Datas holds nothing.
     */
    private void showEmpty() {
        if (mEmptyView == null) {
            mEmptyView = (LinearLayout) findViewById(R.id.empty_view_linear);
        }
        ((TextView) mEmptyView.findViewById(R.id.empty_view)).setText("暂无意向签约信息");
        emptyViewLinear.setVisibility(View.GONE);
        mRecyclerView.setVisibility(View.GONE);
        mEmptyView.setVisibility(View.VISIBLE);
    }

    /**
     * Page 1 shows a blocking progress dialog; later pages rely on the footer instead. The page
     * size in {num} is REQUEST_COUNT.
     */
    private void GET_SIGNED_LISTMINDSIGNCITZEN(String orgId) {
        if (requestPage == 1) {
            showProgressDialog("加载中...", null, null);
        }
        final RequestEntity<String> requestEntity = new RequestEntity<>();
        // requestPage is read here, when the request is built, not when requestData scheduled it.
        String url = Contants.APIURL.GET_SIGNED_LISTMINDSIGNCITZEN.getUrl().replace("{orgId}", orgId).replace("{page}", requestPage + "").replace("{num}",REQUEST_COUNT+"");
        OkHttpUtils.get().url(url).headers(requestEntity.getHeader()).build().execute(new JsonCallBack<ResponseEntity<ArrayList<ListMindSignCitzenBean>>>() {
            @Override
            public void onError(Call call, Exception e, com.hacker.okhttputil.request.RequestCall requestCall) {
                // A failure leaves list_Datas and requestPage unchanged; the error footer lets the
                // user retry.
                ToastUtil.showLongToast("服务器繁忙，请您稍后尝试。");
                // 列表底部显示加载失败
                showLoadError();
                dismissProgressDialog();
            }

            @Override
            public void onResponse(ResponseEntity<ArrayList<ListMindSignCitzenBean>> response, com.hacker.okhttputil.request.RequestCall call) {
                // Dismissed on every response, including later pages that never opened the dialog.
                dismissProgressDialog();
                if (response.isOK()) {
                    if (response.getRstData() != null && response.getRstData().size() > 0) {
                        // Page 1 replaces the list so a reload does not duplicate rows; later
                        // pages append.
                        if (requestPage == 1) {
                            list_Datas.clear();
                        }
                        list_Datas.addAll(response.getRstData());
                        mAdapter.notifyDataSetChanged();
                        mHeaderAndFooterWrapper.notifyDataSetChanged();
                        // Back to Normal so the scroll listener will request the next page again.
                        RecyclerViewStateUtils.setFooterViewState(mRecyclerView, LoadingFooter.State.Normal);
                    } else {
                        // An empty page 1 clears stale rows; if nothing is left the empty panel
                        // shows, otherwise the empty page means every row is loaded.
                        if (requestPage == 1) {
                            list_Datas.clear();
                        }
                        if (list_Datas.size() == 0) showEmpty();
                        else showLoadComplete();
                    }
                } else {
                    // A server-reported failure shows its message and puts the retry footer up.
                    ToastUtil.showLongToast(response.getErrorMsg());
                    showLoadError();
                }
            }

        });

    }

    /**
     * Looks up personal records by the row's card number and certificate type. When at least one
     * comes back, the first one's getGrdaid opens ViewPersonalRecordActivity; when none does, a
     * dialog offers to create a record for that citizen.
     */
    private void GET_CITIZENBYIDTYPE(final ListMindSignCitzenBean bean) {
        showProgressDialog("加载中", null, null);
        String url = Contants.APIURL.GET_CITIZENBYIDTYPE.getUrl();
        url = url.replace("{IdentityNo}", bean.getCardNo()).replace("{TypeOfCertificate}", bean.getCardType());
        RequestEntity<String> request = new RequestEntity<>();
        OkHttpUtils.get().url(url).headers(request.getHeader()).build().execute(new JsonCallBack<ResponseEntity<ArrayList<PersonalRecord>>>() {
            @Override
            public void onError(Call call, Exception e, com.hacker.okhttputil.request.RequestCall requestCall) {
                dismissProgressDialog();
                ToastUtil.showLongToast("网络异常，请您稍后尝试");
            }

            @Override
            public void onResponse(ResponseEntity<ArrayList<PersonalRecord>> response, com.hacker.okhttputil.request.RequestCall call) {
                dismissProgressDialog();
                if (response.isOK()) {
                    if (response.getRstData() != null && !response.getRstData().isEmpty()) {
                        ViewPersonalRecordActivity.startActivity(IntentToSignActivity.this, response.getRstData().get(0).getGrdaid());
                    } else {
                        final NoticeDialog noticeDialog = new NoticeDialog(IntentToSignActivity.this);
                        noticeDialog.setTitleVisible(false);
                        // The prompt names the citizen and asks whether to build their personal
                        // record.
                        noticeDialog.setNoticeContent("用户 " + bean.getName()
                                + " 的个人档案不存在，是否为其建立个人档案？");
                        noticeDialog.setCancelButtonText("取消");
                        noticeDialog.setSubmitButtonText("确认");
                        noticeDialog
                                .setSubmitListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        // Prefills the new record from the row's name, card type,
                                        // card number and mobile; the two IdcardUtils values are
                                        // read back through getZjhm, so setZjhm must run before
                                        // them.
                                        PersonalRecord personalRecord = new PersonalRecord();
                                        personalRecord.setXm(bean.getName());
                                        personalRecord.setZjlx(bean.getCardType());
                                        personalRecord.setZjhm(bean.getCardNo());
                                        personalRecord.setSjhm(bean.getMobile());
                                        personalRecord.setXb(IdcardUtils.getGenderByIdCard(personalRecord.getZjhm()));
                                        personalRecord.setCsrq(IdcardUtils.getBirthByIdCard(personalRecord.getZjhm()));
                                        AddPersonalRecordActivity.startActivity(IntentToSignActivity.this,personalRecord);
                                        // The dialog closes only after the add screen has been
                                        // started.
                                        noticeDialog.dismiss();
                                    }
                                });
                        noticeDialog.showAtLocation(getWindow().getDecorView(),
                                Gravity.CENTER, 0, 0);
                    }
                } else {
                    // An error reply from the server shows its message and stays on this list.
                    ToastUtil.showShortToast(response.getErrorMsg());
                }
            }
        });
    }
}
