/*
 * Provides the shared screen for viewing and editing one resident health record, which subclasses
 * specialize through parseIntent and the two button handlers. onCreate inflates one root view and
 * hands it, with the shared personalRecord, to four section helpers: base info, address, family
 * and genetic history, and management. It then fills the sections from the record and starts
 * remote lookups for the crowd labels and two system settings. Saving runs each section's
 * validation in a fixed order, each section writing into personalRecord, and only then posts the
 * record. A successful save returns RESULT_OK and closes the screen, while getCitizenByGrdaid
 * reloads the record from the server by grdaid and refreshes every section.
 */
package com.ralbedor.healthservicedoctor.activity.record_manage;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.hacker.okhttputil.OkHttpUtils;
import com.hacker.okhttputil.request.RequestCall;
import com.hechuan.mandala.healthservicedoctor.R;
import com.ralbedor.healthservicedoctor.activity.BaseCompatActivity;
import com.ralbedor.healthservicedoctor.activity.MyApplication;
import com.ralbedor.healthservicedoctor.activity.record_manage.ui.RecordAddressInfoUI;
import com.ralbedor.healthservicedoctor.activity.record_manage.ui.RecordBaseInfoUI;
import com.ralbedor.healthservicedoctor.activity.record_manage.ui.RecordFamilyAndGeneticHistoryInfoUI;
import com.ralbedor.healthservicedoctor.activity.record_manage.ui.RecordManagementInfoUI;
import com.ralbedor.healthservicedoctor.activity.visitmanage.BusinessManageActivity;
import com.ralbedor.healthservicedoctor.comm.Contants;
import com.ralbedor.healthservicedoctor.http.JsonCallBack;
import com.ralbedor.healthservicedoctor.http.RequestEntity;
import com.ralbedor.healthservicedoctor.http.ResponseEntity;
import com.ralbedor.healthservicedoctor.utils.CommonRequestUtil;
import com.ralbedor.healthservicedoctor.utils.MyContactManager;
import com.ralbedor.healthservicedoctor.utils.ToastUtil;
import com.ralbedor.healthservicedoctor.vo.PopulationCitizenParams;
import com.ralbedor.healthservicedoctor.vo.YY_HospitalModel;
import com.ralbedor.healthservicedoctor.vo.record.ConfigItem;
import com.ralbedor.healthservicedoctor.vo.record.CrowdCategory;
import com.ralbedor.healthservicedoctor.vo.record.PersonalRecord;
import com.ralbedor.healthservicedoctor.vo.record.SavePersonalRecordResult;

import java.util.ArrayList;

import okhttp3.Call;

/**
 * 健康档案基类
 */
