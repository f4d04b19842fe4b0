/*
 * Drives the doctor's team screens under Robolectric and checks team announcements and team
 * property edits. team() creates a team through the IM SDK's TeamService, with a chosen owner, one
 * member and six announcements, and waits for the create callback. open() walks from the contacts
 * tab's group entry, through the team list, to that team's info screen. The announcement test
 * checks that a normal member sees five announcements and the owner sees all six, adds one through
 * the create screen by passing its result back by hand, and deletes it from a long-press popup.
 * The second test checks name validation, the refresh on resume, and that only the owner may edit.
 */
package com.ralbedor.healthservicedoctor.activity.group;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.hechuan.mandala.healthservicedoctor.R;
import com.netease.nim.demo.main.activity.MainActivity;
import com.netease.nim.uikit.team.helper.AnnouncementHelper;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.team.TeamService;
import com.netease.nimlib.sdk.team.constant.TeamFieldEnum;
import com.netease.nimlib.sdk.team.model.Team;
import com.ralbedor.healthservicedoctor.ContactScreens;
import com.ralbedor.healthservicedoctor.TestServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.Serializable;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import static com.ralbedor.healthservicedoctor.Screens.*;
import static com.ralbedor.healthservicedoctor.TestServer.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * 群组: the doctor's IM teams, a team's announcements and its name and introduction.
 */
@RunWith(RobolectricTestRunner.class)
public class MyTeamListActivityTest {

    /**
     * The doctor's IM account. It owns one of the test teams and is a plain member of the others,
     * so the same account sees both roles.
     */
    private static final String DOCTOR = "767c8be2aafd4526858d2735ab4a2419";

    @Rule
    public TestServer rule = new TestServer();

    /** a team made by the given IM account (its owner) with the other one as a normal member, and 6 announcements */
    private static String team(String owner, String member, String name) {
        // createTeam runs under the account logged in here, so this login decides which account
        // becomes the owner.
        NIMClient.getService(AuthService.class).login(new LoginInfo(owner, ""));
        String announce = null;
        // Each call takes the JSON built so far, so after six passes the string holds 公告1 to 公告6
        // in order. The null start gives the first call nothing to extend.
        for (int i = 1; i <= 6; i++) {
            announce = AnnouncementHelper.makeAnnounceJson(announce, "公告" + i, "内容" + i);
        }
        Map<TeamFieldEnum, Serializable> fields = new HashMap<>();
        fields.put(TeamFieldEnum.Name, name);
        fields.put(TeamFieldEnum.Announcement, announce);
        // A one-element array lets the anonymous callback hand back the team, because a local
        // captured by an inner class must be effectively final.
        Team[] team = new Team[1];
        NIMClient.getService(TeamService.class).createTeam(fields, Collections.singletonList(member))
                .setCallback(new com.netease.nimlib.sdk.RequestCallbackWrapper<Team>() {
                    @Override
                    public void onResult(int code, Team result, Throwable exception) {
                        team[0] = result;
                    }
                });
        // The method returns the name rather than the Team, because open() finds the team by name.
        // The System.nanoTime() suffix the callers add keeps that name unique.
        TestServer.waitFor(() -> team[0] != null);
        return name;
    }

    /** from the contacts tab's 群组 to the named team's screen */
    private static MyTeamInfoActivity open(String name) {
        MainActivity main = ContactScreens.contactsTab();
        click(main.findViewById(R.id.rlty_group));
        MyTeamListActivity list = next(main, MyTeamListActivity.class);
        ListView teams = list.findViewById(R.id.lv_teams);
        // Every row is scanned and each row whose name matches is clicked. With unique names only
        // one row matches; if none matches, no team screen is started.
        for (int i = 0; i < teams.getAdapter().getCount(); i++) {
            if (((Team) teams.getAdapter().getItem(i)).getName().equals(name)) {
                teams.performItemClick(null, i, i);
            }
        }
        return next(list, MyTeamInfoActivity.class);
    }

    /**
     * Counts the adapter rows of the announcement list, which is how many announcements the screen
     * chose to show.
     */
    private static int shown(MyAdvancedTeamAnnounceActivity announces) {
        return ((ListView) announces.findViewById(R.id.team_announce_listview)).getAdapter().getCount();
    }

