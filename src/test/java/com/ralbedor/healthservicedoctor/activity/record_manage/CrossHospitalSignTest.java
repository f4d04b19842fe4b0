/*
 * Opens the personal record screen straight from an Intent carrying a grdaid and taps its
 * cross-hospital sign, once for an unsigned resident and once for a signed one. For the unsigned
 * record, the screen starts DoctorSignInfoActivity with the record as the serializable extra
 * data2. For the signed one, it only shows a toast naming the resident.
 */
package com.ralbedor.healthservicedoctor.activity.record_manage;

import android.content.Intent;

import com.ralbedor.healthservicedoctor.TestServer;
import com.ralbedor.healthservicedoctor.activity.doctorsign.DoctorSignInfoActivity;
import com.ralbedor.healthservicedoctor.vo.record.PersonalRecord;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import static com.ralbedor.healthservicedoctor.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** A record's cross-hospital sign opens the sign form, unless the resident is signed already. */
@RunWith(RobolectricTestRunner.class)
public class CrossHospitalSignTest {

    @Rule
    public TestServer rule = new TestServer();

    /** The record screen as it loads its record, its cross-hospital sign tapped. */
    private ActivityController<ViewPersonalRecordActivity> crossSign(String grdaid, String name) {
        // setup() brings the screen to resumed, and the name must be shown before the tap, so the
        // tap acts on a loaded record.
        ActivityController<ViewPersonalRecordActivity> controller = Robolectric.buildActivity(ViewPersonalRecordActivity.class,
                new Intent().putExtra("grdaid", grdaid)).setup();
        shown(controller.get(), name);
        click(controller.get(), "跨院签约");
        return controller;
    }

    @Test
    public void opensTheSignFormUnlessSigned() {
        TestServer.logIn();
        ActivityController<ViewPersonalRecordActivity> unsigned = crossSign("500117000000011", "马兰");
        // The sign check answers asynchronously, so the test waits for a started activity before
        // taking it.
        TestServer.waitFor(() -> shadowOf(unsigned.get()).peekNextStartedActivity() != null);
        Intent form = shadowOf(unsigned.get()).getNextStartedActivity();
        assertEquals(DoctorSignInfoActivity.class.getName(), form.getComponent().getClassName());
        assertEquals("500117000000011", ((PersonalRecord) form.getSerializableExtra("data2")).getGrdaid());

        ActivityController<ViewPersonalRecordActivity> signed = crossSign("500117000000001", "王秀英");
        TestServer.waitFor(() -> "王秀英已签约或已申请签约".equals(ShadowToast.getTextOfLatestToast()));
        // the record screens read ID cards while they live
        unsigned.pause().stop().destroy();
        signed.pause().stop().destroy();
    }
}
