/*
 * Shows a personal health record in four section UI objects, lets the user edit it and posts it to
 * the server. A subclass fills personalRecord, grdaid and the flags from its launch intent and
 * decides what the three toolbar buttons do. This base class builds the sections, pushes
 * personalRecord into them and checks them in order before saving. After a successful save the
 * screen either closes or reloads the record by grdaid, and that reload refills the sections
 * through updateData. Replies to system config requests, ID card reader events and activity
 * results come in through callbacks and are passed to the section that owns the data.
 */
package com.ralbedor.healthservicedoctor.activity.record_manage;

import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.hacker.okhttputil.OkHttpUtils;
import com.hacker.okhttputil.builder.GetBuilder;
import com.hacker.okhttputil.builder.PostStringBuilder;
import com.hacker.okhttputil.request.RequestCall;
import com.hechuan.mandala.healthservicedoctor.R;
import com.ralbedor.healthservicedoctor.activity.BaseCompatActivity;
import com.ralbedor.healthservicedoctor.activity.IdCardReaderDeviceListActivity;
import com.ralbedor.healthservicedoctor.activity.MyApplication;
import com.ralbedor.healthservicedoctor.activity.doctorsign.DoctorSignInfoActivity;
import com.ralbedor.healthservicedoctor.activity.record_manage.ui.RecordAddressInfoUI;
import com.ralbedor.healthservicedoctor.activity.record_manage.ui.RecordBaseInfoUI;
import com.ralbedor.healthservicedoctor.activity.record_manage.ui.RecordFamilyAndGeneticHistoryInfoUI;
import com.ralbedor.healthservicedoctor.activity.record_manage.ui.RecordManagementInfoUI;
import com.ralbedor.healthservicedoctor.activity.visitmanage.BusinessManageActivity;
import com.ralbedor.healthservicedoctor.comm.Contants;
import com.ralbedor.healthservicedoctor.fragment.ContractToBeAuditedFragment;
import com.ralbedor.healthservicedoctor.fragment.record_manage.ContractToBeManageFragment;
import com.ralbedor.healthservicedoctor.http.JsonCallBack;
import com.ralbedor.healthservicedoctor.http.RequestEntity;
import com.ralbedor.healthservicedoctor.http.ResponseEntity;
import com.ralbedor.healthservicedoctor.utils.CommonRequestUtil;
import com.ralbedor.healthservicedoctor.utils.IDCardReaderManage;
import com.ralbedor.healthservicedoctor.utils.MyContactManager;
import com.ralbedor.healthservicedoctor.utils.ToastUtil;
import com.ralbedor.healthservicedoctor.vo.PopulationCitizenParams;
import com.ralbedor.healthservicedoctor.vo.YY_HospitalModel;
import com.ralbedor.healthservicedoctor.vo.doctorsign.SignUserBeanPerson;
import com.ralbedor.healthservicedoctor.vo.healthcard.GetHealthCardInfoResult;
import com.ralbedor.healthservicedoctor.vo.record.ConfigItem;
import com.ralbedor.healthservicedoctor.vo.record.CrowdCategory;
import com.ralbedor.healthservicedoctor.vo.record.IDCardInfo;
import com.ralbedor.healthservicedoctor.vo.record.PersonalRecord;
import com.ralbedor.healthservicedoctor.vo.record.SavePersonalRecordResult;
import com.ralbedor.healthservicedoctor.widget.popwindow.NoticeDialog;

import java.util.ArrayList;

import okhttp3.Call;

/**
 * Holds the shared flow for viewing and saving a record; subclasses supply parseIntent,
 * setButtonText and the three button handlers. It registers itself as the ID card reader callback
 * and the system config callback in onCreate, and removes both in onDestroy. It also receives
 * jurisdiction address changes from the address section.
 */
public abstract class BaseViewPersonalRecordActivity extends BaseCompatActivity implements IDCardReaderManage.IDCardReaderUpdateDataCallback, CommonRequestUtil.SystemConfigCallback,RecordAddressInfoUI.IRecordAddressInfo {

