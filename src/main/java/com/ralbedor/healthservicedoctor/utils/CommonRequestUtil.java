/*
 * Sends the app's HTTP requests to the backend through OkHttpUtils and hands the results back,
 * either through listener fields or directly to record UI objects. The four past-history save
 * methods and the QR health-card lookup follow one pattern: show a spinner the user cannot cancel,
 * post a RequestEntity body, dismiss the spinner in both callbacks, then pass rstData to the
 * matching listener on success or toast the error message otherwise. The class is one eagerly
 * created instance, so every caller shares each listener slot and the progress dialog field. A
 * screen must therefore register its listener before calling the matching method. The two static
 * methods bypass that shared state: one requests a captcha, and the other rewrites crowd and
 * disability fields on the UI objects and record it is given.
 */
package com.ralbedor.healthservicedoctor.utils;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;

import com.hacker.okhttputil.OkHttpUtils;
import com.hacker.okhttputil.builder.GetBuilder;
import com.hacker.okhttputil.builder.PostStringBuilder;
import com.hacker.okhttputil.request.RequestCall;
import com.ralbedor.healthservicedoctor.activity.record_manage.ui.RecordBaseInfoUI;
import com.ralbedor.healthservicedoctor.activity.record_manage.ui.RecordFamilyAndGeneticHistoryInfoUI;
import com.ralbedor.healthservicedoctor.comm.Contants;
import com.ralbedor.healthservicedoctor.http.JsonCallBack;
import com.ralbedor.healthservicedoctor.http.RequestEntity;
import com.ralbedor.healthservicedoctor.http.ResponseEntity;
import com.ralbedor.healthservicedoctor.vo.LabelsAndCjqksBean;
import com.ralbedor.healthservicedoctor.vo.healthcard.GetChqHealthCardInfoParams;
import com.ralbedor.healthservicedoctor.vo.healthcard.GetHealthCardInfoResult;
import com.ralbedor.healthservicedoctor.vo.jw.SaveJWJBSParams;
import com.ralbedor.healthservicedoctor.vo.jw.SaveJWSSSParams;
import com.ralbedor.healthservicedoctor.vo.jw.SaveJWSXSParams;
import com.ralbedor.healthservicedoctor.vo.jw.SaveJWWSSParams;
import com.ralbedor.healthservicedoctor.vo.record.ConfigItem;
import com.ralbedor.healthservicedoctor.vo.record.PersonalRecord;

import java.util.ArrayList;

import okhttp3.Call;

/**
 * @Description: 统一单例请求工具类
 */
public class CommonRequestUtil {
    /**
     * Each slot holds one listener at a time, and a later setter call replaces it. While a slot is
     * null, a successful save is dropped silently, but errors still show a toast.
     */
    private ISaveJWJBSInterface jwjbsInterface;
    private ISaveJWSSSInterface jwsssInterface;
    private ISaveJWWSSInterface jwwssInterface;
    private ISaveJWSXSInterface jwsxsInterface;

    /**
     * Unlike the save listeners, which hear only about success, this callback is told about
     * failures of getSystemConfig too.
     */
    private SystemConfigCallback systemConfigCallback;
    private GetChqHealthCardInfoCallback getChqHealthCardInfoCallback;//根据扫码信息获取居民信息

    /**
     * These are the status codes passed as the first argument to
     * SystemConfigCallback.configCallBack.
     */
    public static final int CODE_SUCCESS = 0;
    public static final int CODE_FAIL = -1;

    /**
     * The instance is created when the class loads, so getInstance never returns null and all
     * callers share the same listeners and dialog.
     */
    private static CommonRequestUtil instance = new CommonRequestUtil();

    public static CommonRequestUtil getInstance() {
        return instance;
    }

    private CommonRequestUtil() {
    }

