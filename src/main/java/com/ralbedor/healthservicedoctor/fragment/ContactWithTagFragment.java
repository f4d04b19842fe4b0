/*
 * Shows the doctor's contacts grouped by label name in an expandable list, and decides what a tap
 * on a contact does from the mode string passed to newInstance. Contact lists arrive through the
 * MyContactManager callback registered in onActivityCreated. initPeopleTags gathers every label
 * name, dedupes them into MyApplication's list_all_tags, and initListViewData builds one
 * PeopleLabel per non-empty name holding each contact that carries it. In the "健康档案" mode a tap
 * starts a chain of requests: makeHealthDocmentRquest fetches the record and, when authorization
 * is required, searchUHID looks up the person's UID and offers the allowed authorization methods,
 * with the SMS choice going through sendUHIDSMSCode.
 */
package com.ralbedor.healthservicedoctor.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.hacker.okhttputil.OkHttpUtils;
import com.hacker.okhttputil.request.RequestCall;
import com.hechuan.mandala.healthservicedoctor.R;
import com.ralbedor.healthservicedoctor.activity.ContactDetailDataActivity;
import com.ralbedor.healthservicedoctor.activity.MyApplication;
import com.ralbedor.healthservicedoctor.activity.QRCodeSureActivity;
import com.ralbedor.healthservicedoctor.activity.ShortMessageSureActivity;
import com.ralbedor.healthservicedoctor.activity.WebViewActivity;
import com.ralbedor.healthservicedoctor.activity.internet_of_things_data.HealthDataManageActivity;
import com.ralbedor.healthservicedoctor.adapter.focuspeople.ContactItemViewHolder;
import com.ralbedor.healthservicedoctor.adapter.focuspeople.ExpandableLabelAdapter;
import com.ralbedor.healthservicedoctor.comm.Contants;
import com.ralbedor.healthservicedoctor.comm.UserSession;
import com.ralbedor.healthservicedoctor.http.JsonCallBack;
import com.ralbedor.healthservicedoctor.http.RequestEntity;
import com.ralbedor.healthservicedoctor.http.ResponseEntity;
import com.ralbedor.healthservicedoctor.utils.MyContactManager;
import com.ralbedor.healthservicedoctor.utils.ToastUtil;
import com.ralbedor.healthservicedoctor.vo.ContactData;
import com.ralbedor.healthservicedoctor.vo.MedicalServiceParam;
import com.ralbedor.healthservicedoctor.vo.MedicalServiceV2Bean;
import com.ralbedor.healthservicedoctor.vo.PeopleLabel;
import com.ralbedor.healthservicedoctor.vo.SearchUHIDBeans;
import com.ralbedor.healthservicedoctor.vo.SearchUHIDParams;
import com.ralbedor.healthservicedoctor.vo.SendUHIDSMSCodeBean;
import com.ralbedor.healthservicedoctor.vo.SendUHIDSMSCodeParams;
import com.ralbedor.healthservicedoctor.vo.UserInfo;
import com.ralbedor.healthservicedoctor.widget.popwindow.ChooseCardWindow;
import com.netease.nim.uikit.common.ui.dialog.DialogMaker;
import com.netease.nim.uikit.common.util.sys.NetworkUtil;
import com.netease.nim.uikit.uinfo.UserInfoHelper;
import com.netease.nim.uikit.uinfo.UserInfoObservable;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.Call;

/**
* @Title: ContactWithTagFragment
* @Description: 通讯录分组界面(按分组显示)
 */
public class ContactWithTagFragment extends Fragment implements MyContactManager.ContactsCallback, ExpandableLabelAdapter.OnItemClickListener {
    /**
     * Bundle key for the mode string that onCreate reads into type.
     */
    private static final String ARG_PARAM1 = "param1";

    /**
     * Fetched in onCreate; its list_all_tags is replaced on every contact update, so it always
     * holds the label names of the latest list delivered here.
     */
    private MyApplication myApplication;

    /**
     * The same instance is handed to ExpandableLabelAdapter, so it is cleared and refilled in
     * place rather than reassigned, or the adapter would keep showing the old list.
     */
    private List<PeopleLabel> labelList = new ArrayList<>();

    @BindView(R.id.recyclerview)
    RecyclerView mRecyclerView;
    private RecyclerView.Adapter mAdapter;

