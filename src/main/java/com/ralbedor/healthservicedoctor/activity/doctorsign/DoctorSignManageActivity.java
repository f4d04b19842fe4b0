/*
 * Shows the sign-up management screen as a row of tabs over a pager of fragments. initPagerAdapter
 * builds an ordered title-to-fragment map and copies its keys into titleList. MyPagerAdapter and
 * onActivityResult both turn a position into a fragment by looking up titleList and then the map,
 * so the two must stay in the same order. The starting tab comes from the "data" int extra:
 * onCreate reads it on first launch, and onNewIntent reads it again when the activity is reused.
 * The tab strip is attached to the pager first, and its styling is applied afterwards.
 */
package com.ralbedor.healthservicedoctor.activity.doctorsign;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.hechuan.mandala.healthservicedoctor.R;
import com.ralbedor.healthservicedoctor.activity.BaseCompatActivity;
import com.ralbedor.healthservicedoctor.activity.MyApplication;
import com.ralbedor.healthservicedoctor.comm.UserSession;
import com.ralbedor.healthservicedoctor.fragment.AlreadySignFragment;
import com.ralbedor.healthservicedoctor.fragment.ContractToBeAuditedFragment;
import com.ralbedor.healthservicedoctor.fragment.PaymentPendingSignatureFragment;
import com.ralbedor.healthservicedoctor.fragment.PendingResidentsFragment;
import com.ralbedor.healthservicedoctor.vo.UserInfo;
import com.ralbedor.healthservicedoctor.widget.CustomPagerSlidingTabStrip;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 *  @title: 签约管理
 */
