/*
 * Callback pair for changes to the unread count and the newest notification.
 */
package com.ralbedor.healthservicedoctor.notification;

import com.ralbedor.healthservicedoctor.po.MyNotification;

/**
 * 通知入口（未读数、最新一条）变化的事件
 */
public interface MyNotificationEvent {
    void onUnreadCountChange();

    void onLastestMyNotificationChange(MyNotification notification);
}
