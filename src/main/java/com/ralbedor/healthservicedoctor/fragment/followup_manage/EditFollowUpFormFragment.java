/*
 * Lists, for one contact, the follow-up services already done in a date range, and lets the doctor
 * reopen any of them as an editable web form. The contact arrives through newInstance arguments or
 * dealtWithChooseContact. onCreateView binds the views and builds a list adapter wrapped with a
 * header holding the contact, two date fields and a search button, and initData fills that header
 * with the current month. processGetServiceDoneFollowupForm posts the range and the contact, then
 * refills formDataList for the adapter. Tapping a row's footer stores the row in
 * curServiceDoneItem, and processEditFollowupForm fetches a form URL and opens the web activity
 * with JSON built by getFormParamJson.
 */
package com.ralbedor.healthservicedoctor.fragment.followup_manage;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.hacker.okhttputil.OkHttpUtils;
import com.hacker.okhttputil.request.RequestCall;
import com.hechuan.mandala.healthservicedoctor.R;
import com.ralbedor.healthservicedoctor.activity.WebViewFollowUpFormActivity;
import com.ralbedor.healthservicedoctor.comm.Contants;
import com.ralbedor.healthservicedoctor.comm.UserSession;
import com.ralbedor.healthservicedoctor.fragment.BaseFragment;
import com.ralbedor.healthservicedoctor.http.JsonCallBack;
import com.ralbedor.healthservicedoctor.http.RequestEntity;
import com.ralbedor.healthservicedoctor.http.ResponseEntity;
import com.ralbedor.healthservicedoctor.recyclerviewbaseadapter.CommonAdapter;
import com.ralbedor.healthservicedoctor.recyclerviewbaseadapter.HeaderAndFooterWrapper;
import com.ralbedor.healthservicedoctor.recyclerviewbaseadapter.ViewHolder;
import com.ralbedor.healthservicedoctor.utils.DateUtil;
import com.ralbedor.healthservicedoctor.utils.IdcardUtils;
import com.ralbedor.healthservicedoctor.utils.ToastUtil;
import com.ralbedor.healthservicedoctor.vo.ContactData;
import com.ralbedor.healthservicedoctor.vo.PicUploadModelBean;
import com.ralbedor.healthservicedoctor.vo.UserInfo;
import com.ralbedor.healthservicedoctor.vo.followup.FollowUpFormParam;
import com.ralbedor.healthservicedoctor.vo.followup.ServiceDoneItem;
import com.ralbedor.healthservicedoctor.vo.followup.ServiceDoneParam;
import com.ralbedor.healthservicedoctor.webaction.GotoFollowUpInfoAction;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import kankan.wheel.widget.TenDatePicker;

