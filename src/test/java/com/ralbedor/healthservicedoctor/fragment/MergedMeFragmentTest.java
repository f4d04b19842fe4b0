/*
 * Robolectric tests of the me tab. The @Before step calls TestServer.logIn, builds MainActivity,
 * clicks the fourth child of the tab bar and keeps the root view of the fragment tagged "ME" in
 * me, which every test then searches for its rows. Each test clicks an entry and checks what
 * follows: the text decoded from the QR code in the resulting popup, the latest toast, the URL
 * loaded by the next activity, the intent of the next started activity, or the avatar after a
 * picker result is fed back to main. The rule's server supplies the state and base URL that the
 * expectations are compared with.
 */
package com.ralbedor.healthservicedoctor.fragment;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.hechuan.mandala.healthservicedoctor.R;
import com.netease.nim.demo.DemoCache;
import com.netease.nim.demo.main.activity.MainActivity;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.uinfo.UserService;
import com.ralbedor.healthservicedoctor.TestServer;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import healthplatform.State;

import static com.ralbedor.healthservicedoctor.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The me tab: name, avatar, my QR code, the download QR code, the privacy policy and the rows. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MergedMeFragmentTest {

    @Rule
    public TestServer rule = new TestServer();

    private MainActivity main;
    private View me;

    @Before
    public void openMeTab() {
        TestServer.logIn();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Index 3 is the fourth tab, so reordering the tab bar changes which fragment opens here.
        click(((ViewGroup) main.findViewById(R.id.main_tab_bar)).getChildAt(3));
        // findFragmentByTag returns null when no fragment has the tag "ME", and getView then
        // throws, so every test fails in setup.
        me = main.getSupportFragmentManager().findFragmentByTag("ME").getView();
    }

    /**
     * Clicks the view with the given id, takes the bitmap shown in the popup's iv_qrcode and
     * decodes it with ZXing. The drawable must be a BitmapDrawable or the cast throws, and
     * QRCodeReader throws NotFoundException when no code is found.
     */
    private String clickForPopupQr(int id) throws Exception {
        click(me.findViewById(id));
        Bitmap bitmap = ((BitmapDrawable) ((ImageView) popup().findViewById(R.id.iv_qrcode)).getDrawable()).getBitmap();
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        // Copies every pixel row by row as ARGB ints with a stride equal to the width, which is
        // the layout RGBLuminanceSource expects.
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        RGBLuminanceSource source = new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels);
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source))).getText();
    }

    @Test
    public void myQrCodeHoldsTheDoctorsId() throws Exception {
        assertEquals("张伟", ((TextView) me.findViewById(R.id.tv_name)).getText().toString());
        // The name row and my QR code must both reflect the logged-in doctor; the code has to
        // decode to exactly this id string.
        assertEquals("767c8be2-aafd-4526-858d-2735ab4a2419", clickForPopupQr(R.id.iv_generate_QRCode));
    }

    @Test
    public void downloadQrCodeHoldsTheShareAddress() throws Exception {
        State state = rule.server.state();
        // First pass: the download popup encodes the server's current share address.
        assertEquals(state.Version.Share, clickForPopupQr(R.id.rlty_down));
        // Clears the address while holding the state's monitor, so the change is made under the
        // same lock as any code that synchronizes on it.
        synchronized (state) {
            state.Version.Share = null;
        }
        // With no share address, the same click must show the failure toast instead of a popup.
        click(me.findViewById(R.id.rlty_down));
        assertEquals("获取分享地址失败", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void privacyRowOpensThePolicyPage() {
        click(me.findViewById(R.id.rlty_primacy));
        // next returns the activity that the click started from main.
        Activity privacy = TestServer.next(main);
        WebView page = privacy.findViewById(R.id.webView);
        assertEquals(rule.server.baseUrl() + "page/privacy", shadowOf(page).getLastLoadedUrl());
    }

    @Test
    public void changedAvatarShows() throws Exception {
        // Grants camera and storage permissions up front, so choosing a source goes straight to
        // the picker.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ImageView head = me.findViewById(R.id.iv_head);
        // Before the change, the head shows a non-bitmap drawable with a positive width, so the
        // later switch to BitmapDrawable proves that the new image arrived.
        assertFalse(head.getDrawable() instanceof BitmapDrawable);
        assertTrue(head.getDrawable().getIntrinsicWidth() > 0);
        me.findViewById(R.id.rlty_head).performClick();
        AlertDialog choose = ShadowAlertDialog.getLatestAlertDialog();
        // Item 1 is the second choice in the dialog; the started picker request must carry a file
        // path and need-crop set to true.
        shadowOf(choose).clickOnItem(1);
        ShadowActivity.IntentForResult pick = shadowOf(main).getNextStartedActivityForResult();
        String path = pick.intent.getStringExtra("file_path");
        assertTrue(pick.intent.getBooleanExtra("need-crop", false));

        // the picker writes the chosen image to the path it was given
        Bitmap image = Bitmap.createBitmap(720, 720, Bitmap.Config.ARGB_8888);
        image.eraseColor(Color.RED);
        // Writes a 720 by 720 red JPEG at quality 90 where the picker was told to put it.
        try (FileOutputStream out = new FileOutputStream(path)) {
            image.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // Replays the original request intent so Robolectric matches the result to the pending
        // request, with RESULT_OK and the same path.
        shadowOf(main).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().putExtra("file_path", path));
        // Waits until the head shows a bitmap, that is, until handling the result has updated the
        // view.
        TestServer.waitFor(() -> head.getDrawable() instanceof BitmapDrawable);

        assertEquals(main.getString(R.string.head_update_success), ShadowToast.getTextOfLatestToast());
        // The avatar stored for the current account must be a URI whose path is an existing file.
        String avatar = NIMClient.getService(UserService.class).getUserInfo(DemoCache.getAccount()).getAvatar();
        assertTrue(new File(android.net.Uri.parse(avatar).getPath()).isFile());
    }

    @Test
    public void rowsAndModulesOpenTheirScreens() {
        // Order matters: opened indexes 0 to 5 are checked against these rows in this sequence.
        int[] rows = {R.id.rlty_chat_templet, R.id.rlty_visit_nosubmit_history, R.id.rlty_appointment_history,
                R.id.rlty_set, R.id.rlty_help, R.id.rlty_location};
        List<String> opened = new ArrayList<>();
        for (int id : rows) {
            opened.add(open(me.findViewById(id)).getComponent().getClassName());
        }
        RecyclerView modules = me.findViewById(R.id.recyclerview);
        List<Intent> moduleIntents = new ArrayList<>();
        // Modules are read from the recycler view's child views, so only items that currently have
        // a child view are visited.
        for (int i = 0; i < modules.getChildCount(); i++) {
            moduleIntents.add(open(modules.getChildAt(i)));
            // The greedy regex strips everything up to the last dot, so "a.b.RecordManageActivity"
            // becomes "RecordManageActivity"; module i lands at opened index 6 + i.
            opened.add(moduleIntents.get(i).getComponent().getClassName().replaceAll(".*\\.", ""));
        }
        String pkg = "com.ralbedor.healthservicedoctor.activity.";
        assertEquals(pkg + "CommonLanguageActivity", opened.get(0));
        assertEquals(pkg + "visitmanage.VisitHistoryNoSubmitActivity", opened.get(1));
        assertEquals(pkg + "appointment.AppointmentHistoryListActivity", opened.get(2));
        assertEquals(pkg + "PersonalSetActivity", opened.get(3));
        assertEquals(pkg + "SuggestActivity", opened.get(4));
        assertEquals(pkg + "LocationActivity", opened.get(5));
        assertEquals("RecordManageActivity", opened.get(6));
        assertEquals("DoctorSignManageActivity", opened.get(7));
        // The second module passes data 0, and the third carries an activity_class extra naming
        // the follow-up info activity; index 8 is not checked.
        assertEquals(0, moduleIntents.get(1).getIntExtra("data", -1));
        assertEquals(pkg + "visitmanage.FollowUpInfoActivity", moduleIntents.get(2).getStringExtra("activity_class"));
        assertEquals("AppointmentHospitalListActivity", opened.get(9));
    }

    /**
     * Clicks an entry, calls TestServer.waitFor with an always-true condition, then returns the
     * next intent started from main. getNextStartedActivity gives null when nothing was started,
     * which makes the callers' getComponent throw.
     */
    private Intent open(View entry) {
        entry.performClick();
        TestServer.waitFor(() -> true);
        return shadowOf(main).getNextStartedActivity();
    }
}
