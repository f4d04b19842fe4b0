/*
 * Builds the doctor's home tab: a statistics banner pager, a care-team card, monthly signing
 * counts and a grid of feature tiles that open other screens. onActivityCreated wires everything
 * once, in an order where the placeholder chart fragment and the module list are filled before the
 * pager and grid adapters that read them. Data flows from the cached session user, or from a
 * user-info fetch that retries every 5 seconds on error, into three refreshers: the team card, the
 * rate charts and the count labels. The rate reply rewrites the fragment list shared with
 * CustomPagerAdapter and then rebuilds the dot indicator to match its size.
 */
package com.ralbedor.healthservicedoctor.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.hacker.okhttputil.OkHttpUtils;
import com.hacker.okhttputil.request.RequestCall;
import com.hechuan.mandala.healthservicedoctor.R;
import com.ralbedor.healthservicedoctor.activity.IntentToSignActivity;
import com.ralbedor.healthservicedoctor.activity.MyApplication;
import com.ralbedor.healthservicedoctor.activity.appointment.AppointmentHospitalListActivity;
import com.ralbedor.healthservicedoctor.activity.choose_contact.ChoosePeopleNewActivity;
import com.ralbedor.healthservicedoctor.activity.doctorsign.DoctorSignManageActivity;
import com.ralbedor.healthservicedoctor.activity.doctorsign.FamilyDoctorSignContactActivity;
import com.ralbedor.healthservicedoctor.activity.record_manage.RecordManageActivity;
import com.ralbedor.healthservicedoctor.comm.Contants;
import com.ralbedor.healthservicedoctor.comm.UserSession;
import com.ralbedor.healthservicedoctor.http.JsonCallBack;
import com.ralbedor.healthservicedoctor.http.RequestEntity;
import com.ralbedor.healthservicedoctor.http.ResponseEntity;
import com.ralbedor.healthservicedoctor.recyclerviewbaseadapter.CommonAdapter;
import com.ralbedor.healthservicedoctor.recyclerviewbaseadapter.MultiItemTypeAdapter;
import com.ralbedor.healthservicedoctor.recyclerviewbaseadapter.ViewHolder;
import com.ralbedor.healthservicedoctor.recyclerviewpagerlayout.PagerGridLayoutManager;
import com.ralbedor.healthservicedoctor.utils.DateUtil;
import com.ralbedor.healthservicedoctor.utils.DensityUtil;
import com.ralbedor.healthservicedoctor.utils.ToastUtil;
import com.ralbedor.healthservicedoctor.vo.GetSignCountStatistics;
import com.ralbedor.healthservicedoctor.vo.GetSignRateStatistics;
import com.ralbedor.healthservicedoctor.vo.GetSignRateStatisticsParams;
import com.ralbedor.healthservicedoctor.vo.ModuleData;
import com.ralbedor.healthservicedoctor.vo.UserGroupInfo;
import com.ralbedor.healthservicedoctor.vo.UserInfo;
import com.ralbedor.healthservicedoctor.widget.MoveRecyleView;
import com.netease.nim.demo.main.fragment.MainTabFragment;
import com.netease.nim.uikit.common.ui.imageview.HeadImageView;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.uinfo.UserService;
import com.netease.nimlib.sdk.uinfo.constant.UserInfoFieldEnum;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/**
 * 主页面
 */
public class MergedHomeFragment extends MainTabFragment {
    private static final String ARG_PARAM1 = "param1";
    private String mParam1;
    private static final String ARG_PARAM2 = "param2";
    private String mParam2;

