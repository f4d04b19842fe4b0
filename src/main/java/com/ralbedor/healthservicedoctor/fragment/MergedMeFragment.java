/*
 * Runs the doctor's "me" tab. It shows the user's name and chat avatar, a personal QR code, a row
 * of shortcut modules and settings entries, and it lets the user replace the avatar.
 * onActivityCreated fills the name, either from the session or from a network fetch, then builds
 * the module list and starts watching avatar changes; onResume reloads the avatar each time. An
 * avatar change goes from the head click through the picker activity to onActivityResult, then to
 * an upload with a 30-second timeout and a profile update, and ends in onUpdateDone. onDestroy
 * cancels the pending user-info request, unregisters the observer and removes the timeout.
 */
package com.ralbedor.healthservicedoctor.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.hacker.okhttputil.OkHttpUtils;
import com.hacker.okhttputil.builder.GetBuilder;
import com.hacker.okhttputil.request.RequestCall;
import com.hechuan.mandala.healthservicedoctor.R;
import com.ralbedor.healthservicedoctor.activity.CommonLanguageActivity;
import com.ralbedor.healthservicedoctor.activity.LocationActivity;
import com.ralbedor.healthservicedoctor.activity.MyApplication;
import com.ralbedor.healthservicedoctor.activity.PersonalSetActivity;
import com.ralbedor.healthservicedoctor.activity.SuggestActivity;
import com.ralbedor.healthservicedoctor.activity.WebviewPrivacyActivity;
import com.ralbedor.healthservicedoctor.activity.appointment.AppointmentHistoryListActivity;
import com.ralbedor.healthservicedoctor.activity.appointment.AppointmentHospitalListActivity;
import com.ralbedor.healthservicedoctor.activity.choose_contact.ChoosePeopleNewActivity;
import com.ralbedor.healthservicedoctor.activity.doctorsign.DoctorSignManageActivity;
import com.ralbedor.healthservicedoctor.activity.record_manage.RecordManageActivity;
import com.ralbedor.healthservicedoctor.activity.visitmanage.VisitHistoryNoSubmitActivity;
import com.ralbedor.healthservicedoctor.comm.Contants;
import com.ralbedor.healthservicedoctor.comm.UserSession;
import com.ralbedor.healthservicedoctor.http.JsonCallBack;
import com.ralbedor.healthservicedoctor.http.RequestEntity;
import com.ralbedor.healthservicedoctor.http.ResponseEntity;
import com.ralbedor.healthservicedoctor.recyclerviewbaseadapter.CommonAdapter;
import com.ralbedor.healthservicedoctor.recyclerviewbaseadapter.MultiItemTypeAdapter;
import com.ralbedor.healthservicedoctor.recyclerviewbaseadapter.ViewHolder;
import com.ralbedor.healthservicedoctor.utils.NetUtils;
import com.ralbedor.healthservicedoctor.utils.SystemUtils;
import com.ralbedor.healthservicedoctor.utils.ToastUtil;
import com.ralbedor.healthservicedoctor.vo.ModuleData;
import com.ralbedor.healthservicedoctor.vo.PrimacyPolicyBean;
import com.ralbedor.healthservicedoctor.vo.UserInfo;
import com.ralbedor.healthservicedoctor.vo.VersionInfo;
import com.ralbedor.healthservicedoctor.widget.popwindow.GenerateDownQRCodeWindow;
import com.ralbedor.healthservicedoctor.widget.popwindow.GenerateQRCodeWindow;
import com.netease.nim.demo.DemoCache;
import com.netease.nim.demo.contact.helper.UserUpdateHelper;
import com.netease.nim.demo.main.fragment.MainTabFragment;
import com.netease.nim.uikit.common.media.picker.PickImageHelper;
import com.netease.nim.uikit.common.media.picker.activity.PickImageActivity;
import com.netease.nim.uikit.common.ui.dialog.CustomAlertDialog;
import com.netease.nim.uikit.common.ui.dialog.DialogMaker;
import com.netease.nim.uikit.common.ui.imageview.HeadImageView;
import com.netease.nim.uikit.common.util.log.LogUtil;
import com.netease.nim.uikit.common.util.sys.NetworkUtil;
import com.netease.nim.uikit.uinfo.UserInfoHelper;
import com.netease.nim.uikit.uinfo.UserInfoObservable;
import com.netease.nimlib.sdk.AbortableFuture;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.ResponseCode;
import com.netease.nimlib.sdk.nos.NosService;
import com.netease.nimlib.sdk.uinfo.UserService;
import com.netease.nimlib.sdk.uinfo.constant.UserInfoFieldEnum;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

