/*
 * Drives the 管理信息 section of a personal-record screen: it labels the shared item rows inside
 * rootView, shows the management fields of a PersonalRecord, edits them and writes them back.
 * showInitLayout must run first, because every other method uses the views it looks up. After it
 * comes initDefaultDataWhenCreateRecord for a new record, or updateDataWhenEditRecord followed by
 * setIsEditState for an existing one. Row clicks open two-choice, item-choice and date pickers
 * through ItemChooseUtil and DatePicker, and their callbacks keep the cancellation and death
 * groups consistent by enabling, clearing and filling each other. Doctor and organization picks
 * arrive through onActivityResult and updateBusiness, which update both the row text and the
 * record, and validAndSetRecordData copies the remaining view text into the record.
 */
package com.ralbedor.healthservicedoctor.activity.record_manage.ui;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.hechuan.mandala.healthservicedoctor.R;
import com.ralbedor.healthservicedoctor.activity.record_manage.RecordDoctorListActivity;
import com.ralbedor.healthservicedoctor.activity.visitmanage.BusinessManageActivity;
import com.ralbedor.healthservicedoctor.comm.UserSession;
import com.ralbedor.healthservicedoctor.utils.DateUtil;
import com.ralbedor.healthservicedoctor.utils.ItemChooseUtil;
import com.ralbedor.healthservicedoctor.vo.SingleChooseWheelData;
import com.ralbedor.healthservicedoctor.vo.UserInfo;
import com.ralbedor.healthservicedoctor.vo.YY_HospitalModel;
import com.ralbedor.healthservicedoctor.vo.record.PersonalRecord;
import com.ralbedor.healthservicedoctor.vo.record.RecordDoctor;
import com.ralbedor.healthservicedoctor.widget.ClearEditText;
import com.ralbedor.healthservicedoctor.widget.popwindow.DatePicker;

/**
 * 档案管理页布局>>管理信息
 */

public class RecordManagementInfoUI implements View.OnClickListener, ItemChooseUtil.OnChooseListener {

    /**
     * Used as the context for every popup and as the starter of the picker activities.
     */
    private Activity activity;
    private View rootView;

    //管理信息
    private View responsible_doctor_layout;//责任医生 1
    private View record_doctor_layout;//建档医生 2
    private View record_date_layout;//建档日期
    private View record_organization_layout;//建档机构
    private View business_organization_layout;//管理机构 3
    private View is_cancellation_layout;//是否注销
    private View cancellation_reason_layout;//注销原因
    private View cancellation_date_layout;//注销日期
    private View lost_reason_layout;//失访原因
    private View move_out_layout;//迁出说明
    private View is_death_layout;//是否死亡
    private View death_reason_layout;//死亡原因
    private View death_date_layout;//死亡日期

    /**
     * Detail views inside each row: the ClearEditText fields take typed text, and the TextViews
     * are filled by pickers or from the record.
     */
    private TextView tvResponsibleDoctor;
    private TextView tvRecordDoctor;
    private TextView tvRecordDate;
    private TextView tvRecordOrganization;
    private TextView tvBusinessOrganization;
    private TextView tvIsCancellation;
    private TextView tvCancellationReason;
    private TextView tvCancellationDate;
    private ClearEditText etLostReason;
    private ClearEditText etMoveOut;
    private TextView tvIsDeath;
    private ClearEditText etDeathReason;
    private TextView tvDeathDate;


    /**
     * Read from UserSession once, in the constructor, and used for the default doctor names, org
     * id and org name.
     */
    private UserInfo userInfo=null;

    /**
     * Replaced by both init methods and changed in place by onActivityResult, updateBusiness and
     * validAndSetRecordData.
     */
    private PersonalRecord personalRecord = null;


    /**
     * Request codes passed to RecordDoctorListActivity; onActivityResult uses them to decide which
     * doctor row a returned doctor belongs to.
     */
    public static final int REQUEST_CODE_SELECT_RESPONSIBLE_DOCTOR = 1;
    public static final int REQUEST_CODE_SELECT_RECORD_DOCTOR = 2;
    /**
     * Passed to BusinessManageActivity.startForResult when the organization row is clicked.
     */
    public static final int REQUEST_CODE_SELECT_BUSINESS_MANAGER=3;

