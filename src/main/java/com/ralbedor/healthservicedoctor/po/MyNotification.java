/*
 * Holds one stored notification row as a greenDAO entity, read and written by MyNotificationDao.
 * The tag and type fields together decide which list a record belongs to, through isActivityType
 * and isSignatureType. The nested converter turns the session type into text for its column.
 */
package com.ralbedor.healthservicedoctor.po;

import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;

import org.greenrobot.greendao.annotation.Convert;
import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;
import org.greenrobot.greendao.converter.PropertyConverter;

/**
 * 自定义通知整理后的本地记录（表 MY_NOTIFICATION）
 */
@Entity
public class MyNotification {

    /**
     * Stays null until the row is inserted; a null id on insert lets SQLite pick the key, and the
     * DAO then writes the new row id back through setId.
     */
    @Id(autoincrement = true)
    private Long id;
    private String content;
    private String fromAccount;
    private String sessionId;
    private long time;
    /**
     * Stored as the enum constant's name in a TEXT column, through the converter at the bottom of
     * this class.
     */
    @Convert(converter = SessionTypeConverter.class, columnType = String.class)
    private SessionTypeEnum sessionType;
    private int tag;
    private String type;
    private int level;
    /**
     * Saved as 1 or 0 in an INTEGER column.
     */
    private boolean read;

    public MyNotification(Long id, String content, String fromAccount, String sessionId, long time,
            SessionTypeEnum sessionType, int tag, String type, int level, boolean read) {
        this.id = id;
        this.content = content;
        this.fromAccount = fromAccount;
        this.sessionId = sessionId;
        this.time = time;
        this.sessionType = sessionType;
        this.tag = tag;
        this.type = type;
        this.level = level;
        this.read = read;
    }

    public MyNotification() {
    }

    /**
     * 活动通知：系统通知(tag 0)中的 notify_text_only
     */
    public boolean isActivityType() {
        // For example, tag 0 with type notify_text_only is an activity notice, but the same type
        // with tag 1 is not.
        return tag == 0 && "notify_text_only".equals(type);
    }

    /**
     * 签约通知：系统通知(tag 0)中除活动通知和胸痛救急以外的通知
     */
    public boolean isSignatureType() {
        // A tag 0 record with a null type also counts, since both equals checks are false for
        // null; chat_notify_120cpc records match neither this nor isActivityType.
        return tag == 0 && !"notify_text_only".equals(type) && !"chat_notify_120cpc".equals(type);
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getContent() {
        return this.content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getFromAccount() {
        return this.fromAccount;
    }

    public void setFromAccount(String fromAccount) {
        this.fromAccount = fromAccount;
    }

    public String getSessionId() {
        return this.sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public long getTime() {
        return this.time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public SessionTypeEnum getSessionType() {
        return this.sessionType;
    }

    public void setSessionType(SessionTypeEnum sessionType) {
        this.sessionType = sessionType;
    }

    public int getTag() {
        return this.tag;
    }

    public void setTag(int tag) {
        this.tag = tag;
    }

    public String getType() {
        return this.type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getLevel() {
        return this.level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public boolean getRead() {
        return this.read;
    }

    public void setRead(boolean read) {
        this.read = read;
    }

    /**
     * 会话类型按枚举名存储
     */
    public static class SessionTypeConverter implements PropertyConverter<SessionTypeEnum, String> {
        @Override
        public SessionTypeEnum convertToEntityProperty(String databaseValue) {
            // valueOf throws IllegalArgumentException if the column holds a name that is not a
            // SessionTypeEnum constant.
            return databaseValue == null ? null : SessionTypeEnum.valueOf(databaseValue);
        }

        @Override
        public String convertToDatabaseValue(SessionTypeEnum entityProperty) {
            return entityProperty == null ? null : entityProperty.name();
        }
    }
}