public class MergedMeFragment extends MainTabFragment implements View.OnClickListener {

    private final String TAG = MergedMeFragment.class.getSimpleName();

    /**
     * 头像设置
     */
    private static final int PICK_AVATAR_REQUEST = 14;
    /**
     * 30 * 1000 = 30000 ms. updateAvatar posts outimeTask with this delay, so an upload that has
     * not finished after 30 seconds is aborted with a failure toast.
     */
    private static final int AVATAR_TIME_OUT = 30 * 1000;
    /**
     * The view fields stay null until ButterKnife.bind runs in onInit, so nothing may touch them
     * before then.
     */
    @BindView(R.id.iv_head)
    HeadImageView headImageView = null;
    @BindView(R.id.tv_name)
    TextView nameTv = null;
    @BindView(R.id.tv_address)
    TextView signCount = null;
    @BindView(R.id.iv_generate_QRCode)
    ImageView iv_generate_QRCode = null;
    @BindView(R.id.rlty_primacy)
    RelativeLayout rltyPrimacy = null;

    /**
     * Non-null only while an avatar upload is in flight. cancelUpload checks it to decide whether
     * there is anything to abort, and onUpdateDone clears it.
     */
    AbortableFuture<String> uploadAvatarFuture;

    /**
     * Created once on first registration and reused, so registering again passes the same instance
     * to UserInfoHelper.
     */
    private UserInfoObservable.UserInfoObserver userInfoObserver;

    /**
     * 二维码
     */
    private String QRCode = "";

    /**
     * Kept so that onDestroy can cancel the user-info fetch started by makeUserInfo. The
     * privacy-policy and download-link requests are not stored here.
     */
    private RequestCall requestCall = null;

    /**
     * 个人随访 被签约人数
     */
    private int personalCount = 0;
    /**
     * 团队随访 被签约人数
     */
    private int familyCount = 0;

    @BindView(R.id.rlty_down)
    RelativeLayout rltyDown = null;

    // ================辅助功能================
    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;
    /**
     * The adapter reads this same list. Items appended to it only show after
     * adapter.notifyDataSetChanged(), and each call of initModuleData appends four more.
     */
    private List<ModuleData> moduleDataList = new ArrayList<>();
    private CommonAdapter adapter;

    // ================辅助功能================

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;


    public MergedMeFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment MergedMeFragment.
     */
    public static MergedMeFragment newInstance(String param1, String param2) {
        // The arguments go into a Bundle through setArguments, so they survive the fragment being
        // recreated; onCreate reads them back.
        MergedMeFragment fragment = new MergedMeFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() is null when the fragment was built with the bare constructor instead of
        // newInstance, and then both params stay null.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    protected void onInit() {
        // Binding needs the inflated root from getView(); it fills every @BindView field and wires
        // the @OnClick ids to onClick.
        ButterKnife.bind(this, getView());
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on every resume picks up an avatar that was changed while another screen was
        // in front.
        updateUI();
    }

    @Override
    public void onCurrent() {
        super.onCurrent();

        // Session data is used when present. Only a null session user triggers makeUserInfo, which
        // needs login and network.
        UserInfo userInfo = UserSession.getInstance().getUserInfo();
        if (userInfo != null) {
            updataInfoView(userInfo);
        } else {
            // 持有的表中没有用户信息，尝试通过网络获得
            makeUserInfo();
        }
    }

    private void updateUI() {
        // A null chat account means there is nothing to load, so the current image is left as it
        // is.
        String myAccount = DemoCache.getAccount();
        if (myAccount != null) {
            headImageView.loadBuddyAvatar(myAccount);
        }
    }

