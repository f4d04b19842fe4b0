// Replacement for the IM UI kit's user profile helper: tells its observers which accounts the IM
// user service changed (on the main thread).
package com.netease.nim.uikit.uinfo;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.uinfo.UserServiceObserve;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;

import java.util.ArrayList;
import java.util.List;

public class UserInfoHelper {
    private static UserInfoObservable observable;

    private static final Observer<List<NimUserInfo>> userInfoUpdate = new Observer<List<NimUserInfo>>() {
        @Override
        public void onEvent(List<NimUserInfo> users) {
            List<String> accounts = new ArrayList<>();
            for (NimUserInfo user : users) {
                accounts.add(user.getAccount());
            }
            observable.notifyObservers(accounts);
        }
    };

    public static void registerObserver(UserInfoObservable.UserInfoObserver observer) {
        if (observable == null) {
            observable = new UserInfoObservable();
            NIMClient.getService(UserServiceObserve.class).observeUserInfoUpdate(userInfoUpdate, true);
        }
        observable.registerObserver(observer);
    }

    public static void unregisterObserver(UserInfoObservable.UserInfoObserver observer) {
        if (observable != null) {
            observable.unregisterObserver(observer);
        }
    }
}
