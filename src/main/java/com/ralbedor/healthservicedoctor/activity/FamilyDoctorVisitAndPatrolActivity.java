/*
 * Shows the residents a family doctor can serve in one of two modes, 0 for patrol and 1 for visit,
 * chosen by an intent extra, and routes a tapped resident to a follow-up form. onResume fetches
 * the list only while the static isNeedLoadDatas flag is true. Any server response clears the
 * flag, and onCreate, onDestroy or setIsNeedLoadDatas sets it again. Tapping a row stores the
 * resident and its contact in fields, then chains requests for the form URL and for the item's
 * follow-up types. It then opens HomeVisitActivity directly or shows a popup whose choice leads to
 * HomeVisitActivity or a web form. initFollowUpFormParam reads the stored resident and the session
 * user, so both must be set before any form opens.
 */
package com.ralbedor.healthservicedoctor.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.hacker.okhttputil.OkHttpUtils;
import com.hacker.okhttputil.request.RequestCall;
import com.hechuan.mandala.healthservicedoctor.R;
import com.ralbedor.healthservicedoctor.activity.visitmanage.HomeVisitActivity;
import com.ralbedor.healthservicedoctor.comm.Contants;
import com.ralbedor.healthservicedoctor.comm.UserSession;
import com.ralbedor.healthservicedoctor.http.JsonCallBack;
import com.ralbedor.healthservicedoctor.http.RequestEntity;
import com.ralbedor.healthservicedoctor.http.ResponseEntity;
import com.ralbedor.healthservicedoctor.recyclerviewbaseadapter.CommonAdapter;
import com.ralbedor.healthservicedoctor.recyclerviewbaseadapter.MultiItemTypeAdapter;
import com.ralbedor.healthservicedoctor.recyclerviewbaseadapter.ViewHolder;
import com.ralbedor.healthservicedoctor.utils.DensityUtil;
import com.ralbedor.healthservicedoctor.utils.ItemChooseUtil;
import com.ralbedor.healthservicedoctor.utils.MyContactManager;
import com.ralbedor.healthservicedoctor.utils.ToastUtil;
import com.ralbedor.healthservicedoctor.vo.ApplyGetCanServiceListBean;
import com.ralbedor.healthservicedoctor.vo.ContactData;
import com.ralbedor.healthservicedoctor.vo.UserInfo;
import com.ralbedor.healthservicedoctor.vo.followup.FollowUpFormParam;
import com.ralbedor.healthservicedoctor.webaction.GotoFollowUpInfoAction;
import com.ralbedor.healthservicedoctor.widget.popwindow.FollowUpTypePopWindow;
import com.ralbedor.healthservicedoctor.widget.recycleviewitemdivider.RecycleViewDivider;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import okhttp3.Call;

/**
 * 家庭医生:巡诊居民、访诊居民
 */
public class FamilyDoctorVisitAndPatrolActivity extends BaseCompatActivity {

