/*
 * Shows a team's announcements from the NIM team data and lets the user post or delete them.
 * onCreate reads the team id and an optional target announcement id, builds the list, then loads
 * the team and the current account's membership, each from TeamDataCache first and the server on a
 * miss. Both loads end in setAnnounceItem, which parses the shared announce string into items,
 * applies the five-item cap for normal members and scrolls to the target. Deleting writes a new
 * announcement string and reloads; creating goes through MyAdvancedTeamCreateAnnounceActivity and
 * reloads on RESULT_OK. Back returns the latest announce string.
 */
package com.ralbedor.healthservicedoctor.activity.group;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.hechuan.mandala.healthservicedoctor.R;
import com.ralbedor.healthservicedoctor.activity.BaseCompatActivity;
import com.ralbedor.healthservicedoctor.utils.ToastUtil;
import com.ralbedor.healthservicedoctor.widget.popwindow.ItemChooseWindow;
import com.netease.nim.uikit.NimUIKit;
import com.netease.nim.uikit.cache.SimpleCallback;
import com.netease.nim.uikit.cache.TeamDataCache;
import com.netease.nim.uikit.common.adapter.TAdapter;
import com.netease.nim.uikit.common.adapter.TAdapterDelegate;
import com.netease.nim.uikit.common.adapter.TViewHolder;
import com.netease.nim.uikit.common.ui.dialog.DialogMaker;
import com.netease.nim.uikit.common.ui.listview.ListViewUtil;
import com.netease.nim.uikit.team.helper.AnnouncementHelper;
import com.netease.nim.uikit.team.model.Announcement;
import com.netease.nim.uikit.team.viewholder.TeamAnnounceHolder;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.team.TeamService;
import com.netease.nimlib.sdk.team.constant.TeamFieldEnum;
import com.netease.nimlib.sdk.team.constant.TeamMemberType;
import com.netease.nimlib.sdk.team.model.Team;
import com.netease.nimlib.sdk.team.model.TeamMember;

import java.util.ArrayList;
import java.util.List;

/**
 * 群公告界面
 */
