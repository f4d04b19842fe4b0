/*
 * Tests of rescinding signs from the signed list, which is hosted in the sign manage activity for
 * each test. The search helper narrows the list to one resident. The rescind helper then picks a
 * reason in the popup, confirms, waits for the success toast, and expects the list to be empty.
 * The tests then read the server state: a person's rescind marks only that resident's sign, and a
 * family's marks every member. A second test checks that text typed under 其他 is dropped when
 * another reason is chosen.
 */
package com.ralbedor.healthservicedoctor.activity.doctorsign;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.hechuan.mandala.healthservicedoctor.R;
import com.ralbedor.healthservicedoctor.TestServer;
import com.ralbedor.healthservicedoctor.fragment.AlreadySignFragment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import healthplatform.State;

import static com.ralbedor.healthservicedoctor.Screens.*;
import static com.ralbedor.healthservicedoctor.activity.doctorsign.Screens.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

/**
 * The signed list (its tab shows only in "cq" builds, so it is hosted here directly): search, and rescinding a
 * person's sign or a family's.
 */
@RunWith(RobolectricTestRunner.class)
public class AlreadySignFragmentTest {

    /**
     * Each test gets a new server and state through this rule.
     */
    @Rule
    public TestServer rule = new TestServer();

    /**
     * Set by showSigned, so the helpers below need showSigned to have run first.
     */
    private View signed;

    private void search(String name) {
        EditText etName = layout(signed).findViewById(R.id.name_layout).findViewById(R.id.item_detail);
        etName.setText(name);
        click(signed, "查询");
        // The search counts as done only when exactly one row is listed, so the name must match
        // one resident.
        until(() -> rows(signed.findViewById(R.id.recyclerview)) == 1);
    }

    private void rescind(String reason) {
        // Toasts are cleared first so the success wait sees this rescind's toast, not an earlier
        // one.
        ShadowToast.reset();
        click(signed, "查看档案");
        until(() -> find(popup(), reason) != null);
        choose(reason);
        choose("确定");
        untilToast("解约成功");
        // The rescinded resident drops from the signed list at once.
        assertEquals(0, rows(signed.findViewById(R.id.recyclerview)));
    }

    private void showSigned() {
        TestServer.logIn();
        DoctorSignManageActivity host = Robolectric.buildActivity(DoctorSignManageActivity.class, new Intent()).setup().get();
        AlreadySignFragment fragment = AlreadySignFragment.newInstance();
        // commitNow adds the fragment at once, so its view exists on the next line.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        signed = fragment.getView();
    }

    @Test
    public void rescindsAPersonsSignOrAFamilysSigns() {
        showSigned();
        State state = rule.server.state();

        search("王秀英");
        assertNotNull(find(layout(signed), "个人签约"));
        rescind("居民迁出辖区");
        // Rescinding a person marks that resident's sign with State 3 and sets the record's Qyzt
        // to 0. The other resident's State 1 sign is untouched.
        assertEquals("3", State.str(Screens.sign(state, "500117000000001", "3"), "State"));
        assertEquals("0", State.str(state.record("500117000000001"), "Qyzt"));
        assertNotNull(Screens.sign(state, "500117000000003", "1"));

        search("赵敏");
        assertNotNull(find(layout(signed), "家庭签约"));
        rescind("居民要求解约");
        // A family rescind marks both members' signs with State 3.
        assertNotNull(Screens.sign(state, "500117000000003", "3"));
        assertNotNull(Screens.sign(state, "500117000000004", "3"));
    }

    @Test
    public void textTypedUnderOtherIsNotSentWithAnotherReason() {
        showSigned();
        search("王秀英");
        click(signed, "查看档案");
        until(() -> find(popup(), "其他") != null);
        choose("其他");
        ((EditText) popup().findViewById(R.id.editTextMessage)).setText("搬去外地");
        choose("居民迁出辖区");
        choose("确定");
        untilToast("解约成功");
        // Only the chosen reason is stored, compared after trimming.
        assertEquals("居民迁出辖区", State.str(Screens.sign(rule.server.state(), "500117000000001", "3"), "BreakReason").trim());
    }
}