    /**
     * Static reference to the live screen, set in onCreate and cleared in onDestroy, so other code
     * can reach it while it exists.
     */
    public static Activity instance;
    /**
     * Shared by all instances; while true, the next onResume reloads the list.
     */
    private static boolean isNeedLoadDatas = true;


    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.recyclerview)
    RecyclerView mRecyclerView;
    @BindView(R.id.empty_view)
    TextView emptyView;
    @BindView(R.id.empty_view_linear)
    LinearLayout emptyViewLinear;

    /**
     * 访诊巡诊类型
     * 0：巡诊
     * 1：访诊
     * 默认显示巡诊
     */
    private int visitOrPatrol = 0;
    /**
     * Backing list handed to the adapter once; it is cleared and refilled in place so the adapter
     * keeps reading the same object.
     */
    private ArrayList<ApplyGetCanServiceListBean> adapterDatasList = new ArrayList<>();
    private CommonAdapter adapter;
    /**
     * Resident tapped most recently; every later step of the form chain reads it inside
     * asynchronous callbacks.
     */
    private ApplyGetCanServiceListBean applyGetCanServiceListBean;
    /**
     * Rebuilt by initFollowUpFormParam each time a form is opened, then handed to the next screen.
     */
    private FollowUpFormParam followUpFormParam;
    /**
     * Contact matched to the tapped resident by credential type and number, or whatever the lookup
     * returns when none matches.
     */
    private ContactData mContactData = null;
    private UserInfo userInfo = null;

    /**
     * The mode travels as the "data" extra; SINGLE_TOP makes an instance already at the top of the
     * stack receive the intent instead of a new one being created.
     */
    public static void start(Activity context, int data) {
        Intent intent = new Intent(context, FamilyDoctorVisitAndPatrolActivity.class);
        intent.putExtra("data", data);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_family_doctor_visit_and_patrol);
        // Binding must follow setContentView so the annotated views can be found in the inflated
        // layout.
        ButterKnife.bind(this);
        instance = this;
        setToolBar(R.id.toolbar, true);

        // Set again so this instance's first onResume loads data even if an earlier instance
        // cleared the shared flag.
        isNeedLoadDatas = true;
        // A missing extra defaults to 0, the patrol mode; any value other than 0 or 1 leaves the
        // title unset.
        visitOrPatrol = getIntent().getIntExtra("data", 0);

        if (visitOrPatrol == 0) {
            toolbarTitle.setText("家庭医生巡诊居民");
        } else if (visitOrPatrol == 1) {
            toolbarTitle.setText("家庭医生访诊居民");
        }

        // Text shown whenever the empty view replaces the list.
        emptyView.setText("暂无信息");

        // Read once here; every form parameter built later takes the doctor fields from this user.
        userInfo = UserSession.getInstance().getUserInfo();
        initAdapter();
    }

    private void initAdapter() {

        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Dividers are 0.5 dp, converted to pixels for the current screen density.
        mRecyclerView.addItemDecoration(new RecycleViewDivider(1,
                DensityUtil.dip2px(this, 0.5f), getResources().getColor(R.color.color_gray_eeeeee)));
        adapter = new CommonAdapter<ApplyGetCanServiceListBean>(this, R.layout.listitem_doctor_visit_patrol, adapterDatasList) {

            @Override
            protected void convert(ViewHolder holder, ApplyGetCanServiceListBean applyGetCanServiceListBean, int position) {
                // The sex icon is shown only for the two known values and hidden for any other.
                if (applyGetCanServiceListBean.getXb().equals("男")) {
                    holder.setVisible(R.id.iv_sex, true);
                    holder.setBackgroundRes(R.id.iv_sex, R.drawable.man);
                } else if (applyGetCanServiceListBean.getXb().equals("女")) {
                    holder.setVisible(R.id.iv_sex, true);
                    holder.setBackgroundRes(R.id.iv_sex, R.drawable.woman);
                } else
                    holder.setVisible(R.id.iv_sex, false);
                holder.setText(R.id.tv_name, applyGetCanServiceListBean.getXm());
                holder.setText(R.id.tv_phone, applyGetCanServiceListBean.getDhhm() + ")");
                holder.setText(R.id.tv_id_card, applyGetCanServiceListBean.getZjhm());
                // The stored credential type code is turned into a display name through
                // ItemChooseUtil.
                holder.setText(R.id.tv_id_card_info, ItemChooseUtil.getInstance().getNameByNO(ItemChooseUtil.ItemType.ITEM_IDCARD_TYPE, applyGetCanServiceListBean.getZjlx()));

            }
        };

        adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, final int position) {
                // The position indexes adapterDatasList directly, which matches the rows on screen
                // because the adapter shares this list.
                applyGetCanServiceListBean = adapterDatasList.get(position);

                mContactData = MyContactManager.getInstance().getContactByZJLXAndZJHM(applyGetCanServiceListBean.getZjlx(), applyGetCanServiceListBean.getZjhm());
                // Starts the asynchronous chain; the stored resident and contact are read later in
                // its callbacks.
                processCreateFollowupForm();
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                // Returning false leaves long presses unhandled.
                return false;
            }
        });
        mRecyclerView.setAdapter(adapter);
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Without the flag every return from a form screen would fetch again; with it a fetch
        // happens on first show or after the flag is set from outside.
        if (isNeedLoadDatas) {
            applyGetCanServiceList();
        }

    }

    /**
     * 获取家医服务居民
     */
    private void applyGetCanServiceList() {
        // Dismissed in both callbacks below.
        showProgressDialog("处理中", null, null);
        String itemId = "";
        // The mode selects a fixed item id, substituted for the {ItemId} placeholder in the URL.
        if (visitOrPatrol == 0) {
            toolbarTitle.setText("家庭医生巡诊居民");
            itemId = "201907231111111111";
        } else if (visitOrPatrol == 1) {
            toolbarTitle.setText("家庭医生访诊居民");
            itemId = "201906241111111111";
        }
        RequestEntity entity = new RequestEntity();
        // Only this request sets setAuthen(true) before its headers are read; the other two
        // requests leave it unset.
        entity.setAuthen(true);
        OkHttpUtils.get()
                .url(Contants.APIURL.GET_APPLYGETCANSERVICELIST.getUrl().replace("{ItemId}", itemId))
                .headers(entity.getHeader())
                .build()
                .execute(new JsonCallBack<ResponseEntity<List<ApplyGetCanServiceListBean>>>() {

                    @Override
                    public void onError(Call call, Exception e, RequestCall requestCall) {
                        dismissProgressDialog();
                        ToastUtil.showLongToast("服务器繁忙，请您稍后尝试。");
                    }


                    @Override
                    public void onResponse(ResponseEntity<List<ApplyGetCanServiceListBean>> response, RequestCall requestCall) {
                        dismissProgressDialog();
                        // Cleared on any response, including a failed status, so only onError
                        // leaves a reload pending for the next onResume.
                        isNeedLoadDatas = false;
                        if (response.isOK()) {
                            // Clearing and refilling in place keeps the adapter's reference valid;
                            // notifyDataSetChanged then redraws every row.
                            adapterDatasList.clear();
                            adapterDatasList.addAll(response.getRstData());
                            adapter.notifyDataSetChanged();
                            // An empty result swaps the list for the empty view, and a non-empty
                            // one swaps them back.
                            if (adapterDatasList.size() == 0) {
                                emptyViewLinear.setVisibility(View.VISIBLE);
                                mRecyclerView.setVisibility(View.GONE);
                            } else {
                                emptyViewLinear.setVisibility(View.GONE);
                                mRecyclerView.setVisibility(View.VISIBLE);
                            }
                        } else {
                            // On a failed status the old rows stay in the list but are hidden
                            // behind the empty view.
                            ToastUtil.showLongToast(response.getErrorMsg());
                            emptyViewLinear.setVisibility(View.VISIBLE);
                            mRecyclerView.setVisibility(View.GONE);
                        }

                    }

                });
    }

    /**
     * 获取生成随访表单的地址
     */

    private void processCreateFollowupForm() {
        // This dialog stays open through the next request and is dismissed either on a failure
        // path here or in getSffsByServiceItemId.
        showProgressDialog("请稍候", null, null);
        RequestEntity entity = new RequestEntity();
        OkHttpUtils.get()
                .url(Contants.APIURL.GET_FOLLOWUP_LOADFOLLOWURL.getUrl())
                .headers(entity.getHeader())
                .build()
                .execute(new JsonCallBack<ResponseEntity<String>>() {

                    @Override
                    public void onError(Call call, Exception e, RequestCall requestCall) {
                        dismissProgressDialog();
                        ToastUtil.showLongToast("服务器繁忙，请您稍后尝试。");
                    }


                    @Override
                    public void onResponse(ResponseEntity<String> response, RequestCall requestCall) {
                        // On success with data the dialog is left open and the returned form URL
                        // is passed on to the next request.
                        if (response.isOK()) {
                            if (response == null || response.getRstData() == null) {
                                dismissProgressDialog();
                                return;
                            }
                            // The stored resident's item id selects which follow-up types to load.
                            getSffsByServiceItemId(applyGetCanServiceListBean.getItemId(), response.getRstData());
                        } else {
                            dismissProgressDialog();
                            ToastUtil.showLongToast(response.getErrorMsg());
                        }

                    }

                });
    }

    /**
     * 根据服务项id获取所有的随访表单
     *
     * @param serviceItemId
     * @param url
     */
    private void getSffsByServiceItemId(String serviceItemId, final String url) {
        // The response maps each follow-up code to its type name.
        RequestEntity reqEntity = new RequestEntity();
        OkHttpUtils.get()
                .url(Contants.APIURL.GET_SFFS_BY_SERVICEITEMID.getUrl().replace("{serviceItemId}", serviceItemId))
                .headers(reqEntity.getHeader())
                .build()
                .execute(new JsonCallBack<ResponseEntity<Map>>() {

                    @Override
                    public void onError(okhttp3.Call call, Exception e, RequestCall requestCall) {
                        dismissProgressDialog();
                        ToastUtil.showLongToast("服务器繁忙，请您稍后尝试。");
                    }

                    @Override
                    public void onResponse(ResponseEntity<Map> response, RequestCall requestCall) {
                        dismissProgressDialog();
                        if (response.isOK()) {
                            if (response == null || response.getRstData() == null) {
                                return;
                            }

                            // With no types, the home-visit screen opens with an empty follow type
                            // and an empty code.
                            if (response.getRstData().size() == 0) {
                                //没有对应的随访表单访问固定URL生成一个
                                initFollowUpFormParam("");
                                String title = applyGetCanServiceListBean.getItemName() + "(" + applyGetCanServiceListBean.getXm() + ")";
                                HomeVisitActivity.start(
                                        FamilyDoctorVisitAndPatrolActivity.this,
                                        mContactData,
                                        url,
                                        followUpFormParam,
                                        title,
                                        "",
                                        applyGetCanServiceListBean.getXm(),
                                        applyGetCanServiceListBean.getItemId()

                                );
                            } else {
                                try {
                                    // Codes and names go into two parallel lists in the map's
                                    // iteration order, so index i in both describes the same
                                    // entry.
                                    Set mapset = response.getRstData().keySet();

                                    ArrayList<String> followSffsType2List = new ArrayList<>();
                                    ArrayList<String> followSffsList = new ArrayList<>();
                                    for (Iterator key = mapset.iterator(); key.hasNext(); ) {
                                        String followCode = (String) key.next();
                                        String typeName = (String) response.getRstData().get(followCode);
                                        followSffsList.add(followCode);
                                        followSffsType2List.add(typeName);
                                    }

                                    // With exactly one type whose name contains 家庭 or 入户, the
                                    // popup is skipped; a single type without either keyword still
                                    // goes to the popup.
                                    if (followSffsType2List.size() == 1 && (followSffsType2List.get(0).contains("家庭") || followSffsType2List.get(0).contains("入户"))) {
                                        initFollowUpFormParam(followSffsList.get(0));
                                        String title = applyGetCanServiceListBean.getItemName() + "(" + applyGetCanServiceListBean.getXm() + ")";
                                        HomeVisitActivity.start(
                                                FamilyDoctorVisitAndPatrolActivity.this,
                                                mContactData,
                                                url,
                                                followUpFormParam,
                                                title,
                                                followSffsList.get(0),
                                                applyGetCanServiceListBean.getXm(),
                                                applyGetCanServiceListBean.getItemId());

                                        // Stops here so the popup below is not shown as well.
                                        return;
                                    }


                                    showFollowUpTypePopWindow(followSffsType2List, followSffsList, url);
                                } catch (Exception e) {
                                    // A key or value that is not a String fails its cast here; the
                                    // error is only printed and the dialog is already dismissed.
                                    e.printStackTrace();
                                }
                            }
                        } else {
                            ToastUtil.showLongToast(response.getErrorMsg());
                        }

                    }

                });
    }

    private void showFollowUpTypePopWindow(ArrayList<String> followSffsType2List, ArrayList<String> followSffsList, final String url) {

        // Names and codes are passed in matching order so a chosen name arrives with its own code.
        final FollowUpTypePopWindow popWindow = new FollowUpTypePopWindow(FamilyDoctorVisitAndPatrolActivity.this, followSffsType2List, followSffsList);
        popWindow.setOnItemClickListener(new FollowUpTypePopWindow.OnItemClickListener() {
            @Override
            public void onItemClick(String followTypeName, String followTypeValue) {
                popWindow.dismiss();
                // Resets the window alpha to fully opaque after dismissal.
                popWindow.backgroundAlpha(1.0f);
                // Same keyword rule as the single-type case: home-visit types open the native
                // screen, all others the web form.
                if (followTypeName.contains("家庭") || followTypeName.contains("入户")) {
                    initFollowUpFormParam(followTypeValue);
                    String title = applyGetCanServiceListBean.getItemName() + "(" + applyGetCanServiceListBean.getXm() + ")";
                    HomeVisitActivity.start(
                            FamilyDoctorVisitAndPatrolActivity.this,
                            mContactData,
                            url,
                            followUpFormParam,
                            title,
                            followTypeValue,
                            applyGetCanServiceListBean.getXm(),
                            applyGetCanServiceListBean.getItemId()
                    );
                } else {
                    callWebViewActivity(followTypeValue, url);
                }
            }
        });
        // Shown at the bottom of the window's decor view.
        popWindow.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);

    }


    /**
     * Resident fields come from the stored bean and doctor fields from the session user; the
     * action is fixed at "1", the service id is empty, and the doctor id also fills the service
     * and registered person ids.
     */
    private void initFollowUpFormParam(String followType) {
        followUpFormParam = new FollowUpFormParam();
        followUpFormParam.setDocumentId(applyGetCanServiceListBean.getGrdaid());
        followUpFormParam.setUserName(applyGetCanServiceListBean.getXm());
        followUpFormParam.setUserSex(applyGetCanServiceListBean.getXb());
        followUpFormParam.setCredentialsType(applyGetCanServiceListBean.getZjlx());
        followUpFormParam.setCredentialsNo(applyGetCanServiceListBean.getZjhm());
        followUpFormParam.setDoctorId(userInfo.getId());
        followUpFormParam.setDoctorName(userInfo.getName());
        followUpFormParam.setDocOrgId(userInfo.getOrgId());
        followUpFormParam.setDocOrgName(userInfo.getOrgName());
        followUpFormParam.setDocorLoginName(userInfo.getLoginName());
        followUpFormParam.setDoctorToken(userInfo.getIM_Token());
        followUpFormParam.setFollowType(followType);
        followUpFormParam.setAction("1");
        followUpFormParam.setServiceId("");
        followUpFormParam.setServiceItemId(applyGetCanServiceListBean.getItemId());
        followUpFormParam.setPrototypeId(applyGetCanServiceListBean.getDocId());
        followUpFormParam.setServicePersonId(userInfo.getId());
        followUpFormParam.setRegisteredPersonId(userInfo.getId());
        followUpFormParam.setPlanId(applyGetCanServiceListBean.getPlanId());
        followUpFormParam.setBirthDay(applyGetCanServiceListBean.getCsrq());
        followUpFormParam.setUserMobile(applyGetCanServiceListBean.getDhhm());
    }


    /**
     * Rebuilds the parameter object, then serializes it with Gson; if serialization throws, the
     * result stays an empty string.
     */
    private String getFormParamJson(String followType) {

        initFollowUpFormParam(followType);
        String json = "";
        Gson gson = new Gson();
        try {
            json = gson.toJson(followUpFormParam);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return json;
    }

    /**
     * The title is the item name followed by the resident name in parentheses, for example item A
     * and resident B give "A(B)"; the form URL gets "?act=goback" as its parameter.
     */
    private void callWebViewActivity(String followType, String url) {
        String toolbarTitle = applyGetCanServiceListBean.getItemName() + "(" + applyGetCanServiceListBean.getXm() + ")";
        String param = "?act=goback";
        String formParamJson = getFormParamJson(followType);
        WebViewFollowUpFormActivity.startForResult(
                FamilyDoctorVisitAndPatrolActivity.this,
                toolbarTitle,
                url,
                param,
                new GotoFollowUpInfoAction(),
                mContactData,
                formParamJson,
                null,
                0,
                applyGetCanServiceListBean.getItemId());
    }


    /**
     * 设置是否需要 加载获取家医服务的请求 页面正在显示时使用
     *
     * @param isNeed
     */
    public static void setIsNeedLoadDatas(boolean isNeed) {
        // Lets other screens ask for a reload on this screen's next onResume.
        isNeedLoadDatas = isNeed;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the static reference to the destroyed screen and sets the flag so the next
        // instance loads.
        instance = null;
        isNeedLoadDatas = true;
    }
}