import okhttp3.Call;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link EditFollowUpFormFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class EditFollowUpFormFragment extends BaseFragment {
    /**
     * Bundle key under which newInstance stores the contact and onCreate reads it back.
     */
    private static final String ARG_PARAM1 = "param1";
    public static final int CHOOSE_CONTACT = 2;
    /**
     * Request code handed to WebViewFollowUpFormActivity.startForResult when a form is opened.
     */
    public  static final int REQUEST_CODE_EDITFOLLOWUP = 0x03;

    @BindView(R.id.recyclerview)
    RecyclerView mRecyclerView;
    @BindView(R.id.empty_view)
    TextView emptyView;
    @BindView(R.id.empty_view_linear)
    LinearLayout emptyViewLinear;


    /**
     * Backing list shared with the adapter; it is cleared and refilled in place, so the adapter
     * keeps the same reference.
     */
    private ArrayList<ServiceDoneItem> formDataList=new ArrayList<>();
    private CommonAdapter adapter;
    /**
     * The wrapper, not the inner adapter, is set on the RecyclerView; after formDataList changes
     * the code notifies both.
     */
    private HeaderAndFooterWrapper mHeaderAndFooterWrapper;
    private LinearLayout headView;

    private View nameLayout;
    private TextView tvName;
    private TextView tvCardNO;
    private View startTimeLayout;
    private TextView tvStartTime;
    private View endTimeLayout;
    private TextView tvEndTime;
    /**
     * Display pattern for the date fields; the same pattern string is passed to DateUtil whenever
     * the text is converted back to yyyy-MM-dd.
     */
    private static SimpleDateFormat sf_yyyyMMdd=new SimpleDateFormat("yyyy年MM月dd日");
    private TextView tvSearchResult;


    /**
     * Current contact; while it is null initData returns early and the search button only shows a
     * toast.
     */
    private ContactData mContactData=null;
    private UserInfo userInfo = null;
    /**
     * Row whose footer was tapped last; processEditFollowupForm and getFormParamJson read it after
     * the form URL arrives.
     */
    private ServiceDoneItem curServiceDoneItem = null;

    /**
     * Set at the end of initData; setUserVisibleHint queries only after this, so a visibility
     * change before the header is filled starts no request.
     */
    private boolean isInitData = false;//初始化数据是否结束
    /**
     * Latest visibility hint; while false, the loading dialog and most toasts are skipped.
     */
    boolean isvisible = false;

    /**
     * The contact travels as a Serializable in the arguments Bundle, which Android keeps when it
     * recreates the fragment.
     */
    public static EditFollowUpFormFragment newInstance(ContactData contactData) {

        EditFollowUpFormFragment fragment = new EditFollowUpFormFragment();

        Bundle args = new Bundle();
        args.putSerializable(ARG_PARAM1, contactData);
        fragment.setArguments(args);

        return fragment;
    }

    public EditFollowUpFormFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // userInfo is read here only when arguments exist; processGetServiceDoneFollowupForm reads
        // the session again before every query.
        if (getArguments() != null) {
            mContactData = (ContactData) getArguments().getSerializable(ARG_PARAM1);
            userInfo = UserSession.getInstance().getUserInfo();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_edit_follow_up_form, container, false);
        ButterKnife.bind(this, view);
        emptyView.setText(R.string.empty_edit_followupform_info);
        // The adapter and header must exist before initData, which writes to the header's text
        // views and notifies both adapters.
        initRecyclerViewAdapter();
        initData();
        return view;
    }

    private void  initRecyclerViewAdapter(){
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Each row fills five title/detail pairs from one ServiceDoneItem, reusing the same two
        // text view ids inside each sub-layout.
        adapter=new CommonAdapter<ServiceDoneItem>(getActivity(), R.layout.followup_basic_info,formDataList) {
            @Override
            protected void convert(ViewHolder holder, final ServiceDoneItem serviceDoneItem, int position) {
                View basicInfoView=holder.getView(R.id.service_itemname_layout);

                TextView tvTitle=(TextView)basicInfoView.findViewById(R.id.item_title);
                tvTitle.setText("服务名称");

                TextView tvDetail=(TextView)basicInfoView.findViewById(R.id.item_detail);
                tvDetail.setText(serviceDoneItem.getServiceItemName());

                View serviceDateView=holder.getView(R.id.servicedate_layout);

                tvTitle=(TextView)serviceDateView.findViewById(R.id.item_title);
                tvTitle.setText("服务日期");

                tvDetail=(TextView)serviceDateView.findViewById(R.id.item_detail);
                tvDetail.setText(serviceDoneItem.getServiceDate());

                View serviceUserNameView=holder.getView(R.id.service_username_layout);

                tvTitle=(TextView)serviceUserNameView.findViewById(R.id.item_title);
                tvTitle.setText("服务人");

                tvDetail=(TextView)serviceUserNameView.findViewById(R.id.item_detail);
                tvDetail.setText(serviceDoneItem.getServiceUserName());

                View userNameView=holder.getView(R.id.username_layout);

                tvTitle=(TextView)userNameView.findViewById(R.id.item_title);
                tvTitle.setText("登记人");

                tvDetail=(TextView)userNameView.findViewById(R.id.item_detail);
                tvDetail.setText(serviceDoneItem.getUserName());

                View registerTimeView=holder.getView(R.id.registertime_layout);

                tvTitle=(TextView)registerTimeView.findViewById(R.id.item_title);
                tvTitle.setText("登记日期");

                tvDetail=(TextView)registerTimeView.findViewById(R.id.item_detail);
                tvDetail.setText(serviceDoneItem.getRegisterTime());

                // The listener captures this row's item, so a tap edits the row that was tapped
                // and not whichever row was bound last.
                holder.setOnClickListener(R.id.tv_foot, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        curServiceDoneItem = serviceDoneItem;
                        processEditFollowupForm();
                    }
                });
                // The divider is hidden only where position equals the last index of formDataList;
                // with three items only position 2 loses it, and the else branch restores it on
                // recycled views.
                if (position==formDataList.size()-1){
                    holder.getView(R.id.divider_line).setVisibility(View.INVISIBLE);
                } else {
                    holder.getView(R.id.divider_line).setVisibility(View.VISIBLE);
                }
            }
        };
        // The wrapper is created first because addHeadAndFootView adds the header to it.
        mHeaderAndFooterWrapper = new HeaderAndFooterWrapper<>(adapter);
        addHeadAndFootView();
        mRecyclerView.setAdapter(mHeaderAndFooterWrapper);
    }

    private void addHeadAndFootView(){
        //Head View
        headView = (LinearLayout)LayoutInflater.from(getActivity()).inflate(
                R.layout.edit_followup_form_head, mRecyclerView, false);

        nameLayout=headView.findViewById(R.id.name_layout);
        // In the name row the title view shows the name and the detail view shows the ID number,
        // unlike the other rows, where the title is a fixed label.
        tvName=(TextView)nameLayout.findViewById(R.id.item_title);
        tvCardNO=(TextView)nameLayout.findViewById(R.id.item_detail);

        startTimeLayout=headView.findViewById(R.id.start_time_layout);
        TextView tvTitle = (TextView)startTimeLayout.findViewById(R.id.item_title);
        tvTitle.setText("开始时间");
        tvStartTime=(TextView)startTimeLayout.findViewById(R.id.item_detail);

        endTimeLayout=headView.findViewById(R.id.end_time_layout);
        tvTitle = (TextView)endTimeLayout.findViewById(R.id.item_title);
        tvTitle.setText("结束时间");
        tvEndTime=(TextView)endTimeLayout.findViewById(R.id.item_detail);

        // Hides the divider under the last row of the header.
        endTimeLayout.findViewById(R.id.divider_line).setVisibility(View.INVISIBLE);

        Button btnSearch=(Button)headView.findViewById(R.id.btn_search);
        tvSearchResult=(TextView)headView.findViewById(R.id.tv_search_result);
        // The result label stays hidden until a query returns at least one row.
        tvSearchResult.setVisibility(View.GONE);

        startTimeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDatePickerPopWindow(tvStartTime);
            }
        });

        endTimeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDatePickerPopWindow(tvEndTime);
            }
        });


        btnSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mContactData==null){
                    ToastUtil.showLongToast("用户信息不能为空");
                    return;
                }
                processGetServiceDoneFollowupForm();
            }
        });

        mHeaderAndFooterWrapper.addHeaderView(headView);
    }

    private void initData(){
        if (mContactData==null){
            return;
        }

        // Builds "name ( gender )"; with an empty gender the string still ends with "( ", so the
        // next check replaces it with the bare name. For name N and gender G the result is "N ( G
        // )"; with no gender it is just "N".
        String name=mContactData.getName()+(" ( ");
        if (!TextUtils.isEmpty(mContactData.getGender())){
            name=name+mContactData.getGender()+" )";
        }

        if (name.endsWith("( ")) {
            name = mContactData.getName();
        }
        tvName.setText(name);

        tvCardNO.setText(IdcardUtils.checkTemporaryIDCard(mContactData.getIdCard()));

        // The default range runs from DateUtil's first to its last day of the current month, in
        // the display pattern.
        String str_startTime = sf_yyyyMMdd.format(DateUtil.getStartDayOfMonth(new Date()));
        tvStartTime.setText(str_startTime);

        String str_endTime = sf_yyyyMMdd.format(DateUtil.getLastDayOfMonth(new Date()));
        tvEndTime.setText(str_endTime);

        // The list is emptied here and not queried; the first query comes from the search button,
        // a visibility change, or dealtWithChooseContact.
        isInitData = true;

        formDataList.clear();

        adapter.notifyDataSetChanged();
        mHeaderAndFooterWrapper.notifyDataSetChanged();
    }

    private void showDatePickerPopWindow(final TextView tvDate){
        // The picker opens on the date the field already shows, converted from the display pattern
        // to yyyy-MM-dd.
        final TenDatePicker datePicker=new TenDatePicker(getActivity(),DateUtil.StrToStrFormat(tvDate.getText().toString(),"yyyy年MM月dd日","yyyy-MM-dd"));
        datePicker.setRightListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                datePicker.dismiss();
                // Sets the background alpha back to 1 after the picker closes.
                datePicker.backgroundAlpha(1f);
                // If formatting the picked date throws, the stack trace is printed and the field
                // keeps its old text.
                try {
                    String strResult = DateUtil.DateToStrFormat(datePicker.getPickedCalendar().getTime(),"yyyy年MM月dd日");
                    tvDate.setText(strResult);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        datePicker.showAtLocation(getActivity().getWindow().getDecorView(), Gravity.BOTTOM,0,0);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        //在这里你可以在fragment执行各种操作,根据参数 isVisibleToUser 进行判断来对你的Fragment进行相关操作
        super.setUserVisibleHint(isVisibleToUser);
        isvisible = isVisibleToUser;
        // A query runs each time the page becomes visible, but only once initData has filled the
        // date fields.
        if (isVisibleToUser && isInitData) {
            processGetServiceDoneFollowupForm();
        }
    }

    //查询该用户的服务性随访表
    private void processGetServiceDoneFollowupForm(){
        // The user is re-read from the session so each request carries the current doctor and
        // organisation.
        userInfo = UserSession.getInstance().getUserInfo();


        String st_beginTime = tvStartTime.getText().toString();
        String st_endTime = tvEndTime.getText().toString();
        // Both fields are converted to yyyy-MM-dd and compared; equal dates pass, and a start
        // after the end shows a toast and stops. If conversion or parsing throws, the stack trace
        // is printed and the request still goes out with the strings as they stand at that point.
        try {
            st_beginTime = DateUtil.StrToStrFormat(st_beginTime,"yyyy年MM月dd日","yyyy-MM-dd");
            st_endTime = DateUtil.StrToStrFormat(st_endTime,"yyyy年MM月dd日","yyyy-MM-dd");

            if (DateUtil.stringToDate(st_beginTime,"yyyy-MM-dd").after(DateUtil.stringToDate(st_endTime,"yyyy-MM-dd"))) {
                ToastUtil.showLongToast("开始时间必须小于等于结束时间");
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The dialog is shown only when visible, while both callbacks call dismissProgressDialog
        // regardless.
        if (isvisible) {
            showProgressDialog("加载中",null,null);
        }

        // Request body: patient record id, the doctor's organisation and identity, and the date
        // range.
        ServiceDoneParam serviceDoneParam = new ServiceDoneParam();
        serviceDoneParam.setGrdaId(mContactData.getGrdaid());
        serviceDoneParam.setHospitalId(userInfo.getOrgId());
        serviceDoneParam.setHospitalName(userInfo.getOrgName());
        serviceDoneParam.setUserId(userInfo.getId());
        serviceDoneParam.setUserName(userInfo.getName());
        serviceDoneParam.setBeginTime(st_beginTime);
        serviceDoneParam.setEndTime(st_endTime);

        RequestEntity<ServiceDoneParam> requestEntity=new RequestEntity<>();
        requestEntity.setReqData(serviceDoneParam);
        OkHttpUtils.postString()//
                .url(Contants.APIURL.POST_FOLLOWUP_APPLYGETCOMPLETESERVICE.getUrl())
                .headers(requestEntity.getHeader())
                .content(requestEntity.getBody())//
                .build()
                .execute(new JsonCallBack<ResponseEntity<ArrayList<ServiceDoneItem>>>(){

                    @Override
                    public void onError(Call call, Exception e, RequestCall requestCall) {
                        dismissProgressDialog();
                        if(isvisible){
                            ToastUtil.showLongToast("服务器繁忙，请您稍后尝试。");
                        }
                    }

                    @Override
                    public void onResponse(ResponseEntity<ArrayList<ServiceDoneItem>> entity, RequestCall requestCall) {
                        dismissProgressDialog();
                        // On success the list is replaced; an empty or null result shows
                        // emptyViewLinear and hides the result label, and rows do the reverse.
                        if(entity.isOK()){
                            formDataList.clear();
                            if (entity.getRstData() != null && entity.getRstData().size() > 0) {
                                formDataList.addAll(entity.getRstData());
                                emptyViewLinear.setVisibility(View.INVISIBLE);
                                tvSearchResult.setVisibility(View.VISIBLE);
                            } else {
                                if (isvisible) {
                                    ToastUtil.showLongToast("未查询到数据");
                                }
                                emptyViewLinear.setVisibility(View.VISIBLE);
                                tvSearchResult.setVisibility(View.GONE);
                            }
                            adapter.notifyDataSetChanged();
                            mHeaderAndFooterWrapper.notifyDataSetChanged();
                        }else{
                            if(isvisible){
                                ToastUtil.showLongToast(entity.getErrorMsg());
                            }

                        }

                    }
                });

    }

    //再次请求解析json链接，打开编辑表单
    private void processEditFollowupForm(){
        // The GET carries only the headers; on success rstData is the URL opened in the web form.
        showProgressDialog("请稍候",null,null);
        RequestEntity entity = new RequestEntity<>();
        OkHttpUtils.get()//
                .url(Contants.APIURL.GET_FOLLOWUP_LOADFOLLOWURL.getUrl())
                .headers(entity.getHeader())
                .build()
                .execute(new JsonCallBack<ResponseEntity<String>>(){

                    @Override
                    public void onError(Call call, Exception e, RequestCall requestCall) {
                        dismissProgressDialog();
                        ToastUtil.showLongToast("服务器繁忙，请您稍后尝试。");
                    }

                    @Override
                    public void onResponse(ResponseEntity<String> entity, RequestCall requestCall) {
                        dismissProgressDialog();
                        if(entity.isOK()){
                            if (entity != null) {
                                if (entity.getRstData() != null) {
                                    //获取表单成功
                                    String title = curServiceDoneItem.getServiceItemName()+"("+mContactData.getName()+")";
                                    String url = entity.getRstData();
                                    String param = getFormParamJson();
                                    PicUploadModelBean operator=new PicUploadModelBean();
                                    // Upload context for the form: empty ID, type 1, the item's
                                    // DocId and ServiceItemId, and the doctor's and organisation's
                                    // ids and names.
                                    operator.setID("");
                                    operator.setYWLX(1);
                                    operator.setYWLSH(curServiceDoneItem.getDocId());//随访DocId
                                    operator.setYWCODE(curServiceDoneItem.getServiceItemId());
                                    operator.setSCYSBM(userInfo.getId());
                                    operator.setSCYSXM(userInfo.getName());
                                    operator.setSCJGDM(userInfo.getOrgId());
                                    operator.setSCJGMC(userInfo.getOrgName());
                                    // Opens the web form for a result under
                                    // REQUEST_CODE_EDITFOLLOWUP, passing "?act=goback", the
                                    // contact, the JSON parameters, the upload context and the
                                    // item id.
                                    WebViewFollowUpFormActivity.startForResult(EditFollowUpFormFragment.this,title, url,"?act=goback",new GotoFollowUpInfoAction(),mContactData,param,operator,REQUEST_CODE_EDITFOLLOWUP,curServiceDoneItem.getServiceItemId());

                                }
                            }
                        }else{
                            ToastUtil.showLongToast(entity.getErrorMsg());
                        }

                    }
                });
    }


    /**
     * Serialises the contact, the doctor and the tapped row into one FollowUpFormParam; if Gson
     * throws, the stack trace is printed and "" is returned.
     */
    private String getFormParamJson(){
        String paramJson="";

        FollowUpFormParam followUpFormParam= new FollowUpFormParam();
        followUpFormParam.setDocumentId(mContactData.getGrdaid());
        followUpFormParam.setUserName(mContactData.getName());
        followUpFormParam.setUserSex(mContactData.getGender());
        followUpFormParam.setCredentialsType(mContactData.getZjlx());
        followUpFormParam.setCredentialsNo(mContactData.getIdCard());
        followUpFormParam.setDoctorId(userInfo.getId());
        followUpFormParam.setDoctorName(userInfo.getName());
        followUpFormParam.setDocOrgId(userInfo.getOrgId());
        followUpFormParam.setDocOrgName(userInfo.getOrgName());
        followUpFormParam.setDocorLoginName(userInfo.getLoginName());
        followUpFormParam.setDoctorToken(userInfo.getIM_Token());
        followUpFormParam.setFollowType("");
        followUpFormParam.setAction("2");
        followUpFormParam.setServiceId(curServiceDoneItem.getDocId());
        followUpFormParam.setServiceItemId(curServiceDoneItem.getServiceItemId());
        followUpFormParam.setPrototypeId("");
        followUpFormParam.setServicePersonId(userInfo.getId());
        followUpFormParam.setRegisteredPersonId(curServiceDoneItem.getUserId());
        followUpFormParam.setPlanId(curServiceDoneItem.getPlanId());
        // The contact's labels are appended to the list returned by getTags.
        followUpFormParam.getTags().addAll(mContactData.getLabels());//标签
        followUpFormParam.setUserMobile(mContactData.getMobile());
        followUpFormParam.setBirthDay(mContactData.getBirthday());

        Gson gson=new Gson();
        try {
            paramJson=gson.toJson(followUpFormParam);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return paramJson;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled result returns early, and other results reach no further code here, so no
        // result from the form refreshes the list.
        if (resultCode == Activity.RESULT_CANCELED) {
            return;
        }
    }

    /**
     * Replaces the current contact. The header and the query are refreshed when the new contact is
     * non-null, also while the page is hidden, so that it shows the picked contact when shown.
     */
    public void dealtWithChooseContact(ContactData contactData) {
        mContactData = contactData;
        // A null contact is still stored, but the header and list keep showing the previous
        // contact.
        if (mContactData != null) {
            initData();
            processGetServiceDoneFollowupForm();
        }
    }

}
