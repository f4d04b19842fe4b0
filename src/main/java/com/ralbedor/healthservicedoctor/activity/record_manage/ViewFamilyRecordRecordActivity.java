package com.ralbedor.healthservicedoctor.activity.record_manage;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.ralbedor.healthservicedoctor.utils.SystemUtils;
import com.ralbedor.healthservicedoctor.utils.ToastUtil;
import com.ralbedor.healthservicedoctor.vo.record.FamilyRecord;

/**
 * 查看家庭档案：左按钮查看户主个人档案，右按钮拨打家庭电话
 */
public class ViewFamilyRecordRecordActivity extends BaseFamilyRecordActivity {

    public static void startActivity(Context context, FamilyRecord familyRecord) {
        Intent intent = new Intent(context, ViewFamilyRecordRecordActivity.class);
        intent.putExtra("data", familyRecord);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
    }

    @Override
    protected void parseIntent() {
        familyRecord = (FamilyRecord) getIntent().getSerializableExtra("data");
    }

    @Override
    protected void setButtonText() {
        tvSave.setVisibility(View.GONE);
        tvLeftButton.setText("户主档案");
        tvRightButton.setText("拨打家庭电话");
        tvRightButton.setVisibility(familyRecord != null && !TextUtils.isEmpty(familyRecord.getJtdh()) ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void processLeftBtnClick() {
        FamilyRecord.FamilyMember householder = getHouseholder();
        if (householder == null || TextUtils.isEmpty(householder.getGrdaid())) {
            ToastUtil.showLongToast("没有户主的个人档案");
            return;
        }
        ViewPersonalRecordActivity.startActivity(this, householder.getGrdaid());
    }

    @Override
    protected void processRightBtnClick() {
        SystemUtils.callPhone(this, familyRecord.getJtdh());
    }
}
