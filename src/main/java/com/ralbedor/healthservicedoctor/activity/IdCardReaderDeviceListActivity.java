/*
 * Lets the user pick a Bluetooth ID-card reader and returns its address and name to the caller.
 * onCreate sets up the list, adds the already-paired devices, registers discoveryReceiver for
 * found-device and discovery-finished broadcasts, and then starts a scan. Every device from either
 * source goes through addDevice, which skips duplicates by address and refreshes the screen
 * through showList. Tapping a row stops the scan and finishes with RESULT_OK. onDestroy stops any
 * scan and unregisters the receiver.
 */
package com.ralbedor.healthservicedoctor.activity;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hechuan.mandala.healthservicedoctor.R;
import com.ralbedor.healthservicedoctor.recyclerviewbaseadapter.CommonAdapter;
import com.ralbedor.healthservicedoctor.recyclerviewbaseadapter.MultiItemTypeAdapter;
import com.ralbedor.healthservicedoctor.recyclerviewbaseadapter.ViewHolder;
import com.ralbedor.healthservicedoctor.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * 蓝牙身份证读卡器列表：已配对的设备和搜索到的设备。
 * 选中后以 RESULT_OK 返回设备地址 EXTRA_DEVICE_ADDRESS 和名称 EXTRA_DEVICE_NAME。
 */
public class IdCardReaderDeviceListActivity extends BaseCompatActivity {

    public static final String EXTRA_DEVICE_ADDRESS = "device_address";
    public static final String EXTRA_DEVICE_NAME = "device_name";

    private BluetoothAdapter bluetoothAdapter;
    private final List<BluetoothDevice> deviceList = new ArrayList<>();
    private CommonAdapter<BluetoothDevice> adapter;
    private RecyclerView recyclerView;
    private LinearLayout emptyViewLinear;
    private TextView emptyView;
    /**
     * Set right after registerReceiver. If onCreate finishes early for lack of Bluetooth, it stays
     * false, so onDestroy does not unregister a receiver that was never registered.
     */
    private boolean receiverRegistered = false;

    private final BroadcastReceiver discoveryReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (BluetoothDevice.ACTION_FOUND.equals(intent.getAction())) {
                BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                addDevice(device);
            } else if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(intent.getAction())) {
                emptyView.setText("未发现读卡器，请确认读卡器已开启");
                showList();
            }
        }
    };

    /**
     * Callers read EXTRA_DEVICE_ADDRESS and EXTRA_DEVICE_NAME from the result Intent in
     * onActivityResult, using the same requestCode.
     */
    public static void startActivityForResult(Activity activity, int requestCode) {
        Intent intent = new Intent(activity, IdCardReaderDeviceListActivity.class);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_record_choose_list);
        setToolBar(R.id.toolbar, true);
        ((TextView) findViewById(R.id.toolbar_title)).setText("选择读卡器");
        emptyViewLinear = (LinearLayout) findViewById(R.id.empty_view_linear);
        emptyView = (TextView) findViewById(R.id.empty_view);
        emptyView.setText("正在搜索读卡器…");

        recyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new CommonAdapter<BluetoothDevice>(this, R.layout.listitem_record_choose, deviceList) {
            @Override
            protected void convert(ViewHolder holder, BluetoothDevice device, int position) {
                // A device with no name shows a placeholder label here, but selection returns the
                // raw name, which may be null.
                holder.setText(R.id.tv_name, TextUtils.isEmpty(device.getName()) ? "未知设备" : device.getName());
                holder.setText(R.id.tv_describe, device.getAddress());
            }
        };
        adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // position is used as an index into deviceList, so the rows must stay in
                // deviceList order.
                BluetoothDevice device = deviceList.get(position);
                // Stopping discovery before finishing ends the scan that onCreate started.
                bluetoothAdapter.cancelDiscovery();
                Intent intent = new Intent();
                intent.putExtra(EXTRA_DEVICE_ADDRESS, device.getAddress());
                intent.putExtra(EXTRA_DEVICE_NAME, device.getName());
                setResult(RESULT_OK, intent);
                finish();
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
        recyclerView.setAdapter(adapter);

        bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        // getDefaultAdapter returns null on hardware without Bluetooth. The screen then closes
        // before the receiver is registered.
        if (bluetoothAdapter == null) {
            ToastUtil.showLongToast("蓝牙不可用");
            finish();
            return;
        }
        Set<BluetoothDevice> bondedDevices = bluetoothAdapter.getBondedDevices();
        if (bondedDevices != null) {
            for (BluetoothDevice device : bondedDevices) {
                addDevice(device);
            }
        }
        IntentFilter filter = new IntentFilter(BluetoothDevice.ACTION_FOUND);
        filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
        registerReceiver(discoveryReceiver, filter);
        receiverRegistered = true;
        // startDiscovery returns false when the scan cannot start, for example with Bluetooth
        // switched off. Paired devices still appear in the list.
        if (!bluetoothAdapter.startDiscovery()) {
            emptyView.setText("未发现读卡器，请确认蓝牙已打开");
        }
        // Called here too, so the empty message shows at once when nothing is paired.
        showList();
    }

    /**
     * Ignores null extras and any address already listed. For example, a paired reader that the
     * scan also finds stays a single row.
     */
    private void addDevice(BluetoothDevice device) {
        if (device == null) {
            return;
        }
        for (BluetoothDevice item : deviceList) {
            if (item.getAddress().equals(device.getAddress())) {
                return;
            }
        }
        deviceList.add(device);
        showList();
    }

    /**
     * The empty view and the list are shown one at a time: with zero devices only the message is
     * visible, otherwise only the list.
     */
    private void showList() {
        adapter.notifyDataSetChanged();
        emptyViewLinear.setVisibility(deviceList.isEmpty() ? View.VISIBLE : View.GONE);
        recyclerView.setVisibility(deviceList.isEmpty() ? View.GONE : View.VISIBLE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // bluetoothAdapter is null here only when onCreate closed the screen early.
        if (bluetoothAdapter != null) {
            bluetoothAdapter.cancelDiscovery();
        }
        if (receiverRegistered) {
            unregisterReceiver(discoveryReceiver);
        }
    }
}
