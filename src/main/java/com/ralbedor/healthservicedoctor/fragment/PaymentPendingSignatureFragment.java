/*
 * Shows a paged list of sign orders fetched from the pay-list endpoint, loading the first page
 * once the fragment becomes visible to the user and further pages as the list is scrolled to its
 * end. Both paths go through getPaggingcompleteSignUnpaidList, which works out the page index from
 * how many rows datasList already holds, appends the returned rows and sets the footer state. The
 * flags isFirstPageLoading and isLoadFinish are shared by these paths: the first stops a second
 * first-page request from starting while one is pending, the second stops paging once a short page
 * arrives, or an empty one after rows exist. onCreateView must have run before any request, since
 * the request reads userInfo and the callbacks use the adapters and recyclerview set up there.
 */
package com.ralbedor.healthservicedoctor.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.hacker.okhttputil.OkHttpUtils;
import com.hacker.okhttputil.request.RequestCall;
import com.hechuan.mandala.healthservicedoctor.R;
import com.ralbedor.healthservicedoctor.activity.doctorsign.OrderInformationActivity;
import com.ralbedor.healthservicedoctor.adapter.PaymentPendingSignatureAdapter;
import com.ralbedor.healthservicedoctor.comm.Contants;
import com.ralbedor.healthservicedoctor.comm.UserSession;
import com.ralbedor.healthservicedoctor.http.JsonCallBack;
import com.ralbedor.healthservicedoctor.http.RequestEntity;
import com.ralbedor.healthservicedoctor.http.ResponseEntity;
import com.ralbedor.healthservicedoctor.recyclerviewloadmore.EndlessRecyclerOnScrollListener;
import com.ralbedor.healthservicedoctor.recyclerviewloadmore.HeaderAndFooterRecyclerViewAdapter;
import com.ralbedor.healthservicedoctor.recyclerviewloadmore.LoadingFooter;
import com.ralbedor.healthservicedoctor.recyclerviewloadmore.RecyclerViewStateUtils;
import com.ralbedor.healthservicedoctor.utils.DensityUtil;
import com.ralbedor.healthservicedoctor.utils.ToastUtil;
import com.ralbedor.healthservicedoctor.vo.GetPaggingWaitSignCitizenParams;
import com.ralbedor.healthservicedoctor.vo.UserInfo;
import com.ralbedor.healthservicedoctor.vo.doctorsign.SignOrderBean;
import com.ralbedor.healthservicedoctor.widget.recycleviewitemdivider.RecycleViewDivider;

import java.util.ArrayList;

import okhttp3.Call;

public class PaymentPendingSignatureFragment extends BaseFragment {

    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;
    /**
     * Page size sent with each request, and also the threshold: a page with fewer rows than this
     * is taken as the last one.
     */
    private static final int REQUEST_COUNT = 10;
    private static final String TAG = "PaymentPending";
    PaymentPendingSignatureAdapter paymentPendingAdapter;
    /**
     * Rows fetched so far, handed to the adapter. Its size also sets the next page index, so rows
     * are only ever appended here.
     */
    private ArrayList<SignOrderBean>  datasList = new ArrayList<SignOrderBean>();

    private HeaderAndFooterRecyclerViewAdapter mHeaderAndFooterWrapper;
    private UserInfo userInfo;
    private int curPosition = -1;