    /**
     * Set at the end of findViews so a repeated showInitLayout call neither looks up the views
     * again nor registers the listeners twice.
     */
    private boolean init = false;

    public RecordManagementInfoUI(Activity activity, View rootView, PersonalRecord personalRecord) {
        this.activity = activity;
        this.rootView = rootView;
        this.personalRecord = personalRecord;
        userInfo= UserSession.getInstance().getUserInfo();
    }

    public void showInitLayout() {
        findViews();
    }

    private void findViews() {
        // Returns early on a second call, or when there is no root view; in that case every view
        // field stays null.
        if (init || rootView == null) {
            return;
        }
        //管理信息
        ((TextView) rootView.findViewById(R.id.management_info_category_layout).findViewById(R.id.item_title)).setText("管理信息");

        // Each row is the same included layout, so item_title and item_detail are looked up inside
        // the row and not on rootView, where the shared ids would only find the first row.
        responsible_doctor_layout = rootView.findViewById(R.id.responsible_doctor_layout);
        ((TextView)responsible_doctor_layout.findViewById(R.id.item_title)).setText("责任医生");
        tvResponsibleDoctor=responsible_doctor_layout.findViewById(R.id.item_detail);
        tvResponsibleDoctor.setHint("请选择责任医生");

        record_doctor_layout = rootView.findViewById(R.id.record_doctor_layout);
        ((TextView)record_doctor_layout.findViewById(R.id.item_title)).setText("建档医生");
        tvRecordDoctor=record_doctor_layout.findViewById(R.id.item_detail);
        tvRecordDoctor.setHint("请选择建档医生");

        record_date_layout = rootView.findViewById(R.id.record_date_layout);
        ((TextView)record_date_layout.findViewById(R.id.item_title)).setText("建档日期");
        tvRecordDate=record_date_layout.findViewById(R.id.item_detail);
        // Record date and organization are display-only: clearing the compound drawables and using
        // a plain white background sets them apart from the selectable rows, and they get no click
        // listener.
        tvRecordDate.setCompoundDrawablesWithIntrinsicBounds(0,0,0,0);
        record_date_layout.setBackgroundResource(R.color.white);

        record_organization_layout = rootView.findViewById(R.id.record_organization_layout);
        ((TextView)record_organization_layout.findViewById(R.id.item_title)).setText("建档机构");
        tvRecordOrganization=record_organization_layout.findViewById(R.id.item_detail);
        tvRecordOrganization.setCompoundDrawablesWithIntrinsicBounds(0,0,0,0);
        record_organization_layout.setBackgroundResource(R.color.white);

        business_organization_layout = rootView.findViewById(R.id.business_organization_layout);
        ((TextView)business_organization_layout.findViewById(R.id.item_title)).setText("管理机构");
        tvBusinessOrganization=business_organization_layout.findViewById(R.id.item_detail);
        tvBusinessOrganization.setHint("请选择管理机构");

        is_cancellation_layout = rootView.findViewById(R.id.is_cancellation_layout);
        ((TextView)is_cancellation_layout.findViewById(R.id.item_title)).setText("是否注销");
        tvIsCancellation=is_cancellation_layout.findViewById(R.id.item_detail);
        tvIsCancellation.setHint("请选择是否注销");


        cancellation_reason_layout = rootView.findViewById(R.id.cancellation_reason_layout);
        ((TextView)cancellation_reason_layout.findViewById(R.id.item_title)).setText("注销原因");
        tvCancellationReason=cancellation_reason_layout.findViewById(R.id.item_detail);


        cancellation_date_layout = rootView.findViewById(R.id.cancellation_date_layout);
        ((TextView)cancellation_date_layout.findViewById(R.id.item_title)).setText("注销日期");
        tvCancellationDate=cancellation_date_layout.findViewById(R.id.item_detail);


        lost_reason_layout = rootView.findViewById(R.id.lost_reason_layout);
        ((TextView)lost_reason_layout.findViewById(R.id.item_title)).setText("失访原因");
        etLostReason=lost_reason_layout.findViewById(R.id.item_detail);


        move_out_layout = rootView.findViewById(R.id.move_out_layout);
        ((TextView)move_out_layout.findViewById(R.id.item_title)).setText("迁出说明");
        etMoveOut=move_out_layout.findViewById(R.id.item_detail);


        is_death_layout = rootView.findViewById(R.id.is_death_layout);
        ((TextView)is_death_layout.findViewById(R.id.item_title)).setText("是否死亡");
        tvIsDeath=is_death_layout.findViewById(R.id.item_detail);
        tvIsDeath.setHint("请选择是否死亡");

        death_reason_layout = rootView.findViewById(R.id.death_reason_layout);
        ((TextView)death_reason_layout.findViewById(R.id.item_title)).setText("死亡原因");
        etDeathReason=death_reason_layout.findViewById(R.id.item_detail);
        etDeathReason.setHint("请输入死亡原因");

        death_date_layout = rootView.findViewById(R.id.death_date_layout);
        ((TextView)death_date_layout.findViewById(R.id.item_title)).setText("死亡日期");
        tvDeathDate=death_date_layout.findViewById(R.id.item_detail);
        tvDeathDate.setHint("请选择死亡日期");


        // Only these six rows get this class as their click listener.
        is_cancellation_layout.setOnClickListener(this);
        cancellation_reason_layout.setOnClickListener(this);
        cancellation_date_layout.setOnClickListener(this);
        is_death_layout.setOnClickListener(this);
        death_date_layout.setOnClickListener(this);
        business_organization_layout.setOnClickListener(this);

        // Both doctor rows get the same display-only look as the record date and organization
        // rows: no drawable and a white background.
        tvResponsibleDoctor.setCompoundDrawablesWithIntrinsicBounds(0,0,0,0);
        tvRecordDoctor.setCompoundDrawablesWithIntrinsicBounds(0,0,0,0);

        responsible_doctor_layout.setBackgroundResource(R.color.white);
        record_doctor_layout.setBackgroundResource(R.color.white);
        init = true;
    }


