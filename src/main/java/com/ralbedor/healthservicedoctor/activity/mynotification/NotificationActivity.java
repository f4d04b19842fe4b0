/*
 * Shows the locally stored notifications of one category as a list. The category is an integer tag
 * from the launching intent: 0, 100, 101 or 102. Rows come from the MyNotificationManager
 * singleton one page at a time. They are parsed from their JSON content into NotificationMessage
 * objects and marked read in the store; pull-to-refresh puts the next page at the top. While the
 * screen is in the foreground, an observer adds new rows of the same tag to the bottom. Rows can
 * be deleted one at a time from a long-press menu, or several at once in a checkbox selection
 * mode, and tapping a row opens a screen chosen by its message type.
 */
package com.ralbedor.healthservicedoctor.activity.mynotification;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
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
 * Acts as its own refresh, notification-change and item-click listener. msgList is the one list
 * shared by the adapter, the paging code and the live observer, and each add or remove on it is
 * followed by notifyDataSetChanged.
 */
public class NotificationActivity extends BaseCompatActivity implements SwipeRefreshLayout.OnRefreshListener, MyNotificationChangeListener, MultiItemTypeAdapter.OnItemClickListener {

    @BindView(R.id.swipe_refresh_widget) SwipeRefreshLayout refreshLayout = null;
    @BindView(R.id.recyclerview) RecyclerView mRecyclerView;
    @BindView(R.id.iv_empty) ImageView ivEmpty;
    @BindView(R.id.empty_view) TextView emptyView;
    @BindView(R.id.empty_view_linear) LinearLayout emptyViewLinear;
    private NotificationAdapter notificationAdapter;
    @BindView(R.id.iv_back) ImageView ivBack;
    @BindView(R.id.toolbar_title) TextView toolbarTitle;
    @BindView(R.id.tv_cancel) TextView tvCancel;
    @BindView(R.id.tv_save) TextView tvSave;

    /**
     * A CopyOnWriteArrayList iterates over a snapshot, so the delete loop in onClick can remove
     * entries through deleteMessage while it is still iterating, without a
     * ConcurrentModificationException.
     */
    private List<NotificationMessage<Map<String,Object>>> msgList = new CopyOnWriteArrayList<NotificationMessage<Map<String,Object>>>();
    private Gson gson = new Gson();
    /**
     * Count of store rows used up so far, passed as the query offset. It grows by each loaded
     * page's raw row count and by each live arrival, and shrinks by one for each deletion.
     */
    private int index  = 0;
    /**
     * Page size for each query, both on first load and on each pull-to-refresh.
     */
    private final int LIMIT = 20;
    private NotificationManager notificationManager = null;
    /**
     * Selection mode flag; it is changed only through setToolbarLeftAndRight, which also updates
     * the toolbar and every row's checkbox state.
     */
    private boolean isShowCheckBox = false;
    private LinearLayoutManager linearLayoutManager;
    private int firstVisibleItem;
    /**
     * Category of this screen, read from the intent in onCreate; it filters queries, live
     * arrivals, the title, the empty text and which last-notification event a delete publishes.
     */
    private int notificationTag = 0;

