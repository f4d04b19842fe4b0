/*
 * Shows the saved recipient groups for group messages (CardBean rows read from LocalCacheManager)
 * and lets the user resend to a row's recipients, open a new group session, or switch to an edit
 * mode to select and delete rows. listData is the one list shared by the adapter, the selection
 * logic, deletion and the contact refresh, and each change to it is followed by
 * notifyDataSetChanged. The isCheckVisible flag moves the whole screen between browse and edit
 * mode: rows read it when they are bound, and both the back key and the cancel button leave edit
 * mode first. Contact updates arrive through ContactsCallback, which is registered in onCreate and
 * removed in onDestroy.
 */
package com.ralbedor.healthservicedoctor.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.hechuan.mandala.healthservicedoctor.R;
import com.ralbedor.healthservicedoctor.fragment.MessageForGroupFragment;
import com.ralbedor.healthservicedoctor.recyclerviewbaseadapter.CommonAdapter;
import com.ralbedor.healthservicedoctor.recyclerviewbaseadapter.MultiItemTypeAdapter;
import com.ralbedor.healthservicedoctor.recyclerviewbaseadapter.ViewHolder;
import com.ralbedor.healthservicedoctor.utils.LocalCacheManager;
import com.ralbedor.healthservicedoctor.utils.MyContactManager;
import com.ralbedor.healthservicedoctor.vo.ContactData;
import com.netease.nim.demo.session.SessionHelper;

import java.util.ArrayList;
import java.util.List;

