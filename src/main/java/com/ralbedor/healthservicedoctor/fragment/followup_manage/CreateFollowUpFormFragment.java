/*
 * Shows the chosen contact's details in a list header and lists the follow-up forms the server
 * offers for that contact's record id. Tapping a form starts a chain of requests. The first
 * fetches the form URL. For items whose havefollowmethod is "1", a second fetches the follow-up
 * methods. The chain ends in a home-visit screen or a web form, sometimes after a popup choice.
 * mContactData, userInfo and the tapped serviceNotDoneItem are shared fields that every later step
 * reads. So a contact must be set before the list loads, and an item must be tapped before any
 * form opens.
 */
package com.ralbedor.healthservicedoctor.fragment.followup_manage;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.hacker.okhttputil.OkHttpUtils;
import com.hacker.okhttputil.request.RequestCall;
import com.hechuan.mandala.healthservicedoctor.R;
import com.ralbedor.healthservicedoctor.activity.WebViewFollowUpFormActivity;
import com.ralbedor.healthservicedoctor.activity.visitmanage.HomeVisitActivity;
import com.ralbedor.healthservicedoctor.comm.Contants;
import com.ralbedor.healthservicedoctor.comm.UserSession;
import com.ralbedor.healthservicedoctor.fragment.BaseFragment;
import com.ralbedor.healthservicedoctor.http.JsonCallBack;
import com.ralbedor.healthservicedoctor.http.RequestEntity;
import com.ralbedor.healthservicedoctor.http.ResponseEntity;
import com.ralbedor.healthservicedoctor.recyclerviewbaseadapter.CommonAdapter;
import com.ralbedor.healthservicedoctor.recyclerviewbaseadapter.HeaderAndFooterWrapper;
import com.ralbedor.healthservicedoctor.recyclerviewbaseadapter.MultiItemTypeAdapter;
import com.ralbedor.healthservicedoctor.recyclerviewbaseadapter.ViewHolder;
import com.ralbedor.healthservicedoctor.utils.IdcardUtils;
import com.ralbedor.healthservicedoctor.utils.ToastUtil;
import com.ralbedor.healthservicedoctor.vo.ContactData;
import com.ralbedor.healthservicedoctor.vo.UserInfo;
import com.ralbedor.healthservicedoctor.vo.followup.FollowUpFormParam;
import com.ralbedor.healthservicedoctor.vo.followup.ServiceNotDoneItem;
import com.ralbedor.healthservicedoctor.webaction.GotoFollowUpInfoAction;
import com.ralbedor.healthservicedoctor.widget.popwindow.FollowUpTypePopWindow;

import java.util.ArrayList;
import java.util.Map;
import java.util.Set;

import okhttp3.Call;

public class CreateFollowUpFormFragment extends BaseFragment implements MultiItemTypeAdapter.OnItemClickListener {


  /**
   * Bundle key that newInstance uses to store the contact and onCreate uses to read it back.
   */
  private static final String ARG_PARAM1 = "param1";

  @BindView(R.id.recyclerview)
  RecyclerView mRecyclerView;

  @BindView(R.id.empty_view)
  TextView emptyView;   //空

  @BindView(R.id.empty_view_linear)
  LinearLayout emptyViewLinear;

  private LinearLayout headView;
  private View nameLayout;
  private View mobileLayout;
  private View addressLayout;

  private CommonAdapter<ServiceNotDoneItem> adapter;
  private HeaderAndFooterWrapper mHeaderAndFooterWrapper;
  /**
   * The adapter gets this list by reference, so it is cleared and refilled in place and never
   * reassigned. Each change is followed by notifying both the adapter and the header wrapper.
   */
  private ArrayList<ServiceNotDoneItem> formDataList = new ArrayList<>();

  private ContactData mContactData = null;
  private TextView tvName;
  private TextView tvSearchResult;
  private TextView tvAddress;
  private TextView tvCardNO;
  private TextView tvMobile;
  private UserInfo userInfo = null;
  /**
   * The form item tapped last. Every later request callback and the popup read it when building
   * titles and parameters.
   */
  private ServiceNotDoneItem serviceNotDoneItem = null;
  private FollowUpFormParam followUpFormParam;

  public static final int REQUEST_CODE_CREATEFOLLOWUP = 1;

