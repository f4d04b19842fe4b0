/*
 * Shows the signing notifications stored by MyNotificationManager as a paged list and lets the
 * user open, delete or batch-delete them. getNotification asks the store for a page that starts at
 * index, and makeBaseMessages parses each record's JSON content into a NotificationMessage,
 * marking unread records as read. The batch is put in front of msgList, so each refresh adds an
 * older page above what is already shown. While the activity is resumed, an observer appends newly
 * arriving signing notifications at the end. The field index is shared by paging, deletion and
 * live additions, and tracks how far into the stored records the list has loaded.
 */
package com.ralbedor.healthservicedoctor.activity.mynotification;

import android.app.NotificationManager;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.hacker.okhttputil.OkHttpUtils;
import com.hacker.okhttputil.request.RequestCall;
import com.hechuan.mandala.healthservicedoctor.R;
import com.ralbedor.healthservicedoctor.activity.BaseCompatActivity;
import com.ralbedor.healthservicedoctor.activity.ContactDetailDataActivity;
import com.ralbedor.healthservicedoctor.activity.FamilyDoctorSigningActivity;
import com.ralbedor.healthservicedoctor.activity.internet_of_things_data.HealthDataManageActivity;
import com.ralbedor.healthservicedoctor.activity.manager_plan.ManagerPlanDetailActivity;
import com.ralbedor.healthservicedoctor.activity.record_manage.ViewPersonalRecordActivity;
import com.ralbedor.healthservicedoctor.adapter.notification.NotificationAdapter;
import com.ralbedor.healthservicedoctor.bean.ManagePlanListBean;
import com.ralbedor.healthservicedoctor.comm.Contants;
import com.ralbedor.healthservicedoctor.http.JsonCallBack;
import com.ralbedor.healthservicedoctor.http.RequestEntity;
import com.ralbedor.healthservicedoctor.http.ResponseEntity;
import com.ralbedor.healthservicedoctor.notification.MyNotificationChangeListener;
import com.ralbedor.healthservicedoctor.notification.MyNotificationManager;
import com.ralbedor.healthservicedoctor.po.MyNotification;
import com.ralbedor.healthservicedoctor.recyclerviewbaseadapter.MultiItemTypeAdapter;
import com.ralbedor.healthservicedoctor.utils.DensityUtil;
import com.ralbedor.healthservicedoctor.utils.MyContactManager;
import com.ralbedor.healthservicedoctor.utils.ToastUtil;
import com.ralbedor.healthservicedoctor.vo.ContactData;
import com.ralbedor.healthservicedoctor.vo.NotificationMessage;
import com.ralbedor.healthservicedoctor.widget.recycleviewitemdivider.RecycleViewDivider;
import com.netease.nim.uikit.common.ui.dialog.CustomAlertDialog;
import com.netease.nimlib.sdk.Observer;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.Call;

/**
 * 签约通知页面
 *
 */
public class ContractTaskActivity extends BaseCompatActivity implements SwipeRefreshLayout.OnRefreshListener, MyNotificationChangeListener, MultiItemTypeAdapter.OnItemClickListener {

