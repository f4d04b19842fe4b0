/*
 * Lets the user pick a contact from a pinyin-sorted list, narrow the list by age range, sex and
 * crowd category, search it by name, pinyin or ID number, and then act on the chosen contact.
 * Contacts arrive through the MyContactManager callback. initPeopleData fills the lists:
 * cacheDataList as the filter's source, datasWhenSearchEmpty as the search's source,
 * adapterDataList as what the ListView shows, and the shared myApplication.list_all_people. Every
 * filter, search or reset ends by refilling adapterDataList and calling notifyDataSetChanged. A
 * tap returns the contact as an activity result, runs the health-record request chain, or opens
 * the activity class named in the launch intent.
 */
package com.ralbedor.healthservicedoctor.activity.choose_contact;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.hacker.okhttputil.OkHttpUtils;
import com.hacker.okhttputil.request.RequestCall;
import com.hechuan.mandala.healthservicedoctor.R;
import com.ralbedor.healthservicedoctor.activity.BaseCompatActivity;
import com.ralbedor.healthservicedoctor.activity.FocusGroupActivity;
import com.ralbedor.healthservicedoctor.activity.MyApplication;
import com.ralbedor.healthservicedoctor.activity.QRCodeSureActivity;
import com.ralbedor.healthservicedoctor.activity.ShortMessageSureActivity;
import com.ralbedor.healthservicedoctor.activity.WebViewActivity;
import com.ralbedor.healthservicedoctor.activity.appointment.AppointmentHospitalListActivity;
import com.ralbedor.healthservicedoctor.activity.internet_of_things_data.HealthDataManageActivity;
import com.ralbedor.healthservicedoctor.adapter.MySortAdapter;
import com.ralbedor.healthservicedoctor.comm.Contants;
import com.ralbedor.healthservicedoctor.comm.UserSession;
import com.ralbedor.healthservicedoctor.http.JsonCallBack;
import com.ralbedor.healthservicedoctor.http.RequestEntity;
import com.ralbedor.healthservicedoctor.http.ResponseEntity;
import com.ralbedor.healthservicedoctor.utils.IdcardUtils;
import com.ralbedor.healthservicedoctor.utils.MyContactManager;
import com.ralbedor.healthservicedoctor.utils.StringUtil;
import com.ralbedor.healthservicedoctor.utils.SystemUtils;
import com.ralbedor.healthservicedoctor.utils.ToastUtil;
import com.ralbedor.healthservicedoctor.utils.pinyin.CharacterParser;
import com.ralbedor.healthservicedoctor.utils.pinyin.ContactPinyinComparator;
import com.ralbedor.healthservicedoctor.vo.ContactData;
import com.ralbedor.healthservicedoctor.vo.MedicalServiceParam;
import com.ralbedor.healthservicedoctor.vo.MedicalServiceV2Bean;
import com.ralbedor.healthservicedoctor.vo.SearchUHIDBeans;
import com.ralbedor.healthservicedoctor.vo.SearchUHIDParams;
import com.ralbedor.healthservicedoctor.vo.SendUHIDSMSCodeBean;
import com.ralbedor.healthservicedoctor.vo.SendUHIDSMSCodeParams;
import com.ralbedor.healthservicedoctor.vo.UserInfo;
import com.ralbedor.healthservicedoctor.vo.record.CrowdCategory;
import com.ralbedor.healthservicedoctor.widget.SearchEditText;
import com.ralbedor.healthservicedoctor.widget.SideBar;
import com.ralbedor.healthservicedoctor.widget.popwindow.ChooseCardWindow;
import com.ralbedor.healthservicedoctor.widget.popwindow.ChoosePeopleWindow;
import com.netease.nim.uikit.common.ui.dialog.DialogMaker;
import com.netease.nim.uikit.common.util.sys.NetworkUtil;
import com.netease.nim.uikit.uinfo.UserInfoHelper;
import com.netease.nim.uikit.uinfo.UserInfoObservable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import okhttp3.Call;

/**
 * Works in one of two modes fixed at launch. Result mode is set by the "data" extra and hands the
 * contact back to the caller. Navigation mode starts another screen, driven by the
 * "activity_class" and "type" extras. Listens to contact loading, to the search box and to clicks
 * on the cancel and focus-group views.
 */
