/*
 * Wraps a Bluetooth ID card reader and passes its events on to registered listeners. A broadcast
 * receiver forwards each Bluetooth state change. readCard reads on a new thread and delivers the
 * parsed IDCardInfo on the main thread. openBluetooth only asks the adapter to switch on, and the
 * result arrives through the receiver.
 */
package com.ralbedor.healthservicedoctor.utils;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.idcardreader.IDCardReader;
import com.ralbedor.healthservicedoctor.activity.MyApplication;
import com.ralbedor.healthservicedoctor.vo.record.IDCardInfo;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 蓝牙身份证读卡器：连接状态、读卡，以及蓝牙开关状态的通知
 */
public class IDCardReaderManage {

    public interface IDCardReaderUpdateDataCallback {
        /**
         * @param state BluetoothAdapter.STATE_*
         */
        void setBluetoothState(int state);

        /**
         * @param info 读到的身份证信息，读卡失败时为 null
         */
        void setIDCardInfoCallBack(IDCardInfo info);
    }

    private static IDCardReaderManage instance;

    private final IDCardReader reader = new IDCardReader();
    private final List<IDCardReaderUpdateDataCallback> callbacks = new CopyOnWriteArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());

    private final BroadcastReceiver bluetoothReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // ERROR is used when the broadcast carries no state, and listeners receive that value
            // unchanged.
            int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR);
            for (IDCardReaderUpdateDataCallback callback : callbacks) {
                callback.setBluetoothState(state);
            }
        }
    };

    /**
     * Created lazily under the class lock; creation registers the Bluetooth receiver, so that
     * happens only once.
     */
    public static synchronized IDCardReaderManage getInstance() {
        if (instance == null) {
            instance = new IDCardReaderManage();
        }
        return instance;
    }

    private IDCardReaderManage() {
        // The receiver is tied to the application object returned by MyApplication.newInstance()
        // rather than to any activity.
        MyApplication.newInstance().registerReceiver(bluetoothReceiver,
                new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED));
    }

    public void addIDCardReaderUpdateDataCallback(IDCardReaderUpdateDataCallback callback) {
        if (callback != null && !callbacks.contains(callback)) {
            callbacks.add(callback);
        }
    }

    public void removeIDCardReaderUpdateDataCallback(IDCardReaderUpdateDataCallback callback) {
        callbacks.remove(callback);
    }

    /**
     * 是否已连接读卡器
     */
    public boolean getConnectState() {
        return reader.isConnected();
    }

    /**
     * 在后台线程读卡，结果在主线程回调
     */
    public void readCard() {
        // Each call starts a new thread for the read, so the main thread is not held while the
        // reader works.
        new Thread(new Runnable() {
            @Override
            public void run() {
                IDCardReader.CardData data = reader.readCard();
                final IDCardInfo info = toIDCardInfo(data);
                // Posted to the main looper so listeners can update views; all listeners get the
                // same result, including null when the read fails.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        for (IDCardReaderUpdateDataCallback callback : callbacks) {
                            callback.setIDCardInfoCallBack(info);
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * 打开蓝牙，打开的结果经 setBluetoothState 通知
     */
    public void openBluetooth() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // getDefaultAdapter returns null on devices without Bluetooth; nothing happens then, or
        // when Bluetooth is already on.
        if (adapter != null && !adapter.isEnabled()) {
            adapter.enable();
        }
    }

    private static IDCardInfo toIDCardInfo(IDCardReader.CardData data) {
        // A missing card number is treated as a failed read.
        if (data == null || data.cardNo == null) {
            return null;
        }
        JsonObject json = new JsonObject();
        json.addProperty("CardNo", data.cardNo);
        json.addProperty("Name", data.name);
        json.addProperty("National", data.nation);
        // Gson maps the keys CardNo, Name and National onto IDCardInfo, so its fields must match
        // these names for the values to arrive.
        return new Gson().fromJson(json, IDCardInfo.class);
    }
}