    @Test
    public void announcementsAreListedCreatedAndDeleted() {
        // jm0001 owns this team and the doctor is only a member.
        String family = team("jm0001", DOCTOR, "王秀英家庭群" + System.nanoTime());
        MyTeamInfoActivity info = open(family);
        click(info.findViewById(R.id.rlty_team_announce));
        assertEquals("a normal member sees the newest 5", 5, shown(next(info, MyAdvancedTeamAnnounceActivity.class)));

        // Here the doctor is the owner and jm0002 is the member.
        String own = team(DOCTOR, "jm0002", "张伟签约居民群" + System.nanoTime());
        info = open(own);
        // The info screen previews the last announcement added.
        assertEquals("公告6", ((TextView) info.findViewById(R.id.tv_team_announce)).getText().toString());
        click(info.findViewById(R.id.rlty_team_announce));
        MyAdvancedTeamAnnounceActivity announces = next(info, MyAdvancedTeamAnnounceActivity.class);
        assertEquals(6, shown(announces));

        click(announces.findViewById(R.id.tv_save));
        // The request is peeked before next() consumes it, because receiveResult below needs that
        // same intent to match the pending startActivityForResult.
        Intent request = shadowOf(announces).peekNextStartedActivityForResult().intent;
        MyAdvancedTeamCreateAnnounceActivity create = next(announces, MyAdvancedTeamCreateAnnounceActivity.class);
        ((EditText) create.findViewById(R.id.et_announce_title)).setText("停诊通知");
        ((EditText) create.findViewById(R.id.et_announce_content)).setText("周五下午停诊");
        click(create.findViewById(R.id.tv_save));
        // Robolectric does not deliver results by itself, so the create screen's result code is
        // passed to the list here with no data. settle() then lets the list reload: 6 + 1 = 7
        // rows.
        shadowOf(announces).receiveResult(request, shadowOf(create).getResultCode(), null);
        settle();
        assertEquals(7, shown(announces));

        // once the platform has the doctor's profile synced, a row names its author as the IM user info does
        TestServer.notice("mandala_sys", "notify_transmission_sync", "", "\"syncType\":\"sync_user_info\"");
        settle();
        ListView list = announces.findViewById(R.id.team_announce_listview);
        // Row 0 is built straight from the adapter. It holds the announcement just created, so the
        // newest is listed first: child 0 is the title and child 1 begins with the author's name
        // and a space.
        ViewGroup row = (ViewGroup) list.getAdapter().getView(0, null, list);
        assertEquals("停诊通知", ((TextView) row.getChildAt(0)).getText().toString());
        assertTrue(((TextView) row.getChildAt(1)).getText().toString().startsWith("张伟 "));
        // Calls the long-click listener directly for position 0. In the popup it opens, tv_second
        // removes the announcement, taking the count from 7 back to 6.
        list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
        click(popup().findViewById(R.id.tv_second));
        assertEquals(6, shown(announces));
    }

    /**
     * Opens the property screen for the given info row, types the text and saves. The name row
     * fills the name field and any other row fills the introduction field. The screen is returned
     * so the caller can check whether it finished.
     */
    private static MyTeamPropertySettingActivity edit(MyTeamInfoActivity info, int row, String text) {
        click(info.findViewById(row));
        MyTeamPropertySettingActivity setting = next(info, MyTeamPropertySettingActivity.class);
        ((EditText) setting.findViewById(row == R.id.rlty_team_name ? R.id.et_team_name : R.id.et_introduce)).setText(text);
        click(setting.findViewById(R.id.tv_save));
        return setting;
    }

    @Test
    public void nameAndIntroductionAreSetByTheOwnerOnly() {
        MyTeamInfoActivity info = open(team(DOCTOR, "jm0002", "张伟团队群" + System.nanoTime()));
        // Only the third name passes: an empty name gives 不能为空 and a name with a space gives
        // 不能包含空格. An accepted save finishes the setting screen.
        edit(info, R.id.rlty_team_name, "");
        assertEquals("不能为空", ShadowToast.getTextOfLatestToast());
        edit(info, R.id.rlty_team_name, "张伟 团队");
        assertEquals("不能包含空格", ShadowToast.getTextOfLatestToast());
        Activity setting = edit(info, R.id.rlty_team_name, "南津街高血压群");
        assertEquals("设置成功", ShadowToast.getTextOfLatestToast());
        assertTrue(setting.isFinishing());
        setting = edit(info, R.id.rlty_team_introduce, "每周一发布用药提醒");
        assertTrue(setting.isFinishing());
        // The saved name and introduction appear on the info screen only after onResume is run
        // again here and the work it starts has settled.
        new Instrumentation().callActivityOnResume(info);
        settle();
        assertEquals("南津街高血压群", ((TextView) info.findViewById(R.id.tv_team_name)).getText().toString());
        assertEquals("每周一发布用药提醒", ((TextView) info.findViewById(R.id.tv_team_introduce)).getText().toString());

        // jm0003 owns this team and the doctor is a member, so the edit is refused with 没有权限.
        info = open(team("jm0003", DOCTOR, "赵敏家庭群" + System.nanoTime()));
        edit(info, R.id.rlty_team_name, "新群名");
        assertEquals("没有权限", ShadowToast.getTextOfLatestToast());
    }
}
