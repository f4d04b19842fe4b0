// Replacement for the IM UI kit's user profile change broadcaster.
package com.netease.nim.uikit.uinfo;

import java.util.ArrayList;
import java.util.List;

public class UserInfoObservable {
    public interface UserInfoObserver {
        void onUserInfoChanged(List<String> accounts);
    }

    private final List<UserInfoObserver> observers = new ArrayList<>();

    void registerObserver(UserInfoObserver observer) {
        if (!observers.contains(observer)) {
            observers.add(observer);
        }
    }

    void unregisterObserver(UserInfoObserver observer) {
        observers.remove(observer);
    }

    void notifyObservers(List<String> accounts) {
        for (UserInfoObserver observer : new ArrayList<>(observers)) {
            observer.onUserInfoChanged(accounts);
        }
    }
}
