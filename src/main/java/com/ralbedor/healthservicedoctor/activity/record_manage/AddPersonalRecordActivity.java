/*
 * Screen for creating a new personal record. Four section helpers share one PersonalRecord and the
 * inflated root. In onCreate the record either comes pre-filled from the "data" extra or starts
 * empty with defaults. Then it requests the crowd labels and a system config item and registers
 * for ID card reader updates. On save, each section is validated in a fixed order, and the first
 * failure stops the save. The record is then posted, and on success the view screen opens with the
 * returned id. When the ID number changes, a population database lookup can warn about a mismatch
 * or offer to copy the found data into the form.
 */
package com.ralbedor.healthservicedoctor.activity.record_manage;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.hacker.okhttputil.OkHttpUtils;
import com.hacker.okhttputil.builder.PostStringBuilder;
import com.hacker.okhttputil.request.RequestCall;
import com.hechuan.mandala.healthservicedoctor.R;
import com.ralbedor.healthservicedoctor.activity.BaseCompatActivity;
import com.ralbedor.healthservicedoctor.activity.IdCardReaderDeviceListActivity;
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
import com.ralbedor.healthservicedoctor.utils.IDCardReaderManage;
import com.ralbedor.healthservicedoctor.utils.ToastUtil;
import com.ralbedor.healthservicedoctor.vo.GetPopulationDataBean;
import com.ralbedor.healthservicedoctor.vo.GetPopulationDataParams;
import com.ralbedor.healthservicedoctor.vo.YY_HospitalModel;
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
 * Receives results from three sources: ID card reader updates, system config results, and address
 * changes from the address section.
 */
public class AddPersonalRecordActivity extends BaseCompatActivity implements IDCardReaderManage.IDCardReaderUpdateDataCallback, CommonRequestUtil.SystemConfigCallback, RecordAddressInfoUI.IRecordAddressInfo {