    /**
     * 获取验证码
     *
     * @param mobile
     */
    public static void RequestCaptcha(final String mobile) {
        // mobile must be non-null because equals is called on it. An empty string stops here with
        // a toast, and no request is sent.
        if (mobile.equals("")) {
            ToastUtil.showLongToast("手机号不能为空");
            return;
        }
        if (!Validator.isMobile(mobile)) {
            ToastUtil.showLongToast("手机号码格式不正确");
            return;
        }
        // Validation runs on the bare number, and "86" is prepended only afterwards, so input X
        // fills the {Mobile} placeholder as "86" followed by X.
        final String sMobile = "86" + mobile;
        RequestEntity entity = new RequestEntity<RequestEntity>();
        entity.setAuthen(false);
        String url = Contants.APIURL.REQUEST_CAPTCHA.getUrl().replace("{Mobile}", sMobile);
        // The body is an empty string and the number travels only in the URL. A successful reply
        // has no visible effect because its body is ignored; only a transport error produces a
        // toast.
        OkHttpUtils.postString().url(url).headers(entity.getHeader()).content("").build().execute(new JsonCallBack<ResponseEntity<String>>() {
            @Override
            public void onError(Call call, Exception e, RequestCall requestCall) {
                ToastUtil.showLongToast("服务器繁忙，请您稍后尝试。");

            }

            @Override
            public void onResponse(ResponseEntity<String> response, RequestCall requestCall) {

            }
        });
    }

    /**
     * 功能描述：保存居民疾病史
     */
    public void saveJWJBS(final Activity activity, SaveJWJBSParams params) {
        // The spinner is stored in the shared progressDialog field. Both callbacks below dismiss
        // it before doing anything else, so it closes on error and on success alike.
        showProgressDialog(activity, "处理中", null, null);
        RequestEntity entity = new RequestEntity<SaveJWJBSParams>();
        entity.setAuthen(true);
        // params becomes the request data that getBody serializes, and this save is flagged to
        // require authentication.
        entity.setReqData(params);
        OkHttpUtils.postString().url(Contants.APIURL.POST_CITIZENDATA_SAVEJWJBS.getUrl())
                .headers(entity.getHeader()).content(entity.getBody()).build()
                .execute(new JsonCallBack<ResponseEntity<String>>() {
                    @Override
                    public void onError(Call call, Exception e, RequestCall requestCall) {
                        dismissProgressDialog();
                        ToastUtil.showLongToast("服务器繁忙，请您稍后尝试。");
                    }

                    @Override
                    public void onResponse(ResponseEntity<String> response, RequestCall requestCall) {
                        dismissProgressDialog();
                        // isOK separates a server-side rejection from a transport failure. A
                        // rejection shows the server's errorMsg, while a transport failure,
                        // handled in onError, shows the fixed busy message.
                        if (response.isOK()) {
                            if (jwjbsInterface != null) {
                                // rstData is handed over as a raw string, and parsing it is left
                                // to the listener.
                                jwjbsInterface.success(response.getRstData());

                            }
                        } else {
                            ToastUtil.showLongToast(response.getErrorMsg());
                        }

                    }
                });

    }

    /**
     * 功能描述：保存居民手术史
     */
    public void saveJWSSS(final Activity activity, SaveJWSSSParams params) {
        // This follows the same flow as saveJWJBS but posts to the SAVEJWSSS endpoint and reports
        // success to jwsssInterface.
        showProgressDialog(activity, "处理中", null, null);
        RequestEntity entity = new RequestEntity<SaveJWSSSParams>();
        entity.setAuthen(true);
        entity.setReqData(params);
        OkHttpUtils.postString().url(Contants.APIURL.POST_CITIZENDATA_SAVEJWSSS.getUrl())
                .headers(entity.getHeader()).content(entity.getBody()).build()
                .execute(new JsonCallBack<ResponseEntity<String>>() {
                    @Override
                    public void onError(Call call, Exception e, RequestCall requestCall) {
                        dismissProgressDialog();
                        ToastUtil.showLongToast("服务器繁忙，请您稍后尝试。");
                    }

                    @Override
                    public void onResponse(ResponseEntity<String> response, RequestCall requestCall) {
                        dismissProgressDialog();
                        if (response.isOK()) {
                            if (jwsssInterface != null) {
                                jwsssInterface.success(response.getRstData());

                            }
                        } else {
                            ToastUtil.showLongToast(response.getErrorMsg());
                        }

                    }
                });

    }

