/*
 * Callback receiving the id of a deleted notification.
 */
package com.ralbedor.healthservicedoctor.notification;

/**
 * 通知被删除时回调
 */
public interface MyNotificationChangeListener {
    void onDelete(Long id);
}