    /**
     * Request code for the device list screen, which is opened when Bluetooth reports that it is
     * on.
     */
    private final static int REQUEST_CONNECT_DEVICE = 4;
    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    /**
     * Inflated once and passed to each section helper so they can find their widgets inside it.
     */
    private View root;
    private RecordBaseInfoUI recordBaseInfoUI;
    private RecordAddressInfoUI recordAddressInfoUI;
    private RecordFamilyAndGeneticHistoryInfoUI recordFamilyAndGeneticHistoryInfoUI;
    private RecordManagementInfoUI recordManagementInfoUI;
    /**
     * Holds only the latest lookup. Each new lookup overwrites this reference, so onDestroy can
     * cancel just the most recent one.
     */
    private RequestCall requestCall;//获取全员人口信息
    /**
     * The same instance goes to all four section helpers and to the population lookup.
     * createPersonalRecord sends it as the request body.
     */
    protected PersonalRecord personalRecord = null;
    // 跳转到自己，跳转类型：新建个人档案
    public static void startActivity(Context context) {
        Intent intent = new Intent(context, AddPersonalRecordActivity.class);
        // If an instance of this screen is already on top of the task, it is reused instead of
        // stacking a second copy.
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);

    }

    /**
     * 健康档案 预览界面过来的   修改进来的
     * @param context
     * @param data
     */
    public static void startActivity(Context context, PersonalRecord data) {
        Intent intent = new Intent(context, AddPersonalRecordActivity.class);
        // Sent as a Serializable extra. onCreate reads it back with getSerializableExtra and casts
        // it.
        intent.putExtra("data", data);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflated without a parent and then passed to setContentView, so the root view stays
        // available for the section helpers.
        root = LayoutInflater.from(this).inflate(R.layout.activity_add_personal_record, null);
        setContentView(root);
        // Must come after setContentView; otherwise toolbarTitle cannot be found.
        ButterKnife.bind(this);
        setToolBar(R.id.toolbar,true);
        toolbarTitle.setText("新建个人档案");
        // The presence of the "data" extra alone decides between a pre-filled and an empty new record.
        if(getIntent().getSerializableExtra("data")!=null){//预填的新档案
            personalRecord = (PersonalRecord) getIntent().getSerializableExtra("data");
            // initView builds the section helpers around personalRecord, so the record must be
            // assigned first in both branches.
            initView();
            // 这也是一份新档案：医生、建档日期、机构和居住地址取默认值，证件信息取带来的
            recordAddressInfoUI.initDefaultDataWhenCreateRecord(personalRecord);
            recordManagementInfoUI.initDefaultDataWhenCreateRecord(personalRecord);
            recordBaseInfoUI.updateDataWhenRecordAdd(personalRecord);
        }else {//新建个人档案进来的
            personalRecord = new PersonalRecord();
            initView();
            // All defaults, the ID type among them, apply to an empty new record; a pre-filled one keeps its ID type.
            setDefaultData();
        }
        // These three requests are asynchronous, and their results update recordBaseInfoUI. They
        // therefore start only after initView has created it.
        getAllCitizenLabels();
        // The callback is set before the request so that the result reaches configCallBack.
        CommonRequestUtil.getInstance().setSystemConfigCallback(this);
        CommonRequestUtil.getInstance().getSystemConfig("1001");//获取系统配置项-判断档案编号是否自动生成
        // Registered here and removed again in onDestroy.
        IDCardReaderManage.getInstance().addIDCardReaderUpdateDataCallback(this);

    }

    private void initView() {
        recordBaseInfoUI = new RecordBaseInfoUI(this, root, personalRecord,true);
        recordAddressInfoUI = new RecordAddressInfoUI(this, root, personalRecord);
        recordFamilyAndGeneticHistoryInfoUI = new RecordFamilyAndGeneticHistoryInfoUI(this, root, personalRecord);
        recordManagementInfoUI = new RecordManagementInfoUI(this, root, personalRecord);
        // Lets the address section report address changes through jwAdressChange.
        recordAddressInfoUI.setiRecordAddressInfo(this);
        recordBaseInfoUI.showInitLayout();
        recordAddressInfoUI.showInitLayout();
        recordFamilyAndGeneticHistoryInfoUI.showInitLayout();
        recordManagementInfoUI.showInitLayout();
        // The base info section calls these when the ID fields change, which starts the population
        // lookup or the crowd classification.
        recordBaseInfoUI.setInterfacePersonalRecord(new RecordBaseInfoUI.InterfacePersonalRecord() {
            @Override
            public void getPopulationData(String zjlx,final String zjhm, final String xm) {
                // The lookup runs only when the application package name contains one of two
                // markers and the typed number is non-empty. For example, an empty zjhm never
                // sends a request.
                if(MyApplication.newInstance().getPackageName().contains("hechuan")||MyApplication.newInstance().getPackageName().contains("cq")){
                    if (!zjhm.equals("")){
                        loadPopulationData(zjlx,zjhm,xm);
                    }
                }
            }
            @Override
            public void GetCrowdJudgmentBySfzh(String zjlx, String zjhm) { //根据证件号判断人群分类
                CommonRequestUtil.crowdJudgmentBySfzh(zjlx,zjhm,recordBaseInfoUI,recordFamilyAndGeneticHistoryInfoUI,personalRecord,AddPersonalRecordActivity.this);
            }
        });
    }

    private void setDefaultData() {
        recordBaseInfoUI.initDefaultDataWhenCreateRecord(personalRecord);
        recordAddressInfoUI.initDefaultDataWhenCreateRecord(personalRecord);
        recordManagementInfoUI.initDefaultDataWhenCreateRecord(personalRecord);
    }

    @Override
    public void configCallBack(int errorCode, Object result) {
        // A non-zero errorCode or any other result type leaves the record id edit state unchanged.
        if (errorCode == 0 && result != null && result instanceof ConfigItem) {
            ConfigItem item = (ConfigItem) result;
            // 用档案编号判断是否自动生成档案编号，若值true，则自动生成档案编号。非true,则不自动生成
            recordBaseInfoUI.updateRecordIdEditState(item.getCsz().toLowerCase().equals("true"));
        }
    }

    @Override
    public void setBluetoothState(int state) {
        // Any other Bluetooth state, such as off or turning on, does nothing.
        if (state == BluetoothAdapter.STATE_ON) {// 如果当前蓝牙有开启，则弹出搜索设备界面
            IdCardReaderDeviceListActivity.startActivityForResult(AddPersonalRecordActivity.this, REQUEST_CONNECT_DEVICE);
        }
    }

    @Override
    public void setIDCardInfoCallBack(IDCardInfo idCardInfo) {//更新身份证信息。
        // Data from the card reader goes straight into the base info section.
        recordBaseInfoUI.updateIDCardInfo(idCardInfo);
    }

    @OnClick({R.id.btn_save})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_save:
                preProcessSaveData();
                break;
            default:
                break;
        }
    }
    /**
     点击保存时， 校验输入的数据，正常 则调用后台“新建个人档案”的接口
     */
    private void preProcessSaveData() {
        // Sections are checked in the order base, address, family history, management. The first
        // one that fails stops the save, so later sections are not checked and no request is sent.
        boolean validResult;
        validResult = recordBaseInfoUI.validAndSetRecordData();//基本信息验证
        if (!validResult) {
            return;
        }
        validResult = recordAddressInfoUI.validAndSetRecordData();//家庭有关情况验证
        if (!validResult) {
            return;
        }
        validResult = recordFamilyAndGeneticHistoryInfoUI.validAndSetRecordData();///遗传病史、暴露史验证
        if (!validResult) {
            return;
        }
        validResult = recordManagementInfoUI.validAndSetRecordData();//居民个人档案卡管理验证
        if (!validResult) {
            return;
        }
        createPersonalRecord();
    }


    /**
     后台调取接口，新建个人档案
     */
    private void createPersonalRecord() {
        // The progress dialog is dismissed in both the error and the response callback.
        showProgressDialog("处理中",null,null);
        RequestEntity<PersonalRecord> entity = new RequestEntity<>();
        // The whole shared record goes into the body. The headers come from the same entity.
        entity.setReqData(personalRecord);

        PostStringBuilder builder = OkHttpUtils.postString().url(Contants.APIURL.POST_ARCHIVES_JMDASAVEENTITY.getUrl()).headers(entity.getHeader()).content(entity.getBody());
        builder.build().execute(new JsonCallBack<ResponseEntity<SavePersonalRecordResult>>() {
            @Override
            public void onError(Call call, Exception e, RequestCall requestCall) {
                dismissProgressDialog();
                ToastUtil.showLongToast("服务器繁忙，请您稍后尝试。");
            }

            @Override
            public void onResponse(ResponseEntity<SavePersonalRecordResult> response, RequestCall requestCall) {
                dismissProgressDialog();
                // On success, the returned grdaid is stored, the view screen opens with it, and
                // this screen finishes. On failure, the server's message is shown and the form
                // stays filled so the user can retry.
                if (response.isOK()) {
                    ToastUtil.showLongToast("保存成功");
                    SavePersonalRecordResult result = response.getRstData();
                    personalRecord.setGrdaid(result.getGrdaid());
                    ViewPersonalRecordActivity.startActivity(AddPersonalRecordActivity.this, personalRecord.getGrdaid());
                    finish();
                } else {
                    ToastUtil.showLongToast(response.getErrorMsg());
                }
            }
        });
    }
    /**
     获取全员人口信息-身份证输入变动回调，获取全员人口信息
     */
    private void loadPopulationData(String zjlx,final String zjhm, final String xm) {
        // The name is sent only when it is non-empty. Otherwise the lookup uses the ID type and
        // number alone.
        GetPopulationDataParams getPopulationDataParams = new GetPopulationDataParams();
        getPopulationDataParams.setZJLX(zjlx);
        getPopulationDataParams.setZJHM(zjhm);
        if (xm!=null&&!xm.equals("")){
            getPopulationDataParams.setXM(xm);
        }
        RequestEntity<GetPopulationDataParams> entity = new RequestEntity<>();
        entity.setReqData(getPopulationDataParams);
        PostStringBuilder builder = OkHttpUtils.postString().url(Contants.APIURL.POST_GETPOPULATIONDATA.getUrl()).
                headers(entity.getHeader()).content(entity.getBody());
        // Kept in the field so onDestroy can cancel it if the screen closes first.
        requestCall = builder.build();
        requestCall.execute(new JsonCallBack<ResponseEntity<GetPopulationDataBean>>() {
            // Lookup errors are ignored, and the form keeps what was typed.
            @Override
            public void onError(Call call, Exception e, RequestCall requestCall) {
            }

            @Override
            public void onResponse(ResponseEntity<GetPopulationDataBean> response, RequestCall requestCall) {
                if (response.isOK()) {
                    // No match in the database means no dialog is shown.
                    if(response.getRstData()==null){
                        return;
                    }
                    final GetPopulationDataBean getPopulationDataBean = response.getRstData();
                    String title="";
                    // Example: typed number equals the returned one and no name was typed, so
                    // title stays empty and the copy offer is shown. Typed name differs from the
                    // returned name, so the mismatch warning is shown instead.
                    if (!zjhm.equals(response.getRstData().getSfz())){
                        title = "录入的姓名，身份证号与【全员人口信息库】中的姓名、身份证号信息不一致，请核对后重新录入！";
                    }else {
                        // 身份证号查到了，且姓名不为空，且不等于查询结果，则提示姓名错误
                        if (xm != null && !xm.equals("")&& !xm.equals(response.getRstData().getXm())) {
                            title = "录入的姓名，身份证号与【全员人口信息库】中的姓名、身份证号信息不一致，请核对后重新录入！";
                        }
                    }
                    if (!title.equals("")){
                        // One-button warning. Closing it leaves the record unchanged.
                        final NoticeDialog noticeDialog=new NoticeDialog(AddPersonalRecordActivity.this);
                        noticeDialog.setTitleVisible(true);
                        noticeDialog.setTitle("提示");
                        noticeDialog.setNoticeContent(title);
                        noticeDialog.setBottomButtonLayoutVisible(false);
                        noticeDialog.setTvSureContentVisible(true);
                        noticeDialog.setSureButtonText("确定");
                        noticeDialog.setSureListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {                            //提示框点击确定
                                noticeDialog.dismiss();
                                //有其他提示框显示时，需要处理背景
                                if (recordBaseInfoUI.isHasDialogShow||recordAddressInfoUI.isHasDialogShow){
                                    noticeDialog.backgroundAlpha(0.5f);
                                }
                            }
                        });
                        noticeDialog.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
                    }else{
                    // Only the listener on the "是" button changes the record. The "否" button has
                    // no listener set here.
                    final NoticeDialog noticeDialog=new NoticeDialog(AddPersonalRecordActivity.this);
                    noticeDialog.setTitleVisible(true);
                    noticeDialog.setTitle("提示");
                    noticeDialog.setNoticeContent("已发现"+response.getRstData().getXm()+"来自【全员人口信息库】的基础信息，是否提取使用？");
                    noticeDialog.setCancelButtonText("否");
                    noticeDialog.setSubmitButtonText("是");
                    noticeDialog.setSubmitListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {                            //提示框点击确定
                            noticeDialog.dismiss();
                            //有其他提示框显示时，需要处理背景
                            if (recordBaseInfoUI.isHasDialogShow||recordAddressInfoUI.isHasDialogShow){
                                noticeDialog.backgroundAlpha(0.5f);
                            }
                            // Copies the result's fields into the shared record. The ID number is
                            // the typed zjhm, which equals the returned one on this branch.
                            personalRecord.setXm(getPopulationDataBean.getXm());
                            personalRecord.setXb(getPopulationDataBean.getXb());
                            personalRecord.setCsrq(getPopulationDataBean.getCsrq());
                            personalRecord.setZjlx("01"); //录入的是 身份证号，所以 证件类型推 为 身份证
                            personalRecord.setZjhm(zjhm);
                            personalRecord.setMzbm(getPopulationDataBean.getMz());
                            personalRecord.setHkdz(getPopulationDataBean.getHjdxz());
                            personalRecord.setJzdz(getPopulationDataBean.getJzdxz());
                            // The record is updated first. Then the base section refreshes from
                            // the record, and the address section refreshes from the two region
                            // codes.
                            recordBaseInfoUI.updateDataWhenGetPopulationData(personalRecord);
                            recordAddressInfoUI.updateAddressDataWhenGetPopulationData(getPopulationDataBean.getHjddm(),getPopulationDataBean.getJzddm());
                        }
                    });
                    noticeDialog.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
                    }
                }
            }
        });
    }

    /**
     获取所有人群分类标签
     */
    private void getAllCitizenLabels() {
        // No request data is set; only the headers are used for this GET.
        RequestEntity entity = new RequestEntity<>();
        OkHttpUtils.get().url(Contants.APIURL.GET_SIGNED_GETALLCITIZENLABELS.getUrl()).headers(entity.getHeader()).build().
                execute(new JsonCallBack<ResponseEntity<ArrayList<CrowdCategory>>>() {
                    @Override
                    public void onError(Call call, Exception e, RequestCall requestCall) {
                        ToastUtil.showLongToast("服务器繁忙，请您稍后尝试。");
                    }
                    @Override
                    public void onResponse(ResponseEntity<ArrayList<CrowdCategory>> response, RequestCall requestCall) {
                        if (response.isOK()) {
                            if (response.getRstData()!=null){
                                // A successful response with null data leaves the crowd labels
                                // unchanged.
                                recordBaseInfoUI.updateCrowdClassifyDatas(response.getRstData());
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
        // Stops card reader updates from reaching this activity after it is destroyed.
        IDCardReaderManage.getInstance().removeIDCardReaderUpdateDataCallback(this);
        //请求获取全员人口信息的requestCall为null时不取消
        if (requestCall != null) {
            requestCall.cancel();
            requestCall = null;
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results and results without data are both ignored.
        if (resultCode == RESULT_CANCELED) {
            return;
        }
        if (data == null) {
            return;
        }

        switch (requestCode) {

            case RecordBaseInfoUI.REQUEST_CODE_SCAN://健康卡信息回调
                if (data != null) {
                    // The scanned code comes from the "extra_data" extra. The callback is set
                    // before the request, so the health card result fills the base info section.
                    String code = data.getStringExtra("extra_data");
                    CommonRequestUtil.getInstance().setGetChqHealthCardInfoCallback(new CommonRequestUtil.GetChqHealthCardInfoCallback() {
                        @Override
                        public void success(GetHealthCardInfoResult result) {
                            recordBaseInfoUI.updateIDCardInfoWithHealthCard(result);
                        }
                    });
                    CommonRequestUtil.getInstance().getChqHealthCardInfo(AddPersonalRecordActivity.this, code);
                }
                break;
            case RecordManagementInfoUI.REQUEST_CODE_SELECT_RESPONSIBLE_DOCTOR:
            case RecordManagementInfoUI.REQUEST_CODE_SELECT_RECORD_DOCTOR:
                // Both doctor-selection codes go to the management section, which receives
                // requestCode so it can tell them apart.
                recordManagementInfoUI.onActivityResult(requestCode,data);
                break;
            //选择业务机构
            case RecordManagementInfoUI.REQUEST_CODE_SELECT_BUSINESS_MANAGER:
                // The chosen institution arrives as a Serializable extra and replaces the business
                // institution in the management section.
                YY_HospitalModel yyb = (YY_HospitalModel) data.getSerializableExtra(BusinessManageActivity.BUSINESS_MANAGE_NAME);
                recordManagementInfoUI.updateBusiness(yyb);
                break;
            //遗传病史、暴露史
            case 102:
                // Forwarded with its requestCode to the family and genetic history section.
                recordFamilyAndGeneticHistoryInfoUI.onActivityResult(requestCode,data);
                break;
            // Any other request code is ignored here.
            default:
                break;
        }
    }
   //地址变化时更新业务机构
    @Override
    public void jwAdressChange(YY_HospitalModel yyb) {
        // A change of address updates the business institution the same way a manual selection
        // does.
        recordManagementInfoUI.updateBusiness(yyb);
    }
}
