/*
 * Groups Android helpers for runtime permissions, camera and location checks and small intents,
 * plus a reflection-based builder of sorted name=value text. Only requestPermission uses instance
 * state: it reads the callback stored by setiPermissionGranted, so that setter must come first. It
 * then either calls the callback at once when everything is already granted, or passes it to a
 * headless PermissionFragment that asks the system and calls it on success. The other helpers are
 * static and independent.
 */
package com.ralbedor.healthservicedoctor.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.location.LocationManager;
import android.net.Uri;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * 系统相关：权限、相机、定位服务、签名摘要内容
 */
public class SystemUtils<T> {

    /**
     * Copied into the fragment when a request starts, so changing it later does not affect a
     * request already under way.
     */
    private IPermissionGranted iPermissionGranted;

    /**
     * 权限全部授予后的回调
     */
    public interface IPermissionGranted {
        void onGranted();
    }

    public void setiPermissionGranted(IPermissionGranted iPermissionGranted) {
        this.iPermissionGranted = iPermissionGranted;
    }

    /**
     * 摘要内容：字段按名称排序，跳过空值，name=value 以 & 连接
     */
    public String reflect(T bean) {
        // TreeMap sorts names case-sensitively with uppercase first: fields b = 2, A = 1 and a =
        // null give A=1&b=2.
        Map<String, String> values = new TreeMap<>();
        // Subclass fields are read first, so a superclass field with the same name overwrites the
        // subclass value.
        for (Class<?> c = bean.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (Modifier.isStatic(field.getModifiers()) || field.isSynthetic()) {
                    continue;
                }
                // Opens private fields for reading; if access still fails, the trace is printed
                // and that field is left out.
                field.setAccessible(true);
                try {
                    Object value = field.get(bean);
                    if (value != null) {
                        values.put(field.getName(), String.valueOf(value));
                    }
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
            }
        }
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> entry : values.entrySet()) {
            // An object with no non-null fields gives an empty string.
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(entry.getKey()).append('=').append(entry.getValue());
        }
        return sb.toString();
    }

    public static boolean checkPermission(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * 申请权限；全部授予后回调 IPermissionGranted
     */
    public void requestPermission(Activity activity, String... permissions) {
        // An empty argument list counts as all granted and calls onGranted synchronously.
        List<String> denied = new ArrayList<>();
        for (String permission : permissions) {
            if (!checkPermission(activity, permission)) {
                denied.add(permission);
            }
        }
        if (denied.isEmpty()) {
            if (iPermissionGranted != null) {
                iPermissionGranted.onGranted();
            }
            return;
        }
        String[] request = denied.toArray(new String[0]);
        // Any other activity gets a plain request with code 1, whose result reaches that
        // activity's own onRequestPermissionsResult; this class does not call onGranted in that
        // case.
        if (activity instanceof FragmentActivity) {
            PermissionFragment fragment = new PermissionFragment();
            fragment.permissions = request;
            fragment.listener = iPermissionGranted;
            ((FragmentActivity) activity).getSupportFragmentManager().beginTransaction()
                    .add(fragment, "permission").commitAllowingStateLoss();
        } else {
            ActivityCompat.requestPermissions(activity, request, 1);
        }
    }

    /**
     * 接收权限申请结果的无界面 Fragment
     */
    public static class PermissionFragment extends Fragment {
        /**
         * Plain fields, not saved in arguments, so a fragment recreated by the FragmentManager has
         * both null and removes itself in onCreate.
         */
        String[] permissions;
        IPermissionGranted listener;

        @Override
        public void onCreate(android.os.Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (permissions == null) {
                getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
                return;
            }
            requestPermissions(permissions, 1);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
            // Starts false for an empty result array, which a cancelled request delivers, and any
            // single denial makes it false.
            boolean granted = grantResults.length > 0;
            for (int result : grantResults) {
                granted &= result == PackageManager.PERMISSION_GRANTED;
            }
            if (granted && listener != null) {
                listener.onGranted();
            }
            // Removed after every result, granted or not, so each request adds one fragment and
            // drops it again.
            if (getFragmentManager() != null) {
                getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            }
        }
    }

    /**
     * 定位服务是否打开
     */
    public static boolean isLocServiceEnable(Context context) {
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        return lm != null && (lm.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER));
    }

    /**
     * 相机能否打开（低版本没有运行时权限时使用）
     */
    public static boolean isCameraCanUse() {
        Camera camera = null;
        try {
            // Camera.open returns null without a back camera and throws when it cannot connect,
            // and both give false; finally releases an opened camera so other code can use it.
            camera = Camera.open();
            return camera != null;
        } catch (Exception e) {
            return false;
        } finally {
            if (camera != null) {
                camera.release();
            }
        }
    }

    /**
     * 提示到设置中打开权限
     */
    public static void showPermissionDialog(final Context context, String what) {
        new AlertDialog.Builder(context)
                .setTitle("权限提示")
                .setMessage("请在设置中允许使用" + what + "权限")
                .setNegativeButton("取消", null)
                .setPositiveButton("去设置", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                Uri.parse("package:" + context.getPackageName()));
                        context.startActivity(intent);
                    }
                })
                .show();
    }

    public static void callPhone(Activity activity, String phone) {
        // ACTION_DIAL only fills in the dialer and the user places the call, so no call permission
        // is needed.
        activity.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone)));
    }

    public static void hideSoftInputFromWindow(View view, Context context) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
