package com.ralbedor.healthservicedoctor.notification;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ralbedor.healthservicedoctor.activity.MyApplication;
import com.ralbedor.healthservicedoctor.po.DaoMaster;
import com.ralbedor.healthservicedoctor.po.MyNotification;
import com.ralbedor.healthservicedoctor.po.MyNotificationDao;
import com.ralbedor.healthservicedoctor.po.MyNotificationDao.Properties;
import com.ralbedor.healthservicedoctor.utils.MakeUserInfoManager;
import com.ralbedor.healthservicedoctor.utils.MyContactManager;
import com.ralbedor.healthservicedoctor.utils.QRCodeManager;
import com.ralbedor.healthservicedoctor.vo.BaseMessage;
import com.ralbedor.healthservicedoctor.vo.CustMessage;
import com.ralbedor.healthservicedoctor.vo.SyncParams;
import com.netease.nim.demo.config.preference.Preferences;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.model.CustomNotification;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.query.QueryBuilder;

/**
 * 讲自定义消息规整到相同的表中，便于根据tag进行管理
 */

public class MyNotificationManager {

    /**
     * Tags written by processMyCustomNotification come from getnotificationTAGByType (0, 100, 101
     * or 102), not from these constants.
     */
    public static final boolean enableHealthNotification = true;
    public static final boolean ENCRYPTED = false; // 加密
    // 整理后的消息tag
    public static final int HEALTH_NOTIFY_ID = 200;
    public static final int SYSTEM_NOTIFY_ID = 201;
    // 签约相关消息
    public static final int CONTRACT_SERVICE_ID = 202;
    public static final int FOUCS_ID = 203;
    // 监测相关消息
    public static final int HEALTH_CARE_ID = 204;
    public static final int VISIT_INFO_ID = 205;
    public static final int SIGN_INFO_ID = 206;

    public static final String EXTRA_KEY_MY_NOTIFICATION = "extra_key_my_notification";
    public static final String EXTRA_KEY_MY_NOTIFICATION_ID = "extra_key_my_notification_id";
    // 缓存个数
    private static final int CACHE_COUNT = 300;
    // 密钥
    private String password = "super-secret";
    /**
     * Created eagerly. It is only usable once init has bound it to an account's database.
     */
    private static MyNotificationManager instance = new MyNotificationManager();
    private MyNotificationDao notificationDao = null;
    private Database database = null;
    private long unreadNotificationCount = 0;
    private long unreadHealthNoticeCount = 0;
    private List<Observer<MyNotification>> myNotificationObservers = new ArrayList<>();
    private List<MyNotificationEvent> sysEventList = new ArrayList<>();
    private List<MyNotificationEvent> healthCareEvnentList = new ArrayList<>();
    private List<MyNotificationEvent> signInfoEventList = new ArrayList<>();
    private List<MyNotificationEvent> visitInfoEventList = new ArrayList<>();
    private List<MyNotificationEvent> signatrueEventList = new ArrayList<>();
    private List<MyNotificationChangeListener> changeListeners = new ArrayList<>();
    // 新信息缓存, 未初始化
    private List<CustomNotification> notificationsCache = null;

    private String account = null;

    private Gson gson = new Gson();

    private MyNotificationManager() {
        Log.i("test-notification", "MyNotificationManager");
    }

    public static MyNotificationManager getInstance() {
        return instance;
    }

    /**
     * Each account gets its own database file, for example account "abc" opens "abc-db". Calling
     * init again rebinds the DAO to the new account. notificationDao must be assigned before
     * processCache runs, because processing inserts rows.
     */
    public void init(Context context, String account) {
        this.account = account;
        DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(context, account + "-db");
        database = helper.getWritableDb();
        DaoMaster master = new DaoMaster(database);
        // 表对应的实体管理类
        notificationDao = master.newSession().getMyNotificationDao();
        processCache();
    }