    /**
     * 功能描述：保存居民外伤史
     */
    public void saveJWWSS(final Activity activity, SaveJWWSSParams params) {
        // This follows the same flow as saveJWJBS but posts to the SAVEJWWSS endpoint and reports
        // success to jwwssInterface.
        showProgressDialog(activity, "处理中", null, null);
        RequestEntity entity = new RequestEntity<SaveJWWSSParams>();
        entity.setAuthen(true);
        entity.setReqData(params);
        OkHttpUtils.postString().url(Contants.APIURL.POST_CITIZENDATA_SAVEJWWSS.getUrl())
                .headers(entity.getHeader()).content(entity.getBody()).build()
                .execute(new JsonCallBack<ResponseEntity<String>>() {
                    @Override
                    public void onError(Call call, Exception e, RequestCall requestCall) {
                        dismissProgressDialog();
                        ToastUtil.showLongToast("服务器繁忙，请您稍后尝试。");
                    }

                    @Override
                    public void onResponse(ResponseEntity<String> response, RequestCall requestCall) {
                        dismissProgressDialog();
                        if (response.isOK()) {
                            if (jwwssInterface != null) {
                                jwwssInterface.success(response.getRstData());

                            }
                        } else {
                            ToastUtil.showLongToast(response.getErrorMsg());
                        }

                    }
                });

    }

    /**
     * 功能描述：保存居民输血史
     */
    public void saveJWSXS(final Activity activity, SaveJWSXSParams params) {
        // This follows the same flow as saveJWJBS but posts to the SAVEJWSXS endpoint and reports
        // success to jwsxsInterface.
        showProgressDialog(activity, "处理中", null, null);
        RequestEntity entity = new RequestEntity<SaveJWSXSParams>();
        entity.setAuthen(true);
        entity.setReqData(params);
        OkHttpUtils.postString().url(Contants.APIURL.POST_CITIZENDATA_SAVEJWSXS.getUrl())
                .headers(entity.getHeader()).content(entity.getBody()).build()
                .execute(new JsonCallBack<ResponseEntity<String>>() {
                    @Override
                    public void onError(Call call, Exception e, RequestCall requestCall) {
                        dismissProgressDialog();
                        ToastUtil.showLongToast("服务器繁忙，请您稍后尝试。");
                    }

                    @Override
                    public void onResponse(ResponseEntity<String> response, RequestCall requestCall) {
                        dismissProgressDialog();
                        if (response.isOK()) {
                            if (jwsxsInterface != null) {
                                jwsxsInterface.success(response.getRstData());

                            }
                        } else {
                            ToastUtil.showLongToast(response.getErrorMsg());
                        }

                    }
                });

    }

    /**
     * 功能描述：获取居民信息表配置参数
     */
    public void getSystemConfig(final String csbm) {
        // setAuthen is not called here, so the header comes from whatever RequestEntity holds by
        // default.
        RequestEntity entity = new RequestEntity<RequestEntity>();
        // csbm is substituted into the {csbm} placeholder as is; nothing here encodes it.
        final String url = Contants.APIURL.GET_SIGNED_GETSYSTEMCONFIG.getUrl().replace("{csbm}", csbm);
        OkHttpUtils.get().url(url).headers(entity.getHeader()).build().execute(new JsonCallBack<ResponseEntity<ArrayList<ConfigItem>>>() {
            @Override
            public void onError(Call call, Exception e, RequestCall requestCall) {
                if (systemConfigCallback != null) {
                    systemConfigCallback.configCallBack(CODE_FAIL, "服务器数据异常。");

                }
            }

            @Override
            public void onResponse(ResponseEntity<ArrayList<ConfigItem>> response, RequestCall requestCall) {
                if (response.isOK()) {
                    if (response.getRstData() != null && !response.getRstData().isEmpty()) {
                        if (systemConfigCallback != null) {
                            // Only the first ConfigItem is passed on. For example, a list of three
                            // items yields CODE_SUCCESS with item 0, and the other two are
                            // ignored.
                            systemConfigCallback.configCallBack(CODE_SUCCESS, response.getRstData().get(0));

                        }
                    } else if (systemConfigCallback != null) {
                        // An OK response with a null or empty list still counts as a failure and
                        // carries null as the message, so the callback must cope with a null msg.
                        systemConfigCallback.configCallBack(CODE_FAIL, null);

                    }
                } else {
                    if (systemConfigCallback != null) {
                        // Here msg is an error string, whereas on success it is a ConfigItem,
                        // which is why the callback parameter is typed Object.
                        systemConfigCallback.configCallBack(CODE_FAIL, response.getErrorMsg());

                    }
                }
            }
        });
    }

    /**
     * Every method of the single instance shares this field, and it refers only to the most
     * recently shown dialog.
     */
    protected ProgressDialog progressDialog = null; // 加载进度条

