/*
 * Shows the current address and coordinates from the Baidu location SDK. onCreate registers
 * locationListener on a LocationClient and starts it. Each fix or failure then updates the two
 * text views, the relocate button asks for a new fix, and onDestroy unregisters the listener and
 * stops the client.
 */
package com.ralbedor.healthservicedoctor.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.hechuan.mandala.healthservicedoctor.R;

import java.util.Locale;

/**
 * 我的位置
 */
public class LocationActivity extends BaseCompatActivity {

    private LocationClient locationClient;
    private TextView tvAddress;
    private TextView tvCoordinate;

    private final BDAbstractLocationListener locationListener = new BDAbstractLocationListener() {
        @Override
        public void onReceiveLocation(BDLocation location) {
            // Only GPS, network, offline and cached fixes count as success. Any other type code,
            // or a null location, is shown as a failure and clears the coordinates.
            if (location == null || (location.getLocType() != BDLocation.TypeGpsLocation
                    && location.getLocType() != BDLocation.TypeNetWorkLocation
                    && location.getLocType() != BDLocation.TypeOffLineLocation
                    && location.getLocType() != BDLocation.TypeCacheLocation)) {
                tvAddress.setText("定位失败，请稍后重试");
                tvCoordinate.setText("");
                return;
            }
            tvAddress.setText(location.getAddrStr() == null ? "未知地址" : location.getAddrStr());
            // Locale.CHINA keeps a dot as the decimal separator on any device locale. Six decimals
            // means, for example, that longitude 116.4 prints as 116.400000.
            tvCoordinate.setText(String.format(Locale.CHINA, "经度 %.6f，纬度 %.6f", location.getLongitude(), location.getLatitude()));
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_location);
        setToolBar(R.id.toolbar, true);
        ((TextView) findViewById(R.id.toolbar_title)).setText("我的位置");
        tvAddress = (TextView) findViewById(R.id.tv_address);
        tvCoordinate = (TextView) findViewById(R.id.tv_coordinate);
        tvAddress.setText("正在定位...");

        locationClient = new LocationClient(getApplicationContext());
        LocationClientOption option = new LocationClientOption();
        // Requests address text with each fix. When getAddrStr is still null, the listener shows a
        // placeholder instead.
        option.setIsNeedAddress(true);
        locationClient.setLocOption(option);
        // The listener is registered before start so the first fix is delivered to it.
        locationClient.registerLocationListener(locationListener);
        locationClient.start();

        findViewById(R.id.btn_relocate).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tvAddress.setText("正在定位...");
                locationClient.requestLocation();
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Detaching the listener first means its callbacks no longer reach this screen's views
        // once it is destroyed.
        locationClient.unRegisterLocationListener(locationListener);
        locationClient.stop();
        super.onDestroy();
    }
}