    /**
     * Besides the name, this stores the user id in QRCode, which showQRCodePopWindow encodes. A
     * null userInfo leaves both unchanged, so QRCode stays "" until data arrives.
     */
    private void updataInfoView(UserInfo userInfo) {
        if (userInfo != null) {
            nameTv.setText(userInfo.getName());
            QRCode = userInfo.getId();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Order matters here. onCurrent fills the name first, and initModuleAdapter must create
        // the adapter before initModuleData calls adapter.notifyDataSetChanged(), which would
        // otherwise be called on null.
        onCurrent();
        initModuleAdapter();
        initModuleData();

        // Paired with unregisterUserInfoObserver in onDestroy.
        registerUserInfoObserver();
    }

    @Override
    @OnClick({R.id.rlty_head, R.id.iv_generate_QRCode, R.id.rlty_chat_templet, R.id.rlty_visit_nosubmit_history, R.id.rlty_appointment_history, R.id.rlty_set,
            R.id.rlty_help, R.id.rlty_down, R.id.rlty_location, R.id.rlty_primacy})
    public void onClick(View view) {
        // Dispatches on the clicked view's id. Ids bound in @OnClick but not listed here reach
        // default and do nothing.
        switch (view.getId()) {
            case R.id.rlty_chat_templet:   // 常用语设置
                startActivity(new Intent(getActivity(), CommonLanguageActivity.class));
                break;

            case R.id.rlty_visit_nosubmit_history:
                startActivity(new Intent(getActivity(), VisitHistoryNoSubmitActivity.class));
                break;

            case R.id.rlty_appointment_history:
                AppointmentHistoryListActivity.startActivity(getActivity());
                break;

            case R.id.rlty_set:
                startActivity(new Intent(getActivity(), PersonalSetActivity.class));
                break;
            case R.id.rlty_help:
                startActivity(new Intent(getActivity(), SuggestActivity.class));
                break;
            case R.id.rlty_down:
                // 初始化分享的文字
                getDownUrl(getActivity());
                break;
            case R.id.iv_generate_QRCode:
                showQRCodePopWindow();
                break;
            case R.id.rlty_location:
                startActivity(new Intent(getActivity(), LocationActivity.class));
                break;
            case R.id.rlty_head: // 用户头像设置
                // From API 23 on, a missing CAMERA grant triggers a runtime request and returns,
                // so the user must tap the head again after granting. Below API 23, isCameraCanUse
                // probes the camera and a dialog naming the camera is shown when it fails.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (!SystemUtils.checkPermission(getActivity(), Manifest.permission.CAMERA)) {
                        final SystemUtils camera = new SystemUtils();
                        camera.requestPermission(getActivity(), Manifest.permission.CAMERA);
                        return;
                    }
                } else {
                    if (!SystemUtils.isCameraCanUse()) {
                        SystemUtils.showPermissionDialog(getActivity(), "相机");
                        return;
                    }
                }

                // Avatar picking always crops to a single 720 x 720 image, written to outputPath.
                final PickImageHelper.PickImageOption option = new PickImageHelper.PickImageOption();
                option.titleResId = R.string.set_head_image;
                option.crop = true;
                option.multiSelect = false;
                option.cropOutputImageWidth = 720;
                option.cropOutputImageHeight = 720;
                // The file sits in the app cache dir and its name carries the current millis, for
                // example avatar_1700000000000.jpg, so each pick writes a new file.
                option.outputPath = new File(getActivity().getCacheDir(), "avatar_" + System.currentTimeMillis() + ".jpg").getPath();

                // dialog
                final CustomAlertDialog dialog = new CustomAlertDialog(getActivity());
                dialog.setTitle(option.titleResId);
                dialog.addItem(getActivity().getString(R.string.input_panel_take),
                        new CustomAlertDialog.OnSeparateItemClickListener() {
                            @Override
                            public void onClick() {
                                // crop is set to true above, so the second call runs: single
                                // selection, max count 1, needCrop true and 720 by 720 output.
                                if (!option.crop) {
                                    startToPickImageActivity(PICK_AVATAR_REQUEST, 2,
                                            option.outputPath, option.multiSelect, 1, false,
                                            false, 0, 0);
                                } else {
                                    startToPickImageActivity(PICK_AVATAR_REQUEST, 2,
                                            option.outputPath, false, 1, false,
                                            true, option.cropOutputImageWidth, option.cropOutputImageHeight);
                                }
                            }
                        });
                dialog.addItem(getActivity().getString(R.string.choose_from_photo_album),
                        new CustomAlertDialog.OnSeparateItemClickListener() {
                            @Override
                            public void onClick() {
                                // The album needs both read and write storage. If either is
                                // missing, both are requested and the picker is not opened, so the
                                // user must choose the album again once they are granted.
                                if (!SystemUtils.checkPermission(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE)
                                        || !SystemUtils.checkPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                                    final SystemUtils storage = new SystemUtils();
                                    storage.setiPermissionGranted(() -> {
                                    });
                                    storage.requestPermission(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                                    return;
                                }
                                if (!option.crop) {
                                    startToPickImageActivity(PICK_AVATAR_REQUEST, 1,
                                            option.outputPath, option.multiSelect, option.multiSelectMaxCount, false,
                                            false, 0, 0);
                                } else {
                                    startToPickImageActivity(PICK_AVATAR_REQUEST, 1,
                                            option.outputPath, false, 1, false,
                                            true, option.cropOutputImageWidth, option.cropOutputImageHeight);
                                }
                            }
                        });
                dialog.show();
                break;
            case R.id.rlty_primacy: // 隐私协议
                getPrimacyPolicy(getActivity());
                break;
            default:
                break;
        }
    }