    protected void showProgressDialog(Activity activity, String msg, String btnStr, DialogInterface.OnClickListener listener) {
        // Each call creates a new dialog and overwrites the field with it.
        progressDialog = new ProgressDialog(activity);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setMessage(msg);
        progressDialog.setIndeterminate(false);
        // Because the dialog is not cancelable, the back key does not close it; only
        // dismissProgressDialog does.
        progressDialog.setCancelable(false);
        // All callers in this class pass null for both btnStr and listener.
        progressDialog.setButton(btnStr, listener);
        progressDialog.show();
    }

    /**
     * 功能描述：关闭进度框
     */
    protected void dismissProgressDialog() {
        if (progressDialog != null) {
            // The field is cleared only after dismiss returns. If dismiss throws, the exception is
            // printed and the field keeps the dialog.
            try {
                progressDialog.dismiss();
                progressDialog = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Each save listener receives the rstData string of a successful response and is never called
     * on error.
     */
    public interface ISaveJWJBSInterface {
        void success(String str);

    }

    public interface ISaveJWSSSInterface {
        void success(String str);

    }

    public interface ISaveJWWSSInterface {
        void success(String str);

    }

    public interface ISaveJWSXSInterface {
        void success(String str);

    }

    /**
     * errcode is CODE_SUCCESS or CODE_FAIL. msg is a ConfigItem on success and an error string or
     * null on failure.
     */
    public interface SystemConfigCallback {
        void configCallBack(int errcode, Object msg);

    }

    public void setJwjbsInterface(ISaveJWJBSInterface jwjbsInterface) {
        this.jwjbsInterface = jwjbsInterface;
    }

    public void setJwsssInterface(ISaveJWSSSInterface jwsssInterface) {
        this.jwsssInterface = jwsssInterface;
    }

    public void setJwwssInterface(ISaveJWWSSInterface jwwssInterface) {
        this.jwwssInterface = jwwssInterface;
    }

    public void setJwsxsInterface(ISaveJWSXSInterface jwsxsInterface) {
        this.jwsxsInterface = jwsxsInterface;
    }

    public void setSystemConfigCallback(SystemConfigCallback systemConfigCallback) {
        this.systemConfigCallback = systemConfigCallback;
    }

    public void setGetChqHealthCardInfoCallback(GetChqHealthCardInfoCallback getChqHealthCardInfoCallback) {
        this.getChqHealthCardInfoCallback = getChqHealthCardInfoCallback;
    }

    /**
     * 功能描述：根据扫码信息获取居民信息
     */
    public void getChqHealthCardInfo(final Activity activity, String qrCodeInfo) {
        // Unlike the save methods, this lookup never sets the entity's authentication flag.
        showProgressDialog(activity, "处理中", null, null);
        RequestEntity entity = new RequestEntity<GetChqHealthCardInfoParams>();
        GetChqHealthCardInfoParams params = new GetChqHealthCardInfoParams();
        params.setQRCodeInfo(qrCodeInfo);
        // YWBH is fixed to "999" and ZDflag to an empty string, so only the scanned QR text
        // changes from call to call.
        params.setYWBH("999");
        params.setZDflag("");
        entity.setReqData(params);
        OkHttpUtils.postString().url(Contants.APIURL.POST_HEALTHCARDINFO.getUrl())
                .headers(entity.getHeader()).content(entity.getBody()).build()
                .execute(new JsonCallBack<ResponseEntity<GetHealthCardInfoResult>>() {
                    @Override
                    public void onError(Call call, Exception e, RequestCall requestCall) {
                        dismissProgressDialog();
                        ToastUtil.showLongToast("服务器繁忙，请您稍后尝试。");
                    }

                    @Override
                    public void onResponse(ResponseEntity<GetHealthCardInfoResult> response, RequestCall requestCall) {
                        dismissProgressDialog();
                        if (response.isOK()) {
                            if (getChqHealthCardInfoCallback != null) {
                                // rstData is passed on without a null check, so if the server
                                // returns OK with no data, the callback receives null.
                                getChqHealthCardInfoCallback.success(response.getRstData());
                            }
                        } else {
                            ToastUtil.showLongToast(response.getErrorMsg());
                        }

                    }
                });
    }


    /**
     * This callback is notified only on success; failures are reported by toast instead.
     */
    public interface GetChqHealthCardInfoCallback {
        void success(GetHealthCardInfoResult result);

    }

    /**
     * 功能描述：根据证件类型和证件号码来获取居民人群分类类型
     * 参    数：param zjlx  证件类型
     * param zjhm    证件号码
     * param recordBaseInfoUI  基础信息页面类对象
     */
    public static void crowdJudgmentBySfzh(final String zjlx, final String zjhm, final RecordBaseInfoUI recordBaseInfoUI
            , final RecordFamilyAndGeneticHistoryInfoUI recordFamilyAndGeneticHistoryInfoUI, final PersonalRecord personalRecord, final Activity activity) {
        RequestEntity entity = new RequestEntity<>();
        // The id type and number are substituted directly into the {zjlx} and {zjhm} placeholders.
        final String url = Contants.APIURL.GET_CROWDJUDGMENTBYSFZH.getUrl().replace("{zjlx}", zjlx).replace("{zjhm}", zjhm);
        OkHttpUtils.get().url(url).headers(entity.getHeader()).build().execute(new JsonCallBack<ResponseEntity<LabelsAndCjqksBean>>() {
            @Override
            public void onError(Call call, Exception e, RequestCall requestCall) {
                // After a transport failure, the UI and the record keep their previous values,
                // because the resets below run only in onResponse.
                ToastUtil.showLongToast("服务器繁忙，请您稍后尝试。");
            }

            @Override
            public void onResponse(ResponseEntity<LabelsAndCjqksBean> response, RequestCall requestCall) {
                // Every response first wipes the crowd classification, the record's disability
                // code and name, and the id-based disability selection. Stale values from an
                // earlier id therefore never survive, and if the server rejects the id or returns
                // no data, this cleared state is what remains.
                recordBaseInfoUI.clearCrowdClassifyData();
                personalRecord.setCjdm("");
                personalRecord.setCjmc("");
                recordFamilyAndGeneticHistoryInfoUI.setCjqksBeanByIDCard(null);
                // The disability display is refreshed right after clearing, so the empty state is
                // shown even when no data follows.
                recordFamilyAndGeneticHistoryInfoUI.updateDataWhenEditFlexboxLayout("残疾");
                if (response.isOK()) {
                    if (response.getRstData() != null) {
                        RecordPublicMethods recordPublicMethods = new RecordPublicMethods(activity);
                        recordBaseInfoUI.getCrowdClassifyNamesByIDCard().clear();
                        // The id-derived label list is replaced rather than merged, and getLabels
                        // must be non-null for addAll to succeed.
                        recordBaseInfoUI.getCrowdClassifyNamesByIDCard().addAll(response.getRstData().getLabels());
                        recordBaseInfoUI.setIsItAPoor(response.getRstData().getIsItAPoor());
                        recordBaseInfoUI.addCrowdClassifyData();

                        ArrayList<String> cjdmList = new ArrayList<String>();
                        ArrayList<String> cjmcList = new ArrayList<String>();
                        // Codes and names are collected into two parallel lists in response order,
                        // so entry i of each list describes the same disability; getCjqks must be
                        // non-null.
                        for (LabelsAndCjqksBean.CjqksBean cjqksBean : response.getRstData().getCjqks()) {
                            cjdmList.add(cjqksBean.getCjdm());
                            cjmcList.add(cjqksBean.getCjmc());
                        }
                        // Both lists are joined with the same section-sign separator and in the
                        // same order, so the nth code in cjdm matches the nth name in cjmc.
                        personalRecord.setCjdm(recordPublicMethods.listToStringWithCharacter(cjdmList, "\u00a7"));
                        personalRecord.setCjmc(recordPublicMethods.listToStringWithCharacter(cjmcList, "\u00a7"));
                        //修改全科记录选择残疾的显示名称
                        recordFamilyAndGeneticHistoryInfoUI.updateDataWhenEditFlexboxLayout("残疾");
                        // The family-history UI receives the list of codes, not the names, as its
                        // id-based disability selection.
                        recordFamilyAndGeneticHistoryInfoUI.setCjqksBeanByIDCard(cjdmList);
                    } else {
                        recordBaseInfoUI.getCrowdClassifyNamesByIDCard().clear();
                    }
                } else {
                    recordBaseInfoUI.getCrowdClassifyNamesByIDCard().clear();
                }
            }
        });
    }
}
