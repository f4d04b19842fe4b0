/*
 * Coordinates token renewal for HTTP calls through a single queue of held requests. A 403 response
 * queues its call and, if the queue was empty, posts a fresh login using credentials stored in
 * TinyDB. While the queue is non-empty, any new request carrying a Bear header is held instead of
 * being sent. On login success the new token is stored in UserSession and every queued call is
 * re-run with it. On failure every queued call's callback gets onError. Both paths empty the
 * queue.
 */
package com.ralbedor.healthservicedoctor.http;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.hacker.okhttputil.OkHttpUtils;
import com.hacker.okhttputil.callback.Callback;
import com.hacker.okhttputil.interceptor.IRequestInterceptor;
import com.hacker.okhttputil.interceptor.IResponseInterceptor;
import com.hacker.okhttputil.request.RequestCall;
import com.hacker.okhttputil.utils.Platform;
import com.ralbedor.healthservicedoctor.comm.Contants;
import com.ralbedor.healthservicedoctor.comm.UserSession;
import com.ralbedor.healthservicedoctor.exception.RefreshTokenException;
import com.ralbedor.healthservicedoctor.utils.AesUtils;
import com.ralbedor.healthservicedoctor.utils.AlgorithmUtil;
import com.ralbedor.healthservicedoctor.utils.SignUtils;
import com.ralbedor.healthservicedoctor.utils.SystemUtils;
import com.ralbedor.healthservicedoctor.utils.TinyDB;
import com.ralbedor.healthservicedoctor.vo.LoginCodeParam;
import com.ralbedor.healthservicedoctor.vo.LoginData;
import com.ralbedor.healthservicedoctor.vo.RstData;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.Map;
import java.util.Queue;

import okhttp3.Call;
import okhttp3.Response;

public class RefreshTokenInterceptor implements IRequestInterceptor, IResponseInterceptor {

    private Context context = null;

    /**
     * Also serves as the refresh-in-progress flag: non-empty means a renewal is running and these
     * calls are waiting for it.
     */
    private Queue<RequestCall> reqCallList = new LinkedList<>();

    public RefreshTokenInterceptor(Context context) {
        this.context = context;
    }

    @Override
    public boolean interceptRequest(RequestCall requestCall) {

        // Returning true takes the request over. Only authenticated requests are held, so the
        // renewal login, which is sent without a Bear header, still goes out.
        if (!reqCallList.isEmpty() && isAuth(requestCall)) {
            reqCallList.offer(requestCall);
            return true;
        }

        return false;
    }

    @Override
    public boolean interceptResponse(final RequestCall requestCall, Response response) {
        int responseCode = response.code();
        // The queue check and the offer run in one Runnable on Platform's executor. Returning true
        // reports the 403 as handled by this interceptor.
        if (responseCode == 403) {
            Platform.get().execute(new Runnable() {
                @Override
                public void run() {
                    // The queue is read before the offer. With an empty queue, the first 403 sees
                    // refreshing as false and starts the login. A second 403 that arrives before
                    // the login finishes sees a non-empty queue and only waits.
                    boolean refreshing = !reqCallList.isEmpty();
                    reqCallList.offer(requestCall);
                    if (!refreshing) {
                        makeRefreshToken();
                    }
                }
            });
            return true;
        }
        return false;
    }

    /**
     * A request counts as authenticated when its headers carry a non-null Bear entry.
     * RequestEntity.getHeader adds that entry only when authentication is on and a token exists.
     */
    public boolean isAuth(RequestCall requestCall) {
        Map<String, String> headers = requestCall.getOkHttpRequest().getHeaders();
        if (headers != null && headers.get("Bear") != null) {
            return true;
        }
        return false;
    }