    /**
     * 编辑档案时设置是否能编辑
     *
     * @param isEditAble 是否可编辑
     */
    public void setIsEditState(boolean isEditAble) {
        // Reads the record's Zxbz and Swbz values, so with no record nothing changes; the view
        // fields must already exist from showInitLayout.
        if (personalRecord == null)
            return;
        business_organization_layout.setEnabled(isEditAble);
        is_cancellation_layout.setEnabled(isEditAble);
        tvIsCancellation.setCompoundDrawablesWithIntrinsicBounds(0,0,isEditAble?R.drawable.nim_arrow_right:0,0);
        tvIsCancellation.setHint(isEditAble?"请选择是否注销":"");

        // Reason and date rows open only when editing and Zxbz is "1", which validAndSetRecordData
        // stores when 是否注销 shows 是.
        cancellation_reason_layout.setEnabled((isEditAble && personalRecord.getZxbz().equals("1")));
        tvCancellationReason.setCompoundDrawablesWithIntrinsicBounds(0,0,(isEditAble && personalRecord.getZxbz().equals("1"))?R.drawable.nim_arrow_right:0,0);
        tvCancellationReason.setHint(isEditAble&&personalRecord.getZxbz().equals("1")?"请选择注销原因":"");

        cancellation_date_layout.setEnabled((isEditAble && personalRecord.getZxbz().equals("1")));
        tvCancellationDate.setCompoundDrawablesWithIntrinsicBounds(0,0,(isEditAble && personalRecord.getZxbz().equals("1"))?R.drawable.nim_arrow_right:0,0);
        tvCancellationDate.setHint(isEditAble&&personalRecord.getZxbz().equals("1")?"请选择注销日期":"");

        // These inputs read the reason text already on screen, so updateDataWhenEditRecord must
        // fill tvCancellationReason first; for example, a reason containing 失访 on an editable
        // record with Zxbz "1" enables etLostReason and leaves etMoveOut disabled.
        etLostReason.setHint(isEditAble&&personalRecord.getZxbz().equals("1")&&tvCancellationReason.getText().toString().contains("失访")?"请输入失访原因":"");
        etLostReason.setEnabled(isEditAble&&personalRecord.getZxbz().equals("1")&&tvCancellationReason.getText().toString().contains("失访"));

        etMoveOut.setHint(isEditAble&&personalRecord.getZxbz().equals("1")&&tvCancellationReason.getText().toString().contains("迁出")?"请输入迁出说明":"");
        etMoveOut.setEnabled(isEditAble&&personalRecord.getZxbz().equals("1")&&tvCancellationReason.getText().toString().contains("迁出"));

        is_death_layout.setEnabled(isEditAble);
        tvIsDeath.setCompoundDrawablesWithIntrinsicBounds(0,0,isEditAble?R.drawable.nim_arrow_right:0,0);
        tvIsDeath.setHint(isEditAble?"请选择是否死亡":"");

        // The death reason and date follow Swbz the same way the cancellation rows follow Zxbz.
        etDeathReason.setHint(isEditAble&&personalRecord.getSwbz().equals("1")?"请输入死亡原因":"");
        etDeathReason.setEnabled(isEditAble&&personalRecord.getSwbz().equals("1"));

        death_date_layout.setEnabled(isEditAble&&personalRecord.getSwbz().equals("1"));
        tvDeathDate.setCompoundDrawablesWithIntrinsicBounds(0,0,(isEditAble&&personalRecord.getSwbz().equals("1"))?R.drawable.nim_arrow_right:0,0);
        tvDeathDate.setHint(isEditAble&&personalRecord.getSwbz().equals("1")?"请选择死亡日期":"");

    }


