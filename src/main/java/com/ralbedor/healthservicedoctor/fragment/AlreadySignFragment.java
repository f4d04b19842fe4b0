/*
 * Shows a searchable list of signed residents and lets the doctor end a signing. A header row
 * built in addHeadAndFootView holds the search form. The ID type, ID number and name fields can be
 * typed in, filled from a Bluetooth ID-card reader through the IDCardReaderManage callbacks, or
 * filled from a scanned health-card QR code that is resolved in onActivityResult. The search
 * button validates the form, clears the shared datasList and posts a query whose results refill
 * it. Tapping an item's action opens a reason picker, sends a family or individual termination
 * request, and removes the row at curPosition when the request succeeds.
 */
package com.ralbedor.healthservicedoctor.fragment;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.flexbox.FlexboxLayout;
import com.hacker.okhttputil.OkHttpUtils;
import com.hacker.okhttputil.request.RequestCall;
import com.hechuan.mandala.healthservicedoctor.R;
import com.ralbedor.healthservicedoctor.activity.IdCardReaderDeviceListActivity;
import com.ralbedor.healthservicedoctor.activity.ScanActivity;
import com.ralbedor.healthservicedoctor.adapter.CompleteSignAdapter;
import com.ralbedor.healthservicedoctor.comm.Contants;
import com.ralbedor.healthservicedoctor.comm.UserSession;
import com.ralbedor.healthservicedoctor.http.JsonCallBack;
import com.ralbedor.healthservicedoctor.http.RequestEntity;
import com.ralbedor.healthservicedoctor.http.ResponseEntity;
import com.ralbedor.healthservicedoctor.recyclerviewloadmore.HeaderAndFooterRecyclerViewAdapter;
import com.ralbedor.healthservicedoctor.utils.CommonRequestUtil;
import com.ralbedor.healthservicedoctor.utils.DateUtil;
import com.ralbedor.healthservicedoctor.utils.IDCardReaderManage;
import com.ralbedor.healthservicedoctor.utils.IdcardUtils;
import com.ralbedor.healthservicedoctor.utils.ItemChooseUtil;
import com.ralbedor.healthservicedoctor.utils.SystemUtils;
import com.ralbedor.healthservicedoctor.utils.ToastUtil;
import com.ralbedor.healthservicedoctor.vo.BreakFamilyBean;
import com.ralbedor.healthservicedoctor.vo.GetPaggingWaitSignCitizenParams;
import com.ralbedor.healthservicedoctor.vo.RelieveSignBean;
import com.ralbedor.healthservicedoctor.vo.SingleChooseWheelData;
import com.ralbedor.healthservicedoctor.vo.UserInfo;
import com.ralbedor.healthservicedoctor.vo.doctorsign.CompleteSignBean;
import com.ralbedor.healthservicedoctor.vo.healthcard.GetHealthCardInfoResult;
import com.ralbedor.healthservicedoctor.vo.record.IDCardInfo;
import com.ralbedor.healthservicedoctor.widget.ClearEditText;
import com.ralbedor.healthservicedoctor.widget.popwindow.ChooseCardWindow;
import com.ralbedor.healthservicedoctor.widget.popwindow.NoticeDialog;
import com.ralbedor.healthservicedoctor.widget.popwindow.RescissionResonPopWindow;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * 已签约 tab
 */