    /**
     * Replays notifications that arrived before any database was open. Setting the cache to null
     * lets the observer start a fresh list if it is ever unbound again. During replay, insert's
     * checkState finds the DAO set, so it does not recurse into init.
     */
    private void processCache() {
        if (notificationsCache != null) {
            for (CustomNotification notification : notificationsCache) {
                processMyCustomNotification(notification);
            }
            notificationsCache.clear();
            notificationsCache = null;
        }
    }

    /**
     * Rebinds lazily from the saved account when init has not run. If no account is saved,
     * notificationDao stays null, so every caller needs init or a stored account first.
     */
    private void checkState() {
        // 当状态不正常时, 检查一次登录状态
        if (notificationDao == null) {
            String userAccount = Preferences.getUserAccount();
            if (!TextUtils.isEmpty(userAccount)) {
                init(MyApplication.newInstance(), userAccount);
                return;
            }
        }
    }

    public long insert(MyNotification notification) {
        checkState();
        return notificationDao.insert(notification);
    }

    /**
     * Listeners are told after the row is deleted, using the entity's own id.
     */
    public void delete(MyNotification notification) {
        checkState();
        notificationDao.delete(notification);
        notifyDeleteChangeListener(notification.getId());
    }

    public void deleteByKey(Long key) {
        checkState();
        notificationDao.deleteByKey(key);
        notifyDeleteChangeListener(key);
    }

    public void update(MyNotification notification) {
        checkState();
        notificationDao.update(notification);
    }

    public void addChangeListener(MyNotificationChangeListener listener) {
        changeListeners.add(listener);
    }

    public void removeChangeListener(MyNotificationChangeListener listener) {
        changeListeners.remove(listener);
    }

    public void notifyDeleteChangeListener(Long id) {
        if (!changeListeners.isEmpty()) {
            for (MyNotificationChangeListener changeListener : changeListeners) {
                changeListener.onDelete(id);
            }
        }
    }

    /**
     * Builds one UPDATE over all ids. For example, [3, 7] becomes "... where <id column> in (3,
     * 7)". This runs on database directly without checkState, so init must already have opened it.
     */
    public void updataReadProperty(List<Long> notificationIds) {
        StringBuilder builder = new StringBuilder();
        String sql = "update MY_NOTIFICATION set " + Properties.Read.columnName + "='true'" + " where " + Properties.Id.columnName + " in (";
        builder.append(sql);

        for (int i = 0; i < notificationIds.size(); ++i) {
            if (i != 0) {
                builder.append(", ");
            }
            builder.append(notificationIds.get(i).longValue());
        }
        builder.append(")");

        database.execSQL(builder.toString());
    }

    /**
     * After marking rows read, every unread-count listener list is notified, so each badge
     * re-queries regardless of which tag the ids belonged to.
     */
    public void updataSysReadProperty(List<Long> notificationIds) {
        updataReadProperty(notificationIds);
        publishSysUnreadEvent();
        publishHealthCareUnreadEvent();
        publishSignInfoUnreadEvent();
        publishVisitInfoUnreadEvent();
        publishSignatrueUnreadEvent();
    }

    /**
     * 查询指定tag的MyNotification，按照id倒序排列
     */
    public List<MyNotification> queryMyNotifications(int tag, int offset, int limit) {
        // A negative offset is clamped to 0. A limit of 0 or less means no limit. Results come
        // highest id first.
        checkState();
        if (offset < 0) {
            offset = 0;
        }
        QueryBuilder<MyNotification> builder = notificationDao.queryBuilder()
                .where(Properties.Tag.eq(tag))
                .offset(offset)
                .orderDesc(Properties.Id);
        if (limit > 0) {
            builder.limit(limit);
        }
        return builder.list();
    }

    /**
     * Signature items are tag 0 rows except the "notify_text_only" and "chat_notify_120cpc" types.
     * Paging rules match queryMyNotifications.
     */
    public List<MyNotification> querySignatureNotifications(int offset, int limit) {
        checkState();
        if (offset < 0) {
            offset = 0;
        }
        QueryBuilder<MyNotification> builder = notificationDao.queryBuilder()
                .where(Properties.Tag.eq(0), Properties.Type.notEq("notify_text_only"), Properties.Type.notEq("chat_notify_120cpc")).offset(offset)
                .orderDesc(Properties.Id);
        if (limit > 0) {
            builder.limit(limit);
        }
        return builder.list();
    }

