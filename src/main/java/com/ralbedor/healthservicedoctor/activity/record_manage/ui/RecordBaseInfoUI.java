/*
 * Binds the basic-information section of a personal health record form to a PersonalRecord. It
 * finds the row views under a root view, fills them from a record, writes picker and dialog
 * choices back into the record, and validates and copies the typed fields when saving.
 * Single-choice rows go through ItemChooseUtil and return through onChooseListener, keyed by the
 * id of the clicked layout. Multi-choice rows open pop-up windows whose submit callbacks store
 * "§"-joined codes and names. Crowd classification lives in a code list and a name list that age,
 * sex, ID-card lookups and a third-party poverty result adjust before they are redrawn as tags.
 * Changes to the ID number, name, ID type or sex are reported to the host through
 * InterfacePersonalRecord.
 */
package com.ralbedor.healthservicedoctor.activity.record_manage.ui;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.res.Resources;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.flexbox.FlexboxLayout;
import com.hechuan.mandala.healthservicedoctor.R;
import com.ralbedor.healthservicedoctor.activity.IdCardReaderDeviceListActivity;
import com.ralbedor.healthservicedoctor.activity.ScanActivity;
import com.ralbedor.healthservicedoctor.utils.DateUtil;
import com.ralbedor.healthservicedoctor.utils.IDCardReaderManage;
import com.ralbedor.healthservicedoctor.utils.IdcardUtils;
import com.ralbedor.healthservicedoctor.utils.ItemChooseUtil;
import com.ralbedor.healthservicedoctor.utils.RecordPublicMethods;
import com.ralbedor.healthservicedoctor.utils.SystemUtils;
import com.ralbedor.healthservicedoctor.utils.ToastUtil;
import com.ralbedor.healthservicedoctor.vo.SingleChooseWheelData;
import com.ralbedor.healthservicedoctor.vo.healthcard.GetHealthCardInfoResult;
import com.ralbedor.healthservicedoctor.vo.record.CrowdCategory;
import com.ralbedor.healthservicedoctor.vo.record.IDCardInfo;
import com.ralbedor.healthservicedoctor.vo.record.PersonalRecord;
import com.ralbedor.healthservicedoctor.widget.ClearEditText;
import com.ralbedor.healthservicedoctor.widget.popwindow.ChooseCardWindow;
import com.ralbedor.healthservicedoctor.widget.popwindow.DatePicker;
import com.ralbedor.healthservicedoctor.widget.popwindow.NoticeDialog;
import com.ralbedor.healthservicedoctor.widget.popwindow.RecylerViewAndInputWindow;
import com.ralbedor.healthservicedoctor.widget.popwindow.RecylerViewWithGridLayoutWindow;
import com.netease.nim.uikit.common.activity.UI;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Acts as the click listener for every selectable row and as the callback for ItemChooseUtil
 * single-choice pickers, so one instance serves both roles for the whole section.
 */
public class RecordBaseInfoUI implements View.OnClickListener, ItemChooseUtil.OnChooseListener {
    /**
     * Request code passed to ScanActivity when the user picks the electronic health card QR scan;
     * it is public, unlike the device request code, so code outside this class can read it.
     */
    public static final int REQUEST_CODE_SCAN = 0;
    /**
     * Request code used when opening the ID card reader device list from the no-device dialog.
     */
    private static final int REQUEST_CONNECT_DEVICE = 4;

    /**
     * Used for resources, as the anchor of every pop-up window, and cast to UI to show the
     * keyboard, so the activity passed in must be a UI subclass.
     */
    private Activity activity;
    private View rootView;
    /**
     * Replaced by initDefaultDataWhenCreateRecord and the updateData methods; every picker and
     * dialog callback writes into whichever record is current at that moment.
     */
    private PersonalRecord personalRecord = null;

    // 基本信息
    private TextView tvSex, tvIdcardType, tv_readcard, tvBirthDay;

    /**
     * Read-only text rows whose values come from pickers; their displayed text, not the record, is
     * what validAndSetRecordData checks for sex, birthday and ID type.
     */
    private TextView tvResidentType, tvNation, tvBloodType, tvRHType, tvEducationalLevel, tvCareer, tvMaritalStatus;
    /**
     * Free-text inputs. validAndSetRecordData copies their contents into the record when saving;
     * picker-backed values are stored as soon as they are chosen.
     */
    private ClearEditText etName, etIdCardNO, etEmployer, etMobile, etContactName, etContactMobile, etRecordId,
            etIdcardType;
    /**
     * Row containers that act as click targets; setIsEditState enables or disables them, and
     * onClick dispatches on their ids.
     */
    private View sex_layout, birthday_layout, idcard_type_layout, employer_layout, mobile_layout, contact_name_layout,
            contact_mobile_layout, resident_type_layout, nation_layout, blood_type_layout, RH_layout,
            educational_level_layout, career_layout, marital_status_layout, fee_pay_way_layout,
            drug_allergy_history_layout, exposure_history_layout, crowd_classification_layout;
    private View record_id_layout, name_layout, idcard_no_layout;
    /**
     * Read-only ID type row that setIdCardNotEdit shows in place of idcard_type_layout once the ID
     * fields are locked.
     */
    private View idcard_type_layout_no_edit;
    private View line;
    /**
     * Tag containers that RecordPublicMethods.showCommonTagView fills with the chosen names for
     * each multi-choice row.
     */
    private FlexboxLayout fltyFeePayWay, fltyDrugAllergyHistory, fltyExposureHistory, fltyCrowdClassification;
    /**
     * Right-arrow icons for the multi-choice rows are only visible in edit state; ivLinshiDangan
     * is shown when the record status DAZT is "1".
     */
    private ImageView ivFeePayWay, ivDrugAllergyHistory, ivExposureHistory, ivCrowdClassification,ivLinshiDangan;
    /**
     * Helper that splits and joins separated strings and draws tag views; built from the activity
     * in the constructor.
     */
    private RecordPublicMethods recordPublicMethods;
    /**
     * Host callback used for remote lookups; null until setInterfacePersonalRecord is called, and
     * every call site checks for null first.
     */
    private InterfacePersonalRecord interfacePersonalRecord;

    /**
     * Selected crowd classification codes; the age and sex rules and the pop-up check marks work
     * on this list. initAndShowCrowdClassify derives the name list from it, while
     * assembleCrowdClassifyData derives it from the name list.
     */
    private List<String> selectCrowdClassifyCodes = new ArrayList<>();
    private List<String> selectCrowdClassifyNames = new ArrayList<>();
    // 刷身份证获取的人群分类
    private List<CrowdCategory> crowdClassifyNamesByIDCard = new ArrayList<>();
    /**
     * Names of the exposure history items currently shown; used to pre-check items when the
     * exposure pop-up opens and refilled when a record is loaded or the pop-up is submitted.
     */
    private List<String> exposureHistoryNames = new ArrayList<>();

    /**
     * Crowd classification dictionary filled by updateCrowdClassifyDatas. The pop-up mutates the
     * enable and check flags on these same objects each time it opens.
     */
    private ArrayList<CrowdCategory> crowdClassifyList = new ArrayList<>();
    /**
     * -1 means the age is not known yet. It is set from a picked birthday, from a parsed ID number
     * or from a loaded record's csrq. Only some rules test for -1: with age -1, the edit-mode rule
     * removes "03", because -1 is below 65, and the create-mode rule never adds "01".
     */
    private int age = -1; // 年龄

    /**
     * Guards findViews so that view lookup and listener wiring happen at most once.
     */
    private boolean init = false;
    private boolean isCreateRecord = false; // 是：新增页面 否：编辑页面
    private boolean isInEditState = false;// 本条信息是否为正在编辑的状态
    private boolean isRecordIdCanEdit = false; // 档案编号是否可编辑

    /**
     * Last known name, captured when the name field loses focus or population data arrives; only
     * assigned in this class.
     */
    private String name = "";

    /**
     * Public flag that is set true just before each pop-up or dialog opens and set false in its
     * confirm or item callbacks and in onChooseListener.
     */
    public boolean isHasDialogShow = false;

    // 第三方贫困判定结果："true" 为贫困对象，"false" 为已脱贫
    private String IsItAPoor = "";


    /**
     * Only stores references and builds the helper; no views are looked up until showInitLayout
     * runs. isCreateRecord stays false, so this constructor sets up the edit page.
     */
    public RecordBaseInfoUI(Activity activity, View rootView, PersonalRecord personalRecord) {
        this.activity = activity;
        this.rootView = rootView;
        this.personalRecord = personalRecord;
        recordPublicMethods = new RecordPublicMethods(this.activity);
    }

    /**
     * Same as the three-argument constructor but also sets create mode, which changes the crowd
     * classification age rules and lets the record id be editable outside edit state.
     */
    public RecordBaseInfoUI(Activity activity, View rootView, PersonalRecord personalRecord, boolean isCreateRecord) {
        this(activity, rootView, personalRecord);
        this.isCreateRecord = isCreateRecord;
    }