    /**
     * 是否注销监听
     */
    private ItemChooseUtil.TwoChoiceListener isCancellationListener=new ItemChooseUtil.TwoChoiceListener() {
        @Override
        public void onChoiceResult(String result) {
            // On 是 the cancellation rows open empty. On any other answer the cancellation and
            // death groups are both disabled and cleared, and 是否死亡 is forced to 否, matching the
            // is-death chooser, where 是 also marks the record cancelled.
            if(result.equals("是")){
                setCancellationEnable(true);
            }else {
                setCancellationEnable(false);
                setDeathReasonEnable(false);
                tvIsDeath.setText("否");
            }
        }
    };

    /**
     * 设置注销项可编辑
     * @param canEdit 是否可编辑
     */
    private void setCancellationEnable(boolean canEdit){
        cancellation_reason_layout.setEnabled(canEdit);
        tvCancellationReason.setCompoundDrawablesWithIntrinsicBounds(0,0,canEdit?R.drawable.nim_arrow_right:0,0);
        tvCancellationReason.setHint(canEdit?"请选择注销原因":"");

        cancellation_date_layout.setEnabled(canEdit);
        tvCancellationDate.setCompoundDrawablesWithIntrinsicBounds(0,0,canEdit?R.drawable.nim_arrow_right:0,0);
        tvCancellationDate.setHint(canEdit?"请选择注销日期":"");

        // Reason and date are cleared whether the rows are being opened or closed, so a caller
        // that wants prefilled values must set them after this call. The lost-reason and move-out
        // inputs are also disabled and emptied.
        tvCancellationReason.setText("");
        tvCancellationDate.setText("");
        setLostReasonAndMoveOutEnable(false,false);


    }

    /**
     * Sets each input's hint and enabled state separately, then always empties both, so switching
     * from a 失访 reason to a 迁出 reason drops any text already typed.
     */
    private void setLostReasonAndMoveOutEnable(boolean lostEnable, boolean moveOutEnable){
        etLostReason.setHint(lostEnable?"请输入失访原因":"");
        etLostReason.setEnabled(lostEnable);

        etMoveOut.setHint(moveOutEnable?"请输入迁出说明":"");
        etMoveOut.setEnabled(moveOutEnable);

        etLostReason.setText("");
        etMoveOut.setText("");
    }


    /**
     * 设置死亡项可编辑
     * @param canEdit 是否可编辑
     */
    private void setDeathReasonEnable(boolean canEdit){
        etDeathReason.setHint(canEdit?"请输入死亡原因":"");
        etDeathReason.setEnabled(canEdit);

        death_date_layout.setEnabled(canEdit);
        tvDeathDate.setCompoundDrawablesWithIntrinsicBounds(0,0,canEdit?R.drawable.nim_arrow_right:0,0);
        tvDeathDate.setHint(canEdit?"请选择死亡日期":"");

        // Both death fields are emptied whether they are being enabled or disabled.
        etDeathReason.setText("");
        tvDeathDate.setText("");
    }


