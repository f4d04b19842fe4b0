/*
 * Shows seven health-measurement pages for one contact as tabs over a ViewPager, each page a
 * fragment created with the contact held in mContactData. The contact comes from the launching
 * intent, a new intent or the contact picker. It is passed to the HealthDataManager singleton
 * through notifyChangeFamilyMember at each change, after a delay at start, and whenever a page is
 * selected. onPageSelected also marks only the selected fragment as visible to the user. onDestroy
 * clears the singleton's callbacks, and getCurrContactData exposes the current contact to the base
 * class.
 */
package com.ralbedor.healthservicedoctor.activity.internet_of_things_data;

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
import com.ralbedor.healthservicedoctor.fragment.internet_of_things_data.BloodOxygenFragment;
import com.ralbedor.healthservicedoctor.fragment.internet_of_things_data.BloodPressureFragment;
import com.ralbedor.healthservicedoctor.fragment.internet_of_things_data.BloodSugarFragment;
import com.ralbedor.healthservicedoctor.fragment.internet_of_things_data.HeartRateFragment;
import com.ralbedor.healthservicedoctor.fragment.internet_of_things_data.HeartSpectrumFragment;
import com.ralbedor.healthservicedoctor.fragment.internet_of_things_data.RespiratoryRateFragment;
import com.ralbedor.healthservicedoctor.fragment.internet_of_things_data.TemperatureFragment;
import com.ralbedor.healthservicedoctor.utils.HealthDataManager;
import com.ralbedor.healthservicedoctor.vo.ContactData;

import java.util.LinkedHashMap;

public class HealthDataManageActivity extends BaseNeedContactActivity implements ViewPager.OnPageChangeListener {
    /**
     * Extras: the contact under extra_contactdata, the starting page index under data2, and
     * whether to show the contact-picker button under data3. parseIntent reads the same keys, with
     * defaults of 0 and false.
     */
    public static void startActivity(Context context, ContactData contactData, int currentItem, boolean isShowChoosePeople) {
        Intent intent = new Intent(context, HealthDataManageActivity.class);
        intent.putExtra("extra_contactdata", contactData);
        intent.putExtra("data2", currentItem);//用于显示对应的fragment页面
        intent.putExtra("data3", isShowChoosePeople);//是否显示选择联系人按钮
        context.startActivity(intent);
    }

    @BindView(R.id.sliding_tabs)
    TabLayout tabLayout;
    @BindView(R.id.viewpager)
    ViewPager viewPager;
    @BindView(R.id.toolbar_title)
    TextView toolbar_title;
    @BindView(R.id.iv_right)
    ImageView ivRight;

    /**
     * Current contact, null when the intent carried none. It is replaced by a new intent or by a
     * picked contact.
     */
    private ContactData mContactData;
    private MyFragmentPageAdapter pagerAdapter;
    private Fragment bloodPressureFragment, bloodSugarFragment, heartRateFragment, bloodOxygenFragment, respiratoryRateFragment, temperatureFragment, heartSpectrumFragment;
    /**
     * A LinkedHashMap keeps insertion order, so the pages keep the order used in initView. The
     * cases 0 to 6 in onPageSelected follow that same order.
     */
    private LinkedHashMap<String, Fragment> titleFragmentMap = new LinkedHashMap<>();

    /**
     * Matched in onActivityResult to recognise the picker's reply.
     */
    public static final int CHOOSE_CONTACT = 1;//选择联系人的请求码
    private int currentItem = 0;
    private boolean isShowChoosePeople = false;

