/*
 * Tests of signing a resident against the rule's server, from the pending list through the sign
 * form, bag choice, agreement and signature. Each screen opens the next, and the tests take that
 * next activity and hand its result back to the one before. That is how the form, bags, contract
 * and signature screens pass data. After the submit, the tests read the server state under its
 * lock to check the sign record, order and resident record. A third test builds the contract
 * screen directly to check that signed or temporary residents are refused.
 */
package com.ralbedor.healthservicedoctor.activity.doctorsign;

import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;

import com.github.gcacace.signaturepad.views.SignaturePad;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.hechuan.mandala.healthservicedoctor.R;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.ralbedor.healthservicedoctor.TestServer;
import com.ralbedor.healthservicedoctor.activity.WebViewLoadHtmlStringActivity;
import com.ralbedor.healthservicedoctor.vo.doctorsign.ApplySignForPersonParams;
import com.ralbedor.healthservicedoctor.vo.doctorsign.HtmlAndXybhBean;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

import javax.imageio.ImageIO;

import healthplatform.State;

import static com.ralbedor.healthservicedoctor.Screens.*;
import static com.ralbedor.healthservicedoctor.TestServer.next;
import static com.ralbedor.healthservicedoctor.activity.doctorsign.Screens.giveResult;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Signing a resident: from the pending list through the sign form, the bags, the agreement and the signature. */
@RunWith(RobolectricTestRunner.class)
public class DoctorSignInfoActivityTest {

    /**
     * Each test gets a new server and state through this rule.
     */
    @Rule
    public TestServer rule = new TestServer();

    /**
     * Set by signForm, so rows() can be used only after signForm has run.
     */
    private DoctorSignManageActivity manage;
    private View pending;

    @Before
    public void logIn() {
        // Every test needs a session before the pending list or the contract screen talks to the
        // server.
        TestServer.logIn();
    }

    /** The sign form of the resident the pending list finds by that name. */
    private DoctorSignInfoActivity signForm(String name) {
        // Time is idled so the pending list loads before its view is read. The first fragment is
        // the pending list.
        manage = Robolectric.buildActivity(DoctorSignManageActivity.class, new Intent().putExtra("data", 0)).setup().get();
        idle(600);
        pending = manage.getSupportFragmentManager().getFragments().get(0).getView();
        EditText etName = pending.findViewById(R.id.name_layout).findViewById(R.id.item_detail);
        etName.setText(name);
        click(pending, "查询");
        // The search waits until at least one row is listed, then 家医签约 opens the sign form.
        until(() -> rows() > 0);
        click(pending, "家医签约");
        return next(manage, DoctorSignInfoActivity.class);
    }

    private int rows() {
        // Counts rows in the pending list, which the search and a finished sign change.
        return Screens.rows(pending.findViewById(R.id.recyclerview));
    }

    /**
     * Draws one stroke: down at 20,20, then five moves 20 ms apart stepping 30 right and 25 down,
     * then up at 170,145 at 150 ms. For example, the fifth move is at 170,145.
     */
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
        DoctorSignInfoActivity form = signForm("陈小梅");
        // The hospital is filled in after a load, so the test waits for it before reading the
        // other fields.
        until(() -> text(root(form), R.id.tv_guidinghospital).equals("重庆市合川区人民医院"));
        assertEquals("陈小梅", text(root(form), R.id.tv_name));
        assertEquals("张伟家庭医生团队", text(root(form), R.id.tv_doctorteam));

        click(form, R.id.rlty_guidinghospital);
        GuidingHospitalActivity hospitals = next(form, GuidingHospitalActivity.class);
        click(root(hospitals), "重庆市合川区中医院");
        // The chosen hospital comes back only when the hospital screen's result is handed to the
        // form.
        giveResult(form, hospitals);
        assertEquals("重庆市合川区中医院", text(root(form), R.id.tv_guidinghospital));