    /**
     * Feature tiles shown in the grid; filled once by initModuleData, wrapped by the adapter, and
     * indexed by click position, so tile order here is the order on screen.
     */
    private List<ModuleData> moduleDataList = new ArrayList<>();
    /**
     * Index of the dot currently drawn as selected; setOvalLayout clamps it when the page count
     * shrinks, and onPageSelected moves it.
     */
    private int oldPosition = 0;
    /**
     * Non-null only while a user-info fetch is in flight; both callbacks reset it, and onInitDatas
     * checks it so a second fetch is not started on top of a running one.
     */
    private RequestCall requestCall = null;
    /**
     * Handler and runnable that re-run makeUserInfo after a failed fetch; they are replaced on
     * each onInitDatas call without user info and cleared in onDestroy.
     */
    private Handler handler = null;
    private Runnable runnable = null;
    /**
     * One static formatter shared by every instance, used to send month bounds as yyyy-MM-dd
     * strings.
     */
    private static SimpleDateFormat sf_yyyyMMdd = new SimpleDateFormat("yyyy-MM-dd");
    private CustomPagerAdapter customPagerAdapter;
    private int screenWidth;
    @BindView(R.id.ll_doctor1)
    LinearLayout llDoctor1;
    @BindView(R.id.iv_doc_head1)
    HeadImageView ivDocHead1;
    @BindView(R.id.tv_doc_name1)
    TextView tvDocName1;
    @BindView(R.id.tv_doc_role1)
    TextView tvDocRole1;
    @BindView(R.id.ll_doctor2)
    LinearLayout llDoctor2;
    @BindView(R.id.iv_doc_head2)
    HeadImageView ivDocHead2;
    @BindView(R.id.tv_doc_name2)
    TextView tvDocName2;
    @BindView(R.id.tv_doc_role2)
    TextView tvDocRole2;
    @BindView(R.id.ll_doctor3)
    LinearLayout llDoctor3;
    @BindView(R.id.iv_doc_head3)
    HeadImageView ivDocHead3;
    @BindView(R.id.tv_doc_name3)
    TextView tvDocName3;
    @BindView(R.id.tv_doc_role3)
    TextView tvDocRole3;
    @BindView(R.id.tv_loadAll)
    TextView tvLoadAll;
    @BindView(R.id.ll_sign_hope)
    LinearLayout llSignHope;
    @BindView(R.id.banner_view)
    LinearLayout bannerView;
    @BindView(R.id.ad_viewpager)
    ViewPager adViewpager;

    @BindView(R.id.ad_points)
    LinearLayout adPoints;
    @BindView(R.id.ll_sign_manage)
    LinearLayout llSignManage;
    @BindView(R.id.tv_person)
    TextView tvPerson;
    @BindView(R.id.tv_family)
    TextView tvFamily;
    @BindView(R.id.tv_doc_name)
    TextView tvDocName;
    private CommonAdapter adapter;

    @BindView(R.id.recyclerview)
    MoveRecyleView mRecyclerView;
    /**
     * Page fragments for the banner; the same list object is handed to CustomPagerAdapter, so
     * clearing or adding here changes what the pager shows after notifyDataSetChanged.
     */
    private List<Fragment> fragments = new ArrayList<>();

    public MergedHomeFragment() {

    }