    /**
     * The arguments bundle is empty; all request inputs come from UserSession in onCreateView.
     */
    public static PaymentPendingSignatureFragment newInstance() {
        PaymentPendingSignatureFragment fragment = new PaymentPendingSignatureFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_contract_to_be_audited, container, false);
        ButterKnife.bind(this, view);
        // Hospital, doctor and group ids for every request are read from this object, so requests
        // need onCreateView to have run.
        userInfo = UserSession.getInstance().getUserInfo();
        initAdapter();
        return view;
    }

    private void initAdapter() {
        recyclerview.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Vertical divider 6dp high in light gray, not drawn after the last row.
        RecycleViewDivider recycleViewDivider = new RecycleViewDivider(LinearLayoutManager.VERTICAL, DensityUtil.dip2px(getActivity(), 6f), getResources().getColor(R.color.color_gray_eeeeee));
        recycleViewDivider.setDrawLastLine(false);
        recyclerview.addItemDecoration(recycleViewDivider);

        paymentPendingAdapter = new PaymentPendingSignatureAdapter(getActivity(), datasList);
        // A details click opens OrderInformationActivity with the order's two ids and false.
        paymentPendingAdapter.setiPaymentPendingSignatureInterface(new PaymentPendingSignatureAdapter.IPaymentPendingSignatureInterface() {
            @Override
            public void tvViewDetailsClick(final SignOrderBean bean) {
                //查看详情
                OrderInformationActivity.start(getActivity(), bean.getSIGNLSH(),bean.getT_SP_TID(),false);
            }
        });
        // The RecyclerView shows the wrapper, not the inner adapter, so both are notified when
        // rows change.
        mHeaderAndFooterWrapper = new HeaderAndFooterRecyclerViewAdapter(paymentPendingAdapter);
        recyclerview.setAdapter(mHeaderAndFooterWrapper);
        recyclerview.addOnScrollListener(mOnScrollListener);
    }

    /**
     * Fetches one page. showLoading is true only for the first-page load, and it also decides
     * whether the progress dialog is dismissed and isFirstPageLoading is cleared.
     */
    private void getPaggingcompleteSignUnpaidList(final boolean showLoading) {

        if (showLoading) {
            showProgressDialog("处理中", null, null);
        }
        GetPaggingWaitSignCitizenParams getPaggingcompleteSignUnpaidListParams = new GetPaggingWaitSignCitizenParams();
        getPaggingcompleteSignUnpaidListParams.setHospitalId(userInfo.getOrgId());
        getPaggingcompleteSignUnpaidListParams.setHospitalName(userInfo.getOrgName());
        getPaggingcompleteSignUnpaidListParams.setPageSize(REQUEST_COUNT);
        getPaggingcompleteSignUnpaidListParams.setDoctorId(userInfo.getId());
        // The group id comes from the user's first group only. With a null or empty group list the
        // field is left unset.
        if(userInfo.getGroups()!=null && userInfo.getGroups().size()>0){
            getPaggingcompleteSignUnpaidListParams.setGroupId(userInfo.getGroups().get(0).getId());
        }
        // Page index by integer division: 0 rows gives page 1, 10 rows gives 2, 20 rows gives 3.
        getPaggingcompleteSignUnpaidListParams.setPageIndex(((datasList.size() / REQUEST_COUNT) + 1));
        RequestEntity<GetPaggingWaitSignCitizenParams> requestEntity = new RequestEntity<>();
        requestEntity.setReqData(getPaggingcompleteSignUnpaidListParams);

        OkHttpUtils
                .postString()
                .url(Contants.APIURL.POST_QUERYPAYALLLIST.getUrl())
                .headers(requestEntity.getHeader())
                .content(requestEntity.getBody())
                .build()
                .execute(new JsonCallBack<ResponseEntity<ArrayList<SignOrderBean>>>() {
                    @Override
                    public void onError(Call call, Exception e, RequestCall requestCall) {
                        // Clearing the first-page flag lets a later visibility change try the
                        // first page again.
                        if (showLoading) {
                            isFirstPageLoading = false;
                            dismissProgressDialog();
                        }
                        ToastUtil.showLongToast("服务器繁忙，请您稍后尝试。");
                        // The footer switches to the network-error state with mFooterClick, so a
                        // tap on it retries through requestData.
                        showLoadError();
                    }

                    @Override
                    public void onResponse(ResponseEntity<ArrayList<SignOrderBean>> signBeanInfoResponseEntity, RequestCall requestCall) {
                        if (showLoading) {
                            isFirstPageLoading = false;
                            dismissProgressDialog();
                        }
                        if (signBeanInfoResponseEntity.isOK()) {
                            if (signBeanInfoResponseEntity.getRstData() != null && signBeanInfoResponseEntity.getRstData().size() > 0) {
                                datasList.addAll(signBeanInfoResponseEntity.getRstData());
                                paymentPendingAdapter.notifyDataSetChanged();
                                mHeaderAndFooterWrapper.notifyDataSetChanged();
                                // For example, 7 rows against a page size of 10 ends paging:
                                // isLoadFinish blocks further scroll loads and the footer shows
                                // TheEnd.
                                if (signBeanInfoResponseEntity.getRstData().size() < REQUEST_COUNT) {
                                    isLoadFinish = true;
                                    RecyclerViewStateUtils.setFooterViewState(recyclerview, LoadingFooter.State.TheEnd);
                                } else {
                                    RecyclerViewStateUtils.setFooterViewState(recyclerview, LoadingFooter.State.Normal);
                                }
                            } else {
                                ToastUtil.showLongToast("未查询到数据");
                                // An empty page ends paging only when rows already exist. With no
                                // rows, isLoadFinish stays false and the footer is left unchanged,
                                // so the next visibility change can retry.
                                if (datasList.size() != 0) {
                                    showLoadComplete();
                                }
                            }
                        } else {
                            ToastUtil.showLongToast(signBeanInfoResponseEntity.getErrorMsg());
                            showLoadError();
                        }
                    }
                });
    }




    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        //加载数据
        if (isVisibleToUser && datasList.size() == 0 && !isFirstPageLoading) {
            isFirstPageLoading = true;
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    getPaggingcompleteSignUnpaidList(true);//如果调用到这个说明视图对用户可见
                }
            }, 500);
        }

    }


    /**
     * Called when scrolling reaches the end. It sends no request while the footer shows Loading (a
     * page is in flight) or TheEnd, or once isLoadFinish is set.
     */
    private EndlessRecyclerOnScrollListener mOnScrollListener = new EndlessRecyclerOnScrollListener() {
        @Override
        public void onLoadNextPage(View view) {
            super.onLoadNextPage(view);
            LoadingFooter.State state = RecyclerViewStateUtils.getFooterViewState(recyclerview);
            if (state == LoadingFooter.State.Loading) {
                Log.d(TAG, "the state is Loading, just wait..");
                return;
            }
            if (state == LoadingFooter.State.TheEnd) {
                Log.d(TAG, "the state is Complete.");
                return;
            }
            if (isLoadFinish) {
                return;
            }

            requestData();
        }
    };

    /**
     * The footer is set to Loading at once, which makes further scroll events wait. The page is
     * then requested 500 ms later without a progress dialog.
     */
    private void requestData() {
        showLoadMore();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                getPaggingcompleteSignUnpaidList(false);
            }
        }, 500);
    }

    /**
     * Set once a short page, or an empty page after rows exist, ends paging. Nothing in this class
     * resets it.
     */
    private boolean isLoadFinish = false;

    /**
     * True while the first page requested on becoming visible is still outstanding.
     */
    private boolean isFirstPageLoading = false;

    private void showLoadMore() {
        RecyclerViewStateUtils.setFooterViewState(getActivity(), recyclerview, REQUEST_COUNT, LoadingFooter.State.Loading, null);
    }

    private void showLoadComplete() {
        isLoadFinish = true;
        ToastUtil.showLongToast("没有更多数据了");
        RecyclerViewStateUtils.setFooterViewState(getActivity(), recyclerview, REQUEST_COUNT, LoadingFooter.State.TheEnd, null);
    }

    private void showLoadError() {
        // Shows the error footer and attaches mFooterClick, so a tap on it calls requestData
        // again.
        RecyclerViewStateUtils.setFooterViewState(getActivity(), recyclerview, REQUEST_COUNT, LoadingFooter.State.NetWorkError, mFooterClick);
    }


    private View.OnClickListener mFooterClick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            requestData();
        }
    };


    public static final String ACTION_REMOVE_RECORD_PAY = "com.ralbedor.adapter.action.REMOVE_RECORD_PAY";

}