    @BindView(R.id.toolbar_title)
    TextView                              toolbarTitle;
    @BindView(R.id.tv_left_button)
    TextView                              tvLeftButton;
    @BindView(R.id.tv_middle_button)
    TextView                              tvMiddleButton;
    @BindView(R.id.tv_right_button)
    TextView                              tvRightButton;
    @BindView(R.id.iv_name)
    ImageView ivName;

    /**
     * Request code passed to the card reader device list when Bluetooth reports STATE_ON; no case
     * in onActivityResult matches it.
     */
    private static final int REQUEST_CONNECT_DEVICE = 4;

    /**
     * The four section objects share the root view and the record. Each exposes showInitLayout,
     * setIsEditState, updateDataWhenEditRecord and validAndSetRecordData, and this class calls
     * them on all four in the same order.
     */
    protected RecordBaseInfoUI recordBaseInfoUI;
    protected RecordAddressInfoUI recordAddressInfoUI;
    protected RecordFamilyAndGeneticHistoryInfoUI recordFamilyAndGeneticHistoryInfoUI;
    protected RecordManagementInfoUI recordManagementInfoUI;

    /**
     * The record being shown. It is replaced by each successful reload, and updateData creates an
     * empty one when it is still null.
     */
    protected PersonalRecord personalRecord = null;
    /**
     * Record id used to build the reload URL in getCitizenByGrdaid; a subclass has to set it
     * before a reload runs.
     */
    protected String grdaid;
    /**
     * When set, a reloaded record whose DAZT is not "1" makes the screen show a notice that the
     * record has already been audited.
     */
    protected boolean isFromToBeAudited = false;
    /**
     * Taken from system config "1002" when its value equals "true" in any letter case, and passed
     * on to the family and genetic history section.
     */
    protected boolean isRecordCanEditInSignState = false;
    protected boolean isExecutedEdit = false;//是否点击了编辑按钮
    /**
     * True until the first successful reload. Only that first load can switch the buttons to their
     * before-save text and run the crowd judgment.
     */
    protected boolean isFirstLoadData = true;
    /**
     * The inflated layout is kept so each section can find its own views inside it.
     */
    private View root;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is inflated by hand rather than set by resource id, so the same root view can
        // be handed to every section in initView.
        root = LayoutInflater.from(this).inflate(R.layout.activity_base_view_personal_record, null);
        setContentView(root);
        ButterKnife.bind(this);
        setToolBar(R.id.toolbar, true);
        toolbarTitle.setText("个人档案详情");

        // parseIntent must run before initView, because initView passes the current personalRecord
        // to each section's constructor.
        parseIntent();
        initView();
        // Starts the crowd category request early. Its reply may arrive before or after the record
        // has loaded.
        getAllCitizenLabels();

        // updateData needs the sections built by initView. If parseIntent left personalRecord
        // null, this call only creates an empty record and fills no views.
        updateData();

        // Both config requests report through the same callback and are told apart by their csbm
        // code in configCallBack.
        CommonRequestUtil.getInstance().setSystemConfigCallback(this);
        CommonRequestUtil.getInstance().getSystemConfig("1001");
        CommonRequestUtil.getInstance().getSystemConfig("1002");

