/*
 * Binds the residential and household address sections of a resident record form and keeps the
 * shared PersonalRecord in step with what the user picks or types. Area levels (five, top-down)
 * come either from a cascading selector or from a chain of asynchronous requests, where each
 * level's request starts from the previous level's response. The chosen levels are written into
 * the record's Jzd* or Hjd* fields and mirrored in two SelectorItem lists that preselect the
 * selector when it reopens. Text watchers rebuild each detail-address line from the area label and
 * three free-text fields. showInitLayout must run before the other public methods, because the
 * view fields are bound only there. validAndSetRecordData then checks the residential levels and
 * copies widget text into the record; a completed five-level residential pick also sends the first
 * YY_HospitalModel found, or null, to the registered IRecordAddressInfo.
 */
package com.ralbedor.healthservicedoctor.activity.record_manage.ui;

import android.app.Activity;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import com.hacker.okhttputil.OkHttpUtils;
import com.hacker.okhttputil.request.RequestCall;
import com.hechuan.mandala.healthservicedoctor.R;
import com.jdaddress.selector.SelectorItem;
import com.jdaddress.selector.listener.SelectorSubmitListener;
import com.ralbedor.healthservicedoctor.comm.Contants;
import com.ralbedor.healthservicedoctor.comm.UserSession;
import com.ralbedor.healthservicedoctor.http.JsonCallBack;
import com.ralbedor.healthservicedoctor.http.RequestEntity;
import com.ralbedor.healthservicedoctor.http.ResponseEntity;
import com.ralbedor.healthservicedoctor.utils.ItemChooseUtil;
import com.ralbedor.healthservicedoctor.utils.SelectorViewModel;
import com.ralbedor.healthservicedoctor.utils.ToastUtil;
import com.ralbedor.healthservicedoctor.vo.UserGroupInfo;
import com.ralbedor.healthservicedoctor.vo.UserInfo;
import com.ralbedor.healthservicedoctor.vo.YY_HospitalModel;
import com.ralbedor.healthservicedoctor.vo.record.AddressItem;
import com.ralbedor.healthservicedoctor.vo.record.PersonalRecord;
import com.ralbedor.healthservicedoctor.widget.ClearEditText;
import com.ralbedor.healthservicedoctor.widget.SelectorDialog;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * 用途：居民信息录入界面-居住信息、户籍信息
 *
 */
public class RecordAddressInfoUI implements View.OnClickListener{
    /**
     * Host activity; the selector dialog and the two-choice popup are created against it.
     */
    private Activity activity;
    /**
     * Root view that all rows are looked up in; if it is null, findViews binds nothing.
     */
    private View rootView;
    /**
     * Logged-in user read from the session at construction; only initDefaultDataWhenCreateRecord
     * uses it, to seed the residential area.
     */
    private UserInfo userInfo = null;
    /**
     * Record that every selection, auto-fill and validation writes into; replaced by
     * initDefaultDataWhenCreateRecord and by updateDataWhenEditRecord.
     */
    private PersonalRecord personalRecord = null;
    /**
     * Residential area levels chosen so far, in top-down order. The list is handed to the selector
     * so that it opens preselected, and it is replaced on selection, on load and on default
     * seeding.
     */
    private List<SelectorItem> residentialSelectorItemList = new ArrayList<>();
    /**
     * Household counterpart of residentialSelectorItemList; filled by selection and by
     * loadSelectorAddress, never by default seeding.
     */
    private List<SelectorItem> householdSelectorItemList = new ArrayList<>();
    //居住信息局部控件
    private View residential_address_layout;
    private TextView tvResidentialAddress;
    private View residential_road_layout;//道路
    private ClearEditText etResidentialRoad;
    private View residential_building_number_layout;//楼号
    private ClearEditText etResidentialBuildingNumber;
    private View residential_house_number_layout;//门牌号
    private ClearEditText etResidentialHouseNumber;
    private View residential_detail_layout;
    private TextView tvResidentialDetailAddress;
    private View is_local_household_layout;
    private TextView tvIsLocalHousehold;
    //户籍信息局部控件
    private View household_address_group;//户籍地址group
    private View household_address_layout;
    private TextView tvHouseholdAddress;
    private View household_road_layout;//道路
    private ClearEditText etHouseholdRoad;
    private View household_building_number_layout;//楼号
    private ClearEditText etHouseholdBuildingNumber;
    private View household_house_number_layout;//门牌号
    private ClearEditText etHouseholdHouseNumber;
    private View household_detail_layout;
    private TextView tvHouseholdDetailAddress;
    /**
     * Set once findViews has bound everything, so repeated showInitLayout calls do not add
     * duplicate listeners or text watchers.
     */
    private boolean init = false;
    /**
     * True while the area selector or the yes/no popup is open. It is cleared only inside their
     * result callbacks, so it stays true if a popup is closed without a result.
     */
    public boolean isHasDialogShow = false;//是否有dialog显示中...
    /**
     * Optional receiver of the hospital lookup result; when it is null, lookup results are
     * dropped.
     */
    private IRecordAddressInfo iRecordAddressInfo;

    /**
     * Callback for the hospital lookup run after a full five-level residential pick; it receives
     * the first model returned, or null on failure or when the list is empty.
     */
    public interface IRecordAddressInfo{
        void jwAdressChange(YY_HospitalModel model);
    }

    /**
     * Captures the session user now, so a later login change is not seen by this instance.
     */
    public RecordAddressInfoUI(Activity context, View rootView, PersonalRecord personalRecord){
        this.activity = context;
        this.rootView = rootView;
        this.personalRecord = personalRecord;
        this.userInfo = UserSession.getInstance().getUserInfo();
    }

    /**
     * Must be called before setIsEditState, the data methods or any click, because every view
     * field is assigned only in findViews.
     */
    public void showInitLayout(){
        findViews();
    }