    /**
     * 按照一定顺序查询offset位置向后的limit条数据
     */
    public List<MyNotification> queryNotifications(int offset, int limit, int tag) {
        return queryMyNotifications(tag, offset, limit);
    }

    /**
     * Activity items are tag 0 rows of type "notify_text_only", the complement of the signature
     * filter for that type.
     */
    public List<MyNotification> queryActivityNotifications(int offset, int limit) {
        checkState();
        if (offset < 0) {
            offset = 0;
        }
        QueryBuilder<MyNotification> builder = notificationDao.queryBuilder()
                .where(Properties.Tag.eq(0), Properties.Type.eq("notify_text_only"))
                .offset(offset)
                .orderDesc(Properties.Id);
        if (limit > 0) {
            builder.limit(limit);
        }
        return builder.list();
    }

    /**
     * 查询指定tag的MyNotification的未读条数
     */
    public long queryUnreadMyNotificationCount(int tag) {
        checkState();
        return notificationDao.queryBuilder()
                .where(Properties.Tag.eq(tag), Properties.Read.eq(false))
                .count();
    }

    public long queryUnreadMyNotificationCount() {
        checkState();
        return notificationDao.queryBuilder()
                .where(Properties.Read.eq(false))
                .count();
    }

    /**
     * 查询系统消息未读条数
     */
    public long queryUnreadNotificationCount() {
        return queryUnreadMyNotificationCount(0);
    }

    /**
     * 查询随访信息通知未读条数
     */
    public long queryUnreadVisitInfoNoticeCount() {
        return queryUnreadMyNotificationCount(100);
    }

    /**
     * 查询系统健康监测通知未读条数
     */
    public long queryUnreadHealthCareCount() {
        return queryUnreadMyNotificationCount(102);
    }

    /**
     * 查询签约信息通知未读条数
     */
    public long queryUnreadSignInfdCount() {
        return queryUnreadMyNotificationCount(101);
    }

    /**
     * Returns only unread ids for the tag, or an empty list. Unlike the other queries, it does not
     * call checkState.
     */
    public List<Long> queryNotificationIds(int tag) {
        List<Long> notificationIds = new ArrayList<>();
        List<MyNotification> notifications = notificationDao.queryBuilder()
                .where(Properties.Tag.eq(tag), Properties.Read.eq(false))
                .list();
        for (MyNotification notification : notifications) {
            notificationIds.add(notification.getId());
        }

        return notificationIds;
    }

    public long queryUnreadSignatureNotificationCount() {
        checkState();
        return notificationDao.queryBuilder()
                .where(Properties.Tag.eq(0), Properties.Type.notEq("notify_text_only"), Properties.Type.notEq("chat_notify_120cpc"), Properties.Read.eq(false))
                .count();
    }

    public long queryUnreadActivityNotificationCount() {
        checkState();
        return notificationDao.queryBuilder()
                .where(Properties.Tag.eq(0), Properties.Type.eq("notify_text_only"), Properties.Read.eq(false))
                .count();
    }

    /**
     * 查询最新指定tag的MyNotification
     */
    public MyNotification queryLastestMyNotification(int tag) {
        // limit(1) keeps unique() to at most one row. The result is null when the tag has no rows.
        checkState();
        return notificationDao.queryBuilder()
                .where(Properties.Tag.eq(tag))
                .orderDesc(Properties.Id)
                .limit(1)
                .unique();
    }

    /**
     * 查询指定tag里面最新的type的MyNotification
     */
    public MyNotification queryLastestMyNotification(int tag, String type) {
        checkState();
        return notificationDao.queryBuilder()
                .where(Properties.Tag.eq(tag), Properties.Type.eq(type))
                .orderDesc(Properties.Id)
                .limit(1)
                .unique();
    }