  public static CreateFollowUpFormFragment newInstance(ContactData param1) {
    CreateFollowUpFormFragment fragment = new CreateFollowUpFormFragment();
    Bundle args = new Bundle();
    args.putSerializable(ARG_PARAM1, param1);
    fragment.setArguments(args);
    return fragment;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    if (getArguments() != null) {
      // userInfo is loaded only inside this arguments check. newInstance always sets arguments,
      // and initFollowUpFormParam later dereferences userInfo.
      mContactData = (ContactData) getArguments().getSerializable(ARG_PARAM1);
      userInfo = UserSession.getInstance().getUserInfo();
    }
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
                           Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_create_follow_up_form, container, false);
    ButterKnife.bind(this, view);
    //设置空界面
    emptyView.setText(R.string.empty_create_followupform_info);
    initRecyclerViewAdapter();
    return view;
  }

  private void initRecyclerViewAdapter() {
    mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

    // convert shows the item name with a left drawable taken from formIconId, which
    // initVisitFormData assigns before the items reach the list.
    adapter = new CommonAdapter<ServiceNotDoneItem>(getActivity(), R.layout.listitem_followup_form, formDataList) {
      @Override
      protected void convert(ViewHolder holder, ServiceNotDoneItem item, int position) {
        holder.setText(R.id.tv_name, item.getName());
        holder.setCompoundDrawablesWithIntrinsicBounds(R.id.tv_name, item.getFormIconId(), 0, 0, 0);
      }
    };
    adapter.setOnItemClickListener(this);
    // The wrapper must exist before addHeadView runs. That method registers the header on the
    // wrapper and, through initViewsWithContact, notifies it and may start the list request.
    mHeaderAndFooterWrapper = new HeaderAndFooterWrapper(adapter);
    addHeadView();
    mRecyclerView.setAdapter(mHeaderAndFooterWrapper);
  }

  /**
   * 添加头部
   */
  private void addHeadView() {
    headView = (LinearLayout) LayoutInflater.from(getActivity()).inflate(
      R.layout.create_followup_form_head, mRecyclerView, false);
    nameLayout = headView.findViewById(R.id.name_layout);
    tvName = (TextView) nameLayout.findViewById(R.id.item_title);
    tvCardNO = (TextView) nameLayout.findViewById(R.id.item_detail);
    mobileLayout = headView.findViewById(R.id.mobile_layout);
    ((TextView) mobileLayout.findViewById(R.id.item_title)).setText("电话号码");
    tvMobile = (TextView) mobileLayout.findViewById(R.id.item_detail);
    if (mContactData != null) {
      tvMobile.setText(mContactData.getMobile());
    }
    addressLayout = headView.findViewById(R.id.address_layout);
    ((TextView) addressLayout.findViewById(R.id.item_title)).setText("地址");
    tvAddress = (TextView) addressLayout.findViewById(R.id.item_detail);
    addressLayout.findViewById(R.id.divider_line).setVisibility(View.GONE);
    tvSearchResult = (TextView) headView.findViewById(R.id.tv_search_result);
    // The result label stays hidden until a load returns at least one form.
    tvSearchResult.setVisibility(View.GONE);
    initViewsWithContact();
    mHeaderAndFooterWrapper.addHeaderView(headView);
  }

  private void initViewsWithContact() {
    if (mContactData != null) {
      String name = mContactData.getName() + " ( ";
      if (!TextUtils.isEmpty(mContactData.getGender())) {
        name = name + mContactData.getGender() + " )";
      }
      // The branch fires when the gender was empty and nothing was appended. For example, "Li"
      // with gender "M" gives "Li ( M )", while "Li" with an empty gender falls back to plain
      // "Li".
      if (name.endsWith("( ")) {
        name = mContactData.getName();
      }
      tvMobile.setText(mContactData.getMobile());
      tvName.setText(name);
      tvCardNO.setText(IdcardUtils.checkTemporaryIDCard(mContactData.getIdCard()));
      if (mContactData != null) {
        tvAddress.setText(mContactData.getJzdz());
      }
      // Forms from the previous contact are dropped before the new request, so they do not show
      // while it runs.
      formDataList.clear();
      adapter.notifyDataSetChanged();
      mHeaderAndFooterWrapper.notifyDataSetChanged();
      processGetFollowupTypes();
    }
  }

  @Override
  public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
    // The header occupies the first adapter positions. With one header, a tap at position 1 maps
    // to formDataList index 0.
    position = position - mHeaderAndFooterWrapper.getHeadersCount();//由于增加了头部 所以要做减法
    serviceNotDoneItem = formDataList.get(position);
    // Without a contact, a tap still records the item but sends no request.
    if(mContactData != null) {
      //调用远程url
      processCreateFollowupForm();

    }
  }

  @Override
  public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
    return false;
  }

  private SpannableStringBuilder setFollowupInfo(String pre, String last) {
    // The span covers only `last` and is set before `pre` is inserted at index 0. Because the span
    // is exclusive at its start, the inserted prefix stays uncolored. For example, pre "Type: "
    // and last "A" colors only "A".
    SpannableStringBuilder builder = new SpannableStringBuilder(last);
    ForegroundColorSpan span = new ForegroundColorSpan(Color.parseColor("#" + "3f83f5"));
    builder.setSpan(span, 0, last.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    builder.insert(0, pre);
    return builder;
  }

  /**
   * 获取随访表单列表
   */
  private void processGetFollowupTypes() {
    // The dialog and toasts of this load depend on isvisible, but onError dismisses the dialog
    // either way.
    if(isvisible) {
      showProgressDialog("加载中", null, null);
    }
    RequestEntity<String> model = new RequestEntity<String>();
    // The {GRDAID} placeholder is replaced with the contact's record id. This needs mContactData
    // to be non-null, which both callers check.
    String url = Contants.APIURL.GET_FOLLOWUP_APPLYGETCANSERVICE.getUrl().replace("{GRDAID}", mContactData.getGrdaid());

    OkHttpUtils.get()
      .url(url)
      .headers(model.getHeader())
      .build()
      .execute(new JsonCallBack<ResponseEntity<ArrayList<ServiceNotDoneItem>>>() {
        @Override
        public void onError(Call call, Exception e, RequestCall requestCall) {
          dismissProgressDialog();
          if(isvisible) {
            ToastUtil.showLongToast("服务器繁忙，请您稍后尝试。");
          }
          // On failure the list is emptied and the label hidden, but the empty view keeps whatever
          // visibility it had.
          tvSearchResult.setVisibility(View.GONE);
          formDataList.clear();
          adapter.notifyDataSetChanged();
          mHeaderAndFooterWrapper.notifyDataSetChanged();
        }

        @Override
        public void onResponse(ResponseEntity<ArrayList<ServiceNotDoneItem>> response, RequestCall requestCall) {
          dismissProgressDialog();
          if (response.isOK()) {
            formDataList.clear();
            // A non-empty result hides the empty view with INVISIBLE, so it keeps its space, and
            // shows the label. An empty or null result shows the empty view instead. A non-OK
            // response leaves the list unchanged.
            if (response.getRstData() != null && response.getRstData().size() > 0) {
                initVisitFormData(response.getRstData());
                emptyViewLinear.setVisibility(View.INVISIBLE);
                tvSearchResult.setVisibility(View.VISIBLE);
            }else {
              if(isvisible) {
                ToastUtil.showLongToast("未查询到数据");
              }
              emptyViewLinear.setVisibility(View.VISIBLE);
              tvSearchResult.setVisibility(View.GONE);
            }
            adapter.notifyDataSetChanged();
            mHeaderAndFooterWrapper.notifyDataSetChanged();
          }else {
            if(isvisible) {
              ToastUtil.showLongToast(response.getErrorMsg());
            }
          }
        }
      });
  }

  /**
   * isvisible starts false and only setUserVisibleHint changes it. Until the first hint,
   * list-loading dialogs and toasts stay suppressed. The form-creation requests ignore this flag.
   */
  boolean isvisible = false;
  @Override
  public void setUserVisibleHint(boolean isVisibleToUser) {
    super.setUserVisibleHint(isVisibleToUser);
    this.isvisible = isVisibleToUser;
  }

  private void initVisitFormData(ArrayList<ServiceNotDoneItem> data) {
    formDataList.clear();
    for (ServiceNotDoneItem item : data) {
      // Icons are chosen by substring match on the item id, and the first match wins. Any id that
      // matches none of the four gets the default questionnaire icon.
      if (item.getItemid().contains("201608031512594946")) {
        item.setFormIconId(R.drawable.gaoxueya);
      } else if (item.getItemid().contains("201608031514254176")) {
        item.setFormIconId(R.drawable.tangniaobing);
      } else if (item.getItemid().contains("201901012344221111")) {
        item.setFormIconId(R.drawable.shoucijiankangtijian); //首次健康体检表单，特有ID
      } else if (item.getItemid().contains("201608141448077152")) {
        item.setFormIconId(R.drawable.jiankangtijian);
      } else {
        item.setFormIconId(R.drawable.ic_wenjuan);
      }
    }
    // Icons are set on the response objects themselves before they are added, so the list holds
    // those same objects.
    formDataList.addAll(data);
  }

  //获取远程配置的表单访问地址
  private void processCreateFollowupForm() {
    // This dialog stays open when control passes to getSffsByServiceItemId, which dismisses it in
    // both of its callbacks.
    showProgressDialog("请稍候", null, null);
    RequestEntity<String> model = new RequestEntity<String>();
    String url = Contants.APIURL.GET_FOLLOWUP_LOADFOLLOWURL.getUrl();
    OkHttpUtils.get()
      .url(url)
      .headers(model.getHeader())
      .build()
      .execute(new JsonCallBack<ResponseEntity<String>>() {
        @Override
        public void onError(Call call, Exception e, RequestCall requestCall) {
          dismissProgressDialog();
          ToastUtil.showLongToast("服务器繁忙，请您稍后尝试。");
        }

        @Override
        public void onResponse(ResponseEntity<String> response, RequestCall requestCall) {
          if (response.isOK()) {
            if (response != null && response.getRstData() != null) {
              // Items flagged "1" need a follow-up method first. All other items open the web form
              // directly with an empty follow type, using the URL just fetched.
              if (serviceNotDoneItem.getHavefollowmethod().equals("1")) {
                getSffsByServiceItemId(serviceNotDoneItem.getItemid(), response.getRstData());
              }else {
                dismissProgressDialog();
                callWebViewActivity("", response.getRstData(), mContactData.getBirthday());
              }
            }else {
              dismissProgressDialog();
            }
          } else {
            dismissProgressDialog();
            ToastUtil.showLongToast(response.getErrorMsg());
          }
        }
      });
  }

  /**
   * 根据服务项id获取服务方法
   * @param serviceItemId
   */
  private void getSffsByServiceItemId(String serviceItemId, final String url) {
    RequestEntity<String> model = new RequestEntity<String>();
    OkHttpUtils.get()
      .url(Contants.APIURL.GET_SFFS_BY_SERVICEITEMID.getUrl().replace("{serviceItemId}", serviceItemId))
      .headers(model.getHeader())
      .build()
      .execute(new JsonCallBack<ResponseEntity<Map>>() {
        @Override
        public void onError(Call call, Exception e, RequestCall requestCall) {
          dismissProgressDialog();
          ToastUtil.showLongToast("服务器繁忙，请您稍后尝试。");
        }

        @Override
        public void onResponse(ResponseEntity<Map> response, RequestCall requestCall) {
          dismissProgressDialog();
          if (response.isOK()) {
            if (response != null && response.getRstData() != null) {
              // An empty method map skips the choice and opens the home-visit screen with an empty
              // follow-type code.
              if (response.getRstData().size() == 0){
                initFollowUpFormParam("", mContactData.getBirthday());
                String toolbarTitle = serviceNotDoneItem.getName() + "(" + mContactData.getName() + ")";
                HomeVisitActivity.start(getActivity(), mContactData, url, followUpFormParam, toolbarTitle, "", serviceNotDoneItem.getName(), serviceNotDoneItem.getItemid());
              }else{
                try {
                  // Codes and labels are collected in one pass over the map, so list.get(i) is the
                  // label for codeList.get(i).
                  Set<String> keys = response.getRstData().keySet();
                  ArrayList<String> list = new ArrayList<>();
                  ArrayList<String> codeList = new ArrayList<>();
                  for (String key : keys) {
                    codeList.add(key);
                    list.add((String) response.getRstData().get(key));
                  }
                  // Exactly one method whose label contains "家庭" or "入户" opens the home-visit
                  // screen directly. A single method without either word, or several methods, goes
                  // to the popup.
                  if(list.size() == 1 && (list.get(0).contains("家庭") || list.get(0).contains("入户"))){
                    initFollowUpFormParam(codeList.get(0), mContactData.getBirthday());
                    String toolbarTitle = serviceNotDoneItem.getName() + "(" + mContactData.getName() + ")";
                    HomeVisitActivity.start(getActivity(), mContactData, url, followUpFormParam, toolbarTitle, codeList.get(0), serviceNotDoneItem.getName(), serviceNotDoneItem.getItemid());
                  }else{
                    showFollowUpTypePopWindow(list, codeList, url);
                  }
                } catch (Exception e) {
                  e.printStackTrace();
                }
              }
            }
          } else {
            ToastUtil.showLongToast(response.getErrorMsg());
          }
        }
      });
  }

  private void showFollowUpTypePopWindow(ArrayList<String> list, ArrayList<String> codeList, final String url) {
    final FollowUpTypePopWindow popWindow = new FollowUpTypePopWindow(getActivity(), list, codeList);
    popWindow.setOnItemClickListener(new FollowUpTypePopWindow.OnItemClickListener() {
      @Override
      public void onItemClick(String name, String code) {
        popWindow.dismiss();
        popWindow.backgroundAlpha(1f);
        // The same keyword rule as the direct path decides between the home-visit screen and the
        // web form for the picked method.
        if(name.contains("家庭") || name.contains("入户")){
          initFollowUpFormParam(code, mContactData.getBirthday());
          String toolbarTitle = serviceNotDoneItem.getName() + "(" + mContactData.getName() + ")";
          HomeVisitActivity.start(getActivity(), mContactData, url, followUpFormParam, toolbarTitle, code, serviceNotDoneItem.getName(), serviceNotDoneItem.getItemid());
        }
        else {
          callWebViewActivity(code, url, mContactData.getBirthday());
        }
      }
    });
    // The popup is anchored to the bottom of the activity's decor view.
    popWindow.showAtLocation(getActivity().getWindow().getDecorView(),
      Gravity.BOTTOM, 0, 0);
  }

  private void callWebViewActivity(String followType, String url, String birthday) {
    // The title joins the item and contact names, for example "Form(Li)". The same format is built
    // on each path that opens the home-visit screen.
    String toolbarTitle = serviceNotDoneItem.getName() + "(" + mContactData.getName() + ")";
    // Builds a fresh parameter object and sends it as JSON together with "?act=goback" and
    // REQUEST_CODE_CREATEFOLLOWUP.
    String formParam = getFormParamJson(followType, birthday);
    WebViewFollowUpFormActivity.startForResult(this, toolbarTitle, url, "?act=goback",
      new GotoFollowUpInfoAction(), mContactData, formParam, null, REQUEST_CODE_CREATEFOLLOWUP, serviceNotDoneItem.getItemid());
  }

  private void initFollowUpFormParam(String followType, String birthDay) {
    // Each call replaces the field with a new object. HomeVisitActivity.start reads the field
    // right after this call, so the two must stay in that order.
    followUpFormParam = new FollowUpFormParam();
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
    followUpFormParam.setFollowType(followType);
    // The action is fixed to "1" and the service id is left empty. The doctor's id fills the
    // doctor, service-person and registered-person ids.
    followUpFormParam.setAction("1");
    followUpFormParam.setServiceId("");
    followUpFormParam.setServiceItemId(serviceNotDoneItem.getItemid());
    followUpFormParam.setPrototypeId(serviceNotDoneItem.getDocid());
    followUpFormParam.setServicePersonId(userInfo.getId());
    followUpFormParam.setRegisteredPersonId(userInfo.getId());
    followUpFormParam.setPlanId(serviceNotDoneItem.getPlanid());
    // The contact's labels are appended to the tags of the freshly created object, so they do not
    // pile up across calls.
    followUpFormParam.getTags().addAll(mContactData.getLabels());
    followUpFormParam.setBirthDay(birthDay);
    followUpFormParam.setUserMobile(mContactData.getMobile());
  }

  private String getFormParamJson(String followType, String birthday) {
    // If Gson throws, the method returns "" and the web form is still opened with that value.
    String formParam = "";
    initFollowUpFormParam(followType, birthday);
    Gson gson = new Gson();
    try {
      formParam = gson.toJson(followUpFormParam);
    } catch (Exception e) {
      e.printStackTrace();
    }
    return formParam;
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    if (resultCode == Activity.RESULT_CANCELED) {
      return;
    }
  }

  /**
   * Called when another contact is picked. The header and list are refreshed whether or not the
   * page is visible, since becoming visible does not reload.
   */
  public void dealtWithChooseContact(ContactData contact){
    mContactData = contact;
    // With a null contact, the header and list keep the previous contact's content, and later taps
    // send no request.
    if(mContactData != null){
      initViewsWithContact();
    }
  }

  /**
   * Reloads only the form list for the current contact and leaves the header untouched. It does
   * nothing when no contact is set.
   */
  public void loadDatas() {
    if(mContactData != null){
      processGetFollowupTypes();
    }
  }
}
