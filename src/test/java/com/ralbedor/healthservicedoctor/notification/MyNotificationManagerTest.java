/*
 * Tests MyNotificationManager's store of IM custom notifications. Each notification is sent
 * through NIMClient's MsgService and, going by the expected counts, is stored under a numeric tag
 * chosen from its sender and type. The singleton manager is re-initialised before every test with
 * a new account name, and queries by tag then check unread counts, the latest entry, read marking
 * and deletion.
 */
package com.ralbedor.healthservicedoctor.notification;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.CustomNotification;
import com.ralbedor.healthservicedoctor.TestServer;
import com.ralbedor.healthservicedoctor.po.MyNotification;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

import static org.junit.Assert.assertEquals;

/** IM custom notifications stored by MyNotificationManager (greenDAO) and read back by tag. */
@RunWith(RobolectricTestRunner.class)
public class MyNotificationManagerTest {

    /**
     * One shared singleton; every test relies on the init in openStore having run first.
     */
    private final MyNotificationManager manager = MyNotificationManager.getInstance();

    @Before
    public void openStore() {
        // The nanoTime suffix gives each test an account name that has not been used before.
        manager.init(RuntimeEnvironment.getApplication(), "doctor" + System.nanoTime());
    }

    /**
     * Builds a P2P notification whose session id equals the sender and whose JSON content carries
     * the type as both type and text, then waits on TestServer before returning.
     */
    private static void receive(String from, String type, long time) {
        CustomNotification notification = new CustomNotification();
        notification.setFromAccount(from);
        notification.setSessionId(from);
        notification.setSessionType(SessionTypeEnum.P2P);
        notification.setTime(time);
        // Plain concatenation, so a type containing a quote would produce broken JSON.
        notification.setContent("{\"type\":\"" + type + "\",\"text\":\"" + type + "\",\"level\":1}");
        NIMClient.getService(MsgService.class).sendCustomNotification(notification);
        TestServer.waitFor(() -> true);
    }

    @Test
    public void noticesAreStoredUnderTheirTagAndMarkedRead() {
        receive("madnala_jkxj", "notify_sys_bp_abnormal", 1000);
        receive("mandala_sys", "notify_sys_doc_sign", 2000);
        receive("mandala_sys", "notify_followup_plan", 3000);
        receive("mandala_sys", "notify_text_only", 4000);
        receive("mandala_sys", "notify_text_only", 5000);
        receive("someone_else", "notify_text_only", 6000);

        // Expected: one notice each under tags 102, 101 and 100 for the first three, and two under
        // tag 0 from the mandala_sys text-only notices; the one from someone_else does not add to
        // tag 0.
        assertEquals(1, manager.queryUnreadMyNotificationCount(102));
        assertEquals(1, manager.queryUnreadMyNotificationCount(101));
        assertEquals(1, manager.queryUnreadMyNotificationCount(100));
        assertEquals(2, manager.queryUnreadMyNotificationCount(0));
        MyNotification latest = manager.queryLastestMyNotification(0);
        assertEquals(5000, latest.getTime());
        assertEquals(SessionTypeEnum.P2P, latest.getSessionType());

        // Marking the 5000 entry read drops tag 0's unread count from 2 to 1; deleting it leaves
        // the 4000 entry as the latest.
        manager.updataSysReadProperty(Collections.singletonList(latest.getId()));
        assertEquals(1, manager.queryUnreadMyNotificationCount(0));
        manager.deleteByKey(latest.getId());
        assertEquals(4000, manager.queryLastestMyNotification(0).getTime());
    }
}
