/*
 * One shared registry of listeners that are told when the selected family member changes. Pages
 * register with addCallback. A caller passes the new ContactData to notifyChangeFamilyMember,
 * which calls each registered listener on the caller's thread.
 */
package com.ralbedor.healthservicedoctor.utils;

import com.ralbedor.healthservicedoctor.vo.ContactData;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 健康监测页当前的家庭成员：切换成员时通知各个监测数据页面
 */
public class HealthDataManager {

    public interface FamilyMemberChangeCallback {
        void onFamilyMemberChange(ContactData contactData);
    }

    private static final HealthDataManager instance = new HealthDataManager();

    /**
     * Copy-on-write iteration works on a snapshot, so a listener may remove itself while being
     * notified; a listener added during a notification is first called on the next one.
     */
    private final List<FamilyMemberChangeCallback> callbacks = new CopyOnWriteArrayList<>();

    public static HealthDataManager getInstance() {
        return instance;
    }

    private HealthDataManager() {
    }

    public void addCallback(FamilyMemberChangeCallback callback) {
        // Null and already registered listeners are ignored, so each listener is called once per
        // notification.
        if (callback != null && !callbacks.contains(callback)) {
            callbacks.add(callback);
        }
    }

    public void removeCallback(FamilyMemberChangeCallback callback) {
        callbacks.remove(callback);
    }

    public void clearAllCallback() {
        callbacks.clear();
    }

    public void notifyChangeFamilyMember(ContactData contactData) {
        for (FamilyMemberChangeCallback callback : callbacks) {
            callback.onFamilyMemberChange(contactData);
        }
    }
}
