/*
 * Collects the terms of a doctor signing with a resident (team, guiding hospital, term length,
 * person or family type and service bags), then asks the server for the matching agreement. All
 * state lives in fields. initViews fills the defaults: the logged-in user's first team, the first
 * guiding hospital, a one-year term and the resident as signing member. The click handlers change
 * these through popup choosers or child activities, and onActivityResult writes the child results
 * back. Coming back from the bag chooser with a selection triggers getSignAgreement. It builds
 * person or family parameters from the current fields and opens SignContractActivity with the
 * server's reply.
 */
package com.ralbedor.healthservicedoctor.activity.doctorsign;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.hacker.okhttputil.OkHttpUtils;
import com.hacker.okhttputil.request.RequestCall;
import com.hechuan.mandala.healthservicedoctor.R;
import com.ralbedor.healthservicedoctor.activity.BaseCompatActivity;
import com.ralbedor.healthservicedoctor.adapter.SignInfoAdapter;
import com.ralbedor.healthservicedoctor.comm.Contants;
import com.ralbedor.healthservicedoctor.comm.UserSession;
import com.ralbedor.healthservicedoctor.http.JsonCallBack;
import com.ralbedor.healthservicedoctor.http.RequestEntity;
import com.ralbedor.healthservicedoctor.http.ResponseEntity;
import com.ralbedor.healthservicedoctor.utils.IdcardUtils;
import com.ralbedor.healthservicedoctor.utils.ItemChooseUtil;
import com.ralbedor.healthservicedoctor.utils.ToastUtil;
import com.ralbedor.healthservicedoctor.vo.GuidHospitalBean;
import com.ralbedor.healthservicedoctor.vo.ServiceBagBean;
import com.ralbedor.healthservicedoctor.vo.UserGroupInfo;
import com.ralbedor.healthservicedoctor.vo.UserInfo;
import com.ralbedor.healthservicedoctor.vo.doctorsign.ApplySignForFamilyParams;
import com.ralbedor.healthservicedoctor.vo.doctorsign.ApplySignForPersonParams;
import com.ralbedor.healthservicedoctor.vo.doctorsign.HtmlAndXybhBean;
import com.ralbedor.healthservicedoctor.vo.doctorsign.SignUserBeanPerson;
import com.ralbedor.healthservicedoctor.vo.record.FamilyRecord;
import com.ralbedor.healthservicedoctor.vo.record.PersonalRecord;
import com.ralbedor.healthservicedoctor.vo.record.RecordSearchInfo;
import com.ralbedor.healthservicedoctor.widget.popwindow.ChooseCardWindow;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import okhttp3.Call;

