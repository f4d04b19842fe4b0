/*
 * Holds the logged-in doctor's contact list and shares it with registered listeners.
 * loadRemoteContacts fetches the list, replaces the cache and tells every listener, first with
 * STATUS_LOADING and then with data or an error. addContactsCallback serves the cache if it was
 * loaded under the current token, reports loading if a request is running, or else starts one. The
 * lookup methods scan the cache, and listeners always get copies.
 */
package com.ralbedor.healthservicedoctor.utils;

import com.hacker.okhttputil.OkHttpUtils;
import com.hacker.okhttputil.request.RequestCall;
import com.ralbedor.healthservicedoctor.comm.Contants;
import com.ralbedor.healthservicedoctor.comm.UserSession;
import com.ralbedor.healthservicedoctor.http.JsonCallBack;
import com.ralbedor.healthservicedoctor.http.RequestEntity;
import com.ralbedor.healthservicedoctor.http.ResponseEntity;
import com.ralbedor.healthservicedoctor.vo.ContactData;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.Call;

/**
 * 医生的联系人（签约居民）：从平台加载并缓存，加载结果通知给各个页面
 */
public class MyContactManager {

    /**
     * 数据已更新
     */
    public static final int STATUS_DATA = 0;
    /**
     * 开始加载
     */
    public static final int STATUS_LOADING = 1;
    /**
     * 加载失败
     */
    public static final int STATUS_ERROR = -1;

    public interface ContactsCallback {
        void contactsDataBack(int status, List<ContactData> contacts);
    }

    private static final MyContactManager instance = new MyContactManager();

    /**
     * Copy-on-write, so listeners may register or unregister while being notified.
     */
    private final List<ContactsCallback> callbacks = new CopyOnWriteArrayList<>();
    private List<ContactData> contacts = new ArrayList<>();
    private boolean isLoaded = false;
    /**
     * Token of the session that loaded the cache; a different current token makes the cache stale.
     */
    private String loadedToken;
    private boolean isLoading = false;

    public static MyContactManager getInstance() {
        return instance;
    }

    private MyContactManager() {
    }

    /**
     * 注册并马上收到当前的联系人；还没加载过时开始加载
     */
    public void addContactsCallback(ContactsCallback callback) {
        addContactsCallbackOnly(callback);
        // 换了登录账号时缓存作废
        if (isLoaded && loadedToken != null && loadedToken.equals(UserSession.getInstance().getToken())) {
            callback.contactsDataBack(STATUS_DATA, new ArrayList<>(contacts));
        } else if (isLoading) {
            callback.contactsDataBack(STATUS_LOADING, null);
        } else {
            // This load notifies the new listener too; when not logged in it returns at once and
            // the listener gets nothing.
            loadRemoteContacts();
        }
    }

    /**
     * 只注册，等下一次加载的结果
     */
    public void addContactsCallbackOnly(ContactsCallback callback) {
        // Duplicates are ignored so a listener hears each event once.
        if (callback != null && !callbacks.contains(callback)) {
            callbacks.add(callback);
        }
    }

    public void removeContactsCallback(ContactsCallback callback) {
        callbacks.remove(callback);
    }

    /**
     * 从平台重新加载联系人
     */
    public void loadRemoteContacts() {
        if (!UserSession.getInstance().isLogin()) {
            return;
        }
        // Set before the request so addContactsCallback reports loading meanwhile.
        isLoading = true;
        // Captured now so the cache is tagged with the session that asked, even if the login
        // changes during the request.
        final String token = UserSession.getInstance().getToken();
        notifyCallbacks(STATUS_LOADING, null);
        RequestEntity requestEntity = new RequestEntity();
        OkHttpUtils.get()
                .url(Contants.APIURL.GET_CONTACTS_LOADCONTACTS.getUrl())
                .headers(requestEntity.getHeader())
                .build()
                .execute(new JsonCallBack<ResponseEntity<ArrayList<ContactData>>>() {
                    @Override
                    public void onError(Call call, Exception e, RequestCall requestCall) {
                        isLoading = false;
                        ToastUtil.showLongToast("服务器繁忙，请您稍后尝试。");
                        notifyCallbacks(STATUS_ERROR, null);
                    }

                    @Override
                    public void onResponse(ResponseEntity<ArrayList<ContactData>> response, RequestCall requestCall) {
                        isLoading = false;
                        if (response.isOK()) {
                            // A null list becomes empty and still counts as loaded.
                            contacts = response.getRstData() == null ? new ArrayList<ContactData>() : response.getRstData();
                            isLoaded = true;
                            loadedToken = token;
                            notifyCallbacks(STATUS_DATA, contacts);
                        } else {
                            // On failure the earlier cache, isLoaded and loadedToken are left as
                            // they were.
                            ToastUtil.showLongToast(response.getErrorMsg());
                            notifyCallbacks(STATUS_ERROR, null);
                        }
                    }
                });
    }

    public ContactData getContactByIm(String im) {
        if (im == null || im.isEmpty()) {
            return null;
        }
        // Lookups read whatever is cached without checking the token; before the first load they
        // return null.
        for (ContactData data : contacts) {
            if (im.equals(data.getIm_guid())) {
                return data;
            }
        }
        return null;
    }

    public ContactData getContactByUid(String uid) {
        if (uid == null || uid.isEmpty()) {
            return null;
        }
        for (ContactData data : contacts) {
            if (uid.equals(data.getUid())) {
                return data;
            }
        }
        return null;
    }

    public ContactData getContactByZJLXAndZJHM(String zjlx, String zjhm) {
        if (zjlx == null || zjhm == null || zjhm.isEmpty()) {
            return null;
        }
        for (ContactData data : contacts) {
            // The type must match exactly; the number ignores case, so "12x" matches "12X".
            if (zjlx.equals(data.getZjlx()) && zjhm.equalsIgnoreCase(data.getZjhm())) {
                return data;
            }
        }
        return null;
    }

    private void notifyCallbacks(int status, List<ContactData> list) {
        for (ContactsCallback callback : callbacks) {
            // Each listener gets its own copy, so changes to it never reach the cache.
            callback.contactsDataBack(status, list == null ? null : new ArrayList<>(list));
        }
    }
}
