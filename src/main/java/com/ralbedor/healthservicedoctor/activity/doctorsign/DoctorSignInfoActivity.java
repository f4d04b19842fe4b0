package com.ralbedor.healthservicedoctor.activity.doctorsign;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.hechuan.mandala.healthservicedoctor.R;
import com.ralbedor.healthservicedoctor.activity.BaseCompatActivity;
import com.ralbedor.healthservicedoctor.adapter.SignInfoAdapter;
import com.ralbedor.healthservicedoctor.comm.UserSession;
import com.ralbedor.healthservicedoctor.utils.IdcardUtils;
import com.ralbedor.healthservicedoctor.utils.ItemChooseUtil;
import com.ralbedor.healthservicedoctor.vo.GuidHospitalBean;
import com.ralbedor.healthservicedoctor.vo.ServiceBagBean;
import com.ralbedor.healthservicedoctor.vo.UserGroupInfo;
import com.ralbedor.healthservicedoctor.vo.UserInfo;
import com.ralbedor.healthservicedoctor.vo.doctorsign.SignUserBeanPerson;
import com.ralbedor.healthservicedoctor.vo.record.PersonalRecord;
import com.ralbedor.healthservicedoctor.widget.popwindow.ChooseCardWindow;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * 签约信息：签约居民、签约团队、上级指导医院、签约协议期、签约类型和服务包
 */
