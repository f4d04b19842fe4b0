/*
 * Shows a doctor's signing overview as a list with one row per entry of the sign-statistics
 * response; each row has count texts, three progress bars and a horizontal pager of bar-chart
 * pages. onCreate binds views, attaches the list adapter and then calls GetSignStatistics. Its
 * success callback fills getSignStatisticsBeans and the parallel fragmentsList, raises the three
 * maxima and calls notifyDataSetChanged. convert then reads those shared fields to scale the bars
 * and attach a pager per row. fragmentsList must hold one page list per row, at the same index,
 * because convert looks pages up by row position.
 */
package com.ralbedor.healthservicedoctor.activity.doctorsign;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.hacker.okhttputil.OkHttpUtils;
import com.hacker.okhttputil.request.RequestCall;
import com.hechuan.mandala.healthservicedoctor.R;
import com.ralbedor.healthservicedoctor.activity.BaseCompatActivity;
import com.ralbedor.healthservicedoctor.comm.Contants;
import com.ralbedor.healthservicedoctor.comm.UserSession;
import com.ralbedor.healthservicedoctor.fragment.BarChartFrag;
import com.ralbedor.healthservicedoctor.http.JsonCallBack;
import com.ralbedor.healthservicedoctor.http.RequestEntity;
import com.ralbedor.healthservicedoctor.http.ResponseEntity;
import com.ralbedor.healthservicedoctor.recyclerviewbaseadapter.CommonAdapter;
import com.ralbedor.healthservicedoctor.recyclerviewbaseadapter.ViewHolder;
import com.ralbedor.healthservicedoctor.utils.DensityUtil;
import com.ralbedor.healthservicedoctor.utils.ToastUtil;
import com.ralbedor.healthservicedoctor.vo.GetSignRateStatisticsParams;
import com.ralbedor.healthservicedoctor.vo.GetSignStatistics2Bean;
import com.ralbedor.healthservicedoctor.vo.GetSignStatisticsBean;
import com.ralbedor.healthservicedoctor.vo.UserInfo;
import com.ralbedor.healthservicedoctor.widget.CustomTransformer;
import com.ralbedor.healthservicedoctor.widget.ZoomOutPageTransformer;
import com.ralbedor.healthservicedoctor.widget.recycleviewitemdivider.RecycleViewDivider;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class OverviewSignActivity extends BaseCompatActivity {

    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;
    @BindView(R.id.tv_people_sign_total)
    TextView tvPeopleSignTotal;

    /**
     * Page lists for the row pagers, indexed like getSignStatisticsBeans; they are rebuilt
     * together in the success callback so both lists stay the same length.
     */
    private List<List<Fragment>> fragmentsList = new ArrayList<>();
    private List<GetSignStatisticsBean> getSignStatisticsBeans = new ArrayList<>();
    /**
     * The three maxima only ever grow, in the response callback, and convert divides by the
     * largest of them to scale every row's bars.
     */
    private double signPeopleMaxNum = 0;
    private double signFamilyMaxNum = 0;
    private double signTotalMaxNum = 0;
    private String signTotalNum="0";

    private CommonAdapter adapter;

    /**
     * Read again in onCreate, right before the request, so the request uses the session's user at
     * creation time.
     */
    private UserInfo userInfo = UserSession.getInstance().getUserInfo();

    /**
     * With FLAG_ACTIVITY_SINGLE_TOP, starting this screen while it is already on top reuses that
     * instance instead of stacking a second one.
     */
    public static void start(Activity from) {
        Intent intent = new Intent(from, OverviewSignActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        from.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_overview_sign);
        // Binding must come before setToolBar and initAdapter, which use the bound toolbar and
        // recyclerview fields.
        ButterKnife.bind(this);
        setToolBar(R.id.toolbar, true);
        toolbarTitle.setText("签约概览");
        // The adapter is attached before the request so that notifyDataSetChanged in the callback
        // has a list to refresh.
        initAdapter();
        userInfo = UserSession.getInstance().getUserInfo();
        GetSignStatistics(userInfo);
    }

    private void initAdapter() {
        recyclerview.setLayoutManager(new LinearLayoutManager(this));
        recyclerview.addItemDecoration(new RecycleViewDivider(
                LinearLayoutManager.VERTICAL, DensityUtil.dip2px(this, 8), getResources().getColor(R.color.color_gray_e5e5e5)
        ));
        // The adapter wraps getSignStatisticsBeans itself, not a copy, so clearing and refilling
        // that list in the callback and then notifying is what updates the rows.
        adapter = new CommonAdapter<GetSignStatisticsBean>(this, R.layout.listitem_overview, getSignStatisticsBeans) {
            @Override
            protected void convert(ViewHolder holder, final GetSignStatisticsBean item, int position) {
                final ViewPager viewPager = holder.getView(R.id.ad_viewpager);
                // each pager in the list needs its own id for the fragment manager
                final int newId = position + 1;
                viewPager.setId(newId);
                holder.setText(R.id.tv_doctor_group, item.getGroupName());
                ProgressBar peopleProgressBar = holder.getView(R.id.new_people_progress);
                ProgressBar familyProgressBar = holder.getView(R.id.new_family_progress);
                ProgressBar totalProgressBar = holder.getView(R.id.new_total_progress);
                // One common scale for all three bars: the largest of the three maxima maps to 90.
                // Example: people count 30 with maxnum 60 gives (30 / 60) * 90 = 45.
                double maxnum = signPeopleMaxNum;
                if (signFamilyMaxNum > maxnum) {
                    maxnum = signFamilyMaxNum;
                }
                if (signTotalMaxNum>maxnum){
                    maxnum = signTotalMaxNum;
                }
                // With a null or empty signCount, the count texts and the people/family bars are
                // cleared in this bind.
                holder.setText(R.id.tv_new_people_sign, "");
                holder.setText(R.id.tv_new_family_sign, "");
                holder.setText(R.id.tv_new_total_sign, "");
                peopleProgressBar.setProgress(0);
                familyProgressBar.setProgress(0);
                if (item.getSignCount() == null ) {
                } else {
                    if (item.getSignCount().size() > 0){
                        holder.setText(R.id.tv_new_people_sign, item.getSignCount().get(0).get个人签约人数() + "");
                        holder.setText(R.id.tv_new_family_sign, item.getSignCount().get(0).get家庭签约户数() + "");
                        holder.setText(R.id.tv_new_total_sign, item.getTotalSignCount());
                        // A zero maxnum would divide by zero, so the bars stay at 0 then.
                        if (maxnum != 0) {
                            peopleProgressBar.setProgress((int) (((item.getSignCount().get(0).get个人签约人数()) / maxnum) * 90));
                            familyProgressBar.setProgress((int) (((item.getSignCount().get(0).get家庭签约户数()) / maxnum) * 90));
                        } else {
                            peopleProgressBar.setProgress(0);
                            familyProgressBar.setProgress(0);
                        }
                    }
                }
                // getTotalSignCount is a string; if it does not parse, i stays 0 and the total bar
                // shows 0. With maxnum 200 and a total of "50", the bar is (50 * 90) / 200 = 22.
                if (signTotalMaxNum!=0){
                    double i = 0;
                    try {
                        i = Double.parseDouble(item.getTotalSignCount());
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    totalProgressBar.setProgress((int) ((i *90) / maxnum));
                }else {
                    totalProgressBar.setProgress(0);
                }

                if (fragmentsList.size() > 0) {
                    // The pager adapter is attached when the view has none, or has one holding
                    // another row's pages.
                    if (viewPager.getAdapter() == null || ((CustomPagerAdapter) viewPager.getAdapter()).mFragments != fragmentsList.get(position)) {
                        CustomPagerAdapter adapter = new CustomPagerAdapter(getSupportFragmentManager(), fragmentsList.get(position));
                        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            viewPager.setPageTransformer(false, new CustomTransformer(OverviewSignActivity.this));
                        } else {
                            viewPager.setPageTransformer(false, new ZoomOutPageTransformer());
                        }
                        viewPager.setAdapter(adapter);
                        // Keeps up to five pages on each side of the current one alive, so row
                        // pagers with only a few chart pages do not recreate fragments while
                        // swiping.
                        viewPager.setOffscreenPageLimit(5);

                        if (fragmentsList.get(position).size() > 0) {
                            // switch pages once so the transformer is applied to the first page
                            viewPager.setCurrentItem(1);
                            // The 1 ms post runs after the current bind has finished, returning
                            // the pager to its first page after the switch to page 1.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    viewPager.setCurrentItem(0);
                                }
                            },1);


                        }
                    }
                }
            }
        };
        recyclerview.setAdapter(adapter);
    }


    /**
     * Does nothing when the user has no groups; otherwise it sends an authenticated request built
     * from the org id, the first group's id and the doctor's user id. A progress dialog stays up
     * until either callback dismisses it.
     */
    private void GetSignStatistics(UserInfo userInfo) {
        if (userInfo.getGroups().size() == 0) {
            return;
        }
        showProgressDialog("处理中", null, null);
        GetSignRateStatisticsParams getSignRateStatisticsParams = new GetSignRateStatisticsParams();
        getSignRateStatisticsParams.setOrgId(userInfo.getOrgId());
        getSignRateStatisticsParams.setGroudId(userInfo.getGroups().get(0).getId());
        getSignRateStatisticsParams.setDoctorUserId(userInfo.getId());
        RequestEntity requestEntity = new RequestEntity<GetSignRateStatisticsParams>();
        requestEntity.setAuthen(true);
        requestEntity.setReqData(getSignRateStatisticsParams);
        OkHttpUtils.postString().url(Contants.APIURL.POST_GETSIGNSTATISTICS.getUrl())
                .headers(requestEntity.getHeader()).content(requestEntity.getBody()).build()
                .execute(new JsonCallBack<ResponseEntity<GetSignStatistics2Bean>>() {
                    @Override
                    public void onError(Call call, Exception e, RequestCall requestCall) {
                        dismissProgressDialog();
                        ToastUtil.showLongToast("服务器繁忙，请您稍后尝试。");
                    }

                    @Override
                    public void onResponse(ResponseEntity<GetSignStatistics2Bean> responseEntity, RequestCall requestCall) {
                        dismissProgressDialog();
                        // On a failed result the previous rows, pages and maxima are left
                        // unchanged and only the error message is shown.
                        if (responseEntity.isOK()) {
                            getSignStatisticsBeans.clear();
                            getSignStatisticsBeans.addAll(responseEntity.getRstData().getSignStatisticsViewModelList());
                            // Cleared together with the row list so the page lists are rebuilt in
                            // the same order as the rows.
                            fragmentsList.clear();
                            signTotalNum = responseEntity.getRstData().getNumberOfCurrDoctorSignWork();
                            tvPeopleSignTotal.setText(signTotalNum);
                            for (GetSignStatisticsBean getSignStatisticsBean : getSignStatisticsBeans) {
                                // one chart page per pair of sign rates, a trailing odd one gets its own page
                                List<Fragment> chartPages = new ArrayList<>();
                                // Pairs sign rates into chart pages. With 2 rates: i=1 gives page
                                // (0,1). With 3: i=1 gives (0,1) and the last, even index 2 gives
                                // a single page (2). With 4: (0,1) and then (2,3) at i=3. No rates
                                // gives no pages.
                                for (int i = 0; i < getSignStatisticsBean.getSignRate().size(); i++) {
                                    // The first pair is inserted at index 0; every later page is
                                    // appended. When there are exactly 2 rates this branch handles
                                    // index 1 before the last-index check is reached.
                                    if (i == 1) {
                                        List beans = new ArrayList<>();
                                        beans.add(getSignStatisticsBean.getSignRate().get(i - 1));
                                        beans.add(getSignStatisticsBean.getSignRate().get(i));
                                        chartPages.add(0, BarChartFrag.newInstance(beans));
                                    } else if (i == getSignStatisticsBean.getSignRate().size() - 1) {
                                        if (i % 2 == 1) {
                                            List beans = new ArrayList<>();
                                            beans.add(getSignStatisticsBean.getSignRate().get(i - 1));
                                            beans.add(getSignStatisticsBean.getSignRate().get(i));
                                            chartPages.add(BarChartFrag.newInstance(beans));
                                        } else {
                                            List beans = new ArrayList<>();
                                            beans.add(getSignStatisticsBean.getSignRate().get(i));
                                            chartPages.add(BarChartFrag.newInstance(beans));
                                        }

                                    } else {
                                        // Middle indexes add a page only at odd i, covering (i-1,
                                        // i); even indexes wait for the next one.
                                        if (i % 2 == 1) {
                                            List beans = new ArrayList<>();
                                            beans.add(getSignStatisticsBean.getSignRate().get(i - 1));
                                            beans.add(getSignStatisticsBean.getSignRate().get(i));
                                            chartPages.add(BarChartFrag.newInstance(beans));
                                        }

                                    }
                                }
                                fragmentsList.add(chartPages);
                                // Only the first signCount entry takes part in the people and
                                // family maxima, matching what convert shows for each row.
                                if (getSignStatisticsBean.getSignCount().size() > 0) {
                                    if (getSignStatisticsBean.getSignCount().get(0).get个人签约人数() > signPeopleMaxNum) {
                                        signPeopleMaxNum = getSignStatisticsBean.getSignCount().get(0).get个人签约人数();
                                    }
                                    if (getSignStatisticsBean.getSignCount().get(0).get家庭签约户数() > signFamilyMaxNum) {
                                        signFamilyMaxNum = getSignStatisticsBean.getSignCount().get(0).get家庭签约户数();
                                    }
                                }
                                // A total that does not parse is skipped for the maximum, and the
                                // loop carries on with the next row.
                                try {
                                    double i = Double.parseDouble(getSignStatisticsBean.getTotalSignCount());
                                    if (i > signTotalMaxNum) {
                                        signTotalMaxNum = i;
                                    }
                                }catch (Exception e){
                                    e.printStackTrace();
                                }

                            }
                            // Rebinding runs convert for every row with the new maxima and page
                            // lists.
                            adapter.notifyDataSetChanged();
                        } else {
                            ToastUtil.showLongToast(responseEntity.getErrorMsg());
                        }
                    }
                });
    }


    /**
     * Feeds one row's chart fragments to its pager; the list is held by reference, and convert
     * compares it with the current row's list to decide whether to attach a new adapter.
     */
    public class CustomPagerAdapter extends FragmentStatePagerAdapter {

        private List<Fragment> mFragments;

        public CustomPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
            super(fm);
            mFragments = fragments;
            // Commits an empty transaction on the given manager, allowing state loss, before the
            // adapter is used.
            fm.beginTransaction().commitAllowingStateLoss();
        }

        @Override
        public Fragment getItem(int position) {
            return mFragments.get(position);
        }

        @Override
        public int getCount() {
            return mFragments.size();
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            // Returning POSITION_NONE makes the pager drop and recreate every page on each data
            // change instead of keeping existing fragments.
            return POSITION_NONE;
        }
    }
}
