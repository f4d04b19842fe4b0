/*
 * Drives the new personal record form, reached from record management, against the test server
 * under Robolectric. The setup logs in and walks from the home screen to the form, keeping both
 * screens. Helpers build ID numbers with a valid check digit, type them with the focus change the
 * form reacts to, and press save to read its toast. Tests check the order of required fields,
 * crowd classes by age and sex, the population register prompts, and what a successful save stores
 * on the server.
 */
package com.ralbedor.healthservicedoctor.activity.record_manage;

import android.app.Activity;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.hechuan.mandala.healthservicedoctor.R;
import com.netease.nim.demo.main.activity.MainActivity;
import com.ralbedor.healthservicedoctor.TestServer;
import com.ralbedor.healthservicedoctor.utils.IdcardUtils;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;

import healthplatform.State;

import static com.ralbedor.healthservicedoctor.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * 新建个人档案 from 档案管理: the form's rules, the population register and crowd judgment, the save.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h8000dp")
public class AddPersonalRecordActivityTest {

    @Rule
    public TestServer rule = new TestServer();

    private RecordManageActivity manage;
    private AddPersonalRecordActivity form;

    @Before
    public void open() {
        TestServer.logIn();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        click(main, "档案管理");
        manage = (RecordManageActivity) TestServer.next(main);
        click(manage, "新建档案");
        form = (AddPersonalRecordActivity) TestServer.next(manage);
        settle();
    }

    /** A valid resident ID number of someone born on that day. */
    private static String idNumber(LocalDate birth, boolean male) {
        // The body is 17 digits: six fixed, the birth date as yyyyMMdd (LocalDate.toString without
        // its dashes), then three more whose last is odd for a man (031) and even for a woman
        // (042); the form reads 女 from the even one.
        String body = "500382" + birth.toString().replace("-", "") + (male ? "031" : "042");
        int[] power = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        int sum = 0;
        // Each digit is weighted and the sum taken mod 11 picks the check character; for example,
        // a sum of 200 gives 200 % 11 = 2, which picks 'X' from "10X98765432".
        for (int i = 0; i < 17; i++) {
            sum += (body.charAt(i) - '0') * power[i];
        }
        return body + "10X98765432".charAt(sum % 11);
    }

    private TextView field(int rowId) {
        // Rows are includes: the row id finds the include, and its item_detail holds the row's
        // text.
        return (TextView) form.findViewById(rowId).findViewById(R.id.item_detail);
    }

    /** Types the ID number and leaves the field, as the form reacts when it loses the focus. */
    private void typeIdNumber(String number) {
        TextView id = form.findViewById(R.id.et_id_card);
        id.setText(number);
        id.getOnFocusChangeListener().onFocusChange(id, false);
        settle();
    }