public abstract class BaseEditPersonalRecordActivity extends BaseCompatActivity
        implements CommonRequestUtil.SystemConfigCallback, RecordAddressInfoUI.IRecordAddressInfo {
    /**
     * The record that all four section helpers read from and write into. Subclasses may set it in
     * parseIntent, updateData replaces null with an empty record, and getCitizenByGrdaid
     * overwrites it with the server copy.
     */
    protected PersonalRecord personalRecord = null;
    @BindView(R.id.toolbar_title) TextView toolbarTitle;
    @BindView(R.id.iv_name) ImageView ivName;
    @BindView(R.id.tv_left_button) TextView tvLeftButton;
    @BindView(R.id.tv_right_button) TextView tvRightButton;
    @BindView(R.id.iv_right) ImageView ivRight;

    /**
     * Set from the "1002" system setting in configCallBack and pushed into the family-history
     * section; it stays false until that reply arrives.
     */
    protected boolean isRecordCanEditInSignState = false;
    /**
     * Inflated by hand rather than by layout id so the same view tree can be passed to each
     * section helper's constructor.
     */
    private View root;
    protected boolean isExecutedEdit = false;
    /**
     * Record id substituted into the {grdaid} placeholder of the fetch URL; it must be set before
     * getCitizenByGrdaid runs.
     */
    protected String grdaid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        root = LayoutInflater.from(this).inflate(R.layout.activity_base_edit_personal_record, null);
        setContentView(root);
        ButterKnife.bind(this);
        setToolBar(R.id.toolbar, true);

        toolbarTitle.setText("个人档案详情");

        // parseIntent runs before initView because initView passes the current personalRecord to
        // each section helper. The lookups started below are asynchronous, so their results arrive
        // after onCreate has returned.
        parseIntent();
        initView();
        getAllCitizenLabels();
        updateData();

        // The callback is registered before the two settings are requested, and configCallBack
        // tells the replies apart by their csbm code.
        CommonRequestUtil.getInstance().setSystemConfigCallback(this);
        CommonRequestUtil.getInstance().getSystemConfig("1001");
        CommonRequestUtil.getInstance().getSystemConfig("1002");
    }

    protected abstract void parseIntent();

    protected RecordBaseInfoUI recordBaseInfoUI;
    protected RecordAddressInfoUI recordAddressInfoUI;
    protected RecordFamilyAndGeneticHistoryInfoUI recordFamilyAndGeneticHistoryInfoUI;
    protected RecordManagementInfoUI recordManagementInfoUI;

    /**
     * Creates the four section helpers over the shared root and record and shows each in its
     * initial layout. It also hooks the base section's crowd-judgment callback, which forwards
     * name and ID number to CommonRequestUtil together with the base and family-history sections
     * and the record.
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

        //设置身份证不可编辑
        recordBaseInfoUI.setIdCardNotEdit();

        recordBaseInfoUI.setInterfacePersonalRecord(new RecordBaseInfoUI.InterfacePersonalRecord() {
            @Override
            public void GetCrowdJudgmentBySfzh(String xm, String zjhm) {
                CommonRequestUtil.crowdJudgmentBySfzh(xm, zjhm, recordBaseInfoUI, recordFamilyAndGeneticHistoryInfoUI, personalRecord, BaseEditPersonalRecordActivity.this);
            }

            @Override
            public void getPopulationData(String xm, String sfzh, String name) {
            }
        });
    }

    /**
     * Applies one edit state to all four sections so they never disagree.
     */
    protected void setIsEditState(boolean isEditState) {
        recordBaseInfoUI.setIsEditState(isEditState);
        recordAddressInfoUI.setIsEditState(isEditState);
        recordFamilyAndGeneticHistoryInfoUI.setIsEditState(isEditState);
        recordManagementInfoUI.setIsEditState(isEditState);
    }

    /**
     * With no record, only an empty PersonalRecord is created and the sections keep their initial
     * layout. Otherwise three sections (not family history) first get their creation defaults, and
     * then all four get the record's own values, applied after those defaults.
     */
    protected void updateData() {
        if(personalRecord == null) {
            personalRecord = new PersonalRecord();
        } else {
            recordBaseInfoUI.initDefaultDataWhenCreateRecord(personalRecord);
            recordAddressInfoUI.initDefaultDataWhenCreateRecord(personalRecord);
            recordManagementInfoUI.initDefaultDataWhenCreateRecord(personalRecord);
            // Re-registers this activity as the address listener every time the data is refilled.
            recordAddressInfoUI.setiRecordAddressInfo(this);
            recordBaseInfoUI.updateDataWhenEditRecord(personalRecord);
            recordAddressInfoUI.updateDataWhenEditRecord(personalRecord);
            recordFamilyAndGeneticHistoryInfoUI.updateDataWhenEditRecord(personalRecord);
            recordManagementInfoUI.updateDataWhenEditRecord(personalRecord);
        }
    }

    @Override
    public void configCallBack(int result, Object t) {
        if (result == 0) {
            if (t == null || !(t instanceof ConfigItem)) return;
            ConfigItem configItem = (ConfigItem)t;
            if (configItem.getCsbm().equals("1001")) {
                recordBaseInfoUI.updateRecordIdEditState(configItem.getCsz().toLowerCase().equals("true"));
            } else if (configItem.getCsbm().equals("1002")) {
                isRecordCanEditInSignState = configItem.getCsz().toLowerCase().equals("true");
                recordFamilyAndGeneticHistoryInfoUI.updateRecordEditState(isRecordCanEditInSignState);
            }
        }
    }

    /**
     * Sends the two bottom buttons to the subclass handlers, branching on the clicked view's id.
     */
    @OnClick({R.id.tv_left_button, R.id.tv_right_button})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_left_button:
                processLeftBtnClick();
                break;
            case R.id.tv_right_button:
                processRightBtnClick();
                break;
        }
    }

    /**
     * Subclass hooks: the two button handlers are reached from onClick, while setButtonText is not
     * called in this class.
     */
    protected abstract void setButtonText(boolean isHidden);

    protected abstract void processLeftBtnClick();

    protected abstract void processRightBtnClick();

    /**
     * Sections are validated in the order base, address, family history, management. The first one
     * that fails stops the chain, so later sections are not written and nothing is sent. Each
     * section that passes copies its inputs into personalRecord, which is then posted as it
     * stands.
     */
    protected void preProcessSaveData() {
        //1. 保存基础信息
        if (!recordBaseInfoUI.validAndSetRecordData()) return;
        //2. 保存地址信息
        if (!recordAddressInfoUI.validAndSetRecordData()) return;
        //3. 保存家族史和遗传史信息
        if (!recordFamilyAndGeneticHistoryInfoUI.validAndSetRecordData()) return;
        //4. 保存管理信息
        if (!recordManagementInfoUI.validAndSetRecordData()) return;

        updatePersonalRecord();
    }

    private void updatePersonalRecord() {
        // The dialog is dismissed in both callbacks, so it closes whether the post fails or the
        // server answers.
        showProgressDialog("处理中", null, null);
        RequestEntity<PersonalRecord> requestEntity = new RequestEntity<>();
        requestEntity.setReqData(personalRecord);

        OkHttpUtils.postString().url(Contants.APIURL.POST_ARCHIVES_JMDASAVEENTITY.getUrl())
                .headers(requestEntity.getHeader())
                .content(requestEntity.getBody()).build()
                .execute(new JsonCallBack<ResponseEntity<SavePersonalRecordResult>>() {
                    @Override
                    public void onError(Call call, Exception e, RequestCall requestCall) {
                        dismissProgressDialog();
                        ToastUtil.showLongToast("服务器繁忙，请您稍后尝试。");
                    }

                    @Override
                    public void onResponse(ResponseEntity<SavePersonalRecordResult> responseEntity, RequestCall requestCall) {
                        dismissProgressDialog();
                        if (responseEntity.isOK()) {
                            ToastUtil.showLongToast("保存成功");

                            // After a successful save the contacts are reloaded, and then an empty
                            // intent with RESULT_OK is returned to the caller before the screen
                            // finishes.
                            MyContactManager.getInstance().loadRemoteContacts();

                            Intent intent = new Intent();

                            setResult(RESULT_OK, intent);

                            finish();
                        } else {
                            // On a server-side rejection the screen stays open with its current
                            // inputs, so the user can correct them and save again.
                            ToastUtil.showLongToast(responseEntity.getErrorMsg());
                        }
                    }
                });
    }

    protected void getCitizenByGrdaid() {
        showProgressDialog("处理中", null, null);
        RequestEntity<PersonalRecord> requestEntity = new RequestEntity<>();
        // For example, grdaid "abc" turns a URL template ending in {grdaid} into one ending in
        // abc.
        String url = Contants.APIURL.GET_ARCHIVES_GETCITIZENBYGRDAID.getUrl().replace("{grdaid}", grdaid);
        OkHttpUtils.get().url(url).headers(requestEntity.getHeader()).build()
                .execute(new JsonCallBack<ResponseEntity<PersonalRecord>>() {
                    @Override
                    public void onError(Call call, Exception e, RequestCall requestCall) {
                        dismissProgressDialog();
                        ToastUtil.showLongToast("服务器繁忙，请您稍后尝试。");
                    }

                    @Override
                    public void onResponse(ResponseEntity<PersonalRecord> responseEntity, RequestCall requestCall) {
                        dismissProgressDialog();
                        if (responseEntity.isOK()) {
                            // The fetched record replaces the field, and updateData then refills
                            // every section from it.
                            personalRecord = responseEntity.getRstData();
                            updateData();
                            // The identity-verification check runs only when the application's
                            // package name contains one of the two substrings.
                            if(MyApplication.newInstance().getPackageName().contains("hechuan")
                                    ||MyApplication.newInstance().getPackageName().contains("cq")) {
                                populationCitizen();
                            }
                        } else {
                            // errorMsg is preferred; when it is empty, the response's rstMsg is
                            // shown instead.
                            if(!responseEntity.getErrorMsg().equals("")){
                                ToastUtil.showLongToast(responseEntity.getErrorMsg());
                            }else {
                                ToastUtil.showLongToast(responseEntity.getRstMsg());
                            }

                        }
                    }
                });
    }
    /*
    * @ 获取全部人群类型
    * */
    private void getAllCitizenLabels(){
        // Loads every crowd category for the base section's selector. It is started in onCreate
        // without a progress dialog, and an empty or missing list leaves the selector unchanged.
        RequestEntity<ArrayList<CrowdCategory> > requestEntity = new RequestEntity<>();
        OkHttpUtils.get().url(Contants.APIURL.GET_SIGNED_GETALLCITIZENLABELS.getUrl()).headers(requestEntity.getHeader()).build()
                .execute(new JsonCallBack<ResponseEntity<ArrayList<CrowdCategory> >>() {
                    @Override
                    public void onError(Call call, Exception e, RequestCall requestCall) {
                        ToastUtil.showLongToast("服务器繁忙，请您稍后尝试。");
                    }

                    @Override
                    public void onResponse(ResponseEntity<ArrayList<CrowdCategory> > responseEntity, RequestCall requestCall) {
                        if (responseEntity.isOK()) {
                            if(responseEntity.getRstData() != null && !responseEntity.getRstData().isEmpty()){
                                recordBaseInfoUI.updateCrowdClassifyDatas(responseEntity.getRstData());

                                //每次页面初始化调用这个方法，根据人群ID设置选中的人群信息
                                if(personalRecord != null && !TextUtils.isEmpty(personalRecord.getRqfl())){
                                    recordBaseInfoUI.assembleCrowdClassifyData();
                                }
                            }

                        } else {
                            ToastUtil.showLongToast(responseEntity.getErrorMsg());
                        }
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results and results without data are ignored before any request code is
        // examined.
        if (resultCode == RESULT_CANCELED) return;
        if (data == null) return;

        switch (requestCode) {
            case RecordManagementInfoUI.REQUEST_CODE_SELECT_RESPONSIBLE_DOCTOR:
            case RecordManagementInfoUI.REQUEST_CODE_SELECT_RECORD_DOCTOR:
                recordManagementInfoUI.onActivityResult(requestCode, data);
                break;
            case RecordManagementInfoUI.REQUEST_CODE_SELECT_BUSINESS_MANAGER:
                // The chosen business manager comes back as a serialized YY_HospitalModel and is
                // written to the management section.
                YY_HospitalModel model = (YY_HospitalModel) data.getSerializableExtra(BusinessManageActivity.BUSINESS_MANAGE_NAME);
                recordManagementInfoUI.updateBusiness(model);
                //继续交给家族史和遗传史处理
            case 102:
                recordFamilyAndGeneticHistoryInfoUI.onActivityResult(requestCode, data);
                break;
            default:
                break;
        }
    }

    /**
     * 人口接口查询返回数据
     */
    private void populationCitizen() {
        // Sends the record's name, ID number and ID type to the population service.
        RequestEntity<PopulationCitizenParams> requestEntity = new RequestEntity<>();
        PopulationCitizenParams populationCitizenParams = new PopulationCitizenParams();
        populationCitizenParams.setXM(personalRecord.getXm());
        populationCitizenParams.setZJHM(personalRecord.getZjhm());
        populationCitizenParams.setZJLX(personalRecord.getZjlx());
        requestEntity.setReqData(populationCitizenParams);

        OkHttpUtils.postString().url(Contants.APIURL.POST_POPULATIONCITIZEN.getUrl())
                .headers(requestEntity.getHeader())
                .content(requestEntity.getBody()).build()
                .execute(new JsonCallBack<ResponseEntity<String>>() {
                    @Override
                    public void onError(Call call, Exception e, RequestCall requestCall) {
                        dismissProgressDialog();

                    }

                    @Override
                    public void onResponse(ResponseEntity<String> responseEntity, RequestCall requestCall) {
                        dismissProgressDialog();
                        // rstData is matched exactly: "false" shows the unverified icon, "true"
                        // shows the verified icon, and any other value, such as "TRUE", hides the
                        // icon. A failed request only closes the dialog and leaves the icon as it
                        // was.
                        if (responseEntity.isOK()) {
                            if(responseEntity.getRstData().equals("false")){//未认证
                                ivName.setVisibility(View.VISIBLE);
                                ivName.setImageResource(R.mipmap.weirenzheng);
                            }else if(responseEntity.getRstData().equals("true")){//认证
                                ivName.setVisibility(View.VISIBLE);
                                ivName.setImageResource(R.mipmap.renzheng);
                            }else {//不显示状态
                                ivName.setVisibility(View.GONE);
                            }
                        }
                    }
                });
    }

    @Override
    public void jwAdressChange(YY_HospitalModel model) {
        recordManagementInfoUI.updateBusiness(model);
    }
}
