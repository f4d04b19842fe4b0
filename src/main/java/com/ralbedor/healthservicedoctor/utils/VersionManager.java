/*
 * Checks the server for a newer build and offers to open its download link. checkNewVersionSimple
 * fetches version info with a request entity marked setAuthen(false), compares its version code
 * with the installed one, and shows an update dialog when the server's code is higher. The isAuto
 * flag decides whether failures and up-to-date results are reported as toasts.
 */
package com.ralbedor.healthservicedoctor.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.hacker.okhttputil.OkHttpUtils;
import com.hacker.okhttputil.request.RequestCall;
import com.ralbedor.healthservicedoctor.comm.Contants;
import com.ralbedor.healthservicedoctor.http.JsonCallBack;
import com.ralbedor.healthservicedoctor.http.RequestEntity;
import com.ralbedor.healthservicedoctor.http.ResponseEntity;
import com.ralbedor.healthservicedoctor.vo.VersionInfo;

import okhttp3.Call;

/**
 * 检查新版本
 */
public class VersionManager {

    /**
     * Created lazily under the class lock in getInstance; the class holds no other state, so one
     * instance serves every caller.
     */
    private static VersionManager instance;

    public static synchronized VersionManager getInstance() {
        if (instance == null) {
            instance = new VersionManager();
        }
        return instance;
    }

    /**
     * @param isAuto 自动检查：已是最新版本或检查失败时不提示
     */
    public void checkNewVersionSimple(final Activity activity, final boolean isAuto) {
        RequestEntity<String> request = new RequestEntity<>();
        request.setAuthen(false);
        OkHttpUtils.get().url(Contants.APIURL.GET_LASTEST_VERSION_FNFO.getUrl()).headers(request.getHeader())
                .build().execute(new JsonCallBack<ResponseEntity<VersionInfo>>() {
            @Override
            public void onError(Call call, Exception e, RequestCall requestCall) {
                if (!isAuto) {
                    ToastUtil.showShortToast("检查新版本失败");
                }
            }

            @Override
            public void onResponse(ResponseEntity<VersionInfo> response, RequestCall requestCall) {
                VersionInfo info = response.getRstData();
                // The reply arrives later, so if the activity is finishing by then nothing is
                // shown, which avoids a dialog on a closing window.
                if (activity.isFinishing()) {
                    return;
                }
                if (!response.isOK() || info == null) {
                    if (!isAuto) {
                        ToastUtil.showShortToast("检查新版本失败");
                    }
                    return;
                }
                // E.g. server code 12 against installed 11 opens the dialog, while 11 against 11
                // reports up to date for manual checks only.
                if (info.getVersionCode() > currentVersionCode(activity)) {
                    showUpdateDialog(activity, info);
                } else if (!isAuto) {
                    ToastUtil.showShortToast("已是最新版本");
                }
            }
        });
    }

    private int currentVersionCode(Activity activity) {
        try {
            return activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // If the package cannot be found, the installed code counts as 0, so any server code
            // above 0 offers an update.
            return 0;
        }
    }

    private void showUpdateDialog(final Activity activity, final VersionInfo info) {
        new AlertDialog.Builder(activity)
                .setTitle("发现新版本 " + info.getVersionName())
                .setMessage(info.getContent())
                .setNegativeButton("以后再说", null)
                .setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The download URL is opened with ACTION_VIEW, leaving it to whatever app
                        // the system picks, such as a browser.
                        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(info.getDownloadUrl())));
                    }
                })
                .show();
    }
}