    /**
     * Switches every row between editable and read-only. Each picker row gets its arrow drawable
     * and hint only when editable, and multi-choice rows show or hide their arrow icon. Must run
     * after showInitLayout, because it touches every view field without null checks.
     */
    public void setIsEditState(boolean b) {
        isInEditState = b;
        etName.setHint(isInEditState ? "请输入姓名" : "");
        etName.setEnabled(isInEditState);
        sex_layout.setEnabled(isInEditState);
        // Passing 0 as a drawable resource removes the right arrow, so read-only rows show plain
        // text.
        tvSex.setCompoundDrawablesWithIntrinsicBounds(0, 0, isInEditState ? R.drawable.nim_arrow_right : 0, 0);
        tvSex.setHint(isInEditState ? "请选择性别" : "");
        birthday_layout.setEnabled(isInEditState);
        tvBirthDay.setCompoundDrawablesWithIntrinsicBounds(0, 0, isInEditState ? R.drawable.nim_arrow_right : 0, 0);
        tvBirthDay.setHint(isInEditState ? "请选择出生日期" : "");
        idcard_type_layout.setEnabled(isInEditState);
        tvIdcardType.setCompoundDrawablesWithIntrinsicBounds(0, 0, isInEditState ? R.drawable.nim_arrow_right : 0, 0);
        tvIdcardType.setHint(isInEditState ? "请选择证件类型" : "");
        etIdCardNO.setHint(isInEditState ? "请输入证件号码" : "");
        etIdCardNO.setEnabled(isInEditState);
        tv_readcard.setEnabled(isInEditState);
        etEmployer.setHint(isInEditState ? "请输入工作单位" : "");
        etEmployer.setEnabled(isInEditState);
        etMobile.setHint(isInEditState ? "请输入电话号码" : "");
        etMobile.setEnabled(isInEditState);
        etContactName.setHint(isInEditState ? "请输入联系人姓名" : "");
        etContactName.setEnabled(isInEditState);
        etContactMobile.setHint(isInEditState ? "请输入联系人电话" : "");
        etContactMobile.setEnabled(isInEditState);
        resident_type_layout.setEnabled(isInEditState);
        tvResidentType.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                isInEditState ? R.drawable.nim_arrow_right : 0, 0);
        tvResidentType.setHint(
                isInEditState ? activity.getString(R.string.record_resident_type_hint_text) : "");
        nation_layout.setEnabled(isInEditState);
        tvNation.setCompoundDrawablesWithIntrinsicBounds(0, 0, isInEditState ? R.drawable.nim_arrow_right : 0, 0);
        tvNation.setHint(isInEditState ? "请选择民族" : "");
        blood_type_layout.setEnabled(isInEditState);
        tvBloodType.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                isInEditState ? R.drawable.nim_arrow_right : 0, 0);
        tvBloodType.setHint(isInEditState ? activity.getString(R.string.record_blood_type_hint_text) : "");
        RH_layout.setEnabled(isInEditState);
        tvRHType.setCompoundDrawablesWithIntrinsicBounds(0, 0, isInEditState ? R.drawable.nim_arrow_right : 0, 0);
        tvRHType.setHint(isInEditState ? activity.getString(R.string.record_rh_type_hint_text) : "");
        educational_level_layout.setEnabled(isInEditState);
        tvEducationalLevel.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                isInEditState ? R.drawable.nim_arrow_right : 0, 0);
        tvEducationalLevel.setHint(isInEditState ? "请选择文化程度" : "");
        career_layout.setEnabled(isInEditState);
        tvCareer.setCompoundDrawablesWithIntrinsicBounds(0, 0, isInEditState ? R.drawable.nim_arrow_right : 0, 0);
        tvCareer.setHint(isInEditState ? "请选择职业" : "");
        marital_status_layout.setEnabled(isInEditState);
        tvMaritalStatus.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                isInEditState ? R.drawable.nim_arrow_right : 0, 0);
        tvMaritalStatus.setHint(isInEditState ? "请选择婚姻状况" : "");
        fee_pay_way_layout.setEnabled(isInEditState);
        ivFeePayWay.setVisibility(isInEditState ? View.VISIBLE : View.GONE);
        drug_allergy_history_layout.setEnabled(isInEditState);
        ivDrugAllergyHistory.setVisibility(isInEditState ? View.VISIBLE : View.GONE);

        exposure_history_layout.setEnabled(isInEditState);
        ivExposureHistory.setVisibility(isInEditState ? View.VISIBLE : View.GONE);

        crowd_classification_layout.setEnabled(isInEditState);
        ivCrowdClassification.setVisibility(isInEditState ? View.VISIBLE : View.GONE);
        // The record id needs both permissions: updateRecordIdEditState must have allowed it and
        // the section must be in edit state.
        etRecordId.setEnabled(isRecordIdCanEdit && isInEditState);
        //档案状态为临时档案时  身份证相关的 都不可以编辑
        if (personalRecord!=null && personalRecord.getDAZT().equals("1")){
            // Runs after all the enabling above, so for a temporary record it overrides the ID
            // number and ID type settings just made; placing it earlier would let those fields be
            // edited again.
            setIdCardNotEdit();
        }
        // When entering edit state, the cursor goes to the end of the record id if that field is
        // editable, otherwise to the end of the name, and the keyboard is shown for that field.
        if (isInEditState) {
            if (etRecordId.isEnabled()) {
                etRecordId.setSelection(!TextUtils.isEmpty(etRecordId.getText())
                        ? etRecordId.getText().length() : 0);
                ((UI) activity).showKeyboardDelayed(etRecordId);
            } else {
                etName.setSelection(!TextUtils.isEmpty(etName.getText()) ? etName.getText().length() : 0);
                ((UI) activity).showKeyboardDelayed(etName);
            }
        }
    }

    /**
     * A null list is ignored and the previous dictionary is kept. Otherwise the entries are copied
     * into the existing list object, so the flags later set on these CrowdCategory items are
     * shared with the caller's objects.
     */
    public void updateCrowdClassifyDatas(ArrayList<CrowdCategory> crowdClassifyDatas) {
        if (crowdClassifyDatas == null) {
            return;
        }
        // Clearing before adding replaces the dictionary rather than appending duplicates on
        // repeated calls.
        crowdClassifyList.clear();
        crowdClassifyList.addAll(crowdClassifyDatas);
    }

    /**
     * Must be called before any other public method that touches views; repeat calls do nothing
     * because of the init flag.
     */
    public void showInitLayout() {
        findViews();
    }

    /**
     * Blur listener on the ID number field: when focus leaves it, birth date and sex are derived
     * from the number and a crowd judgment is requested.
     */
    private View.OnFocusChangeListener focusChangeListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View view, boolean hasFocus) {
            if (hasFocus) {
            } else {
                // This may return early for a non-resident type, an empty number or an invalid
                // number, but the crowd judgment below is still requested in every case.
                autoSetBirthAndSexByIdCard();
                if (interfacePersonalRecord != null) {
                    // Sends the current ID type code and the raw field text, which may be empty or
                    // invalid.
                    interfacePersonalRecord.GetCrowdJudgmentBySfzh(personalRecord.getZjlx(),etIdCardNO.getText().toString());
                }
            }
        }
    };

    /**
     * Blur listener on the name field that refreshes population data, because the lookup takes the
     * name together with the ID number.
     */
    private View.OnFocusChangeListener nameFocusChangeListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View view, boolean hasFocus) {
            if (hasFocus) {
            } else {
                // Cached even when no lookup follows.
                name = etName.getText().toString();
                if (!etIdCardNO.getText().toString().equals("")) {
                    // Only the type code "01" with a number that passes
                    // IdcardUtils.isValidIdNoForYuanYou triggers the lookup; other types and
                    // invalid numbers only update the cached name.
                    if (personalRecord.getZjlx().equals("01")) {
                        if (IdcardUtils.isValidIdNoForYuanYou(etIdCardNO.getText().toString())){
                            if (interfacePersonalRecord != null) {
                                interfacePersonalRecord.getPopulationData("01", etIdCardNO.getText().toString(),etName.getText().toString());
                            }
                        }
                    }

                }

            }
        }
    };

    /**
     * Looks up every row by layout id, sets each row title and hint, and wires click and focus
     * listeners. Most rows reuse the same child ids, item_title and item_detail, inside different
     * containers.
     */
    private void findViews() {
        if (init) {
            return;
        }

        // A missing root view leaves init false, so a later call tries again.
        if (rootView == null) {
            return;
        }
        // 标题行
        TextView tv = rootView.findViewById(R.id.base_info_category_layout).findViewById(R.id.item_title);
        tv.setText("基本信息");
        // 健康档案号
        record_id_layout = rootView.findViewById(R.id.record_id_layout);
        tv = record_id_layout.findViewById(R.id.item_title);
        tv.setText("健康档案号");
        etRecordId = record_id_layout.findViewById(R.id.item_detail);
        etRecordId.setHint("档案编号自动生成");
        // Restricts the record id keyboard to digits.
        etRecordId.setInputType(InputType.TYPE_CLASS_NUMBER);
        etRecordId.setEnabled(false);
        etRecordId.setClearIconVisible(false);
        // 姓名
        name_layout = rootView.findViewById(R.id.name_layout);
        tv = name_layout.findViewById(R.id.item_title);
        tv.setText("姓名");
        etName = name_layout.findViewById(R.id.item_detail);
        etName.setHint("请输入姓名");
        ivLinshiDangan = name_layout.findViewById(R.id.iv_linshidangan);
        // 性别
        sex_layout = rootView.findViewById(R.id.sex_layout);
        tv = sex_layout.findViewById(R.id.item_title);
        tv.setText("性别");
        tvSex = sex_layout.findViewById(R.id.item_detail);
        tvSex.setHint("请选择性别");

        // 出生年月
        birthday_layout = rootView.findViewById(R.id.birthday_layout);
        tv = birthday_layout.findViewById(R.id.item_title);
        tv.setText("出生日期");
        tvBirthDay = birthday_layout.findViewById(R.id.item_detail);
        tvBirthDay.setHint("请选择出生日期");

        // 证件类型
        idcard_type_layout = rootView.findViewById(R.id.idcard_type_layout);
        tv = idcard_type_layout.findViewById(R.id.item_title);
        tv.setText("证件类型");
        tvIdcardType = idcard_type_layout.findViewById(R.id.item_detail);
        // 不可编辑的证件类型
        idcard_type_layout_no_edit = rootView.findViewById(R.id.idcard_type_layout_no_edit);
        tv = idcard_type_layout_no_edit.findViewById(R.id.item_title);
        tv.setText("证件类型");
        etIdcardType = idcard_type_layout_no_edit.findViewById(R.id.item_detail);

        // 身份证号码
        idcard_no_layout = rootView.findViewById(R.id.idcard_no_layout);
        // The ID number row uses its own child ids, tv_title, et_id_card, tv_readcard and line,
        // unlike the generic rows.
        tv = idcard_no_layout.findViewById(R.id.tv_title);
        tv.setText("证件号码");
        // Focus changes on this field drive the birth date and sex derivation through
        // focusChangeListener.
        etIdCardNO = idcard_no_layout.findViewById(R.id.et_id_card);
        etIdCardNO.setHint("请输入或读取卡信息");
        tv_readcard = idcard_no_layout.findViewById(R.id.tv_readcard);
        line = idcard_no_layout.findViewById(R.id.line);
        // 工作单位
        employer_layout = rootView.findViewById(R.id.employer_layout);
        tv = employer_layout.findViewById(R.id.item_title);
        tv.setText("工作单位");
        etEmployer = employer_layout.findViewById(R.id.item_detail);
        etEmployer.setHint("请输入工作单位");

        // 本人电话
        mobile_layout = rootView.findViewById(R.id.mobile_layout);
        tv = mobile_layout.findViewById(R.id.item_title);
        tv.setText("本人电话");
        etMobile = mobile_layout.findViewById(R.id.item_detail);
        etMobile.setHint("请输入本人电话");
        etMobile.setInputType(InputType.TYPE_CLASS_PHONE);

        // 联系人姓名
        contact_name_layout = rootView.findViewById(R.id.contact_name_layout);
        tv = contact_name_layout.findViewById(R.id.item_title);
        tv.setText("联系人姓名");
        etContactName = contact_name_layout.findViewById(R.id.item_detail);
        etContactName.setHint("请输入联系人姓名");

        // 联系人电话
        contact_mobile_layout = rootView.findViewById(R.id.contact_mobile_layout);
        tv = contact_mobile_layout.findViewById(R.id.item_title);
        tv.setText("联系人电话");
        etContactMobile = contact_mobile_layout.findViewById(R.id.item_detail);
        etContactMobile.setHint("请输入联系人电话");
        etContactMobile.setInputType(InputType.TYPE_CLASS_PHONE);

        // 常住类型
        resident_type_layout = rootView.findViewById(R.id.resident_type_layout);
        tv = resident_type_layout.findViewById(R.id.item_title);
        tv.setText("常住类型");
        tvResidentType = resident_type_layout.findViewById(R.id.item_detail);
        tvResidentType.setHint("请选择常住类型");
        // 民族
        nation_layout = rootView.findViewById(R.id.nation_layout);
        tv = nation_layout.findViewById(R.id.item_title);
        tv.setText("民族");
        tvNation = nation_layout.findViewById(R.id.item_detail);
        tvNation.setHint("请选择民族");
        // 血型

        blood_type_layout = rootView.findViewById(R.id.blood_type_layout);
        tv = blood_type_layout.findViewById(R.id.item_title);
        tv.setText("血型");
        tvBloodType = blood_type_layout.findViewById(R.id.item_detail);
        tvBloodType.setHint(R.string.record_blood_type_hint_text);

        // RH
        RH_layout = rootView.findViewById(R.id.RH_layout);
        tv = RH_layout.findViewById(R.id.item_title);
        tv.setText("RH");
        tvRHType = RH_layout.findViewById(R.id.item_detail);
        tvRHType.setHint(R.string.record_rh_type_hint_text);

        // 文化程度
        educational_level_layout = rootView.findViewById(R.id.educational_level_layout);
        tv = educational_level_layout.findViewById(R.id.item_title);
        tv.setText("文化程度");
        tvEducationalLevel = educational_level_layout.findViewById(R.id.item_detail);
        tvEducationalLevel.setHint("请选择文化程度");
        // 职业
        career_layout = rootView.findViewById(R.id.career_layout);
        tv = career_layout.findViewById(R.id.item_title);
        tv.setText("职业");
        tvCareer = career_layout.findViewById(R.id.item_detail);
        tvCareer.setHint("请选择职业");
        // 婚姻状况
        marital_status_layout = rootView.findViewById(R.id.marital_status_layout);
        tv = marital_status_layout.findViewById(R.id.item_title);
        tv.setText("婚姻状况");
        tvMaritalStatus = marital_status_layout.findViewById(R.id.item_detail);
        tvMaritalStatus.setHint("请选择婚姻状况");
        // 医疗费用支付方式
        fee_pay_way_layout = rootView.findViewById(R.id.fee_pay_way_layout);
        tv = fee_pay_way_layout.findViewById(R.id.item_title);
        tv.setText("医疗费用支付方式");
        fltyFeePayWay = fee_pay_way_layout.findViewById(R.id.rlty_tag_group);
        ivFeePayWay = fee_pay_way_layout.findViewById(R.id.iv_right_arrow);
        // 药物过敏史
        drug_allergy_history_layout = rootView.findViewById(R.id.drug_allergy_history_layout);
        tv = drug_allergy_history_layout.findViewById(R.id.item_title);
        tv.setText("药物过敏史");
        fltyDrugAllergyHistory = drug_allergy_history_layout.findViewById(R.id.rlty_tag_group);
        ivDrugAllergyHistory = drug_allergy_history_layout.findViewById(R.id.iv_right_arrow);
        // 暴露史
        exposure_history_layout = rootView.findViewById(R.id.exposure_history_layout);
        tv = exposure_history_layout.findViewById(R.id.item_title);
        tv.setText("暴露史");
        fltyExposureHistory = exposure_history_layout.findViewById(R.id.rlty_tag_group);
        ivExposureHistory = exposure_history_layout.findViewById(R.id.iv_right_arrow);
        // 人群分类
        crowd_classification_layout = rootView.findViewById(R.id.crowd_classification_layout);
        tv = crowd_classification_layout.findViewById(R.id.item_title);
        tv.setText("人群分类");
        fltyCrowdClassification = crowd_classification_layout.findViewById(R.id.rlty_tag_group);
        ivCrowdClassification = crowd_classification_layout.findViewById(R.id.iv_right_arrow);

        // All picker rows and multi-choice rows share this object as their click listener, and
        // onClick tells them apart by view id.
        sex_layout.setOnClickListener(this);
        birthday_layout.setOnClickListener(this);
        idcard_type_layout.setOnClickListener(this);
        // 常住类型/民族/血型/RH/文化程度/职业/婚姻状况
        resident_type_layout.setOnClickListener(this);
        nation_layout.setOnClickListener(this);
        blood_type_layout.setOnClickListener(this);
        RH_layout.setOnClickListener(this);
        educational_level_layout.setOnClickListener(this);
        career_layout.setOnClickListener(this);
        marital_status_layout.setOnClickListener(this);
        // 医疗费用支付方式/药物过敏史/暴露史/人群分类
        fee_pay_way_layout.setOnClickListener(this);
        drug_allergy_history_layout.setOnClickListener(this);
        exposure_history_layout.setOnClickListener(this);
        crowd_classification_layout.setOnClickListener(this);

        // The read-card button opens a chooser between a Bluetooth ID card reader and a health
        // card QR scan.
        tv_readcard.setOnClickListener(this);
        // Caps input at 18 characters, whatever the selected ID type.
        etIdCardNO.setFilters(new InputFilter[]{new InputFilter.LengthFilter(18)});
        // These focus listeners are the only place that reacts to typed ID numbers and names; text
        // changes alone do not trigger any lookup.
        etIdCardNO.setOnFocusChangeListener(focusChangeListener);
        etName.setOnFocusChangeListener(nameFocusChangeListener);
        // Set last, so an early return above leaves the views unbound and allows a retry.
        init = true;
    }

    public void updateRecordIdEditState(boolean isEditable) {
        isRecordIdCanEdit = isEditable;
        // Both flags are stored or read here, so a later setIsEditState call uses the same
        // isRecordIdCanEdit value.
        etRecordId.setEnabled(isRecordIdCanEdit && (isCreateRecord || isInEditState));
        etRecordId.setHint(etRecordId.isEnabled() ? "请输入健康档案号" : "档案编号自动生成");
    }


    /**
     * Locks the identity fields of a temporary record: the ID number cannot be focused or typed,
     * the read-card button and its divider disappear, and the fixed ID type row replaces the
     * selectable one.
     */
    public void setIdCardNotEdit() {
        etIdCardNO.setHint("");
        etIdCardNO.setClickable(false);
        etIdCardNO.setEnabled(false);
        etIdCardNO.setFocusable(false);
        etIdCardNO.setFocusableInTouchMode(false);
        tv_readcard.setVisibility(View.GONE);
        line.setVisibility(View.GONE);
        // None of these visibility changes is reversed anywhere in this class, so once locked the
        // selectable type row stays hidden.
        idcard_type_layout.setVisibility(View.GONE);
        idcard_type_layout_no_edit.setVisibility(View.VISIBLE);
        etIdcardType.setText("居民身份证");
        // The type code is forced to "01" to match the fixed resident ID card label shown above.
        personalRecord.setZjlx("01");
        //证件类型更改为不可编辑
        etIdcardType.setEnabled(false);
        etIdcardType.setClickable(false);
    }

    /**
     * Dispatches clicks by view id. Picker rows hand a result TextView and their own id to
     * ItemChooseUtil, which reports back through onChooseListener with that id.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.birthday_layout:
                // Moving focus away from the ID number field fires its blur listener, so a number
                // typed just before is parsed before the date picker opens.
                etIdCardNO.focusSearch(View.FOCUS_DOWN).requestFocus();
                showDatePickerPopWindow(tvBirthDay);
                break;
            // The chosen ID type comes back in onChooseListener, which stores the code and may
            // start lookups.
            case R.id.idcard_type_layout:
                isHasDialogShow = true;
                ItemChooseUtil.getInstance().showChooseItemPopWindow(activity,
                        ItemChooseUtil.ItemType.ITEM_IDCARD_TYPE, RecordBaseInfoUI.this, v.getId(),
                        tvIdcardType);
                break;
            case R.id.sex_layout:
                etIdCardNO.focusSearch(View.FOCUS_DOWN).requestFocus();
                isHasDialogShow = true;
                ItemChooseUtil.getInstance().showChooseItemPopWindow(activity, ItemChooseUtil.ItemType.ITEM_SEX,
                        this, v.getId(), tvSex);
                break;
            case R.id.nation_layout:
                isHasDialogShow = true;
                ItemChooseUtil.getInstance().showChooseItemPopWindow(activity,
                        ItemChooseUtil.ItemType.ITEM_NATION, RecordBaseInfoUI.this, v.getId(),
                        tvNation);
                break;
            case R.id.educational_level_layout:
                isHasDialogShow = true;
                ItemChooseUtil.getInstance().showChooseItemPopWindow(activity,
                        ItemChooseUtil.ItemType.ITEM_EDUCATIONAL_LEVEL, RecordBaseInfoUI.this,
                        v.getId(), tvEducationalLevel);
                break;
            case R.id.marital_status_layout:
                isHasDialogShow = true;
                ItemChooseUtil.getInstance().showChooseItemPopWindow(activity,
                        ItemChooseUtil.ItemType.ITEM_MARITALSTATUS, RecordBaseInfoUI.this, v.getId(),
                        tvMaritalStatus);
                break;
            case R.id.career_layout:
                isHasDialogShow = true;
                ItemChooseUtil.getInstance().showChooseItemPopWindow(activity, ItemChooseUtil.ItemType.ITEM_CAREER,
                        RecordBaseInfoUI.this, v.getId(), tvCareer);
                break;
            case R.id.resident_type_layout:
                isHasDialogShow = true;
                ItemChooseUtil.getInstance().showChooseItemPopWindow(activity,
                        ItemChooseUtil.ItemType.ITEM_RESIDENT_TYPE, RecordBaseInfoUI.this, v.getId(),
                        tvResidentType);
                break;
            case R.id.blood_type_layout:
                isHasDialogShow = true;
                ItemChooseUtil.getInstance().showChooseItemPopWindow(activity,
                        ItemChooseUtil.ItemType.ITEM_BLOOD_TYPE, this, v.getId(), tvBloodType);
                break;
            case R.id.RH_layout:
                isHasDialogShow = true;
                ItemChooseUtil.getInstance().showChooseItemPopWindow(activity,
                        ItemChooseUtil.ItemType.ITEM_RH_TYPE, this, v.getId(),
                        tvRHType);
                break;
            case R.id.fee_pay_way_layout:
                showPayDialog();
                break;
            case R.id.drug_allergy_history_layout:
                showDrugAllergyDialog();
                break;
            case R.id.exposure_history_layout:
                showExposureHistoryPopWindow();
                break;
            case R.id.crowd_classification_layout:
                showCrowdClassificationPopWindow();
                break;

            // The chooser's item strings are compared literally in the callback below, so the two
            // lists of strings must stay identical.
            case R.id.tv_readcard:
                List<String> list = new ArrayList<>();
                list.add("身份证读卡器");
                list.add("扫描电子健康卡二维码");
                final ChooseCardWindow chooseCardWindow = new ChooseCardWindow(activity, list);
                chooseCardWindow.setOnItemClickListener(new ChooseCardWindow.OnItemClickListener() {
                    @Override
                    public void onItemClick(String item) {
                        chooseCardWindow.dismiss();
                        chooseCardWindow.backgroundAlpha(1f);
                        // Dismissing and restoring the window alpha happen before either branch,
                        // so the chooser is closed even when a permission check then stops the
                        // flow.
                        if (item.equals("身份证读卡器")) {
                            processReadCard();
                        } else if (item.equals("扫描电子健康卡二维码")) {
                            // From Android M onward a runtime camera permission check is made; on
                            // older versions the camera is probed directly. Either failure returns
                            // without starting the scan, so the user has to tap again after
                            // granting.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                if (!SystemUtils.checkPermission(activity, Manifest.permission.CAMERA)) {
                                    new SystemUtils().requestPermission(activity, Manifest.permission.CAMERA);
                                    return;
                                }
                            } else {
                                if (!SystemUtils.isCameraCanUse()) {
                                    SystemUtils.showPermissionDialog(activity, "相机");
                                    return;
                                }
                            }
                            // The scan result returns to the activity under REQUEST_CODE_SCAN, not
                            // to this class.
                            ScanActivity.startActivityForResult(activity, REQUEST_CODE_SCAN, "扫描电子健康卡二维码");
                        }
                    }
                });
                // The chooser is anchored at the bottom of the activity's decor view.
                chooseCardWindow.showAtLocation(activity.getWindow().getDecorView(),
                        Gravity.BOTTOM, 0, 0);
                break;
        }
    }

    /**
     * Receives single-choice picker results. The id is the clicked layout id passed in onClick;
     * each case shows the chosen name and stores the chosen code in the record.
     */
    @Override
    public void onChooseListener(SingleChooseWheelData chooseResult, int id) {
        // A null result returns before isHasDialogShow is cleared, so the flag stays true in that
        // case.
        if (chooseResult == null) {
            return;
        }
        // Cleared for every non-null result, whichever picker produced it.
        isHasDialogShow = false;
        switch (id) {
            case R.id.sex_layout:
                tvSex.setText(chooseResult.getName());
                personalRecord.setXb(chooseResult.getNo());
                // A new sex can remove sex-restricted crowd codes, so the rules run before the
                // judgment request below.
                checkCrowdClassifyBySexAndAge();
                //证件号码不为空时查询人群分类
                if (!etIdCardNO.getText().toString().equals("")) {
                    // Only reached when the ID number field is not empty.
                    if (interfacePersonalRecord != null) {
                        interfacePersonalRecord.GetCrowdJudgmentBySfzh(personalRecord.getZjlx(),etIdCardNO.getText().toString());
                    }
                }
                break;
            case R.id.idcard_type_layout:
                tvIdcardType.setText(chooseResult.getName());
                personalRecord.setZjlx(chooseResult.getNo());
                // For type "01", both lookups need a non-empty number that passes validation. For
                // any other type, the crowd judgment is requested with whatever number is typed,
                // even an empty one, and population data is not requested.
                if (chooseResult.getNo().equals("01")) {
                    if (!etIdCardNO.getText().toString().equals("") && IdcardUtils.isValidIdNoForYuanYou(etIdCardNO.getText().toString())) {
                        if (interfacePersonalRecord != null) {
                            interfacePersonalRecord.getPopulationData("01", etIdCardNO.getText().toString(),etName.getText().toString());
                            interfacePersonalRecord.GetCrowdJudgmentBySfzh(personalRecord.getZjlx(),etIdCardNO.getText().toString());
                        }
                    }
                }else {
                    // Uses the code just stored by setZjlx, so the request reflects the new type.
                    if (interfacePersonalRecord != null) {
                        interfacePersonalRecord.GetCrowdJudgmentBySfzh(personalRecord.getZjlx(),etIdCardNO.getText().toString());
                    }
                }
                break;
            case R.id.nation_layout:
                tvNation.setText(chooseResult.getName());
                personalRecord.setMzbm(chooseResult.getNo());

                break;
            case R.id.educational_level_layout:
                tvEducationalLevel.setText(chooseResult.getName());
                personalRecord.setWhcdbm(chooseResult.getNo());
                break;
            case R.id.marital_status_layout:
                tvMaritalStatus.setText(chooseResult.getName());
                personalRecord.setHyzk(chooseResult.getNo());
                break;
            case R.id.career_layout:
                tvCareer.setText(chooseResult.getName());
                personalRecord
                        .setZylbbm(chooseResult.getNo());
                break;
            case R.id.resident_type_layout:
                tvResidentType.setText(chooseResult.getName());
                personalRecord.setCzlx(chooseResult.getNo());
                break;
            case R.id.blood_type_layout:
                tvBloodType.setText(chooseResult.getName());
                personalRecord.setXxbm(chooseResult.getNo());
                break;
            case R.id.RH_layout:
                tvRHType.setText(chooseResult.getName());
                personalRecord.setRhxxbm(chooseResult.getNo());
                break;
            default:
                break;
        }
    }

    /**
     * Opens a date picker seeded with the field's current text, or an empty string when the field
     * is blank. On confirm, the picked date is formatted as yyyy-MM-dd and shown, stored in csrq,
     * and turned into an age before the crowd rules run.
     */
    private void showDatePickerPopWindow(TextView textView) {
        String date;

        // An empty field gives the picker an empty date string.
        if (textView.getText().length() > 0) {
            date = textView.getText().toString();
        } else {
            date = "";
        }
        // The textView parameter is only used for display; the confirm handler always writes csrq,
        // and the only caller passes tvBirthDay.
        final DatePicker datePicker = new DatePicker(activity, date, "时间选择");
        datePicker.setRightListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isHasDialogShow = false;
                datePicker.dismiss();
                datePicker.backgroundAlpha(1f);
                try {
                    // Any exception from formatting or age calculation is printed and swallowed;
                    // steps after the failing call are skipped, while those before it have already
                    // taken effect.
                    String selectDate = DateUtil.DateToStrFormat(datePicker.getPickedCalendar().getTime(), "yyyy-MM-dd");
                    textView.setText(selectDate);
                    personalRecord.setCsrq(selectDate);
                    // The new age feeds checkCrowdClassifyBySexAndAge, which may add or remove the
                    // age-based crowd codes.
                    age = DateUtil.getCurrentAgeByBirthDay(selectDate);
                    checkCrowdClassifyBySexAndAge();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // Set before showing; the confirm handler clears it.
        isHasDialogShow = true;
        datePicker.showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }


    /**
     * 根据身份证自动计算1、出生日期;2、性别；
     */
    private void autoSetBirthAndSexByIdCard() {
        // The check uses the displayed type name containing "身份证", not the stored zjlx code, so
        // both the picker path and the fixed label path pass.
        if (!tvIdcardType.getText().toString().contains("身份证")) {
            return;
        }
        // An empty number returns silently, while a non-empty invalid number shows a format toast.
        if (TextUtils.isEmpty(etIdCardNO.getText().toString())) {
            return;
        }
        // Runs on every blur and every card read, so an invalid number shows this toast each time
        // and no fields change.
        if (!IdcardUtils.isValidIdNoForYuanYou(etIdCardNO.getText().toString())) {
            ToastUtil.showLongToast("您输入的证件号码格式不正确，请重新输入");
            return;
        } else {
            // Population data is always requested with type "01" here, because only resident ID
            // cards reach this point.
            if (interfacePersonalRecord != null) {
                interfacePersonalRecord.getPopulationData("01", etIdCardNO.getText().toString(),etName.getText().toString());
            }
        }
        // The derived birth date overwrites any date picked earlier; an empty result leaves the
        // previous date and age unchanged.
        String date = IdcardUtils.getBirthByIdCard(etIdCardNO.getText().toString());
        if (!TextUtils.isEmpty(date)) {
            tvBirthDay.setText(date);
            personalRecord.setCsrq(date);
            // The age from the ID birth date is what the following crowd rules use.
            age = DateUtil.getCurrentAgeByBirthDay(date);
        }

        // The ID number yields a sex name, which is shown as text and converted to the picker code
        // for storage, so display and record agree.
        String sex = IdcardUtils.getGenderByIdCard(etIdCardNO.getText().toString());
        if (!TextUtils.isEmpty(sex)) {
            // Maps the name back to the sex code through the same ItemChooseUtil dictionary the
            // picker uses.
            String code = ItemChooseUtil.getInstance().getNOByName(ItemChooseUtil.ItemType.ITEM_SEX, sex);
            tvSex.setText(sex);
            personalRecord.setXb(code);
        }
        // Runs even when neither birth date nor sex could be derived, so the rules re-apply using
        // the current age and the displayed sex.
        checkCrowdClassifyBySexAndAge();
    }

    /**
     * Adjusts selected crowd codes to age and sex, then redraws the tags. Create mode adds and
     * removes age codes; edit mode only removes. Each remove call passes a String, so it uses
     * List.remove(Object) and removes the first equal element, not an index.
     */
    private void checkCrowdClassifyBySexAndAge() {
        // Create mode examples: age 70 removes "01" and ensures "03"; age 5 removes "03", removes
        // "01" and adds it back; age 30 or -1 removes both.
        if (isCreateRecord) {
            if (age >= 65) {
                if (selectCrowdClassifyCodes.contains("01")) {
                    selectCrowdClassifyCodes.remove("01");
                }
                if (!selectCrowdClassifyCodes.contains("03")) {
                    // 默认添加已选中的65岁及以上老年人
                    selectCrowdClassifyCodes.add("03");
                }
            } else {
                if (selectCrowdClassifyCodes.contains("03")) {
                    selectCrowdClassifyCodes.remove("03");
                }
                if (selectCrowdClassifyCodes.contains("01")) {
                    selectCrowdClassifyCodes.remove("01");
                }
                if (age != -1 && age < 7) {
                    if (!selectCrowdClassifyCodes.contains("01")) {
                        // 默认添加已选中的6岁及以下儿童
                        selectCrowdClassifyCodes.add("01");
                    }
                }
            }
        } else {
            // Edit mode never adds codes. Age 30 removes "01" and "03"; age 3 keeps "01" and
            // removes "03"; age -1 keeps "01" and removes "03".
            if (age > 6 && selectCrowdClassifyCodes.contains("01")) {
                selectCrowdClassifyCodes.remove("01");
            }
            if (age < 65 && selectCrowdClassifyCodes.contains("03")) {
                selectCrowdClassifyCodes.remove("03");
            }
        }
        // When the displayed sex contains "男", codes "02", "07" and "18" are removed in both
        // modes; any other sex text leaves them alone.
        if (tvSex.getText().length() > 0 && tvSex.getText().toString().contains("男")) {
            if (selectCrowdClassifyCodes.contains("02")) {
                selectCrowdClassifyCodes.remove("02");
            }
            if (selectCrowdClassifyCodes.contains("07")) {
                selectCrowdClassifyCodes.remove("07");
            }
            if (selectCrowdClassifyCodes.contains("18")) {
                selectCrowdClassifyCodes.remove("18");
            }
        }

        // The names list is rebuilt from the adjusted codes, so removals made here appear in the
        // tags at once.
        initAndShowCrowdClassify();
    }

    /**
     * Rebuilds the displayed names from the selected codes, in code order, by finding each code in
     * the dictionary. A code missing from the dictionary gets no name but stays in the code list.
     * The code list itself is not changed.
     */
    private void initAndShowCrowdClassify() {
        // The names list is cleared first, so names entered by assembleCrowdClassifyData or
        // addCrowdClassifyData are replaced by the dictionary names for the current codes.
        selectCrowdClassifyNames.clear();
        for (String code : selectCrowdClassifyCodes) {
            for (CrowdCategory item : crowdClassifyList) {
                if (item.getLabelCode().equals(code)) {
                    //若为贫困 且 第三方确定非贫困对象 则不能进行人群标签的更换
                    if (code.equals("10")){
                        // Code "10" is shown unless the third-party result is exactly "false"; an
                        // empty result, meaning none has arrived yet, or "true" both show it. The
                        // code stays selected either way.
                        if (!IsItAPoor.equals("false")){
                            selectCrowdClassifyNames.add(item.getName());
                        }
                        break;
                    }else {
                        selectCrowdClassifyNames.add(item.getName());
                        break;
                    }
                }
            }
        }
        // Passing "" as the other text means no free-text tag is added.
        recordPublicMethods.showCommonTagView(fltyCrowdClassification, selectCrowdClassifyNames, "");
    }


    /**
     * Reads an ID card over Bluetooth. A device without a Bluetooth adapter gets a toast. Without
     * a connected reader the user is offered a connection; with one, the button is disabled and a
     * read starts.
     */
    private void processReadCard() {
        // 判断蓝牙是否可用
        if (BluetoothAdapter.getDefaultAdapter() == null) {
            ToastUtil.showLongToast("蓝牙不可用");
            return;
        }
        // Connection state is kept by the IDCardReaderManage singleton, not by this class.
        if (!IDCardReaderManage.getInstance().getConnectState()) {
            showNODeviceDialog();
        } else {
            // Disabled so a second read cannot start; updateIDCardInfo and
            // updateIDCardInfoWithHealthCard re-enable it.
            tv_readcard.setEnabled(false);
            IDCardReaderManage.getInstance().readCard();
        }

    }


    /**
     * Sets up a new record: it replaces the current record, defaults the ID type to resident ID
     * card, code "01", and for a temporary record (DAZT "1") shows the marker and locks the ID
     * fields. Views must exist, so showInitLayout has to come first.
     */
    public void initDefaultDataWhenCreateRecord(PersonalRecord personalRecord) {
        this.personalRecord = personalRecord;
        // Display text and stored code are set together so the text check in
        // autoSetBirthAndSexByIdCard and the stored code agree.
        tvIdcardType.setText("居民身份证");
        this.personalRecord.setZjlx("01");
        //档案创建时的状态的临时档案时  身份证类型 不可修改
        if (this.personalRecord.getDAZT().equals("1")){
            // For a temporary record the marker is shown and setIdCardNotEdit locks the fields;
            // that method also sets zjlx to "01" again.
            ivLinshiDangan.setVisibility(View.VISIBLE);
            setIdCardNotEdit();
        }else {
            ivLinshiDangan.setVisibility(View.GONE);
        }


    }

    /**
     * Until this is called, every lookup request in this class is skipped.
     */
    public void setInterfacePersonalRecord(InterfacePersonalRecord interfacePersonalRecord) {
        this.interfacePersonalRecord = interfacePersonalRecord;
    }

    // 设置读取的身份证信息
    public void updateIDCardInfo(IDCardInfo idCardInfo) {
        // Re-enabled before the null check, so a failed read still lets the user try again.
        tv_readcard.setEnabled(true);
        // Null means the read failed; a dialog explains this and no field changes.
        if (idCardInfo == null) {
            showReadFaileDialog();
            return;
        }
        if (!TextUtils.isEmpty(idCardInfo.getName())
        ) {
            etName.setText(idCardInfo.getName());
        }

        // Card reads always set the resident ID type, whatever type was selected before.
        tvIdcardType.setText("居民身份证");
        personalRecord.setZjlx("01");
        if (!TextUtils.isEmpty(idCardInfo.getCardNo())) {
            etIdCardNO.setText(idCardInfo.getCardNo());
        }
        // The nation name read from the card is converted to its code through the nation
        // dictionary; a name missing from the dictionary stores whatever getNOByName returns for
        // it.
        if (!TextUtils.isEmpty(idCardInfo.getNational())) {
            tvNation.setText(idCardInfo.getNational());
            String code = ItemChooseUtil.getInstance().getNOByName(ItemChooseUtil.ItemType.ITEM_NATION,
                    idCardInfo.getNational());
            personalRecord.setMzbm(code);
        }
        // Requested even when the card number is empty. For a valid number,
        // autoSetBirthAndSexByIdCard below requests population data a second time.
        if (interfacePersonalRecord != null) {
            interfacePersonalRecord.getPopulationData("01", etIdCardNO.getText().toString(),etName.getText().toString());
        }
        // Derives birth date, sex and crowd rules from the number just placed in the field.
        autoSetBirthAndSexByIdCard();
    }
    // 设置电子健康卡读取的信息
    public void updateIDCardInfoWithHealthCard(GetHealthCardInfoResult healthCardInfo) {
        // Fills the form from an electronic health card result. Unlike the ID card path, the ID
        // type comes from the card's own type code, and the nation arrives as a code that is
        // turned into a name for display.
        tv_readcard.setEnabled(true);
        if (!TextUtils.isEmpty(healthCardInfo.getAac003())) {
            etName.setText(healthCardInfo.getAac003());
        }
        // The type name shown here decides whether autoSetBirthAndSexByIdCard continues, because
        // that method checks the text for "身份证".
        tvIdcardType.setText(ItemChooseUtil.getInstance().
                getNameByNO(ItemChooseUtil.ItemType.ITEM_IDCARD_TYPE, healthCardInfo.getZjlb()));
        // Stored as given, even if the code has no name in the dictionary.
        personalRecord.setZjlx(healthCardInfo.getZjlb());
        if (!TextUtils.isEmpty(healthCardInfo.getZjhm())) {
            etIdCardNO.setText(healthCardInfo.getZjhm());
        }
        if (!TextUtils.isEmpty(healthCardInfo.getAac005())) {
            tvNation.setText(ItemChooseUtil.getInstance().
                    getNameByNO(ItemChooseUtil.ItemType.ITEM_NATION, healthCardInfo.getAac005()));
            personalRecord.setMzbm(healthCardInfo.getAac005());
        }
        // Population data is requested with the card's type code, unlike the ID card path, which
        // always sends "01".
        if (interfacePersonalRecord != null) {
            interfacePersonalRecord.getPopulationData(healthCardInfo.getZjlb(), etIdCardNO.getText().toString(),etName.getText().toString());
        }
        // For a type whose name lacks "身份证", this returns early and birth date and sex stay
        // unchanged.
        autoSetBirthAndSexByIdCard();
    }

    /**
     * Offers to connect a reader. Confirm turns Bluetooth on when the adapter is off, otherwise
     * opens the reader device list with REQUEST_CONNECT_DEVICE. The cancel button has no listener
     * set here.
     */
    private void showNODeviceDialog() {
        final NoticeDialog noticeDialog = new NoticeDialog(activity);
        noticeDialog.setTitleVisible(true);
        noticeDialog.setTitle("未检测到蓝牙设备");
        noticeDialog.setNoticeContent("未检测到蓝牙设备，是否前往连接？");
        noticeDialog.setCancelButtonText("取消");
        noticeDialog.setSubmitButtonText("前往连接");
        noticeDialog.setSubmitListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isHasDialogShow = false;
                noticeDialog.dismiss();
                // Called again on tap, so the adapter state is read at that moment; when Bluetooth
                // is off, only openBluetooth is called and the device list is not opened.
                if (!BluetoothAdapter.getDefaultAdapter().isEnabled()) {
                    IDCardReaderManage.getInstance().openBluetooth();
                } else {
                    IdCardReaderDeviceListActivity.startActivityForResult(activity,
                            REQUEST_CONNECT_DEVICE);
                }
            }
        });
        // Set before showing; the submit handler clears it.
        isHasDialogShow = true;
        noticeDialog.showAtLocation(activity.getWindow().getDecorView(), Gravity.CENTER, 0,
                0);
    }

    /**
     * Shows a single-button notice after a failed ID card read; the button only closes the notice
     * and clears the dialog flag.
     */
    private void showReadFaileDialog() {
        final NoticeDialog noticeDialog = new NoticeDialog(activity);
        noticeDialog.setTitleVisible(true);
        noticeDialog.setTitle("无法读取信息");
        noticeDialog.setNoticeContent("无法读取身份证信息，请确认卡牌无误");
        // The two-button bar is hidden and the single confirm button is shown instead.
        noticeDialog.setBottomButtonLayoutVisible(false);
        noticeDialog.setTvSureContentVisible(true);
        noticeDialog.setSureButtonText("我知道了");
        noticeDialog.setSureListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                noticeDialog.dismiss();
                isHasDialogShow = false;
            }
        });
        isHasDialogShow = true;
        noticeDialog.showAtLocation(activity.getWindow().getDecorView(), Gravity.CENTER, 0,
                0);
    }

    /**
     * 将PersonalRecore数据填充到界面上
     *
     * @param personalRecore
     */
    public void updateDataWhenRecordAdd(PersonalRecord personalRecore) {
        // A null record is ignored and the current record is kept.
        if (personalRecore == null) {
            return;
        }
        // Fills only identity fields: name, sex, birth date, ID type and ID number. Other fields
        // and the crowd classification keep their current state.
        this.personalRecord = personalRecore;
        // Converts the stored type code to its display name through the ID type dictionary.
        String idCardType = ItemChooseUtil.getInstance().getNameByNO(ItemChooseUtil.ItemType.ITEM_IDCARD_TYPE,
                personalRecore.getZjlx());

        etName.setText(personalRecore.getXm());
        tvSex.setText(personalRecore.getXb());
        // 带来的是性别名称（由身份证号得出），档案里存编码
        personalRecore.setXb(ItemChooseUtil.getInstance().getNOByName(ItemChooseUtil.ItemType.ITEM_SEX, personalRecore.getXb()));
        // Age is not recomputed here, so the crowd rules keep the previous age until another birth
        // date source runs.
        tvBirthDay.setText(personalRecore.getCsrq());
        tvIdcardType.setText(idCardType);
        // checkTemporaryIDCard transforms the stored number for display; validAndSetRecordData
        // compares the field against the same transform to decide whether to keep the stored
        // number.
        etIdCardNO.setText(IdcardUtils.checkTemporaryIDCard(personalRecore.getZjhm()));
    }

    /**
     * Fills every row from a saved record: codes become names through the ItemChooseUtil
     * dictionaries, the age comes from csrq, and multi-choice rows are drawn as tags. The crowd
     * dictionary should be loaded first, because assembleCrowdClassifyData returns early when it
     * is empty.
     */
    public void updateDataWhenEditRecord(PersonalRecord personalRecore) {
        if (personalRecore == null) {
            return;
        }
        // Later picker choices write into this record object directly.
        this.personalRecord = personalRecore;

        String idCardType = ItemChooseUtil.getInstance().getNameByNO(ItemChooseUtil.ItemType.ITEM_IDCARD_TYPE,
                personalRecore.getZjlx());
        String sex = ItemChooseUtil.getInstance().getNameByNO(ItemChooseUtil.ItemType.ITEM_SEX,
                personalRecore.getXb());
        String residentType = ItemChooseUtil.getInstance().getNameByNO(ItemChooseUtil.ItemType.ITEM_RESIDENT_TYPE,
                personalRecore.getCzlx());

        String nation = ItemChooseUtil.getInstance().getNameByNO(ItemChooseUtil.ItemType.ITEM_NATION,
                personalRecore.getMzbm());
        String bloodType = ItemChooseUtil.getInstance().getNameByNO(ItemChooseUtil.ItemType.ITEM_BLOOD_TYPE,
                personalRecore.getXxbm());
        String rDType = ItemChooseUtil.getInstance().getNameByNO(ItemChooseUtil.ItemType.ITEM_RH_TYPE,
                personalRecore.getRhxxbm());

        String educationalLevel = ItemChooseUtil.getInstance().getNameByNO(
                ItemChooseUtil.ItemType.ITEM_EDUCATIONAL_LEVEL, personalRecore.getWhcdbm());
        String career = ItemChooseUtil.getInstance().getNameByNO(ItemChooseUtil.ItemType.ITEM_CAREER,
                personalRecore.getZylbbm());
        String maritalStatus = ItemChooseUtil.getInstance().getNameByNO(ItemChooseUtil.ItemType.ITEM_MARITALSTATUS,
                personalRecore.getHyzk());

        // Computed before the views change, so any crowd rule that runs afterwards uses the saved
        // birth date.
        age = DateUtil.getCurrentAgeByBirthDay(personalRecore.getCsrq());
        //档案创建时的状态的临时档案时  身份证类型 不可修改
        if (personalRecore.getDAZT().equals("1")){
            setIdCardNotEdit();
            ivLinshiDangan.setVisibility(View.VISIBLE);

        }else {
            ivLinshiDangan.setVisibility(View.GONE);
        }

        // The record id is filled even when the field is disabled.
        etRecordId.setText(personalRecore.getJkdabh());
        etName.setText(personalRecore.getXm());
        tvSex.setText(sex);
        tvBirthDay.setText(personalRecore.getCsrq());
        tvIdcardType.setText(idCardType);
        etIdCardNO.setText(IdcardUtils.checkTemporaryIDCard(personalRecore.getZjhm()));
        etEmployer.setText(personalRecore.getGzdwmc());
        etMobile.setText(personalRecore.getDhhm());
        etContactMobile.setText(personalRecore.getLxrdh());
        etContactName.setText(personalRecore.getLxrxm());
        tvResidentType.setText(residentType);
        tvNation.setText(nation);
        tvBloodType.setText(bloodType);
        tvRHType.setText(rDType);
        tvEducationalLevel.setText(educationalLevel);
        tvCareer.setText(career);
        tvMaritalStatus.setText(maritalStatus);

        // Fee payment and drug allergy tags come from "§"-joined names plus each section's
        // free-text other value.
        recordPublicMethods.showCommonTagView(fltyFeePayWay, recordPublicMethods.stringSplitToList(personalRecore.getYlfyzfmc(), "§"),
                personalRecore.getYLFYZFQT());
        recordPublicMethods.showCommonTagView(fltyDrugAllergyHistory,
                recordPublicMethods.stringSplitToList(personalRecore.getYwgmmc(), "§"), personalRecore.getYWGMQT());

        // Refills exposureHistoryNames, which the exposure pop-up later uses to pre-check items.
        recordPublicMethods.commonSplitAndAssembleCollection(exposureHistoryNames, personalRecore.getBlsmc(), "§");
        recordPublicMethods.showCommonTagView(fltyExposureHistory, exposureHistoryNames, "");

        // Derives the selected crowd codes and names from the record's comma-joined rqfl names.
        assembleCrowdClassifyData();

    }

    /**
     * 将获取到的人口信息填充到界面上
     *
     * @param personalRecore
     */
    public void updateDataWhenGetPopulationData(PersonalRecord personalRecore) {
        // Fills identity fields from a population lookup result and adopts that object as the
        // current record.
        if (personalRecore == null) {
            return;
        }
        this.personalRecord = personalRecore;

        String idCardType = ItemChooseUtil.getInstance().getNameByNO(ItemChooseUtil.ItemType.ITEM_IDCARD_TYPE,
                personalRecore.getZjlx());
        String sex = ItemChooseUtil.getInstance().getNameByNO(ItemChooseUtil.ItemType.ITEM_SEX,
                personalRecore.getXb());

        String nation = ItemChooseUtil.getInstance().getNameByNO(ItemChooseUtil.ItemType.ITEM_NATION,
                personalRecore.getMzbm());
        // Only the age is refreshed here; the crowd rules are not re-run and the crowd tags are
        // not redrawn.
        age = DateUtil.getCurrentAgeByBirthDay(personalRecore.getCsrq());

        etName.setText(personalRecore.getXm());
        // Keeps the cached name in step with the looked-up name.
        name = personalRecore.getXm();
        tvSex.setText(sex);
        tvBirthDay.setText(personalRecore.getCsrq());
        tvIdcardType.setText(idCardType);
        etIdCardNO.setText(IdcardUtils.checkTemporaryIDCard(personalRecore.getZjhm()));
        tvNation.setText(nation);


    }


    // 选择医疗费用支付方式
    private void showPayDialog() {
        // Pre-selection is built from ylfyzfdm, the stored codes, even though the variable is
        // named selectNames.
        List<String> selectNames =
                recordPublicMethods.stringSplitToList(personalRecord.getYlfyzfdm(), "§");
        Resources resources = activity.getResources();
        // The main list, the other list and the name-code table all come from string array
        // resources, so the options change with those arrays.
        String[] oftenUsedArray = resources.getStringArray(R.array.pay_main);
        String[] oftenUsedOtherArray = resources.getStringArray(R.array.pay_other);
        String[] data = resources.getStringArray(R.array.pay_name_code);

        // The current free text is passed in so the input box reopens with it.
        RecylerViewAndInputWindow recylerViewAndInputWindow = new RecylerViewAndInputWindow(activity, Arrays.asList(oftenUsedArray)
                , Arrays.asList(oftenUsedOtherArray), selectNames, null, data,
                personalRecord.getYLFYZFQT(), "医疗费用支付方式选择", false);

        recylerViewAndInputWindow.setRecylerviewOperation(new RecylerViewAndInputWindow.IRecylerviewOperation() {
            @Override
            public void onSubmitButtonClick(List<String> checkedNames, List<String> checkedCodes, String otherText) {
                // On submit the checked codes and names are joined with "§" into separate fields,
                // the other text is stored, and the tags are redrawn.
                isHasDialogShow = false;
                personalRecord.setYlfyzfdm(recordPublicMethods.listToStringWithCharacter(checkedCodes, "§"));
                personalRecord.setYlfyzfmc(recordPublicMethods.listToStringWithCharacter(checkedNames, "§"));
                personalRecord.setYLFYZFQT(otherText);
                recordPublicMethods.showCommonTagView(fltyFeePayWay, checkedNames, otherText);
            }
        });
        isHasDialogShow = true;
        recylerViewAndInputWindow.showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }

    // 选择药物过敏史
    private void showDrugAllergyDialog() {
        // Pre-selection again comes from the stored codes, ywgmdm.
        List<String> selectNames =
                recordPublicMethods.stringSplitToList(personalRecord.getYwgmdm(), "§");
        Resources resources = activity.getResources();
        String[] oftenUsedArray = resources.getStringArray(R.array.drug_allergy_main);
        String[] oftenUsedOtherArray = resources.getStringArray(R.array.drug_allergy_other);
        String[] data = resources.getStringArray(R.array.drug_allergy_name_code);

        RecylerViewAndInputWindow recylerViewAndInputWindow = new RecylerViewAndInputWindow(activity, Arrays.asList(oftenUsedArray)
                , Arrays.asList(oftenUsedOtherArray), selectNames, null, data,
                personalRecord.getYWGMQT(),"药物过敏史选择", false);
        // The window is given "无" as a filter condition.
        recylerViewAndInputWindow.openFliterCondition("无");
        recylerViewAndInputWindow.setRecylerviewOperation(new RecylerViewAndInputWindow.IRecylerviewOperation() {

            @Override
            public void onSubmitButtonClick(List<String> checkedNames, List<String> checkedCodes, String otherText) {
                isHasDialogShow = false;
                // Null lists leave the record unchanged, though the dialog flag is still cleared.
                if (checkedNames != null && checkedCodes != null) {
                    // The history flag is "0" when no name is checked and "1" otherwise; the other
                    // text does not affect it.
                    personalRecord.setYwgmsbz(checkedNames.isEmpty() ? "0" : "1");

                    personalRecord.setYwgmdm(recordPublicMethods.listToStringWithCharacter(checkedCodes, "§"));
                    personalRecord.setYwgmmc(recordPublicMethods.listToStringWithCharacter(checkedNames, "§"));
                    personalRecord.setYWGMQT(otherText);

                    recordPublicMethods.showCommonTagView(fltyDrugAllergyHistory, checkedNames, otherText);
                }
            }
        });
        isHasDialogShow = true;
        recylerViewAndInputWindow.showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }

    /**
     * Opens the exposure history picker over ItemChooseUtil's shared dictionary. Nothing opens
     * when the dictionary is empty. Existing names are pre-checked, and the submit callback
     * rewrites the record's flag, names and codes.
     */
    private void showExposureHistoryPopWindow() {
        //如果暴露史字典不为空
        //选中已经选择的暴露史集合 标记
        if (ItemChooseUtil.getInstance().exposureHistoryDataList.size() == 0) {
            // An empty dictionary returns before isHasDialogShow is set.
            return;
        }
        // Check flags are stored on the shared dictionary objects and are only set to true here,
        // never cleared, so an item checked in an earlier opening stays checked.
        for (CrowdCategory item1 : ItemChooseUtil.getInstance().exposureHistoryDataList) {
            if (!TextUtils.isEmpty(item1.getName())) {
                // Items are matched by name, not code.
                if (!exposureHistoryNames.isEmpty() && exposureHistoryNames.contains(item1.getName())) {
                    item1.setCheck(true);
                }
            }
        }
        // The window shows the shared list itself, so toggles in the window change those objects
        // directly.
        RecylerViewWithGridLayoutWindow recylerViewWithGridLayoutWindow = new RecylerViewWithGridLayoutWindow
                (activity, ItemChooseUtil.getInstance().exposureHistoryDataList, "暴露史");
        recylerViewWithGridLayoutWindow.setOnItemClickListener(new RecylerViewWithGridLayoutWindow.OnItemClickListener() {
            @Override
            public void onItemClick(final RecyclerView.Adapter mAdapter, List mDatas, final int position) {
                // Cleared on every item tap while the window is still open.
                isHasDialogShow = false;
                final CrowdCategory item = (CrowdCategory) mDatas.get(position);

                // Disabled items ignore taps.
                if (!item.isEnable()) {
                    return;
                }
                if (item.isCheck()) {
                    item.setCheck(false);
                    mAdapter.notifyDataSetChanged();
                } else {
                    item.setCheck(true);
                    //再判断点击的如果是无 那么移除其他选择 如果点击的是其他 移除无选择
                    if (item.getName().equals("无")) {
                        // "无" is exclusive. Checking it unchecks every other item, and checking
                        // any other item unchecks "无". For example, with "无" checked, tapping
                        // another item leaves only that item checked; unchecking an item never
                        // affects the others.
                        for (Object item2 : mDatas) {
                            CrowdCategory item3 = (CrowdCategory) item2;
                            if (!item3.getName().equals("无")) {
                                item3.setCheck(false);
                            }
                        }
                    } else {
                        // Only the first item named "无" is unchecked, after which the loop stops.
                        for (Object item2 : mDatas) {
                            CrowdCategory item3 = (CrowdCategory) item2;
                            if (item3.getName().equals("无")) {
                                item3.setCheck(false);
                                break;
                            }
                        }
                    }
                    mAdapter.notifyDataSetChanged();
                }
            }
        });
        // On submit the checked items are collected in list order into the name list and into
        // "§"-joined names and codes.
        recylerViewWithGridLayoutWindow.setRecylerviewOperation(new RecylerViewWithGridLayoutWindow.IRecylerviewOperation() {
            @SuppressWarnings("unchecked")
            @Override
            public void onSubmitButtonClick(List datas) {
                // Cleared before the null check, so a null list still clears the dialog flag.
                isHasDialogShow = false;
                if (datas == null) {
                    return;
                }
                // Cleared and refilled so the shown names match the submission exactly.
                exposureHistoryNames.clear();
                StringBuilder names = new StringBuilder();
                StringBuilder codes = new StringBuilder();
                for (int a = 0; a < datas.size(); a++) {
                    CrowdCategory item = (CrowdCategory) datas.get(a);
                    if (item.isCheck()) {
                        exposureHistoryNames.add(item.getName());
                        names.append(item.getName()).append("§");
                        codes.append(item.getLabelCode()).append("§");
                    }
                }
                // Each append adds a trailing "§", which is removed here. For example, checked
                // names A and B give "A§B§", stored as "A§B"; if nothing is checked, the flag is
                // "0" and both strings are empty.
                if (names.length() > 0 && codes.length() > 0) {
                    names.deleteCharAt(names.length() - 1);
                    codes.deleteCharAt(codes.length() - 1);
                    personalRecord.setBlsbz("1");
                    personalRecord.setBlsmc(names.toString());
                    personalRecord.setBlsdm(codes.toString());
                } else {
                    // No checked item clears the stored exposure names and codes as well as the
                    // flag.
                    personalRecord.setBlsbz("0");
                    personalRecord.setBlsmc("");
                    personalRecord.setBlsdm("");
                }

                recordPublicMethods.showCommonTagView(fltyExposureHistory, exposureHistoryNames, "");
            }
        });
        isHasDialogShow = true;
        recylerViewWithGridLayoutWindow.showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }

    /**
     * Opens the crowd classification picker over crowdClassifyList. Items are enabled and checked
     * again from age, sex and the selected codes, taps are limited for third-party categories, and
     * submit replaces the selected codes.
     */
    private void showCrowdClassificationPopWindow() {
        //如果人群分类bean不为空 生成一个选择页面
        if (crowdClassifyList == null || crowdClassifyList.size() == 0) {
            return;
        }
        // Enable flags and check marks are reset on every opening, then recomputed from age and
        // sex. A disabled item skips the check marking below through continue, so it stays
        // unchecked.
        for (CrowdCategory item1 : crowdClassifyList) {
            // An item with no name is enabled and unchecked and skips every rule below.
            item1.setEnable(true);
            item1.setCheck(false);
            if (TextUtils.isEmpty(item1.getName())) {
                continue;
            }
            // "03" is disabled only when the age is known and below 65, so an unknown age (-1)
            // leaves it selectable.
            if (!TextUtils.isEmpty(item1.getLabelCode()) && item1.getLabelCode().equals("03")) {
                if (age != -1 && age < 65) {
                    item1.setEnable(false);
                    continue;
                }
            }
            // "01" is disabled for ages above 6; an unknown age of -1 leaves it selectable.
            if (!TextUtils.isEmpty(item1.getLabelCode()) && item1.getLabelCode().equals("01")) {
                if (age > 6) {
                    item1.setEnable(false);
                    continue;
                }
            }
            // "02", "07" and "18" are disabled whenever the displayed sex contains "男".
            if (!TextUtils.isEmpty(item1.getLabelCode()) && (item1.getLabelCode().equals("02")
                    || item1.getLabelCode().equals("07") || item1.getLabelCode().equals("18"))) {
                if (tvSex.getText().toString().contains("男")) {
                    item1.setEnable(false);
                    continue;
                }
            }
            //选中已经选择的人群分类集合 标记
            if (!selectCrowdClassifyCodes.isEmpty() && selectCrowdClassifyCodes.contains(item1.getLabelCode())) {
                // Only enabled items reach this point, so a selected code whose item was just
                // disabled shows unchecked and is dropped on submit.
                item1.setCheck(true);
            }

        }
        // The window works on the dictionary objects themselves, so their flags stay as left by
        // the last opening until the next opening resets them.
        final RecylerViewWithGridLayoutWindow recylerViewWithGridLayoutWindow = new RecylerViewWithGridLayoutWindow
                (activity, crowdClassifyList, "人群分类");
        recylerViewWithGridLayoutWindow.setOnItemClickListener(new RecylerViewWithGridLayoutWindow.OnItemClickListener() {
            @Override
            public void onItemClick(final RecyclerView.Adapter mAdapter, List mDatas, final int position) {
                // Disabled items ignore taps, and no toast is shown.
                final CrowdCategory item = (CrowdCategory) mDatas.get(position);
                //如果不可用 不修改
                if (!item.isEnable()) {
                    return;
                }
                // Whether the tapped item came from the third-party ID card lookup, matched by
                // name against crowdClassifyNamesByIDCard.
                boolean crowdClassifyIDCard = false;
                for (CrowdCategory item1 : crowdClassifyNamesByIDCard) {
                    if (item1.getName().equals(item.getName())) {
                        crowdClassifyIDCard = true;
                        break;
                    }
                }
                //第三方来源的贫困人口标签依据第三方结果限制修改
                if (crowdClassifyIDCard && item.getLabelCode().equals("10")) {
                    //第三方确认为贫困对象时不能取消勾选，已脱贫时不能勾选
                    if (item.isCheck()) {
                        // Third-party code "10": when IsItAPoor is "true", the item cannot be
                        // unchecked; when it is "false", it cannot be checked. Any other value,
                        // including empty, allows both.
                        if (IsItAPoor.equals("true")){
                            ToastUtil.showLongToast("该人群分类信息来源于第三方，不能取消勾选");
                            return;
                        }
                    } else {
                        // Only the exact string "false" blocks checking.
                        if (IsItAPoor.equals("false")){
                            ToastUtil.showLongToast("不能勾选，当前居民第三方人群分类信息中已脱贫");
                            return;
                        }
                    }
                }else if (crowdClassifyIDCard) {
                    // Any other third-party category cannot be toggled in either direction; the
                    // toast wording covers the unchecking case.
                    ToastUtil.showLongToast("该人群分类信息来源于第三方，不能取消勾选");
                    return;
                }

                // A permitted tap flips the check and redraws the whole list.
                if (item.isCheck()) {
                    item.setCheck(false);
                } else {
                    item.setCheck(true);
                }
                mAdapter.notifyDataSetChanged();
            }
        });
        recylerViewWithGridLayoutWindow.setRecylerviewOperation(new RecylerViewWithGridLayoutWindow.IRecylerviewOperation() {
            @SuppressWarnings("unchecked")
            @Override
            public void onSubmitButtonClick(List datas) {
                isHasDialogShow = false;
                if (datas == null) {
                    return;
                }
                // The selected codes are replaced by the checked items, in dictionary order, and
                // the names follow through initAndShowCrowdClassify.
                selectCrowdClassifyCodes.clear();

                // Unchecked items, including disabled ones, are left out.
                for (int a = 0; a < datas.size(); a++) {
                    CrowdCategory item = (CrowdCategory) datas.get(a);
                    if (item.isCheck()) {
                        selectCrowdClassifyCodes.add(item.getLabelCode());
                    }
                }
                initAndShowCrowdClassify();
            }
        });
        isHasDialogShow = true;
        recylerViewWithGridLayoutWindow.showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }

    /**
     * Derives the selected codes from the record's rqfl, a comma-joined name string. It does
     * nothing while the dictionary is empty, so call it after updateCrowdClassifyDatas.
     */
    public void assembleCrowdClassifyData() {
        //如果人群分类bean不为空 选中已经选择的人群分类集合 标记  选中集合中的文字
        if (crowdClassifyList == null || crowdClassifyList.size() == 0) {
            return;
        }
        // Fills selectCrowdClassifyNames from rqfl, split on ",".
        recordPublicMethods.commonSplitAndAssembleCollection(selectCrowdClassifyNames, personalRecord.getRqfl(), ",");
        // Codes are rebuilt from the names by matching each name in the dictionary; a name not in
        // the dictionary stays displayed and gets no code.
        selectCrowdClassifyCodes.clear();
        for (String item1 : selectCrowdClassifyNames) {
            for (CrowdCategory item2 : crowdClassifyList) {
                if (item2.getName().equals(item1)) {
                    selectCrowdClassifyCodes.add(item2.getLabelCode());
                    break;
                }
            }
        }
        // Tags show the names as stored, not names rebuilt from codes.
        recordPublicMethods.showCommonTagView(fltyCrowdClassification, selectCrowdClassifyNames, "");
    }

    /**
     * Checks the required fields in a fixed order (name, sex, birth date, ID type, own phone) and
     * stops at the first empty one with a toast, returning false. When all are filled, it copies
     * the typed fields into the record, joins the crowd names into rqfl and sets the labels.
     */
    public boolean validAndSetRecordData() {
        // Sex, birth date and ID type are checked by their displayed text; their codes were stored
        // earlier when they were chosen.
        if (TextUtils.isEmpty(etName.getText())) {
            ToastUtil.showLongToast("请输入姓名");
            return false;
        }
        if (TextUtils.isEmpty(tvSex.getText())) {
            ToastUtil.showLongToast("请选择性别");
            return false;
        }
        if (TextUtils.isEmpty(tvBirthDay.getText())) {
            ToastUtil.showLongToast("请选择出生日期");
            return false;
        }
        if (TextUtils.isEmpty(tvIdcardType.getText())) {
            ToastUtil.showLongToast("请选择证件类型");
            return false;
        }
        if (TextUtils.isEmpty(etMobile.getText())) {
            ToastUtil.showLongToast("请输入本人电话");
            return false;
        }
        // An empty record id is stored as "".
        personalRecord.setJkdabh(TextUtils.isEmpty(etRecordId.getText()) ? "" : etRecordId.getText().toString());
        personalRecord.setXm(TextUtils.isEmpty(etName.getText()) ? "" : etName.getText().toString());
        // 临时身份证号只显示为"临时身份证"，号码不变时保留档案中的号码
        if (!etIdCardNO.getText().toString().equals(IdcardUtils.checkTemporaryIDCard(personalRecord.getZjhm()))) {
            personalRecord.setZjhm(TextUtils.isEmpty(etIdCardNO.getText()) ? "" : etIdCardNO.getText().toString());
        }
        personalRecord.setGzdwmc(TextUtils.isEmpty(etEmployer.getText()) ? "" : etEmployer.getText().toString());
        personalRecord.setDhhm(TextUtils.isEmpty(etMobile.getText()) ? "" : etMobile.getText().toString());
        personalRecord
                .setLxrxm(TextUtils.isEmpty(etContactName.getText()) ? "" : etContactName.getText().toString());
        personalRecord.setLxrdh(
                TextUtils.isEmpty(etContactMobile.getText()) ? "" : etContactMobile.getText().toString());
        // Labels are the dictionary items whose names match the selected names; a name with no
        // dictionary match is still written to rqfl but gets no label.
        List<CrowdCategory> selectCrowdClassify = new ArrayList<>();
        StringBuilder stringBuild = new StringBuilder();
        // Names are joined with ",", the same separator assembleCrowdClassifyData splits on.
        for (String name : selectCrowdClassifyNames) {
            stringBuild.append(name).append(",");
            for (CrowdCategory item : crowdClassifyList) {
                if (item.getName().equals(name)) {
                    selectCrowdClassify.add(item);
                    break;
                }
            }
        }
        // Removes the trailing comma. For example, names A and B give "A,B,", stored as "A,B"; no
        // names store "".
        if (stringBuild.length() > 0) {
            stringBuild.deleteCharAt(stringBuild.length() - 1);
            personalRecord.setRqfl(stringBuild.toString());
        } else {
            personalRecord.setRqfl("");
        }

        // Returns true only after every field above has been written, so a false result leaves the
        // record untouched by this call.
        personalRecord.setLabels(selectCrowdClassify);
        return true;
    }

    /**
     * Returns the list object itself. This class only reads it, so changes made through the
     * returned reference are what the crowd classification methods see.
     */
    public List<CrowdCategory> getCrowdClassifyNamesByIDCard() {
        return crowdClassifyNamesByIDCard;
    }



    // 人群分类刷新逻辑
    public void addCrowdClassifyData() {
        // Merges third-party categories into the selection and then applies the poverty result;
        // nothing happens while the third-party list is empty.
        if (crowdClassifyNamesByIDCard == null || crowdClassifyNamesByIDCard.size() == 0) {
            return;
        }
        // Third-party entries are matched to selected names by name; an entry already selected is
        // skipped, so it is not added twice.
        for (CrowdCategory itemIDCard : crowdClassifyNamesByIDCard) {
            boolean isHaveRefresh = false;
            for (String itemName : selectCrowdClassifyNames) {
                if (itemName.equals(itemIDCard.getName())) {
                    isHaveRefresh = true;
                    break;
                }
            }
            //如果选中状态列表 没有当前读身份证查询的人群分类 加上
            if (!isHaveRefresh) {
                // An entry is added only if a dictionary item with the same name is enabled; the
                // enable flags are those left by the last opening of the crowd pop-up.
                for (CrowdCategory item2 : crowdClassifyList) {
                    if (item2.getName().equals(itemIDCard.getName()) && item2.isEnable()) {
                        //如果是贫困 并且第三方判断身份证号码人不是贫困不添加
                        if (itemIDCard.getLabelCode().equals("10") && IsItAPoor.equals("false")) {
                            // A "10" entry is not added when the third-party result is "false".
                            break;
                        }
                        selectCrowdClassifyCodes.add(item2.getLabelCode());
                        selectCrowdClassifyNames.add(item2.getName());
                        break;
                    }
                }
            }
        }
        // Afterwards every dictionary item with code "10" is removed from both lists when the
        // result is "false", even if the user selected it by hand. Each remove call drops only the
        // first equal element.
        for (CrowdCategory item2 : crowdClassifyList) {
            //如果是贫困 并且第三方判断身份证号码人不是贫困 移除
            if (item2.getLabelCode().equals("10") && IsItAPoor.equals("false")) {
                selectCrowdClassifyCodes.remove(item2.getLabelCode());
                selectCrowdClassifyNames.remove(item2.getName());
            }
        }
        recordPublicMethods.showCommonTagView(fltyCrowdClassification, selectCrowdClassifyNames, "");
    }
    //从已选人群分类中移除读卡查询得到的人群分类
    public void clearCrowdClassifyData(){
        // With no third-party categories there is nothing to remove.
        if (crowdClassifyNamesByIDCard == null || crowdClassifyNamesByIDCard.size() == 0) {
            return;
        }
        // For each third-party category, the first name match and the first code match are
        // removed, each with its own search, so a name and a code are removed independently.
        for (CrowdCategory itemIDCard : crowdClassifyNamesByIDCard) {
            // Removing by index and then breaking avoids skipping elements after a removal.
            for (int i = 0; i < selectCrowdClassifyNames.size(); i++) {
                if (selectCrowdClassifyNames.get(i).equals(itemIDCard.getName())) {
                    selectCrowdClassifyNames.remove(i);
                    break;
                }
            }
            // A third-party code that matches a hand-picked code is removed as well, since codes
            // are compared without regard to where they came from.
            for (int i = 0; i < selectCrowdClassifyCodes.size(); i++) {
                if (selectCrowdClassifyCodes.get(i).equals(itemIDCard.getLabelCode())) {
                    selectCrowdClassifyCodes.remove(i);
                    break;
                }
            }
        }
        // The tags are redrawn from the updated name list.
        recordPublicMethods.showCommonTagView(fltyCrowdClassification, selectCrowdClassifyNames, "");
    }

    /**
     * Stores the third-party poverty result ("true", "false" or empty); nothing is redrawn here,
     * so the value takes effect the next time the crowd tags are rebuilt or the pop-up is tapped.
     */
    public void setIsItAPoor(String bol){
        IsItAPoor = bol;
    }

    /**
     * Host callbacks for remote lookups. GetCrowdJudgmentBySfzh takes an ID type code and number.
     * getPopulationData also takes the current name, and its results come back through
     * updateDataWhenGetPopulationData and the crowd methods.
     */
    public interface InterfacePersonalRecord {
        //查询人群分类
        void GetCrowdJudgmentBySfzh(String sfzhlx,String sfzh);
        // 获取身份证信息人群分类信息刷新
        void getPopulationData(String sfzhlx,String sfzh,String mch);
    }

}
