/*
 * Shows one personal record loaded by grdaid and lets the user edit and save, cancel, or start a
 * cross-hospital signing. Two flags decide the buttons: isInEditState, toggled by the left button,
 * and isTemporaryRecord, taken from setButtonText. updateButtons maps them to labels and
 * visibility. updateData reapplies the current edit state after every refresh. The left and middle
 * actions refuse to run until a record with a grdaid has loaded.
 */
package com.ralbedor.healthservicedoctor.activity.record_manage;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.ralbedor.healthservicedoctor.utils.ToastUtil;

/**
 * 个人档案详情：查看、编辑保存、跨院签约
 */
public class ViewPersonalRecordActivity extends BaseViewPersonalRecordActivity {

    private boolean isInEditState = false;
    // 临时档案（DAZT为"1"）首次加载后需先完善
    private boolean isTemporaryRecord = false;

    public static void startActivity(Context context, String grdaid) {
        startActivity(context, grdaid, false);
    }

    /**
     * @param isFromToBeAudited 是否从待审核（待管理）列表进入
     */
    public static void startActivity(Context context, String grdaid, boolean isFromToBeAudited) {
        Intent intent = new Intent(context, ViewPersonalRecordActivity.class);
        intent.putExtra("grdaid", grdaid);
        intent.putExtra("isFromToBeAudited", isFromToBeAudited);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
    }

    @Override
    protected void parseIntent() {
        Intent intent = getIntent();
        grdaid = intent.getStringExtra("grdaid");
        if (grdaid == null) {
            grdaid = "";
        }
        // Defaults to false when the activity is started without the flag.
        isFromToBeAudited = intent.getBooleanExtra("isFromToBeAudited", false);
        getCitizenByGrdaid();
    }

    @Override
    protected void initView() {
        super.initView();
        updateButtons();
    }

    @Override
    protected void updateData() {
        super.updateData();
        // Keeps the sections editable or read-only to match the current mode after each reload.
        setIsEditState(isInEditState);
    }

    @Override
    protected void setButtonText(boolean isBeforeSave) {
        // A false argument also ends edit mode, so the buttons return to view mode.
        isTemporaryRecord = isBeforeSave;
        if (!isBeforeSave) {
            isInEditState = false;
        }
        updateButtons();
    }

    private void updateButtons() {
        // For example, viewing a temporary record shows only the left button, labelled to complete
        // the record; viewing a normal one shows edit and cross-hospital signing.
        if (isInEditState) {
            tvLeftButton.setText("取消");
            tvMiddleButton.setVisibility(View.GONE);
            tvRightButton.setText("保存");
            tvRightButton.setVisibility(View.VISIBLE);
        } else {
            tvLeftButton.setText(isTemporaryRecord ? "完善档案" : "编辑");
            tvMiddleButton.setText("跨院签约");
            tvMiddleButton.setVisibility(isTemporaryRecord ? View.GONE : View.VISIBLE);
            tvRightButton.setVisibility(View.GONE);
        }
    }

    private boolean isRecordLoaded() {
        // Checks the loaded record's own grdaid, not the requested one, so this stays false while
        // the fetch is pending.
        return personalRecord != null && !TextUtils.isEmpty(personalRecord.getGrdaid());
    }

    /**
     * 编辑/取消编辑；取消时重新加载档案，丢弃未保存的修改
     */
    @Override
    protected void processLeftBtnClick() {
        if (!isRecordLoaded()) {
            ToastUtil.showLongToast("档案尚未加载完成");
            return;
        }
        isInEditState = !isInEditState;
        updateButtons();
        if (isInEditState) {
            setIsEditState(true);
        } else {
            setIsEditState(false);
            getCitizenByGrdaid();
        }
    }

    @Override
    protected void processMiddleBtnClick() {
        if (!isRecordLoaded()) {
            ToastUtil.showLongToast("档案尚未加载完成");
            return;
        }
        processCrossHospitalSign();
    }

    @Override
    protected void processRightBtnClick() {
        // The save button is only visible while editing; this check also ignores the action in any
        // other state.
        if (isInEditState) {
            preProcessSaveData();
        }
    }
}