        IDCardReaderManage.getInstance().addIDCardReaderUpdateDataCallback(this);

    }

    /**
     * Builds the four sections over the shared root and record. It also makes this activity the
     * address section's listener, so its jurisdiction changes reach the management section through
     * jwAdressChange.
     */
    protected void initView() {
        recordBaseInfoUI = new RecordBaseInfoUI(this, root, personalRecord);
        recordAddressInfoUI = new RecordAddressInfoUI(this, root, personalRecord);
        recordFamilyAndGeneticHistoryInfoUI = new RecordFamilyAndGeneticHistoryInfoUI(this, root, personalRecord);
        recordManagementInfoUI = new RecordManagementInfoUI(this, root, personalRecord);
        recordAddressInfoUI.setiRecordAddressInfo(this);

        recordBaseInfoUI.showInitLayout();
        recordAddressInfoUI.showInitLayout();
        recordFamilyAndGeneticHistoryInfoUI.showInitLayout();
        recordManagementInfoUI.showInitLayout();

    }

    /**
     * Turns editing on or off in all four sections at once. Subclasses call it from their button
     * handlers.
     */
    protected void setIsEditState(boolean isEditState) {
        recordBaseInfoUI.setIsEditState(isEditState);
        recordAddressInfoUI.setIsEditState(isEditState);
        recordFamilyAndGeneticHistoryInfoUI.setIsEditState(isEditState);
        recordManagementInfoUI.setIsEditState(isEditState);
    }

    /**
     * Pushes personalRecord into every section and sets the listener that runs the crowd judgment
     * when the ID number changes. With no record yet, it only creates an empty PersonalRecord and
     * leaves the views alone.
     */
    protected void updateData() {
        if (personalRecord == null) {
            personalRecord = new PersonalRecord();
        } else {

            recordBaseInfoUI.updateDataWhenEditRecord(personalRecord);

            recordAddressInfoUI.updateDataWhenEditRecord(personalRecord);

            recordFamilyAndGeneticHistoryInfoUI.updateDataWhenEditRecord(personalRecord);

            recordManagementInfoUI.updateDataWhenEditRecord(personalRecord);

            // A new listener is set on every call, so after a reload the crowd judgment uses the
            // record from that reload. getPopulationData is left with no body.
            recordBaseInfoUI.setInterfacePersonalRecord(new RecordBaseInfoUI.InterfacePersonalRecord() {
                @Override
                public void GetCrowdJudgmentBySfzh(String zjlx, String zjhm) {
                    //人群分类
                    CommonRequestUtil.crowdJudgmentBySfzh(zjlx,zjhm,recordBaseInfoUI,recordFamilyAndGeneticHistoryInfoUI,personalRecord,BaseViewPersonalRecordActivity.this);
                }

                @Override
                public void getPopulationData(String zjlx, String zjhm,String xm) {
                }
            });

        }
    }

    /**
     * Handles replies to getSystemConfig. Only type 0 with a ConfigItem is acted on. The value is
     * compared to "true" after lowercasing, so "TRUE" enables the feature and "yes" disables it.
     */
    @Override
    public void configCallBack(int type, Object obj) {
        if (type == 0) {//获取 "1001" 和 "1002" 系统配置 的返回值都会走这里
            if (obj == null || !(obj instanceof ConfigItem)) {
                return;
            }
            ConfigItem configItem = (ConfigItem) obj;
            // "1001" controls whether the record id field in the base section can be edited;
            // "1002" controls editing in the family and genetic history section.
            if (configItem.getCsbm().equals("1001")) {//档案号编辑
                recordBaseInfoUI.updateRecordIdEditState(configItem.getCsz().toLowerCase().equals("true") ? true : false);
            } else if (configItem.getCsbm().equals("1002")) {
                isRecordCanEditInSignState = configItem.getCsz().toLowerCase().equals("true") ? true : false;
                //家族遗传病史
                recordFamilyAndGeneticHistoryInfoUI.updateRecordEditState(isRecordCanEditInSignState);

            }
        }
    }

    /**
     * Only STATE_ON opens the device list. STATE_OFF, STATE_TURNING_ON and any other state do
     * nothing.
     */
    @Override
    public void setBluetoothState(int state) {
        switch (state) {
            case BluetoothAdapter.STATE_OFF:
            case BluetoothAdapter.STATE_TURNING_ON:
                break;
            case BluetoothAdapter.STATE_ON:
                // The device list returns with REQUEST_CONNECT_DEVICE, which is 4.
                IdCardReaderDeviceListActivity.startActivityForResult(BaseViewPersonalRecordActivity.this, REQUEST_CONNECT_DEVICE);
                break;
        }
    }

    /**
     * Card data read by the ID card reader is written straight into the base info section.
     */
    @Override
    public void setIDCardInfoCallBack(IDCardInfo idCardInfo) {
        recordBaseInfoUI.updateIDCardInfo(idCardInfo);
    }


    /**
     * ButterKnife sends all three toolbar buttons here, and each goes to its own abstract handler.
     */
    @OnClick({R.id.tv_left_button, R.id.tv_middle_button, R.id.tv_right_button})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_left_button:
                processLeftBtnClick();
                break;
            case R.id.tv_middle_button:
                processMiddleBtnClick();
                break;
            case R.id.tv_right_button:
                processRightBtnClick();
                break;
        }
    }

    /**
     * Called with false after a successful save and with true on the first reload of a record
     * whose DAZT is "1".
     */
    protected abstract void setButtonText(boolean isBeforeSave);

    protected abstract void parseIntent();

    protected abstract void processLeftBtnClick();

    protected abstract void processMiddleBtnClick();

    protected abstract void processRightBtnClick();

    /**
     * Checks the sections in a fixed order: base, address, family and genetic history, then
     * management. The first one that fails stops the save, so later sections are not checked and
     * no request is sent. Sections that pass have already written their fields into
     * personalRecord.
     */
    protected void preProcessSaveData() {
        if (!recordBaseInfoUI.validAndSetRecordData()) {
            return;
        }

        if (!recordAddressInfoUI.validAndSetRecordData()) {
            return;
        }

        if (!recordFamilyAndGeneticHistoryInfoUI.validAndSetRecordData()) {
            return;
        }

        if (!recordManagementInfoUI.validAndSetRecordData()) {
            return;
        }

        updatePersonalRecord();
    }

    /**
     * 修改个人档案数据
     */
    private void updatePersonalRecord() {

        // The dialog is closed in both callbacks below. On the success path, getCitizenByGrdaid
        // then opens its own dialog.
        showProgressDialog("处理中", null, null);
        RequestEntity<PersonalRecord> requestEntity = new RequestEntity<>();
        requestEntity.setReqData(personalRecord);

        // Sends the whole personalRecord as the JSON request body.
        PostStringBuilder postStringBuilder = OkHttpUtils.postString().url(Contants.APIURL.POST_ARCHIVES_JMDASAVEENTITY.getUrl());
        postStringBuilder.headers(requestEntity.getHeader()).content(requestEntity.getBody()).build()
                .execute(new JsonCallBack<ResponseEntity<SavePersonalRecordResult>>() {
                    @Override
                    public void onError(Call call, Exception e, RequestCall request) {
                        dismissProgressDialog();
                        ToastUtil.showLongToast("服务器繁忙，请您稍后尝试。");
                    }

                    @Override
                    public void onResponse(ResponseEntity<SavePersonalRecordResult> response, RequestCall requestCall) {
                        dismissProgressDialog();
                        if (response.isOK()) {
                            ToastUtil.showLongToast("保存成功");
                            // The population check runs only when the application package name
                            // contains "hechuan" or "cq".
                            if(MyApplication.newInstance().getPackageName().contains("hechuan") || MyApplication.newInstance().getPackageName().contains("cq")){

                                populationCitizen();

                            }

                            // After a save the contacts are reloaded, the edit flag is set and the
                            // buttons return to their after-save text.
                            MyContactManager.getInstance().loadRemoteContacts();
                            BaseViewPersonalRecordActivity.this.isExecutedEdit = true;
                            setButtonText(false);

                            // Sets static flags that tell both list fragments to reload their data
                            // the next time they check them.
                            try {
                                ContractToBeAuditedFragment.isNeedLoadDatas = true;
                                ContractToBeManageFragment.isNeedLoadDatas = true;
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            // A record with DAZT "1" closes the screen after saving. Any other
                            // value reloads it from the server, which refreshes the sections.
                            if (personalRecord.getDAZT().equals("1")) {

                                BaseViewPersonalRecordActivity.this.finish();

                            } else {

                                getCitizenByGrdaid();

                            }
                        } else {
                            ToastUtil.showLongToast(response.getErrorMsg());
                        }
                    }
                });
    }

    /**
     * Asks the server whether this record may be signed across hospitals. If the reply's rstData
     * contains "true" in any letter case, it opens the doctor sign screen with the person's ID
     * type, number, name, labels and grdaid. Otherwise it shows the server's error message.
     */
    protected void processCrossHospitalSign() {
        showProgressDialog("处理中", null, null);
        RequestEntity<String> requestEntity = new RequestEntity<>();

        // Puts the record's own grdaid into the URL template. For example, "{grdaid}" with grdaid
        // "A1" becomes "A1".
        String url = Contants.APIURL.GET_SIGNED_CROSSHOSPITALSIGN.getUrl().replace("{grdaid}", personalRecord.getGrdaid());
        GetBuilder getBuilder = OkHttpUtils.get().url(url);
        getBuilder.headers(requestEntity.getHeader()).build()
                .execute(new JsonCallBack<ResponseEntity<String>>() {
                    @Override
                    public void onError(Call call, Exception e, RequestCall request) {
                        dismissProgressDialog();
                        ToastUtil.showLongToast("服务器繁忙，请您稍后尝试。");
                    }

                    @Override
                    public void onResponse(ResponseEntity<String> response, RequestCall requestCall) {
                        dismissProgressDialog();
                        if (response.isOK()) {
                            if (response.getRstData().toLowerCase().contains("true")) {//可跨院签约
                                SignUserBeanPerson signUserBeanPerson = new SignUserBeanPerson();
                                signUserBeanPerson.setZJHM(personalRecord.getZjhm());
                                signUserBeanPerson.setZJLX(personalRecord.getZjlx());
                                signUserBeanPerson.setXM(personalRecord.getXm());
                                signUserBeanPerson.setLabels(personalRecord.getLabels());
                                signUserBeanPerson.setGrdaid(personalRecord.getGrdaid());

                                DoctorSignInfoActivity.startActivity(BaseViewPersonalRecordActivity.this, signUserBeanPerson, personalRecord, null, true);

                            } else {
                                ToastUtil.showLongToast(response.getErrorMsg());
                            }
                        } else {
                            ToastUtil.showLongToast(response.getErrorMsg());
                        }
                    }
                });
    }

    /**
     * Reloads the record by the grdaid field, not by personalRecord's own id. It replaces
     * personalRecord with the server copy and then refills all sections through updateData.
     */
    protected void getCitizenByGrdaid() {
        showProgressDialog("处理中", null, null);
        RequestEntity<PersonalRecord> requestEntity = new RequestEntity<>();

        String url = Contants.APIURL.GET_ARCHIVES_GETCITIZENBYGRDAID.getUrl().replace("{grdaid}", grdaid);
        GetBuilder getBuilder = OkHttpUtils.get().url(url);
        getBuilder.headers(requestEntity.getHeader()).build()
                .execute(new JsonCallBack<ResponseEntity<PersonalRecord>>() {
                    @Override
                    public void onError(Call call, Exception e, RequestCall request) {
                        dismissProgressDialog();
                        ToastUtil.showLongToast("服务器繁忙，请您稍后尝试。");
                    }

                    @Override
                    public void onResponse(ResponseEntity<PersonalRecord> response, RequestCall requestCall) {
                        dismissProgressDialog();
                        if (response.isOK()) {

                            // From here on, the record from the server is the one that gets saved
                            // and shown.
                            personalRecord = response.getRstData();
                            if(isFirstLoadData){
                                if(personalRecord.getDAZT().equals("1")){
                                    setButtonText(true);
                                    // The crowd judgment runs only when zjlx is "01" and zjhm is
                                    // not empty. An empty zjhm skips it even though the button
                                    // text has already changed.
                                    if(personalRecord.getZjlx().equals("01") &&  !personalRecord.getZjhm().equals("")){
                                        CommonRequestUtil.crowdJudgmentBySfzh(personalRecord.getZjlx(),personalRecord.getZjhm(),recordBaseInfoUI,recordFamilyAndGeneticHistoryInfoUI,personalRecord,BaseViewPersonalRecordActivity.this);
                                    }
                                }
                            }
                            // When the screen was opened from the to-be-audited list and DAZT is
                            // no longer "1", a single-button notice is shown over the decor view.
                            // Its sure button only closes the notice.
                            if (isFromToBeAudited) {
                                if(!personalRecord.getDAZT().equals("1")){
                                    NoticeDialog noticeDialog = new NoticeDialog(BaseViewPersonalRecordActivity.this);
                                    noticeDialog.setTitleVisible(true);
                                    noticeDialog.setTitle("提示");
                                    noticeDialog.setNoticeContent("此档案已经被审核过了。");
                                    noticeDialog.setBottomButtonLayoutVisible(false);
                                    noticeDialog.setTvSureContentVisible(true);
                                    noticeDialog.setSureButtonText("确定");
                                    noticeDialog.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
                                    noticeDialog.setSureListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            noticeDialog.dismiss();
                                        }
                                    });
                                }

                            }
                            updateData();

                            if(MyApplication.newInstance().getPackageName().contains("hechuan") || MyApplication.newInstance().getPackageName().contains("cq")){

                                populationCitizen();
                            }

                            // Cleared only after a successful load, so a failed first load lets
                            // the next one still apply the first-load steps.
                            isFirstLoadData = false;
                        } else {
                            dismissProgressDialog();
                            // Shows errorMsg when it is not empty, and otherwise falls back to
                            // rstMsg.
                            if (!response.getErrorMsg().equals("")) {
                                ToastUtil.showLongToast(response.getErrorMsg());
                            } else {
                                ToastUtil.showLongToast(response.getRstMsg());
                            }
                        }
                    }
                });
    }

    /**
     * 获取人群分类数据
     */
    private void getAllCitizenLabels() {

        // Loads every crowd category into the base section. A null or empty list is ignored.
        RequestEntity<ArrayList<CrowdCategory>> requestEntity = new RequestEntity<>();
        GetBuilder getBuilder = OkHttpUtils.get().url(Contants.APIURL.GET_SIGNED_GETALLCITIZENLABELS.getUrl());
        getBuilder.headers(requestEntity.getHeader()).build()
                .execute(new JsonCallBack<ResponseEntity<ArrayList<CrowdCategory>>>() {
                    @Override
                    public void onError(Call call, Exception e, RequestCall request) {
                        ToastUtil.showLongToast("服务器繁忙，请您稍后尝试。");
                    }

                    @Override
                    public void onResponse(ResponseEntity<ArrayList<CrowdCategory>> response, RequestCall requestCall) {
                        if (response.isOK()) {

                            if (response.getRstData() != null && !response.getRstData().isEmpty()) {
                                recordBaseInfoUI.updateCrowdClassifyDatas(response.getRstData());
                                // Categories are rebuilt from the record only if the record is
                                // already loaded and has an rqfl value. When the record arrives
                                // later, this step does not run here.
                                if (personalRecord != null && !TextUtils.isEmpty(personalRecord.getRqfl())) {
                                    recordBaseInfoUI.assembleCrowdClassifyData();
                                }
                            }
                        } else {
                            ToastUtil.showLongToast(response.getErrorMsg());
                        }
                    }
                });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters the callbacks set in onCreate, so the shared singletons stop calling into a
        // destroyed activity.
        IDCardReaderManage.getInstance().removeIDCardReaderUpdateDataCallback(this);
        CommonRequestUtil.getInstance().setSystemConfigCallback(null);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //resultCode为0时不做后续处理
        if (resultCode == RESULT_CANCELED) {
            return;
        }
        // Every case below needs data, so a result without an Intent is dropped.
        if (data == null) {
            return;
        }
        switch (requestCode) {

            // The chosen business unit is read as a serialized YY_HospitalModel. It is applied to
            // the management section, and the same result is also passed to the family and genetic
            // history section.
            case RecordManagementInfoUI.REQUEST_CODE_SELECT_BUSINESS_MANAGER:
                YY_HospitalModel model= (YY_HospitalModel) data.getSerializableExtra(BusinessManageActivity.BUSINESS_MANAGE_NAME);
                recordManagementInfoUI.updateBusiness(model);
                recordFamilyAndGeneticHistoryInfoUI.onActivityResult(requestCode, data);
                break;
            case 102:
                recordFamilyAndGeneticHistoryInfoUI.onActivityResult(requestCode, data);
                break;
            // Codes 1 and 2 belong to the management section.
            case RecordManagementInfoUI.REQUEST_CODE_SELECT_RESPONSIBLE_DOCTOR:
            case RecordManagementInfoUI.REQUEST_CODE_SELECT_RECORD_DOCTOR:
                recordManagementInfoUI.onActivityResult(requestCode, data);
                break;
            // Takes the scanned text from "extra_data", looks up the health card with it, and
            // fills the base section from the result through a one-off callback. The callback is
            // set before the request is started.
            case RecordBaseInfoUI.REQUEST_CODE_SCAN:
                if (data != null) {
                    final String result = data.getStringExtra("extra_data");
                    CommonRequestUtil.getInstance().setGetChqHealthCardInfoCallback(new CommonRequestUtil.GetChqHealthCardInfoCallback() {
                        @Override
                        public void success(GetHealthCardInfoResult getHealthCardInfoResult) {
                            recordBaseInfoUI.updateIDCardInfoWithHealthCard(getHealthCardInfoResult);
                        }
                    });
                    CommonRequestUtil.getInstance().getChqHealthCardInfo(BaseViewPersonalRecordActivity.this, result);
                }
                break;
        }
    }

    /**
     * Sends the record's name, ID type and ID number, and sets the icon next to the name from the
     * reply. Only an exact "false" shows the unverified icon and only an exact "true" shows the
     * verified one; "True" or an empty string hides it.
     */
    private void populationCitizen() {


        RequestEntity<PopulationCitizenParams> requestEntity = new RequestEntity<>();
        PopulationCitizenParams params = new PopulationCitizenParams();
        params.setXM(personalRecord.getXm());
        params.setZJHM(personalRecord.getZjhm());
        params.setZJLX(personalRecord.getZjlx());
        requestEntity.setReqData(params);
        PostStringBuilder postStringBuilder = OkHttpUtils.postString().url(Contants.APIURL.POST_POPULATIONCITIZEN.getUrl());
        postStringBuilder.headers(requestEntity.getHeader()).content(requestEntity.getBody()).build()
                .execute(new JsonCallBack<ResponseEntity<String>>() {
                    @Override
                    public void onError(Call call, Exception e, RequestCall request) {
                        dismissProgressDialog();
                    }

                    @Override
                    public void onResponse(ResponseEntity<String> response, RequestCall requestCall) {
                        dismissProgressDialog();
                        if (response.isOK()) {
                            if(response.getRstData().equals("false")){
                                ivName.setVisibility(View.VISIBLE);
                                ivName.setImageResource(R.mipmap.weirenzheng);
                            }else if(response.getRstData().equals("true")){
                                ivName.setVisibility(View.VISIBLE);
                                ivName.setImageResource(R.mipmap.renzheng);
                            }else{
                                ivName.setVisibility(View.GONE);
                            }
                        }
                    }
                });

    }

    /**
     * Called by the address section when its jurisdiction changes, so the management section's
     * business unit always follows that address.
     */
    @Override
    public void jwAdressChange(YY_HospitalModel hospitalModel) {
        recordManagementInfoUI.updateBusiness(hospitalModel);
    }
}