public class MyAdvancedTeamAnnounceActivity extends BaseCompatActivity implements TAdapterDelegate,
        View.OnClickListener {
    /**
     * Intent keys written by start and read back in parseIntentData.
     */
    private static final String EXTRA_TID = "EXTRA_TID";
    private static final String EXTRA_AID = "EXTRA_AID";
    private String teamId;
    /**
     * Set to true only for TeamMemberType.Normal; setAnnounceItem uses it to pick the limit.
     */
    private boolean isMember = false;

    /**
     * Raw announcement text of the team as last loaded; it is parsed for the list, passed to the
     * delete helper, and returned on back.
     */
    private String announce; // 公告内容
    private TextView tv_set; // 新建按钮
    /**
     * Cleared after a new announcement is created so the reload does not scroll to the old target.
     */
    private String announceId; // 跳转到的目标公告id

    /**
     * Backing list shared with mAdapter; it is changed in place and followed by
     * notifyDataSetChanged, never reassigned after initAdapter.
     */
    private List<Announcement> items;
    /**
     * Main-thread handler for the delayed scroll in jumpToIndex.
     */
    private Handler uiHandler;
    private ListView announceListView;
    private TAdapter mAdapter; // 历史公告列表Adapter
    /**
     * Request code for the create screen, checked in onActivityResult.
     */
    private static final int RES_ANNOUNCE_CREATE_CODE = 16; // 发布新公告请求码
    /** 传递给团队公告的值，真正有效的数据 */
    public static final String RESULT_ANNOUNCE_DATA = "RESULT_ANNOUNCE_DATA";

    /**
     * Bound by ButterKnife in onCreate; emptyViewLinear is the container toggled against the list.
     */
    @BindView(R.id.empty_view)
    TextView emptyView;
    @BindView(R.id.empty_view_linear)
    LinearLayout emptyViewLinear;// 公告为空的提示布局

    @Override
    public Class<? extends TViewHolder> viewHolderAtPosition(int position) {
        return TeamAnnounceHolder.class;
    }

    @Override
    public int getViewTypeCount() {
        return 1;
    }

    @Override
    public boolean enabled(int position) {
        return true;
    }

    public static void start(Activity context, String teamId) {
        // Without an announcement id the screen opens without scrolling to a target.
        start(context, teamId, null);
    }

    public static void start(Activity context, String teamId, String announceId) {
        Intent intent = new Intent();
        intent.setClass(context, MyAdvancedTeamAnnounceActivity.class);
        intent.putExtra(EXTRA_TID, teamId);
        // The extra is left out when null; parseIntentData then reads null and jumpToIndex returns
        // early.
        if (announceId != null) {
            intent.putExtra(EXTRA_AID, announceId);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_advanced_team_announce);
        ButterKnife.bind(this);
        setToolBar(R.id.toolbar,true);

        TextView tv_title = (TextView)findViewById(R.id.toolbar_title);
        tv_title.setText(R.string.team_annourcement);
        emptyView.setText(R.string.empty_Announce);

        // Bound to the main looper, so the delayed scroll runs on the UI thread.
        uiHandler = new Handler(getMainLooper());
        // Intent data must be read and the adapter built before the requests, since either request
        // can call setAnnounceItem at once when the cache already holds the data.
        parseIntentData();
        findViews();   // find views
        initAdapter(); // init adapter

        // request data
        requestTeamData(); // request team info
        // The two requests may finish in either order; setAnnounceItem runs after each, so the
        // list ends with the member limit applied whichever finishes last.
        requestMemberData(); // request team member
    }

    private void parseIntentData() {
        teamId = getIntent().getStringExtra(EXTRA_TID);
        announceId = getIntent().getStringExtra(EXTRA_AID);
    }

    private void findViews() {
        // The toolbar's tv_save view is made visible and relabelled as the create button; onClick
        // matches it by id.
        tv_set = (TextView) findViewById(R.id.tv_save);
        tv_set.setVisibility(View.VISIBLE);
        tv_set.setText("新建");
        tv_set.setOnClickListener(this);

        announceListView = (ListView) findViewById(R.id.team_announce_listview);
    }

    private void initAdapter() {
        items = new ArrayList<>();
        mAdapter = new TAdapter<>(this, items, this);
        announceListView.setAdapter(mAdapter);
        // A long press offers deletion of that row's announcement id; returning true consumes the
        // event.
        announceListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                ShowItemChooseDialog(items.get(position).getId());
                return true;
            }
        });
    }

    private void ShowItemChooseDialog(final String id) {
        ItemChooseWindow popWindow = new ItemChooseWindow(this);
        // Only the second item is shown, labelled for deleting; the first stays hidden with empty
        // text.
        popWindow.setItemVisible(false,true);
        popWindow.setItemText("","删除该条公告");
        popWindow.setSecondClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popWindow.dismiss();
                popWindow.backgroundAlpha(1f);
                // A row without an id cannot be named in the delete request, so it stops with a
                // toast.
                if (id == null) {
                    ToastUtil.showLongToast("从服务器删除公告失败");
                    return;
                }
                deleteAnnounce(id);
            }
        });
        popWindow.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
    }

    private void deleteAnnounce(final String deleteId) {
        // The delete goes out as a full replacement: AnnouncementHelper builds the new text from
        // the current announce and deleteId, and updateTeam writes it to the team's Announcement
        // field.
        String jsonStr = AnnouncementHelper.makeAnnounceJsonForDelete(announce, deleteId);
        NIMClient.getService(TeamService.class).updateTeam(teamId, TeamFieldEnum.Announcement, jsonStr).setCallback(new RequestCallback<Void>() {
            @Override
            public void onSuccess(Void param) {
                DialogMaker.dismissProgressDialog();
                // requestTeamData reloads from TeamDataCache, or from the server if the team is
                // not cached, and rebuilds the list.
                requestTeamData();
                Toast.makeText(MyAdvancedTeamAnnounceActivity.this, R.string.delete_success, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFailed(int code) {
                DialogMaker.dismissProgressDialog();
                Toast.makeText(MyAdvancedTeamAnnounceActivity.this,
                        String.format(getString(R.string.delete_failed), code),
                        Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onException(Throwable exception) {
                DialogMaker.dismissProgressDialog();
                Toast.makeText(MyAdvancedTeamAnnounceActivity.this, "从服务器删除公告失败",
                        Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void requestTeamData() {
        // get local team
        Team team = TeamDataCache.getInstance().getTeamById(teamId);
        if (team != null) {
            updateAnnounceInfo(team);
        } else {
            // request team
            TeamDataCache.getInstance().fetchTeamById(teamId, new SimpleCallback<Team>() {

                @Override
                public void onResult(boolean success, Team result) {
                    // A failed or empty fetch does nothing, so the screen keeps what it already
                    // shows.
                    if (success && result != null) {
                        updateAnnounceInfo(result);
                    }
                }
            });
        }
    }

    private void updateAnnounceInfo(Team team) {
        // A null team closes the screen after a toast.
        if (team == null) {
            Toast.makeText(this, getString(R.string.team_not_exist), Toast.LENGTH_SHORT).show();
            finish();
        } else {
            // announce is replaced before the list is rebuilt, since setAnnounceItem reads it.
            announce = team.getAnnouncement();
            setAnnounceItem();
        }
    }

    // 获取群成员信息，确认是成员还是管理员
    private void requestMemberData() {
        // get local team memberk
        TeamMember member = TeamDataCache.getInstance().getTeamMember(teamId, NimUIKit.getAccount());
        if (member != null) {
            updateTeamMember(member);
        } else {
            // request team member
            TeamDataCache.getInstance().fetchTeamMember(teamId, NimUIKit.getAccount(), new SimpleCallback<TeamMember>() {

                @Override
                public void onResult(boolean success, TeamMember result) {
                    if (success && result != null) {
                        updateTeamMember(result);
                    }
                }
            });
        }
    }

    // 普通成员最多显示5条公告
    private void updateTeamMember(TeamMember member) {
        // Any other member type leaves isMember false, meaning no limit. The team may have been
        // shown already, so the list is set again with the limit.
        if (member.getType() == TeamMemberType.Normal) {
            isMember = true;
            setAnnounceItem();
        }
    }

    // 设置公告的条数
    private void setAnnounceItem() {
        // An empty string or the literal "[]" counts as no announcements: the list is hidden and
        // the empty layout shown.
        if (TextUtils.isEmpty(announce) || announce.equals("[]")) {
            announceListView.setVisibility(View.GONE);
            emptyViewLinear.setVisibility(View.VISIBLE);
            return;
        }
        announceListView.setVisibility(View.VISIBLE);
        // INVISIBLE is temporary; the branches below set the empty layout to GONE or VISIBLE once
        // parsing is done.
        emptyViewLinear.setVisibility(View.INVISIBLE);

        // Normal members see at most 5 entries; everyone else effectively sees all, since
        // Integer.MAX_VALUE is the limit.
        int limit = isMember ? 5 : Integer.MAX_VALUE;
        // A normal member passes 5 here, anyone else Integer.MAX_VALUE. A null or empty parse
        // result clears the list and shows the empty layout while the list view stays visible.
        List<Announcement> announcements = AnnouncementHelper.getAnnouncements(teamId,announce,limit);
        if (announcements == null || announcements.isEmpty()) {
            items.clear();
            mAdapter.notifyDataSetChanged();
            emptyViewLinear.setVisibility(View.VISIBLE);
            return;
        }
        // Items are replaced in place and the adapter notified before scrolling, so the target row
        // exists.
        items.clear();
        items.addAll(announcements);
        mAdapter.notifyDataSetChanged();
        emptyViewLinear.setVisibility(View.GONE);
        jumpToIndex(announcements);
    }

    private void jumpToIndex(List<Announcement> items) {
        if (TextUtils.isEmpty(announceId)) {
            return;
        }
        // Linear search for the first announcement whose id equals announceId; for ids a, b, c and
        // announceId b, index 1 is chosen. No id or no match means no scroll.
        int scrollIndex = -1;
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).getId().equals(announceId)) {
                scrollIndex = i;
                break;
            }
        }
        if (scrollIndex < 0) {
            return;
        }
        final int index = scrollIndex;
        // The scroll runs 200 ms later on the main thread, after the list has had time to lay out
        // the rows just added.
        uiHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                ListViewUtil.scrollToPosition(announceListView, index, 0);
            }
        }, 200);
    }

    @Override
    public void onClick(View v) {
        // Only tv_save is handled; its result returns under RES_ANNOUNCE_CREATE_CODE.
        if (v.getId() == R.id.tv_save) {
            //跳转至新建公告界面
            MyAdvancedTeamCreateAnnounceActivity.startActivityForResult(this, teamId,RES_ANNOUNCE_CREATE_CODE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK from the create screen triggers a reload, with the target id dropped and
        // items cleared first.
        if (resultCode == RESULT_OK) {
            if (requestCode == RES_ANNOUNCE_CREATE_CODE) {
                announceId = null;
                items.clear();
                requestTeamData();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // The latest announce text goes back under RESULT_ANNOUNCE_DATA with RESULT_OK, whether or
        // not anything changed.
        Intent intent = new Intent();
        intent.putExtra(RESULT_ANNOUNCE_DATA,announce);
        setResult(RESULT_OK,intent);
        finish();
        super.onBackPressed();
    }
}