    /**
     * Stores the two strings in the argument bundle so onCreate can read them back, including
     * after the system recreates the fragment.
     */
    public static MergedHomeFragment newInstance(String param1, String param2) {
        MergedHomeFragment fragment = new MergedHomeFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    protected void onInit() {
        // Binds the annotated views to this fragment's root view; until this runs those fields are
        // null, which setUserVisibleHint relies on.
        ButterKnife.bind(this, getView());
    }

    @Override
    public void onResume() {
        super.onResume();
        //获取签约统计数据
        UserInfo userInfo = UserSession.getInstance().getUserInfo();
        if (null != userInfo) {
            // Counts are refreshed on every resume, so returning from a signing screen shows the
            // current month's numbers; with no cached user this does nothing and onInitDatas
            // fetches instead.
            GetSignCountStatistics(userInfo);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Must run before setPagerView so the pager starts with one zero-valued chart page instead
        // of an empty adapter.
        initRateStatistics();//初始化签约统计图标 给定初始值
        onCurrent();
        onInitDatas();
        setScreenWidthAndHeightAdaptation();//设置轮播图的宽高适配
        setPagerView();//添加轮播图
        // Fills moduleDataList before initModuleAdapter wraps it; reversing these two would leave
        // the grid empty until a later notify.
        initModuleData();//获取功能列表的功能
        initModuleAdapter();//wedgit 加载功能列表
        setViewClick();//设置按钮的点击事件
    }

    /**
     * 重写setUserVisibleHint函数来确定用户当前可见/不可见状态，
     * 在里面调用刷新函数 每次该fragment可见的时候都会请求一次网络获取最新数据。
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // llDoctor1 is non-null only once views are bound, so a visibility hint that arrives
        // before the view exists does not touch the layout.
        if (isVisibleToUser && llDoctor1 != null) {
            onInitDatas();
        }
        super.setUserVisibleHint(isVisibleToUser);
    }

    /**
     * 初始化数据
     */
    public void onInitDatas() {
        // With a cached user all three refreshers run at once; otherwise the user is fetched first
        // and makeUserInfo's success path runs the same three steps.
        final UserInfo userInfo = UserSession.getInstance().getUserInfo();
        if (null != userInfo) {
            //1.显示团队图片信息等
            updataGroupInfoView(userInfo);
            //2.获取签约率统计数据
            GetSignRateStatistics(userInfo);
            //3.获取签约统计数据
            GetSignCountStatistics(userInfo);
        } else {
            // No user info is available yet, so it is fetched from the server. On error, the
            // runnable reschedules the fetch every 5 seconds; a retry still waiting is dropped
            // first, so only one chain of retries runs.
            if (handler != null) {
                handler.removeCallbacks(runnable);
            }
            handler = new Handler();
            runnable = new Runnable() {
                @Override
                public void run() {
                    makeUserInfo();
                }
            };
            // A fetch already in flight is left to finish; its reply will refresh the screen, so
            // only the retry handler is reset here.
            if (requestCall == null) {
                makeUserInfo();
            }

        }
    }

    /**
     * Rebuilds the dot indicator with one dot per page and reattaches the page listener; called
     * after each rate reply with the new page count, and a count of 0 leaves no dots.
     */
    public void setOvalLayout(int size) {
        adPoints.removeAllViews();//清除小圆点
        if (size == 0) {
            return;
        }
        for (int i = 0; i < size; i++) {
            View v = LayoutInflater.from(getActivity()).inflate(R.layout.dot,null);
            adPoints.addView(v);
            v.setPadding(8,8,8,8);
        }
        // Keeps the selected index inside the new dot range, e.g. oldPosition 2 with 2 pages
        // becomes 1, so getChildAt below finds a dot.
        if(oldPosition > adPoints.getChildCount()-1){
            oldPosition = adPoints.getChildCount()-1;
        }
        ImageView iv = adPoints.getChildAt(oldPosition).findViewById(R.id.v_dot);
        iv.setImageResource(R.drawable.home_yuanjiao_blue);
        adViewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            // Grays the previously selected dot and highlights the new one, then records the new
            // index so the next swap knows which dot to clear.
            @Override
            public void onPageSelected(int position) {
                ((ImageView)adPoints.getChildAt(oldPosition).findViewById(R.id.v_dot))
                        .setImageResource(R.drawable.diangary);
                ((ImageView)adPoints.getChildAt(position).findViewById(R.id.v_dot))
                        .setImageResource(R.drawable.home_yuanjiao_blue);
                oldPosition = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * 启动执行
     */
    private void setPagerView() {
        // Uses this fragment's child fragment manager, and shares the same fragments list that the
        // statistics reply rewrites.
        customPagerAdapter = new CustomPagerAdapter(getChildFragmentManager(), fragments);
        adViewpager.setAdapter(customPagerAdapter);
        adViewpager.setCurrentItem(0);
    }

    /**
     * 设置宽高适配
     */
    private void setScreenWidthAndHeightAdaptation() {
        // Sizes the banner to the full screen width with a fixed aspect ratio: below 800dp wide
        // the height is width*352/720 (720px gives 352px), otherwise width*504/1080 (1080px gives
        // 504px).
        screenWidth = DensityUtil.getScreenWidth(getActivity());
        ViewGroup.LayoutParams layoutParams = bannerView.getLayoutParams();
        layoutParams.width = screenWidth;
        int screenWidthDp = DensityUtil.getScreenWidthDp(getActivity());
        if (screenWidthDp < 800) {
            layoutParams.height = screenWidth * 352 / 720;
        } else {
            layoutParams.height = screenWidth * 504 / 1080;
        }
        bannerView.setLayoutParams(layoutParams);
    }

    /**
     * 初始化签约功能适配器
     */
    private void initModuleAdapter() {
        // 参数解释：2行 3列
        new PagerGridLayoutManager(2, 3, 1);
        // Lays the tiles out three per row, so the six tiles fill two rows.
        mRecyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        adapter = new CommonAdapter<ModuleData>(getActivity(), R.layout.listitem_module, moduleDataList) {
            @Override
            protected void convert(ViewHolder holder, ModuleData data, int position) {
                holder.setText(R.id.tv_module_name, data.getName());
                holder.setImageResource(R.id.iv_module_image, data.getImageResourceId());
            }
        };
        adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // The tile's display name picks the target screen in processModuleClick, so tile
                // names and the matched strings there must stay identical.
                processModuleClick(moduleDataList.get(position).getName());
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
        mRecyclerView.setAdapter(adapter);
    }

    /**
     * 初始化功能数据
     */
    private void initModuleData() {
        //1  签约管理
        ModuleData signManageModule = new ModuleData();
        // Each tile is a name and a drawable; the name is both the label and the key
        // processModuleClick matches on.
        signManageModule.setName("签约管理");
        signManageModule.setImageResourceId(R.drawable.sign_manage);
        moduleDataList.add(signManageModule);
        //2  档案管理
        ModuleData recordManage = new ModuleData();
        recordManage.setName("档案管理");
        recordManage.setImageResourceId(R.drawable.file_managemen);
        moduleDataList.add(recordManage);
        //3  随访管理
        ModuleData followUpManage = new ModuleData();
        followUpManage.setName("随访管理");
        followUpManage.setImageResourceId(R.drawable.suifangguanli);
        moduleDataList.add(followUpManage);
        //4  预约挂号
        ModuleData reservation = new ModuleData();
        reservation.setName("预约挂号");
        reservation.setImageResourceId(R.drawable.yuyueguahao);
        moduleDataList.add(reservation);
        //5.  健康档案
        ModuleData healthPersonal = new ModuleData();
        healthPersonal.setName("健康档案");
        healthPersonal.setImageResourceId(R.drawable.jiankangdangan);
        moduleDataList.add(healthPersonal);

        ModuleData healthMonitor = new ModuleData();
        healthMonitor.setName("健康监测");
        healthMonitor.setImageResourceId(R.drawable.jiankangjiance);
        moduleDataList.add(healthMonitor);

    }

    //点击事件的处理
    private void processModuleClick(String moduleName) {
        // Dispatches by substring match on the tile name, checked top to bottom; the first match
        // wins, and a name matching none of the six does nothing.
        if (moduleName.contains("签约管理")) {
            // Opens sign management with argument 0; the sign-manage row in setViewClick opens the
            // same screen with 1.
            DoctorSignManageActivity.startActivity(getActivity(), 0);
        } else if (moduleName.contains("档案管理")) {
            RecordManageActivity.startActivity(getActivity());
        } else if (moduleName.contains("随访管理")) {
            // Follow-up and health-monitoring tiles both open the contact picker, passing as a
            // string the fully qualified class of the screen to open after a person is chosen.
            ChoosePeopleNewActivity.start(getActivity(), "com.ralbedor.healthservicedoctor.activity.visitmanage.FollowUpInfoActivity");
        } else if (moduleName.contains("预约挂号")) {
            //预约挂号
            MyApplication.newInstance().isEnterFromChat = false;
            AppointmentHospitalListActivity.startActivity(getActivity(), null);
        } else if (moduleName.contains("健康档案")) {
            // 跳转到选人页面
            ChoosePeopleNewActivity.startWithType(getActivity(), "健康档案");
        } else if (moduleName.contains("健康监测")) {
            ChoosePeopleNewActivity.start(getActivity(), "com.ralbedor.healthservicedoctor.activity.internet_of_things_data.HealthDataManageActivity");
        }
    }

    /**
     * 创建用户信息并获取用户组信息
     */
    private void makeUserInfo() {
        RequestEntity<String> params = new RequestEntity<>();
        // GET with the session headers from a fresh RequestEntity; the returned call is stored in
        // the field so onDestroy can cancel it.
        requestCall = OkHttpUtils.get().url(Contants.APIURL.GET_ACCOUNTS_LOADACCOUNT.getUrl()).headers(params.getHeader()).build();
        requestCall.execute(new JsonCallBack<ResponseEntity<UserInfo>>() {

            @Override
            public void onError(Call call, Exception e, RequestCall task) {
                // Clearing the field before scheduling lets onInitDatas start a fresh fetch if it
                // runs while the retry waits; the retry itself reuses the handler and runnable set
                // up in onInitDatas.
                requestCall = null;
                //5秒后再来一次
                handler.postDelayed(runnable, 5000);
            }

            @Override
            public void onResponse(ResponseEntity<UserInfo> response, RequestCall task) {
                requestCall = null;
                if (response.isOK()) {
                    //1.首先保存了用户信息到全局
                    UserSession.getInstance().setUserInfo(response.getRstData());
                    //2.显示团队图片信息等
                    updataGroupInfoView(UserSession.getInstance().getUserInfo());
                    //3.获取签约率统计数据
                    GetSignRateStatistics(UserSession.getInstance().getUserInfo());
                    //4.获取签约统计数据
                    GetSignCountStatistics(UserSession.getInstance().getUserInfo());
                    // Only the display name is pushed to the chat SDK's user profile, and only
                    // when the reply carries a non-null user with a non-null name.
                    if (response.getRstData() != null && response.getRstData().getName() != null) {
                        /**
                         * 更新用户信息
                         * 这里只更新用户姓名，其他未改动
                         */
                        Map<UserInfoFieldEnum, Object> fields = new HashMap<>(1);
                        fields.put(UserInfoFieldEnum.Name, response.getRstData().getName());

                        NIMClient.getService(UserService.class).updateUserInfo(fields);
                    }

                } else {
                    // A non-OK reply shows a toast and is not retried; only transport errors go
                    // through the 5-second retry.
                    ToastUtil.showLongToast("服务器异常，请您稍后尝试。");
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels a user-info fetch still in flight, and a retry still waiting, when the fragment
        // is destroyed.
        if (requestCall != null) {
            requestCall.cancel();
            requestCall = null;
        }
        if (handler != null) {
            handler.removeCallbacks(runnable);
        }
    }

    /**
     * 1.显示团队图片信息等
     */
    private void updataGroupInfoView(UserInfo userInfo) {
        // All three member slots are hidden first, so slots filled by an earlier call do not
        // linger when the team shrinks.
        llDoctor1.setVisibility(View.INVISIBLE);
        llDoctor2.setVisibility(View.INVISIBLE);
        llDoctor3.setVisibility(View.INVISIBLE);
        List<UserGroupInfo> groups = userInfo.getGroups();
        // Only the first group is shown; with no groups the team name keeps its previous text and
        // all slots stay hidden.
        if (groups.size() > 0) {
            //显示用户组信息
            tvDocName.setText(groups.get(0).getName());
            List<UserGroupInfo.MemberBean> members = groups.get(0).getMembers();
            for (UserGroupInfo.MemberBean mem : members) {
                // Stops scanning once all three slots are showing; members after that point are
                // not displayed.
                if (llDoctor1.getVisibility() == View.VISIBLE && llDoctor2.getVisibility() == View.VISIBLE && llDoctor3.getVisibility() == View.VISIBLE) {
                    break;
                }
                // A member whose role contains 负责人 always goes to slot 1, and a later such member
                // overwrites an earlier one; any other member fills slot 2, then slot 3, and is
                // skipped once both are taken.
                if (mem.getMemberRole().contains("负责人")) {
                    llDoctor1.setVisibility(View.VISIBLE);
                    // The avatar is loaded using the member id with every hyphen removed.
                    ivDocHead1.loadBuddyAvatarDoctor(mem.getId().replace("-", ""));
                    tvDocName1.setText(mem.getMemberName());
                    tvDocRole1.setText(mem.getMemberRole());
                } else {
                    if (llDoctor2.getVisibility() != View.VISIBLE) {
                        llDoctor2.setVisibility(View.VISIBLE);
                        ivDocHead2.loadBuddyAvatarDoctor(mem.getId().replace("-", ""));
                        tvDocName2.setText(mem.getMemberName());
                        tvDocRole2.setText(mem.getMemberRole());
                    } else {
                        if (llDoctor3.getVisibility() != View.VISIBLE) {
                            llDoctor3.setVisibility(View.VISIBLE);
                            ivDocHead3.loadBuddyAvatarDoctor(mem.getId().replace("-", ""));
                            tvDocName3.setText(mem.getMemberName());
                            tvDocRole3.setText(mem.getMemberRole());
                        }
                    }
                }
            }
        }
    }

    /**
     * 按钮的点击处理
     */
    private void setViewClick() {
        llSignManage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the same sign-management screen as the grid tile, but with argument 1
                // instead of 0.
                DoctorSignManageActivity.startActivity(getActivity(), 1);
            }
        });
        tvLoadAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //团队合同签约
                UserInfo userInfo = UserSession.getInstance().getUserInfo();
                if (null != userInfo) {
                    // Team contract signing needs a team, so it opens with the first group only
                    // when at least one exists, and toasts otherwise; a missing user means the
                    // fetch is still running.
                    if (userInfo.getGroups().size() > 0) {
                        FamilyDoctorSignContactActivity.startActivity(getActivity(), userInfo.getGroups().get(0), true, "");
                    } else {
                        ToastUtil.showShortToast("没有查询到团队信息");
                    }
                } else {
                    ToastUtil.showShortToast("正在获取信息");
                }
            }
        });
        llSignHope.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (UserSession.getInstance().getUserInfo() == null) {
                    ToastUtil.showShortToast("正在获取个人信息...");
                } else {
                    IntentToSignActivity.startActivity(getActivity());
                }
            }
        });
    }

    /**
     * 获取到签约率统计数据并设置分页加载fragment页面
     */
    private void GetSignRateStatistics(UserInfo userInfo) {
        // 没有团队时无法统计
        if (userInfo.getGroups().isEmpty()) {
            return;
        }
        // Both statistics requests send organization, first group id and doctor id; the count
        // request additionally sends a date range.
        GetSignRateStatisticsParams params = new GetSignRateStatisticsParams();
        params.setOrgId(userInfo.getOrgId());
        params.setGroudId(userInfo.getGroups().get(0).getId());
        params.setDoctorUserId(userInfo.getId());

        RequestEntity<GetSignRateStatisticsParams> requestEntity = new RequestEntity<>();
        // Marks the request as authenticated before its headers and body are built.
        requestEntity.setAuthen(true);
        requestEntity.setReqData(params);

        RequestCall requestCall = OkHttpUtils.postString().url(Contants.APIURL.POST_SIGNED_RATESTATISTICS.getUrl())
                .headers(requestEntity.getHeader()).content(requestEntity.getBody())
                .build();
        requestCall.execute(new JsonCallBack<ResponseEntity<ArrayList<GetSignRateStatistics>>>() {

            @Override
            public void onResponse(ResponseEntity<ArrayList<GetSignRateStatistics>> response, RequestCall call) {
                // Pages hold two entries each, in order, with a lone last entry on its own page;
                // e.g. 5 entries give [0,1], [2,3], [4], and 2 entries give [0,1] once because
                // i==1 is tested before the last-index case.
                if (response.isOK()) {
                    if (response.getRstData().size() > 0) {
                        // Clearing drops the zero placeholder page from initRateStatistics; an OK
                        // reply with an empty list keeps the current pages and dots.
                        fragments.clear();
                        for (int i = 0; i < response.getRstData().size(); i++) {
                            if (i == 1) {
                                ArrayList<GetSignRateStatistics> getSignRateStatisticsArrayList = new ArrayList<>();
                                getSignRateStatisticsArrayList.add(response.getRstData().get(i - 1));
                                getSignRateStatisticsArrayList.add(response.getRstData().get(i));
                                fragments.add(BarChartFrag.newInstance(getSignRateStatisticsArrayList));
                            } else if (i == response.getRstData().size() - 1) {//最后一个
                                if (i % 2 == 1) {
                                    ArrayList<GetSignRateStatistics> getSignRateStatisticsArrayList = new ArrayList<>();
                                    getSignRateStatisticsArrayList.add(response.getRstData().get(i - 1));
                                    getSignRateStatisticsArrayList.add(response.getRstData().get(i));
                                    fragments.add(BarChartFrag.newInstance(getSignRateStatisticsArrayList));
                                } else {
                                    ArrayList<GetSignRateStatistics> getSignRateStatisticsArrayList = new ArrayList<>();
                                    getSignRateStatisticsArrayList.add(response.getRstData().get(i));
                                    fragments.add(BarChartFrag.newInstance(getSignRateStatisticsArrayList));
                                }
                            } else if (i % 2 == 1) {
                                ArrayList<GetSignRateStatistics> getSignRateStatisticsArrayList = new ArrayList<>();
                                getSignRateStatisticsArrayList.add(response.getRstData().get(i - 1));
                                getSignRateStatisticsArrayList.add(response.getRstData().get(i));
                                fragments.add(BarChartFrag.newInstance(getSignRateStatisticsArrayList));
                            }
                        }
                        // CustomPagerAdapter returns POSITION_NONE for every item, so this notify
                        // rebuilds every page from the new list rather than keeping old chart
                        // fragments.
                        customPagerAdapter.notifyDataSetChanged();
                        // The dot count follows the page count, e.g. 5 entries give 3 pages and 3
                        // dots.
                        setOvalLayout(fragments.size());
                    }
                } else {
                    ToastUtil.showLongToast(response.getErrorMsg());
                }
            }

            @Override
            public void onError(Call call, Exception e, RequestCall requestCall) {

            }
        });
    }

    /**
     * Seeds the banner with a single chart page holding two zero-valued entries, shown until the
     * first rate reply replaces it.
     */
    private void initRateStatistics() {
        ArrayList<GetSignRateStatistics> getSignRateStatisticsArrayList = new ArrayList<>();
        GetSignRateStatistics getSignRateStatistics = new GetSignRateStatistics();
        getSignRateStatistics.set总人数(0);
        getSignRateStatistics.set签约人数(0);
        getSignRateStatistics.set签约率(0.0);
        getSignRateStatistics.setNAME("");
        getSignRateStatisticsArrayList.add(getSignRateStatistics);
        GetSignRateStatistics getSignRateStatistics1 = new GetSignRateStatistics();
        getSignRateStatistics1.set总人数(0);
        getSignRateStatistics1.set签约人数(0);
        getSignRateStatistics1.set签约率(0.0);
        getSignRateStatistics1.setNAME("");
        getSignRateStatisticsArrayList.add(getSignRateStatistics1);
        fragments.add(BarChartFrag.newInstance(getSignRateStatisticsArrayList));
    }

    private void GetSignCountStatistics(UserInfo userInfo) {
        // 没有团队时无法统计
        if (userInfo.getGroups().isEmpty()) {
            return;
        }
        GetSignRateStatisticsParams params = new GetSignRateStatisticsParams();
        params.setOrgId(userInfo.getOrgId());
        params.setGroudId(userInfo.getGroups().get(0).getId());
        params.setDoctorUserId(userInfo.getId());
        // The range covers the current calendar month, from its first day to its last, both
        // formatted as yyyy-MM-dd.
        params.setStartDate(sf_yyyyMMdd.format(DateUtil.getStartDayOfMonth(new Date())));
        params.setEndDate(sf_yyyyMMdd.format(DateUtil.getLastDayOfMonth(new Date())));


        RequestEntity<GetSignRateStatisticsParams> requestEntity = new RequestEntity<>();
        requestEntity.setAuthen(true);
        requestEntity.setReqData(params);

        RequestCall requestCall = OkHttpUtils.postString().url(Contants.APIURL.POST_SIGNED_SIGNCOUNTSTATISTICS.getUrl())
                .headers(requestEntity.getHeader()).content(requestEntity.getBody())
                .build();
        requestCall.execute(new JsonCallBack<ResponseEntity<ArrayList<GetSignCountStatistics>>>() {

            @Override
            public void onResponse(ResponseEntity<ArrayList<GetSignCountStatistics>> response, RequestCall call) {
                if (response.isOK()) {
                    if (response.getRstData().size() > 0) {
                        // Only the first entry of the reply is shown; its personal and household
                        // counts are turned into text by string concatenation.
                        GetSignCountStatistics getSignCountStatistics = response.getRstData().get(0);
                        tvPerson.setText(getSignCountStatistics.get个人签约人数() + "");
                        tvFamily.setText(getSignCountStatistics.get家庭签约户数() + "");
                    }
                } else {
                    ToastUtil.showLongToast(response.getErrorMsg());
                }
            }

            @Override
            public void onError(Call call, Exception e, RequestCall requestCall) {

            }
        });
    }

    /**
     * Pager adapter over the fragment list it is given; it keeps that same list object, so changes
     * made by the rate reply are seen after notifyDataSetChanged.
     */
    public class CustomPagerAdapter extends FragmentStatePagerAdapter {
        private List<Fragment> mFragments;


        public CustomPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
            super(fm);
            mFragments = fragments;
            fm.beginTransaction().commitAllowingStateLoss();
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the fragment instance already held in the list rather than creating one, so
            // the list decides what each page shows.
            return mFragments.get(position);
        }

        @Override
        public int getCount() {
            return mFragments.size();
        }


        @Override
        public int getItemPosition(@NonNull Object object) {
            // Returning POSITION_NONE makes the ViewPager treat every current page as removed on
            // notifyDataSetChanged and ask getItem again, which is how new chart fragments replace
            // old ones.
            return POSITION_NONE;
        }
    }

}
