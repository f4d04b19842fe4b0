/*
 * Shows contacts delivered by MyContactManager as a letter-grouped list and sends a tapped contact
 * to one of three places, chosen by the launching intent: back to the caller as a result, into a
 * health-record lookup, or into a named activity class. Contacts arrive through the manager's
 * callback, get a sort key from CharacterParser and are sorted with ContactPinyinComparator into
 * the static list_contact, which both the adapter and the SideBar index read. The health-record
 * path chains HTTP calls: a service query, then a UHID search when the response says the business
 * point is open, then either a QR-code screen or an SMS-code request picked from a popup. The
 * callback is registered in onCreate after the adapter exists and removed in onDestroy.
 */
package com.ralbedor.healthservicedoctor.activity.choose_contact;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.hacker.okhttputil.OkHttpUtils;
import com.hacker.okhttputil.request.RequestCall;
import com.hechuan.mandala.healthservicedoctor.R;
import com.ralbedor.healthservicedoctor.activity.BaseCompatActivity;
import com.ralbedor.healthservicedoctor.activity.MyApplication;
import com.ralbedor.healthservicedoctor.activity.QRCodeSureActivity;
import com.ralbedor.healthservicedoctor.activity.ShortMessageSureActivity;
import com.ralbedor.healthservicedoctor.activity.WebViewActivity;
import com.ralbedor.healthservicedoctor.activity.internet_of_things_data.HealthDataManageActivity;
import com.ralbedor.healthservicedoctor.comm.Contants;
import com.ralbedor.healthservicedoctor.comm.UserSession;
import com.ralbedor.healthservicedoctor.http.JsonCallBack;
import com.ralbedor.healthservicedoctor.http.RequestEntity;
import com.ralbedor.healthservicedoctor.http.ResponseEntity;
import com.ralbedor.healthservicedoctor.recyclerviewbaseadapter.CommonAdapter;
import com.ralbedor.healthservicedoctor.recyclerviewbaseadapter.MultiItemTypeAdapter;
import com.ralbedor.healthservicedoctor.recyclerviewbaseadapter.ViewHolder;
import com.ralbedor.healthservicedoctor.utils.MyContactManager;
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
import com.ralbedor.healthservicedoctor.widget.SideBar;
import com.ralbedor.healthservicedoctor.widget.popwindow.ChooseCardWindow;
import com.ralbedor.healthservicedoctor.widget.recycleviewitemdivider.RecycleViewDivider;
import com.netease.nim.uikit.common.util.sys.NetworkUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import okhttp3.Call;

public class ChoosePeopleAcitivity extends BaseCompatActivity implements MyContactManager.ContactsCallback {

    /**
     * Static, so every instance of this activity shares one list; updateContactList clears and
     * refills this same object rather than replacing it, and the adapter was built on this object.
     */
    private static List<ContactData> list_contact = new ArrayList<>();
    private CommonAdapter adapter;
    /**
     * 汉字转换成拼音的类
     **/
    private CharacterParser characterParser;
    /**
     * 根据拼音来排列RecyclerView里面的数据类
     **/
    private ContactPinyinComparator pinyinComparator;
    @BindView(R.id.recyclerview_contacts)
    RecyclerView mRecyclerView;
    @BindView(R.id.sidebar)
    SideBar sideBar;
    @BindView(R.id.dialog)
    TextView tv_dialog;
    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;

    /**
     * 确定联系人是否点击后从data返回到调用页面
     **/
    private boolean isFromResultCall = false;
    /**
     * className holds the fully qualified name from the activity_class extra; activity holds the
     * Class it resolves to. activity stays null when the name is empty or cannot be loaded, and
     * then item taps in that mode do nothing.
     */
    private  String className = null;
    private Class activity = null;
    /**
     * Overwritten from the type extra in parseIntent and so may become null; the constant-first
     * equals check in the click handler tolerates that.
     */
    private String type = "";

    /**
     * Launch mode whose taps return the chosen contact: the boolean data extra makes parseIntent
     * set isFromResultCall, and the caller receives the contact under contactData with the given
     * request code.
     */
    public static void startForResult(Activity context, int requestCode) {
        Intent intent = new Intent(context, ChoosePeopleAcitivity.class);
        intent.putExtra("data", true);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivityForResult(intent, requestCode);
    }

    /**
     * Launch mode that forwards the tapped contact to the activity class named here; the name must
     * be loadable by Class.forName or taps are ignored.
     */
    public static void start(Activity context,String className) {
        Intent intent = new Intent(context, ChoosePeopleAcitivity.class);
        intent.putExtra("activity_class",className);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
    }

