/*
 * Lets the user pick a nearby place name: it locates the device, lists the points of interest
 * returned with the fix, and returns the tapped name to the caller. startForResult checks
 * permission and the location service first, then starts the screen for a result. onStart
 * registers the listener on the shared LocationService, onResume checks network and GPS before
 * starting it, and onStop unregisters and stops it. The listener fills loactionNames, which the
 * adapter renders. A tap finishes with RESULT_OK and the chosen name under "location".
 */
package com.ralbedor.healthservicedoctor.activity.visitmanage;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.Poi;
import com.hechuan.mandala.healthservicedoctor.R;
import com.ralbedor.healthservicedoctor.activity.BaseCompatActivity;
import com.ralbedor.healthservicedoctor.activity.MyApplication;
import com.ralbedor.healthservicedoctor.location.LocationService;
import com.ralbedor.healthservicedoctor.recyclerviewbaseadapter.CommonAdapter;
import com.ralbedor.healthservicedoctor.recyclerviewbaseadapter.MultiItemTypeAdapter;
import com.ralbedor.healthservicedoctor.recyclerviewbaseadapter.ViewHolder;
import com.ralbedor.healthservicedoctor.utils.SystemUtils;
import com.ralbedor.healthservicedoctor.widget.popwindow.NoticeDialog;
import com.netease.nim.uikit.common.util.sys.NetworkUtil;

import java.util.ArrayList;

public class LocationsActivity extends BaseCompatActivity {
    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;
    @BindView(R.id.empty_view)
    TextView emptyView;
    @BindView(R.id.empty_view_linear)
    LinearLayout emptyViewLinear;
    /**
     * Created in initAdapter over loactionNames, so the listener only has to change that list and
     * notify the adapter.
     */
    private CommonAdapter adapter;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    /**
     * Backing list shared by reference with the adapter. It must be changed in place, because
     * assigning a new list would leave the adapter showing the old one.
     */
    public ArrayList<Poi> loactionNames = new ArrayList<>();

    private LocationService locationService;

    /**
     * resultCode is passed as the request code of startActivityForResult, so the caller's
     * onActivityResult receives it as requestCode. A missing permission or a disabled location
     * service starts nothing.
     */
    public static void startForResult(Activity activity, int resultCode) {
        if (SystemUtils.checkPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION) &&
                SystemUtils.checkPermission(activity, Manifest.permission.ACCESS_COARSE_LOCATION)) {

            if (!SystemUtils.isLocServiceEnable(activity)) {
                NoticeDialog noticeDialog = new NoticeDialog(activity);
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
                noticeDialog.showAtLocation(activity.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
                return;
            }

            Intent intent = new Intent(activity, LocationsActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            activity.startActivityForResult(intent, resultCode);
        } else {
            // Only fine location is requested; the screen opens on a later call once both
            // permissions are granted.
            new SystemUtils<>().requestPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION);
        }

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_locations);
        ButterKnife.bind(this);
        setToolBar(R.id.toolbar, true);
        toolbarTitle.setText("所在位置选择");
        emptyView.setText("没有查询到定位信息");
        // Adapter setup needs the bound recyclerview, so it runs after ButterKnife.bind.
        initAdapter();
    }

    private void initAdapter() {
        recyclerview.setLayoutManager(new LinearLayoutManager(this));
        adapter = new CommonAdapter<Poi>(this, R.layout.listitem_single_textview, loactionNames) {
            @Override
            protected void convert(ViewHolder holder, Poi poi, int position) {

                // Hides the divider under the last row only. With three places, positions 0 and 1
                // show it and position 2 does not.
                if (position == loactionNames.size() - 1) {
                    holder.setVisible(R.id.ll_div, false);
                } else {
                    holder.setVisible(R.id.ll_div, true);
                }

                holder.setText(R.id.tv_single,poi.getName());

            }
        };

        adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, final RecyclerView.ViewHolder viewHolder, int position) {
                Intent intent = new Intent();
                // The position indexes loactionNames directly, so the list must only change
                // together with notifyDataSetChanged.
                intent.putExtra("location", loactionNames.get(position).getName());
                // Pressing back instead finishes without setResult, which Android reports to the
                // caller as RESULT_CANCELED with no data.
                setResult(Activity.RESULT_OK, intent);
                finish();

            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {

                // Returning false leaves long presses unconsumed.
                return false;
            }
        });
        recyclerview.setAdapter(adapter);
    }

    @Override
    protected void onStart() {
        super.onStart();

        // -----------location config ------------
        locationService = ((MyApplication) getApplication()).getLocationService();
        // 注册监听函数
        locationService.registerListener(mListener);

        // startForResult sets no "from" extra, so its launches read 0 and use the default client
        // option.
        int type = getIntent().getIntExtra("from", 0);
        if (type == 0) {
            locationService.setLocationOption(locationService.getDefaultLocationClientOption());
        } else if (type == 1) {
            locationService.setLocationOption(locationService.getOption());
        }
    }

    @Override
    protected void onResume() {
        // Repeats on each resume, including after returning from a settings screen, until both
        // checks pass or the user declines.
        super.onResume();

        //先判断wifi是否开启：

        //网络模块
        if (!NetworkUtil.isNetworkConnected(LocationsActivity.this)) {
            showDialog("WIFI未开启，无法获取您的位置,是否开启WIFI设置？", "WIFI");
        } else {

            if (!NetworkUtil.isOpenGPS(LocationsActivity.this)) {
                showDialog("GPS未开启，打开GPS可以使定位更精确,是否开启GPS设置？", "GPS");
            } else {
                locationService.start();// 定位SDK
            }

        }
    }


    /**
     * 监听函数，定位成功且有周边POI时刷新列表
     */
    private BDAbstractLocationListener mListener = new BDAbstractLocationListener() {

        @Override
        public void onReceiveLocation(BDLocation location) {
            // 定位失败时不处理
            if (location != null && location.getLocType() != BDLocation.TypeServerError) {
                // Any non-null result except a server error is accepted, as long as it brings
                // places. A fix with a null or empty place list keeps the current rows and
                // visibility, so earlier places stay listed.
                if (location.getPoiList() != null && !location.getPoiList().isEmpty()) {
                    // Clearing before addAll replaces the rows instead of appending, so repeated
                    // fixes never duplicate entries.
                    loactionNames.clear();
                    loactionNames.addAll(location.getPoiList());
                    emptyViewLinear.setVisibility(View.INVISIBLE);
                    recyclerview.setVisibility(View.VISIBLE);
                    adapter.notifyDataSetChanged();
                }
            }
        }

    };


    /**
     * Declining WIFI closes this screen without a result, and declining GPS starts location
     * anyway. Accepting either opens the matching system settings, and returning runs onResume
     * again.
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
                            finish();
                        } else if (tipType.toUpperCase().contains("GPS")) {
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


    @Override
    protected void onStop() {
        // activity被切到background的时候，注销定位；在onStart中再注册定位sdk。
        locationService.unregisterListener(mListener); //注销掉监听
        // Paired with onStart, which registers the listener again, so the list keeps updating only
        // while the screen is visible.
        locationService.stop(); //停止定位服务
        super.onStop();
    }

}