    public MyNotification queryLastestSignatureNotification() {
        checkState();
        return notificationDao.queryBuilder()
                .where(Properties.Tag.eq(0), Properties.Type.notEq("notify_text_only"), Properties.Type.notEq("chat_notify_120cpc"))
                .orderDesc(Properties.Id)
                .limit(1)
                .unique();
    }

    public MyNotification queryLastestActivityNotification() {
        checkState();
        return notificationDao.queryBuilder()
                .where(Properties.Tag.eq(0), Properties.Type.eq("notify_text_only"))
                .orderDesc(Properties.Id)
                .limit(1)
                .unique();
    }

    /**
     * 查询最新的系统通知
     */
    public MyNotification queryLastestNotification() {
        return queryLastestMyNotification(0);
    }

    /**
     * 查询最新的系统健康监测通知
     */
    public MyNotification queryLastestHealthCareNotice() {
        return queryLastestMyNotification(102);
    }

    /**
     * 查询最新的系统签约信息通知
     */
    public MyNotification queryLastestsignInfoNotice() {
        return queryLastestMyNotification(101);
    }

    /**
     * 查询最新的随访信息通知
     */
    public MyNotification queryLastestvisitInfofoNotice() {
        return queryLastestMyNotification(100);
    }

    /**
     * 注册全局自定义通知监听
     */
    public void registerNotificationObserver(boolean register) {
        // Pass true to start receiving custom notifications from the NIM SDK and false to stop.
        // Calls should be paired so the observer is not left attached.
        NIMClient.getService(MsgServiceObserve.class).observeCustomNotification(customNotificationObserver, register);
    }

    /**
     * 注册整理后自定义通知监听
     */
    public void registerMyNotificationObserver(Observer<MyNotification> myNotificationObserver, boolean register) {
        // Observers are called in registration order on the thread that delivered the
        // notification. Adding the same observer twice makes it fire twice.
        if (register) {
            myNotificationObservers.add(myNotificationObserver);
        } else {
            myNotificationObservers.remove(myNotificationObserver);
        }
    }

    private void notifyMyNotification(MyNotification notification) {
        for (Observer<MyNotification> observer : myNotificationObservers) {
            observer.onEvent(notification);
        }
    }

    // 注册全局自定义通知监听
    private Observer<CustomNotification> customNotificationObserver = new Observer<CustomNotification>() { // 监听
        // If the database is not open yet, this tries the saved account first. With no saved
        // account, the notification is queued for processCache instead of being dropped.
        @Override
        public void onEvent(CustomNotification notification) {
            Log.i("test-notification", "CustomNotification=" + notification.getContent());
            if (notificationDao == null) {
                String userAccount = Preferences.getUserAccount();
                if (!TextUtils.isEmpty(userAccount)) {
                    init(MyApplication.newInstance(), userAccount);
                    processMyCustomNotification(notification);
                    return;
                } else {
                    // is null, cache it
                    if (notificationsCache == null) {
                        notificationsCache = new ArrayList<>();
                    }
                    notificationsCache.add(notification);
                    return;
                }
            }
            processMyCustomNotification(notification);
        }
    };

