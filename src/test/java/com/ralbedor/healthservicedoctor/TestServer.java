package com.ralbedor.healthservicedoctor;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.hacker.okhttputil.OkHttpUtils;
import com.hechuan.mandala.healthservicedoctor.R;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.CustomNotification;
import com.ralbedor.healthservicedoctor.comm.UserSession;
import com.ralbedor.healthservicedoctor.utils.LoginManager;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import healthplatform.StandInServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The stand-in health platform server on the port server_url names, for one test, and its IM notices; the next screen
 * started, and waiting for the app's callbacks.
 */
public class TestServer extends ExternalResource {

    public StandInServer server;

    @Override
    protected void before() {
        // statics outlive Robolectric's per-test application: keep only this application's interceptor and session
        keepNewest(OkHttpUtils.getInstance().getRequestInterceptors());
        keepNewest(OkHttpUtils.getInstance().getResponseInterceptors());
        UserSession.getInstance().setToken(null);
        UserSession.getInstance().setUserInfo(null);
        String url = RuntimeEnvironment.getApplication().getString(R.string.server_url);
        server = StandInServer.start(Uri.parse(url).getPort());
    }

    private static void keepNewest(List<?> list) {
        list.subList(0, Math.max(0, list.size() - 1)).clear();
    }

    @Override
    protected void after() {
        // calls still on their way answer in this test, not in the next one's set-up
        okhttp3.Dispatcher dispatcher = OkHttpUtils.getInstance().getOkHttpClient().dispatcher();
        try {
            waitFor(() -> dispatcher.runningCallsCount() == 0);
        } catch (RuntimeException | AssertionError e) {
            // the test is over: a late answer's failure is not its result
        }
        server.stop();
    }

    /** Logs in through the app's LoginManager as the login screen does, and waits for its answer. */
    public static void logIn(String userName, String password, String orgName, String orgId) {
        AtomicInteger code = new AtomicInteger(-2);
        LoginManager.getInstance().login(userName, password, orgName, (c, value) -> code.set(c), orgId);
        waitFor(() -> code.get() != -2);
        if (code.get() != 0) {
            throw new AssertionError("login failed: " + code.get());
        }
    }

    /** The doctor zhangwei at 南津街社区卫生服务中心 (org 02). */
    public static void logIn() {
        logIn("zhangwei", "123456", "南津街社区卫生服务中心", "02");
    }

    /** The intent of the next activity the given one started (null when none). */
    public static Intent started(Activity from) {
        return shadowOf(from).getNextStartedActivity();
    }

    /** The platform sends a custom notification through the IM: {type, text, level, params}. */
    public static void notice(String from, String type, String text, String params) {
        CustomNotification notification = new CustomNotification();
        notification.setFromAccount(from);
        notification.setSessionId(from);
        notification.setSessionType(SessionTypeEnum.P2P);
        notification.setTime(System.currentTimeMillis());
        notification.setContent("{\"type\":\"" + type + "\",\"text\":\"" + text + "\",\"level\":1,\"params\":{" + params + "}}");
        NIMClient.getService(MsgService.class).sendCustomNotification(notification);
        waitFor(() -> true);
    }

    /** Sets up the next activity the given one started (null when none), as the system would start it. */
    public static Activity next(Activity from) {
        Intent intent = started(from);
        if (intent == null || intent.getComponent() == null) {
            return null;
        }
        try {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(type, intent).setup().get();
            waitFor(() -> true);
            return activity;
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Sets up the next activity the given one started, of the given type, and lets its first calls come back. */
    public static <T extends Activity> T next(Activity from, Class<T> type) {
        Activity next = next(from);
        if (!type.isInstance(next)) {
            throw new AssertionError("expected " + type.getSimpleName() + ", got " + next);
        }
        Screens.settle();
        return type.cast(next);
    }

    /** Runs the main looper until the condition holds (the HTTP callbacks come back through it). */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