public class ChoosePeopleNewActivity extends BaseCompatActivity implements MyContactManager.ContactsCallback, SearchEditText.OnSearchClickListener, View.OnClickListener {
    @BindView(R.id.sidebar)
    SideBar sideBar;
    @BindView(R.id.dialog)
    TextView tv_dialog;
    @BindView(R.id.et_searchText)
    SearchEditText et_searchText;
    @BindView(R.id.tv_cancel)
    TextView tv_cancel;
    @BindView(R.id.listView)
    ListView sortListView;
    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R.id.tv_choice_info)
    TextView tvChoiceInfo;
    @BindView(R.id.iv_close)
    ImageView ivClose;
    @BindView(R.id.tv_choice_text)
    TextView tvChoiceText;
    @BindView(R.id.ll_choice_info)
    LinearLayout llChoiceInfo;
    @BindView(R.id.ll_choice_result)
    LinearLayout llChoiceResult;
    private MySortAdapter adapter;
    private View rlty_head;
    private CharacterParser characterParser;
    private ContactPinyinComparator pinyinComparator;
    private MyApplication myApplication;
    private UserInfoObservable.UserInfoObserver userInfoObserver;
    /**
     * Set to true only by the startForResult launchers. When true, a tap ends this screen with
     * setResult instead of opening anything.
     */
    private boolean isFromResultCall = false;
    /**
     * Fully qualified class name from the "activity_class" extra. It is also matched by substring
     * against the health data screen to pick a special starter.
     */
    private String className = null;
    /**
     * Resolved from className in parseIntent. It stays null when the name is empty or cannot be
     * loaded, and in navigation mode a tap then does nothing unless the type is "健康档案".
     */
    private Class activity = null;
    /**
     * Replaced in parseIntent by the "type" extra, so it can be null. "健康档案" sends taps into the
     * health-record flow. The focus-group header may overwrite it with "健康监测".
     */
    private String type = "";
    /**
     * Read from "data2", or 0 when absent. Only the comparison with
     * AppointmentHospitalListActivity.CHOOSE_CONTACT uses it, and it adds ID checks before a
     * result is returned.
     */
    private int requestCode;

    /**
     * The same instance is handed to MySortAdapter in initViews, so its contents are always
     * swapped with clear and addAll and the field is never reassigned.
     */
    private ArrayList<ContactData> adapterDataList = new ArrayList<>();
    /**
     * Scratch output shared by searchProcess and the filter. Each of them clears it first, so it
     * holds only the latest result.
     */
    private ArrayList<ContactData> searchResultList = new ArrayList<>();
    /**
     * Base set for text search: the current filter result, or the full list when no filter is set.
     * An empty search box shows exactly this list.
     */
    private ArrayList<ContactData> datasWhenSearchEmpty = new ArrayList<>();
    /**
     * Full sorted contact list from the latest callback. The filter always starts from it, so a
     * new filter never inherits an earlier one's narrowing.
     */
    private ArrayList<ContactData> cacheDataList = new ArrayList<>();//筛选所用的全部联系人

    /**
     * The four filter values use an empty string or an empty list to mean "not set". They are
     * passed back into ChoosePeopleWindow so it reopens with the current choices.
     */
    private String startAgeString = "";//最小年龄
    private String endAgeString = "";//最大年龄
    private String sexString = "";//性别
    private List<CrowdCategory> crowdCategorys = new ArrayList<>();//人群细项筛选条件

    /**
     * Result-mode launcher. The request code is sent twice: as the activity request code and as
     * the "data2" extra, so this screen can check it when a contact is tapped.
     */
    public static void startForResult(Activity activity, int requestCode) {
        Intent intent = new Intent(activity, ChoosePeopleNewActivity.class);
        intent.putExtra("data", true);
        intent.putExtra("data2", requestCode);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Result-mode launcher that also carries a type. In result mode the tap handler returns before
     * type is looked at, so here type only reaches FocusGroupActivity.
     */
    public static void startForResult(Activity activity, String type, int requestCode) {
        Intent intent = new Intent(activity, ChoosePeopleNewActivity.class);
        intent.putExtra("data", true);
        intent.putExtra("type", type);
        intent.putExtra("data2", requestCode);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Navigation-mode launcher. className must be a fully qualified name, because parseIntent
     * loads it with Class.forName.
     */
    public static void start(Activity activity, String className) {
        Intent intent = new Intent(activity, ChoosePeopleNewActivity.class);
        intent.putExtra("activity_class", className);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        activity.startActivity(intent);
    }

    /**
     * Navigation-mode launcher without a target class. With no class, taps act only when type is
     * "健康档案"; any other type makes the tap handler return at the null activity check.
     */
    public static void startWithType(Activity activity, String type) {
        Intent intent = new Intent(activity, ChoosePeopleNewActivity.class);
        intent.putExtra("type", type);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views must be bound before initViews runs, because it wires listeners onto the bound
        // fields.
        setContentView(R.layout.activity_choose_people_new);
        ButterKnife.bind(this);

        setToolBar(R.id.toolbar, true);
        toolbarTitle.setText("选择联系人");

        // Keeps the application instance whose list_all_people is refilled on every contact load
        // and read back on every reset.
        myApplication = MyApplication.newInstance();

        parseIntent();

        // initViews creates the adapter and characterParser that initPeopleData depends on. That
        // is why the contact callback is registered only after it.
        initViews();
        MyContactManager.getInstance().addContactsCallback(this);

        registerUserInfoObserver();
    }

    /**
     * Reads the launch extras into the mode fields. A class name that fails to load is only
     * logged, which leaves activity null.
     */
    private void parseIntent() {
        isFromResultCall = getIntent().getBooleanExtra("data", false);
        className = getIntent().getStringExtra("activity_class");
        type = getIntent().getStringExtra("type");
        requestCode = getIntent().getIntExtra("data2", 0);

        if (TextUtils.isEmpty(className)) return;
        try {
            activity = Class.forName(className);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters the contact callback and the user info observer that onCreate registered, so
        // neither one calls into this screen after it is destroyed.
        MyContactManager.getInstance().removeContactsCallback(this);
        unregisterUserInfoObserver();
    }

    /**
     * Only state 0 with a non-null list is used. Any other state, or a null list, leaves the
     * current list and filters on screen unchanged.
     */
    @Override
    public void contactsDataBack(int state, List<ContactData> datas) {
        if (state == 0) {
            if (datas == null) {
                return;
            }
            initPeopleData(datas);
        }
    }

    /**
     * 健康档案请求
     */
    private void makeHealthDocmentRquest(final ContactData contactData) {

        // Login, contact and network are checked before the progress dialog appears, so an early
        // return never leaves a dialog open.
        if (!UserSession.getInstance().isLogin()) {
            ToastUtil.showLongToast("你尚未登录");
            return;
        }

        if (contactData == null) {
            ToastUtil.showLongToast("联系人信息不可用");
            return;
        }

        boolean isNetWorkAvaible = NetworkUtil.isNetworkConnected(MyApplication.newInstance());
        if (!isNetWorkAvaible) {
            ToastUtil.showLongToast("网络不可用");
            return;
        }

        // The dialog is dismissed in each end branch below, except the isOpenRoot branch. There it
        // stays open until searchUHID finishes.
        showProgressDialog("处理中", null, null);
        MedicalServiceParam params = new MedicalServiceParam();
        params.setCitizenID(contactData.getUid());
        params.setCitizenIdentity(contactData.getIdCard());
        params.setCitizenName(contactData.getName());
        params.setGrdaid(contactData.getGrdaid());

        RequestEntity<MedicalServiceParam> requestEntity = new RequestEntity<>();
        requestEntity.setReqData(params);

        OkHttpUtils.postString().url(Contants.APIURL.POST_DATAS_MEDICALSERVICEV1.getUrl())
                .headers(requestEntity.getHeader())
                .content(requestEntity.getBody())
                .build()
                .execute(new JsonCallBack<ResponseEntity<MedicalServiceV2Bean>>() {
                    @Override
                    public void onError(Call call, Exception e, RequestCall requestCall) {
                        dismissProgressDialog();
                        ToastUtil.showLongToast("网络异常，请您稍后尝试");
                    }

                    @Override
                    public void onResponse(ResponseEntity<MedicalServiceV2Bean> responseEntity, RequestCall requestCall) {
                        if (responseEntity.isOK()) {
                            // If the flag is false, the server's URL is opened directly in a web
                            // view titled with the contact's name. If it is true, authorization is
                            // needed, and the two root flags decide which options searchUHID
                            // offers.
                            if (!responseEntity.getRstData().isOpenRoot()) {//未开通授权，用接口返回url
                                dismissProgressDialog();
                                // Sent right before each screen this flow opens: the web view
                                // here, and the QR and SMS confirmation screens later.
                                sendBroadcastForClear();
                                String url = responseEntity.getRstData().getUrl();
                                String title = "健康档案(" + contactData.getName() + ")";
                                WebViewActivity.start(ChoosePeopleNewActivity.this, title, url, contactData, true);
                            } else {
                                String BarCodeRoot = responseEntity.getRstData().getBarCodeRoot();
                                String MsgCodeRoot = responseEntity.getRstData().getMsgCodeRoot();
                                searchUHID(BarCodeRoot, MsgCodeRoot, contactData);
                            }
                        } else {
                            dismissProgressDialog();
                            ToastUtil.showLongToast("数据异常，请您稍后尝试");
                        }
                    }
                });
    }

    /**
     * 查询uhid
     *
     * @param BarCodeRoot
     * @param MsgCodeRoot
     */
    private void searchUHID(String BarCodeRoot, String MsgCodeRoot, final ContactData contactData) {
        // Builds the lookup from the contact's name plus one certification, the ID card number
        // with type code "01". The request is sent with setAuthen(true).
        SearchUHIDParams params = new SearchUHIDParams();
        params.setName(contactData.getName());

        ArrayList<SearchUHIDParams.CertificationsBean> listCer = new ArrayList<>();
        SearchUHIDParams.CertificationsBean certificationsBean = new SearchUHIDParams.CertificationsBean();
        certificationsBean.setCertId(contactData.getIdCard());
        certificationsBean.setCertType("01");
        listCer.add(certificationsBean);
        params.setCertifications(listCer);

        RequestEntity<SearchUHIDParams> requestEntity = new RequestEntity<>();
        requestEntity.setAuthen(true);
        requestEntity.setReqData(params);

        OkHttpUtils.postString().url(Contants.APIURL.POST_SEARCHUHID.getUrl())
                .headers(requestEntity.getHeader())
                .content(requestEntity.getBody())
                .build()
                .execute(new JsonCallBack<ResponseEntity<SearchUHIDBeans>>() {
                    @Override
                    public void onError(Call call, Exception e, RequestCall requestCall) {
                        dismissProgressDialog();
                        ToastUtil.showShortToast("服务器繁忙，请您稍后尝试。");
                    }

                    @Override
                    public void onResponse(ResponseEntity<SearchUHIDBeans> responseEntity, RequestCall requestCall) {
                        // Dismissed before the choice window is shown, because the next step is a
                        // user choice and not a network call.
                        dismissProgressDialog();
                        if (responseEntity.isOK()) {
                            String uhid = responseEntity.getRstData().getUID();

                            // An option is added only when its flag equals "1" exactly. For
                            // example, BarCodeRoot "1" and MsgCodeRoot "0" give a one-item window
                            // offering only QR authorization.
                            List<String> strings = new ArrayList<>();
                            //添加二维码授权
                            if (BarCodeRoot.equals("1")) {
                                strings.add("二维码授权");
                            }

                            //添加短信验证码授权
                            if (MsgCodeRoot.equals("1")) {
                                strings.add("短信验证码授权");
                            }

                            final ChooseCardWindow window = new ChooseCardWindow(ChoosePeopleNewActivity.this, strings);
                            window.setOnItemClickListener(new ChooseCardWindow.OnItemClickListener() {
                                @Override
                                public void onItemClick(String content) {
                                    window.dismiss();
                                    window.backgroundAlpha(1f);
                                    if (content.equals("二维码授权")) {
                                        sendBroadcastForClear();
                                        QRCodeSureActivity.start(ChoosePeopleNewActivity.this, uhid, contactData);
                                    } else {
                                        sendUHIDSMSCode(uhid, contactData);
                                    }
                                }
                            });
                            window.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);

                        } else {
                            dismissProgressDialog();
                            ToastUtil.showShortToast(responseEntity.getErrorMsg());
                        }
                    }
                });
    }

    /**
     * 发送短信验证码授权
     */
    private void sendUHIDSMSCode(String uhid, final ContactData contactData) {
        // A new progress dialog is needed, because searchUHID dismissed its own before showing the
        // choice window.
        showProgressDialog("处理中", null, null);
        // The operator name comes from the logged-in session user. The request asks for a
        // 30-second authorization for this contact's UID.
        UserInfo userInfo = UserSession.getInstance().getUserInfo();

        SendUHIDSMSCodeParams params = new SendUHIDSMSCodeParams();
        params.setAuthAppName("合川家医");
        params.setAuthSecond(30);
        params.setAuthTreatment("其他");
        params.setUID(uhid);
        params.setName(contactData.getName());
        params.setOperatorName(userInfo.getName());

        RequestEntity<SendUHIDSMSCodeParams> requestEntity = new RequestEntity<>();
        requestEntity.setAuthen(true);
        requestEntity.setReqData(params);

        OkHttpUtils.postString().url(Contants.APIURL.POST_SENDUHIDSMSCODE.getUrl())
                .headers(requestEntity.getHeader())
                .content(requestEntity.getBody())
                .build()
                .execute(new JsonCallBack<ResponseEntity<SendUHIDSMSCodeBean>>() {

                    @Override
                    public void onError(Call call, Exception e, RequestCall requestCall) {
                        dismissProgressDialog();
                        ToastUtil.showShortToast("服务器繁忙，请您稍后尝试。");
                    }

                    @Override
                    public void onResponse(ResponseEntity<SendUHIDSMSCodeBean> responseEntity, RequestCall requestCall) {
                        dismissProgressDialog();
                        if (responseEntity.isOK()) {
                            sendBroadcastForClear();
                            // On success the response bean goes to ShortMessageSureActivity, where
                            // the code is confirmed. On failure only the server's error message is
                            // shown.
                            ShortMessageSureActivity.start(ChoosePeopleNewActivity.this, contactData, responseEntity.getRstData());
                        } else {
                            ToastUtil.showShortToast(responseEntity.getErrorMsg());
                        }
                    }
                });

    }

    /**
     * Fills searchResultList from datasWhenSearchEmpty, so any active filter is respected, and
     * then shows the result. Chinese text matches names by substring. A lone "X" is tried against
     * ID numbers and as a name prefix. Numeric text matches ID numbers by substring. Other text
     * matches as a case-insensitive prefix of the name, the allAlpha field or the space-free
     * pinyin.
     */
    private void searchProcess(String searchString) {
        Log.i("contacts_process", "search start" + new Date().getTime());
        searchResultList.clear();
        if (StringUtil.isChinese(searchString)) {
            for (ContactData contactData : datasWhenSearchEmpty) {
                if (contactData.getName().contains(searchString)) {
                    searchResultList.add(contactData);
                }
            }
        } else {
            // An ID number can contain the letter X, so a search of just "x" or "X" is checked
            // against ID numbers as well as names. The continue statements add each contact at
            // most once.
            if (searchString.toUpperCase().trim().equals("X")) {
                for (ContactData contactData : datasWhenSearchEmpty) {
                    if (contactData.getIdCard().toUpperCase().contains(searchString.toUpperCase())) {
                        searchResultList.add(contactData);
                        continue;
                    }

                    String name = contactData.getName();
                    String pinyinA = contactData.getPinyin();
                    String allAlpha = contactData.getAllAlpha();
                    // Pinyin is stored with spaces between syllables, so they are removed before
                    // prefix matching. For example, "zhang san" becomes "zhangsan", which the
                    // input "ZhangS", lowercased to "zhangs", matches.
                    String pinyinB = pinyinA.replace(" ", "").toLowerCase();

                    if (name.toLowerCase().startsWith(searchString.toLowerCase())) {
                        searchResultList.add(contactData);
                        continue;
                    }

                    if (allAlpha.toLowerCase().startsWith(searchString.toLowerCase())) {
                        searchResultList.add(contactData);
                        continue;
                    }

                    if (pinyinB.startsWith(searchString.toLowerCase())) {
                        searchResultList.add(contactData);
                    }
                }
            } else {
                if (StringUtil.isNumeric(searchString)) {
                    for (ContactData contactData : datasWhenSearchEmpty) {
                        if (contactData.getIdCard().toUpperCase().contains(searchString.toUpperCase())) {
                            searchResultList.add(contactData);
                        }
                    }
                } else {
                    for (ContactData contactData : datasWhenSearchEmpty) {
                        String name = contactData.getName();
                        String pinyinA = contactData.getPinyin();
                        String allAlpha = contactData.getAllAlpha();
                        String pinyinB = pinyinA.replace(" ", "").toLowerCase();

                        if (name.toLowerCase().startsWith(searchString.toLowerCase())) {
                            searchResultList.add(contactData);
                            continue;
                        }

                        if (allAlpha.toLowerCase().startsWith(searchString.toLowerCase())) {
                            searchResultList.add(contactData);
                            continue;
                        }

                        if (pinyinB.startsWith(searchString.toLowerCase())) {
                            searchResultList.add(contactData);
                        }
                    }
                }
            }
        }

        Log.i("contacts_process", "search end" + new Date().getTime());
        // Only the displayed list changes. datasWhenSearchEmpty keeps its contents, so clearing
        // the search box restores the unsearched view.
        adapterDataList.clear();
        adapterDataList.addAll(searchResultList);
        adapter.notifyDataSetChanged();
    }

    /**
     * 筛选得到符合年龄、性别、人群分类的集合 调用条件为至少一个条件不为空
     * 要把result和datasWhenSearchEmpty都清空，不然也只能在前两种情况下搜索
     *
     * @param startAge
     * @param endAge
     * @param sex
     */
    private void searchProcessWithAgeSexCrowdCategory(String startAge, String endAge, String sex, List<CrowdCategory> crowdCategory) {
        // Age bounds are inclusive and parsed from the stored strings. With "18" and "60", a
        // contact aged 60 passes and one aged 61 does not. A contact with an empty birthday skips
        // the age test and goes straight to chooseWithSexAndCategory. With only age bounds set,
        // that call adds nothing for such a contact.
        Log.i("contacts_process", "search start" + new Date().getTime());
        searchResultList.clear();
        if (!startAge.equals("") && !endAge.equals("")) { // 选择年龄区间
            for (ContactData contactData : cacheDataList) {
                if (contactData.getBirthday().equals("")) {
                    chooseWithSexAndCategory(sex, contactData, crowdCategory);
                } else {
                    int age = IdcardUtils.getAgeByBirthDay(contactData.getBirthday());
                    if (age >= Integer.parseInt(startAge)) {
                        if (age <= Integer.parseInt(endAge)) {
                            // When the age fits and no sex or category is set, the contact is
                            // added directly. Otherwise it must also pass the sex and category
                            // checks.
                            if (!sex.equals("") || crowdCategory.size() != 0) {
                                chooseWithSexAndCategory(sex, contactData, crowdCategory);
                            } else {
                                searchResultList.add(contactData);
                            }
                        }
                    }
                }
            }
        } else if (!startAge.equals("") && endAge.equals("")) { // 最小年龄之上
            for (ContactData contactData : cacheDataList) {
                if (contactData.getBirthday().equals("")) {
                    chooseWithSexAndCategory(sex, contactData, crowdCategory);
                } else {
                    int age = IdcardUtils.getAgeByBirthDay(contactData.getBirthday());
                    if (age >= Integer.parseInt(startAge)) {
                        if (!sex.equals("") || crowdCategory.size() != 0) {
                            chooseWithSexAndCategory(sex, contactData, crowdCategory);
                        } else {
                            searchResultList.add(contactData);
                        }
                    }
                }
            }
        } else if (startAge.equals("") && !endAge.equals("")) { // 最大年龄以内
            for (ContactData contactData : cacheDataList) {
                if (contactData.getBirthday().equals("")) {
                    chooseWithSexAndCategory(sex, contactData, crowdCategory);
                } else {
                    int age = IdcardUtils.getAgeByBirthDay(contactData.getBirthday());
                    if (age <= Integer.parseInt(endAge)) {
                        if (!sex.equals("") || crowdCategory.size() != 0) {
                            chooseWithSexAndCategory(sex, contactData, crowdCategory);
                        } else {
                            searchResultList.add(contactData);
                        }
                    }
                }
            }
        } else if (startAge.equals("") && endAge.equals("")) { // 只选择了性别/人群分类
            // No age bound is set, so every cached contact is judged only by sex and category.
            for (ContactData contactData : cacheDataList) {
                chooseWithSexAndCategory(sex, contactData, crowdCategory);
            }
        }
        Log.i("contacts_process", "search end" + new Date().getTime());
        // The filter result becomes the search base, and any text in the search box is applied
        // again on top. The list shown then honours both the filter and the search.
        datasWhenSearchEmpty.clear();
        datasWhenSearchEmpty.addAll(searchResultList);

        if (!et_searchText.getText().toString().equals("")) {
            searchProcess(et_searchText.getText().toString().trim());
        } else {
            adapterDataList.clear();
            adapterDataList.addAll(searchResultList);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 人群分类规则：同一个人若选择了多个人群分类，如只要包含有其中一个即可
     *
     * @param sex
     * @param contactData
     * @param crowdCategory
     */
    private void chooseWithSexAndCategory(String sex, ContactData contactData, List<CrowdCategory> crowdCategory) {
        // Sex matches by substring of the contact's gender. Categories are OR-ed: one selected
        // name found inside LABELSNAMES is enough. The contains check stops a contact that matches
        // several categories from being added twice. With sex empty and no categories, nothing is
        // added.
        if (!sex.equals("")) {
            if (contactData.getGender().contains(sex)) {
                if (crowdCategory.size() == 0) {
                    searchResultList.add(contactData);
                } else {
                    for (CrowdCategory crowdBean : crowdCategory) {
                        if (contactData.getLABELSNAMES().contains(crowdBean.getName())) {
                            if (!searchResultList.contains(contactData)) {
                                searchResultList.add(contactData);
                            }
                        }
                    }
                }
            }
        } else {
            for (CrowdCategory crowdBean : crowdCategory) {
                if (contactData.getLABELSNAMES().contains(crowdBean.getName())) {
                    if (!searchResultList.contains(contactData)) {
                        searchResultList.add(contactData);
                    }
                }
            }
        }
    }

    /**
     * 用户信息观察者
     */
    private void registerUserInfoObserver() {
        // The observer is created once and reused. It only refreshes the adapter when user info
        // changes, so rows can redraw without the list being rebuilt.
        if (userInfoObserver == null) {
            userInfoObserver = new UserInfoObservable.UserInfoObserver() {
                @Override
                public void onUserInfoChanged(List<String> accounts) {
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                }
            };
        }
        UserInfoHelper.registerObserver(userInfoObserver);
    }

    private void unregisterUserInfoObserver() {
        // The null check covers the case where registration never happened.
        if (userInfoObserver != null) {
            UserInfoHelper.unregisterObserver(userInfoObserver);
        }
    }

    private void initViews() {
        //实例化汉字转拼音类
        characterParser = CharacterParser.getInstance();
        pinyinComparator = new ContactPinyinComparator();

        et_searchText.setOnSearchClickListener(this);
        tv_cancel.setOnClickListener(this);

        sideBar.setTextView(tv_dialog);
        //设置右侧触摸监听
        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {

            @Override
            public void onTouchingLetterChanged(String s) {
                //该字母首次出现的位置
                int position = adapter.getPositionForSection(s.charAt(0));
                if (position != -1) {
                    sortListView.setSelection(position + sortListView.getHeaderViewsCount());
                }

            }
        });

        // The header goes in before setAdapter. Older platform versions of ListView reject a
        // header added after an adapter is set.
        AddHeadView();

        adapter = new MySortAdapter(this, adapterDataList);
        sortListView.setAdapter(adapter);

        sortListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //position包含列表头部视图，需减1
                if (position == 0) return;
                // Because of the header, a tap at list position 3 maps to adapterDataList index 2.
                ContactData contactData = adapterDataList.get(position - 1);
                if (isFromResultCall) {
                    // Only for the appointment request, a contact passes only if Zjlx is "01" and
                    // Zjhm is not a temporary ID card. Otherwise a toast is shown and no result is
                    // returned.
                    if (requestCode == AppointmentHospitalListActivity.CHOOSE_CONTACT) {//添加预约签约居民
                        if (!contactData.getZjlx().equals("01")) {
                            ToastUtil.showShortToast("您选择的居民证件类型不是身份证，无法进行预约挂号。");
                            return;
                        } else if (IdcardUtils.isTemporaryIDCard(contactData.getZjhm())) {
                            ToastUtil.showShortToast("此居民的证件为临时身份证，暂不支持临时身份证的预约挂号。");
                            return;
                        }
                    }
                    // The contact is returned under the "contactData" key with RESULT_OK, and this
                    // screen closes.
                    Intent intent = new Intent();
                    intent.putExtra("contactData", contactData);
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                } else {
                    // The health-record flow takes priority over navigating to the launch class,
                    // and it does not need that class to be set.
                    if (type != null && type.equals("健康档案")) {
                        makeHealthDocmentRquest(contactData);
                        return;
                    }
                    if (activity == null) return;
                    // The health data screen is started through its own starter. Every other
                    // target gets the contact as the "extra_contactdata" extra.
                    if (className.contains("internet_of_things_data.HealthDataManageActivity")) {
                        HealthDataManageActivity.startActivity(ChoosePeopleNewActivity.this, contactData, 0, true);
                    } else {

                        Intent intent = new Intent(ChoosePeopleNewActivity.this, activity);
                        intent.putExtra("extra_contactdata", contactData);
                        startActivity(intent);
                    }
                }
            }
        });

        //弹出分类选择窗口
        llChoiceInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The category list is fetched again on every open, before the filter window is
                // shown. The same happens from the result bar.
                getAllCitizenLabels();
            }
        });

        llChoiceResult.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getAllCitizenLabels();
            }
        });

        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears every filter value and the summary text. The full list is then restored
                // from list_all_people, and any current search text is applied to it.
                llChoiceInfo.setVisibility(View.VISIBLE);
                llChoiceResult.setVisibility(View.INVISIBLE);

                tvChoiceText.setText("");
                startAgeString = "";
                endAgeString = "";
                sexString = "";
                crowdCategorys.clear();

                if (!et_searchText.getText().toString().equals("")) {
                    datasWhenSearchEmpty.clear();
                    datasWhenSearchEmpty.addAll(myApplication.list_all_people);
                    searchProcess(et_searchText.getText().toString().trim());
                } else {
                    datasWhenSearchEmpty.clear();
                    datasWhenSearchEmpty.addAll(myApplication.list_all_people);
                    adapterDataList.clear();
                    adapterDataList.addAll(myApplication.list_all_people);
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * 顶部添加重点人群布局，点击进入重点人群
     */
    private void AddHeadView() {
        // Inflates the header, hides its group and mass rows, and leaves only the focus-group row.
        // That row's click is handled by onClick through its id.
        rlty_head = LayoutInflater.from(this).inflate(R.layout.contact_list_headview, sortListView, false);
        ((RelativeLayout) rlty_head.findViewById(R.id.rlty_group)).setVisibility(View.GONE);
        ((RelativeLayout) rlty_head.findViewById(R.id.rlty_mass)).setVisibility(View.GONE);
        ((RelativeLayout) rlty_head.findViewById(R.id.rlty_focus_group)).setOnClickListener(this);
        sortListView.addHeaderView(rlty_head);
    }

    /**
     * Adds pinyin, a sort letter and allAlpha to each contact. This changes the ContactData
     * objects themselves, not copies. The list is then sorted and copied into the shared list, the
     * filter source and the search base.
     */
    private void initPeopleData(List<ContactData> contactDatas) {
        adapterDataList.clear();
        adapterDataList.addAll(contactDatas);
        Log.i("contacts_process", "size=" + adapterDataList.size() + "  start time=" + new Date());
        for (ContactData sortModel : adapterDataList) {
            String pinyin = characterParser.getSelling(sortModel.getName());
            String sortString = characterParser.getAlpha(pinyin);
            String allAlpha = characterParser.getAllAlpha(pinyin);
            sortModel.setSortLetters(sortString);
            sortModel.setAllAlpha(allAlpha);
            sortModel.setPinyin(pinyin);
        }
        Log.i("contacts_process", "end time=" + new Date());

        //根据a-Z排序源数据
        Collections.sort(adapterDataList, pinyinComparator);
        // The application-wide list is what the reset paths (cancel, close, empty submit) restore
        // from.
        myApplication.list_all_people.clear();
        myApplication.list_all_people.addAll(adapterDataList);

        this.cacheDataList.clear();
        this.cacheDataList.addAll(adapterDataList);

        datasWhenSearchEmpty.clear();
        datasWhenSearchEmpty.addAll(adapterDataList);

        adapter.notifyDataSetChanged();
        Log.i("contacts_process", "show time=" + new Date());

        // Search text typed before the contacts arrived is applied to the new data.
        if (!et_searchText.getText().toString().equals("")) {
            searchProcess(et_searchText.getText().toString().trim());
        }

        // Filters chosen earlier are applied again to the new data. The filter call applies the
        // search text again too, so the final list honours both.
        if (!startAgeString.equals("") || !endAgeString.equals("") || !sexString.equals("")
                || crowdCategorys.size() != 0) {
            searchProcessWithAgeSexCrowdCategory(startAgeString, endAgeString, sexString, crowdCategorys);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_cancel:
                // Hides the cancel button and the keyboard and resets the search box. An empty
                // summary text means no filter is active, so the full list is restored. Otherwise
                // the filter is recomputed.
                tv_cancel.setVisibility(View.GONE);
                SystemUtils.hideSoftInputFromWindow(et_searchText, ChoosePeopleNewActivity.this);
                et_searchText.setDefault();
                if (tvChoiceText.getText().toString().equals("")) {
                    datasWhenSearchEmpty.clear();
                    datasWhenSearchEmpty.addAll(myApplication.list_all_people);
                    adapterDataList.clear();
                    adapterDataList.addAll(datasWhenSearchEmpty);
                    searchResultList.clear();
                    adapter.notifyDataSetChanged();
                } else {
                    searchProcessWithAgeSexCrowdCategory(startAgeString, endAgeString, sexString, crowdCategorys);
                }
                break;
            case R.id.rlty_focus_group:
                // Opening the focus group from the health data screen replaces type with "健康监测"
                // before it is passed on.
                if (className != null && className.contains("internet_of_things_data.HealthDataManageActivity")) {//获取健康监测
                    type = "健康监测";
                }
                FocusGroupActivity.startActivity(this, type);
                break;
        }
    }

    @Override
    public void afterTextChanged(String text) {
        // Whitespace-only text still counts as non-empty here, so it is trimmed and searched.
        // Empty text shows datasWhenSearchEmpty, which is the filter result or the full list.
        if (!TextUtils.isEmpty(text)) {
            tv_cancel.setVisibility(View.VISIBLE);
            searchProcess(text.trim());
        } else {
            adapterDataList.clear();
            adapterDataList.addAll(datasWhenSearchEmpty);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onTextChanged(String s) {

    }

    @Override
    public void beforeTextChanged(String s) {

    }

    @Override
    public void viewClick() {
        // Tapping the search box reveals the cancel button, so the user can leave search without
        // typing.
        if (tv_cancel.getVisibility() != View.VISIBLE) {
            tv_cancel.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onSearchClick(View voice) {

    }

    /**
     * 显示年龄、性别、人群分类选择窗
     *
     * @param list
     */
    private void showChooseWindow(List<CrowdCategory> list) {
        // The window starts with the current filter values, so reopening it shows the last
        // choices.
        ChoosePeopleWindow window = new ChoosePeopleWindow<>(this
                , list, startAgeString, endAgeString, sexString, crowdCategorys);
        window.setRecylerviewOperation(new ChoosePeopleWindow.IRecylerviewOperation() {
            @Override
            public void onSubmitButtonClick(String startAge, String endAge, String sex, List crowdCategory) {
                // Submitting with nothing set works the same as closing the filter: all values are
                // cleared and the full shared list is shown.
                if (startAge.equals("") && endAge.equals("") && sex.equals("") && crowdCategory.size() == 0) {
                    tvChoiceText.setText("");
                    llChoiceInfo.setVisibility(View.VISIBLE);
                    llChoiceResult.setVisibility(View.GONE);

                    startAgeString = "";
                    endAgeString = "";
                    sexString = "";
                    crowdCategorys.clear();

                    datasWhenSearchEmpty.clear();
                    datasWhenSearchEmpty.addAll(myApplication.list_all_people);
                    adapterDataList.clear();
                    adapterDataList.addAll(myApplication.list_all_people);
                    adapter.notifyDataSetChanged();
                } else {
                    llChoiceInfo.setVisibility(View.INVISIBLE);
                    llChoiceResult.setVisibility(View.VISIBLE);

                    tvChoiceText.setText("");
                    // Builds the summary from the age part, the sex and the checked category
                    // names, then drops the final separator. For example, "18" and "60" with sex
                    // "女" and no checked categories give "18—60岁，女性，", which is trimmed to
                    // "18—60岁，女性".
                    StringBuilder stringBuilder = new StringBuilder();
                    if (!startAge.equals("") && !endAge.equals("")) {
                        stringBuilder.append(startAge + "—" + endAge + "岁，");
                    } else if (!startAge.equals("") && endAge.equals("")) {
                        stringBuilder.append(startAge + "岁以上，");
                    } else if (startAge.equals("") && !endAge.equals("")) {
                        stringBuilder.append(endAge + "岁以内，");
                    }

                    if (!sex.equals("")) {
                        stringBuilder.append(sex + "性，");
                    }

                    for (CrowdCategory crowdCategoty : (List<CrowdCategory>) crowdCategory) {
                        if (crowdCategoty.isCheck()) {
                            stringBuilder.append(crowdCategoty.getName());
                            stringBuilder.append(";");
                        }
                    }
                    stringBuilder.deleteCharAt(stringBuilder.length() - 1);
                    tvChoiceText.setText(stringBuilder);

                    // Stored so initPeopleData can apply the filter again when new contacts
                    // arrive, and so the window reopens with these values.
                    startAgeString = startAge;
                    endAgeString = endAge;
                    sexString = sex;
                    // The submitted list is copied into crowdCategorys, so later changes to the
                    // window's list do not alter the stored filter.
                    crowdCategorys.clear();
                    crowdCategorys.addAll(crowdCategory);

                    searchProcessWithAgeSexCrowdCategory(startAge, endAge, sex, crowdCategory);
                }
            }
        });
        window.showAtLocation(getWindow().getDecorView(), Gravity.TOP, 0, 0);
    }


    /**
     * 获取所有人群分类
     */
    private void getAllCitizenLabels() {
        // The request entity is used only for its headers, since this is a GET with no body. This
        // path uses DialogMaker's progress dialog, not showProgressDialog.
        RequestEntity<CrowdCategory> requestEntity = new RequestEntity<>();

        DialogMaker.showProgressDialog(this, "处理中....");
        OkHttpUtils.get().url(Contants.APIURL.GET_SIGNED_GETALLCITIZENLABELS.getUrl())
                .headers(requestEntity.getHeader())
                .build()
                .execute(new JsonCallBack<ResponseEntity<ArrayList<CrowdCategory>>>() {
                    @Override
                    public void onError(Call call, Exception e, RequestCall requestCall) {
                        ToastUtil.showLongToast("服务器繁忙，请您稍后尝试。");
                        DialogMaker.dismissProgressDialog();
                    }

                    @Override
                    public void onResponse(ResponseEntity<ArrayList<CrowdCategory>> responseEntity, RequestCall requestCall) {
                        DialogMaker.dismissProgressDialog();
                        if (responseEntity.isOK()) {
                            // A successful response with no data shows a notice instead of an
                            // empty filter window.
                            if (responseEntity.getRstData() != null) {
                                showChooseWindow(responseEntity.getRstData());
                            } else {
                                ToastUtil.showShortToast("未查询到人群分类");
                            }
                        } else {
                            ToastUtil.showLongToast(responseEntity.getErrorMsg());
                        }
                    }
                });
    }

    /**
     * 发送清除记录广播
     */
    private void sendBroadcastForClear() {
        // An implicit broadcast with this fixed action, sent just before the health-record flow
        // leaves this screen.
        sendBroadcast(new Intent("com.ralbedor.action.CLEAR_RECORD"));
    }

}
