/*
 * Shows one patient's management plans in two fixed tabs, 未执行 and 已执行, each held by a
 * ManagerExecutFragment that queries by the contact's uid. start passes a ContactData in the
 * intent. onCreate binds the views, reads the contact, and builds the tabs in that order, because
 * the fragments receive the uid when they are created. Every onResume after the first asks both
 * fragments to reload, and the right-hand toolbar icon opens ManagerPlanDetailActivity to add a
 * plan.
 */
package com.ralbedor.healthservicedoctor.activity.manager_plan;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.hechuan.mandala.healthservicedoctor.R;
import com.ralbedor.healthservicedoctor.activity.BaseNeedContactActivity;
import com.ralbedor.healthservicedoctor.adapter.ViewpagerAdapter;
import com.ralbedor.healthservicedoctor.fragment.manager_plan.ManagerExecutFragment;
import com.ralbedor.healthservicedoctor.utils.TabLayoutUtil;
import com.ralbedor.healthservicedoctor.vo.ContactData;
import com.ralbedor.healthservicedoctor.widget.ViewPagerEx;

import java.util.LinkedHashMap;

/**
 * 描述：单个患者的管理计划；
 */

public class ManagerPlanListForActivity extends BaseNeedContactActivity {
    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R.id.sliding_tabs)
    TabLayout tabLayout;
    @BindView(R.id.iv_right)
    ImageView ivRight;
    @BindView(R.id.viewpager)
    ViewPagerEx viewpager;

    //顶部tab的子项，与fragment一一对应的Map结构
    private LinkedHashMap<String, Fragment> titleFragmentMap = new LinkedHashMap<>();
    private ViewpagerAdapter pagerAdapter;
    private ManagerExecutFragment managerUnexecutedFragment;    //未执行
    private ManagerExecutFragment managerExecutedFragment; //已执行

    /**
     * Index 0 selects the first entry put into the tab map, which is the 未执行 tab.
     */
    private int currentItem = 0;    //显示第一个
    public static boolean isNeedUpdateDatas = false;    //更新标记

    private static final String PARAM_UIDORTAG = "param_uidortag";  //  UID 或者 Tag 标签
    private String uidOrTag = "";   //  UID 或者 Tag 标签
    private static final String PARAM_TYPE = "param_type";
    private String Tags = "";   //  正常类型
    /**
     * This flag chooses whether the uid or a tag drives both the fragment queries and the detail
     * screen's arguments. It also decides whether getCurrContactData exposes the contact.
     */
    private boolean isGetDatasByUID = true; //是否用 UID 来查询
    private boolean isFirstLoadDatas = true;    //第一次加载的话，在onResume就不需要请求并处理数据
    private ContactData contactData = null;

    /**
     * FLAG_ACTIVITY_SINGLE_TOP reuses this activity when it is already at the top of the task,
     * instead of stacking a second copy.
     */
    public static void start(Context context, ContactData contactData) {
        Intent starter = new Intent(context, ManagerPlanListForActivity.class);
        // The key must match the one parseIntent reads. ContactData is stored as a Serializable
        // extra.
        starter.putExtra("extra_contactdata", contactData);
        starter.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_manager_plan_list);
        // Binding has to come before anything touches toolbarTitle or ivRight, which stay null
        // until then.
        ButterKnife.bind(this);

        setToolBar(R.id.toolbar, true);
        toolbarTitle.setText(R.string.manager_plan);
        ivRight.setVisibility(View.VISIBLE);

        // parseIntent must run before initView, since both fragments copy uidOrTag when they are
        // constructed. Without the extra, they are created with the empty default.
        parseIntent();
        initView();
    }

    private void parseIntent() {
        Intent intent = getIntent();
        if (null != intent) {
            contactData = (ContactData) intent.getSerializableExtra("extra_contactdata");
            if (null != contactData) {
                isGetDatasByUID = true;
                uidOrTag = contactData.getUid();
            }
        }
    }

    private void initView() {
        // The third argument matches the tab title used as this fragment's map key below.
        managerUnexecutedFragment = ManagerExecutFragment.newInstance(isGetDatasByUID, uidOrTag, "未执行");
        managerExecutedFragment = ManagerExecutFragment.newInstance(isGetDatasByUID, uidOrTag, "已执行");

        // LinkedHashMap keeps insertion order, so the adapter shows 未执行 as page 0 and 已执行 as page
        // 1.
        titleFragmentMap.put("未执行", managerUnexecutedFragment);
        titleFragmentMap.put("已执行", managerExecutedFragment);

        pagerAdapter = new ViewpagerAdapter(getSupportFragmentManager(), titleFragmentMap);
        viewpager.setAdapter(pagerAdapter);
        // With only two pages, a limit of 2 keeps both fragments alive while either one is shown.
        viewpager.setOffscreenPageLimit(2);
        viewpager.setCurrentItem(currentItem);
        //  禁止ViewPager滑动
        viewpager.setPagingEnabled(false);

        // Tab labels are taken from the adapter's pages, which were built from the map keys.
        tabLayout.setupWithViewPager(viewpager);
        // Posting defers the indicator resizing until the tabs have been laid out and measured.
        // The values 40 and 40 are passed on to TabLayoutUtil.
        tabLayout.post(new Runnable() {
            @Override
            public void run() {
                TabLayoutUtil.setUpIndicatorWidth(ManagerPlanListForActivity.this, tabLayout, 40, 40);
            }
        });
    }

    @OnClick({R.id.iv_right})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_right:
                String uid;
                // 是否用 UID 来查询
                if (isGetDatasByUID) {
                    Tags = "个人";
                    uid = uidOrTag;
                } else {
                    Tags = uidOrTag;
                    uid = null;
                }
                ManagerPlanDetailActivity.start(ManagerPlanListForActivity.this, null, Tags, uid);
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        //刷新数据
        if (!isFirstLoadDatas) {
            managerUnexecutedFragment.notifyDatas();
            managerExecutedFragment.notifyDatas();
        }
        //第一次加载的话，在onResume就不需要请求并处理数据
        if (isFirstLoadDatas) {
            isFirstLoadDatas = false;
        }
    }

    @Override
    protected ContactData getCurrContactData() {
        // Returns the contact from the intent only when querying by uid; it may still be null if
        // the extra was absent.
        if (isGetDatasByUID) {
            return contactData;
        }
        return null;
    }
}