        click(form, R.id.tv_select_bag);
        SignInformationActivity bags = next(form, SignInformationActivity.class);
        until(() -> find(root(bags), "儿童健康管理包") != null);
        // This resident is offered the child bag but not the elderly bag.
        assertEquals(null, find(root(bags), "老年人健康管理包"));
        click(bags, R.id.cb_selectAll);
        click(bags, R.id.tv_calculate_price);
        // Selecting all bags and pricing them shows a price of 80 with 40 waived, which is the 40
        // the order records.
        assertEquals("原价80元，减免40元", text(root(bags), R.id.tv_calculate_price));
        click(bags, R.id.tv_confirm);
        giveResult(form, bags);

        // After the bags come back, the form starts the contract screen once the server answers,
        // hence the wait.
        until(() -> shadowOf(form).peekNextStartedActivity() != null);
        SignContractActivity contract = next(form, SignContractActivity.class);
        click(contract, R.id.btn_submit);
        choose("用户手输电子签名");
        SignaturePadActivity pad = next(contract, SignaturePadActivity.class);
        click(pad, R.id.tv_save);
        // Saving an empty pad only toasts 请签名, so the stroke is drawn before saving again.
        untilToast("请签名");
        draw(root(pad).findViewById(R.id.signature_pad));
        click(pad, R.id.tv_save);
        giveResult(contract, pad);

        // The contract screen finishes once the signature is submitted.
        until(contract::isFinishing);
        JsonObject sign = Screens.sign(rule.server.state(), "500117000000005", "1");
        State state = rule.server.state();
        // The state is read under its lock because the server thread writes it.
        synchronized (state) {
            assertEquals("[\"B01\",\"B04\"]", sign.get("Bags").toString());
            assertEquals("1", State.str(state.record("500117000000005"), "Qyzt"));
            // The order just made is the last one. It shares the sign's Lsh and costs 40, which is
            // 80 less the 40 waived.
            JsonObject order = state.Orders.get(state.Orders.size() - 1);
            assertEquals(State.str(sign, "Lsh"), State.str(order, "Lsh"));
            assertEquals("40", State.str(order, "Price"));
            assertTrue(State.str(sign, "Qyxy").contains(State.str(sign, "Xybh")));
        }
        // The contract screen opens the order screen first and then the manage screen.
        assertNotNull(next(contract, OrderInformationActivity.class));
        assertEquals(DoctorSignManageActivity.class.getName(),
                shadowOf(contract).getNextStartedActivity().getComponent().getClassName());
        // The signed resident leaves the pending list.
        until(() -> rows() == 0);

