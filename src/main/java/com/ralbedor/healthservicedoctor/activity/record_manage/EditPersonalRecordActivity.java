/*
 * Lets the user edit an existing personal record fetched by its grdaid. parseIntent sets the
 * title, starts with an empty PersonalRecord and requests the stored one. initView hides the save
 * button; updateData shows it and switches to edit mode once a record with a grdaid has arrived.
 * Cancel just finishes, and save hands off to the base class's preProcessSaveData.
 */
package com.ralbedor.healthservicedoctor.activity.record_manage;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.ralbedor.healthservicedoctor.vo.record.PersonalRecord;

/**
 * 修改个人档案：保存成功后以 RESULT_OK 返回
 */
public class EditPersonalRecordActivity extends BaseEditPersonalRecordActivity {

    public static void startActivity(Activity activity, String grdaid, int requestCode) {
        Intent intent = new Intent(activity, EditPersonalRecordActivity.class);
        intent.putExtra("grdaid", grdaid);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void parseIntent() {
        grdaid = getIntent().getStringExtra("grdaid");
        if (grdaid == null) {
            // A missing extra becomes an empty id, so the lookup never receives null.
            grdaid = "";
        }
        toolbarTitle.setText("修改个人档案");
        // 各节以此档案建立，加载完成后由 updateData 换成服务器上的档案
        personalRecord = new PersonalRecord();
        getCitizenByGrdaid();
    }

    @Override
    protected void initView() {
        super.initView();
        // 档案加载完成前不能保存
        setButtonText(true);
    }

    @Override
    protected void updateData() {
        super.updateData();
        // The empty placeholder has no grdaid, so this branch runs only after a loaded record has
        // replaced it.
        if (personalRecord != null && !TextUtils.isEmpty(personalRecord.getGrdaid())) {
            setIsEditState(true);
            // 证件号码始终不可修改
            recordBaseInfoUI.setIdCardNotEdit();
            setButtonText(false);
        }
    }

    @Override
    protected void setButtonText(boolean isHidden) {
        tvLeftButton.setText("取消");
        tvRightButton.setText("保存");
        // Only the right button depends on the flag; this method does not change the cancel
        // button's visibility.
        tvRightButton.setVisibility(isHidden ? View.GONE : View.VISIBLE);
    }

    @Override
    protected void processLeftBtnClick() {
        finish();
    }

    @Override
    protected void processRightBtnClick() {
        preProcessSaveData();
    }
}