    @Override
    public void onClick(View v) {
        // Dispatches on the clicked row id. Popup pickers write straight into the row's detail
        // view, and the doctor pickers return through onActivityResult.
        switch (v.getId()){
            case R.id.is_cancellation_layout://是否注销
                ItemChooseUtil.getInstance().showTwoChoicePopWindow(activity,tvIsCancellation,isCancellationListener);
                break;

            case R.id.business_organization_layout://管理机构
                // Passes the logged-in user's org id to the organization picker, together with
                // request code 3.
                BusinessManageActivity.startForResult(activity, userInfo.getOrgId(),REQUEST_CODE_SELECT_BUSINESS_MANAGER);
                break;

            case R.id.cancellation_reason_layout://注销原因
                // Passes the row id as the result code so that onChooseListener can tell which
                // chooser answered.
                ItemChooseUtil.getInstance().showChooseItemPopWindow(activity, ItemChooseUtil.ItemType.ITEM_CANCELLATIONE_RASON,this,v.getId(),tvCancellationReason);
                break;

            case R.id.cancellation_date_layout://注销日期
                showDatePickerPopWindow(tvCancellationDate);
                break;

            case R.id.is_death_layout://是否死亡
                ItemChooseUtil.getInstance().showTwoChoicePopWindow(activity, tvIsDeath, new ItemChooseUtil.TwoChoiceListener() {
                    @Override
                    public void onChoiceResult(String result) {
                        // Order matters here: setCancellationEnable(true) clears the reason and
                        // date, so 是否注销, the 死亡 reason and today's date are written after it.
                        // Choosing 是 therefore marks the record cancelled with reason 死亡, dated
                        // today.
                        if(result.equals("是")){
                            setDeathReasonEnable(true);
                            setCancellationEnable(true);
                            tvIsCancellation.setText("是");
                            tvCancellationReason.setText("死亡");
                            tvCancellationDate.setText(DateUtil.getNowDateYYYYMMDDString());
                        }else {
                            setDeathReasonEnable(false);
                            // On 否 the cancellation is undone only when its reason contains 死亡; a
                            // 迁出 cancellation, for example, stays as it is.
                            if(tvCancellationReason.getText().toString().contains("死亡")){
                                setCancellationEnable(false);
                                tvIsCancellation.setText("否");
                            }
                        }
                    }
                });
                break;

            case R.id.death_date_layout://死亡日期
                showDatePickerPopWindow(tvDeathDate);
                break;

            case R.id.responsible_doctor_layout://责任医生
                // The chosen doctor comes back through onActivityResult with this code.
                RecordDoctorListActivity.startForResult(activity,REQUEST_CODE_SELECT_RESPONSIBLE_DOCTOR);
                break;

            case R.id.record_doctor_layout://建档医生
                RecordDoctorListActivity.startForResult(activity,REQUEST_CODE_SELECT_RECORD_DOCTOR);

                break;

            case R.id.record_date_layout:

                showDatePickerPopWindow(tvRecordDate);
                break;



            default:break;
        }

    }

    @Override
    public void onChooseListener(SingleChooseWheelData resultData, int resultCode) {
        // Reasons are matched by substring. Picking a reason that contains none of the three
        // keywords disables and clears the lost-reason and move-out inputs.
        if (resultData == null)
            return;
        // Only the cancellation-reason chooser is handled here; any other result code is ignored.
        if(resultCode==R.id.cancellation_reason_layout){
            tvCancellationReason.setText(resultData.getName());
            if(resultData.getName().contains("失访")){
                setLostReasonAndMoveOutEnable(true,false);
            }else if(resultData.getName().contains("迁出")){
                setLostReasonAndMoveOutEnable(false,true);
            }else if(resultData.getName().contains("死亡")){
                setLostReasonAndMoveOutEnable(false,false);
                setDeathReasonEnable(true);
                tvIsDeath.setText("是");
            }else {
                setLostReasonAndMoveOutEnable(false,false);
            }
            // Choosing any reason without 死亡 while 是否死亡 shows 是 clears the death fields and sets
            // it back to 否.
            if(!resultData.getName().contains("死亡") && tvIsDeath.getText().toString().equals("是")){
                setDeathReasonEnable(false);
                tvIsDeath.setText("否");
            }
        }
    }

