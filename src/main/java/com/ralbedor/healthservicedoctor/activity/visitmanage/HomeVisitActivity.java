/*
 * Shows a home-visit screen for one contact and tracks the doctor's position through the shared
 * LocationService. When the sign-in image is tapped, it hands that position and the visit
 * parameters to a web follow-up form. start() checks location permission and the location service,
 * then launches with the contact, URL, form parameters, title, follow-up type and item id as
 * extras, which onCreate reads back into fields and labels. onStart registers the listener,
 * onResume checks network and GPS before starting location, and onStop unregisters and stops it.
 * Each successful fix rebuilds doctorLocationModel, and onClick needs that model before it writes
 * coordinates into followUpFormParam and opens the form.
 */
package com.ralbedor.healthservicedoctor.activity.visitmanage;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.google.gson.Gson;
import com.hechuan.mandala.healthservicedoctor.R;
import com.ralbedor.healthservicedoctor.activity.BaseNeedContactActivity;
import com.ralbedor.healthservicedoctor.activity.MyApplication;
import com.ralbedor.healthservicedoctor.activity.WebViewFollowUpFormActivity;
import com.ralbedor.healthservicedoctor.location.LocationService;
import com.ralbedor.healthservicedoctor.utils.SystemUtils;
import com.ralbedor.healthservicedoctor.utils.ToastUtil;
import com.ralbedor.healthservicedoctor.vo.ContactData;
import com.ralbedor.healthservicedoctor.vo.VisitFormData;
import com.ralbedor.healthservicedoctor.vo.followup.FollowUpFormParam;
import com.ralbedor.healthservicedoctor.webaction.GotoFollowUpInfoAction;
import com.ralbedor.healthservicedoctor.widget.popwindow.NoticeDialog;
import com.netease.nim.uikit.common.ui.imageview.HeadImageView;
import com.netease.nim.uikit.common.util.sys.NetworkUtil;

