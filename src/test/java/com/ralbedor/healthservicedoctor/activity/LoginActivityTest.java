/*
 * Tests the login screen against the TestServer rule's server. The tests cover the account and
 * hospital restored from TinyDB, and choosing a hospital for a user name that has none, one or two
 * organisations. They also cover the order in which the login inputs are checked, and saving the
 * account on success. The rest check the privacy link, the update dialog when the server reports a
 * newer version, and re-login when a token has expired. In that last case, a request made with a
 * stale token still reaches its callback, and the session then holds a token the server knows.
 */
package com.ralbedor.healthservicedoctor.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.hacker.okhttputil.OkHttpUtils;
import com.hacker.okhttputil.request.RequestCall;
import com.hechuan.mandala.healthservicedoctor.R;
import com.netease.nim.demo.main.activity.MainActivity;
import com.ralbedor.healthservicedoctor.TestServer;
import com.ralbedor.healthservicedoctor.comm.Contants;
import com.ralbedor.healthservicedoctor.comm.UserSession;
import com.ralbedor.healthservicedoctor.http.JsonCallBack;
import com.ralbedor.healthservicedoctor.http.RequestEntity;
import com.ralbedor.healthservicedoctor.http.ResponseEntity;
import com.ralbedor.healthservicedoctor.utils.TinyDB;
import com.ralbedor.healthservicedoctor.vo.UserInfo;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.atomic.AtomicReference;

import okhttp3.Call;