    private void showDatePickerPopWindow(final TextView tvDate) {
        // An empty view gives DatePicker an empty starting date; otherwise the shown yyyy-MM-dd
        // text is passed as the starting value.
        String oldDate="";
        if(tvDate.getText().length()>0){
            oldDate=tvDate.getText().toString();
        }
        final DatePicker picker = new DatePicker(activity,oldDate, "时间选择");
        picker.setRightListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                picker.dismiss();
                // Resets the background alpha to 1.0 after the picker is dismissed.
                picker.backgroundAlpha(1.0f);
                // A formatting failure is only printed, and the text view keeps its old value.
                try {
                    String str_date = DateUtil.DateToStrFormat(
                            picker.getPickedCalendar().getTime(), "yyyy-MM-dd");
                    tvDate.setText(str_date);
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });
        // Shown at the bottom of the activity's decor view, with no offset.
        picker.showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM,
                0, 0);
    }

    public void onActivityResult(int requestCode, Intent data) {
        // Both doctor cases read a RecordDoctor stored under extra_doctor. Its name fills the row,
        // and its user id and name go into the record's matching id and name setters.
        RecordDoctor recordDoctor =(RecordDoctor) data.getSerializableExtra("extra_doctor");
        switch (requestCode) {
            case REQUEST_CODE_SELECT_RESPONSIBLE_DOCTOR:
                tvResponsibleDoctor.setText(recordDoctor.getName());
                personalRecord.setZrysbm(recordDoctor.getUserId());
                personalRecord.setZrysxm(recordDoctor.getName());
                break;

            case REQUEST_CODE_SELECT_RECORD_DOCTOR:
                tvRecordDoctor.setText(recordDoctor.getName());
                personalRecord.setJdysbm(recordDoctor.getUserId());
                personalRecord.setJdysxm(recordDoctor.getName());
                break;

            default:break;
        }
    }

    public void updateBusiness(YY_HospitalModel hospitalModel) {
        // A null model clears the row and both organization values in the record; otherwise the
        // hospital guid and name are stored.
        if (hospitalModel == null) {
            tvBusinessOrganization.setText("");
            personalRecord.setYwgljgdm("");
            personalRecord.setYwgljgmc("");
        } else {
            tvBusinessOrganization.setText(hospitalModel.getHospitalName());
            personalRecord.setYwgljgdm(hospitalModel.getHospitalGuid());
            personalRecord.setYwgljgmc(hospitalModel.getHospitalName());
        }
    }

    /**
     * 创建档案时初始化
     */
    public void initDefaultDataWhenCreateRecord(PersonalRecord personalRecord) {
        // The record is replaced before anything else so that later writes go to the new one; both
        // groups then start disabled and empty.
        this.personalRecord=personalRecord;
        setCancellationEnable(false);
        setDeathReasonEnable(false);
        // When there is a session user, that user becomes both doctors, the record date is today
        // and the record organization is the user's org. With no user, these rows are left
        // unchanged.
        if(userInfo != null) {
            tvResponsibleDoctor.setText(userInfo.getName());
            tvRecordDoctor.setText(userInfo.getName());
            tvRecordDate.setText(DateUtil.getNowDateYYYYMMDDString());

            tvRecordOrganization.setText(userInfo.getOrgName());
            // The business organization comes from the passed record, not from the user.
            tvBusinessOrganization.setText(this.personalRecord.getYwgljgmc());
            this.personalRecord.setZrysbm(userInfo.getId());
            this.personalRecord.setZrysxm(userInfo.getName());
            this.personalRecord.setJdysbm(userInfo.getId());
            this.personalRecord.setJdysxm(userInfo.getName());
        }
    }

    /**
     * 编辑档案时初始化
     */
    public void updateDataWhenEditRecord(PersonalRecord personalRecord) {

        if(personalRecord==null){
            return;
        }
        this.personalRecord=personalRecord;
        // The stored reason is a number; getNameByNO turns it into the display name that
        // onChooseListener and setIsEditState match by substring.
        String cancellationeReason=ItemChooseUtil.getInstance().getNameByNO(ItemChooseUtil.ItemType.ITEM_CANCELLATIONE_RASON,personalRecord.getZxyy());
        // An empty stored doctor name or record organization falls back to the current user's
        // value, for display only; the record itself is not changed here.
        tvResponsibleDoctor.setText(personalRecord.getZrysxm().equals("")?userInfo.getName():personalRecord.getZrysxm());
        tvRecordDoctor.setText(personalRecord.getJdysxm().equals("")?userInfo.getName():personalRecord.getJdysxm());
        tvRecordDate.setText(personalRecord.getJdrq());
        tvRecordOrganization.setText(personalRecord.getJdjgmc().equals("")?userInfo.getOrgName():personalRecord.getJdjgmc());
        tvBusinessOrganization.setText(personalRecord.getYwgljgmc());
        tvIsCancellation.setText(personalRecord.getZxbz().equals("1")?"是":"否");
        // The reason is shown only when 是否注销 came out as 是.
        if(tvIsCancellation.getText().equals("否")){
            tvCancellationReason.setText("");
        }else{
            tvCancellationReason.setText(cancellationeReason);
        }
        // Dates and typed text are shown as stored, whatever the flags say; setIsEditState then
        // decides which of them stay editable.
        tvCancellationDate.setText(personalRecord.getZxrq());
        etLostReason.setText(personalRecord.getSfyy());
        etMoveOut.setText(personalRecord.getQcsm());
        tvIsDeath.setText(personalRecord.getSwbz().equals("1")?"是":"否");
        etDeathReason.setText(personalRecord.getSwyy());
        tvDeathDate.setText(personalRecord.getSwrq());
    }

    /**
     * 将界面数据写入档案
     */
    public boolean validAndSetRecordData() {
        // An empty view is written to the record as an empty string rather than leaving the old
        // value.
        personalRecord.setJdrq(TextUtils.isEmpty(tvRecordDate.getText()) ? "" : tvRecordDate.getText().toString());
        // A record with no record organization yet, as a new one, gets the current user's org; an
        // edited record keeps the organization that made it, as tvRecordOrganization shows.
        if (personalRecord.getJdjgmc().equals("")) {
            personalRecord.setJdjgdm(userInfo.getOrgId());
            personalRecord.setJdjgmc(userInfo.getOrgName());
        }

        // Flags come from the chooser text: 是 becomes "1", and anything else, including empty,
        // becomes "0".
        personalRecord.setZxbz(tvIsCancellation.getText().toString().equals("是")?"1":"0");
        // Zxyy is written only when a reason is shown; after choosing 否, for example, the reason
        // view is empty and the record keeps its previous Zxyy.
        if(tvCancellationReason.length()>0){
            String nO=ItemChooseUtil.getInstance().getNOByName(ItemChooseUtil.ItemType.ITEM_CANCELLATIONE_RASON,tvCancellationReason.getText().toString());
            personalRecord.setZxyy(nO);
        }
        personalRecord.setZxrq(TextUtils.isEmpty(tvCancellationDate.getText()) ? "" : tvCancellationDate.getText().toString());
        personalRecord.setSfyy(TextUtils.isEmpty(etLostReason.getText()) ? "" : etLostReason.getText().toString());
        personalRecord.setQcsm(TextUtils.isEmpty(etMoveOut.getText()) ? "" : etMoveOut.getText().toString());

        // Swbz follows 是否死亡 the same way, so the next setIsEditState sees the flags the user
        // chose.
        personalRecord.setSwbz(tvIsDeath.getText().toString().equals("是")?"1":"0");
        personalRecord.setSwyy(TextUtils.isEmpty(etDeathReason.getText()) ? "" : etDeathReason.getText().toString());
        personalRecord.setSwrq(TextUtils.isEmpty(tvDeathDate.getText()) ? "" : tvDeathDate.getText().toString());
        return true;
    }
}