public class HomeVisitActivity extends BaseNeedContactActivity {
    private final String TAG = HomeVisitActivity.class.getSimpleName();
    private String webViewUrl;
    private String account = null;
    private ContactData contactData = null;
    @BindView(R.id.iv_team_head)
    HeadImageView iv_team_head;
    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R.id.tv_name)
    TextView tv_name;
    @BindView(R.id.tv_address)
    TextView tv_address;
    @BindView(R.id.tv_location)
    TextView tv_location;
    @BindView(R.id.iv_signin)
    ImageView iv_signin;

    private LocationService locationService;
    private String webTitle="";

    private VisitFormData.DoctorLocationModel doctorLocationModel;
    private FollowUpFormParam followUpFormParam;
    private String followUpTypeKey="";//跟进计划type
    private String itemId="";
    /**
     * Set in onCreate and cleared in onDestroy, so it points to the live activity between those
     * calls and is null otherwise.
     */
    public static HomeVisitActivity instance;

    /**
     * Launches only when both fine and coarse location permissions are granted and the device's
     * location service is enabled. Otherwise nothing is launched, and the caller must call again
     * after the user acts. Without permission, only fine location is requested.
     */
    public static void start(Activity context, ContactData contactData, String webViewUrl, FollowUpFormParam followUpFormParam, String webTitle,String followUpTypeKey
            ,String followUpExtra,String itemId) {
        if (SystemUtils.checkPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) &&
                SystemUtils.checkPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION)) {

            // With permission but location turned off, a one-button notice is shown over the
            // caller's window and the method returns without starting the screen.
            if(!SystemUtils.isLocServiceEnable(context)){
                NoticeDialog noticeDialog = new NoticeDialog(context);
                noticeDialog.setTitleVisible(true);
                noticeDialog.setTitle("提示");
                noticeDialog.setNoticeContent("定位不可用，请打开gps或者网络");
                noticeDialog.setBottomButtonLayoutVisible(false);
                noticeDialog.setTvSureContentVisible(true);
                noticeDialog.setSureButtonText("确定");
                noticeDialog.setSureListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        noticeDialog.dismiss();
                    }
                });
                noticeDialog.showAtLocation(context.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
                return;
            }

            Intent intent = new Intent();
            intent.setClass(context, HomeVisitActivity.class);
            // These extra keys are the ones parseIntent reads back, so renaming a key on one side
            // requires renaming it on the other.
            intent.putExtra("extra_contactdata", contactData);
            intent.putExtra("webview_url", webViewUrl);
            intent.putExtra("data", followUpFormParam);
            intent.putExtra("data2", webTitle);
            intent.putExtra("data3", followUpTypeKey);
            intent.putExtra("data4", followUpExtra);
            intent.putExtra("data5", itemId);
            // SINGLE_TOP reuses an instance that is already on top of the task instead of creating
            // one. Such a reuse does not run onCreate, which is where parseIntent reads these
            // extras.
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            context.startActivity(intent);

        } else {

            new SystemUtils<>().requestPermission(context, Manifest.permission.ACCESS_FINE_LOCATION);

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_visit);
        // Views must be bound before parseIntent runs, because it writes into tv_name, tv_address
        // and the avatar view.
        ButterKnife.bind(this);
        setToolBar(R.id.toolbar, true);
        parseIntent();
        instance = this;
    }

    /**
     * Copies the launch extras into fields and fills the header. A null contact leaves account
     * null, skips the avatar, and shows both labels with nothing after the colon. A contact whose
     * name is N shows "用户：N".
     */
    private void parseIntent() {
        Intent intent = getIntent();
        if (intent != null) {
            webViewUrl=intent.getStringExtra("webview_url");
            contactData = (ContactData) intent.getSerializableExtra("extra_contactdata");

            if (contactData != null) {
                // The contact's IM id is also the key that loadBuddyAvatar uses below.
                account = contactData.getIm_guid();
            }

            followUpFormParam=(FollowUpFormParam)intent.getSerializableExtra("data");

            webTitle=intent.getStringExtra("data2");
            followUpTypeKey=intent.getStringExtra("data3");
            if (account != null) {
                iv_team_head.loadBuddyAvatar(account);
            }
            if (contactData != null) {
                tv_name.setText("用户："+contactData.getName());
                tv_address.setText("地址："+contactData.getJzdz());
            } else {
                tv_name.setText("用户：");
                tv_address.setText("地址：");
            }
            toolbarTitle.setText("家庭随访");
            itemId = intent.getStringExtra("data5");
        }
    }

    @Override
    protected void onStart() {
        super.onStart();

        // -----------location config ------------
        locationService = ((MyApplication) getApplication()).getLocationService();
        // 注册监听函数
        locationService.registerListener(mListener);

        // start() sets no "from" extra, so launches through it read the default 0 and apply the
        // default client option. A value of 1 selects getOption(), and any other value keeps
        // whatever option the service already has.
        int type = getIntent().getIntExtra("from", 0);
        if (type == 0) {
            locationService.setLocationOption(locationService.getDefaultLocationClientOption());
        } else if (type == 1) {
            locationService.setLocationOption(locationService.getOption());
        }
    }

    @Override
    protected void onResume() {
        // Runs on every return to the foreground, including coming back from the settings screens
        // that showDialog opens. The checks below therefore repeat until network and GPS are both
        // on or the user declines.
        super.onResume();

        //先判断wifi是否开启：

        //网络模块
        if (!NetworkUtil.isNetworkConnected(HomeVisitActivity.this)) {
            showDialog("WIFI未开启，无法获取您的位置,是否开启WIFI设置？", "WIFI");
        } else {

            // Reached only with a network connection. If GPS is off, the dialog's cancel button
            // still starts location.
            if (!NetworkUtil.isOpenGPS(HomeVisitActivity.this)) {
                showDialog("GPS未开启，打开GPS可以使定位更精确,是否开启GPS设置？", "GPS");
            } else {
                locationService.start();// 定位SDK
            }

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the static reference so it no longer points to the destroyed activity.
        instance = null;
    }

    /**
     * 监听函数，有更新位置的时候，格式化成字符串，输出到屏幕中
     */
    private BDAbstractLocationListener mListener = new BDAbstractLocationListener() {

        @Override
        public void onReceiveLocation(BDLocation location) {
            // 定位失败时不处理
            if (location != null && (location.getLocType() == BDLocation.TypeGpsLocation
                    || location.getLocType() == BDLocation.TypeNetWorkLocation
                    || location.getLocType() == BDLocation.TypeOffLineLocation
                    || location.getLocType() == BDLocation.TypeCacheLocation)) {
                // Only successful result types replace the model. Sign-in becomes
                // possible once this model is non-null.
                doctorLocationModel = new VisitFormData.DoctorLocationModel();
                // These latitude and longitude values are what onClick later copies into
                // followUpFormParam.
                doctorLocationModel.setLongitude(location.getLongitude());
                doctorLocationModel.setLatitude(location.getLatitude());
                doctorLocationModel.setPosition(location.getAddrStr());
                // Must follow the model's creation, because logMsg writes the address into the new
                // model's locationAddress, which is the address onClick sends. setPosition above
                // stores the same string in a separate field.
                logMsg(location.getAddrStr());
            }
        }

    };

    /**
     * Builds a dialog that cannot be cancelled, so the user must press one of its two buttons.
     * tipType picks the action by a case-insensitive substring test, so only types containing
     * "WIFI" or "GPS" trigger anything.
     */
    private void showDialog(String msg, final String tipType) {
        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        dialog.setCancelable(false);
        dialog.setTitle("定位提示");
        dialog.setMessage(msg);
        dialog.setNegativeButton("取消",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        if (tipType.toUpperCase().contains("WIFI")) {
                            // Without a network the screen cannot locate, so declining closes it.
                            finish();
                        } else if (tipType.toUpperCase().contains("GPS")) {
                            // Declining GPS still starts location with whatever sources the device
                            // has enabled.
                            locationService.start();
                        }

                    }
                });
        dialog.setPositiveButton("去开启",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        if (tipType.toUpperCase().contains("WIFI")) {
                            Intent wifiSettingsIntent = new Intent("android.settings.WIFI_SETTINGS");
                            // Returning from settings triggers onResume, which repeats the network
                            // and GPS checks.
                            startActivityForResult(wifiSettingsIntent, 0);
                        } else if (tipType.toUpperCase().contains("GPS")) {
                            Intent intent = new Intent(
                                    Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                            startActivityForResult(intent, 0);
                        }
                    }
                });
        dialog.show();

    }


    @OnClick({R.id.iv_signin})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_signin:// 签到
                // A null model means no successful fix has arrived since the activity was created,
                // so sign-in is refused with a toast.
                if (doctorLocationModel != null) {
                    followUpFormParam.setLatitude(doctorLocationModel.getLatitude());
                    followUpFormParam.setLongitude(doctorLocationModel.getLongitude());
                    followUpFormParam.setLocationAddress(doctorLocationModel.getLocationAddress());
                    followUpFormParam.setFollowType(followUpTypeKey);
                    // Serialized after the four setters so the JSON carries the sign-in position,
                    // address and follow-up type.
                    String json = getFormParamJson();
                    GotoFollowUpInfoAction followUpAction = new GotoFollowUpInfoAction();
                    // The form is started with this activity as the caller and receives the
                    // contact, the JSON and itemId along with the URL and title.
                    WebViewFollowUpFormActivity.startForResult(this, webTitle, webViewUrl, "?act=goback", followUpAction, contactData, json,null,0,itemId);
                } else {
                    ToastUtil.showShortToast("正在定位中，请定位成功再进行签到。");
                }
                break;
        }
    }

    /**
     * Shows the address on screen and stores it as the model's location address. Any exception is
     * printed and ignored, so a failure here does not propagate out of the location callback.
     */
    public void logMsg(String str) {
        try {
            if (tv_location != null) {
                tv_location.setText(str);
            }
            doctorLocationModel.setLocationAddress(str);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onStop() {
        // activity被切到background的时候，注销定位；在onStart中再注册定位sdk。
        locationService.unregisterListener(mListener); //注销掉监听
        // Stopping here balances the start in onResume or in the GPS dialog. The service comes
        // from MyApplication and is also used by LocationsActivity.
        locationService.stop(); //停止定位服务
        super.onStop();
    }

    @Override
    protected ContactData getCurrContactData() {
        return this.contactData;
    }

    /**
     * Returns "" if Gson throws, so the caller gets either the serialized followUpFormParam or an
     * empty string.
     */
    private String getFormParamJson(){
        String json = "";

        Gson gson = new Gson();
        try {
            json = gson.toJson(followUpFormParam);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return json;
    }

}