    /**
     * Launch mode keyed by a type string; only the value 健康档案 changes tap handling, by starting
     * the health-record request chain.
     */
    public static void startWithType(Activity context,String type) {
        Intent intent = new Intent(context, ChoosePeopleAcitivity.class);
        intent.putExtra("type",type);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_people);
        // Binding must come before setToolBar, the title text and initAdapter, which all use the
        // bound views.
        ButterKnife.bind(this);
        this.setToolBar(R.id.toolbar, true);
        toolbarTitle.setText("选择联系人");
        parseIntent();
        initAdapter();
        // Registered last so that a contacts delivery, even one arriving during registration,
        // finds the adapter and comparator already built.
        MyContactManager.getInstance().addContactsCallback(this);
    }

    private void parseIntent() {
        // The three extras are read independently. If several are present, the click handler
        // checks isFromResultCall first, then the type, then the class name.
        isFromResultCall = getIntent().getBooleanExtra("data", false);
        className = getIntent().getStringExtra("activity_class");
        type = getIntent().getStringExtra("type");
        if (TextUtils.isEmpty(className)){
            return;
        }
        try {
            // A failed lookup is only printed, which leaves activity null.
            activity = Class.forName(className);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }

    private void initAdapter() {
        characterParser = CharacterParser.getInstance();
        pinyinComparator = new ContactPinyinComparator();
        sideBar.setTextView(tv_dialog);
        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                //该字母首次出现的位置
                int position = getPositionForSection(s.charAt(0));
                // A result of -1 means no contact's sort key starts with that letter, so the list
                // is left where it is.
                if (position != -1) {
                    mRecyclerView.scrollToPosition(position);
                    LinearLayoutManager mLayoutManager = (LinearLayoutManager) mRecyclerView.getLayoutManager();
                    // An offset of 0 pins the first contact of the letter to the top edge, whereas
                    // scrollToPosition alone only brings it into view.
                    mLayoutManager.scrollToPositionWithOffset(position, 0);
                }
            }
        });
        adapter = new CommonAdapter<ContactData>(this, R.layout.listitem_contacts_with_index, list_contact) {
            @Override
            protected void convert(ViewHolder holder, ContactData item, int position) {
                holder.setText(R.id.tv_name, item.getName());
                holder.setText(R.id.tv_address, item.getJzdz());
                holder.setHeadViewImage(R.id.iv_head, item.getIm_guid());
                // A group header shows above the first row and above each row whose sort letters
                // differ from the previous row's. For example, sort letters A, A, B give headers
                // at positions 0 and 2 only, which relies on list_contact being sorted.
                if (position == 0) {
                    holder.setVisibleOrGone(R.id.rlty_group_name, true);
                    holder.setText(R.id.tv_group_name, item.getSortLetters());
                } else {
                    if (list_contact.get(position).getSortLetters() != null
                            && !list_contact.get(position).getSortLetters().equals(list_contact.get(position - 1).getSortLetters())) {
                        holder.setVisibleOrGone(R.id.rlty_group_name, true);
                        holder.setText(R.id.tv_group_name, item.getSortLetters());
                    } else {
                        holder.setVisibleOrGone(R.id.rlty_group_name, false);
                    }
                }
            }
        };

        adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                ContactData selected = (ContactData) adapter.getDatas().get(position);
                if (isFromResultCall) {
                    Intent intent = new Intent();
                    intent.putExtra("contactData", selected);
                    // Result path: the contact goes back to the caller as a
                    // Parcelable/Serializable extra and this screen closes.
                    setResult(RESULT_OK, intent);
                    finish();
                } else if ("健康档案".equals(type))/*如果是健康档案跳转*/{
                    makeHealthDocmentRquest(selected);
                }else {
                    if (activity==null){
                        return;
                    }
                    // The health-data manager is started through its own static starter with extra
                    // arguments, instead of the generic intent that carries extra_contactdata.
                    if (className.contains("internet_of_things_data.HealthDataManageActivity")) {
                        HealthDataManageActivity.startActivity(ChoosePeopleAcitivity.this,selected,0,true);
                    } else {
                        Intent intent = new Intent(ChoosePeopleAcitivity.this, activity);
                        intent.putExtra("extra_contactdata",selected);
                        startActivity(intent);
                    }

                }

            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.addItemDecoration(new RecycleViewDivider(this, LinearLayoutManager.VERTICAL));
        mRecyclerView.setAdapter(adapter);
    }

    /**
     * Scans linearly and returns the index of the first contact whose upper-cased sort key starts
     * with the given character, or -1. Because the list is sorted, that index is the start of the
     * letter's group; for example, keys A, A, B, C with section 'B' give 2.
     */
    public int getPositionForSection(int section) {
        for (int i = 0; i < list_contact.size(); i++) {
            String sortStr = list_contact.get(i).getSortLetters();
            char firstChar = sortStr.toUpperCase().charAt(0);
            if (firstChar == section) {
                return i;
            }
        }

        return -1;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MyContactManager.getInstance().removeContactsCallback(this);
    }

    @Override
    public void contactsDataBack(int type, List<ContactData> list) {
        updateContactList(list);
    }

    // 更新结果列表显示
    private void updateContactList(List<ContactData> listLocalContacts) {
        // A null delivery is ignored and keeps the current list, while an empty list clears it.
        if (listLocalContacts != null) {
            list_contact.clear();
            list_contact.addAll(setNameAlpha(listLocalContacts));
            // Sorting has to follow setNameAlpha, because the header logic and
            // getPositionForSection both assume that contacts sharing a letter sit next to each
            // other.
            Collections.sort(list_contact,pinyinComparator);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 为RecyclerView中listfriend中的成员，添加拼音
     */
    private List<ContactData> setNameAlpha(List<ContactData> listFriend) {
        List<ContactData> list = new ArrayList<>();
        if (listFriend != null) {
            for (ContactData cdata : listFriend) {
                // Each name is turned into pinyin and reduced by getAlpha to the sort key; the
                // ContactData objects are changed in place and the same objects go into the
                // returned list.
                String pinyin = characterParser.getSelling(cdata.getName());
                String sortString = characterParser.getAlpha(pinyin);
                cdata.setSortLetters(sortString);
                list.add(cdata);
            }
        }

        return list;
    }


    /**
     * First step of the health-record chain. It checks login, a non-null contact and a network
     * connection, each failure ending with a toast before any dialog appears. It then posts the
     * contact's ids and name to the medical-service endpoint.
     */
    private void makeHealthDocmentRquest(ContactData contactData) {
        if (!UserSession.getInstance().isLogin()) {
            ToastUtil.showLongToast("你尚未登录");
            return;
        }
        if (contactData == null) {
            ToastUtil.showLongToast("联系人信息不可用");
            return;
        }
        if (!NetworkUtil.isNetworkConnected(MyApplication.newInstance())) {
            ToastUtil.showLongToast("网络不可用");
            return;
        }
        // The progress dialog opened here stays up through searchUHID; each end branch of the
        // chain dismisses it.
        showProgressDialog("处理中", null, null);
        MedicalServiceParam param = new MedicalServiceParam();
        param.setCitizenID(contactData.getUid());
        param.setCitizenIdentity(contactData.getIdCard());
        param.setCitizenName(contactData.getName());
        param.setGrdaid(contactData.getGrdaid());
        RequestEntity request = new RequestEntity<>();
        request.setReqData(param);
        OkHttpUtils
                .postString().url(Contants.APIURL.POST_DATAS_MEDICALSERVICEV1.getUrl())
                .headers(request.getHeader())
                .content(request.getBody())
                .build()
                .execute(new JsonCallBack<ResponseEntity<MedicalServiceV2Bean>>() {
                    @Override
                    public void onError(Call call, Exception e, RequestCall requestCall) {
                        dismissProgressDialog();
                        ToastUtil.showLongToast("网络异常，请您稍后尝试");
                    }

                    @Override
                    public void onResponse(ResponseEntity<MedicalServiceV2Bean> response, RequestCall requestCall) {
                        if (response.isOK()) {
                            //如果不开业务点,则加载健康档案服务地址
                            if (!response.getRstData().isOpenRoot()) {
                                dismissProgressDialog();
                                // Not open: the returned URL is shown in a web view titled with
                                // the contact's name, and the chain ends here.
                                String webUrl = response.getRstData().getUrl();
                                String title = "健康档案" + "(" + contactData.getName() + ")";
                                WebViewActivity.start(ChoosePeopleAcitivity.this,
                                        title,
                                        webUrl,
                                        contactData,
                                        true);
                                //如果开通业务点,则调用查询UHID接口,以此为依据调用二维码/短信验证接口
                            } else {
                                // Open: both flags are passed on, and they decide which
                                // authorization options searchUHID offers.
                                String BarCodeRoot = response.getRstData().getBarCodeRoot();
                                String MsgCodeRoot = response.getRstData().getMsgCodeRoot();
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
     * Looks up the contact's UHID by name plus one certificate built from the ID card, using an
     * authenticated request. On success it offers the authorization choices in a popup at the
     * bottom of the window.
     */
    private void searchUHID(String BarCodeRoot, String MsgCodeRoot, ContactData contactData) {
        SearchUHIDParams params = new SearchUHIDParams();
        params.setName(contactData.getName());
        ArrayList<SearchUHIDParams.CertificationsBean> certifications = new ArrayList<SearchUHIDParams.CertificationsBean>();
        SearchUHIDParams.CertificationsBean bean = new SearchUHIDParams.CertificationsBean();
        bean.setCertId(contactData.getIdCard());
        bean.setCertType("01");
        certifications.add(bean);
        params.setCertifications(certifications);
        RequestEntity request = new RequestEntity<>();
        request.setAuthen(true);
        request.setReqData(params);
        OkHttpUtils
                .postString().url(Contants.APIURL.POST_SEARCHUHID.getUrl())
                .headers(request.getHeader())
                .content(request.getBody())
                .build()
                .execute(new JsonCallBack<ResponseEntity<SearchUHIDBeans>>() {
                    @Override
                    public void onError(Call call, Exception e, RequestCall requestCall) {
                        dismissProgressDialog();
                        ToastUtil.showShortToast("服务器繁忙，请您稍后尝试。");
                    }

                    @Override
                    public void onResponse(ResponseEntity<SearchUHIDBeans> response, RequestCall requestCall) {
                        dismissProgressDialog();
                        if (response.isOK()) {
                            String uhid = response.getRstData().getUID();
                            List<String> options = new ArrayList<>();
                            // Each option is listed only when its flag equals the string "1"; if
                            // neither does, the popup opens with no options.
                            if (BarCodeRoot.equals("1")) {
                                options.add("二维码授权");
                            }
                            if (MsgCodeRoot.equals("1")) {
                                options.add("短信验证码授权");
                            }

                            final ChooseCardWindow chooseCardWindow = new ChooseCardWindow(ChoosePeopleAcitivity.this, options);
                            chooseCardWindow.setOnItemClickListener(new ChooseCardWindow.OnItemClickListener() {
                                @Override
                                public void onItemClick(String key) {
                                    // Closes the popup and resets the window's dimming to full
                                    // opacity before moving on.
                                    chooseCardWindow.dismiss();
                                    chooseCardWindow.backgroundAlpha(1f);
                                    // Any key other than the QR option is treated as the SMS
                                    // option.
                                    if (key.equals("二维码授权")) {
                                        QRCodeSureActivity.start(ChoosePeopleAcitivity.this, uhid, contactData);
                                    } else {
                                        sendUHIDSMSCode(uhid, contactData);
                                    }
                                }
                            });
                            chooseCardWindow.showAtLocation(ChoosePeopleAcitivity.this.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
                        } else {
                            dismissProgressDialog();
                            ToastUtil.showShortToast(response.getErrorMsg());
                        }
                    }
                });
    }

    /**
     * Last step of the SMS branch. It requests an authenticated SMS code for the UHID on behalf of
     * the logged-in operator and, on success, opens ShortMessageSureActivity with the returned
     * data.
     */
    private void sendUHIDSMSCode(String uhid, ContactData contactData) {
        // A new dialog is needed here because searchUHID dismissed the previous one before showing
        // the popup.
        showProgressDialog("处理中", null, null);
        UserInfo userInfo = UserSession.getInstance().getUserInfo();
        SendUHIDSMSCodeParams params = new SendUHIDSMSCodeParams();
        params.setAuthAppName("合川家医");
        params.setAuthSecond(30);
        params.setAuthTreatment("其他");
        params.setUID(uhid);
        params.setName(contactData.getName());
        params.setOperatorName(userInfo.getName());
        RequestEntity request = new RequestEntity<>();
        request.setAuthen(true);
        request.setReqData(params);
        OkHttpUtils
                .postString().url(Contants.APIURL.POST_SENDUHIDSMSCODE.getUrl())
                .headers(request.getHeader())
                .content(request.getBody())
                .build()
                .execute(new JsonCallBack<ResponseEntity<SendUHIDSMSCodeBean>>() {
                    @Override
                    public void onError(Call call, Exception e, RequestCall requestCall) {
                        dismissProgressDialog();
                        ToastUtil.showShortToast("服务器繁忙，请您稍后尝试。");
                    }

                    @Override
                    public void onResponse(ResponseEntity<SendUHIDSMSCodeBean> response, RequestCall requestCall) {
                        dismissProgressDialog();
                        if (response.isOK()) {
                            ShortMessageSureActivity.start(ChoosePeopleAcitivity.this, contactData, response.getRstData());
                        } else {
                            ToastUtil.showShortToast(response.getErrorMsg());
                        }
                    }
                });

    }
}