public class MessageGroupSendActivity extends BaseCompatActivity implements MyContactManager.ContactsCallback {
    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R.id.tv_save)
    TextView tvSave;
    @BindView(R.id.llty_footer_edit)
    LinearLayout llty_footer_edit;
    @BindView(R.id.tv_delete)
    TextView tv_delete;
    @BindView(R.id.tv_chooseAll)
    TextView tv_chooseAll;
    @BindView(R.id.recyclerview)
    RecyclerView mRecyclerView;
    @BindView(R.id.empty_view)
    TextView emptyView;
    @BindView(R.id.empty_view_linear)
    LinearLayout emptyViewLinear;
    /**
     * Raw CommonAdapter over listData; built once in initAdapter and used by every refresh path,
     * so it must exist before any data is loaded.
     */
    private CommonAdapter adapter;
    /**
     * The adapter holds this exact instance, so callers change it in place with clear and addAll;
     * assigning a new list would leave the adapter showing the old one.
     */
    private ArrayList<CardBean> listData = new ArrayList<>();
    /**
     * Edit-mode flag: when true, rows show their checkboxes and the per-row send button is
     * disabled; it is only changed through setCheckBoxVisible.
     */
    boolean isCheckVisible = false;

    public static void startActivity(Context context) {
        Intent intent = new Intent(context, MessageGroupSendActivity.class);
        // With SINGLE_TOP, an instance already on top of the task is reused instead of a second
        // copy being created.
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_group_send);
        ButterKnife.bind(this);
        setToolBar(R.id.toolbar, true);
        toolbarTitle.setText(R.string.message_group_send);
        // 新建群发消息
        tvSave.setVisibility(View.VISIBLE);
        tvSave.setText("新建");
        // The adapter must be built before initLocalData runs, because initLocalData calls
        // adapter.notifyDataSetChanged.
        initAdapter();
        initLocalData();
        // Registers for contact updates; the matching removal is in onDestroy, so the manager does
        // not keep calling a destroyed activity.
        MyContactManager.getInstance().addContactsCallbackOnly(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads the cache each time the screen returns, for example after a group session
        // changes a row. A null result leaves the current list and the visibility of its views
        // unchanged.
        List<CardBean> beans = LocalCacheManager.getInstance().initLocalCache();
        if (beans != null) {
            listData.clear();
            listData.addAll(beans);
            if (listData != null && listData.size() != 0) {
                mRecyclerView.setVisibility(View.VISIBLE);
                emptyViewLinear.setVisibility(View.INVISIBLE);
                adapter.notifyDataSetChanged();
            } else {
                mRecyclerView.setVisibility(View.INVISIBLE);
                emptyViewLinear.setVisibility(View.VISIBLE);
                emptyView.setText("您暂无消息");
            }
        }
    }

    /**
     * Fills listData from the cache and picks between the list and the "您暂无消息" empty view, showing
     * the list only when there is at least one row.
     */
    private void initLocalData() {
        List<CardBean> beans = LocalCacheManager.getInstance().initLocalCache();
        listData.clear();
        listData.addAll(beans);
        if (listData != null && listData.size() != 0) {
            mRecyclerView.setVisibility(View.VISIBLE);
            emptyViewLinear.setVisibility(View.INVISIBLE);
            adapter.notifyDataSetChanged();
        } else {
            mRecyclerView.setVisibility(View.INVISIBLE);
            emptyViewLinear.setVisibility(View.VISIBLE);
            emptyView.setText("您暂无消息");
        }
    }

    private void initAdapter() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Binds one CardBean per row. Every visual that depends on edit mode is set here, which is
        // why a mode change only needs notifyDataSetChanged.
        adapter = new CommonAdapter<CardBean>(this, R.layout.listitem_message_group_send, listData) {
            @Override
            protected void convert(ViewHolder holder, final CardBean bean, final int position) {
                // The count shown is the size of contactNames, so it matches the names kept by the
                // last contact refresh.
                holder.setText(R.id.tv_receiver_num, "消息接收人(" + bean.getContactNames().size() + "人)");
                holder.setText(R.id.tv_receiver_name, bean.getPeopleName());
                holder.setVisible(R.id.ch_state, isCheckVisible);
                holder.setChecked(R.id.ch_state, bean.isChecked());
                // In edit mode the send button turns red and is disabled, so a tap while selecting
                // cannot open a session.
                holder.setBackgroundRes(R.id.btn_sent_more, isCheckVisible ? R.drawable.rect_solid_and_stroke_red_corner_5dp : R.drawable.rect_solid_and_stroke_green_corner_5dp);
                holder.setEnable(R.id.btn_sent_more, !isCheckVisible);
                holder.setOnClickListener(R.id.btn_sent_more, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Sets the static flag on MessageForGroupFragment before the session is
                        // opened.
                        MessageForGroupFragment.repalceMessageToLocal = true;
                        ArrayList<ContactData> contactList = new ArrayList<>();
                        // IM ids that no longer resolve to a known contact are skipped, so the
                        // session can open with fewer recipients than the row lists.
                        for (String im_guid : bean.getContactIM_IDs()) {
                            ContactData data = MyContactManager.getInstance().getContactByIm(im_guid);
                            if (data != null) {
                                contactList.add(data);
                            }
                        }
                        // Records which row is being resent; the final position parameter is the
                        // row index at bind time.
                        LocalCacheManager.getInstance().setUpdatePosition(position);
                        SessionHelper.startGroupSession(MessageGroupSendActivity.this, contactList, null);
                    }
                });
            }
        };
        adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {

            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                if (null == listData) {
                    return;
                }
                // Outside edit mode a row tap does nothing. Inside it, passing false with a real
                // position goes to the single-row toggle branch of setCheckBoxChecked.
                if (isCheckVisible) {
                    setCheckBoxChecked(false, position);
                }
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                ((MessageGroupSendActivity) MessageGroupSendActivity.this).setCheckBoxVisible(true);
                ((MessageGroupSendActivity) MessageGroupSendActivity.this).setCheckBoxChecked(false, position);
                // Returning true consumes the long press so it is not also handled as a normal
                // click.
                return true;
            }
        });
        mRecyclerView.setAdapter(adapter);
    }

    @OnClick({R.id.tv_cancel, R.id.tv_save, R.id.tv_delete, R.id.tv_chooseAll})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_cancel://取消
                setCheckBoxVisible(false);
                break;
            case R.id.tv_chooseAll://全选
                // The button's own text holds the select state: "全选" checks every row (the -2
                // position is ignored because isFull takes the first branch), any other text
                // clears every row through the -1 case.
                if (tv_chooseAll.getText().equals("全选")) {
                    setCheckBoxChecked(true, -2);
                } else {
                    setCheckBoxChecked(false, -1);
                }
                break;
            case R.id.tv_delete://删除
                precessDeleteLocalData();
                break;
            case R.id.tv_save://新建
                SessionHelper.startGroupSession(this, null, null);
                break;
        }
    }

    /**
     * Keeps only the unchecked rows: deleteList collects the rows that stay, then replaces the
     * contents of listData and writes the result to the cache.
     */
    private void precessDeleteLocalData() {
        ArrayList<CardBean> deleteList = new ArrayList<>();
        for (CardBean bean : listData) {
            if (!bean.isChecked()) {
                deleteList.add(bean);
            }
        }
        listData.clear();
        listData.addAll(deleteList);
        adapter.notifyDataSetChanged();
        LocalCacheManager.getInstance().saveMessageGroup2LocalCache(listData);
        // Only the empty case changes visibility; a non-empty list was already visible while rows
        // were being selected.
        if (listData.isEmpty()) {
            mRecyclerView.setVisibility(View.INVISIBLE);
            emptyViewLinear.setVisibility(View.VISIBLE);
            emptyView.setText("您暂无消息");
        }
    }

    /**
     * 设置菜单checkBox是否可见
     */
    private void setCheckBoxVisible(boolean isVisible) {
        // Entering edit mode hides the "新建" button and shows the footer with cancel, select-all
        // and delete; leaving it sets the footer to GONE so it takes no layout space.
        tvSave.setVisibility(isVisible ? View.INVISIBLE : View.VISIBLE);
        llty_footer_edit.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        isCheckVisible = isVisible;
        adapter.notifyDataSetChanged();
    }

    /**
     * 设置checkBox选中
     *
     * @param isFull   true:全部选中, false:取消，或者部分选中
     * @param position 点击的条目位置，-1 表示全部取消
     */
    private void setCheckBoxChecked(boolean isFull, int position) {
        // Bulk path: either every row takes isFull (all checked or all cleared), or position -1
        // clears all. Any other call toggles one row and recounts.
        if (isFull || position == -1) {
            for (CardBean b : listData) {
                b.setChecked(isFull);
            }
            tv_chooseAll.setText(isFull ? "不选" : "全选");
        } else {
            // Example with 3 rows: toggling the second row so that 2 are checked gives
            // checkedCounts 2, so delete is enabled and the button stays "全选"; once all 3 are
            // checked it reads "不选".
            CardBean b = listData.get(position);
            b.setChecked(!b.isChecked());
            int checkedCounts = 0;
            for (CardBean b2 : listData) {
                if (b2.isChecked()) {
                    checkedCounts++;
                }
            }
            // isFull is reused here to mean "at least one row checked", which decides whether
            // delete is enabled below.
            isFull = checkedCounts != 0; // 是否部分选中，不是全不选
            tv_chooseAll.setText(checkedCounts == listData.size() ? "不选" : "全选");
        }
        tv_delete.setEnabled(isFull);
        // Black text for an enabled delete, grey for a disabled one, to match the state set just
        // above.
        tv_delete.setTextColor(Color.parseColor(isFull ? "#000000" : "#BBBBBB"));
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onBackPressed() {
        // Back first leaves edit mode; only a back press in browse mode saves the list and closes
        // the screen.
        if (isCheckVisible) {
            setCheckBoxVisible(false);
        } else {
            LocalCacheManager.getInstance().saveMessageGroup2LocalCache(listData);
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MyContactManager.getInstance().removeContactsCallback(this);
    }

    @Override
    public void contactsDataBack(int percent, List<ContactData> contactDataList) {
        // Only a callback with percent equal to 0 triggers the refresh; other values are ignored.
        if (percent == 0) {
            // 刷新名字
            for (CardBean bean : listData) {
                // Fresh lists are built for each row so that names and ids are added in pairs and
                // stay aligned index by index.
                List<String> nameList = new ArrayList<>();
                List<String> imIDList = new ArrayList<>();
                //保存修改联系人
                for (String im_guid : bean.getContactIM_IDs()) {
                    ContactData data = MyContactManager.getInstance().getContactByIm(im_guid);
                    if (data != null) {
                        nameList.add(data.getName());
                        imIDList.add(data.getIm_guid());
                    }
                }
                // Ids whose contact no longer resolves are dropped from both lists, and the
                // shortened row is then saved to the cache below.
                bean.setContactNames(nameList);
                bean.setContactIM_IDs(imIDList);
            }
            adapter.notifyDataSetChanged();
            LocalCacheManager.getInstance().saveMessageGroup2LocalCache(listData);
        }
    }

    /**
     * One saved recipient group. contactNames and contactIM_IDs are parallel lists, and the name
     * at index i belongs to the id at index i; isChecked is only UI selection state.
     */
    public static class CardBean {

        private boolean isChecked = false;//是否选中
        private List<String> contactNames = new ArrayList<>();
        private List<String> contactIM_IDs = new ArrayList<>();

        public boolean isChecked() {
            return isChecked;
        }

        public void setChecked(boolean checked) {
            isChecked = checked;
        }

        public List<String> getContactNames() {
            return contactNames;
        }

        public List<String> getContactIM_IDs() {
            return contactIM_IDs;
        }

        public void setContactNames(List<String> contactNames) {
            this.contactNames = contactNames;
        }

        public void setContactIM_IDs(List<String> contactIM_IDs) {
            this.contactIM_IDs = contactIM_IDs;
        }

        /**
         * Returns "" when there are no names. Otherwise it joins, each followed by two spaces,
         * only the names whose id at the same index still resolves to a contact, so contactIM_IDs
         * must be at least as long as contactNames.
         */
        public String getPeopleName() {
            StringBuilder sb = new StringBuilder();
            if (contactNames == null || contactNames.size() == 0) {
                return "";
            }
            for (int i = 0; i < contactNames.size(); i++) {
                if (MyContactManager.getInstance().getContactByIm(contactIM_IDs.get(i)) != null) {
                    sb.append(contactNames.get(i));
                    sb.append("  ");
                }
            }
            return sb.toString();
        }
    }

}
