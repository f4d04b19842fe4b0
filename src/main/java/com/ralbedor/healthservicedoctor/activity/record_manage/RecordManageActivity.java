/*
 * Hosts record management as two swipeable tabs, record search and contracts awaiting management,
 * plus a toolbar button that opens the new-record screen. onCreate creates one instance of each
 * fragment and serves them through a FragmentPagerAdapter. It then links the tab strip to the
 * pager, which takes its tab labels from titles. Results of screens started through this activity
 * are passed on to the search fragment.
 */
package com.ralbedor.healthservicedoctor.activity.record_manage;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.hechuan.mandala.healthservicedoctor.R;
import com.ralbedor.healthservicedoctor.activity.BaseCompatActivity;
import com.ralbedor.healthservicedoctor.fragment.record_manage.ContractToBeManageFragment;
import com.ralbedor.healthservicedoctor.fragment.record_manage.RecodManagerSearchFragment;

/**
 * 档案管理：档案查询、签约待管理两个标签页；标题栏右侧新建个人档案
 */
public class RecordManageActivity extends BaseCompatActivity {

    /**
     * Order must match the fragments array, because getPageTitle and getItem use the same
     * position.
     */
    private final String[] titles = {"档案查询", "签约待管理"};
    private Fragment[] fragments;

    /**
     * 已打开时回到已有的档案管理页
     */
    public static void startActivity(Context context) {
        Intent intent = new Intent(context, RecordManageActivity.class);
        // With both flags, an existing instance in the task is brought to the top and receives the
        // intent through onNewIntent instead of a second copy being created.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_record_manage);
        setToolBar(R.id.toolbar, true);
        ((TextView) findViewById(R.id.toolbar_title)).setText("档案管理");

        TextView tvNew = (TextView) findViewById(R.id.tv_save);
        tvNew.setText("新建档案");
        tvNew.setVisibility(View.VISIBLE);
        tvNew.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AddPersonalRecordActivity.startActivity(RecordManageActivity.this);
            }
        });

        fragments = new Fragment[]{RecodManagerSearchFragment.newInstance(), ContractToBeManageFragment.newInstance()};
        ViewPager viewPager = (ViewPager) findViewById(R.id.viewpager);
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fragments[position];
            }

            @Override
            public int getCount() {
                return fragments.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return titles[position];
            }
        });
        ((TabLayout) findViewById(R.id.tabs)).setupWithViewPager(viewPager);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Stores the new intent so later getIntent calls see it rather than the one that first
        // created the activity.
        setIntent(intent);
    }

    /**
     * 查询页以本页面启动居委会、读卡器和扫码页面，结果交回查询页
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Walks the fragments the manager actually holds rather than the fragments array, so the
        // attached search fragment gets the result even if it is not the instance created in
        // onCreate. instanceof also skips null entries. Every request code is forwarded, so the
        // fragment must filter out the ones it did not start.
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            if (fragment instanceof RecodManagerSearchFragment) {
                fragment.onActivityResult(requestCode, resultCode, data);
            }
        }
    }
}