    /**
     * The tag is stored under the "data" extra, and onCreate reads it back with 0 as the default.
     */
    public static void startActivity(Activity activity, int notificationTag) {
        Intent intent = new Intent(activity, NotificationActivity.class);
        intent.putExtra("data", notificationTag);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification);
        ButterKnife.bind(this);
        // Runs before initRecyclerView, while notificationAdapter is still null; the null check
        // inside the method handles this, and the screen starts out of selection mode.
        setToolbarLeftAndRight(false);
        // This is set after ButterKnife.bind, so it replaces the click listener bound through
        // onClick for this icon and finishes directly. The icon is hidden in selection mode, so
        // onBackPressed's exit from that mode is not needed here.
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Tags other than the four handled below leave the toolbar title as the layout sets it.
        notificationTag = getIntent().getIntExtra("data", 0);
        if (notificationTag == 0) {
            toolbarTitle.setText(R.string.notification);
        } else if (notificationTag == 100) {//隨訪消息
            toolbarTitle.setText("随访消息");
        } else if (notificationTag == 102) {//健康监测
            toolbarTitle.setText("健康监测");
        } else if (notificationTag == 101) {//签约信息
            toolbarTitle.setText("签约信息");
        }
        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Added here and removed in onDestroy, so the listener lives as long as the activity.
        MyNotificationManager.getInstance().addChangeListener(this);
        // The adapter must exist before the first page loads, because getNotification notifies it;
        // index is still 0, so the query starts at offset 0.
        initRecyclerView();
        getNotification(index,LIMIT, notificationTag);
    }

    private void initRecyclerView() {
        refreshLayout.setOnRefreshListener(this);
        linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        // A 5 dp transparent divider gives only vertical spacing between rows.
        mRecyclerView.addItemDecoration(new RecycleViewDivider(LinearLayoutManager.VERTICAL, DensityUtil.dip2px(this, 5.0F), getResources().getColor(R.color.transparent)));
        // The adapter holds msgList itself rather than a copy, so positions in click callbacks
        // index straight into msgList.
        notificationAdapter = new NotificationAdapter(this, msgList);
        mRecyclerView.setAdapter(notificationAdapter);
        notificationAdapter.setOnItemClickListener(this);
        mRecyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            private int detaY = 0;
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE && firstVisibleItem == 0) {
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                detaY = dy;
                System.out.println("detaY="+detaY);
                // Records the first visible position after each scroll; onScrollStateChanged reads
                // it when scrolling stops.
                firstVisibleItem = linearLayoutManager.findFirstVisibleItemPosition();
            }
        });
    }

    @Override
    public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
        NotificationMessage<Map<String,Object>> notificationMessage = msgList.get(position);
        // In selection mode a tap toggles the row's checkbox instead of opening anything.
        if (isShowCheckBox) {

            notificationMessage.setChecked(!notificationMessage.isChecked());
            notificationAdapter.notifyDataSetChanged();
            // The flag becomes true at the first checked row and the loop stops there. Example:
            // with three rows and only the second checked, the delete button is enabled;
            // unchecking that row leaves none checked and disables it again.
            boolean isCheckAll = false;
            for (int i = 0; i < msgList.size(); i++) {
                NotificationMessage bean = msgList.get(i);
                if (bean.isChecked()) {
                    isCheckAll = true;
                    break;
                }
            }
            if (isCheckAll) {
                tvSave.setEnabled(true);
            } else {
                tvSave.setEnabled(false);
            }

        } else {
            processClick(notificationMessage);
        }
    }

    @Override
    public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
        NotificationMessage<Map<String,Object>> bean = msgList.get(position);
        // Long press always opens the menu, in either mode, for the row at that position.
        showLongClickMenu(bean);
        return true;
    }

    /**
     * Two-item menu: the first deletes this one row and then refreshes the empty-state layout; the
     * second enters selection mode with every checkbox cleared.
     */
    private void showLongClickMenu(final NotificationMessage<Map<String,Object>> msgBean) {
        CustomAlertDialog alertDialog = new CustomAlertDialog(this);
        alertDialog.setTitleVisible(false);
        alertDialog.addItem(getString(R.string.delete_system_notification), new CustomAlertDialog.OnSeparateItemClickListener() {
            @Override
            public void onClick() {
                deleteMessage(msgBean);
                setEmptyLayoutOrNot();
            }
        });
        alertDialog.addItem(getString(R.string.more_operating), new CustomAlertDialog.OnSeparateItemClickListener() {
            @Override
            public void onClick() {
                setToolbarLeftAndRight(true);
            }
        });
        alertDialog.show();
    }

    /**
     * Requires a non-empty msgList, because the last entry is read first. The store's latest row
     * for this tag is queried before the delete, because afterwards the store would return a
     * different row.
     */
    private void deleteMessage(NotificationMessage<Map<String,Object>> msgBean) {
        boolean isLastMsg = false;
        MyNotification lastMyNotification = null;
        if (msgList.get(msgList.size() - 1) == msgBean) {
            isLastMsg = true;
            if (notificationTag == 0) {
                lastMyNotification = MyNotificationManager.getInstance().queryLastestNotification();
            } else if (notificationTag == 102) {//健康监测
                lastMyNotification = MyNotificationManager.getInstance().queryLastestHealthCareNotice();
            } else if (notificationTag == 101) {//签约信息
                lastMyNotification = MyNotificationManager.getInstance().queryLastestsignInfoNotice();
            } else if (notificationTag == 100) {//隨訪消息
                lastMyNotification = MyNotificationManager.getInstance().queryLastestvisitInfofoNotice();
            }
        }
        // Both conditions must hold: the row is the last entry in the list, and it has the same id
        // as the store's latest row for this tag. Example: if the row is last but the latest
        // stored id differs, no event is published. With a tag outside the four handled,
        // lastMyNotification stays null, so the result is false.
        if (isLastMsg && null != lastMyNotification && (lastMyNotification.getId().equals(msgBean.getNotification().getId()))) {
            isLastMsg = true;
        } else {
            isLastMsg = false;
        }
        // A row with no backing notification stays in the list, and index is left unchanged.
        if (null != msgBean.getNotification()) {
            MyNotificationManager.getInstance().delete(msgBean.getNotification());
            msgList.remove(msgBean);
            notificationAdapter.notifyDataSetChanged();
            // One fewer row now exists in the store, so the paging offset moves back by one to
            // stay aligned.
            index --;
        }
        // After the row is gone, null is published to the event that matches this screen's tag.
        if (isLastMsg) {
            if (notificationTag == 0) {
                MyNotificationManager.getInstance().publishLastSysNotificationEvent(null);
            } else if (notificationTag == 102) {//健康监测
                MyNotificationManager.getInstance().publishLastHealthCareNotificationEvent(null);
            } else if (notificationTag == 101) {//签约信息
                MyNotificationManager.getInstance().publishLastSignInfoEventListNotificationEvent(null);
            } else if (notificationTag == 100) {//隨訪消息
                MyNotificationManager.getInstance().publishLastVisitInfoNotificationEvent(null);
            }
        }
    }

    /**
     * 加载系统通知
     * @param offset
     * @param limit
     * @param tag 0：系统通知， 100：随访消息 ,101：签约信息 ,102：健康监测
     */
    private void getNotification(int offset, int limit, int tag) {
        // Filled by makeBaseMessages with the ids of rows that were unread when loaded.
        List<Long> notifyIds = new ArrayList<>();
        List<MyNotification> myNotificationList = MyNotificationManager.getInstance().queryNotifications(offset,limit, tag);
        List<NotificationMessage<Map<String,Object>>> MessageList = makeBaseMessages(myNotificationList,notifyIds);
        if(MessageList!=null){
            // Each page is inserted at position 0, so pages loaded by pull-to-refresh grow the
            // list upward, while live arrivals go to the bottom.
            msgList.addAll(0,MessageList);
            notificationAdapter.notifyDataSetChanged();
            // Only the first load jumps to the last item; later pages do not scroll the list.
            if (index == 0) {
                mRecyclerView.scrollToPosition(notificationAdapter.getItemCount() - 1);
            }
        }else{
            // A null result means the query returned nothing. The toast appears only when rows are
            // already shown; an empty first load shows the empty layout instead. A page whose rows
            // all fail to parse gives an empty list rather than null, so no toast appears.
            if(msgList.size()!=0)
                ToastUtil.showToast("没有更多通知了",Toast.LENGTH_SHORT);
        }
        setEmptyLayoutOrNot();
        // Grows by the raw row count, including rows that makeBaseMessages skipped or deleted.
        // Example: a page of 20 rows with 2 unparsable ones shows 18 messages, but index still
        // grows by 20.
        if(myNotificationList!=null)
            index += myNotificationList.size();
        if (!notifyIds.isEmpty()) {
            // The read flags set in memory by makeBaseMessages are saved in one bulk update.
            MyNotificationManager.getInstance().updataSysReadProperty(notifyIds);//更改为已读状态
        }
        // Stops the refresh spinner on every path, including the first load, which was not started
        // by a pull.
        refreshLayout.setRefreshing(false);
    }


    /**
     * Returns null for a null or empty input, otherwise a list that may be empty. It walks the
     * rows from last to first, so the output is in reverse query order. Each unread row is marked
     * read and its id added to readIds before parsing. Because of that, a row that then fails to
     * parse, or is deleted, is still reported as read.
     */
    private List<NotificationMessage<Map<String,Object>>> makeBaseMessages(List<MyNotification> list,List<Long> readIds){

        List<NotificationMessage<Map<String, Object>>> messages = null;
        if (list != null && !list.isEmpty()){
            messages = new ArrayList<NotificationMessage<Map<String, Object>>>();
            for (int i = list.size() - 1; i >= 0 ; i--) {
                MyNotification notification = list.get(i);
                // An approved sign is shown as text only (the message's type follows the row's).
                if (notification.getContent().contains("审核通过")) {
                    notification.setType("notify_sign_doc_text_only");
                }
                if (!notification.getRead()){
                    notification.setRead(true);
                    readIds.add(notification.getId());
                }
                try {
                    // Any exception here drops the row from this page but keeps it in the store.
                    // This includes a failed getType call when the parse returns null.
                    NotificationMessage<Map<String, Object>> message = gson.fromJson(notification.getContent(),new TypeToken<NotificationMessage<Map<String, Object>>>() {}.getType());
                    if (message.getType() == null || message.getText() == null){
                        // A parsed row with no type or no text is deleted from the store for good,
                        // not just hidden.
                        MyNotificationManager.getInstance().delete(notification);
                    } else {
                        message.setNotification(notification);
                        // The row's type replaces the type parsed from the JSON, so the text-only
                        // override set above is the one processClick and the adapter see.
                        message.setType(notification.getType());
                        messages.add(message);
                    }
                } catch (Exception e){

                }
            }
        }
        return messages;
    }

    /**
     * Parses a single live notification, returning null for a null input or a parse failure.
     * Unlike makeBaseMessages, it keeps the type from the JSON, does not check for a missing type
     * or text, and leaves read state to the caller.
     */
    private NotificationMessage<Map<String, Object>>  makeBaseMessage(MyNotification notification) {
        NotificationMessage<Map<String,Object>> message = null;
        if (null != notification) {
            try {
                message = gson.fromJson(notification.getContent(),new TypeToken<NotificationMessage<Map<String, Object>>>() {}.getType());
                message.setNotification(notification);
            } catch (Exception e){

            }
        }
        return message;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Removes the system notification posted with id 201 each time the screen becomes visible;
        // the live observer does the same for each arrival.
        notificationManager.cancel(201);//取消通知消息
        // Registered in onResume and unregistered in onPause, so rows are added live only while
        // this screen is in the foreground.
        registerCustomNotificationObserver(true);
    }

    @Override
    protected void onPause() {
        super.onPause();
        registerCustomNotificationObserver(false);
    }

    private void registerCustomNotificationObserver(boolean register) {
        MyNotificationManager.getInstance().registerMyNotificationObserver(customNotificationObserver, register);
    }

    private Observer<MyNotification> customNotificationObserver = new Observer<MyNotification>() {

        @Override
        public void onEvent(MyNotification notification) {
            // Only notifications with this screen's tag are appended live.
            if (notification.getTag() == notificationTag) {//系统
                NotificationMessage message = makeBaseMessage(notification);
                if(null != message) {
                    // Added at the bottom, and index grows by one so that the next page query
                    // skips this row.
                    msgList.add(message);
                    notificationAdapter.notifyDataSetChanged();
                    index++;
                    // Unlike paged rows, a live row's read state is saved right away, one row at a
                    // time, and the unread event is published after the store update.
                    if (!notification.getRead()){
                        notification.setRead(true);
                        MyNotificationManager.getInstance().update(notification);
                        MyNotificationManager.getInstance().publishSysUnreadEvent();
                    }
                }
                // Runs even when parsing failed and nothing was added, so the empty layout and the
                // posted notification are always updated.
                setEmptyLayoutOrNot();
                notificationManager.cancel(201);
            }
        }
    };

    @Override
    public void onRefresh() {
        refreshLayout.setRefreshing(true);
        // Each pull loads the next LIMIT rows, starting from the current index.
        getNotification(index,LIMIT, notificationTag);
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
                // Loops over a snapshot of msgList, so the removals inside deleteMessage do not
                // disturb the loop. Each checked row is deleted on its own and may publish its own
                // last-notification event.
                for (NotificationMessage msgBean : msgList) {
                    if (msgBean.isChecked()) {
                        deleteMessage(msgBean);
                    }
                }
                // Leaves selection mode and clears any checks left on the remaining rows.
                setToolbarLeftAndRight(false);
                setEmptyLayoutOrNot();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // In selection mode, back only leaves that mode; the screen closes on the next press.
        if (isShowCheckBox) {
            setToolbarLeftAndRight(false);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MyNotificationManager.getInstance().removeChangeListener(this);
    }

    @Override
    public void onDelete(Long paramLong) {

    }

    /**
     * Switches between normal mode, with the back icon, and selection mode, with the cancel and
     * delete texts; delete starts disabled until a row is checked. On both switches, every message
     * gets the new checkbox flag and is unchecked, so no earlier selection is carried over.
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
        for (NotificationMessage msgBean : msgList) {
            msgBean.setShowCheckBox(isShowCheckBox);
            msgBean.setChecked(false);
        }
        if (null != notificationAdapter) {
            notificationAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Swaps the list for the empty view when msgList has no rows. A tag outside the four handled
     * keeps whatever text the empty view already has.
     */
    private void setEmptyLayoutOrNot() {
        if (msgList.size() == 0) {
            refreshLayout.setVisibility(View.GONE);
            emptyViewLinear.setVisibility(View.VISIBLE);
            if (notificationTag == 0) {
                emptyView.setText("您暂无活动通知");
            } else if (notificationTag == 101) {
                emptyView.setText("您暂无签约信息通知");
            } else if (notificationTag == 102) {
                emptyView.setText("您暂无健康监测通知");
            }else if (notificationTag == 100) {
                emptyView.setText("您暂无随访消息通知");
            }
        } else {
            refreshLayout.setVisibility(View.VISIBLE);
            emptyViewLinear.setVisibility(View.GONE);
        }
    }

    /**
     * Chooses the target screen from the message type. Unknown types do nothing, and each branch
     * does nothing when a needed parameter is missing, of the wrong type or empty.
     */
    private void processClick(NotificationMessage<Map<String,Object>> notificationMessage) {
        String type = notificationMessage.getType();
        if ("notify_sys_doc_sign".equals(type)) {//签约审核成功
            Object paramsFromKey = getParamsFromKey("sid", notificationMessage);
            if (paramsFromKey != null) {
                // Appending "" turns a value of any JSON type into text; the notification id is
                // passed along with it.
                String sid = paramsFromKey + "";
                if (!TextUtils.isEmpty(sid)) {
                    FamilyDoctorSigningActivity.start(this, sid, notificationMessage.getNotification().getId());
                }
            }
        } else if ("notify_sys_bp_abnormal".equals(type)) {//血压异常
            // The IM parameter must be a non-empty String that matches a contact known to
            // MyContactManager. The int passed to HealthDataManageActivity is 0 here; the other
            // health branches pass 1, 5, 6 and 2.
            Object paramsFromKey = getParamsFromKey("IM", notificationMessage);
            if (paramsFromKey != null) {
                if (paramsFromKey instanceof String) {
                    String im = (String) paramsFromKey;
                    if (!TextUtils.isEmpty(im)) {
                        ContactData contact = MyContactManager.getInstance().getContactByIm(im);
                        if (null != contact) {
                            HealthDataManageActivity.startActivity(NotificationActivity.this, contact, 0, false);
                        }
                    }
                }
            }
        } else if ("notify_sys_bs_abnormal".equals(type)) {//血糖异常
            Object paramsFromKey = getParamsFromKey("IM", notificationMessage);
            if (paramsFromKey != null) {
                if (paramsFromKey instanceof String) {
                    String im = (String) paramsFromKey;
                    if (!TextUtils.isEmpty(im)) {
                        ContactData contact = MyContactManager.getInstance().getContactByIm(im);
                        if (null != contact) {
                            HealthDataManageActivity.startActivity(NotificationActivity.this, contact, 1, false);
                        }
                    }
                }
            }
        } else if ("notify_sys_temp_abnormal".equals(type)) {//体温异常
            Object paramsFromKey = getParamsFromKey("IM", notificationMessage);
            if (paramsFromKey != null) {
                if (paramsFromKey instanceof String) {
                    String im = (String) paramsFromKey;
                    if (!TextUtils.isEmpty(im)) {
                        ContactData contact = MyContactManager.getInstance().getContactByIm(im);
                        if (null != contact) {
                            HealthDataManageActivity.startActivity(NotificationActivity.this, contact, 5, false);
                        }
                    }
                }
            }
        } else if ("notify_sys_heart_abnormal".equals(type)) {
            Object paramsFromKey = getParamsFromKey("IM", notificationMessage);
            if (paramsFromKey != null) {
                if (paramsFromKey instanceof String) {
                    String im = (String) paramsFromKey;
                    if (!TextUtils.isEmpty(im)) {
                        ContactData contact = MyContactManager.getInstance().getContactByIm(im);
                        if (null != contact) {
                            HealthDataManageActivity.startActivity(NotificationActivity.this, contact, 6, false);
                        }
                    }
                }
            }
        } else if ("notify_sys_hr_abnormal".equals(type)) {//心率异常
            Object paramsFromKey = getParamsFromKey("IM", notificationMessage);
            if (paramsFromKey != null) {
                if (paramsFromKey instanceof String) {
                    String im = (String) paramsFromKey;
                    if (!TextUtils.isEmpty(im)) {
                        ContactData contact = MyContactManager.getInstance().getContactByIm(im);
                        if (null != contact) {
                            HealthDataManageActivity.startActivity(NotificationActivity.this, contact, 2, false);
                        }
                    }
                }
            }
        } else if ("notify_followup_manageplan".equals(type)) {//管理计划信息
            Object uid = getParamsFromKey("Uid", notificationMessage);
            Object planId = getParamsFromKey("ManagePlamId", notificationMessage);
            // The plan id must be a String. The second value is passed on as text, a number
            // without its decimals.
            if (planId != null && planId instanceof String && uid != null) {
                getLoadManagerPlan((String)planId, uid instanceof Number ? String.valueOf(((Number) uid).longValue()) : uid + "", false);
            }
        } else if ("notify_followup_tag".equals(type)) {//管理计划的标签
            Object tag = getParamsFromKey("Tag", notificationMessage);
            Object planId = getParamsFromKey("ManagePlamId", notificationMessage);
            // The Tag value goes to getLoadManagerPlan as the label, with isTag set to true.
            if (planId != null && planId instanceof String && tag != null) {
                getLoadManagerPlan((String)planId, (String)tag, true);
            }
        } else if ("notify_followup_plan".equals(type)) {//个人管理计划的计划
            Object paramsFromKey = getParamsFromKey("IM", notificationMessage);
            if (paramsFromKey != null) {
                if (paramsFromKey instanceof String) {
                    String im = (String) paramsFromKey;
                    if (!TextUtils.isEmpty(im)) {
                        ContactData contact = MyContactManager.getInstance().getContactByIm(im);
                        if (contact != null) {
                            ContactDetailDataActivity.start(this, contact);
                        }
                    }
                }
            }
        } else if ("notify_sys_doc_document_check".equals(type)) {//系统通知 建档审核
            Object paramsFromKey = getParamsFromKey("GrdaId", notificationMessage);
            if (paramsFromKey != null) {
                // Appending "" turns the GrdaId value of any JSON type into text before the
                // emptiness check.
                String uid = paramsFromKey + "";
                if (!TextUtils.isEmpty(uid)) {
                    ViewPersonalRecordActivity.startActivity(this, uid, true);
                }
            }
        }
    }

    /**
     * Returns null when the message, its params map or the key is absent, so callers only need one
     * null check.
     */
    private Object getParamsFromKey(String key, NotificationMessage<Map<String,Object>> notificationMessage) {
        Object retObject = null;
        if (null != notificationMessage) {
            Map<String, Object> paramsMap = notificationMessage.getParams();
            if (null != paramsMap) {
                retObject = paramsMap.get(key);
            }
        }
        return retObject;
    }

    /**
     * 查询管理计划
     * @param planId
     * @param tag 标签或用户id
     * @param isTag
     */
    private void getLoadManagerPlan(String planId, final String tag, final boolean isTag) {
        showProgressDialog("请稍候", null, null);
        RequestEntity requestEntity = new RequestEntity();
        String url = Contants.APIURL.GET_LOAD_MANAGER_PLAN.getUrl() + planId;
        OkHttpUtils.get().url(url).headers(requestEntity.getHeader()).build().execute(new JsonCallBack<ResponseEntity<ManagePlanListBean>>() {
            @Override
            public void onError(Call call, Exception e, RequestCall requestCall) {
                ToastUtil.showLongToast("服务器繁忙，请您稍后尝试。");
                dismissProgressDialog();
            }

            @Override
            public void onResponse(ResponseEntity<ManagePlanListBean> response, RequestCall requestCall) {
                dismissProgressDialog();
                if (response.isOK()) {
                    ManagePlanListBean bean = response.getRstData();
                    if (isTag) {
                        // Tag mode passes the tag as the label and null as the last argument.
                        // Otherwise the label is fixed and the user id goes last.
                        ManagerPlanDetailActivity.start(NotificationActivity.this, bean, tag,null);
                    } else {
                        ManagerPlanDetailActivity.start(NotificationActivity.this, bean, "个人",tag);
                    }
                } else {
                    // A response that is not OK shows the error message from the server; no screen
                    // is opened.
                    ToastUtil.showLongToast(response.getErrorMsg());
                }
            }
        });
    }

}