    private UserInfoObservable.UserInfoObserver userInfoObserver;
    /**
     * Mode from the arguments: null or empty opens contact details, "健康监测" opens health data,
     * "健康档案" requests the health record, and any other value makes contact taps do nothing.
     */
    private String type = null;

    public ContactWithTagFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @return A new instance of fragment ContactWithTagFragment.
     */
    public static ContactWithTagFragment newInstance(String param1) {
        ContactWithTagFragment fragment = new ContactWithTagFragment();
        Bundle args = new Bundle();
        // Stored with putSerializable but read back in onCreate with getString, which works
        // because the stored object is a String.
        args.putSerializable(ARG_PARAM1, param1);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            type = getArguments().getString(ARG_PARAM1);
        }
        myApplication = MyApplication.newInstance();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        final View view = inflater.inflate(R.layout.fragment_contact_with_tag, container, false);
        // Binding must happen before initAdapter, which uses mRecyclerView.
        ButterKnife.bind(this, view);
        initAdapter();
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Registered here and removed in onDestroy, so contact updates only reach the fragment
        // between those two points.
        MyContactManager.getInstance().addContactsCallback(this);
        registerUserInfoObserver();
    }

    private void initAdapter() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        // The adapter gets labelList itself, which is why initListViewData only mutates it and
        // then notifies.
        mAdapter = new ExpandableLabelAdapter(getActivity(), labelList);
        ((ExpandableLabelAdapter) mAdapter).setOnItemClickListener(this);

        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
        // Only contact rows react; label header rows are ignored here.
        if (holder instanceof ContactItemViewHolder) {
            final ContactData contactData = ((ContactItemViewHolder) holder).getBindData();

            if (type == null || type.equals("")) {
                // In the default mode only contacts whose group tag name is empty open the detail
                // screen; others are ignored.
                if (TextUtils.isEmpty(contactData.getGroupTagName())) {
                    ContactDetailDataActivity.start(getActivity(), contactData);
                }
            } else if (type.equals("健康监测")) {
                HealthDataManageActivity.startActivity(getActivity(), contactData, 0, false);
            } else if (type.equals("健康档案")) {
                makeHealthDocmentRquest(contactData);
            }
        }
    }

    @Override
    public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
        return false;
    }

    /**
     * 通讯录数据回调
     *
     * @param from
     * @param contacts
     */
    @Override
    public void contactsDataBack(int from, List<ContactData> contacts) {
        // Only source 0 with a non-null list triggers a rebuild.
        if (from == 0 && contacts != null) {
            initPeopleTags(contacts);
        }
    }

    /**
     * 更新分组标签
     */
    private void initPeopleTags(List<ContactData> contacts) {
        // The old shared list is emptied before being replaced below, so code still holding that
        // old instance also sees it empty.
        myApplication.list_all_tags.clear();

        // CopyOnWriteArrayList lets removeDuplicateTags clear and refill the same instance that is
        // returned.
        CopyOnWriteArrayList<String> tag = new CopyOnWriteArrayList<>();
        // Label names are concatenated in contact order with repeats; for example contacts
        // labelled [A, B] and [B, C] give A, B, B, C.
        for (ContactData data : contacts) {
            tag.addAll(data.getLABELSNAMESList());
        }

        // The deduped list keeps first-seen order, so the example above becomes A, B, C, which is
        // also the order of the groups on screen.
        myApplication.list_all_tags = removeDuplicateTags(tag);

        /**
         * 更新分组界面
         */
        initListViewData(contacts);
    }

    private List<String> removeDuplicate(List<String> list) {
        LinkedHashSet hs = new LinkedHashSet<>(list);
        list.clear();
        list.addAll(hs);
        return list;
    }

    private CopyOnWriteArrayList<String> removeDuplicateTags(CopyOnWriteArrayList<String> list) {
        // LinkedHashSet drops repeats while keeping first-occurrence order; the passed list is
        // then cleared and refilled, so the caller gets back the same instance it passed in.
        LinkedHashSet hs = new LinkedHashSet<>(list);
        list.clear();
        list.addAll(hs);
        return list;
    }

    private void initListViewData(List<ContactData> contacts) {
        // Rebuilt from scratch each time, so labels no contact carries any more disappear.
        labelList.clear();
        PeopleLabel label;
        for (String tagName : myApplication.list_all_tags) {
            // Blank or null names never become a group.
            if (TextUtils.isEmpty(tagName)) continue;
            label = new PeopleLabel(tagName);
            // A contact with several labels is added under each one; for example [A, B] appears in
            // both group A and group B. The work grows with labels times contacts.
            for (ContactData data : contacts) {
                if (data.getLABELSNAMESList().contains(tagName)) {
                    label.getChildList().add(data);
                }
            }
            labelList.add(label);
        }
        ((ExpandableLabelAdapter) mAdapter).notifyParentDataSetChanged(true);
    }

    /********************************************* 用户信息变更监听 ********************************************************/
    private void registerUserInfoObserver() {
        // One observer instance is reused so the object registered here is the same one
        // unregistered later.
        if (userInfoObserver == null) {
            userInfoObserver = new UserInfoObservable.UserInfoObserver() {
                // Any change to account info only redraws the current groups; the grouping itself
                // is not rebuilt.
                @Override
                public void onUserInfoChanged(List<String> accounts) {
                    ((ExpandableLabelAdapter) mAdapter).notifyParentDataSetChanged(true);
                }
            };
        }

        UserInfoHelper.registerObserver(userInfoObserver);
    }

    private void unregisterUserInfoObserver() {
        if (userInfoObserver != null) {
            UserInfoHelper.unregisterObserver(userInfoObserver);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Undoes the registrations from onActivityCreated so the manager and helper stop calling
        // back into a destroyed fragment.
        MyContactManager.getInstance().removeContactsCallback(this);
        unregisterUserInfoObserver();
    }

    /**
     * 获取健康档案
     * @param contactData
     */
    private void makeHealthDocmentRquest(final ContactData contactData) {
        // Each of these three checks shows a toast and returns before the progress dialog is
        // opened, so no dialog is left showing.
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
        // This dialog stays open into searchUHID when authorization is needed, and is closed by
        // whichever callback ends the chain.
        DialogMaker.showProgressDialog(getActivity(), "处理中", false);
        MedicalServiceParam param = new MedicalServiceParam();
        param.setCitizenID(contactData.getUid());
        param.setCitizenIdentity(contactData.getIdCard());
        param.setCitizenName(contactData.getName());
        param.setGrdaid(contactData.getGrdaid());

        RequestEntity<MedicalServiceParam> requestEntity = new RequestEntity<>();
        requestEntity.setReqData(param);
        // The param is wrapped by RequestEntity into headers and body, and the reply is parsed as
        // ResponseEntity of MedicalServiceV2Bean.
        OkHttpUtils.postString().url(Contants.APIURL.POST_DATAS_MEDICALSERVICEV1.getUrl())
                .headers(requestEntity.getHeader())
                .content(requestEntity.getBody())
                .build()
                .execute(new JsonCallBack<ResponseEntity<MedicalServiceV2Bean>>() {
                    @Override
                    public void onError(Call call, Exception e, RequestCall requestCall) {
                        DialogMaker.dismissProgressDialog();
                        ToastUtil.showLongToast("网络异常，请您稍后尝试");
                    }

                    @Override
                    public void onResponse(ResponseEntity<MedicalServiceV2Bean> response, RequestCall requestCall) {
                        if (response.isOK()) {
                            // When isOpenRoot is false the returned URL opens straight in
                            // WebViewActivity, titled with the contact's name.
                            if (!response.getRstData().isOpenRoot()) { // 不需要授权
                                DialogMaker.dismissProgressDialog();
                                // The response can arrive after the fragment is detached; with no
                                // activity there is nothing to start from.
                                if (getActivity() == null) {
                                    return;
                                }
                                String url = response.getRstData().getUrl();
                                String title = "健康档案(" + contactData.getName() + ")";
                                WebViewActivity.start(getActivity(), title, url, contactData, false);
                            } else { // 需要授权
                                // The two authorization flags come through as strings, and
                                // searchUHID offers a method only when its flag equals "1".
                                searchUHID(response.getRstData().getBarCodeRoot(), response.getRstData().getMsgCodeRoot(), contactData);
                            }
                        } else {
                            DialogMaker.dismissProgressDialog();
                            ToastUtil.showLongToast("数据异常，请您稍后尝试");
                        }
                    }
                });
    }

    /**
     * 查询UHID
     * @param BarCodeRoot
     * @param MsgCodeRoot
     * @param contactData
     */
    private void searchUHID(String BarCodeRoot, String MsgCodeRoot, final ContactData contactData) {
        // The UID lookup identifies the person by name plus one certification holding the ID card
        // number with the fixed type "01"; unlike the record request, this entity is marked with
        // setAuthen(true).
        SearchUHIDParams params = new SearchUHIDParams();
        params.setName(contactData.getName());
        List<SearchUHIDParams.CertificationsBean> Certifications = new ArrayList<>();

        SearchUHIDParams.CertificationsBean certificationsBean = new SearchUHIDParams.CertificationsBean();
        certificationsBean.setCertId(contactData.getIdCard());
        certificationsBean.setCertType("01");

        Certifications.add(certificationsBean);
        params.setCertifications(Certifications);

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
                        DialogMaker.dismissProgressDialog();
                        ToastUtil.showShortToast("服务器繁忙，请您稍后尝试。");
                    }

                    @Override
                    public void onResponse(ResponseEntity<SearchUHIDBeans> response, RequestCall requestCall) {
                        // Closes the dialog carried over from makeHealthDocmentRquest on success.
                        DialogMaker.dismissProgressDialog();
                        if (response.isOK()) {
                            final String uhid = response.getRstData().getUID();

                            final List<String> cardList = new ArrayList<>();
                            // cardList holds zero, one or two options depending on which flags are
                            // "1"; with both set, QR comes first.
                            if (BarCodeRoot.equals("1")) {
                                cardList.add("二维码授权");
                            }
                            if (MsgCodeRoot.equals("1")) {
                                cardList.add("短信验证码授权");
                            }

                            if (getActivity() == null) {
                                return;
                            }
                            // The chooser is shown as a popup anchored to the bottom of the
                            // activity's decor view.
                            final ChooseCardWindow chooseCardWindow = new ChooseCardWindow(getActivity(), cardList);
                            chooseCardWindow.setOnItemClickListener(new ChooseCardWindow.OnItemClickListener() {
                                @Override
                                public void onItemClick(String type) {
                                    chooseCardWindow.dismiss();
                                    chooseCardWindow.backgroundAlpha(1f);
                                    // Any option other than the QR text goes the SMS route; with
                                    // the list built above, that can only be "短信验证码授权".
                                    if (type.equals("二维码授权")) {

                                        QRCodeSureActivity.start(getActivity(), uhid, contactData);
                                    } else {
                                        // 发送验证码
                                        sendUHIDSMSCode(uhid, contactData);
                                    }
                                }
                            });
                            chooseCardWindow.showAtLocation(getActivity().getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);

                        } else {
                            DialogMaker.dismissProgressDialog();
                            ToastUtil.showShortToast(response.getErrorMsg());
                        }
                    }


                });
    }

    /**
     * 发送授权验证码
     *
     * @param uid
     */
    private void sendUHIDSMSCode(String uid, final ContactData contactData) {
        // A new dialog is needed because searchUHID already closed the previous one.
        DialogMaker.showProgressDialog(getActivity(), "处理中", false);
        UserInfo userInfo = UserSession.getInstance().getUserInfo();
        SendUHIDSMSCodeParams params = new SendUHIDSMSCodeParams();
        params.setAuthAppName("合川家医");
        // App name, the value 30 and the treatment text are fixed for every request; only UID,
        // contact name and the logged-in user's name as operator vary.
        params.setAuthSecond(30);
        params.setAuthTreatment("其他");
        params.setUID(uid);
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
                        DialogMaker.dismissProgressDialog();
                        ToastUtil.showShortToast("服务器繁忙，请您稍后尝试。");
                    }

                    @Override
                    public void onResponse(ResponseEntity<SendUHIDSMSCodeBean> response, RequestCall requestCall) {
                        DialogMaker.dismissProgressDialog();
                        // Checked before both branches, so a detached fragment shows neither the
                        // next screen nor the error toast.
                        if (getActivity() == null) {
                            return;
                        }
                        if (response.isOK()) {
                            // The returned SendUHIDSMSCodeBean is passed with the contact to
                            // ShortMessageSureActivity.
                            ShortMessageSureActivity.start(getActivity(), contactData, response.getRstData());
                        } else {
                            ToastUtil.showShortToast(response.getErrorMsg());
                        }
                    }
                });
    }
}
