// Part of the in-memory IM SDK stand-in: custom notifications go to the registered observers.
package com.netease.nimlib.sdk;

import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.model.CustomNotification;

import java.util.ArrayList;
import java.util.List;

class LocalMsgService implements MsgService, MsgServiceObserve {
    private final List<Observer<CustomNotification>> observers = new ArrayList<>();

    @Override
    public synchronized void observeCustomNotification(Observer<CustomNotification> observer, boolean register) {
        observers.remove(observer);
        if (register) {
            observers.add(observer);
        }
    }

    @Override
    public void sendCustomNotification(final CustomNotification notification) {
        NIMClient.post(new Runnable() {
            @Override
            public void run() {
                List<Observer<CustomNotification>> copy;
                synchronized (LocalMsgService.this) {
                    copy = new ArrayList<>(observers);
                }
                for (Observer<CustomNotification> observer : copy) {
                    observer.onEvent(notification);
                }
            }
        });
    }
}