    /**
     * @des 获取隐私政策
     */
    private void getPrimacyPolicy(final Context context) {
        // The network is checked before the progress dialog opens, so an offline tap shows only a
        // toast. Both callbacks dismiss the dialog.
        if (!NetUtils.isNetworkAvailable(context)) {
            ToastUtil.showLongToast("网络不可用，请检查网络设置。");
            return;
        }
        DialogMaker.showProgressDialog(context, "加载中");

        // The entity keeps its default settings here, unlike getDownUrl, which turns
        // authentication off before reading headers.
        RequestEntity requestData = new RequestEntity<>();

        String url = Contants.APIURL.GET_PRIMACYPOLICYINFO.getUrl();

        GetBuilder getBuilder = (GetBuilder) OkHttpUtils.get().url(url);
        getBuilder.headers(requestData.getHeader()).build()
                .execute(new JsonCallBack<ResponseEntity<PrimacyPolicyBean>>() {
                    @Override
                    public void onError(Call call, Exception e, RequestCall requestCall) {
                        DialogMaker.dismissProgressDialog();
                        ToastUtil.showLongToast("网络错误，请稍后重试。");
                    }

                    @Override
                    public void onResponse(ResponseEntity<PrimacyPolicyBean> response, RequestCall requestCall) {
                        DialogMaker.dismissProgressDialog();
                        // On success the policy URL from rstData opens in WebviewPrivacyActivity.
                        // Otherwise the server's own error message is shown.
                        if (response.isOK()) {
                            WebviewPrivacyActivity.start(context, response.getRstData().getUrl());
                        } else {
                            ToastUtil.showLongToast(response.getErrorMsg());
                        }
                    }
                });
    }

    /**
     * 下载二维码
     *
     * @param shareUrl
     */
    private void showDownQRCodePopWindow(String shareUrl) {
        // The window encodes shareUrl as a QR code and is centred on the screen, anchored to the
        // download row.
        GenerateDownQRCodeWindow downQRCodeWindow = new GenerateDownQRCodeWindow(getActivity(), getString(R.string.download_share_title), getString(R.string.download_share_content));
        downQRCodeWindow.GenerateQRcode(shareUrl);
        downQRCodeWindow.showAtLocation(rltyDown, Gravity.CENTER, 0, 0);
    }