    //处理自定义通知
    private void processMyCustomNotification(CustomNotification customNotification) {
        // Only these two sender accounts are stored. Notifications from any other sender are
        // ignored.
        if ("madnala_jkxj".equals(customNotification.getFromAccount())) {
            CustMessage message = checkNotification(customNotification);

            if (message != null) {
                int tag = getnotificationTAGByType(message.getType());
                MyNotification notification = new MyNotification();
                notification.setContent(customNotification.getContent());
                notification.setFromAccount(customNotification.getFromAccount());
                notification.setSessionId(customNotification.getSessionId());
                notification.setTime(customNotification.getTime());
                notification.setSessionType(customNotification.getSessionType());
                notification.setTag(tag);
                notification.setType(message.getType());
                notification.setLevel(message.getLevel());
                notification.setRead(false);
                // The id returned by insert is set on the entity, so observers receive a row they
                // can later update or delete by key.
                notification.setId(insert(notification));
                notifyMyNotification(notification);
            }
        } else if ("mandala_sys".equals(customNotification.getFromAccount())) {//系统来源
            CustMessage message = checkNotification(customNotification);

            if (message != null) {
                // 用于数据互通的特殊消息，不弹框
                if ("notify_transmission_sync".equals(message.getType())) {
                    processSyncMessage(customNotification.getContent());
                    return;
                }

                int tag = getnotificationTAGByType(message.getType());
                MyNotification notification = new MyNotification();
                notification.setContent(customNotification.getContent());
                notification.setFromAccount(customNotification.getFromAccount());
                notification.setSessionId(customNotification.getSessionId());
                notification.setTime(customNotification.getTime());
                notification.setSessionType(customNotification.getSessionType());
                notification.setTag(tag);
                notification.setType(message.getType());
                notification.setLevel(message.getLevel());
                notification.setRead(false);
                notification.setId(insert(notification));
                notifyMyNotification(notification);
            }
        }
    }

    /**
     * Returns null when the content is not valid JSON or lacks type or text. Null content also
     * ends as null, because Gson returns null and the following getType call fails inside the try
     * block. A non-null result always has a type, which getnotificationTAGByType relies on.
     */
    private CustMessage checkNotification(CustomNotification customNotification) {
        CustMessage message = null;
        try {
            message = gson.fromJson(customNotification.getContent(), CustMessage.class);
            if (message.getType() == null || message.getText() == null) {
                message = null;
            }
            return message;
        } catch (Exception e) {

        }

        return message;
    }

    /**
     * Any parse failure or missing params is swallowed, so a malformed sync message does nothing.
     */
    private void processSyncMessage(String msgContent) {
        try {
            TypeToken token = new TypeToken<BaseMessage<SyncParams>>() {
            };
            BaseMessage<SyncParams> baseMessage = gson.fromJson(msgContent, token.getType());
            if ("sync_contacts".equals(baseMessage.getParams().getSyncType())) {
              //就触发联系人同步
                MyContactManager.getInstance().loadRemoteContacts();
            } else if ("sync_user_info".equals(baseMessage.getParams().getSyncType())) {
                new MakeUserInfoManager().makeUserInfo();
            }
            // This is a separate if, not part of the chain above. A matching type still reaches
            // it, because the earlier branches only test other values.
            if("sync_ehd_auth".equals(baseMessage.getParams().getSyncType())){
                Log.e("SYNC_EHD_AUTH",baseMessage.getParams().getSyncType());
                QRCodeManager.getInstance().getUHIDAuthStatus();
            }
        } catch (Exception e) {
            // do nothing
        }
    }

    //系统通知事件监听
    public void addSysNotificationEvent(MyNotificationEvent event) {
        sysEventList.add(event);
    }

    public void removeSysNotificationEvent(MyNotificationEvent event) {
        sysEventList.remove(event);
    }

    public void publishSysUnreadEvent() {
        for (MyNotificationEvent event : sysEventList) {
            event.onUnreadCountChange();
        }
    }

    //签约通知事件监听
    public void addSignatrueNotificationEvent(MyNotificationEvent event) {
        signatrueEventList.add(event);
    }

    public void removeSignatrueNotificationEvent(MyNotificationEvent event) {
        signatrueEventList.remove(event);
    }

    public void publishSignatrueUnreadEvent() {
        for (MyNotificationEvent event : signatrueEventList) {
            event.onUnreadCountChange();
        }
    }

    /**
     * A null or activity-type argument is replaced by the newest signature row, so listeners never
     * get an activity item here. The replacement itself is null when there are no matching rows.
     */
    public void publishLastSignatrueNotificationEvent(MyNotification notification) {
        if (notification == null || notification.isActivityType()) {
            notification = queryLastestSignatureNotification();
        }

        for (MyNotificationEvent event : signatrueEventList) {
            event.onLastestMyNotificationChange(notification);
        }
    }

