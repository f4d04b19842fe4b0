/*
 * Shows the archive entries of one class for one citizen, fetched by GET from a URL filled in with
 * the identity number, class and name. onCreate reads these three values from the arguments that
 * newInstance packs. onCreateView reuses a cached root view, sets up the adapter and starts a
 * load, and update() reloads when the pager asks. While loading, and when the result is empty, the
 * list is hidden behind an empty-state layout whose image and text tell the two cases apart.
 * Clicking an entry opens a web form, with contact data taken from the hosting
 * SpecialArchivesActivity.
 */
package com.ralbedor.healthservicedoctor.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hacker.okhttputil.OkHttpUtils;
import com.hacker.okhttputil.request.RequestCall;
import com.hechuan.mandala.healthservicedoctor.R;
import com.ralbedor.healthservicedoctor.activity.SpecialArchivesActivity;
import com.ralbedor.healthservicedoctor.activity.WebViewActivity;
import com.ralbedor.healthservicedoctor.adapter.BaseFragmentPagerAdapter;
import com.ralbedor.healthservicedoctor.adapter.SpecialArchivesAdapter;
import com.ralbedor.healthservicedoctor.bean.GetArchivesListByClassifBean;
import com.ralbedor.healthservicedoctor.comm.Contants;
import com.ralbedor.healthservicedoctor.http.JsonCallBack;
import com.ralbedor.healthservicedoctor.http.RequestEntity;
import com.ralbedor.healthservicedoctor.http.ResponseEntity;
import com.ralbedor.healthservicedoctor.utils.ToastUtil;
import com.ralbedor.healthservicedoctor.vo.ContactData;
import com.ralbedor.healthservicedoctor.webaction.GotoVisitHistoryAction;

import java.util.ArrayList;

import okhttp3.Call;

/**
 * @desc 专病Fragment
 */
public class SpecialArchivesFragment extends BaseFragment implements BaseFragmentPagerAdapter.UpdateAble {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private static final String ARG_PARAM3 = "param3";


    /**
     * Cleared and refilled only when a non-empty result arrives. An empty or failed load leaves
     * the earlier rows in place.
     */
    private ArrayList<GetArchivesListByClassifBean> mList = new ArrayList<>();

    private RecyclerView recyclerView;
    private View mainView;
    private ImageView iv_loading;
    private LinearLayout no_data_layout;
    private TextView tv_NoData;
    private SpecialArchivesAdapter adapter;

    /**
     * Filled from the arguments in onCreate and substituted into the request URL.
     */
    private String identityNo = "";
    private String Classif = "";
    private String name = "";