    /**
     * 获取下载地址
     *
     * @param context
     */
    public void getDownUrl(final Context context) {
        if (!NetUtils.isNetworkAvailable(context)) {
            ToastUtil.showLongToast("网络不可用，请检查网络设置。");
            return;
        }
        RequestEntity requestData = new RequestEntity<>();
        // Authentication is switched off on the entity before its headers are read for this
        // version request.
        requestData.setAuthen(false);

        DialogMaker.showProgressDialog(context, "检查中");

        GetBuilder getBuilder = (GetBuilder) OkHttpUtils.get().url(Contants.APIURL.GET_LASTEST_VERSION_FNFO.getUrl());

        getBuilder.headers(requestData.getHeader())
                .build()
                .execute(new JsonCallBack<ResponseEntity<VersionInfo>>() {
                    @Override
                    public void onError(Call call, Exception e, RequestCall requestCall) {
                        DialogMaker.dismissProgressDialog();
                        ToastUtil.showLongToast("网络错误，请稍后重试。");
                    }

                    @Override
                    public void onResponse(ResponseEntity<VersionInfo> response, RequestCall requestCall) {
                        DialogMaker.dismissProgressDialog();
                        if (response.isOK()) {
                            VersionInfo versionInfo = response.getRstData();
                            // Without a share link no window opens; a toast reports the failure.
                            if (versionInfo.getShare() == null) {
                                ToastUtil.showLongToast("获取分享地址失败");
                                return;
                            }
                            showDownQRCodePopWindow(versionInfo.getShare());
                        } else {
                            ToastUtil.showLongToast(response.getErrorMsg());
                        }
                    }
                });
    }

    /**
     * 显示个人二维码
     */
    private void showQRCodePopWindow() {
        // A null chat account becomes "" for the icon. The displayed name text is passed as the
        // hosAddress argument and the next text argument is empty. The encoded value is QRCode,
        // the user id, or "" if user info was never loaded.
        String icon = DemoCache.getAccount() == null ? "" : DemoCache.getAccount();
        String hosAddress = nameTv.getText().toString();
        GenerateQRCodeWindow qrCodeWindow = new GenerateQRCodeWindow(getActivity(), hosAddress, "", icon);
        qrCodeWindow.GenerateQRcode(QRCode);
        qrCodeWindow.showAtLocation(iv_generate_QRCode, Gravity.CENTER, 0, 0);
    }

    /**
     * 个人信息填充
     */
    private void makeUserInfo() {
        // Returns early with a toast when the user is not logged in or the network is down. In
        // that case the name stays empty and QRCode stays "".
        if (!UserSession.getInstance().isLogin()) {
            ToastUtil.showLongToast("你尚未登录");
            return;
        }
        if (!NetworkUtil.isNetworkConnected(MyApplication.newInstance())) {
            ToastUtil.showLongToast("网络不可用");
            return;
        }

        RequestEntity requestData = new RequestEntity<>();

        requestCall = ((GetBuilder) OkHttpUtils.get()
                .url(Contants.APIURL.GET_ACCOUNTS_LOADACCOUNT.getUrl()))
                .headers(requestData.getHeader())
                .build();

        // On success the result is stored in UserSession first, and the view is then filled from
        // the session rather than from the response directly.
        requestCall.execute(new JsonCallBack<ResponseEntity<UserInfo>>() {
            @Override
            public void onError(Call call, Exception e, RequestCall requestCall) {
                ToastUtil.showLongToast("服务器繁忙，请您稍后尝试。");
            }

            @Override
            public void onResponse(ResponseEntity<UserInfo> response, RequestCall requestCall) {
                if (response.isOK()) {
                    UserSession.getInstance().setUserInfo(response.getRstData());
                    updataInfoView(UserSession.getInstance().getUserInfo());

                    // The name is pushed to the chat profile through UserService using a one-entry
                    // map (capacity 1), only when both the data and the name are non-null.
                    if (response.getRstData() != null && response.getRstData().getName() != null) {
                        // 规化到云信聊天系统
                        Map<UserInfoFieldEnum, Object> fields = new HashMap<>(1);
                        fields.put(UserInfoFieldEnum.Name, response.getRstData().getName());
                        NIMClient.getService(UserService.class).updateUserInfo(fields);
                    }

                } else {
                    ToastUtil.showLongToast("服务器异常，请您稍后尝试。");
                }
            }
        });
    }

