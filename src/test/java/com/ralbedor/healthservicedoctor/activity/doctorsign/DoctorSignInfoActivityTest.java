package com.ralbedor.healthservicedoctor.activity.doctorsign;

import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.github.gcacace.signaturepad.views.SignaturePad;
import com.google.gson.JsonObject;
import com.hechuan.mandala.healthservicedoctor.R;
import com.ralbedor.healthservicedoctor.TestServer;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import healthplatform.State;

import static com.ralbedor.healthservicedoctor.activity.doctorsign.Screens.click;
import static com.ralbedor.healthservicedoctor.activity.doctorsign.Screens.giveResult;
import static com.ralbedor.healthservicedoctor.activity.doctorsign.Screens.next;
import static com.ralbedor.healthservicedoctor.activity.doctorsign.Screens.popup;
import static com.ralbedor.healthservicedoctor.activity.doctorsign.Screens.root;
import static com.ralbedor.healthservicedoctor.activity.doctorsign.Screens.text;
import static com.ralbedor.healthservicedoctor.activity.doctorsign.Screens.until;
import static com.ralbedor.healthservicedoctor.activity.doctorsign.Screens.untilToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** Signing a resident: from the pending list through the sign form, the bags, the agreement and the signature. */
@RunWith(RobolectricTestRunner.class)
public class DoctorSignInfoActivityTest {

    @Rule
    public TestServer rule = new TestServer();

    private DoctorSignManageActivity manage;
    private View pending;

    @Before
    public void openPendingResidents() {
        TestServer.logIn();
        manage = Robolectric.buildActivity(DoctorSignManageActivity.class,
                new Intent().putExtra("data", 0)).setup().get();
        Screens.idle(600);
        pending = manage.getSupportFragmentManager().getFragments().get(0).getView();
    }

    private void search(String name) {
        EditText etName = pending.findViewById(R.id.name_layout).findViewById(R.id.item_detail);
        etName.setText(name);
        click(pending, "查询");
        until(() -> rows() > 0);
    }

    private int rows() {
        return Screens.rows(pending.findViewById(R.id.recyclerview));
    }

    private static void draw(SignaturePad pad) {
        long now = SystemClock.uptimeMillis();
        pad.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 20, 20, 0));
        for (int i = 1; i <= 5; i++) {
            pad.dispatchTouchEvent(MotionEvent.obtain(now, now + i * 20, MotionEvent.ACTION_MOVE, 20 + i * 30, 20 + i * 25, 0));
        }
        pad.dispatchTouchEvent(MotionEvent.obtain(now, now + 150, MotionEvent.ACTION_UP, 170, 145, 0));
    }

    @Test
    public void signsAPendingResidentWithBagsThatCostMoney() {
        search("陈小梅");
        click(pending, "家医签约");
        DoctorSignInfoActivity form = next(manage, DoctorSignInfoActivity.class);
        until(() -> text(root(form), R.id.tv_guidinghospital).equals("重庆市合川区人民医院"));
        assertEquals("陈小梅", text(root(form), R.id.tv_name));
        assertEquals("张伟家庭医生团队", text(root(form), R.id.tv_doctorteam));

        click(form, R.id.rlty_guidinghospital);
        GuidingHospitalActivity hospitals = next(form, GuidingHospitalActivity.class);
        click(root(hospitals), "重庆市合川区中医院");
        giveResult(form, hospitals);
        assertEquals("重庆市合川区中医院", text(root(form), R.id.tv_guidinghospital));

        click(form, R.id.tv_select_bag);
        SignInformationActivity bags = next(form, SignInformationActivity.class);
        until(() -> Screens.find(root(bags), "儿童健康管理包") != null);
        assertEquals(null, Screens.find(root(bags), "老年人健康管理包"));
        click(bags, R.id.cb_selectAll);
        click(bags, R.id.tv_calculate_price);
        assertEquals("原价80元，减免40元", text(root(bags), R.id.tv_calculate_price));
        click(bags, R.id.tv_confirm);
        giveResult(form, bags);

        SignContractActivity contract = nextAfterLoad(form, SignContractActivity.class);
        click(contract, R.id.btn_submit);
        click(popup(), "用户手输电子签名");
        SignaturePadActivity pad = next(contract, SignaturePadActivity.class);
        click(pad, R.id.tv_save);
        untilToast("请签名");
        draw(root(pad).findViewById(R.id.signature_pad));
        click(pad, R.id.tv_save);
        giveResult(contract, pad);

        until(contract::isFinishing);
        JsonObject sign = Screens.sign(rule.server.state(), "500117000000005", "1");
        State state = rule.server.state();
        synchronized (state) {
            assertEquals("[\"B01\",\"B04\"]", sign.get("Bags").toString());
            assertEquals("1", State.str(state.record("500117000000005"), "Qyzt"));
            JsonObject order = state.Orders.get(state.Orders.size() - 1);
            assertEquals(State.str(sign, "Lsh"), State.str(order, "Lsh"));
            assertEquals("40", State.str(order, "Price"));
            assertTrue(State.str(sign, "Qyxy").contains(State.str(sign, "Xybh")));
        }
        assertNotNull(next(contract, OrderInformationActivity.class));
        assertEquals(DoctorSignManageActivity.class.getName(),
                org.robolectric.Shadows.shadowOf(contract).getNextStartedActivity().getComponent().getClassName());
        until(() -> rows() == 0);
    }

    private static <T extends android.app.Activity> T nextAfterLoad(android.app.Activity from, Class<T> type) {
        until(() -> org.robolectric.Shadows.shadowOf(from).peekNextStartedActivity() != null);
        return next(from, type);
    }
}