import static com.ralbedor.healthservicedoctor.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    @Rule
    public TestServer rule = new TestServer();

    /**
     * Waits on a condition that is already true after setup(), so the start-up work queued in
     * onCreate gets its turn before the caller reads the screen.
     */
    private LoginActivity start() {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        TestServer.waitFor(() -> true);
        return activity;
    }

    private static void type(LoginActivity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    /**
     * Returns null until some popup window has been shown.
     */
    private static PopupWindow latestPopup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    @Test
    public void startFillsInTheSavedAccountAndHospital() {
        TinyDB tiny = new TinyDB(RuntimeEnvironment.getApplication());
        tiny.putString("userName", "86zhangwei");
        tiny.putString("orgName", "南津街社区卫生服务中心");
        LoginActivity activity = start();
        // The account was saved with an 86 prefix but is shown without it.
        assertEquals("zhangwei", text(activity, R.id.et_login_account));
        assertEquals("南津街社区卫生服务中心", text(activity, R.id.tv_hospitalName));
        // Login stays disabled until the agreement box is checked, as the third test shows.
        assertFalse(activity.findViewById(R.id.btn_login).isEnabled());
    }

    @Test
    public void chooseHospitalAsksTheServer() {
        LoginActivity activity = start();
        click(activity, R.id.ll_hospital);
        // With no user name, the hospital row only shows a toast; it sends no request.
        assertEquals("请先输入您的用户名。", ShadowToast.getTextOfLatestToast());

        type(activity, R.id.et_login_account, "nobody");
        click(activity, R.id.ll_hospital);
        // An unknown user gets the server's "no such organisation" message as a toast.
        TestServer.waitFor(() -> "您的医疗机构不存在".equals(ShadowToast.getTextOfLatestToast()));

        type(activity, R.id.et_login_account, "liuyang");
        click(activity, R.id.ll_hospital);
        // A user with a single organisation has it filled in directly, so no popup window is ever
        // shown.
        TestServer.waitFor(() -> text(activity, R.id.tv_hospitalName).equals("钓鱼城街道社区卫生服务中心"));
        assertNull(latestPopup());

        type(activity, R.id.et_login_account, "zhangwei");
        click(activity, R.id.ll_hospital);
        // A user with two organisations gets a popup to choose from, and orgList holds both.
        TestServer.waitFor(() -> latestPopup() != null && latestPopup().isShowing());
        assertEquals(2, activity.orgList.size());
    }

    @Test
    public void loginOpensTheMainScreenAndSavesTheAccount() {
        LoginActivity activity = start();
        ((android.widget.CompoundButton) activity.findViewById(R.id.rb_agree)).setChecked(true);
        assertTrue(activity.findViewById(R.id.btn_login).isEnabled());

        // The inputs are checked in this order: user name, then password, then hospital; each
        // empty one stops the login with its own toast before any request.
        click(activity, R.id.btn_login);
        assertEquals(activity.getString(R.string.username_empty_tip), ShadowToast.getTextOfLatestToast());
        type(activity, R.id.et_login_account, "liuyang");
        click(activity, R.id.btn_login);
        assertEquals(activity.getString(R.string.pwd_empty_tip), ShadowToast.getTextOfLatestToast());
        type(activity, R.id.et_login_pwd, "abc123");
        click(activity, R.id.btn_login);
        assertEquals(activity.getString(R.string.hospital_empty_tip), ShadowToast.getTextOfLatestToast());

        click(activity, R.id.ll_hospital);
        TestServer.waitFor(() -> text(activity, R.id.tv_hospitalName).equals("钓鱼城街道社区卫生服务中心"));
        // A wrong password passes the local checks, and the server's rejection comes back as a
        // toast.
        type(activity, R.id.et_login_pwd, "wrong");
        click(activity, R.id.btn_login);
        TestServer.waitFor(() -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast()));

        type(activity, R.id.et_login_pwd, "abc123");
        click(activity, R.id.btn_login);
        // A successful login finishes this screen, starts MainActivity, saves the user name and
        // organisation id, and sets the session's user.
        TestServer.waitFor(activity::isFinishing);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        TinyDB tiny = new TinyDB(activity);
        assertEquals("liuyang", tiny.getString("userName"));
        assertEquals("03", tiny.getString("orgID"));
        assertEquals("刘洋", UserSession.getInstance().getUserInfo().getName());
    }

    @Test
    public void privacyLinkOpensThePolicy() {
        LoginActivity activity = start();
        click(activity, R.id.tv_agree);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebviewPrivacyActivity.class.getName(), next.getComponent().getClassName());
        // The privacy screen gets the policy address through its url extra.
        assertEquals("https://www.clinic-portal.example:8241/privacy.html", next.getStringExtra("url"));
    }

    @Test
    public void newerVersionIsOfferedAtStart() {
        start();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        // The server state is changed under its own lock, because the server reads it from its own
        // thread while the test writes.
        synchronized (rule.server.state()) {
            rule.server.state().Version.VersionCode = 2;
        }
        // A second start() repeats the version check; with the server's VersionCode raised, the
        // update dialog appears.
        start();
        TestServer.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
    }

    @Test
    public void expiredTokenLogsInAgainAndResends() {
        // Saved credentials plus a token the server does not know set up the case where a request
        // must log in again before it can succeed.
        TinyDB tiny = new TinyDB(RuntimeEnvironment.getApplication());
        tiny.putString("userName", "zhangwei");
        tiny.putString("password", "123456");
        tiny.putString("orgName", "南津街社区卫生服务中心");
        tiny.putString("orgID", "02");
        UserSession.getInstance().setToken("expired");

        AtomicReference<UserInfo> loaded = new AtomicReference<>();
        RequestEntity<String> request = new RequestEntity<>();
        OkHttpUtils.get().url(Contants.APIURL.GET_ACCOUNTS_LOADACCOUNT.getUrl()).headers(request.getHeader()).build()
                .execute(new JsonCallBack<ResponseEntity<UserInfo>>() {
                    @Override
                    public void onError(Call call, Exception e, RequestCall requestCall) {
                    }

                    @Override
                    public void onResponse(ResponseEntity<UserInfo> response, RequestCall requestCall) {
                        loaded.set(response.getRstData());
                    }
                });
        TestServer.waitFor(() -> loaded.get() != null);
        assertEquals("张伟", loaded.get().getName());
        // The session's token after the call is one the server has a live session for, so the
        // stale token was replaced.
        assertNotNull(rule.server.state().session(UserSession.getInstance().getToken()));
    }
}