public class AlreadySignFragment extends BaseFragment implements View.OnClickListener
        , ItemChooseUtil.OnChooseListener, IDCardReaderManage.IDCardReaderUpdateDataCallback {

    private static final String TAG = AlreadySignFragment.class.getSimpleName();

    /**
     * Backing list shared by the adapter and all request callbacks. It is cleared before each
     * search, appended to when a search returns rows, and shrunk by one when a termination
     * succeeds.
     */
    private ArrayList<CompleteSignBean> datasList = new ArrayList<CompleteSignBean>();

    private CompleteSignAdapter adapter;

    private static final int REQUEST_COUNT = 10;

    private static final int REQUEST_CONNECT_DEVICE = 1;
    private static final int REQUEST_CODE_SCAN = 4;

    public static final String ACTION_REMOVE_RECORD = "com.ralbedor.adapter.action.REMOVE_RECORD";
    /**
     * ID-type code sent as zjlx in the search. It is kept in step with the text of tvIdcardType:
     * "01" goes with the resident ID card text at setup and after a card read, it is empty when
     * the no-selection option is picked, and otherwise it holds the chosen item's number or the
     * scanned card's zjlb.
     */
    private String ZJLX = "";

    /**
     * Wraps adapter so the search form can sit above the rows. After datasList changes, the search
     * path notifies both this wrapper and adapter.
     */
    private HeaderAndFooterRecyclerViewAdapter mHeaderAndFooterWrapper;
    private LinearLayout headView;
    @BindView(R.id.recyclerview)
    RecyclerView mRecyclerView;

    private View committeeLayout;
    private View idcardTypeLayout;
    private View idcardNoLayout;
    private View nameLayout;
    private View crowdClassificationLayout;

    private TextView tvCommittee;
    private TextView tvIdcardType;
    private ClearEditText etIdcardNo;
    private ClearEditText etName;
    private TextView tvSearchResult;
    private FlexboxLayout rlty_tag_group;

    private Button btnSearch;
    private UserInfo userInfo;
    private TextView tv_readcard;


    public static AlreadySignFragment newInstance() {
        return new AlreadySignFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering here routes reader results and Bluetooth state changes into
        // setIDCardInfoCallBack and setBluetoothState. It is paired with the removal in onDestroy,
        // so the manager singleton stops calling this fragment once it is destroyed.
        IDCardReaderManage.getInstance().addIDCardReaderUpdateDataCallback(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        IDCardReaderManage.getInstance().removeIDCardReaderUpdateDataCallback(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_pending_residents, container, false);
        ButterKnife.bind(this, view);
        // Read once per view creation. Later requests take the hospital id and name and the doctor
        // id and name from this object.
        userInfo = UserSession.getInstance().getUserInfo();

        initAdapterAndRecyleView();

        return view;
    }


    /**
     * Order matters here: the wrapper must exist before addHeadAndFootView runs, because that
     * method calls addHeaderView on it. The wrapper, not the bare adapter, is what the
     * RecyclerView displays.
     */
    private void initAdapterAndRecyleView() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new CompleteSignAdapter(getActivity(), datasList, true, "查看档案");
        adapter.setiCompleteSignInterface(new CompleteSignAdapter.ICompleteSignInterface() {
            @Override
            public void serviceDoneClick(CompleteSignBean completeSignBean, int position) {
                // 选择解约原因后解约
                curPosition = position;
                // curPosition is a single shared field, so the row tapped most recently is the one
                // breakFamily or relieveSign removes when its response succeeds.
                RescissionResonPopWindow  applyResonPopWindow = new RescissionResonPopWindow(getActivity());
                applyResonPopWindow.setiRescissionReason(new RescissionResonPopWindow.IRescissionReason(){
                    @Override
                    public void onSubmit(String rescissionReason,String reasonCode,String reasonOther) {
                        applyResonPopWindow.dismiss();
                        // A row with JTQYID (family sign) goes to breakFamily; only a row without it
                        // but with Grdaid goes to relieveSign. If both are null, the chosen reason
                        // is dropped and no request is sent.
                        if(completeSignBean.getJTQYID() != null){
                            breakFamily(completeSignBean,rescissionReason,reasonCode,reasonOther);
                        } else if(completeSignBean.getGrdaid() != null){
                            relieveSign(completeSignBean,rescissionReason,reasonCode,reasonOther);
                        }

                    }
                });
                // The reason picker is anchored to the bottom of the activity's decor view.
                // onSubmit above runs only after the user confirms a reason.
                applyResonPopWindow.showAtLocation(getActivity().getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
            }
        });
        mHeaderAndFooterWrapper = new HeaderAndFooterRecyclerViewAdapter(adapter);
        addHeadAndFootView();
        mRecyclerView.setAdapter(mHeaderAndFooterWrapper);
    }

    /**
     * Builds the search form from visit_manage_head, where each row reuses the item_title and
     * item_detail ids for its label and value. The committee and crowd-classification rows are
     * hidden, and the ID type, number and name rows stay visible.
     */
    private void addHeadAndFootView() {
        //HeaderView
        headView = (LinearLayout) LayoutInflater.from(getActivity())
                .inflate(R.layout.visit_manage_head, mRecyclerView, false);

        // committee
        committeeLayout = headView.findViewById(R.id.committee_layout);
        ((TextView) committeeLayout.findViewById(R.id.item_title)).setText("居委会");
        tvCommittee = (TextView) committeeLayout.findViewById(R.id.item_detail);
        tvCommittee.setHint("请选择");
        committeeLayout.setVisibility(View.GONE);

        // idCard type
        idcardTypeLayout = headView.findViewById(R.id.idcard_type_layout);
        ((TextView) idcardTypeLayout.findViewById(R.id.item_title)).setText("证件类型");
        tvIdcardType = (TextView) idcardTypeLayout.findViewById(R.id.item_detail);
        tvIdcardType.setHint("请选择");
        tvIdcardType.setText("居民身份证");
        // Matches the default resident ID card text set just above, so a search run without
        // touching the picker sends "01".
        ZJLX="01";

        //idcard no
        idcardNoLayout = headView.findViewById(R.id.idcard_no_layout);
        ((TextView) idcardNoLayout.findViewById(R.id.tv_title)).setText("证件号码");
        etIdcardNo = (ClearEditText) idcardNoLayout.findViewById(R.id.et_id_card);
        etIdcardNo.setHint("请输入或读取卡信息");

        tv_readcard = (TextView) idcardNoLayout.findViewById(R.id.tv_readcard);
        //name
        nameLayout = headView.findViewById(R.id.name_layout);
        ((TextView) nameLayout.findViewById(R.id.item_title)).setText("姓名");
        etName = (ClearEditText) nameLayout.findViewById(R.id.item_detail);
        etName.setHint("请输入姓名");

        // crowd classification
        crowdClassificationLayout = headView.findViewById(R.id.crowd_classification_layout);
        ((TextView) crowdClassificationLayout.findViewById(R.id.item_title)).setText("人群分类");
        rlty_tag_group = (FlexboxLayout) crowdClassificationLayout.findViewById(R.id.rlty_tag_group);
        //人群分类隐藏
        crowdClassificationLayout.setVisibility(View.GONE);

        btnSearch = (Button) headView.findViewById(R.id.btn_search);

        //查询结果
        tvSearchResult = (TextView) headView.findViewById(R.id.tv_search_result);
        // Hidden until a search returns at least one row.
        tvSearchResult.setVisibility(View.GONE);

        committeeLayout.setOnClickListener(this);
        idcardTypeLayout.setOnClickListener(this);
        tv_readcard.setOnClickListener(this);
        crowdClassificationLayout.setOnClickListener(this);
        btnSearch.setOnClickListener(this);
        mHeaderAndFooterWrapper.addHeaderView(headView);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.idcard_type_layout:
                // The popup reports the pick back through onChooseListener, with v.getId() as
                // chooseId. That id is how the reply is matched to the ID-type row.
                ItemChooseUtil.getInstance().showChooseItemPopWindow(getActivity(), ItemChooseUtil.ItemType.ITEM_IDCARD_TYPE, this, v.getId(), tvIdcardType);
                break;
            case R.id.btn_search:
                // On a valid form, the soft keyboard is hidden if a decor view exists. The list is
                // then emptied and both adapters are notified before the request, so old rows
                // disappear at once and the new results are appended in onResponse.
                if (isParamValid()) {
                    View view = getActivity().getWindow().peekDecorView();
                    if (view != null) {
                        InputMethodManager inputmanger = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                        inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
                    }
                    datasList.clear();
                    adapter.notifyDataSetChanged();
                    mHeaderAndFooterWrapper.notifyDataSetChanged();
                    GetPaggingcompleteSignCitizen();
                }
                break;
            case R.id.tv_readcard:
                List<String> list = new ArrayList<>();
                list.add("身份证读卡器");
                list.add("扫描电子健康卡二维码");
                // Offers two ways to fill the form: the Bluetooth ID-card reader or a health-card
                // QR scan. The handler below compares the tapped item against these same literals,
                // so the list entries and the comparisons must change together.
                final ChooseCardWindow chooseCardWindow= new ChooseCardWindow(getActivity(),list);
                chooseCardWindow.setOnItemClickListener(new ChooseCardWindow.OnItemClickListener() {
                    @Override
                    public void onItemClick(String item) {
                        chooseCardWindow.dismiss();
                        chooseCardWindow.backgroundAlpha(1f);
                        if(item.equals("身份证读卡器")){
                            processReadCard();
                        } else if(item.equals("扫描电子健康卡二维码")) {
                            // On API 23 and above, a missing camera permission is requested and
                            // the tap ends there, so the user has to choose the scan option again
                            // after granting it. On older versions, a camera usability check is
                            // used instead, and a failure shows a permission dialog.
                            if (Build.VERSION.SDK_INT >= 23) {
                                if (!SystemUtils.checkPermission(getActivity(), Manifest.permission.CAMERA)) {
                                    SystemUtils mSystemUtils = new SystemUtils();
                                    mSystemUtils.requestPermission(getActivity(), Manifest.permission.CAMERA);
                                    return;
                                }
                            } else {
                                if (!SystemUtils.isCameraCanUse()) {
                                    SystemUtils.showPermissionDialog(getActivity(), "相机");
                                    return;
                                }
                            }
                            // The scanned code comes back through onActivityResult under
                            // REQUEST_CODE_SCAN.
                            ScanActivity.startActivityForResult(getActivity(), REQUEST_CODE_SCAN, "扫描电子健康卡二维码");
                        }
                    }
                });
                chooseCardWindow.showAtLocation(getActivity().getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
                break;
        }
    }

    @Override
    public void onChooseListener(SingleChooseWheelData item, int chooseId) {
        if (item == null) return;
        switch (chooseId) {
            case R.id.idcard_type_layout:
                // Picking the no-selection entry clears both the text and the code. With an empty
                // ID type, isParamValid passes without checking the number or the name.
                if (item.getName().contains("不选择")) {
                    tvIdcardType.setText("");
                    ZJLX="";
                } else {
                    tvIdcardType.setText(item.getName());
                    ZJLX=item.getNo();
                }
                break;
        }
    }

    //处理读卡
    private void processReadCard(){
        // A null default adapter means the device has no Bluetooth, so reading is impossible and
        // only a toast is shown.
        if (BluetoothAdapter.getDefaultAdapter() == null) {
            ToastUtil.showLongToast("蓝牙不可用");
        } else {
            if (IDCardReaderManage.getInstance().getConnectState()) {
                // The read button is disabled while a read is in progress and is re-enabled in
                // setIDCardInfoCallBack, whether or not the read succeeded.
                tv_readcard.setEnabled(false);
                IDCardReaderManage.getInstance().readCard();
            } else {
                showNODeviceDialog();
            }
        }
    }

    private void showNODeviceDialog() {
        final NoticeDialog mNoticeDialog = new NoticeDialog(getActivity());
        mNoticeDialog.setTitleVisible(true);
        mNoticeDialog.setTitle("未检测到蓝牙设备");
        mNoticeDialog.setNoticeContent("未检测到蓝牙设备，是否前往连接？");
        mNoticeDialog.setCancelButtonText("取消");
        mNoticeDialog.setSubmitButtonText("前往连接");
        mNoticeDialog.setSubmitListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mNoticeDialog.dismiss();
                // If Bluetooth is off, it is switched on first. setBluetoothState then opens the
                // device list once STATE_ON arrives. If Bluetooth is already on, the device list
                // opens directly.
                if (!BluetoothAdapter.getDefaultAdapter().isEnabled()) {
                    IDCardReaderManage.getInstance().openBluetooth();
                } else {
                    IdCardReaderDeviceListActivity.startActivityForResult(getActivity(), REQUEST_CONNECT_DEVICE);
                }
            }
        });
        mNoticeDialog.showAtLocation(getActivity().getWindow().getDecorView(), Gravity.CENTER, 0, 0);
    }

    private void showReadFaileDialog() {
        final NoticeDialog mNoticeDialog = new NoticeDialog(getActivity());
        mNoticeDialog.setTitleVisible(true);
        mNoticeDialog.setTitle("无法读取信息");
        mNoticeDialog.setNoticeContent("无法读取身份证信息，请确认卡牌无误");
        mNoticeDialog.setBottomButtonLayoutVisible(false);
        mNoticeDialog.setTvSureContentVisible(true);
        mNoticeDialog.setSureButtonText("我知道了");
        mNoticeDialog.setSureListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mNoticeDialog.dismiss();
            }
        });
        mNoticeDialog.showAtLocation(getActivity().getWindow().getDecorView(), Gravity.CENTER, 0, 0);
    }

    @Override
    public void setBluetoothState(int state) {
        // Only the transition to STATE_ON acts here, continuing the connect flow begun in
        // showNODeviceDialog. Other states are ignored.
        if (state == BluetoothAdapter.STATE_ON) {
            IdCardReaderDeviceListActivity.startActivityForResult(getActivity(), REQUEST_CONNECT_DEVICE);
        }
    }

    @Override
    public void setIDCardInfoCallBack(IDCardInfo info) {
        tv_readcard.setEnabled(true);
        // A null info means the read failed, so a failure dialog is shown and the form is left
        // unchanged.
        if (info == null) {
            showReadFaileDialog();
            return;
        }

        {
            // A successful read always resets the type to resident ID card with code "01",
            // overriding any earlier choice. Blank number or name values leave the existing field
            // text in place.
            tvIdcardType.setText("居民身份证");
            ZJLX = "01";
            if (!TextUtils.isEmpty(info.getCardNo())){
                etIdcardNo.setText(info.getCardNo());
            }
            if (!TextUtils.isEmpty(info.getName())){
                etName.setText(info.getName());
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the scan request with non-null data is handled, and resultCode is not checked. The
        // code is read from the "extra_data" extra.
        if (requestCode == REQUEST_CODE_SCAN && data != null) {
            String healthCardCode = data.getStringExtra("extra_data");
            // The callback is installed on the shared CommonRequestUtil singleton before the
            // request is sent, so the lookup's result reaches this fragment's fields.
            CommonRequestUtil.getInstance().setGetChqHealthCardInfoCallback(new CommonRequestUtil.GetChqHealthCardInfoCallback() {
                @Override
                public void success(GetHealthCardInfoResult getHealthCardInfoResult) {
                    tv_readcard.setEnabled(true);
                    // The type label is looked up from the returned zjlb code, and the same code
                    // is stored in ZJLX, keeping the label and the request parameter in agreement.
                    tvIdcardType.setText(ItemChooseUtil.getInstance().getNameByNO(ItemChooseUtil.ItemType.ITEM_IDCARD_TYPE,getHealthCardInfoResult.getZjlb()));
                    ZJLX = getHealthCardInfoResult.getZjlb();
                    if (!TextUtils.isEmpty(getHealthCardInfoResult.getZjhm())){
                        etIdcardNo.setText(getHealthCardInfoResult.getZjhm());
                    }
                    if (!TextUtils.isEmpty(getHealthCardInfoResult.getAac003())){
                        etName.setText(getHealthCardInfoResult.getAac003());
                    }
                }
            });
            CommonRequestUtil.getInstance().getChqHealthCardInfo(getActivity(), healthCardCode);
        }
    }

    /**
     * Returns true whenever the ID type text is empty. Otherwise it needs a non-empty ID number or
     * a non-blank name; the name is trimmed but the number is not. For example, type resident ID
     * card, empty number and name "  " fail with a toast. When the type text contains the ID-card
     * wording and a number is entered, that number must also pass
     * IdcardUtils.isValidIdNoForYuanYou.
     */
    private boolean isParamValid() {
        //证件类型为空直接可以查询
        if (!TextUtils.isEmpty(tvIdcardType.getText())) {
            if (TextUtils.isEmpty(etIdcardNo.getText()) && TextUtils.isEmpty(etName.getText().toString().trim())) {
                ToastUtil.showLongToast("请输入证件号码");
                return false;
            }

            if (tvIdcardType.getText().toString().contains("身份证") && etIdcardNo.getText().length() > 0) {
                if (!IdcardUtils.isValidIdNoForYuanYou(etIdcardNo.getText().toString())) {
                    ToastUtil.showLongToast("您输入的证件号码格式不正确，请重新输入");
                    return false;
                }
            }
        }

        return true;
    }


    /**
     * 条件查询已签约列表
     */
    private void GetPaggingcompleteSignCitizen() {
        // The progress dialog is dismissed in both onError and onResponse.
        showProgressDialog("处理中", null, null);

        GetPaggingWaitSignCitizenParams reqData = new GetPaggingWaitSignCitizenParams();
        reqData.setHospitalId(userInfo.getOrgId());
        reqData.setHospitalName(userInfo.getOrgName());
        reqData.setZjlx(ZJLX);
        // Empty ID number and name fields are sent as empty strings rather than null.
        reqData.setIdentityNo(TextUtils.isEmpty(etIdcardNo.getText()) ? "" : etIdcardNo.getText().toString());
        reqData.setName(TextUtils.isEmpty(etName.getText()) ? "" : etName.getText().toString());
        reqData.setId(userInfo.getId());

        RequestEntity<GetPaggingWaitSignCitizenParams> requestEntity = new RequestEntity<>();
        requestEntity.setReqData(reqData);

        OkHttpUtils.postString()
                .url(Contants.APIURL.POST_GETPAGGINGCOMPLETESIGN.getUrl())
                .headers(requestEntity.getHeader())
                .content(requestEntity.getBody())
                .build()
                .execute(new JsonCallBack<ResponseEntity<ArrayList<CompleteSignBean>>>() {
                    @Override
                    public void onError(Call call, Exception e, RequestCall requestCall) {
                        dismissProgressDialog();
                        ToastUtil.showLongToast("服务器繁忙，请您稍后尝试。");
                    }

                    @Override
                    public void onResponse(ResponseEntity<ArrayList<CompleteSignBean>> response, RequestCall requestCall) {
                        dismissProgressDialog();
                        // Non-empty results are appended to the already-cleared list and the
                        // result label is shown. An empty result only toasts, and it hides the
                        // label when the list is empty, which after a fresh search it always is.
                        if (response.isOK()) {
                            if(response.getRstData() != null && response.getRstData().size() > 0){
                                datasList.addAll(response.getRstData());
                                adapter.notifyDataSetChanged();
                                mHeaderAndFooterWrapper.notifyDataSetChanged();
                                tvSearchResult.setVisibility(View.VISIBLE);
                            } else {
                                ToastUtil.showLongToast("未查询到数据");
                                if(datasList.size() == 0){
                                    tvSearchResult.setVisibility(View.GONE);
                                }
                            }
                        } else {
                            // A server-side failure shows the returned message and hides the
                            // label. The list was already cleared when the search started.
                            ToastUtil.showLongToast(response.getErrorMsg());
                            tvSearchResult.setVisibility(View.GONE);
                        }
                    }
                });
    }

    /**
     * Holds -1 until a row's action is tapped. It is written in serviceDoneClick and read in the
     * success branches of breakFamily and relieveSign.
     */
    int curPosition = -1;
    private List<String> nameList = new ArrayList<>();

//    调用拆家庭接口
    final void breakFamily(CompleteSignBean completeSignBean, String rescissionReason, String reasonCode,String reasonOther) {
        // Family termination: the request carries the row's JTQYID, the device's current time
        // formatted as yyyy-MM-dd HH:mm:ss, and the chosen reason's code, name and free text.
        showProgressDialog("处理中", null, null);

        BreakFamilyBean breakFamilyBean = new BreakFamilyBean();
        breakFamilyBean.setJTQYID(completeSignBean.getJTQYID());
        breakFamilyBean.setJYSJ(DateUtil.getNowStrDate("yyyy-MM-dd HH:mm:ss"));
        breakFamilyBean.setJYYYDM(reasonCode);
        breakFamilyBean.setJYYYMC(rescissionReason);
        breakFamilyBean.setJYYYQT(reasonOther);

        RequestEntity<BreakFamilyBean> requestEntity = new RequestEntity<>();
        requestEntity.setReqData(breakFamilyBean);

        OkHttpUtils.postString()
                .url(Contants.APIURL.POST_BREAKFAMILY.getUrl())
                .headers(requestEntity.getHeader())
                .content(requestEntity.getBody())
                .build()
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
                            // On success, the row at curPosition is dropped from the shared list.
                            // Only the inner adapter is notified here, not the header wrapper.
                            datasList.remove(curPosition);
                            adapter.notifyDataSetChanged();
                            ToastUtil.showLongToast("解约成功");
                        } else {
                            ToastUtil.showLongToast(response.getErrorMsg());
                        }
                    }
                });

    }

    //    调用页面解约接口
    final void relieveSign(CompleteSignBean completeSignBean, String rescissionReason, String reasonCode,String reasonOther) {
        // Individual termination: keyed by the row's LSH. It records the logged-in doctor's id and
        // name as the terminating doctor, along with the chosen reason's code, name and free text.
        showProgressDialog("处理中", null, null);

        RelieveSignBean relieveSignBean = new RelieveSignBean();
        relieveSignBean.setLSH(completeSignBean.getLSH());
        relieveSignBean.setJYYSBM(userInfo.getId());
        relieveSignBean.setJYYSXM(userInfo.getName());
        relieveSignBean.setJYYYDM(reasonCode);
        relieveSignBean.setJYYYMC(rescissionReason);
        relieveSignBean.setJYYYQT(reasonOther);

        RequestEntity<RelieveSignBean> requestEntity = new RequestEntity<>();
        requestEntity.setReqData(relieveSignBean);

        OkHttpUtils.postString()
                .url(Contants.APIURL.POST_RELIEVESIGN.getUrl())
                .headers(requestEntity.getHeader())
                .content(requestEntity.getBody())
                .build()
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
                            // Same success handling as breakFamily: the row at curPosition is
                            // removed and a success toast is shown.
                            datasList.remove(curPosition);
                            adapter.notifyDataSetChanged();
                            ToastUtil.showLongToast("解约成功");
                        } else {
                            ToastUtil.showLongToast(response.getErrorMsg());
                        }
                    }
                });

    }
}
