/*
 * Tests the family record screen reached from the family search, and the member chooser it opens.
 * A member is added by searching in ChooseFamilyMemberActivity, opening the person and pressing
 * 选为成员. Each finishing screen's result is handed up by hand, person to chooser to family, before
 * the family is saved. The second test opens the chooser directly with the family's present member
 * and checks each refusal toast.
 */
package com.ralbedor.healthservicedoctor.activity.record_manage;

import android.app.Activity;
import android.widget.TextView;

import com.hechuan.mandala.healthservicedoctor.R;
import com.ralbedor.healthservicedoctor.TestServer;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;

import healthplatform.State;

import static com.ralbedor.healthservicedoctor.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * 家庭档案详情 from the family search: adding a member through 选择家庭成员, saving the family record.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h4000dp")
public class ViewFamilyRecordRecordActivityTest {

    @Rule
    public TestServer rule = new TestServer();

    private RecordManageActivity manage;

    @Before
    public void open() {
        TestServer.logIn();
        // Opens record management directly, without the home screen.
        manage = Robolectric.buildActivity(RecordManageActivity.class).setup().get();
        settle();
    }

    /** Searches the chooser's records by name and waits for the result. */
    private static void search(Activity chooser, String name) {
        ((TextView) chooser.findViewById(R.id.name_layout).findViewById(R.id.item_detail)).setText(name);
        click(chooser, "查询");
        // Waiting for 选为成员 means the result rows have loaded.
        shown(chooser, "选为成员");
    }

    @Test
    public void aMemberIsChosenFromItsRecordAndTheFamilyRecordSaved() {
        click(manage, "个人档案");
        choose("家庭档案");
        ((TextView) manage.findViewById(R.id.name_layout).findViewById(R.id.item_detail)).setText("赵敏");
        click(manage, "查询");
        shown(manage, "023-42811001");
        click(manage, "查看详情");
        ViewFamilyRecordRecordActivity family = (ViewFamilyRecordRecordActivity) TestServer.next(manage);
        shown(family, "孙浩");

        click(family, "编辑");
        click(family, "添加成员");
        ChooseFamilyMemberActivity chooser = (ChooseFamilyMemberActivity) TestServer.next(family);
        search(chooser, "陈小梅");
        click(chooser, "查看详情");
        ViewPersonalRecordFromFamilyRecordActivity person = (ViewPersonalRecordFromFamilyRecordActivity) TestServer.next(chooser);
        shown(person, "陈小梅");
        click(person, "选为成员");
        // Choosing a member finishes the person screen and then the chooser; both results must be
        // passed on before the family lists 陈小梅.
        assertTrue(person.isFinishing());
        shadowOf(chooser).receiveResult(person.getIntent(), shadowOf(person).getResultCode(), shadowOf(person).getResultIntent());
        assertTrue(chooser.isFinishing());
        shadowOf(family).receiveResult(chooser.getIntent(), shadowOf(chooser).getResultCode(), shadowOf(chooser).getResultIntent());
        shown(family, "陈小梅");

        click(family, "保存");
        TestServer.waitFor(() -> ShadowToast.showedToast("保存成功"));
        shown(family, "编辑");
        // Saving writes the family's Jtdaid onto the new member's record and grows the stored
        // family to 3 members.
        assertEquals("J50011700100001", State.str(rule.server.state().record("500117000000005"), "Jtdaid"));
        assertEquals(3, rule.server.state().Families.get(0).getAsJsonArray("Members").size());
    }

    @Test
    public void aMemberIsRefusedWhenTemporaryInAFamilySignedOrAlreadyAdded() {
        // The list passed in holds 500117000000005 as a present member, which is why 陈小梅 is
        // refused as already added.
        ChooseFamilyMemberActivity.startActivityForResult(manage, new ArrayList<>(Collections.singletonList("500117000000005")), 1);
        ChooseFamilyMemberActivity chooser = (ChooseFamilyMemberActivity) TestServer.next(manage);
        String[][] refusals = {
                {"郑丽", "临时档案需要完善后才能选为家庭成员，请先编辑完善此档案。"},
                {"孙浩", "居民已存在家庭，不允许加入家庭。"},
                {"王秀英", "居民已签约，不允许加入家庭。"},
                {"陈小梅", "居民已在此家庭中，不能重复加入。"}};
        for (String[] refusal : refusals) {
            search(chooser, refusal[0]);
            shown(chooser, refusal[0]);
            click(chooser, "选为成员");
            assertEquals(refusal[1], ShadowToast.getTextOfLatestToast());
        }
        // None of the four refusals closes the chooser.
        assertFalse(chooser.isFinishing());
    }
}