        // 查看协议 shows the agreement signed
        DoctorSignInfomationActivity signed = Robolectric.buildActivity(DoctorSignInfomationActivity.class,
                new Intent().putExtra("data", State.str(sign, "Lsh"))).setup().get();
        // The agreement is shown through loadDataWithBaseURL, so the test waits for that call and
        // then checks it carries the agreement number.
        click(shown(signed, "查看协议"));
        WebView agreement = next(signed, WebViewLoadHtmlStringActivity.class).findViewById(R.id.webView);
        until(() -> shadowOf(agreement).getLastLoadDataWithBaseURL() != null);
        assertTrue(shadowOf(agreement).getLastLoadDataWithBaseURL().data.contains("协议编号：" + State.str(sign, "Xybh")));
    }

    /** The agreement screen as the sign form hands it over, for the given person. */
    private static SignContractActivity contract(ApplySignForPersonParams person) {
        // The agreement bean is built from JSON with fixed content and the number XY1. It goes in
        // as "data" and the person as "data2", which the contract screen reads.
        HtmlAndXybhBean agreement = new Gson().fromJson("{\"HtmlContent\":\"<p>协议</p>\",\"Xybh\":\"XY1\"}", HtmlAndXybhBean.class);
        return Robolectric.buildActivity(SignContractActivity.class, new Intent().putExtra("data", agreement)
                .putExtra("data2", person)).setup().get();
    }

    /**
     * Native graphics lets the picked PNG be decoded and cropped into a real bitmap.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aFamilySignsForItsChosenMemberWithAPhotographedSignature() throws Exception {
        State state = rule.server.state();
        synchronized (state) {
            for (String grdaid : new String[]{"500117000000003", "500117000000004"}) {
                // Both family members start with State 1 sign records. Setting them to State 3
                // leaves the State 1 records found at the end to be the ones this sign makes.
                Screens.sign(state, grdaid, "1").addProperty("State", "3");
            }
        }
        DoctorSignInfoActivity form = signForm("赵敏");
        click(form, R.id.rlty_contracttype);
        choose("家庭签约");
        until(() -> shadowOf(form).peekNextStartedActivity() != null);
        ChooseSignMemberActivity members = next(form, ChooseSignMemberActivity.class);
        // Child 2 of the member list holds the member to sign for, and the bags screen then names
        // 孙浩 as spouse.
        View second = ((RecyclerView) root(members).findViewById(R.id.recyclerview)).getChildAt(2);
        click(second, "选择该居民签约");
        giveResult(form, members);
        assertEquals("家庭签约", text(root(form), R.id.tv_contracttype));

        click(form, R.id.tv_select_bag);
        SignInformationActivity bags = next(form, SignInformationActivity.class);
        until(() -> find(root(bags), "基础服务包") != null);
        assertEquals("孙浩", text(root(bags), R.id.tv_name));
        assertEquals("配偶", text(root(bags), R.id.tv_relationship));
        click(bags, R.id.cb_selectAll);
        click(bags, R.id.tv_confirm);
        giveResult(form, bags);
        until(() -> shadowOf(form).peekNextStartedActivity() != null);
        SignContractActivity contract = next(form, SignContractActivity.class);
        click(contract, R.id.btn_submit);
        choose("用户签名拍照");
        SignaturePhotoActivity photo = next(contract, SignaturePhotoActivity.class);
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "signature.png");
        // A plain 60 by 30 PNG in the cache directory serves as the photographed signature.
        ImageIO.write(new BufferedImage(60, 30, BufferedImage.TYPE_INT_RGB), "png", file);
        click(photo, R.id.ll_add_photo);
        choose("从相册中选择");
        ImageItem picked = new ImageItem();
        picked.path = file.getPath();
        // The picker result is built by hand with one picked item, which leads the photo screen to
        // open the crop screen.
        shadowOf(photo).receiveResult(shadowOf(photo).getNextStartedActivityForResult().intent, ImagePicker.RESULT_CODE_ITEMS,
                new Intent().putExtra("extra_result_items", new ArrayList<>(Collections.singletonList(picked))));
        MyCropImageActivity crop = next(photo, MyCropImageActivity.class);
        click(root(crop), "确定");
        giveResult(photo, crop);
        // After the crop result comes back, the signature image has a drawable.
        assertNotNull(((ImageView) photo.findViewById(R.id.iv_signature)).getDrawable());
        click(photo, R.id.btn_submit);
        giveResult(contract, photo);
        untilToast("签约提交成功。");
        // Each family member gets a State 1 sign with the same family id and a stored signature
        // image.
        for (String grdaid : new String[]{"500117000000003", "500117000000004"}) {
            JsonObject sign = Screens.sign(state, grdaid, "1");
            assertEquals("J50011700100001", State.str(sign, "Jtdaid"));
            assertFalse(State.str(sign, "SignImg").isEmpty());
        }
    }

    @Test
    public void aResidentSignedOrTemporaryIsRefused() {
        // Each pair holds a record id and the toast the contract must show. The first resident is
        // signed already, and the second has a temporary record.
        for (String[] refused : new String[][]{{"500117000000001", "王秀英已签约或已申请签约"},
                {"500117000000008", "临时档案不能签约，请先完善居民档案"}}) {
            ApplySignForPersonParams params = new ApplySignForPersonParams();
            params.setGrdaid(refused[0]);
            // The contract is built directly with only the record id, skipping the sign form.
            SignContractActivity contract = contract(params);
            click(contract, R.id.btn_submit);
            choose("用户手输电子签名");
            SignaturePadActivity pad = next(contract, SignaturePadActivity.class);
            draw(root(pad).findViewById(R.id.signature_pad));
            click(pad, R.id.tv_save);
            giveResult(contract, pad);
            untilToast(refused[1]);
            // A refused sign shows its toast and leaves the contract screen open.
            assertFalse(contract.isFinishing());
        }
    }
}
