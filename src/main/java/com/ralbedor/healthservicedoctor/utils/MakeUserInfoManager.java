/*
 * Loads the logged-in user's account profile from the server and copies the user's name into the
 * NIM instant-messaging profile. The single method checks login and then network, and sends an
 * asynchronous GET with the request headers. On a success response it stores the profile in the
 * shared UserSession and, when a name is present, sends that name to NIM. Errors reach the user
 * only as long toasts.
 */
package com.ralbedor.healthservicedoctor.utils;

import com.hacker.okhttputil.OkHttpUtils;
import com.hacker.okhttputil.request.RequestCall;
import com.ralbedor.healthservicedoctor.activity.MyApplication;
import com.ralbedor.healthservicedoctor.comm.Contants;
import com.ralbedor.healthservicedoctor.comm.UserSession;
import com.ralbedor.healthservicedoctor.http.JsonCallBack;
import com.ralbedor.healthservicedoctor.http.RequestEntity;
import com.ralbedor.healthservicedoctor.http.ResponseEntity;
import com.ralbedor.healthservicedoctor.vo.UserInfo;
import com.netease.nim.uikit.common.util.sys.NetworkUtil;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.uinfo.UserService;
import com.netease.nimlib.sdk.uinfo.constant.UserInfoFieldEnum;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

public class MakeUserInfoManager {

    public void makeUserInfo() {
        // Login is checked before network, so a logged-out user sees the login toast even when
        // offline, and neither failed check sends a request.
        if (!UserSession.getInstance().isLogin()) {
            ToastUtil.showLongToast("你尚未登录");
            return;
        }
        if (!NetworkUtil.isNetworkConnected(MyApplication.newInstance())) {
            ToastUtil.showLongToast("网络不可用");
            return;
        }
        final RequestEntity requestEntity = new RequestEntity();

        // The call is asynchronous, so makeUserInfo returns before either callback runs.
        OkHttpUtils.get()
                .url(Contants.APIURL.GET_ACCOUNTS_LOADACCOUNT.getUrl())
                .headers(requestEntity.getHeader())
                .build()
                .execute(new JsonCallBack<ResponseEntity<UserInfo>>() {

                    @Override
                    public void onError(Call call, Exception e, RequestCall requestCall) {
                        ToastUtil.showLongToast("服务器繁忙，请您稍后尝试。");
                    }

                    @Override
                    public void onResponse(ResponseEntity<UserInfo> response, RequestCall requestCall) {
                        if (response.isOK()) {
                            // The payload goes to the session before the null check, so a null
                            // payload is still handed to setUserInfo.
                            UserSession.getInstance().setUserInfo(response.getRstData());
                            if (response.getRstData() != null) {
                                if (response.getRstData().getName() != null) {
                                    //更新云信中的用户姓名
                                    Map<UserInfoFieldEnum, Object> fields = new HashMap<>(1);
                                    // The map holds only the name, so this update carries no other
                                    // profile field.
                                    fields.put(UserInfoFieldEnum.Name, response.getRstData().getName());
                                    NIMClient.getService(UserService.class).updateUserInfo(fields);
                                }
                            }
                        } else {
                            ToastUtil.showLongToast("服务器异常，请您稍后尝试。");
                        }

                    }
                });
    }
}
