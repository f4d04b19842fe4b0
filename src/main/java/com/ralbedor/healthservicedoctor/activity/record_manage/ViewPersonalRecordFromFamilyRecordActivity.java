/*
 * Shows a personal record read-only for the family-record flow and, in MODE_CHOOSE_MEMBER, lets
 * the user pick it as a new family member. The launcher passes the record's grdaid, the mode and
 * the grdaids already in the family. The left and middle buttons are hidden and do nothing. The
 * pick checks the loaded record in order, then copies identity, phone, address and signing fields
 * into a FamilyMember, returned under the data key with RESULT_OK.
 */
package com.ralbedor.healthservicedoctor.activity.record_manage;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.ralbedor.healthservicedoctor.utils.ToastUtil;
import com.ralbedor.healthservicedoctor.vo.record.FamilyRecord;

import java.util.ArrayList;

/**
 * 从家庭档案选择成员时查看个人档案；选为成员时以 RESULT_OK 返回 "data"（FamilyRecord.FamilyMember）
 */
public class ViewPersonalRecordFromFamilyRecordActivity extends BaseViewPersonalRecordActivity {

    /**
     * 查看并可选为家庭成员
     */
    public static final int MODE_CHOOSE_MEMBER = 2;

    /**
     * Any mode other than MODE_CHOOSE_MEMBER, including the default 0, leaves the pick button
     * hidden.
     */
    private int mode = 0;
    /**
     * The ids already in the family, used to refuse adding the same resident twice; empty when the
     * caller passes no list.
     */
    private ArrayList<String> memberGrdaidList = new ArrayList<>();

    public static void startActivityForResult(Activity activity, String grdaid, int mode,
                                              ArrayList<String> memberGrdaidList, int requestCode) {
        Intent intent = new Intent(activity, ViewPersonalRecordFromFamilyRecordActivity.class);
        intent.putExtra("grdaid", grdaid);
        intent.putExtra("mode", mode);
        // The incoming list and the returned member both use the "data" key.
        intent.putStringArrayListExtra("data", memberGrdaidList);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void parseIntent() {
        Intent intent = getIntent();
        grdaid = intent.getStringExtra("grdaid");
        if (grdaid == null) {
            grdaid = "";
        }
        mode = intent.getIntExtra("mode", 0);
        ArrayList<String> list = intent.getStringArrayListExtra("data");
        if (list != null) {
            memberGrdaidList.addAll(list);
        }
        getCitizenByGrdaid();
    }

    @Override
    protected void initView() {
        super.initView();
        setButtonText(false);
    }

    @Override
    protected void updateData() {
        super.updateData();
        // Forced after each refresh, so this screen never lets the record be edited.
        setIsEditState(false);
    }

    @Override
    protected void setButtonText(boolean isBeforeSave) {
        tvLeftButton.setVisibility(View.GONE);
        tvMiddleButton.setVisibility(View.GONE);
        tvRightButton.setText("选为成员");
        tvRightButton.setVisibility(mode == MODE_CHOOSE_MEMBER ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void processLeftBtnClick() {
    }

    @Override
    protected void processMiddleBtnClick() {
    }

    /**
     * 选为成员，条件与选择家庭成员列表相同
     */
    @Override
    protected void processRightBtnClick() {
        // Each check stops with its own message, so only the first failing rule is shown. The
        // order is: not loaded, temporary, already in a family, signing status 1 or 3, then
        // already listed in this family.
        if (personalRecord == null || TextUtils.isEmpty(personalRecord.getGrdaid())) {
            ToastUtil.showLongToast("档案尚未加载完成");
            return;
        }
        if (personalRecord.getDAZT().equals("1")) {
            ToastUtil.showLongToast("临时档案需要完善后才能选为家庭成员，请先编辑完善此档案。");
            return;
        }
        if (!TextUtils.isEmpty(personalRecord.getJtdaid())) {
            ToastUtil.showLongToast("居民已存在家庭，不允许加入家庭。");
            return;
        }
        if (personalRecord.getQyzt().equals("1") || personalRecord.getQyzt().equals("3")) {
            ToastUtil.showLongToast("居民已签约，不允许加入家庭。");
            return;
        }
        if (memberGrdaidList.contains(personalRecord.getGrdaid())) {
            ToastUtil.showLongToast("居民已在此家庭中，不能重复加入。");
            return;
        }
        // Only the fields copied below are set on the member; other FamilyMember properties are
        // left as the new object has them.
        FamilyRecord.FamilyMember member = new FamilyRecord.FamilyMember();
        member.setZjlx(personalRecord.getZjlx());
        member.setZjhm(personalRecord.getZjhm());
        member.setXm(personalRecord.getXm());
        member.setGrdaid(personalRecord.getGrdaid());
        member.setDhhm(personalRecord.getDhhm());
        member.setJzdShe(personalRecord.getJzdShe());
        member.setJzdShebm(personalRecord.getJzdShebm());
        member.setJzdShi(personalRecord.getJzdShi());
        member.setJzdShibm(personalRecord.getJzdShibm());
        member.setJzdXia(personalRecord.getJzdXia());
        member.setJzdXiabm(personalRecord.getJzdXiabm());
        member.setJzdXng(personalRecord.getJzdXng());
        member.setJzdXngbm(personalRecord.getJzdXngbm());
        member.setJzdJw(personalRecord.getJzdJw());
        member.setJzdJwbm(personalRecord.getJzdJwbm());
        member.setJzdCun(personalRecord.getJzdCun());
        member.setJzdLh(personalRecord.getJzdLh());
        member.setJzdMph(personalRecord.getJzdMph());
        member.setJzdz(personalRecord.getJzdz());
        member.setQyzt(personalRecord.getQyzt());

        Intent intent = new Intent();
        intent.putExtra("data", member);
        setResult(RESULT_OK, intent);
        finish();
    }
}