    private void makeRefreshToken() {

        //执行刷新Token逻辑

        TinyDB tiny=new TinyDB(context);
        String loginName = tiny.getString("userName");
        String password = tiny.getString("password");
        String orgName=tiny.getString("orgName");
        String orgId=tiny.getString("orgID");

        // Missing a user name, password or organisation name fails every waiting call at once,
        // with no network round trip.
        if(TextUtils.isEmpty(loginName) || TextUtils.isEmpty(password) || TextUtils.isEmpty(orgName)){
            failRefreshToken(new RefreshTokenException("用户票据过期，用户数据丢失。"));
            return;
        }

        LoginData loginData = new LoginData();
        loginData.setLoginName(loginName);
        loginData.setPassword(password);
        loginData.setOrgName(orgName);
        loginData.setOrgId(orgId);
        loginData.setAgreePrimacy(0);

        String bizContent = null;
        final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
        try {
            // The login data travels as encrypted JSON in bizContent, together with an upper-case
            // MD5 digest of the reflected login fields.
            bizContent = SignUtils.aesEncrypt(gson.toJson(loginData), "utf-8",
                    "AES/CBC/PKCS7Padding", "AES_KEY_PLACEHOLDER" , "AES_IV_PLACEHOLDER");
        } catch (Exception e) {
            e.printStackTrace();
        }

        LoginCodeParam loginCodeParam =
                new LoginCodeParam();
        loginCodeParam.setBizContent(bizContent);
        try {
            loginCodeParam.setDigest(AlgorithmUtil.MD5(new SystemUtils<LoginData>().reflect(
                    loginData)).toUpperCase());
        } catch (Exception e) {
            e.printStackTrace();
        }

        RequestEntity requestEntity = new RequestEntity();
        // With authentication off, the Bear header is left out. This login is therefore never held
        // by interceptRequest and does not send the expired token.
        requestEntity.setAuthen(false);
        requestEntity.setReqData(loginCodeParam);

        OkHttpUtils
                .postString()
                .url(Contants.APIURL.LOGINV3.getUrl())
                .headers(requestEntity.getHeader())
                .content(requestEntity.getBody())
                .build()
                .execute(new JsonCallBack<ResponseEntity<String>>() {


                    @Override
                    public void onError(Call call, Exception e, RequestCall requestCall) {
                        failRefreshToken(new RefreshTokenException("用户票据过期，通讯异常，刷新失败。", e));
                    }

                    @Override
                    public void onResponse(ResponseEntity<String> response, RequestCall requestCall) {
                        if(response.isOK()) {
                            String rs = null;
                            try {
                                // The payload is decrypted before being parsed as RstData. If
                                // decryption throws, rs stays null, fromJson returns null, and the
                                // waiting calls are failed below.
                                rs = AesUtils.decrypt(response.getRstData(), "AES_KEY_PLACEHOLDER");
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            Gson gson = new GsonBuilder().disableHtmlEscaping().create();
                            final RstData rstData = gson.fromJson(rs, RstData.class);
                            if (rstData == null) {
                                failRefreshToken(new RefreshTokenException("用户票据过期，服务器返回数据错误，刷新失败。"));
                                return;
                            }
                            // 保存token
                            String token = rstData.getToken();
                            UserSession.getInstance().setToken(token);
                            successRefreshToken();
                        } else {
                            failRefreshToken(new RefreshTokenException("用户票据过期，服务器返回数据错误，刷新失败。"));
                        }
                    }
                });
    }

    /**
     * Callbacks receive a null Call because the waiting calls have no response. The queue is
     * cleared afterwards, so the next 403 starts a fresh renewal.
     */
    private void failRefreshToken(Exception e) {
        if (!reqCallList.isEmpty()) {
            Iterator<RequestCall> iterator = reqCallList.iterator();
            while (iterator.hasNext()) {
                RequestCall call = iterator.next();
                Callback callback = call.getCallback();
                if (callback != null) {
                    callback.onError(null, e, call);
                }
            }
            reqCallList.clear();
        }
    }

    private void successRefreshToken() {
        if (!reqCallList.isEmpty()) {
            Iterator<RequestCall> iterator = reqCallList.iterator();
            while (iterator.hasNext()) {
                RequestCall call = iterator.next();
                // Each queued call is sent again with its Bear header set to the new token from
                // UserSession.
                call.reExecute("Bear", UserSession.getInstance().getToken());
            }
            reqCallList.clear();
        }
    }
}