    public static SpecialArchivesFragment newInstance(String identityNo, String Classif, String name) {
        SpecialArchivesFragment fragment = new SpecialArchivesFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, identityNo);
        args.putString(ARG_PARAM2, Classif);
        args.putString(ARG_PARAM3, name);
        fragment.setArguments(args);
        return fragment;
    }

    public SpecialArchivesFragment() {
        // Required empty public constructor
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            identityNo = getArguments().getString(ARG_PARAM1);
            Classif = getArguments().getString(ARG_PARAM2);
            name = getArguments().getString(ARG_PARAM3);
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The root view is inflated once and kept across view recreations. Its child views are
        // looked up again on each call.
        if (mainView == null) {
            mainView = inflater.inflate(R.layout.fragment_special_archives, container, false);
        }

        no_data_layout = mainView.findViewById(R.id.empty_view_linear);
        iv_loading = mainView.findViewById(R.id.iv_empty);
        tv_NoData = mainView.findViewById(R.id.empty_view);

        //缓存的rootView需要判断是否已经被加过parent， 如果有parent需要从parent删除，要不然会发生这个rootview已经有parent的错误。
        ViewGroup parent = (ViewGroup) mainView.getParent();
        if (parent != null) {
            parent.removeView(mainView);
        }

        // A new adapter is set each time the view is created, so notifyDatas follows to load data
        // into it.
        initAdapter();

        notifyDatas();

        return mainView;
    }

    private void initAdapter() {

        recyclerView = mainView.findViewById(R.id.id_recyclerview);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(mLayoutManager);
        adapter = new SpecialArchivesAdapter(getActivity(), Classif);
        recyclerView.setAdapter(adapter);
        adapter.setRecyclerViewItemClick(new SpecialArchivesAdapter.RecyclerViewItemClick() {

            @Override
            public void onItemChildClick(GetArchivesListByClassifBean.ValueBean surveryBean) {

                GotoVisitHistoryAction action = new GotoVisitHistoryAction();
                // Assumes the host is SpecialArchivesActivity; any other host makes this cast
                // throw ClassCastException.
                ContactData contactData = ((SpecialArchivesActivity)getActivity()).getContactData();
                // Opens a web view titled "随访表单" at the entry's survey address, with "?act=goback"
                // and a GotoVisitHistoryAction.
                WebViewActivity.start(getActivity(), "随访表单",surveryBean.getSurveryWay(), "?act=goback", action, contactData);

            }

        });
    }

    /**
     * Called by the pager through UpdateAble, and reloads the list in the same way as the first
     * load.
     */
    @Override
    public void update() {
        notifyDatas();
    }

    public void notifyDatas() {
        // Shows the loading state first; the response or error callback replaces it.
        setLoadingOrEmptyView(true);
        GET_ARCHIVESLISTBYCLASSIF();

    }


    private void GET_ARCHIVESLISTBYCLASSIF() {

        RequestEntity requestEntity = new RequestEntity();

        // Each placeholder is replaced with the raw value, with no URL encoding, so a name
        // containing spaces or '&' goes into the URL as it is.
        String url = Contants.APIURL.GET_ARCHIVESLISTBYCLASSIF.getUrl().replace("{IdentityNo}", identityNo);
        url = url.replace("{Classif}", Classif);
        url = url.replace("{citizenName}", name);

        OkHttpUtils
                .get()
                .url(url)
                .headers(requestEntity.getHeader())
                .build()
                .execute(new JsonCallBack<ResponseEntity<ArrayList<GetArchivesListByClassifBean>>>() {
                    @Override
                    public void onError(Call call, Exception e, RequestCall requestCall) {
                        ToastUtil.showLongToast("服务器繁忙，请您稍后尝试。");

                        // On error the loading state is hidden and the list is shown, so any
                        // earlier rows stay visible instead of the loading image.
                        no_data_layout.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onResponse(ResponseEntity<ArrayList<GetArchivesListByClassifBean>> arrayListResponseEntity, RequestCall requestCall) {
                        // Any response first clears the loading state; the branches below may
                        // switch back to the empty view.
                        no_data_layout.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.VISIBLE);
                        if (arrayListResponseEntity.isOK()) {
                            if (arrayListResponseEntity.getRstData() != null && arrayListResponseEntity.getRstData().size() > 0) {
                                mList.clear();
                                mList.addAll(arrayListResponseEntity.getRstData());
                                if (mList.size() == 0) {
                                    setLoadingOrEmptyView(false);
                                } else {
                                    if (adapter != null) {
                                        adapter.updateDatas(mList);
                                        adapter.notifyDataSetChanged();
                                    }
                                }
                            } else {
                                // A null or empty result shows the error image with the
                                // empty_special_archives text.
                                setLoadingOrEmptyView(false);
                            }

                        } else {
                            // When the response is not OK, only the error message is shown; the
                            // list stays visible with its previous rows.
                            ToastUtil.showLongToast(arrayListResponseEntity.getErrorMsg());
                        }

                    }

                });

    }

    /**
     * Both branches hide the list and show the empty layout. true picks the loading image and
     * text, false the empty-result image and text.
     */
    private void setLoadingOrEmptyView(boolean flag) {
        if (flag) {
            recyclerView.setVisibility(View.GONE);
            no_data_layout.setVisibility(View.VISIBLE);
            iv_loading.setImageResource(R.drawable.img_loading);
            tv_NoData.setText(R.string.empty_loading);
        } else {
            recyclerView.setVisibility(View.GONE);
            no_data_layout.setVisibility(View.VISIBLE);
            iv_loading.setImageResource(R.drawable.empty_error);
            tv_NoData.setText(R.string.empty_special_archives);
        }
    }

}