    /**
     * Every row shares one sub-layout with item_title and item_detail children. Each row is found
     * under rootView first and its children are read from it, which is why the same ids resolve to
     * different widgets.
     */
    private void findViews(){
        if(init)
            return;
        if(rootView == null)
            return;

        //居住信息
        TextView tvTitle = (TextView) rootView.findViewById(R.id.residence_info_category_layout).
                findViewById(R.id.item_title);
        tvTitle.setText("居住信息");
        // The residential area row shows a read-only label; the area text is set by selection,
        // seeding, editing load or auto-fill, and never typed by the user.
        residential_address_layout = rootView.findViewById(R.id.residential_address_layout);
        tvTitle = (TextView) residential_address_layout.findViewById(R.id.item_title);
        tvTitle.setText("居住地址");
        tvResidentialAddress = (TextView) residential_address_layout.findViewById(R.id.item_detail);
        tvResidentialAddress.setHint("请选择居住地址");
        residential_road_layout = rootView.findViewById(R.id.residential_road_layout);
        tvTitle = (TextView) residential_road_layout.findViewById(R.id.item_title);
        tvTitle.setText("道路/小区");
        etResidentialRoad = (ClearEditText) residential_road_layout.findViewById(R.id.item_detail);
        etResidentialRoad.setHint("请输入道路/小区");
        residential_building_number_layout = rootView.findViewById(R.id.residential_building_number_layout);
        tvTitle = (TextView) residential_building_number_layout.findViewById(R.id.item_title);
        tvTitle.setText("楼号");
        etResidentialBuildingNumber = (ClearEditText) residential_building_number_layout.findViewById(R.id.item_detail);
        etResidentialBuildingNumber.setHint("请输入楼号");
        residential_house_number_layout = rootView.findViewById(R.id.residential_house_number_layout);
        tvTitle = (TextView) residential_house_number_layout.findViewById(R.id.item_title);
        tvTitle.setText("门牌号");
        etResidentialHouseNumber = (ClearEditText) residential_house_number_layout.findViewById(R.id.item_detail);
        etResidentialHouseNumber.setHint("请输入门牌号");
        residential_detail_layout = rootView.findViewById(R.id.residential_detail_layout);
        tvTitle = (TextView) residential_detail_layout.findViewById(R.id.item_title);
        tvTitle.setText("详细地址");
        tvResidentialDetailAddress = (TextView) residential_detail_layout.findViewById(R.id.item_detail);
        // Detail rows wrap to two lines and lose any compound drawables, because they display
        // composed text and are not tap targets.
        tvResidentialDetailAddress.setMaxLines(2);
        tvResidentialDetailAddress.setCompoundDrawablesWithIntrinsicBounds(0,0,0,0);

        //户籍信息
        tvTitle = (TextView) rootView.findViewById(R.id.household_info_category_layout).findViewById(R.id.item_title);
        tvTitle.setText("户籍信息");
        is_local_household_layout = rootView.findViewById(R.id.is_local_household_layout);
        tvTitle = (TextView) is_local_household_layout.findViewById(R.id.item_title);
        tvTitle.setText("是否本地户籍");
        tvIsLocalHousehold = (TextView) is_local_household_layout.findViewById(R.id.item_detail);
        // Group holding every household address row; it is hidden when the local-household answer
        // is 是, because the household address is then copied from the residential one.
        household_address_group = rootView.findViewById(R.id.household_address_group);
        household_address_layout = rootView.findViewById(R.id.household_address_layout);
        tvTitle = (TextView) household_address_layout.findViewById(R.id.item_title);
        tvTitle.setText("户籍地址");
        tvHouseholdAddress = (TextView) household_address_layout.findViewById(R.id.item_detail);
        tvHouseholdAddress.setHint("请选择户籍地址");
        household_road_layout = rootView.findViewById(R.id.household_road_layout);
        tvTitle = (TextView) household_road_layout.findViewById(R.id.item_title);
        tvTitle.setText("道路/小区");
        etHouseholdRoad = (ClearEditText) household_road_layout.findViewById(R.id.item_detail);
        etHouseholdRoad.setHint("请输入道路/小区");
        household_building_number_layout = rootView.findViewById(R.id.household_building_number_layout);
        tvTitle = (TextView) household_building_number_layout.findViewById(R.id.item_title);
        tvTitle.setText("楼号");
        etHouseholdBuildingNumber = (ClearEditText) household_building_number_layout.findViewById(R.id.item_detail);
        etHouseholdBuildingNumber.setHint("请输入楼号");
        household_house_number_layout = rootView.findViewById(R.id.household_house_number_layout);
        tvTitle = (TextView) household_house_number_layout.findViewById(R.id.item_title);
        tvTitle.setText("门牌号");
        etHouseholdHouseNumber = (ClearEditText) household_house_number_layout.findViewById(R.id.item_detail);
        etHouseholdHouseNumber.setHint("请输入门牌号");
        household_detail_layout = rootView.findViewById(R.id.household_detail_layout);
        tvTitle = (TextView) household_detail_layout.findViewById(R.id.item_title);
        tvTitle.setText("详细地址");
        tvHouseholdDetailAddress = (TextView) household_detail_layout.findViewById(R.id.item_detail);
        tvHouseholdDetailAddress.setMaxLines(2);
        tvHouseholdDetailAddress.setCompoundDrawablesWithIntrinsicBounds(0,0,0,0);
        //居住地址和户籍地址详细地址禁止点击
        residential_detail_layout.setEnabled(false);
        household_detail_layout.setEnabled(false);

        // Only these three rows receive clicks; onClick tells them apart by view id.
        residential_address_layout.setOnClickListener(this);
        is_local_household_layout.setOnClickListener(this);
        household_address_layout.setOnClickListener(this);
        //添加文本框监听
        etResidentialRoad.addTextChangedListener(textWatcherResidential);
        etResidentialBuildingNumber.addTextChangedListener(textWatcherResidential);
        etResidentialHouseNumber.addTextChangedListener(textWatcherResidential);
        etHouseholdRoad.addTextChangedListener(textWatcherHousehold);
        etHouseholdBuildingNumber.addTextChangedListener(textWatcherHousehold);
        etHouseholdHouseNumber.addTextChangedListener(textWatcherHousehold);
        init = true;
    }