/**
 * 签约信息：签约居民、签约团队、上级指导医院、签约协议期、签约类型（家庭签约时选择签约的家庭成员）；
 * 选择服务包后取签约协议，进入签约协议页面签名提交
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

    /**
     * Request codes that onActivityResult uses to tell the three child activities apart. They must
     * stay distinct.
     */
    private static final int REQUEST_GUIDING_HOSPITAL = 1;
    private static final int REQUEST_SIGN_MEMBER = 2;
    private static final int REQUEST_SERVICE_BAG = 3;

    private SignUserBeanPerson userBean;
    private PersonalRecord personalRecord;
    private ArrayList<GuidHospitalBean> guidHospitals;
    /**
     * Starts from the intent. It becomes false only after a family member has been picked, and
     * true again when person signing is chosen.
     */
    private boolean isPersonSign = true;

    private UserInfo userInfo;
    private UserGroupInfo signGroup;            //签约团队
    private GuidHospitalBean guidHospital;      //上级指导医院
    private int signYears = 1;                  //协议期（年）
    /**
     * Both are yyyy-MM-dd strings written by showPeriod. The same values go into the agreement URL
     * and into the parameters passed on to SignContractActivity.
     */
    private String startDate;
    private String endDate;
    private List<ServiceBagBean> serviceBags = new ArrayList<>();
    private FamilyRecord familyRecord;          //家庭签约的家庭档案
    private PersonalRecord signMember;          //签约居民，家庭签约时为选中的家庭成员
    private String relationship = "本人";        //签约居民与户主关系

    /**
     * @param userBean      签约居民
     * @param record        居民档案
     * @param guidHospitals 可选的上级指导医院，为 null 时从服务器获取
     * @param isPersonSign  true 个人签约，false 家庭签约
     */
    public static void startActivity(Activity activity, SignUserBeanPerson userBean, PersonalRecord record,
                                     ArrayList<GuidHospitalBean> guidHospitals, boolean isPersonSign) {
        // The extra keys "data" to "data4" must match the ones read in parseIntent.
        Intent intent = new Intent(activity, DoctorSignInfoActivity.class);
        intent.putExtra("data", userBean);
        intent.putExtra("data2", record);
        intent.putExtra("data3", guidHospitals);
        intent.putExtra("data4", isPersonSign);
        // With SINGLE_TOP, starting this screen while it is already on top of the stack reuses
        // that instance instead of stacking a second copy.
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_doctor_sign_info);
        // Views must be bound before parseIntent and initViews write to them.
        ButterKnife.bind(this);
        setToolBar(R.id.toolbar, true);
        toolbarTitle.setText("签约信息");
        // parseIntent has to run before initViews, because initViews reads personalRecord,
        // guidHospitals and isPersonSign.
        parseIntent();
        initViews();
    }

    private void parseIntent() {
        Intent intent = getIntent();
        userBean = (SignUserBeanPerson) intent.getSerializableExtra("data");
        personalRecord = (PersonalRecord) intent.getSerializableExtra("data2");
        guidHospitals = (ArrayList<GuidHospitalBean>) intent.getSerializableExtra("data3");
        // A missing extra becomes an empty list. initViews then fetches hospitals from the server,
        // and getGuidHospitals fills this same list object.
        if (guidHospitals == null) {
            guidHospitals = new ArrayList<>();
        }
        // If the extra is absent, the screen defaults to person signing.
        isPersonSign = intent.getBooleanExtra("data4", true);
    }

    private void initViews() {
        // With no record, the resident fields stay blank and signMember is set to null below.
        if (personalRecord != null) {
            tvName.setText(personalRecord.getXm());
            tvCardType.setText(ItemChooseUtil.getInstance().getNameByNO(ItemChooseUtil.ItemType.ITEM_IDCARD_TYPE, personalRecord.getZjlx()));
            tvIdcard.setText(IdcardUtils.checkTemporaryIDCard(personalRecord.getZjhm()));
            tvAddress1.setText(personalRecord.getJzdz());
            // A status of "1" shows as a temporary archive, and any other value shows as a formal
            // one.
            tvFileType.setText(personalRecord.getDAZT().equals("1") ? "临时档案" : "正式档案");
            tvMobile.setText(personalRecord.getDhhm());
        }

        // 默认第一个团队
        userInfo = UserSession.getInstance().getUserInfo();
        // If the user has no teams, signGroup stays null. Choosing bags then only shows a toast.
        if (userInfo != null && userInfo.getGroups() != null && userInfo.getGroups().size() > 0) {
            signGroup = userInfo.getGroups().get(0);
            tvDoctorteam.setText(signGroup.getName());
        }
        // The signing member starts as the resident, which matches the initial relationship value.
        signMember = personalRecord;
        tvGuidinghospital.setHint("请选择");
        // An empty list starts an asynchronous fetch. The hint stays visible until a hospital is
        // set.
        if (guidHospitals.isEmpty()) {
            getGuidHospitals();
        } else {
            setGuidHospital(guidHospitals.get(0));
        }
        // Runs with the default signYears of 1.
        showPeriod();
        tvContractType.setText(isPersonSign ? "个人签约" : "家庭签约");

        recyclerview.setLayoutManager(new LinearLayoutManager(this));
        recyclerview.setNestedScrollingEnabled(false);
        // The adapter receives serviceBags, the list object that onActivityResult later refills in
        // place.
        recyclerview.setAdapter(new SignInfoAdapter(this, serviceBags, false));
    }

    /**
     * 协议期从今天起 signYears 年
     */
    private void showPeriod() {
        // Locale.CHINA fixes the digits and format, so the dates do not depend on the device
        // locale.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        Calendar calendar = Calendar.getInstance();
        startDate = format.format(calendar.getTime());
        // The end is start plus signYears years minus one day. For one year, that is the day
        // before the same calendar day next year.
        calendar.add(Calendar.YEAR, signYears);
        calendar.add(Calendar.DAY_OF_MONTH, -1);
        endDate = format.format(calendar.getTime());
        tvPeriodPerson.setText(startDate + "至" + endDate);
    }

    private void setGuidHospital(GuidHospitalBean hospital) {
        guidHospital = hospital;
        tvGuidinghospital.setText(hospital.getName());
    }

    @OnClick({R.id.tv_select_bag, R.id.rlty_doctorteam, R.id.rlty_guidinghospital,
            R.id.rlty_signing_agreement_period, R.id.rlty_contracttype})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rlty_doctorteam:
                // Tapping does nothing when the user has no teams.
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
                        // Maps the chosen name back to its group by position. If two groups share
                        // a name, indexOf picks the first one.
                        signGroup = groups.get(groupNames.indexOf(name));
                        tvDoctorteam.setText(name);
                    }
                });
                break;
            case R.id.rlty_guidinghospital:
                // Passes the current hospital list. The pick comes back under "guidhospital" with
                // REQUEST_GUIDING_HOSPITAL.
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
                        // Converts the label to years by position: "1年" is index 0, giving 1, and
                        // "3年" gives 3. showPeriod then recomputes both dates from today.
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
                        // Choosing family only starts the archive lookup. The type label and
                        // isPersonSign change later, once a member comes back with
                        // REQUEST_SIGN_MEMBER.
                        if (type.equals("家庭签约")) {
                            getFamilyRecord();
                        } else {
                            // Switching back to person signing resets the member and relationship
                            // to the resident.
                            isPersonSign = true;
                            signMember = personalRecord;
                            relationship = "本人";
                            tvContractType.setText(type);
                        }
                    }
                });
                break;
            case R.id.tv_select_bag:
                // A team id is needed for the bag query, so without a team the chooser is not
                // opened.
                if (signGroup == null) {
                    ToastUtil.showShortToast("没有查询到团队信息");
                    return;
                }
                // Passes the current member and relationship for display, and the team id for
                // loading bags.
                SignInformationActivity.startForResult(this, signMember, relationship, signGroup.getId(), REQUEST_SERVICE_BAG);
                break;
        }
    }

    private void showChooseWindow(List<String> items, final ChooseCardWindow.OnItemClickListener listener) {
        final ChooseCardWindow window = new ChooseCardWindow(this, items);
        window.setOnItemClickListener(new ChooseCardWindow.OnItemClickListener() {
            @Override
            public void onItemClick(String item) {
                // The popup is closed and the dimmed background restored before the caller's
                // handler runs, so every chooser closes the same way.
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
        // A cancelled child, or one that returns no data, leaves every field unchanged.
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        switch (requestCode) {
            case REQUEST_GUIDING_HOSPITAL:
                setGuidHospital((GuidHospitalBean) data.getSerializableExtra("guidhospital"));
                break;
            case REQUEST_SIGN_MEMBER:
                // The relationship comes from the family list entry with the same grdaid. If
                // several match, the last one wins. If none match, the previous relationship is
                // kept.
                signMember = (PersonalRecord) data.getSerializableExtra("personalRecord");
                for (FamilyRecord.FamilyMember member : familyRecord.getFamilyMemberList()) {
                    if (member.getGrdaid().equals(signMember.getGrdaid())) {
                        relationship = member.getYhzgxmc();
                    }
                }
                isPersonSign = false;
                tvContractType.setText("家庭签约");
                break;
            case REQUEST_SERVICE_BAG:
                // The list is cleared and refilled rather than replaced, so the adapter keeps
                // seeing the same object.
                serviceBags.clear();
                serviceBags.addAll((ArrayList<ServiceBagBean>) data.getSerializableExtra("data"));
                recyclerview.getAdapter().notifyDataSetChanged();
                recyclerview.setVisibility(View.VISIBLE);
                // The agreement is requested straight away with whatever team, period, hospital
                // and member are current at this moment.
                getSignAgreement();
                break;
        }
    }

    /**
     * 本机构的上级指导医院，默认第一个
     */
    private void getGuidHospitals() {
        RequestEntity<String> requestEntity = new RequestEntity<>();
        // Fills the {orgId} placeholder with the logged-in user's organisation id.
        String url = Contants.APIURL.GET_SIGNED_GETGUIDHOSPITALS.getUrl().replace("{orgId}", userInfo.getOrgId());
        OkHttpUtils.get().url(url).headers(requestEntity.getHeader()).build()
                .execute(new JsonCallBack<ResponseEntity<ArrayList<GuidHospitalBean>>>() {
                    @Override
                    public void onError(Call call, Exception e, RequestCall requestCall) {
                        ToastUtil.showLongToast("服务器繁忙，请您稍后尝试。");
                    }

                    @Override
                    public void onResponse(ResponseEntity<ArrayList<GuidHospitalBean>> response, RequestCall requestCall) {
                        // A failed response only shows its message. A successful but empty
                        // response leaves the hospital unset, with the hint still shown.
                        if (!response.isOK()) {
                            ToastUtil.showLongToast(response.getErrorMsg());
                        } else if (response.getRstData() != null && !response.getRstData().isEmpty()) {
                            // Appends to the shared list, so the hospital screen later offers
                            // these same entries. The first one becomes the default.
                            guidHospitals.addAll(response.getRstData());
                            setGuidHospital(guidHospitals.get(0));
                        }
                    }
                });
    }

    /**
     * 居民的家庭档案，取到后选择签约的家庭成员
     */
    private void getFamilyRecord() {
        // Without a family archive id, no request is sent.
        if (TextUtils.isEmpty(personalRecord.getJtdaid())) {
            ToastUtil.showLongToast("该居民还没有家庭档案");
            return;
        }
        showProgressDialog("加载中", null, null);
        RequestEntity<String> requestEntity = new RequestEntity<>();
        // DAType "2" with the resident's ID type and number. Name and JWHCode are replaced with
        // empty strings.
        String url = Contants.APIURL.GET_ARCHIVES_GETINFOBYIDNAMETYPE.getUrl().replace("{DAType}", "2")
                .replace("{ZJLX}", personalRecord.getZjlx()).replace("{ZJHM}", personalRecord.getZjhm())
                .replace("{Name}", "").replace("{JWHCode}", "");
        OkHttpUtils.get().url(url).headers(requestEntity.getHeader()).build()
                .execute(new JsonCallBack<ResponseEntity<ArrayList<RecordSearchInfo>>>() {
                    @Override
                    public void onError(Call call, Exception e, RequestCall requestCall) {
                        dismissProgressDialog();
                        ToastUtil.showLongToast("服务器繁忙，请您稍后尝试。");
                    }

                    @Override
                    public void onResponse(ResponseEntity<ArrayList<RecordSearchInfo>> response, RequestCall requestCall) {
                        dismissProgressDialog();
                        if (!response.isOK()) {
                            ToastUtil.showLongToast(response.getErrorMsg());
                            return;
                        }
                        if (response.getRstData() == null) {
                            ToastUtil.showLongToast("该居民还没有家庭档案");
                            return;
                        }
                        // The first result carrying a family record is used, and the return stops
                        // the loop. If none carries one, the loop finishes and the "no family
                        // archive" toast is shown.
                        for (RecordSearchInfo info : response.getRstData()) {
                            if (info.getFamilyRecord() != null) {
                                familyRecord = info.getFamilyRecord();
                                ChooseSignMemberActivity.startForResult(DoctorSignInfoActivity.this, familyRecord, REQUEST_SIGN_MEMBER);
                                return;
                            }
                        }
                        ToastUtil.showLongToast("该居民还没有家庭档案");
                    }
                });
    }

    /**
     * 取签约居民、团队、协议期和所选服务包的签约协议，进入签约协议页面
     */
    private void getSignAgreement() {
        // Because ApplySignForFamilyParams is stored in an ApplySignForPersonParams variable, it
        // is a subclass. The shared fields below are filled the same way for both types.
        final ApplySignForPersonParams params = isPersonSign ? new ApplySignForPersonParams() : new ApplySignForFamilyParams();
        params.setGrdaid(signMember.getGrdaid());
        params.setGroupId(signGroup.getId());
        params.setXYKSRQ(startDate);
        params.setXYJSRQ(endDate);
        // Sends an empty string when no guiding hospital has been chosen.
        params.setGuidHospital(guidHospital == null ? "" : guidHospital.getName());
        for (ServiceBagBean bag : serviceBags) {
            params.getBags().add(bag.getId());
        }
        // Family signing lists every member of the family archive, not only the selected signing
        // member.
        if (!isPersonSign) {
            for (FamilyRecord.FamilyMember member : familyRecord.getFamilyMemberList()) {
                ((ApplySignForFamilyParams) params).getMemebers().add(new ApplySignForFamilyParams.MemebersBean(member.getGrdaid()));
            }
        }
        showProgressDialog("加载中", null, null);
        RequestEntity<String> requestEntity = new RequestEntity<>();
        // Bag ids are joined with commas. For example, bags with ids 3 and 7 give "3,7".
        String url = Contants.APIURL.GET_SIGNED_GETSIGNAGREEMENT.getUrl().replace("{grdaid}", signMember.getGrdaid())
                .replace("{groupId}", signGroup.getId()).replace("{start}", startDate).replace("{end}", endDate)
                .replace("{bags}", TextUtils.join(",", params.getBags()));
        OkHttpUtils.get().url(url).headers(requestEntity.getHeader()).build()
                .execute(new JsonCallBack<ResponseEntity<HtmlAndXybhBean>>() {
                    @Override
                    public void onError(Call call, Exception e, RequestCall requestCall) {
                        dismissProgressDialog();
                        ToastUtil.showLongToast("服务器繁忙，请您稍后尝试。");
                    }

                    @Override
                    public void onResponse(ResponseEntity<HtmlAndXybhBean> response, RequestCall requestCall) {
                        dismissProgressDialog();
                        if (response.isOK()) {
                            // Exactly one of the two parameter arguments is non-null, depending on
                            // the signing type.
                            SignContractActivity.start(DoctorSignInfoActivity.this, response.getRstData(),
                                    isPersonSign ? params : null, isPersonSign ? null : (ApplySignForFamilyParams) params);
                        } else {
                            ToastUtil.showLongToast(response.getErrorMsg());
                        }
                    }
                });
    }
}