    /**
     * Only a null argument is replaced. Any non-null notification is passed through unchanged.
     */
    public void publishLastSysNotificationEvent(MyNotification notification) {
        if (notification == null) {
            notification = queryLastestNotification();
        }
        for (MyNotificationEvent event : sysEventList) {
            event.onLastestMyNotificationChange(notification);
        }
    }

    public void addSignInfoNotificationEvent(MyNotificationEvent event) {
        signInfoEventList.add(event);
    }

    public void removeSignInfoNotificationEvent(MyNotificationEvent event) {
        signInfoEventList.remove(event);
    }

    public void publishSignInfoUnreadEvent() {
        for (MyNotificationEvent event : signInfoEventList) {
            event.onUnreadCountChange();
        }
    }

    /**
     * A null or activity-type argument falls back to the newest tag 101 row, which may be null.
     */
    public void publishLastSignInfoEventListNotificationEvent(MyNotification notification) {
        if (notification == null || notification.isActivityType()) {
            notification = queryLastestsignInfoNotice();
        }
        for (MyNotificationEvent event : signInfoEventList) {
            event.onLastestMyNotificationChange(notification);
        }
    }

    public void addVisitInfoNotificationEvent(MyNotificationEvent event) {
        visitInfoEventList.add(event);
    }

    public void removeVisitInfoNotificationEvent(MyNotificationEvent event) {
        visitInfoEventList.remove(event);
    }

    public void publishVisitInfoUnreadEvent() {
        for (MyNotificationEvent event : visitInfoEventList) {
            event.onUnreadCountChange();
        }
    }

    /**
     * A null or signature-type argument falls back to the newest tag 100 row, which may be null.
     */
    public void publishLastVisitInfoNotificationEvent(MyNotification notification) {
        if (notification == null || notification.isSignatureType()) {
            notification = queryLastestvisitInfofoNotice();
        }
        for (MyNotificationEvent event : visitInfoEventList) {
            event.onLastestMyNotificationChange(notification);
        }
    }

    public void addHealthCareNotificationEvent(MyNotificationEvent event) {
        healthCareEvnentList.add(event);
    }

    public void removeHealthCareNotificationEvent(MyNotificationEvent event) {
        healthCareEvnentList.remove(event);
    }

    public void publishHealthCareUnreadEvent() {
        for (MyNotificationEvent event : healthCareEvnentList) {
            event.onUnreadCountChange();
        }
    }

    /**
     * A null or signature-type argument falls back to the newest tag 102 row, which may be null.
     */
    public void publishLastHealthCareNotificationEvent(MyNotification notification) {
        if (notification == null || notification.isSignatureType()) {
            notification = queryLastestHealthCareNotice();
        }
        for (MyNotificationEvent event : healthCareEvnentList) {
            event.onLastestMyNotificationChange(notification);
        }
    }

    /**
     * Maps types to the tags the query helpers use: 102 for health monitoring, 101 for signing,
     * 100 for follow-up, and 0 (system) for every other type. Adding a type here changes which
     * list and unread count it appears in.
     */
    private int getnotificationTAGByType(String type) {
        int tag = 0;
        switch (type) {
            case "notify_sys_doc_bp_no_update":
                tag = 102;
                break;
            case "notify_sys_doc_bs_no_update":
                tag = 102;
                break;
            case "notify_sys_bp_abnormal":
                tag = 102;
                break;
            case "notify_sys_bs_abnormal":
                tag = 102;
                break;
            case "notify_sys_temp_abnormal":
                tag = 102;
                break;
            case "notify_sys_heart_abnormal":
                tag = 102;
                break;
            case "notify_sys_hr_abnormal":
                tag = 102;
                break;
            case "notify_sys_sos":
                tag = 101;
                break;
            case "notify_sys_doc_sign":
                tag = 101;
                break;
            case "notify_sys_doc_document_check":
                tag = 101;
                break;
            case "notify_sign_doc_text_only":
                tag = 101;
                break;
            case "notify_followup_plan":
                tag = 100;
                break;
        }

        return tag;
    }
}
