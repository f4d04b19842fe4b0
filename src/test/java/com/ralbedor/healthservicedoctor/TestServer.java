package com.ralbedor.healthservicedoctor;

import android.net.Uri;
import android.os.Looper;

import com.hacker.okhttputil.OkHttpUtils;
import com.hechuan.mandala.healthservicedoctor.R;
import com.ralbedor.healthservicedoctor.comm.UserSession;

import org.junit.rules.ExternalResource;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.function.BooleanSupplier;

import healthplatform.StandInServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The stand-in health platform server on the port server_url names, for one test; and waiting for the app's callbacks.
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
        server.stop();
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