    private String saveToast() {
        // The reset keeps a toast from an earlier step from being read as this save's answer.
        ShadowToast.reset();
        click(form, "保存");
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void aNewRecordIsSavedWithItsPastHistoryAndOpened() {
        String number = idNumber(LocalDate.now().minusYears(36), false);
        field(R.id.name_layout).setText("林晓燕");
        typeIdNumber(number);
        // The birthday row must agree with IdcardUtils' reading of the same number.
        assertEquals(IdcardUtils.getBirthByIdCard(number), field(R.id.birthday_layout).getText().toString());
        assertEquals("女", field(R.id.sex_layout).getText().toString());
        field(R.id.mobile_layout).setText("13908230199");
        assertEquals("张伟", field(R.id.responsible_doctor_layout).getText().toString());

        click(form, "居住地址");
        Screens.chooseAddress("花园社区居委会");
        shown(form, "南津街社区卫生服务中心");
        click(form, "管理机构");
        Activity hospitals = TestServer.next(form);
        shown(hospitals, "钓鱼城街道社区卫生服务中心");
        click(hospitals, "钓鱼城街道社区卫生服务中心");
        // Robolectric does not route the picker's result by itself, so it is handed to the form
        // exactly as the picker set it.
        shadowOf(form).receiveResult(hospitals.getIntent(), shadowOf(hospitals).getResultCode(), shadowOf(hospitals).getResultIntent());
        click(form, "是否本地户籍");
        choose("是");

        click(form, "添加疾病史");
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((TextView) dialog.findViewById(R.id.et_past_history_name)).setText("高血压");
        ((TextView) dialog.findViewById(R.id.tv_past_history_date)).setText("2020-05-01");
        // The dialog's fields are filled directly, and its positive button adds the entry to the
        // form.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shown(form, "高血压");

        click(form, "保存");
        // Saving answers asynchronously; the form finishes on success and starts the record
        // screen, whose grdaid finds the stored record.
        TestServer.waitFor(form::isFinishing);
        assertTrue(ShadowToast.showedToast("保存成功"));
        ViewPersonalRecordActivity record = (ViewPersonalRecordActivity) TestServer.next(form);
        shown(record, "林晓燕");
        JsonObject saved = rule.server.state().record(record.grdaid);
        assertEquals(number, State.str(saved, "Zjhm"));
        // Xb "2" is stored for the 女 derived from the ID number.
        assertEquals("2", State.str(saved, "Xb"));
        assertEquals("767c8be2-aafd-4526-858d-2735ab4a2419", State.str(saved, "Zrysbm"));
        assertEquals("500117001002", State.str(saved, "HjdJwbm"));
        assertEquals("03", State.str(saved, "Ywgljgdm"));
        assertEquals("高血压", saved.getAsJsonArray("JWJBS").get(0).getAsJsonObject().get("JBMC").getAsString());
    }

    @Test
    public void requiredFieldsAreAskedForInTheirOrder() {
        // Each save answers only the first missing field, so filling one field per step shows the
        // order: name, sex, birth date, phone, residence committee.
        assertEquals("请输入姓名", saveToast());
        field(R.id.name_layout).setText("林晓燕");
        assertEquals("请选择性别", saveToast());
        click(form, "性别");
        choose("女");
        assertEquals("请选择出生日期", saveToast());
        // The ID number fills the birth date, so the next gap is the phone.
        typeIdNumber(idNumber(LocalDate.now().minusYears(36), false));
        assertEquals("请输入本人电话", saveToast());
        field(R.id.mobile_layout).setText("13908230199");
        assertEquals("请选择居住地-居委", saveToast());
    }

    @Test
    public void crowdClassesFollowAgeAndSex() {
        // Crowd classes follow each new ID number: at 70 the elderly class shows, and at 3 the
        // child class replaces it.
        typeIdNumber(idNumber(LocalDate.now().minusYears(70), true));
        shown(form, "65岁及以上老年人");
        typeIdNumber(idNumber(LocalDate.now().minusYears(3), false));
        shown(form, "0-6岁儿童");
        assertNull(find(form, "65岁及以上老年人"));

        typeIdNumber(idNumber(LocalDate.now().minusYears(30), false));
        click(form, "人群分类");
        // A class chosen by hand lasts only while it fits: switching sex to 男 drops 育龄妇女, and
        // confirming the chooser again does not bring it back.
        choose("育龄妇女");
        choose("确定");
        shown(form, "育龄妇女");
        click(form, "性别");
        choose("男");
        assertNull(find(form, "育龄妇女"));
        click(form, "人群分类");
        choose("确定");
        assertNull(find(form, "育龄妇女"));
    }

    @Test
    public void thePopulationRegisterAndCrowdJudgmentFillTheForm() {
        field(R.id.name_layout).setText("张三");
        // With the name 张三, this number clashes with the population register and a popup refuses
        // it; with the name emptied, the same number offers the register's data for 刘小军.
        typeIdNumber("500382195806150318");
        popupShown("录入的姓名，身份证号与【全员人口信息库】中的姓名、身份证号信息不一致，请核对后重新录入！");
        choose("确定");

        field(R.id.name_layout).setText("");
        typeIdNumber("500382195806150318");
        popupShown("已发现刘小军来自【全员人口信息库】的基础信息，是否提取使用？");
        choose("是");
        // Accepting fills the address asynchronously, hence the wait, along with household, name,
        // sex and the crowd tags.
        TestServer.waitFor(() -> field(R.id.residential_address_layout).getText().toString().equals("重庆市重庆市市辖区合川区南津街街道花园社区居委会"));
        assertEquals("是", field(R.id.is_local_household_layout).getText().toString());
        assertEquals("刘小军", field(R.id.name_layout).getText().toString());
        assertEquals("男", field(R.id.sex_layout).getText().toString());
        assertNotNull(find(form, "建档立卡贫困人口"));
        assertNotNull(find(form, "肢体残疾"));
    }
}