    /**
     * Toolbar views: ivBack is shown in normal mode, and tvCancel and tvSave replace it in edit
     * mode (see setToolbarLeftAndRight).
     */
    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_cancel)
    TextView tvCancel;
    @BindView(R.id.tv_save)
    TextView tvSave;

    /**
     * Pulling down calls onRefresh, which loads the next older page; setEmptyLayoutOrNot hides
     * this layout when msgList is empty.
     */
    @BindView(R.id.swipe_refresh_widget)
    SwipeRefreshLayout refreshLayout = null;
    /**
     * Text and container shown instead of the list when there are no notifications.
     */
    @BindView(R.id.empty_view)
    TextView emptyView;
    @BindView(R.id.empty_view_linear)
    LinearLayout emptyViewLinear;
    @BindView(R.id.recyclerview)
    RecyclerView mRecyclerView;

    private LinearLayoutManager linearLayoutManager;
    private NotificationAdapter notificationAdapter;

    // 数据集合
    private List<NotificationMessage<Map<String, Object>>> msgList = new CopyOnWriteArrayList<>();

    /**
     * One Gson instance parses the JSON content of every stored notification, both in paging and
     * in the live observer.
     */
    private Gson gson = new Gson();

    // 加载/刷新的开始位置
    private int index = 0;

    // 加载的条目数
    private final int LIMIT = 20;

    /**
     * Used only to cancel the status-bar notification with id 202.
     */
    private NotificationManager notificationManager = null;

    // 第一个可见条目的位置
    private int firstVisibleItem;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // ButterKnife.bind must run before any bound view is touched; setToolbarLeftAndRight on
        // the next lines already uses ivBack, tvCancel and tvSave.
        setContentView(R.layout.activity_notification);
        ButterKnife.bind(this);

        // Starts in normal mode; at this point notificationAdapter is still null, which is why
        // setToolbarLeftAndRight checks it before notifying.
        setToolbarLeftAndRight(false);
        toolbarTitle.setText(R.string.contracting_task);

        // 用于取消通知栏通知
        notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

        // 添加监听
        MyNotificationManager.getInstance().addChangeListener(this);

        // The adapter must exist before the first load, because getNotification calls
        // notificationAdapter.notifyDataSetChanged.
        initRecyclerView();

        // The first page starts at index 0, so getNotification scrolls to the newest end of the
        // list.
        getNotification(index, LIMIT);
    }

    /**
     * 初始化recycler
     */
    private void initRecyclerView() {

        // Each pull-to-refresh loads the next page through onRefresh.
        refreshLayout.setOnRefreshListener(this);

        linearLayoutManager = new LinearLayoutManager(this);

        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);

        mRecyclerView.setLayoutManager(linearLayoutManager);

        // Adds 5 dp of transparent spacing between items.
        mRecyclerView.addItemDecoration(new RecycleViewDivider(
                1, DensityUtil.dip2px(ContractTaskActivity.this, 5), getResources().getColor(R.color.transparent)));

        // The adapter is built on msgList; every later change to msgList in this class is followed
        // by notifyDataSetChanged.
        notificationAdapter = new NotificationAdapter(this, msgList);
        mRecyclerView.setAdapter(notificationAdapter);

        notificationAdapter.setOnItemClickListener(this);

        // The scroll listener only records the first visible position after each scroll.
        mRecyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {

            private int detaY = 0;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                if ((newState == RecyclerView.SCROLL_STATE_IDLE) && firstVisibleItem == 0) {
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int detaX, int detaY) {
                super.onScrolled(recyclerView, detaX, detaY);

                this.detaY = detaY;

                System.out.println("detaY=" + this.detaY);

                firstVisibleItem = linearLayoutManager.findFirstVisibleItemPosition();
            }
        });
    }

    /**
     * Its behaviour depends on the mode: in edit mode a tap toggles the item's check, and in
     * normal mode it opens the screen for that notification type.
     */
    @Override
    public void onItemClick(View v, RecyclerView.ViewHolder holder, int position) {

        // 获取点击的条目数据
        NotificationMessage<Map<String, Object>> msgBean = msgList.get(position);

        // 编辑模式
        if (isShowCheckBox) {

            msgBean.setChecked(!msgBean.isChecked());

            notificationAdapter.notifyDataSetChanged();

            // 是否有选中
            boolean hasChecked = false;
            // Stops at the first checked item; the delete button is enabled only while at least
            // one item is checked.
            for (NotificationMessage<Map<String, Object>> bean : msgList) {
                if (bean.isChecked()) {
                    hasChecked = true;
                    break;
                }
            }
            if (hasChecked) {
                tvSave.setEnabled(true);
            } else {
                tvSave.setEnabled(false);
            }

        } else {

            // 不是编辑模式
            processClick(msgBean);
        }
    }

    /**
     * Returning true consumes the long press, so no normal click follows it.
     */
    @Override
    public boolean onItemLongClick(View v, RecyclerView.ViewHolder holder, final int position) {

        // 获取点击的条目数据
        NotificationMessage<Map<String, Object>> msgBean = msgList.get(position);

        // Offers deleting this one message or switching into multi-select edit mode.
        showLongClickMenu(msgBean);

        return true;
    }

    /**
     * 每条通知的不同类型的点击处理
     */
    private void processClick(NotificationMessage<Map<String, Object>> msgBean) {

        // Dispatches on the message type string, and each branch reads its arguments from the
        // params map; if a key is missing, has the wrong type, is empty or matches no contact, the
        // branch does nothing. Unknown types are ignored.
        if ("notify_sys_doc_sign".equals(msgBean.getType())) {

            // 签约提醒，点击时跳转至签约页面

            Object sid = getParamsFromKey("sid", msgBean);

            // The value is turned into a string by concatenation, so it may arrive from the JSON
            // as either a String or a number.
            if (sid != null && !TextUtils.isEmpty((sid) + "")) {

                FamilyDoctorSigningActivity.start(this, sid + "", msgBean.getNotification().getId());
            }

        } else if ("notify_sys_bp_abnormal".equals(msgBean.getType())) {

            // 血压异常通知

            Object imObj = getParamsFromKey("IM", msgBean);

            if (imObj != null && imObj instanceof String) {

                String im = (String) imObj;

                if (!TextUtils.isEmpty(im)) {

                    // The patient is looked up among the local contacts by their IM account; a
                    // notification about someone who is not a contact opens nothing.
                    ContactData contactBean = MyContactManager.getInstance().getContactByIm(im);

                    if (contactBean != null) {

                        // Each abnormal-data type passes its own int (0, 1, 5, 6 or 2) as the
                        // third argument to HealthDataManageActivity.
                        HealthDataManageActivity.startActivity(this, contactBean, 0, false);
                    }
                }
            }
        } else if ("notify_sys_bs_abnormal".equals(msgBean.getType())) {

            // 血糖异常通知

            Object imObj = getParamsFromKey("IM", msgBean);

            if (imObj != null && imObj instanceof String) {

                String im = (String) imObj;

                if (!TextUtils.isEmpty(im)) {

                    ContactData contactBean = MyContactManager.getInstance().getContactByIm(im);

                    if (contactBean != null) {

                        HealthDataManageActivity.startActivity(this, contactBean, 1, false);
                    }
                }
            }
        } else if ("notify_sys_temp_abnormal".equals(msgBean.getType())) {

            // 体温异常通知

            Object imObj = getParamsFromKey("IM", msgBean);

            if (imObj != null && imObj instanceof String) {

                String im = (String) imObj;

                if (!TextUtils.isEmpty(im)) {

                    ContactData contactBean = MyContactManager.getInstance().getContactByIm(im);

                    if (contactBean != null) {

                        HealthDataManageActivity.startActivity(this, contactBean, 5, false);
                    }
                }
            }
        } else if ("notify_sys_heart_abnormal".equals(msgBean.getType())) {

            // 心电异常通知

            Object imObj = getParamsFromKey("IM", msgBean);

            if (imObj != null && imObj instanceof String) {

                String im = (String) imObj;

                if (!TextUtils.isEmpty(im)) {

                    ContactData contactBean = MyContactManager.getInstance().getContactByIm(im);

                    if (contactBean != null) {

                        HealthDataManageActivity.startActivity(this, contactBean, 6, false);
                    }
                }
            }
        } else if ("notify_sys_hr_abnormal".equals(msgBean.getType())) {

            // 心率异常通知

            Object imObj = getParamsFromKey("IM", msgBean);

            if (imObj != null && imObj instanceof String) {

                String im = (String) imObj;

                if (!TextUtils.isEmpty(im)) {

                    ContactData contactBean = MyContactManager.getInstance().getContactByIm(im);

                    if (contactBean != null) {

                        HealthDataManageActivity.startActivity(this, contactBean, 2, false);
                    }
                }
            }
        } else if ("notify_followup_manageplan".equals(msgBean.getType())) {

            // 反馈给个人

            Object uid = getParamsFromKey("Uid", msgBean);
            // Both the template id and a user id are needed; the template id must be a String,
            // while the user id may be a String or a number.
            Object tmpId = getParamsFromKey("ManagePlamId", msgBean);

            if (tmpId != null && tmpId instanceof String && uid != null) {

                String tmpIdStr = (String) tmpId;
                // Gson stores JSON numbers inside a Map<String, Object> as Double, so a Uid of 42
                // arrives as 42.0; longValue turns it into "42", where concatenation would give
                // "42.0".
                String uidStr = uid instanceof Number ? String.valueOf(((Number) uid).longValue()) : uid + "";

                // false tells getLoadManagerPlan that the second argument is a user id.
                getLoadManagerPlan(tmpIdStr, uidStr, false);
            }

        } else if ("notify_followup_tag".equals(msgBean.getType())) {

            // 反馈给指定标签

            Object tag = getParamsFromKey("Tag", msgBean);
            Object tmpId = getParamsFromKey("ManagePlamId", msgBean);

            if (tmpId != null && tmpId instanceof String && tag != null) {

                String tmpIdStr = (String) tmpId;
                String tagStr = (String) tag;

                // true tells getLoadManagerPlan that the second argument is a tag name.
                getLoadManagerPlan(tmpIdStr, tagStr, true);
            }

        } else if ("notify_followup_plan".equals(msgBean.getType())) {

            // A follow-up plan notification opens the contact's detail page, found by IM account.
            Object imObj = getParamsFromKey("IM", msgBean);

            if (imObj != null && imObj instanceof String) {

                String im = (String) imObj;

                if (!TextUtils.isEmpty(im)) {

                    ContactData contactBean = MyContactManager.getInstance().getContactByIm(im);

                    if (contactBean != null) {
                        ContactDetailDataActivity.start(this, contactBean);
                    }
                }
            }
        } else if ("notify_sys_doc_document_check".equals(msgBean.getType())) {

            Object grdaId = getParamsFromKey("GrdaId", msgBean);

            if (grdaId != null && !TextUtils.isEmpty((grdaId) + "")) {

                // Opens the personal record for GrdaId, with true as the third argument.
                ViewPersonalRecordActivity.startActivity(this, (grdaId) + "", true);
            }
        }
    }

    /**
     * 从msgBean的Params中取指定key获取值
     */
    private Object getParamsFromKey(String key, NotificationMessage<Map<String, Object>> msgBean) {

        // Returns null when the message, its params map or the key is missing, so every caller
        // must check for null.
        if (msgBean != null && msgBean.getParams() != null) {

            return msgBean.getParams().get(key);

        } else {

            return null;
        }
    }

    /**
     * 长按点击显示删除菜单显示
     */
    private void showLongClickMenu(final NotificationMessage<Map<String, Object>> msgBean) {

        // Two menu items: delete this message, or enter edit mode, which clears all checks.
        CustomAlertDialog customAlertDialog = new CustomAlertDialog(this);

        customAlertDialog.setTitleVisible(false);
        customAlertDialog.addItem(getString(R.string.delete_system_notification), new CustomAlertDialog.OnSeparateItemClickListener() {
            @Override
            public void onClick() {

                deleteMessage(msgBean);

                // Deleting may empty the list, so the empty view is re-evaluated at once.
                setEmptyLayoutOrNot();
            }
        });
        customAlertDialog.addItem(getString(R.string.more_operating), new CustomAlertDialog.OnSeparateItemClickListener() {
            @Override
            public void onClick() {

                setToolbarLeftAndRight(true);
            }
        });

        customAlertDialog.show();
    }

    /**
     * 删除msgBean的通知信息
     *
     * @param msgBean
     */
    private void deleteMessage(NotificationMessage<Map<String, Object>> msgBean) {

        // Assumes msgBean comes from msgList, so the list is not empty when its last element is
        // read on the next lines.
        boolean isLastMessage = false;

        // 如果要删除的是最后一条数据，并且也是最新的通知数据时，则需要发送一个更新事件
        if (msgList.get(msgList.size() - 1) == msgBean) {

            // 是最后一条数据
            MyNotification latestNotification = MyNotificationManager.getInstance().queryLastestSignatureNotification();

            // The comparison is by stored id against the newest stored signing notification; only
            // when the deleted message is both the list's last item and that newest record does an
            // update event go out.
            if (latestNotification != null && latestNotification.getId().equals(msgBean.getNotification().getId())) {

                // 也是最新的通知数据
                isLastMessage = true;
            }
        }

        // Messages built in this class always carry their stored record; deleting it from the
        // store and from msgList keeps the two in step.
        if (msgBean.getNotification() != null) {

            MyNotificationManager.getInstance().delete(msgBean.getNotification());

            msgList.remove(msgBean);

            notificationAdapter.notifyDataSetChanged();

            // One stored record fewer means the next page query must start one position earlier:
            // with index 20, deleting one leaves index 19.
            index--;
        }

        if (isLastMessage) {

            // 删除的是最新的通知数据时，则需要发送一个更新事件
            MyNotificationManager.getInstance().publishLastSignatrueNotificationEvent(null);
        }
    }

    /**
     * 获取通知栏消息
     *
     * @param index 分页的开始位置
     * @param limit 分页加载的个数
     */
    private void getNotification(int index, int limit) {

        // 需要更新消息的未读状态为已读的ID记录
        List<Long> idList = new ArrayList<>();

        // Reads up to limit stored signing notifications, starting at position index.
        List<MyNotification> notifications = MyNotificationManager.getInstance().querySignatureNotifications(index, limit);

        // makeBaseMessages fills idList with the ids of records that were unread.
        List<NotificationMessage<Map<String, Object>>> newMsgList = makeBaseMessages(notifications, idList);

        if (newMsgList != null) {

            // Inserting at position 0 puts an older page above the items already shown.
            msgList.addAll(0, newMsgList);

            notificationAdapter.notifyDataSetChanged();

            // this.index is not advanced until further down, so it is still 0 only on the first
            // load; only that load jumps to the last item, and later refreshes keep their
            // position.
            if (this.index == 0) {
                // 加载第一页

                mRecyclerView.scrollToPosition(notificationAdapter.getItemCount() - 1);
            }

        } else {
            // A null batch means the query returned nothing; the "no more notifications" toast
            // appears only if something is already listed, otherwise the empty view alone is
            // shown.
            if (msgList.size() != 0) {

                // 没有新的数据了
                ToastUtil.showToast("没有更多通知了", Toast.LENGTH_SHORT);
            }
        }

        setEmptyLayoutOrNot();

        // 增加加载后，需要对下一次加载的位置进行后移
        if (notifications != null) {
            // Advances by the number of records queried, including ones that failed to parse or
            // were invalid, not by the number added to msgList.
            this.index += notifications.size();
        }

        // 需要将未读的通知消息更新为已读
        if (!idList.isEmpty()) {

            // Saves the read flag for the whole batch in one call.
            MyNotificationManager.getInstance().updataSysReadProperty(idList);
        }

        // Stops the refresh spinner, which the first load also needs.
        refreshLayout.setRefreshing(false);
    }

    /**
     * 将列表中的通知数据转换成消息数据
     */
    private List<NotificationMessage<Map<String, Object>>> makeBaseMessages(List<MyNotification> notifications, List<Long> idList) {

        // Stays null when the query returned null or nothing; getNotification treats null as "no
        // more data".
        List<NotificationMessage<Map<String, Object>>> newMsgList = null;

        if (notifications != null && !notifications.isEmpty()) {

            newMsgList = new ArrayList<>();

            // Walks backwards, so the page is reversed: a query result [A, B, C] becomes [C, B, A]
            // in the list.
            for (int i = notifications.size() - 1;i >= 0;i--) {

                MyNotification mn = notifications.get(i);

                // 通知未读的需要更新为已读处理
                if (!mn.getRead()) {

                    // The read flag is set before parsing, so even a record whose content fails to
                    // parse is counted in idList.
                    mn.setRead(true);

                    // 记录未读ID
                    idList.add(mn.getId());
                }

                try {
                    // The TypeToken keeps the generic type, so params are parsed as a Map<String,
                    // Object>.
                    NotificationMessage<Map<String, Object>> messageBean = gson.fromJson(mn.getContent(), new TypeToken<NotificationMessage<Map<String, Object>>>() {}.getType());

                    // A message needs both type and text to be shown; records without them are
                    // deleted from the store.
                    if (messageBean.getType() != null && messageBean.getText() != null) {

                        messageBean.setNotification(mn);

                        newMsgList.add(messageBean);

                    } else {
                        // 清除无效的通知消息
                        MyNotificationManager.getInstance().delete(mn);
                    }
                } catch (Exception r) {
                }
            }
        }

        return newMsgList;
    }

    /**
     * 将MyNotification转换成消息数据
     */
    private NotificationMessage<Map<String, Object>> makeBaseMessage(MyNotification notification) {

        // Returns null for a null record or content that fails to parse; unlike makeBaseMessages,
        // it neither requires type and text nor changes the read flag.
        NotificationMessage<Map<String, Object>> messageBean = null;

        if (notification != null) {

            try {
                messageBean = gson.fromJson(notification.getContent(), new TypeToken<NotificationMessage<Map<String, Object>>>() {}.getType());

                messageBean.setNotification(notification);
            } catch (Exception r) {
            }
        }

        return messageBean;
    }

    /**
     * 监听最新通知事件，避免通知栏没有显示
     */
    private Observer<MyNotification> customNotificationObserver = new Observer<MyNotification>() {

        // Runs for each event published while the observer is registered, which is only between
        // onResume and onPause.
        @Override
        public void onEvent(MyNotification notification) {

            NotificationMessage<Map<String, Object>> messageBean = makeBaseMessage(notification);

            // Non-signing notifications are not listed, but the empty state is still refreshed and
            // the status-bar notification is still cancelled.
            if (messageBean != null && notification.isSignatureType()) {

                // 将新的签约通知添加到列表中
                msgList.add(messageBean);

                notificationAdapter.notifyDataSetChanged();

                // Counts the appended record, so the next page query's start position accounts for
                // this extra stored row.
                index++;

                // 将列表中的通知消息标记已读
                if (!notification.getRead()) {

                    // The notification is now on screen, so it is marked read in memory and in the
                    // store, and an unread event is published.
                    notification.setRead(true);

                    MyNotificationManager.getInstance().update(notification);

                    // 主要用于通知刷新通知消息状态
                    MyNotificationManager.getInstance().publishSignatrueUnreadEvent();
                }
            }

            setEmptyLayoutOrNot();

            // 清除通知栏通知，主要用于处理通知了但没有在通知栏显示的通知消息
            notificationManager.cancel(202);
        }
    };

    @Override
    protected void onResume() {
        super.onResume();

        // Cancels the same status-bar notification id that the observer cancels.
        notificationManager.cancel(202);

        // The list takes live updates only while the activity is in the foreground; onPause
        // unregisters the observer.
        registerCustomNotificationObserver(true);
    }

    @Override
    protected void onPause() {
        super.onPause();

        registerCustomNotificationObserver(false);
    }

    private void registerCustomNotificationObserver(boolean isListener) {

        MyNotificationManager.getInstance().registerMyNotificationObserver(customNotificationObserver, isListener);
    }

    @Override
    public void onRefresh() {

        // Shows the spinner explicitly; getNotification hides it when done.
        refreshLayout.setRefreshing(true);

        // Loads the next older page from the current offset.
        getNotification(index, LIMIT);
    }

    @OnClick({R.id.iv_back, R.id.tv_cancel, R.id.tv_save})
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;
            case R.id.tv_cancel:
                setToolbarLeftAndRight(false);
                break;
            case R.id.tv_save:
                // msgList is a CopyOnWriteArrayList, so this loop walks a snapshot and
                // deleteMessage may remove items during it without a
                // ConcurrentModificationException.
                for (NotificationMessage<Map<String, Object>> msg : msgList) {
                    if (msg.isChecked()) {
                        deleteMessage(msg);
                    }
                }
                // Leaving edit mode after the delete clears the checks and hides the toolbar
                // buttons.
                setToolbarLeftAndRight(false);
                setEmptyLayoutOrNot();
                break;
        }
    }

    @Override
    public void onBackPressed() {

        // In edit mode, back leaves edit mode instead of closing the screen.
        if (isShowCheckBox) {
            setToolbarLeftAndRight(false);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // 移除监听
        MyNotificationManager.getInstance().removeChangeListener(this);
    }

    // 是否是编辑模式
    private boolean isShowCheckBox = false;

    /**
     * Switches between normal and edit mode. Entering edit mode hides back, shows cancel and
     * delete, and disables delete until onItemClick finds a checked item. Both directions update
     * each message's checkbox flag and clear every check.
     */
    private void setToolbarLeftAndRight(boolean isShowCheckBox) {

        this.isShowCheckBox = isShowCheckBox;

        if (this.isShowCheckBox) {

            ivBack.setVisibility(View.GONE);
            tvCancel.setVisibility(View.VISIBLE);
            tvSave.setVisibility(View.VISIBLE);

            tvCancel.setText("取消");
            tvSave.setText("删除");
            tvSave.setEnabled(false);

        } else {

            ivBack.setVisibility(View.VISIBLE);
            tvCancel.setVisibility(View.GONE);
            tvSave.setVisibility(View.GONE);
        }

        for (NotificationMessage<Map<String, Object>> msg : msgList) {
            msg.setShowCheckBox(isShowCheckBox);
            msg.setChecked(false);
        }

        // The null check covers the call from onCreate, which runs before initRecyclerView creates
        // the adapter.
        if (notificationAdapter != null) {
            notificationAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 设置空页面，当通知页面没有通知时
     */
    private void setEmptyLayoutOrNot() {

        // Shows the empty view instead of the list when msgList has no items; callers run it after
        // every load, delete and live addition.
        if (msgList.size() == 0) {

            refreshLayout.setVisibility(View.GONE);
            emptyViewLinear.setVisibility(View.VISIBLE);

            emptyView.setText(R.string.empty_notification);

        } else {

            refreshLayout.setVisibility(View.VISIBLE);
            emptyViewLinear.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDelete(Long idList) {
    }

    /**
     * 通过id加载模板计划
     *
     * @param tmpId 模板ID
     * @param uid   用户Id 或 标签名, isTag用于区分
     * @param isTag true:uid参数的值为标签名
     */

    private void getLoadManagerPlan(String tmpId, final String uid, final boolean isTag) {

        // The progress dialog is dismissed in both onError and onResponse.
        ContractTaskActivity.this.showProgressDialog("请稍候", null, null);

        RequestEntity<String> reqEntity = new RequestEntity<>();

        // The template id is appended directly to the API url.
        String url = Contants.APIURL.GET_LOAD_MANAGER_PLAN.getUrl() + tmpId;

        // The RequestEntity is used only to supply the request headers.
        OkHttpUtils.get().url(url)
                .headers(reqEntity.getHeader())
                .build()
                .execute(new JsonCallBack<ResponseEntity<ManagePlanListBean>>() {

                    @Override
                    public void onError(Call call, Exception e, RequestCall requestCall) {
                        ToastUtil.showLongToast("服务器繁忙，请您稍后尝试。");

                        ContractTaskActivity.this.dismissProgressDialog();
                    }

                    @Override
                    public void onResponse(ResponseEntity<ManagePlanListBean> response, RequestCall requestCall) {

                        ContractTaskActivity.this.dismissProgressDialog();

                        if (response.isOK()) {

                            ManagePlanListBean vo = response.getRstData();

                            if (isTag) {

                                // For a tag, the tag name goes in the third argument and null in
                                // the fourth; for a person, the fixed text "个人" goes third and the
                                // user id fourth.
                                ManagerPlanDetailActivity.start(ContractTaskActivity.this, vo, uid, null);

                            } else {

                                ManagerPlanDetailActivity.start(ContractTaskActivity.this, vo, "个人", uid);
                            }
                        } else {
                            // A non-OK response shows the server's error message, and no screen is
                            // opened.
                            ToastUtil.showLongToast(response.getErrorMsg());
                        }
                    }
                });
    }
}