    /**
     * Rebuilds the residential detail line on every change: area label, road, then building and
     * house numbers followed by 号 and 室, with empty parts skipped. For example, area "AreaX", road
     * "Main Rd", building "5" and house "302" give "AreaXMain Rd5号302室"; with only the area set,
     * the line is just "AreaX".
     */
    private TextWatcher textWatcherResidential = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            StringBuilder sb = new StringBuilder();
            if(tvResidentialAddress.length()>0)
                sb.append(tvResidentialAddress.getText());
            if(etResidentialRoad.length()>0)
                sb.append(etResidentialRoad.getText());
            if(etResidentialBuildingNumber.length()>0)
                sb.append(etResidentialBuildingNumber.getText()).append("号");
            if(etResidentialHouseNumber.length()>0)
                sb.append(etResidentialHouseNumber.getText()).append("室");
            tvResidentialDetailAddress.setText(sb.toString());
        }

        @Override
        public void afterTextChanged(Editable s) {}
    };

    /**
     * Same composition as the residential watcher, but over the household label and fields, and
     * writing the household detail line.
     */
    private TextWatcher textWatcherHousehold = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            StringBuilder sb = new StringBuilder();
            if(tvHouseholdAddress.length()>0)
                sb.append(tvHouseholdAddress.getText());
            if(etHouseholdRoad.length()>0)
                sb.append(etHouseholdRoad.getText());
            if(etHouseholdBuildingNumber.length()>0)
                sb.append(etHouseholdBuildingNumber.getText()).append("号");
            if(etHouseholdHouseNumber.length()>0)
                sb.append(etHouseholdHouseNumber.getText()).append("室");
            tvHouseholdDetailAddress.setText(sb.toString());
        }

        @Override
        public void afterTextChanged(Editable s) {}
    };

    /**
     * 设置是否编辑状态
     * @param isEdit 是否能点击
     */
    public void setIsEditState(boolean isEdit){
        //居住信息
        residential_address_layout.setEnabled(isEdit);
        // In edit mode the selectable rows get an arrow drawable and prompt hints; in read-only
        // mode both are removed, so empty fields show blank. The detail rows stay disabled in
        // either mode, and the household group's visibility is not changed here.
        tvResidentialAddress.setCompoundDrawablesWithIntrinsicBounds(0,0, isEdit ? R.drawable.nim_arrow_right : 0,0);
        tvResidentialAddress.setHint(isEdit ? "请选择居住地址" : "");
        etResidentialRoad.setHint(isEdit ? "请输入道路/小区" : "");
        etResidentialRoad.setEnabled(isEdit);
        etResidentialBuildingNumber.setHint(isEdit ? "请输入楼号" : "");
        etResidentialBuildingNumber.setEnabled(isEdit);
        etResidentialHouseNumber.setHint(isEdit ? "请输入门牌号" : "");
        etResidentialHouseNumber.setEnabled(isEdit);
        is_local_household_layout.setEnabled(isEdit);
        tvIsLocalHousehold.setCompoundDrawablesWithIntrinsicBounds(0,0, isEdit ? R.drawable.nim_arrow_right : 0,0);
        tvIsLocalHousehold.setHint(isEdit ? "请选择是否" : "");

        //户籍信息
        household_address_layout.setEnabled(isEdit);
        tvHouseholdAddress.setCompoundDrawablesWithIntrinsicBounds(0,0, isEdit ? R.drawable.nim_arrow_right : 0,0);
        tvHouseholdAddress.setHint(isEdit ? "请选择户籍地址" : "");
        etHouseholdRoad.setHint(isEdit ? "请输入道路/小区" : "");
        etHouseholdRoad.setEnabled(isEdit);
        etHouseholdBuildingNumber.setHint(isEdit ? "请输入楼号" : "");
        etHouseholdBuildingNumber.setEnabled(isEdit);
        etHouseholdHouseNumber.setHint(isEdit ? "请输入门牌号" : "");
        etHouseholdHouseNumber.setEnabled(isEdit);
    }

    @Override
    public void onClick(View v) {
        // Clicks come only from the three rows registered in findViews, and any other id is
        // ignored.
        switch (v.getId()){
            case R.id.residential_address_layout://居住地址
                showSelectAddressDialog("居住地");
                break;
            case R.id.household_address_layout://户籍地址
                showSelectAddressDialog("户籍地");
                break;
            case R.id.is_local_household_layout://是否本地户籍
                // The flag is raised before the popup opens and lowered only in onChoiceResult.
                isHasDialogShow = true;
                ItemChooseUtil.getInstance().showTwoChoicePopWindow(
                        activity, tvIsLocalHousehold, new ItemChooseUtil.TwoChoiceListener() {
                            @Override
                            public void onChoiceResult(String result) {
                                isHasDialogShow = false;
                                // 是 hides the household group and any other result shows it;
                                // validAndSetRecordData later reads the same label text to decide
                                // whether household data is copied from residential.
                                household_address_group.setVisibility(result.equals("是") ? View.GONE:View.VISIBLE);
                            }
                        });
                break;
        }
    }

    /**
     * 五级联动选择地址dialog
     * @param type 地址类型：居住地址、户籍地址
     */
    private void showSelectAddressDialog(final String type){
        // A new selector is created on each click and opened with five levels, preselected from
        // the current list for this type. Any type string other than 居住地 is treated as household.
        SelectorViewModel selector = new SelectorViewModel(activity);
        // 5级联动
        selector.showSelector(5, type.equals("居住地") ? residentialSelectorItemList:householdSelectorItemList);
        selector.setOnSelectedListener(new SelectorSubmitListener() {
            @Override
            public void onSelected(List<SelectorItem> selectorItems) {
                // The flag is cleared before the empty check. A null or empty result leaves the
                // record, lists and labels unchanged, and this code does not dismiss the dialog in
                // that case.
                isHasDialogShow = false;
                if(selectorItems == null || selectorItems.isEmpty())
                    return;
                // The record is updated first, because the getResidentialAddress and
                // getHouseholdAddress calls below build their text from the record fields just
                // written.
                initAddressDataForPersonalRecord(type, selectorItems);
                if(type.equals("居住地")){
                    // The list is replaced so that the next opening of the selector starts from
                    // this pick.
                    residentialSelectorItemList.clear();
                    residentialSelectorItemList.addAll(selectorItems);
                    tvResidentialAddress.setText(personalRecord.getResidentialAddress());
                    // The detail line restarts as the bare area text; the road and number parts
                    // are added back by the watcher the next time one of those fields changes.
                    tvResidentialDetailAddress.setText(personalRecord.getResidentialAddress());
                    //获取该居住地区的所有医院
                    if(residentialSelectorItemList.size() == 5){
                        GetYwgljgByDzbm("" + residentialSelectorItemList.get(4).getObject());
                    }

                } else{
                    householdSelectorItemList.clear();
                    householdSelectorItemList.addAll(selectorItems);
                    tvHouseholdAddress.setText(personalRecord.getHouseholdAddress());
                    tvHouseholdDetailAddress.setText(personalRecord.getHouseholdAddress());
                }
                // The dialog is dismissed only after a non-empty selection has been applied.
                SelectorDialog dialog = selector.getSelectorDialog();
                if(dialog != null)
                    dialog.dismiss();
            }
        });
        // Set after the listener is attached; onSelected clears it.
        isHasDialogShow = true;
    }

    /**
     * 根据地址类型设置personalRecord里的地址参数
     * @param type 地址类型：居住地、户籍地
     * @param selectorItems 已选的各级地址
     */
    private void initAddressDataForPersonalRecord(String type, List<SelectorItem> selectorItems){
        // Every level of this type is blanked first, so a shorter pick cannot leave stale lower
        // levels. For example, after choosing three levels, levels four and five end up as "".
        clearAddressData(type);
        for(int i=0;i<selectorItems.size();i++){
            // Each selected item is cast to AddressItem, so the selector must return AddressItem
            // instances or a ClassCastException follows. The list position gives the level: 0
            // province through 4 居委, and items past index 4 are ignored.
            AddressItem item = (AddressItem) selectorItems.get(i);
            String uuid = item.getObject();//级联地址对应的编码
            if(i == 0){//省
                if(type.equals("居住地")){
                    personalRecord.setJzdShe(item.getName());
                    personalRecord.setJzdShebm(uuid);
                }else{
                    personalRecord.setHjdShe(item.getName());
                    personalRecord.setHjdShebm(uuid);
                }
            }else if(i == 1){//市
                if(type.equals("居住地")){
                    personalRecord.setJzdShi(item.getName());
                    personalRecord.setJzdShibm(uuid);
                }else{
                    personalRecord.setHjdShi(item.getName());
                    personalRecord.setHjdShibm(uuid);
                }
            }else if(i == 2){//县
                if(type.equals("居住地")){
                    personalRecord.setJzdXia(item.getName());
                    personalRecord.setJzdXiabm(uuid);
                }else{
                    personalRecord.setHjdXia(item.getName());
                    personalRecord.setHjdXiabm(uuid);
                }
            }else if(i == 3){//乡
                if(type.equals("居住地")){
                    personalRecord.setJzdXng(item.getName());
                    personalRecord.setJzdXngbm(uuid);
                }else{
                    personalRecord.setHjdXng(item.getName());
                    personalRecord.setHjdXngbm(uuid);
                }
            }else if(i == 4){//居委
                if(type.equals("居住地")){
                    personalRecord.setJzdJw(item.getName());
                    personalRecord.setJzdJwbm(uuid);
                }else{
                    personalRecord.setHjdJw(item.getName());
                    personalRecord.setHjdJwbm(uuid);
                }
            }
        }
    }

    /**
     * Blanks the ten name and code fields for one address type and leaves the free-text fields
     * (Cun, Lh, Mph, detail) as they were.
     */
    private void clearAddressData(String type){
        if(type.equals("居住地")){
            personalRecord.setJzdShe("");
            personalRecord.setJzdShebm("");
            personalRecord.setJzdShi("");
            personalRecord.setJzdShibm("");
            personalRecord.setJzdXia("");
            personalRecord.setJzdXiabm("");
            personalRecord.setJzdXng("");
            personalRecord.setJzdXngbm("");
            personalRecord.setJzdJw("");
            personalRecord.setJzdJwbm("");
        } else{
            personalRecord.setHjdShe("");
            personalRecord.setHjdShebm("");
            personalRecord.setHjdShi("");
            personalRecord.setHjdShibm("");
            personalRecord.setHjdXia("");
            personalRecord.setHjdXiabm("");
            personalRecord.setHjdXng("");
            personalRecord.setHjdXngbm("");
            personalRecord.setHjdJw("");
            personalRecord.setHjdJwbm("");
        }
    }

    //*********居住信息和户籍信息数据*********

    /**
     * 新建档案时调用此方法给录入界面赋默认值
     * @param record
     */
    public void initDefaultDataWhenCreateRecord(PersonalRecord record){
        // The record is replaced even when userInfo or its group is missing, so later calls always
        // work on the new record.
        this.personalRecord = record;
        if(userInfo == null)
            return;
        //默认用户详细地址为登录人的所在地址
        UserGroupInfo userGroupInfo = null;
        // Only the first group of the user is used; with no groups the residential area stays
        // unset.
        if(userInfo.getGroups() != null && userInfo.getGroups().size() > 0){
            userGroupInfo = userInfo.getGroups().get(0);
        }
        if(userGroupInfo == null)
            return;
        // Seeds four residential levels from the user's group, with id and code both set to the
        // area code. No fifth level is set here, so validAndSetRecordData still rejects the record
        // until a 居委 is chosen.
        residentialSelectorItemList.clear();
        AddressItem ai0 = new AddressItem();
        ai0.setId(userGroupInfo.getProvinceCode());
        ai0.setCode(userGroupInfo.getProvinceCode());
        ai0.setName(userGroupInfo.getProvinceName());
        residentialSelectorItemList.add(ai0);
        AddressItem ai1 = new AddressItem();
        ai1.setId(userGroupInfo.getCityCode());
        ai1.setCode(userGroupInfo.getCityCode());
        ai1.setName(userGroupInfo.getCityName());
        residentialSelectorItemList.add(ai1);
        AddressItem ai2 = new AddressItem();
        ai2.setId(userGroupInfo.getRegionCode());
        ai2.setCode(userGroupInfo.getRegionCode());
        ai2.setName(userGroupInfo.getRegionName());
        residentialSelectorItemList.add(ai2);
        AddressItem ai3 = new AddressItem();
        ai3.setId(userGroupInfo.getStreetCode());
        ai3.setCode(userGroupInfo.getStreetCode());
        ai3.setName(userGroupInfo.getStreetName());
        residentialSelectorItemList.add(ai3);
        this.personalRecord.setJzdShe(userGroupInfo.getProvinceName());
        this.personalRecord.setJzdShebm(userGroupInfo.getProvinceCode());
        this.personalRecord.setJzdShi(userGroupInfo.getCityName());
        this.personalRecord.setJzdShibm(userGroupInfo.getCityCode());
        this.personalRecord.setJzdXia(userGroupInfo.getRegionName());
        this.personalRecord.setJzdXiabm(userGroupInfo.getRegionCode());
        this.personalRecord.setJzdXng(userGroupInfo.getStreetName());
        this.personalRecord.setJzdXngbm(userGroupInfo.getStreetCode());
        // Only the area label is refreshed; the detail line is left for the text watcher to
        // compose on the next field edit.
        tvResidentialAddress.setText(personalRecord.getResidentialAddress());

        // New records default to 否. The household group's visibility is not changed here, so it
        // keeps whatever state the layout gave it.
        tvIsLocalHousehold.setText("否");
    }

    /**
     * 编辑档案时调用此方法给录入界面赋值
     * @param record
     */
    public void updateDataWhenEditRecord(PersonalRecord record){
        // A null record is ignored and the previous record stays in place.
        if(record == null)
            return;
        this.personalRecord = record;
        //居住信息
        tvResidentialAddress.setText(record.getResidentialAddress());
        // Setting these fields fires the residential text watcher, which overwrites the detail
        // line with a rebuilt one.
        etResidentialRoad.setText(record.getJzdCun());
        etResidentialBuildingNumber.setText(record.getJzdLh());
        etResidentialHouseNumber.setText(record.getJzdMph());
        // Set after the three fields on purpose, so the stored detail text replaces whatever the
        // watcher composed.
        tvResidentialDetailAddress.setText(record.getJzdz());

        //户籍信息
        tvIsLocalHousehold.setText(record.getHj().equals("1") ? "是" : "否");
        household_address_group.setVisibility(tvIsLocalHousehold.getText().equals("是") ? View.GONE : View.VISIBLE);
        tvHouseholdAddress.setText(record.getHouseholdAddress());
        etHouseholdRoad.setText(record.getHjdCun());
        etHouseholdBuildingNumber.setText(record.getHjdLh());
        etHouseholdHouseNumber.setText(record.getHjdMph());
        // Set after the household fields for the same reason as the residential detail line: the
        // stored text wins over the watcher's output.
        tvHouseholdDetailAddress.setText(record.getHkdz());

        // Rebuilds both selector lists from the record just assigned, so the next opening of the
        // selector starts at the saved areas.
        loadSelectorAddress();
    }

    /**
     * 填充五级联动的已选数据
     */
    private void loadSelectorAddress(){
        // Both lists are rebuilt from the record's stored codes. A level is skipped when its code
        // is empty, so each list holds only the filled levels, in province-to-居委 order.
        residentialSelectorItemList.clear();
        householdSelectorItemList.clear();
        AddressItem ai = null;
        if(!TextUtils.isEmpty(personalRecord.getJzdShebm())){
            ai = new AddressItem();
            ai.setId(personalRecord.getJzdShebm());
            ai.setCode(personalRecord.getJzdShebm());
            ai.setName(personalRecord.getJzdShe());
            residentialSelectorItemList.add(ai);
        }
        if(!TextUtils.isEmpty(personalRecord.getJzdShibm())){
            ai = new AddressItem();
            ai.setId(personalRecord.getJzdShibm());
            ai.setCode(personalRecord.getJzdShibm());
            ai.setName(personalRecord.getJzdShi());
            residentialSelectorItemList.add(ai);
        }
        if(!TextUtils.isEmpty(personalRecord.getJzdXiabm())){
            ai = new AddressItem();
            ai.setId(personalRecord.getJzdXiabm());
            ai.setCode(personalRecord.getJzdXiabm());
            ai.setName(personalRecord.getJzdXia());
            residentialSelectorItemList.add(ai);
        }
        if(!TextUtils.isEmpty(personalRecord.getJzdXngbm())){
            ai = new AddressItem();
            ai.setId(personalRecord.getJzdXngbm());
            ai.setCode(personalRecord.getJzdXngbm());
            ai.setName(personalRecord.getJzdXng());
            residentialSelectorItemList.add(ai);
        }
        if(!TextUtils.isEmpty(personalRecord.getJzdJwbm())){
            ai = new AddressItem();
            ai.setId(personalRecord.getJzdJwbm());
            ai.setCode(personalRecord.getJzdJwbm());
            ai.setName(personalRecord.getJzdJw());
            residentialSelectorItemList.add(ai);
        }
        // The household list is built the same way from the Hjd* fields.
        if(!TextUtils.isEmpty(personalRecord.getHjdShebm())){
            ai = new AddressItem();
            ai.setId(personalRecord.getHjdShebm());
            ai.setCode(personalRecord.getHjdShebm());
            ai.setName(personalRecord.getHjdShe());
            householdSelectorItemList.add(ai);
        }
        if(!TextUtils.isEmpty(personalRecord.getHjdShibm())){
            ai = new AddressItem();
            ai.setId(personalRecord.getHjdShibm());
            ai.setCode(personalRecord.getHjdShibm());
            ai.setName(personalRecord.getHjdShi());
            householdSelectorItemList.add(ai);
        }
        if(!TextUtils.isEmpty(personalRecord.getHjdXiabm())){
            ai = new AddressItem();
            ai.setId(personalRecord.getHjdXiabm());
            ai.setCode(personalRecord.getHjdXiabm());
            ai.setName(personalRecord.getHjdXia());
            householdSelectorItemList.add(ai);
        }
        if(!TextUtils.isEmpty(personalRecord.getHjdXngbm())){
            ai = new AddressItem();
            ai.setId(personalRecord.getHjdXngbm());
            ai.setCode(personalRecord.getHjdXngbm());
            ai.setName(personalRecord.getHjdXng());
            householdSelectorItemList.add(ai);
        }
        if(!TextUtils.isEmpty(personalRecord.getHjdJwbm())){
            ai = new AddressItem();
            ai.setId(personalRecord.getHjdJwbm());
            ai.setCode(personalRecord.getHjdJwbm());
            ai.setName(personalRecord.getHjdJw());
            householdSelectorItemList.add(ai);
        }
    }

    /**
     * 校验居住信息和户籍信息数据并给personalRecord相对应的字段设置值
     * @return
     */
    public boolean validAndSetRecordData(){
        // Only the residential levels are checked, and the check uses their names, not their
        // codes. The first missing level shows its toast and returns false without writing
        // anything; household levels are never checked.
        if(TextUtils.isEmpty(personalRecord.getJzdShe())){
            ToastUtil.showLongToast("请选择居住地-省（自治区、直辖市）");
            return false;
        }
        if(TextUtils.isEmpty(personalRecord.getJzdShi())){
            ToastUtil.showLongToast("请选择居住地-市（地区、州）");
            return false;
        }
        if(TextUtils.isEmpty(personalRecord.getJzdXia())){
            ToastUtil.showLongToast("请选择居住地-县（区）");
            return false;
        }
        if(TextUtils.isEmpty(personalRecord.getJzdXng())){
            ToastUtil.showLongToast("请选择居住地-乡（镇、街道）");
            return false;
        }
        if(TextUtils.isEmpty(personalRecord.getJzdJw())){
            ToastUtil.showLongToast("请选择居住地-居委");
            return false;
        }
        // From here on the record is written. Empty widget text is stored as "", never as null.
        PersonalRecord p = personalRecord;
        p.setJzdCun(TextUtils.isEmpty(etResidentialRoad.getText()) ? "":etResidentialRoad.getText().toString());
        p.setJzdLh(TextUtils.isEmpty(etResidentialBuildingNumber.getText()) ? "":etResidentialBuildingNumber.getText().toString());
        p.setJzdMph(TextUtils.isEmpty(etResidentialHouseNumber.getText()) ? "":etResidentialHouseNumber.getText().toString());
        p.setJzdz(TextUtils.isEmpty(tvResidentialDetailAddress.getText()) ? "":tvResidentialDetailAddress.getText().toString());

        // For a local household, Hj is "1" and every household area and free-text field is copied
        // from the residential values just written, so the hidden household widgets are ignored.
        if(tvIsLocalHousehold.getText().equals("是")){//户籍地址根据居住地址的地址信息来填充
            p.setHj("1");
            p.setHjdShe(p.getJzdShe());
            p.setHjdShebm(p.getJzdShebm());
            p.setHjdShi(p.getJzdShi());
            p.setHjdShibm(p.getJzdShibm());
            p.setHjdXia(p.getJzdXia());
            p.setHjdXiabm(p.getJzdXiabm());
            p.setHjdXng(p.getJzdXng());
            p.setHjdXngbm(p.getJzdXngbm());
            p.setHjdJw(p.getJzdJw());
            p.setHjdJwbm(p.getJzdJwbm());
            p.setHjdCun(p.getJzdCun());
            p.setHjdLh(p.getJzdLh());
            p.setHjdMph(p.getJzdMph());
            p.setHkdz(p.getJzdz());
        }else{
            // For a non-local household, Hj is "0" and only the free-text household fields come
            // from widgets; the household area levels keep whatever selection or auto-fill stored.
            p.setHj("0");
            p.setHjdCun(TextUtils.isEmpty(etHouseholdRoad.getText()) ? "":etHouseholdRoad.getText().toString());
            p.setHjdLh(TextUtils.isEmpty(etHouseholdBuildingNumber.getText()) ? "":etHouseholdBuildingNumber.getText().toString());
            p.setHjdMph(TextUtils.isEmpty(etHouseholdHouseNumber.getText()) ? "":etHouseholdHouseNumber.getText().toString());
            p.setHkdz(TextUtils.isEmpty(tvHouseholdDetailAddress.getText()) ? "":tvHouseholdDetailAddress.getText().toString());
        }
        // Returns true once residential validation has passed, whichever household branch ran.
        return true;
    }

    //*********地址自动填充任务*********
    public void updateAddressDataWhenGetPopulationData(String populationAreaCode, String personAreaCode){
        // Equal codes mark the person as local: Hj becomes "1", the household group is hidden, and
        // only the residential chain runs. The household fields are filled later by the copy in
        // validAndSetRecordData. Different codes start two independent chains, household ("0") and
        // residential ("1"). populationAreaCode must not be null.
        if(populationAreaCode.equals(personAreaCode)){//属于本地户籍
            personalRecord.setHj("1");
            tvIsLocalHousehold.setText("是");
            household_address_group.setVisibility(View.GONE);
            getAreaBySuperiorArea(0, "0", populationAreaCode, "1");
        }else{
            getAreaBySuperiorArea(0, "0", populationAreaCode, "0");//户籍地
            getAreaBySuperiorArea(0, "0", personAreaCode, "1");//居住地
        }
    }

    /**
     * 根据登记区域代码自动填充户籍地址或居住地址
     * @param currentDeep 当前要获取的层级（先获取最上层，从上到下逐级获取）0：省、1：市、2：县、3：乡、4：居委
     * @param superiorCode 上级地区代码，第0级传0，第1级传省的国家码，第二级传市级的国家码，第三级传县级的国家码，第四级传乡级的国家码
     * @param groupDzbm 需要填充地址的区域代码
     * @param type 用于区分是补充户籍地还是居住地，0：户籍地、1：居住地
     */
    private void getAreaBySuperiorArea(final int currentDeep, String superiorCode, final String groupDzbm, final String type){
        // A null or empty code does nothing, which also ends the chain without touching the
        // labels.
        if(groupDzbm == null || groupDzbm.equals("")){
            return;
        }
        //计算地址的国家码
        final String uuid = groupDzbm + "000000000000";

        // Chooses the endpoint by level: level 0 lists all provinces, and levels 1–4 list the
        // children of superiorCode, which is put into the URL placeholder. Any other level leaves
        // the URL empty.
        RequestEntity<String> requestEntity = new RequestEntity<>();
        String url = "";
        if(currentDeep == 0){//获取全部省级地区信息
            url = Contants.APIURL.GET_SIGNED_GETALLPROVINCE.getUrl();
        }else if(currentDeep == 1){//获取某省的所有级联区域信息
            url = Contants.APIURL.GET_SIGNED_GETCITYSBYPROVINCECODE.getUrl().replace("{provinceCode}", superiorCode);
        }else if(currentDeep == 2){//获取某市的所有级联区域信息
            url = Contants.APIURL.GET_SIGNED_GETREGIONSBYCITYCODE.getUrl().replace("{citycode}", superiorCode);
        }else if(currentDeep == 3){//获取某县的所有级联区域信息
            url = Contants.APIURL.GET_SIGNED_GETSTREETSBYREGIONCODE.getUrl().replace("{regionCode}", superiorCode);
        }else if(currentDeep == 4){//获取某乡的所有级联区域信息
            url = Contants.APIURL.GET_SIGNED_GETCOMMITTEESBYSTREETCODE.getUrl().replace("{streetCode}", superiorCode);
        }
        // The request is asynchronous. The next level's request is sent from inside this response,
        // so the levels fill one after another, and each response also refreshes the labels.
        OkHttpUtils
                .get()
                .url(url)
                .headers(requestEntity.getHeader())
                .build()
                .execute(new JsonCallBack<ResponseEntity<ArrayList<AddressItem>>>() {
                    @Override
                    public void onResponse(ResponseEntity<ArrayList<AddressItem>> response, RequestCall call) {
                        // A failed or empty response ends the chain silently; levels already
                        // written stay in the record.
                        if(!response.isOK() || response.getRstData() == null)
                            return;
                        // The padded code is compared level by level against 12-character item
                        // codes. For groupDzbm "0102", the padded code is "0102000000000000":
                        // level 0 matches "010000000000", level 1 matches "010200000000", and at
                        // level 2 the digits "00" stop the chain.
                        if(currentDeep == 0){//由国家码01000000000000可以知道省级关联为01
                            for(AddressItem item:response.getRstData()){
                                // A "00" segment means the code has no value at this level, so the
                                // loop stops without matching and no deeper request is sent.
                                if(uuid.substring(0,2).equals("00"))
                                    break;
                                String substr = uuid.substring(0,2)+"0000000000";
                                if(substr.equals(item.getObject())) {
                                    if (type.equals("0")) {
                                        personalRecord.setHjdShe(item.getName());
                                        personalRecord.setHjdShebm(item.getObject());
                                    } else {
                                        personalRecord.setJzdShe(item.getName());
                                        personalRecord.setJzdShebm(item.getObject());
                                    }
                                    //接着获取市级
                                    getAreaBySuperiorArea(1, item.getObject(), groupDzbm, type);
                                    // Only the first matching item is used, and it alone starts
                                    // the next level.
                                    break;
                                }
                            }
                        }
                        if(currentDeep == 1){//由国家码01000000000000可以知道市级关联为0100
                            for(AddressItem item:response.getRstData()){
                                if(uuid.substring(2,4).equals("00"))
                                    break;
                                String substr = uuid.substring(0,4)+"00000000";
                                if(substr.equals(item.getObject())) {
                                    if (type.equals("0")) {
                                        personalRecord.setHjdShi(item.getName());
                                        personalRecord.setHjdShibm(item.getObject());
                                    } else {
                                        personalRecord.setJzdShi(item.getName());
                                        personalRecord.setJzdShibm(item.getObject());
                                    }
                                    //接着获取县级
                                    getAreaBySuperiorArea(2, item.getObject(), groupDzbm, type);
                                    break;
                                }
                            }
                        }
                        // Level 2 reads characters 4–6 of the padded code and matches the first
                        // six digits followed by six zeros.
                        if(currentDeep == 2){//由国家码01000000000000可以知道县级关联为010000
                            for(AddressItem item:response.getRstData()){
                                if(uuid.substring(4,6).equals("00"))
                                    break;
                                String substr = uuid.substring(0,6)+"000000";
                                if(substr.equals(item.getObject())) {
                                    if (type.equals("0")) {
                                        personalRecord.setHjdXia(item.getName());
                                        personalRecord.setHjdXiabm(item.getObject());
                                    } else {
                                        personalRecord.setJzdXia(item.getName());
                                        personalRecord.setJzdXiabm(item.getObject());
                                    }
                                    //接着获取乡级
                                    getAreaBySuperiorArea(3, item.getObject(), groupDzbm, type);
                                    break;
                                }
                            }
                        }
                        // Level 3 uses a three-digit segment, characters 6–9, and matches the
                        // first nine digits followed by "000".
                        if(currentDeep == 3){//由国家码01000000000000可以知道乡级关联为010000000
                            for(AddressItem item:response.getRstData()){
                                if(uuid.substring(6,9).equals("000"))
                                    break;
                                String substr = uuid.substring(0,9)+"000";
                                if(substr.equals(item.getObject())) {
                                    if (type.equals("0")) {
                                        personalRecord.setHjdXng(item.getName());
                                        personalRecord.setHjdXngbm(item.getObject());
                                    } else {
                                        personalRecord.setJzdXng(item.getName());
                                        personalRecord.setJzdXngbm(item.getObject());
                                    }
                                    //接着获取居委
                                    getAreaBySuperiorArea(4, item.getObject(), groupDzbm, type);
                                    break;
                                }
                            }
                        }
                        // The last level matches the first twelve digits exactly and starts no
                        // further request. Padding with twelve zeros keeps every substring up to
                        // index 12 in range, even for a two-digit code.
                        if(currentDeep == 4){//由国家码01000000000000可以知道居委关联为010000000000
                            for(AddressItem item:response.getRstData()){
                                if(uuid.substring(9,12).equals("000"))
                                    break;
                                String substr = uuid.substring(0,12);
                                if(substr.equals(item.getObject())) {
                                    if (type.equals("0")) {
                                        personalRecord.setHjdJw(item.getName());
                                        personalRecord.setHjdJwbm(item.getObject());
                                    } else {
                                        personalRecord.setJzdJw(item.getName());
                                        personalRecord.setJzdJwbm(item.getObject());
                                    }
                                    break;
                                }
                            }
                        }
                        // The labels are refreshed after every response, matched or not, so
                        // partial addresses show as the chain advances. Any type other than "1"
                        // refreshes the household labels.
                        if(type.equals("1")){
                            tvResidentialAddress.setText(personalRecord.getResidentialAddress());
                            tvResidentialDetailAddress.setText(personalRecord.getResidentialAddress());
                        }else{
                            tvHouseholdAddress.setText(personalRecord.getHouseholdAddress());
                            tvHouseholdDetailAddress.setText(personalRecord.getHouseholdAddress());
                        }
                    }

                    // Network errors are ignored: the chain stops and the labels keep their last
                    // text.
                    @Override
                    public void onError(Call call, Exception e, RequestCall requestCall) { }
                });
    }

    /**
     * 获取某个地区的所有医院信息
     * 说明：如果查询到多个医院信息，以第一条数据回调；无数据时回调null
     * @param strDzbm 要获取签约服务机构名称的地址区域代码
     */
    private void GetYwgljgByDzbm(String strDzbm) {
        // Fills the address code into the URL placeholder and sends an asynchronous GET with the
        // shared request headers.
        RequestEntity<String> requestEntity = new RequestEntity<>();
        String url = Contants.APIURL.GET_YWGLIJGBYDZBM.getUrl();
        url = url.replace("{strDzbm}", strDzbm);
        OkHttpUtils
                .get()
                .url(url)
                .headers(requestEntity.getHeader())
                .build()
                .execute(new JsonCallBack<ResponseEntity<ArrayList<YY_HospitalModel>>>() {
                    @Override
                    public void onResponse(ResponseEntity<ArrayList<YY_HospitalModel>> response, RequestCall call) {
                        // A failed response reports null, and so does onError.
                        if(!response.isOK()){
                            if(iRecordAddressInfo != null)
                                iRecordAddressInfo.jwAdressChange(null);
                            return;
                        }
                        // A successful response with a null list, or with an empty list, also
                        // reports null; otherwise only the first item is reported.
                        if(response.getRstData() != null){
                            if(iRecordAddressInfo != null){
                                if(response.getRstData().size() > 0){
                                    iRecordAddressInfo.jwAdressChange(response.getRstData().get(0));
                                }else{
                                    iRecordAddressInfo.jwAdressChange(null);
                                }
                            }
                        }else{
                            if(iRecordAddressInfo != null){
                                iRecordAddressInfo.jwAdressChange(null);
                            }
                        }
                    }
                    // Errors end in the same null report as a failed response, so a listener
                    // always hears back once per lookup.
                    @Override
                    public void onError(Call call, Exception e, RequestCall requestCall) {
                        if(iRecordAddressInfo != null)
                            iRecordAddressInfo.jwAdressChange(null);
                    }
                });
    }

    /**
     * May be set at any time before a five-level residential pick; lookups that finish while it is
     * null are dropped.
     */
    public void setiRecordAddressInfo(IRecordAddressInfo iRecordAddressInfo) {
        this.iRecordAddressInfo = iRecordAddressInfo;
    }
}
