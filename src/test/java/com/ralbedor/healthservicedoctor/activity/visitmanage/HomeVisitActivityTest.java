/*
 * Robolectric tests for the home-visit screen, run against the in-process test server. Each test
 * logs in first, starts the visit through the screen's static starter from that host, and then
 * builds the intent it started into a real activity. The location permission, the providers and
 * the network state are set on the shadow services before the screen starts, because the starter
 * and the new screen both check them. Sign-in opens the web form only after a fix has arrived,
 * with the position written into the form's post parameter.
 */
package com.ralbedor.healthservicedoctor.activity.visitmanage;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import com.hechuan.mandala.healthservicedoctor.R;
import com.ralbedor.healthservicedoctor.TestServer;
import com.ralbedor.healthservicedoctor.activity.WebViewFollowUpFormActivity;
import com.ralbedor.healthservicedoctor.vo.followup.FollowUpFormParam;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import static com.ralbedor.healthservicedoctor.Screens.*;
import static com.ralbedor.healthservicedoctor.TestServer.next;
import static com.ralbedor.healthservicedoctor.TestServer.started;
import static com.ralbedor.healthservicedoctor.activity.visitmanage.FollowUpSteps.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/**
 * 家庭随访: the resident, the doctor's position, sign-in into the form; and the nearby places.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeVisitActivityTest {

    /**
     * The rule supplies the server whose base URL the form link is built from.
     */
    @Rule
    public TestServer rule = new TestServer();

    /**
     * Screen every visit is launched from; started(host) reads what it launched.
     */
    private Activity host;

    @Before
    public void logIn() {
        // Logs in before each test and keeps the resulting screen as the launcher.
        host = loggedIn();
    }

    /**
     * Sets both providers on the shadow LocationManager: (false, false) leaves no provider at all,
     * and (false, true) leaves only the network one, which is what brings up the GPS prompt.
     */
    private static void providers(boolean gps, boolean network) {
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, gps);
        shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, network);
    }

    /**
     * Returns whatever the host launched: the visit intent, the permission request when location
     * isn't granted, or null when the starter refuses.
     */
    private Intent start() {
        FollowUpFormParam param = new FollowUpFormParam();
        param.setDocumentId("500117000000001");
        // The "2" passed here is the follow type that comes back as "FollowType" in the form's
        // post parameter.
        HomeVisitActivity.start(host, contact("500117000000001"), rule.server.baseUrl() + "page/followup/form",
                param, "高血压患者随访(王秀英)", "2", "王秀英", "201608031512594946");
        return started(host);
    }

    @Test
    public void signInAfterAFixOpensTheFormWithThePosition() {
        // Granting location first makes start() return the visit itself instead of a permission
        // request.
        allowLocation();
        Intent intent = start();
        ActivityController<HomeVisitActivity> controller = Robolectric.buildActivity(HomeVisitActivity.class, intent)
                .create().start().postCreate(null).resume();
        HomeVisitActivity visit = controller.get();
        assertEquals("家庭随访", text(visit, R.id.toolbar_title));
        assertEquals("用户：王秀英", text(visit, R.id.tv_name));
        assertTrue(text(visit, R.id.tv_address).startsWith("地址：重庆市"));
        // The first tap comes before the screen is visible, so there is no fix yet and nothing may
        // start.
        visit.findViewById(R.id.iv_signin).performClick();
        assertNull(started(visit));
        controller.visible();
        settle();
        // After the fix has settled, the latest toast is still the one that refused the earlier
        // tap.
        assertEquals("正在定位中，请定位成功再进行签到。", ShadowToast.getTextOfLatestToast());
        assertEquals("中国重庆市合川区南津街", text(visit, R.id.tv_location));
        click(visit.findViewById(R.id.iv_signin));
        Intent form = started(visit);
        assertEquals(WebViewFollowUpFormActivity.class.getName(), form.getComponent().getClassName());
        String param = form.getStringExtra(WebViewFollowUpFormActivity.WEBVIEW_POST_PARAM);
        assertTrue(param, param.contains("\"FollowType\":\"2\""));
        // Latitude, longitude and address appear in this order and exactly this spelling in the
        // serialised parameter.
        assertTrue(param.contains("\"Latitude\":29.972,\"Longitude\":106.276,\"LocationAddress\":\"中国重庆市合川区南津街\""));
    }

    @Test
    public void startNeedsThePermissionAndALocationProvider() {
        // Without a grant, start() yields the system permission request rather than the visit.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", start().getAction());
        assertTrue(Arrays.asList(shadowOf(host).getLastRequestedPermission().requestedPermissions)
                .contains(Manifest.permission.ACCESS_FINE_LOCATION));
        allowLocation();
        providers(false, false);
        // With the permission granted but both providers off, nothing starts and a notice popup
        // explains why.
        assertNull(start());
        assertEquals("定位不可用，请打开gps或者网络", ((TextView) popup().findViewById(R.id.tv_notice_content)).getText().toString());
    }

    /**
     * Checks the message of the latest AlertDialog, presses the given button, and settles so the
     * resulting start or finish takes place.
     */
    private static void answer(String message, int button) {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(message, ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        dialog.getButton(button).performClick();
        settle();
    }

    @Test
    public void withoutNetworkOrGpsItAsksToSwitchThemOn() {
        allowLocation();
        Intent intent = start();
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo active = cm.getActiveNetworkInfo();
        // With no active network the screen asks for WIFI; the old info is kept so it can be
        // restored below.
        shadowOf(cm).setActiveNetworkInfo(null);
        HomeVisitActivity visit = Robolectric.buildActivity(HomeVisitActivity.class, intent).setup().get();
        answer("WIFI未开启，无法获取您的位置,是否开启WIFI设置？", DialogInterface.BUTTON_POSITIVE);
        assertEquals("android.settings.WIFI_SETTINGS", started(visit).getAction());
        // A fresh screen is needed because the previous one left for the WIFI settings.
        visit = Robolectric.buildActivity(HomeVisitActivity.class, intent).setup().get();
        answer("WIFI未开启，无法获取您的位置,是否开启WIFI设置？", DialogInterface.BUTTON_NEGATIVE);
        assertTrue(visit.isFinishing());

        shadowOf(cm).setActiveNetworkInfo(active);
        // Network restored but GPS off: the GPS prompt appears, and declining it still locates
        // through the network, so the address is filled in.
        providers(false, true);
        visit = Robolectric.buildActivity(HomeVisitActivity.class, intent).setup().get();
        answer("GPS未开启，打开GPS可以使定位更精确,是否开启GPS设置？", DialogInterface.BUTTON_NEGATIVE);
        assertEquals("中国重庆市合川区南津街", text(visit, R.id.tv_location));
    }

    @Test
    public void nearbyPlacesOfTheFixReturnThePickedOne() {
        allowLocation();
        // Opens the picker with request code 7; next() builds the activity the host started.
        LocationsActivity.startForResult(host, 7);
        LocationsActivity places = next(host, LocationsActivity.class);
        android.support.v7.widget.RecyclerView list = places.findViewById(R.id.recyclerview);
        assertEquals(Arrays.asList("合川区人民政府", "合川区人民医院"), texts(list, R.id.tv_single));
        clickRow(list, "合川区人民医院");
        // Picking a row finishes with RESULT_OK and the place name under "location".
        assertEquals(Activity.RESULT_OK, shadowOf(places).getResultCode());
        assertEquals("合川区人民医院", shadowOf(places).getResultIntent().getStringExtra("location"));
    }
}