public class DoctorSignManageActivity extends BaseCompatActivity {

    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R.id.tabs)
    CustomPagerSlidingTabStrip tabs;
    @BindView(R.id.viewpager)
    ViewPager viewPager;
    private MyPagerAdapter myPagerAdapter;
    /**
     * Display metrics used to convert dp and sp to pixels. initPagerAdapter sets it before
     * setPagerSlidingTabStrip reads it.
     */
    private DisplayMetrics dm;
    //viewpager相关
    private Fragment pendingResidentsFragment,contractToBeAuditedFragment,paymentPendingSignatureFragment,alreadySignFragment;// fragment

    /**
     * Insertion order is tab order, because LinkedHashMap keeps keys in the order they were put,
     * so the first put becomes tab 0.
     */
    private LinkedHashMap<String,Fragment> titleFragmentMap = new LinkedHashMap<String,Fragment>();// 标题-fragment
    /**
     * Tab index the caller asked for; it is 0 when the "data" extra is absent.
     */
    private int currentItem = 0;
    /**
     * CLEAR_TOP together with SINGLE_TOP means that if an instance is already in the task, the
     * activities above it are finished and the intent goes to onNewIntent instead of creating a
     * new instance. For example, passing 1 opens the "待审核签约" tab.
     */
    public static void startActivity(Context context, int currentItem ){
        Intent intent = new Intent(context, DoctorSignManageActivity.class);
        intent.putExtra("data", currentItem);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP| Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_doctor_sign_manage);
        ButterKnife.bind(this);
        setToolBar(R.id.toolbar,true);
        toolbarTitle.setText("签约管理");
        // Read before initPagerAdapter, which selects this index right after setting the adapter.
        currentItem = getIntent().getIntExtra("data",0);
        initPagerAdapter();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Keeps the new intent for getIntent() and moves the pager to the tab it asks for.
        setIntent(intent);
        currentItem = intent.getIntExtra("data",0);
        // ViewPager clamps an out-of-range index to the last page. For example, 3 with only three
        // tabs shows tab 2.
        viewPager.setCurrentItem(currentItem);
    }

    /**
     * Set when the activity is constructed and read again from the session in initPagerAdapter.
     */
    UserInfo userInfo = UserSession.getInstance().getUserInfo();
    private List<String> titleList = new ArrayList<>();
    private void initPagerAdapter(){
        dm = this.getResources().getDisplayMetrics();
        //用户信息
        userInfo = UserSession.getInstance().getUserInfo();
        // With no user in the session, the audit fragment is created with an empty doctor id.
        String docId = userInfo!=null?userInfo.getId():"";
        pendingResidentsFragment = PendingResidentsFragment.newInstance() ;
        contractToBeAuditedFragment = ContractToBeAuditedFragment.newInstance(docId) ;
        paymentPendingSignatureFragment = PaymentPendingSignatureFragment.newInstance();
        titleFragmentMap.put("待签约居民",pendingResidentsFragment);
        titleFragmentMap.put("待审核签约",contractToBeAuditedFragment);
        titleFragmentMap.put("签约订单",paymentPendingSignatureFragment);
        //包名含cq时加入签约列表
        if (MyApplication.newInstance().getPackageName().contains("cq")){
            alreadySignFragment= AlreadySignFragment.newInstance();

            titleFragmentMap.put("签约列表",alreadySignFragment);
        }
        // Must run before the adapter is set, because getCount and getItem read titleList.
        titleList.addAll(titleFragmentMap.keySet());//标题
        myPagerAdapter = new MyPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(myPagerAdapter);
        viewPager.setCurrentItem(currentItem);
        tabs.setViewPager(viewPager);
        setPagerSlidingTabStrip();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Activity results are passed on to the fragment of the tab that is shown.
        Fragment currentFragment = titleFragmentMap.get(titleList.get(viewPager.getCurrentItem()));
        if(currentFragment!=null){
            currentFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * 设置标签栏样式
     */
    private void setPagerSlidingTabStrip() {
        tabs.setIndicatorColor(R.color.theme_color);// 下标颜色
        tabs.setTabPaddingLeftRight(0);// 每个标签左右的padding值
        tabs.setShouldExpand(true);//标签是否占满屏幕
        tabs.setDividerColor(Color.TRANSPARENT);//标签之间的分割线
        // applyDimension multiplies by the display density. At density 3.0, 1dp becomes 3px, 2dp
        // becomes 6px and 20dp becomes 60px; the int cast drops any fraction.
        tabs.setUnderlineHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, dm));//底部线的高度
        tabs.setIndicatorHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, dm));//下标的高度
        tabs.setDividerPadding((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, dm));//分割线的上下padding值
        // SP units use the scaled density, so the size follows the user's font scale. For example,
        // 16sp at a scaled density of 3.0 is 48px.
        tabs.setTextSize((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, dm));// 标签字体大小 sp
        tabs.setTextColor(getResources().getColor(R.color.get_record_text_unselected_color));// 标签字体颜色
        tabs.setSelectedTextColor(getResources().getColor(R.color.get_record_text_selected_color));
        tabs.setUnderlineColor(Color.TRANSPARENT);// 底部线的颜色
        tabs.setIndicatorColor(getResources().getColor(R.color.theme_color));
    }


    /**
     * viewPager 适配器
     */
    class MyPagerAdapter extends FragmentPagerAdapter{

        /**
         * Every page comes from titleFragmentMap, which is built once. FragmentPagerAdapter keeps
         * the fragments it has added in the FragmentManager and reuses them by position.
         */
        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return titleFragmentMap.get(titleList.get(position));
        }

        @Override
        public int getCount() {
            return titleList.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // A leading space is added, and both spans start at index 1 so they skip it. For
            // example, "签约订单" gives a builder of length 5, and the blue colour and 1.2x size cover
            // indexes 1 to 5.
            SpannableStringBuilder builder = new SpannableStringBuilder(" "+titleList.get(position));
            ForegroundColorSpan redSpan = new ForegroundColorSpan(Color.parseColor("#3f83f5"));
            builder.setSpan(redSpan, 1, builder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            builder.setSpan(new RelativeSizeSpan(1.2f), 1, builder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            return builder;
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE tells the ViewPager that every existing page is gone on
            // notifyDataSetChanged, so it rebuilds the pages.
            return POSITION_NONE;
        }
    }
}