    @Override
    protected void onNewIntent(Intent intent) {
        // Only the fields and the title change here. The pager and fragments are not rebuilt and
        // the new currentItem is not applied; the new contact is passed on only through the
        // notification below.
        super.onNewIntent(intent);
        parseIntent(intent);
        HealthDataManager.getInstance().notifyChangeFamilyMember(mContactData);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_health_data_manage);
        ButterKnife.bind(this);
        // parseIntent writes to toolbar_title, so it runs after ButterKnife.bind. initView needs
        // the parsed contact and page index, so it runs after parseIntent.
        parseIntent(getIntent());
        initView();
        //注意：子Fragment由viewPager的adapter初始化，所以通知家庭成员改变只能延时(250毫秒)，等子fragment初始化完毕后再进行
        getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                HealthDataManager.getInstance().notifyChangeFamilyMember(mContactData);
            }
        }, 250);
        setToolBar(R.id.toolbar, true);
        // isShowChoosePeople is read only here, so a later new intent neither shows nor hides the
        // button.
        if (isShowChoosePeople) {
            ivRight.setVisibility(View.VISIBLE);
            ivRight.setImageResource(R.mipmap.contacts);
            ivRight.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The picked contact comes back to onActivityResult under CHOOSE_CONTACT.
                    ChoosePeopleNewActivity.startForResult(HealthDataManageActivity.this, "健康监测", CHOOSE_CONTACT);
                }
            });
        }
    }

    private void parseIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        // The plain title is set first and extended with the name only when a contact is present,
        // so a new intent without a contact resets the title.
        toolbar_title.setText("健康监测");
        mContactData = (ContactData) intent.getSerializableExtra("extra_contactdata");
        if (mContactData != null) {
            toolbar_title.setText("健康监测(" + mContactData.getName() + ")");
        }
        currentItem = intent.getIntExtra("data2", 0);
        isShowChoosePeople = intent.getBooleanExtra("data3", false);
    }

    private void initView() {
        // Each fragment is given the contact known at creation, which may be null.
        bloodPressureFragment = BloodPressureFragment.newInstance(mContactData);
        bloodSugarFragment = BloodSugarFragment.newInstance(mContactData);
        heartRateFragment = HeartRateFragment.newInstance(mContactData);
        bloodOxygenFragment = BloodOxygenFragment.newInstance(mContactData);
        respiratoryRateFragment = RespiratoryRateFragment.newInstance(mContactData);
        temperatureFragment = TemperatureFragment.newInstance(mContactData);
        heartSpectrumFragment = HeartSpectrumFragment.newInstance(mContactData);

        titleFragmentMap.put("血压", bloodPressureFragment);
        titleFragmentMap.put("血糖", bloodSugarFragment);
        titleFragmentMap.put("心率", heartRateFragment);
        titleFragmentMap.put("血氧", bloodOxygenFragment);
        titleFragmentMap.put("呼吸率", respiratoryRateFragment);
        titleFragmentMap.put("体温", temperatureFragment);
        titleFragmentMap.put("心脏频谱", heartSpectrumFragment);

        pagerAdapter = new MyFragmentPageAdapter(getSupportFragmentManager(), titleFragmentMap);
        viewPager.setAdapter(pagerAdapter);
        // Page taken from the data2 extra; 0 is the blood pressure tab.
        viewPager.setCurrentItem(currentItem);
        // With seven pages, a limit of 6 keeps every page loaded: from position 0, pages 1 to 6
        // are in range, and from position 6, pages 0 to 5.
        viewPager.setOffscreenPageLimit(6);//设置预加载数
        // The listener is added after setCurrentItem, so the starting page does not pass through
        // onPageSelected.
        viewPager.addOnPageChangeListener(this);
        tabLayout.setupWithViewPager(viewPager);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Each case sets the hint to true for the selected page only and false for the other six.
        // A position outside 0 to 6 changes no hint but still sends the notification.
        switch (position) {
            case 0:
                bloodPressureFragment.setUserVisibleHint(true);
                bloodSugarFragment.setUserVisibleHint(false);
                heartRateFragment.setUserVisibleHint(false);
                bloodOxygenFragment.setUserVisibleHint(false);
                respiratoryRateFragment.setUserVisibleHint(false);
                temperatureFragment.setUserVisibleHint(false);
                heartSpectrumFragment.setUserVisibleHint(false);
                break;
            case 1:
                bloodPressureFragment.setUserVisibleHint(false);
                bloodSugarFragment.setUserVisibleHint(true);
                heartRateFragment.setUserVisibleHint(false);
                bloodOxygenFragment.setUserVisibleHint(false);
                respiratoryRateFragment.setUserVisibleHint(false);
                temperatureFragment.setUserVisibleHint(false);
                heartSpectrumFragment.setUserVisibleHint(false);
                break;
            case 2:
                bloodPressureFragment.setUserVisibleHint(false);
                bloodSugarFragment.setUserVisibleHint(false);
                heartRateFragment.setUserVisibleHint(true);
                bloodOxygenFragment.setUserVisibleHint(false);
                respiratoryRateFragment.setUserVisibleHint(false);
                temperatureFragment.setUserVisibleHint(false);
                heartSpectrumFragment.setUserVisibleHint(false);
                break;
            case 3:
                bloodPressureFragment.setUserVisibleHint(false);
                bloodSugarFragment.setUserVisibleHint(false);
                heartRateFragment.setUserVisibleHint(false);
                bloodOxygenFragment.setUserVisibleHint(true);
                respiratoryRateFragment.setUserVisibleHint(false);
                temperatureFragment.setUserVisibleHint(false);
                heartSpectrumFragment.setUserVisibleHint(false);
                break;
            case 4:
                bloodPressureFragment.setUserVisibleHint(false);
                bloodSugarFragment.setUserVisibleHint(false);
                heartRateFragment.setUserVisibleHint(false);
                bloodOxygenFragment.setUserVisibleHint(false);
                respiratoryRateFragment.setUserVisibleHint(true);
                temperatureFragment.setUserVisibleHint(false);
                heartSpectrumFragment.setUserVisibleHint(false);
                break;
            case 5:
                bloodPressureFragment.setUserVisibleHint(false);
                bloodSugarFragment.setUserVisibleHint(false);
                heartRateFragment.setUserVisibleHint(false);
                bloodOxygenFragment.setUserVisibleHint(false);
                respiratoryRateFragment.setUserVisibleHint(false);
                temperatureFragment.setUserVisibleHint(true);
                heartSpectrumFragment.setUserVisibleHint(false);
                break;
            case 6:
                bloodPressureFragment.setUserVisibleHint(false);
                bloodSugarFragment.setUserVisibleHint(false);
                heartRateFragment.setUserVisibleHint(false);
                bloodOxygenFragment.setUserVisibleHint(false);
                respiratoryRateFragment.setUserVisibleHint(false);
                temperatureFragment.setUserVisibleHint(false);
                heartSpectrumFragment.setUserVisibleHint(true);
                break;
            default:
                break;
        }
        HealthDataManager.getInstance().notifyChangeFamilyMember(mContactData);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick may return no data, so it returns before data is read.
        if (resultCode == RESULT_CANCELED) {
            return;
        }
        // Only the picker's request code is handled; a null picked contact keeps the current one.
        switch (requestCode) {
            case CHOOSE_CONTACT:
                // The picker returns the contact under contactData, a different key from the one
                // startActivity uses.
                ContactData pickedContact = (ContactData) data.getSerializableExtra("contactData");
                if (pickedContact != null) {
                    mContactData = pickedContact;
                    toolbar_title.setText("健康监测(" + mContactData.getName() + ")");
                    HealthDataManager.getInstance().notifyChangeFamilyMember(mContactData);
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //销毁时清除对应的callback
        HealthDataManager.getInstance().clearAllCallback();
    }

    @Override
    protected ContactData getCurrContactData() {
        return mContactData;
    }
}
