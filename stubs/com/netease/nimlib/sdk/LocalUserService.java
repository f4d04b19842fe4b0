// Part of the in-memory IM SDK stand-in: user profiles kept in memory, changes told to the observers.
package com.netease.nimlib.sdk;

import com.netease.nimlib.sdk.uinfo.UserService;
import com.netease.nimlib.sdk.uinfo.UserServiceObserve;
import com.netease.nimlib.sdk.uinfo.constant.UserInfoFieldEnum;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class LocalUserService implements UserService, UserServiceObserve {
    private final Map<String, Map<UserInfoFieldEnum, Object>> users = new HashMap<>();
    private final List<Observer<List<NimUserInfo>>> observers = new ArrayList<>();

    @Override
    public InvocationFuture<Void> updateUserInfo(Map<UserInfoFieldEnum, Object> fields) {
        LocalFuture<Void> future = new LocalFuture<>();
        String account = NIMClient.account;
        if (account == null) {
            return future.fail(ResponseCode.RES_UNAUTHORIZED);
        }
        synchronized (this) {
            Map<UserInfoFieldEnum, Object> stored = users.get(account);
            if (stored == null) {
                stored = new HashMap<>();
                users.put(account, stored);
            }
            stored.putAll(fields);
        }
        final NimUserInfo user = getUserInfo(account);
        future.succeed(null);
        NIMClient.post(new Runnable() {
            @Override
            public void run() {
                List<Observer<List<NimUserInfo>>> copy;
                synchronized (LocalUserService.this) {
                    copy = new ArrayList<>(observers);
                }
                for (Observer<List<NimUserInfo>> observer : copy) {
                    observer.onEvent(Collections.singletonList(user));
                }
            }
        });
        return future;
    }

    @Override
    public synchronized NimUserInfo getUserInfo(String account) {
        Map<UserInfoFieldEnum, Object> fields = users.get(account);
        return fields == null ? null : new NimUserInfo(account, new HashMap<>(fields));
    }

    @Override
    public synchronized void observeUserInfoUpdate(Observer<List<NimUserInfo>> observer, boolean register) {
        observers.remove(observer);
        if (register) {
            observers.add(observer);
        }
    }
}