    private void registerUserInfoObserver() {
        if (userInfoObserver == null) {
            // Updates for other accounts, or a null list or account, are ignored. Only a change to
            // the user's own account reloads the head image.
            userInfoObserver = new UserInfoObservable.UserInfoObserver() {
                @Override
                public void onUserInfoChanged(List<String> accounts) {
                    String myAccount = DemoCache.getAccount();
                    if (accounts == null || myAccount == null || !accounts.contains(myAccount)) {
                        return;
                    }

                    headImageView.loadBuddyAvatar(myAccount);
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

        // Cancelling stops the fetch callback from running against a destroyed fragment. The field
        // is then cleared.
        if (requestCall != null) {
            requestCall.cancel();
            requestCall = null;
        }

        unregisterUserInfoObserver();
        // Without this, a pending outimeTask could fire after destroy and show a toast.
        avatarTimeoutHandler.removeCallbacks(outimeTask);
    }


    private void initModuleAdapter() {

        // Each row inflates listitem_module_contact and binds the module's name and icon from
        // ModuleData.
        adapter = new CommonAdapter<ModuleData>(getActivity(), R.layout.listitem_module_contact,
                moduleDataList) {
            @Override
            protected void convert(final ViewHolder holder, final ModuleData moduleData, int position) {
                holder.setText(R.id.tv_module_name, moduleData.getName());
                holder.setImageResource(R.id.iv_module_image, moduleData.getImageResourceId());
            }
        };

        adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // The item is looked up by position in the adapter's data, and dispatch goes by
                // its name string. The names set in initModuleData must therefore match the
                // strings in processModuleClick exactly.
                ModuleData moduleData = (ModuleData) adapter.getDatas().get(position);
                processModuleClick(moduleData.getName());
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        // The modules scroll sideways as a single row.
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerview.setLayoutManager(linearLayoutManager);


        recyclerview.setAdapter(adapter);

    }

    /**
     * Adds four modules in display order: records, signing, follow-up and appointment. The adapter
     * already exists at this point and is then told to refresh.
     */
    private void initModuleData() {
        // =======================添加模块==========================
        ModuleData recordManageModelData = new ModuleData();
        recordManageModelData.setName("档案管理");
        recordManageModelData.setImageResourceId(R.drawable.danganguanli);
        moduleDataList.add(recordManageModelData);

        ModuleData doctorSignModuleData = new ModuleData();
        doctorSignModuleData.setName("签约管理");
        doctorSignModuleData.setImageResourceId(R.drawable.qianyueguanli);
        moduleDataList.add(doctorSignModuleData);

        ModuleData followupModuleData = new ModuleData();
        followupModuleData.setName("随访管理");
        followupModuleData.setImageResourceId(R.drawable.me_visit_manage);
        moduleDataList.add(followupModuleData);

        ModuleData appointmentGuaHaoModuleData = new ModuleData();
        appointmentGuaHaoModuleData.setName("预约挂号");
        appointmentGuaHaoModuleData.setImageResourceId(R.drawable.me_my_appointment_new);
        moduleDataList.add(appointmentGuaHaoModuleData);

        adapter.notifyDataSetChanged();
    }

    /**
     * A name that matches none of the four strings does nothing. Follow-up opens the contact
     * chooser and passes the follow-up activity's fully qualified class name as a string.
     */
    private void processModuleClick(String moduleName) {
        if (moduleName.equals("档案管理")) {
            RecordManageActivity.startActivity(getActivity());
        } else if (moduleName.equals("签约管理")) {
            DoctorSignManageActivity.startActivity(getActivity(), 0);
        } else if (moduleName.equals("随访管理")) {
            ChoosePeopleNewActivity.start(getActivity(), "com.ralbedor.healthservicedoctor.activity.visitmanage.FollowUpInfoActivity");
        } else if (moduleName.equals("预约挂号")) {
            // 这个主要是为了区分群聊和单聊
            MyApplication.newInstance().isEnterFromChat = false;
            // The flag is reset before the launch, so the hospital list sees the non-chat entry
            // point.
            AppointmentHospitalListActivity.startActivity(getActivity(), null);
        }
    }

    /**
     * An empty or null path returns before any dialog or timer starts. The progress dialog can be
     * cancelled by touching outside it, which aborts the upload with the cancelled message.
     */
    private void updateAvatar(final String avatar) {
        if (TextUtils.isEmpty(avatar)) {
            return;
        }

        final File file = new File(avatar);

        DialogMaker.showProgressDialog(getActivity(), null, null, true, new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialoginterface) {
                cancelUpload(R.string.user_info_update_cancel);
            }
        }).setCanceledOnTouchOutside(true);

        // 更新头像
        LogUtil.i(TAG, "start upload avatar, local file path=" + file.getAbsolutePath());
        // 设置超时时间30秒
        avatarTimeoutHandler.removeCallbacks(outimeTask);
        // The earlier posting is removed first, so at most one timeout is pending for the current
        // upload.
        avatarTimeoutHandler.postDelayed(outimeTask, AVATAR_TIME_OUT);
        // The local file is sent to the chat SDK's NosService as image/jpeg. The returned future
        // is what cancelUpload aborts.
        uploadAvatarFuture = NIMClient.getService(NosService.class).upload(file, "image/jpeg");
        uploadAvatarFuture.setCallback(new RequestCallbackWrapper<String>() {
            @Override
            public void onResult(int code, String url, Throwable exception) {
                // Success needs both RES_SUCCESS and a non-empty URL. That URL is then written as
                // the AVATAR field; any other result shows the failure toast and resets through
                // onUpdateDone.
                if (code == ResponseCode.RES_SUCCESS && !TextUtils.isEmpty(url)) {
                    LogUtil.i(TAG, "upload avatar success, url =" + url);
                    // 更新头像
                    UserUpdateHelper.update(UserInfoFieldEnum.AVATAR, url, new RequestCallbackWrapper<Void>() {
                        @Override
                        public void onResult(int code, Void result, Throwable exception) {
                            // Only a successful profile update calls onUpdateDone, which clears
                            // the future, the timer and the dialog, and reloads the avatar.
                            if (code == ResponseCode.RES_SUCCESS) {
                                Toast.makeText(getActivity(), R.string.head_update_success, Toast.LENGTH_SHORT).show();
                                onUpdateDone();
                            } else {
                                Toast.makeText(getActivity(), R.string.head_update_failed, Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                } else {
                    Toast.makeText(getActivity(), R.string.user_info_update_failed, Toast.LENGTH_SHORT).show();
                    onUpdateDone();
                }
            }
        });
    }

    /**
     * Built with the no-argument constructor, so it posts to the looper of the thread that created
     * the fragment.
     */
    private final Handler avatarTimeoutHandler = new Handler();

    /**
     * Fires after AVATAR_TIME_OUT and aborts the upload with the generic failure message.
     */
    private Runnable outimeTask = new Runnable() {
        @Override
        public void run() {
            cancelUpload(R.string.user_info_update_failed);
        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the avatar request with RESULT_OK is handled. The picker returns the image path
        // under "file_path", the same key used to pass the output path in.
        if (requestCode == PICK_AVATAR_REQUEST && resultCode == Activity.RESULT_OK) {
            String avatar = data.getStringExtra("file_path");
            updateAvatar(avatar);
        }
    }

    /**
     * Does nothing when no upload is in flight, so a timeout or cancel that comes after
     * onUpdateDone has already run has no effect.
     */
    private void cancelUpload(int resId) {
        if (uploadAvatarFuture != null) {
            uploadAvatarFuture.abort();
            Toast.makeText(getActivity(), resId, Toast.LENGTH_SHORT).show();
            onUpdateDone();
        }
    }

    /**
     * Clearing the future first makes any later cancelUpload a no-op. The timeout is then removed,
     * the dialog is closed and the avatar is reloaded.
     */
    private void onUpdateDone() {
        uploadAvatarFuture = null;
        avatarTimeoutHandler.removeCallbacks(outimeTask);
        DialogMaker.dismissProgressDialog();
        updateUI();
    }

    /**
     * Packs the options into PickImageActivity extras under fixed keys. The result comes back to
     * onActivityResult with the given requestCode.
     */
    private void startToPickImageActivity(int requestCode, int from, String outPath,
                                          boolean multiSelect, int multiSelectMaxCount,
                                          boolean isSupportOriginal, boolean needCrop,
                                          int outputImageWidth, int outputImageHeight) {
        Intent picker = new Intent(getActivity(), PickImageActivity.class);
        picker.putExtra("from", from);
        picker.putExtra("file_path", outPath);
        picker.putExtra("muti_select_mode", multiSelect);
        picker.putExtra("muti_select_size_limit", multiSelectMaxCount);
        picker.putExtra("support_original", isSupportOriginal);
        picker.putExtra("need-crop", needCrop);
        picker.putExtra("outputX", outputImageWidth);
        picker.putExtra("outputY", outputImageHeight);
        startActivityForResult(picker, requestCode);
    }

}
