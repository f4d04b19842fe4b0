/*
 * Shows a contact's follow-up work as two tabs, a create page and an edit page, each a fragment
 * built from the same ContactData. startActivity packs the contact and a flag into the intent, and
 * onCreate reads them, sets the title and, if the flag allows, the contact-picker button. It then
 * builds the tabs in initView. A contact chosen in the picker comes back through onActivityResult,
 * which replaces the current contact and passes it to both fragments. A static flag set from
 * elsewhere through setIsNeedLoadDatas makes the next onResume reload the create page once.
 */
package com.ralbedor.healthservicedoctor.activity.visitmanage;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.hechuan.mandala.healthservicedoctor.R;
import com.ralbedor.healthservicedoctor.activity.BaseNeedContactActivity;
import com.ralbedor.healthservicedoctor.activity.choose_contact.ChoosePeopleNewActivity;
import com.ralbedor.healthservicedoctor.adapter.MyFragmentPageAdapter;
import com.ralbedor.healthservicedoctor.fragment.followup_manage.CreateFollowUpFormFragment;
import com.ralbedor.healthservicedoctor.fragment.followup_manage.EditFollowUpFormFragment;
import com.ralbedor.healthservicedoctor.vo.ContactData;

import java.util.LinkedHashMap;
import java.util.List;

/**
 * 随访管理：新建随访（可进行的随访表单）与编辑随访（已完成的随访）两个页面
 */
public class FollowUpInfoActivity extends BaseNeedContactActivity {

    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R.id.sliding_tabs)
    TabLayout tabLayout;
    @BindView(R.id.viewpager)
    ViewPager viewPager;
    @BindView(R.id.iv_right)
    ImageView ivRight;

    /**
     * Set in onCreate and cleared in onDestroy, so it is non-null only between those two calls.
     */
    public static Activity instance = null;
    //表单提交后回到本页面时重新加载
    private static boolean isNeedLoadDatas = false;

    /**
     * The contact both pages show. It starts from the intent extra, may be null, and is replaced
     * when a contact is picked.
     */
    private ContactData mContactData;
    private CreateFollowUpFormFragment createFollowUpFormFragment;
    private EditFollowUpFormFragment editFollowUpFormFragment;
    /**
     * Insertion order is tab order: the create page is put in first, so it is the first tab.
     */
    private LinkedHashMap<String, Fragment> titleFragmentMap = new LinkedHashMap<>();

    /**
     * isShowChoosePeople 是否显示选择联系人按钮；由选人页面按类名打开时显示
     */
    public static void startActivity(Context context, ContactData contactData, boolean isShowChoosePeople) {
        // With SINGLE_TOP, an instance already at the top of the task gets the intent rather than
        // a new instance being created.
        Intent intent = new Intent(context, FollowUpInfoActivity.class);
        intent.putExtra("extra_contactdata", contactData);
        intent.putExtra("data2", isShowChoosePeople);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
    }

    public static void setIsNeedLoadDatas(boolean needLoadDatas) {
        isNeedLoadDatas = needLoadDatas;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_follow_up_info);
        ButterKnife.bind(this);
        setToolBar(R.id.toolbar, true);
        instance = this;
        // Cleared on each creation so a flag left set earlier does not trigger a reload on the
        // first onResume.
        isNeedLoadDatas = false;

        mContactData = (ContactData) getIntent().getSerializableExtra("extra_contactdata");
        setTitleWithContact();
        // The default of true means the picker button shows when the extra is absent; only an
        // explicit false hides it.
        if (getIntent().getBooleanExtra("data2", true)) {
            ivRight.setVisibility(View.VISIBLE);
            ivRight.setImageResource(R.mipmap.contacts);
            ivRight.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The picker's result comes back to onActivityResult under this request code.
                    ChoosePeopleNewActivity.startForResult(FollowUpInfoActivity.this, EditFollowUpFormFragment.CHOOSE_CONTACT);
                }
            });
        }
        initView();
    }

    private void setTitleWithContact() {
        if (mContactData != null) {
            // The contact's name goes in parentheses after the base title; with no contact only
            // the base title is shown.
            toolbarTitle.setText("随访管理(" + mContactData.getName() + ")");
        } else {
            toolbarTitle.setText("随访管理");
        }
    }

    private void initView() {
        // New instances are made first and then replaced by any fragment of the same type the
        // FragmentManager already holds after recreation. The pager therefore shows the restored
        // fragments, and the fields point at the ones on screen.
        createFollowUpFormFragment = CreateFollowUpFormFragment.newInstance(mContactData);
        editFollowUpFormFragment = EditFollowUpFormFragment.newInstance(mContactData);
        List<Fragment> restoredFragments = getSupportFragmentManager().getFragments();
        if (restoredFragments != null) {
            for (Fragment fragment : restoredFragments) {
                if (fragment instanceof CreateFollowUpFormFragment) {
                    createFollowUpFormFragment = (CreateFollowUpFormFragment) fragment;
                } else if (fragment instanceof EditFollowUpFormFragment) {
                    editFollowUpFormFragment = (EditFollowUpFormFragment) fragment;
                }
            }
        }
        titleFragmentMap.put("新建随访", createFollowUpFormFragment);
        titleFragmentMap.put("编辑随访", editFollowUpFormFragment);

        viewPager.setAdapter(new MyFragmentPageAdapter(getSupportFragmentManager(), titleFragmentMap));
        // With two pages, a limit of 1 keeps the other tab's fragment alive while either tab is
        // shown.
        viewPager.setOffscreenPageLimit(1);
        tabLayout.setupWithViewPager(viewPager);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The flag is reset before loading, so each setIsNeedLoadDatas(true) causes one reload.
        if (isNeedLoadDatas) {
            isNeedLoadDatas = false;
            createFollowUpFormFragment.loadDatas();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks and results without data are ignored.
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        if (requestCode == EditFollowUpFormFragment.CHOOSE_CONTACT) {
            ContactData contactData = (ContactData) data.getSerializableExtra("contactData");
            // Both pages get the new contact so create and edit stay on the same person, and the
            // title follows it.
            if (contactData != null) {
                mContactData = contactData;
                setTitleWithContact();
                createFollowUpFormFragment.dealtWithChooseContact(contactData);
                editFollowUpFormFragment.dealtWithChooseContact(contactData);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        instance = null;
    }

    @Override
    protected ContactData getCurrContactData() {
        return mContactData;
    }
}