public class DoctorSignInfoActivity extends BaseCompatActivity {

    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R.id.scrollview_person)
    ScrollView scrollviewPerson;
    @BindView(R.id.tv_doctorteam)
    TextView tvDoctorteam;
    @BindView(R.id.tv_guidinghospital)
    TextView tvGuidinghospital;
    @BindView(R.id.tv_signing_agreement_period)
    TextView tvPeriodPerson;
    @BindView(R.id.tv_contracttype)
    TextView tvContractType;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_cardType)
    TextView tvCardType;
    @BindView(R.id.tv_idcard)
    TextView tvIdcard;
    @BindView(R.id.tv_address1)
    TextView tvAddress1;
    @BindView(R.id.tv_fileType)
    TextView tvFileType;
    @BindView(R.id.tv_mobile)
    TextView tvMobile;
    @BindView(R.id.tv_select_bag)
    TextView tvSelectBag;
    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;

    private static final int REQUEST_GUIDING_HOSPITAL = 1;

    private SignUserBeanPerson userBean;
    private PersonalRecord personalRecord;
    private ArrayList<GuidHospitalBean> guidHospitals;
    private boolean isPersonSign = true;

    private UserInfo userInfo;
    private UserGroupInfo signGroup;            //签约团队
    private GuidHospitalBean guidHospital;      //上级指导医院
    private int signYears = 1;                  //协议期（年）
    private List<ServiceBagBean> serviceBags = new ArrayList<>();

    /**
     * @param userBean      签约居民
     * @param record        居民档案
     * @param guidHospitals 可选的上级指导医院
     * @param isPersonSign  true 个人签约，false 家庭签约
     */
    public static void startActivity(Activity activity, SignUserBeanPerson userBean, PersonalRecord record,
                                     ArrayList<GuidHospitalBean> guidHospitals, boolean isPersonSign) {
        Intent intent = new Intent(activity, DoctorSignInfoActivity.class);
        intent.putExtra("data", userBean);
        intent.putExtra("data2", record);
        intent.putExtra("data3", guidHospitals);
        intent.putExtra("data4", isPersonSign);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_doctor_sign_info);
        ButterKnife.bind(this);
        setToolBar(R.id.toolbar, true);
        toolbarTitle.setText("签约信息");
        parseIntent();
        initViews();
    }

    private void parseIntent() {
        Intent intent = getIntent();
        userBean = (SignUserBeanPerson) intent.getSerializableExtra("data");
        personalRecord = (PersonalRecord) intent.getSerializableExtra("data2");
        guidHospitals = (ArrayList<GuidHospitalBean>) intent.getSerializableExtra("data3");
        if (guidHospitals == null) {
            guidHospitals = new ArrayList<>();
        }
        isPersonSign = intent.getBooleanExtra("data4", true);
    }

    private void initViews() {
        if (personalRecord != null) {
            tvName.setText(personalRecord.getXm());
            tvCardType.setText(ItemChooseUtil.getInstance().getNameByNO(ItemChooseUtil.ItemType.ITEM_IDCARD_TYPE, personalRecord.getZjlx()));
            tvIdcard.setText(IdcardUtils.checkTemporaryIDCard(personalRecord.getZjhm()));
            tvAddress1.setText(personalRecord.getJzdz());
            tvFileType.setText(personalRecord.getDAZT().equals("1") ? "临时档案" : "正式档案");
            tvMobile.setText(personalRecord.getDhhm());
        }

        // 默认第一个团队
        userInfo = UserSession.getInstance().getUserInfo();
        if (userInfo != null && userInfo.getGroups() != null && userInfo.getGroups().size() > 0) {
            signGroup = userInfo.getGroups().get(0);
            tvDoctorteam.setText(signGroup.getName());
        }
        tvGuidinghospital.setHint("请选择");
        showPeriod();
        tvContractType.setText(isPersonSign ? "个人签约" : "家庭签约");

        recyclerview.setLayoutManager(new LinearLayoutManager(this));
        recyclerview.setNestedScrollingEnabled(false);
        recyclerview.setAdapter(new SignInfoAdapter(this, serviceBags, false));
    }

    /**
     * 协议期从今天起 signYears 年
     */
    private void showPeriod() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        Calendar calendar = Calendar.getInstance();
        String start = format.format(calendar.getTime());
        calendar.add(Calendar.YEAR, signYears);
        calendar.add(Calendar.DAY_OF_MONTH, -1);
        tvPeriodPerson.setText(start + "至" + format.format(calendar.getTime()));
    }

    @OnClick({R.id.tv_select_bag, R.id.rlty_doctorteam, R.id.rlty_guidinghospital,
            R.id.rlty_signing_agreement_period, R.id.rlty_contracttype})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rlty_doctorteam:
                if (userInfo == null || userInfo.getGroups() == null || userInfo.getGroups().isEmpty()) {
                    return;
                }
                final List<UserGroupInfo> groups = userInfo.getGroups();
                List<String> groupNames = new ArrayList<>();
                for (UserGroupInfo group : groups) {
                    groupNames.add(group.getName());
                }
                showChooseWindow(groupNames, new ChooseCardWindow.OnItemClickListener() {
                    @Override
                    public void onItemClick(String name) {
                        signGroup = groups.get(groupNames.indexOf(name));
                        tvDoctorteam.setText(name);
                    }
                });
                break;
            case R.id.rlty_guidinghospital:
                GuidingHospitalActivity.startForResult(this, guidHospitals, REQUEST_GUIDING_HOSPITAL);
                break;
            case R.id.rlty_signing_agreement_period:
                List<String> periods = new ArrayList<>();
                periods.add("1年");
                periods.add("2年");
                periods.add("3年");
                showChooseWindow(periods, new ChooseCardWindow.OnItemClickListener() {
                    @Override
                    public void onItemClick(String period) {
                        signYears = periods.indexOf(period) + 1;
                        showPeriod();
                    }
                });
                break;
            case R.id.rlty_contracttype:
                List<String> types = new ArrayList<>();
                types.add("个人签约");
                types.add("家庭签约");
                showChooseWindow(types, new ChooseCardWindow.OnItemClickListener() {
                    @Override
                    public void onItemClick(String type) {
                        isPersonSign = type.equals("个人签约");
                        tvContractType.setText(type);
                    }
                });
                break;
            case R.id.tv_select_bag:
                // 展开或收起服务包列表
                if (recyclerview.getVisibility() == View.VISIBLE) {
                    recyclerview.setVisibility(View.GONE);
                } else {
                    recyclerview.setVisibility(View.VISIBLE);
                    scrollviewPerson.post(new Runnable() {
                        @Override
                        public void run() {
                            scrollviewPerson.smoothScrollTo(0, tvSelectBag.getTop());
                        }
                    });
                }
                break;
        }
    }

    private void showChooseWindow(List<String> items, final ChooseCardWindow.OnItemClickListener listener) {
        final ChooseCardWindow window = new ChooseCardWindow(this, items);
        window.setOnItemClickListener(new ChooseCardWindow.OnItemClickListener() {
            @Override
            public void onItemClick(String item) {
                window.dismiss();
                window.backgroundAlpha(1f);
                listener.onItemClick(item);
            }
        });
        window.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_GUIDING_HOSPITAL && resultCode == RESULT_OK && data != null) {
            guidHospital = (GuidHospitalBean) data.getSerializableExtra("guidhospital");
            tvGuidinghospital.setText(guidHospital.getName());
        }
    }
}
