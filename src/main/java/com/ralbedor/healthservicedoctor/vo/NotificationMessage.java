/*
 * Generic list row that carries a type and a text, a linked MyNotification record, and two flags:
 * whether a check box is shown and whether it is ticked.
 */
package com.ralbedor.healthservicedoctor.vo;

import com.ralbedor.healthservicedoctor.po.MyNotification;

/**
 * 通知列表项：通知内容及其本地记录和选中状态
 */
public class NotificationMessage<T> extends BaseMessage<T> {
    private String type;
    /**
     * Has no setter, so text stays null unless a reflecting deserializer fills it.
     */
    private String text;
    /**
     * Marked transient, so serializers that honour the modifier, such as Java serialization, leave
     * the record out. It comes back null after such a round trip and must be set again.
     */
    private transient MyNotification notification;
    /**
     * checked and showCheckBox are independent and both start false. Nothing here clears checked
     * when the box is hidden.
     */
    private boolean checked;
    private boolean showCheckBox;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getText() {
        return text;
    }

    public MyNotification getNotification() {
        return notification;
    }

    public void setNotification(MyNotification notification) {
        this.notification = notification;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public boolean isShowCheckBox() {
        return showCheckBox;
    }

    public void setShowCheckBox(boolean showCheckBox) {
        this.showCheckBox = showCheckBox;
    }
}
