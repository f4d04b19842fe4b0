/*
 * Runs a three-step login chain: post encrypted credentials and store the returned token, load the
 * account with it, then log in to NetEase IM with the account id and IM token. Each step starts
 * only from the previous step's success callback. Any failure ends the chain with a non-zero code,
 * and only full success calls callback(0, null). UserSession is updated along the way, so a later
 * failure leaves the token, and possibly the user info, already set.
 */
package com.ralbedor.healthservicedoctor.utils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.hacker.okhttputil.OkHttpUtils;
import com.hacker.okhttputil.request.RequestCall;
import com.netease.nim.demo.DemoCache;
import com.netease.nim.demo.config.preference.Preferences;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.ralbedor.healthservicedoctor.comm.Contants;
import com.ralbedor.healthservicedoctor.comm.UserSession;
import com.ralbedor.healthservicedoctor.http.JsonCallBack;
import com.ralbedor.healthservicedoctor.http.RequestEntity;
import com.ralbedor.healthservicedoctor.http.ResponseEntity;
import com.ralbedor.healthservicedoctor.vo.LoginCodeParam;
import com.ralbedor.healthservicedoctor.vo.LoginData;
import com.ralbedor.healthservicedoctor.vo.RstData;
import com.ralbedor.healthservicedoctor.vo.UserInfo;

import okhttp3.Call;

/**
 * 登录：健康平台取得票据与用户信息，再登录云信
 */
public class LoginManager {

    private static LoginManager instance;

    /**
     * Platform failures use -1; an IM onFailed passes the SDK's own code.
     */
    public interface LoginCallback {
        /**
         * @param code  0 成功，其他失败
         * @param value 失败时的提示
         */
        void callback(int code, Object value);
    }

    public static synchronized LoginManager getInstance() {
        if (instance == null) {
            instance = new LoginManager();
        }
        return instance;
    }

    /**
     * Every path through the chain ends in one call to callback.
     */
    public void login(String userName, String password, String orgName, final LoginCallback callback, String orgId) {
        LoginData loginData = new LoginData();
        loginData.setLoginName(userName);
        loginData.setPassword(password);
        loginData.setOrgName(orgName);
        loginData.setOrgId(orgId);
        loginData.setAgreePrimacy(1);

        LoginCodeParam loginCodeParam = new LoginCodeParam();
        final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
        try {
            // bizContent is the login JSON encrypted with AES/CBC/PKCS7Padding; digest is the
            // upper-case MD5 of the string SystemUtils builds from loginData.
            loginCodeParam.setBizContent(SignUtils.aesEncrypt(gson.toJson(loginData), "utf-8",
                    "AES/CBC/PKCS7Padding", "AES_KEY_PLACEHOLDER", "AES_IV_PLACEHOLDER"));
            loginCodeParam.setDigest(AlgorithmUtil.MD5(new SystemUtils<LoginData>().reflect(loginData)).toUpperCase());
        } catch (Exception e) {
            e.printStackTrace();
        }

        RequestEntity<LoginCodeParam> request = new RequestEntity<>();
        // No authentication on this request, since there is no token yet.
        request.setAuthen(false);
        request.setReqData(loginCodeParam);
        OkHttpUtils.postString().url(Contants.APIURL.LOGINV3.getUrl()).headers(request.getHeader())
                .content(request.getBody()).build().execute(new JsonCallBack<ResponseEntity<String>>() {
            @Override
            public void onError(Call call, Exception e, RequestCall requestCall) {
                callback.callback(-1, "服务器繁忙，请您稍后尝试。");
            }

            @Override
            public void onResponse(ResponseEntity<String> response, RequestCall requestCall) {
                // A rejected login reports the server's own message.
                if (!response.isOK()) {
                    callback.callback(-1, response.getErrorMsg());
                    return;
                }
                RstData rstData = null;
                try {
                    // The reply's data is encrypted text; it is decrypted and then parsed, and any
                    // failure leaves rstData null.
                    rstData = gson.fromJson(AesUtils.decrypt(response.getRstData(), "AES_KEY_PLACEHOLDER"), RstData.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (rstData == null || rstData.getToken() == null) {
                    // A missing token fails with no message text.
                    callback.callback(-1, null);
                    return;
                }
                // Stored first, so the token is in UserSession when loadUserInfo builds its
                // request.
                UserSession.getInstance().setToken(rstData.getToken());
                loadUserInfo(callback);
            }
        });
    }

    private void loadUserInfo(final LoginCallback callback) {
        RequestEntity<String> request = new RequestEntity<>();
        OkHttpUtils.get().url(Contants.APIURL.GET_ACCOUNTS_LOADACCOUNT.getUrl()).headers(request.getHeader())
                .build().execute(new JsonCallBack<ResponseEntity<UserInfo>>() {
            @Override
            public void onError(Call call, Exception e, RequestCall requestCall) {
                callback.callback(-1, "获取用户信息失败");
            }

            @Override
            public void onResponse(ResponseEntity<UserInfo> response, RequestCall requestCall) {
                // A successful reply with no account data also counts as failure.
                if (!response.isOK() || response.getRstData() == null) {
                    callback.callback(-1, response.getErrorMsg());
                    return;
                }
                UserInfo userInfo = response.getRstData();
                UserSession.getInstance().setUserInfo(userInfo);
                // The IM account is the user id without hyphens, so "a1-b2" logs in as "a1b2".
                loginIM(userInfo.getId().replace("-", ""), userInfo.getIM_Token(), callback);
            }
        });
    }

    private void loginIM(final String account, final String token, final LoginCallback callback) {
        NIMClient.getService(AuthService.class).login(new LoginInfo(account, token))
                .setCallback(new RequestCallback<LoginInfo>() {
                    @Override
                    public void onSuccess(LoginInfo param) {
                        // The account is saved locally only after IM login succeeds.
                        DemoCache.setAccount(account);
                        Preferences.saveUserAccount(account);
                        callback.callback(0, null);
                    }

                    @Override
                    public void onFailed(int code) {
                        callback.callback(code, "登录消息服务失败");
                    }

                    @Override
                    public void onException(Throwable exception) {
                        callback.callback(-1, "登录消息服务失败");
                    }
                });
    }
}
