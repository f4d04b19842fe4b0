/*
 * Shows a family record passed in as a serializable extra, and the toolbar button toggles between
 * view mode and edit mode. In view mode the buttons open the householder's personal record or dial
 * the family phone. In edit mode they pick a new member, which comes back through onActivityResult
 * and is appended to memberList, or save. Edits live only in memberList until saveFamilyRecord
 * posts the record with that list; on success it replaces familyRecord with the server's copy and
 * leaves edit mode.
 */
package com.ralbedor.healthservicedoctor.activity.record_manage;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.hacker.okhttputil.OkHttpUtils;
import com.hacker.okhttputil.request.RequestCall;
import com.ralbedor.healthservicedoctor.comm.Contants;
import com.ralbedor.healthservicedoctor.http.JsonCallBack;
import com.ralbedor.healthservicedoctor.http.RequestEntity;
import com.ralbedor.healthservicedoctor.http.ResponseEntity;
import com.ralbedor.healthservicedoctor.utils.SystemUtils;
import com.ralbedor.healthservicedoctor.utils.ToastUtil;
import com.ralbedor.healthservicedoctor.vo.record.FamilyRecord;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * 查看家庭档案：左按钮查看户主个人档案，右按钮拨打家庭电话；
 * 标题栏"编辑"后左按钮添加成员（选择家庭成员页面），右按钮保存家庭档案
 */
public class ViewFamilyRecordRecordActivity extends BaseFamilyRecordActivity {

    private static final int REQUEST_CODE_CHOOSE_MEMBER = 1;
    /**
     * Drives every button label and action; it changes only on the toolbar toggle and after a
     * successful save.
     */
    private boolean isInEditState = false;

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
        // Called again after each state change, so the listener is replaced each time rather than
        // stacked.
        tvSave.setVisibility(View.VISIBLE);
        tvSave.setText(isInEditState ? "取消" : "编辑");
        tvSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 取消时丢弃未保存的成员
                isInEditState = !isInEditState;
                updateData();
                setButtonText();
            }
        });
        tvLeftButton.setText(isInEditState ? "添加成员" : "户主档案");
        tvRightButton.setText(isInEditState ? "保存" : "拨打家庭电话");
        // In view mode the call button is shown only when a family phone number exists, so
        // processRightBtnClick never dials an empty number from this button.
        tvRightButton.setVisibility(isInEditState || (familyRecord != null && !TextUtils.isEmpty(familyRecord.getJtdh())) ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void processLeftBtnClick() {
        if (isInEditState) {
            // Sends the member chooser the grdaids of every member currently listed, including
            // ones added but not yet saved.
            ArrayList<String> memberGrdaidList = new ArrayList<>();
            for (FamilyRecord.FamilyMember member : memberList) {
                memberGrdaidList.add(member.getGrdaid());
            }
            ChooseFamilyMemberActivity.startActivityForResult(this, memberGrdaidList, REQUEST_CODE_CHOOSE_MEMBER);
            return;
        }
        FamilyRecord.FamilyMember householder = getHouseholder();
        // A householder without a grdaid is treated the same as no householder.
        if (householder == null || TextUtils.isEmpty(householder.getGrdaid())) {
            ToastUtil.showLongToast("没有户主的个人档案");
            return;
        }
        ViewPersonalRecordActivity.startActivity(this, householder.getGrdaid());
    }

    @Override
    protected void processRightBtnClick() {
        if (isInEditState) {
            saveFamilyRecord();
        } else {
            SystemUtils.callPhone(this, familyRecord.getJtdh());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reads the member under the same "data" key that
        // ViewPersonalRecordFromFamilyRecordActivity uses for its result; the addition stays local
        // until saved.
        if (requestCode == REQUEST_CODE_CHOOSE_MEMBER && resultCode == RESULT_OK && data != null) {
            memberList.add((FamilyRecord.FamilyMember) data.getSerializableExtra("data"));
            mHeaderAndFooterWrapper.notifyDataSetChanged();
        }
    }

    private void saveFamilyRecord() {
        // 保存成功前家庭档案本身不变，取消时仍回到原来的成员
        List<FamilyRecord.FamilyMember> savedMembers = familyRecord.getFamilyMemberList();
        // The copy makes the request body reflect memberList at this moment. getBody must run
        // before the old list is restored below, or the unchanged members would be sent.
        familyRecord.setFamilyMemberList(new ArrayList<>(memberList));
        RequestEntity<FamilyRecord> requestEntity = new RequestEntity<>();
        requestEntity.setReqData(familyRecord);
        String body = requestEntity.getBody();
        familyRecord.setFamilyMemberList(savedMembers);
        showProgressDialog("处理中", null, null);
        OkHttpUtils.postString().url(Contants.APIURL.POST_ARCHIVES_SAVEFAMILYRECORD.getUrl())
                .headers(requestEntity.getHeader()).content(body).build()
                .execute(new JsonCallBack<ResponseEntity<FamilyRecord>>() {
                    @Override
                    public void onError(Call call, Exception e, RequestCall requestCall) {
                        dismissProgressDialog();
                        // On a network error or a rejected save, the activity stays in edit mode
                        // with the unsaved members, so the user can retry.
                        ToastUtil.showLongToast("服务器繁忙，请您稍后尝试。");
                    }

                    @Override
                    public void onResponse(ResponseEntity<FamilyRecord> response, RequestCall requestCall) {
                        dismissProgressDialog();
                        if (response.isOK()) {
                            ToastUtil.showLongToast("保存成功");
                            // The server's record replaces the local one, so the screen and
                            // buttons are refreshed from what the server returned.
                            familyRecord = response.getRstData();
                            isInEditState = false;
                            updateData();
                            setButtonText();
                        } else {
                            ToastUtil.showLongToast(response.getErrorMsg());
                        }
                    }
                });
    }
}
