/*
 * Binds the family and genetic history rows and the past-history list of one PersonalRecord to
 * their views, and writes the user's choices back into that record. showInitLayout must run first:
 * it looks up the views once and sets init, and until then refreshEditState and
 * updateDataWhenEditFlexboxLayout do nothing. Disability and family history are picked in a
 * multi-choice popup, and the checked codes and names are joined with SEPARATOR straight into the
 * record. The genetic-history yes/no answer and disease name stay in the views until
 * validAndSetRecordData copies them over. Past-history entries go through a dialog and
 * savePastHistory, which posts the whole list of one kind when the record already has an id, then
 * applies the change to the adapter and copies all four lists back into the record.
 */
package com.ralbedor.healthservicedoctor.activity.record_manage.ui;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.flexbox.FlexboxLayout;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.hechuan.mandala.healthservicedoctor.R;
import com.ralbedor.healthservicedoctor.adapter.PastHistoryAdapter;
import com.ralbedor.healthservicedoctor.utils.CommonRequestUtil;
import com.ralbedor.healthservicedoctor.utils.DateUtil;
import com.ralbedor.healthservicedoctor.utils.ItemChooseUtil;
import com.ralbedor.healthservicedoctor.utils.RecordPublicMethods;
import com.ralbedor.healthservicedoctor.utils.ToastUtil;
import com.ralbedor.healthservicedoctor.vo.jw.JWJBSBean;
import com.ralbedor.healthservicedoctor.vo.jw.JWSSSBean;
import com.ralbedor.healthservicedoctor.vo.jw.JWSXSBean;
import com.ralbedor.healthservicedoctor.vo.jw.JWWSSBean;
import com.ralbedor.healthservicedoctor.vo.jw.SaveJWJBSParams;
import com.ralbedor.healthservicedoctor.vo.jw.SaveJWSSSParams;
import com.ralbedor.healthservicedoctor.vo.jw.SaveJWSXSParams;
import com.ralbedor.healthservicedoctor.vo.jw.SaveJWWSSParams;
import com.ralbedor.healthservicedoctor.vo.record.CrowdCategory;
import com.ralbedor.healthservicedoctor.vo.record.PersonalRecord;
import com.ralbedor.healthservicedoctor.widget.ClearEditText;
import com.ralbedor.healthservicedoctor.widget.popwindow.DatePicker;
import com.ralbedor.healthservicedoctor.widget.popwindow.RecylerViewWithGridLayoutWindow;

import java.util.ArrayList;
import java.util.List;

/**
 * 档案管理页布局>>家族史及遗传病史（残疾情况、家族史、遗传病史）和既往史（疾病、手术、外伤、输血）
 * 残疾与家族史的代码、名称以"§"连接写入档案；读身份证判定得到的残疾代码不能取消勾选。
 * 已建档的居民，既往史每次增删改都立即保存；新建档案时随档案一起保存。
 */
public class RecordFamilyAndGeneticHistoryInfoUI implements View.OnClickListener, PastHistoryAdapter.InterfaceAdapter {

    /**
     * Used both to join chosen codes or names into one record field and to split them back for
     * display and preselection, so both directions must use this same value.
     */
    private static final String SEPARATOR = "§";
    /**
     * Index i in this array, in JWS_FIELDS and in JWS_BEANS describes the same kind: 0 disease, 1
     * surgery, 2 trauma, 3 transfusion. jwsKind, jwsList, the dialog and savePastHistory all rely
     * on this shared order.
     */
    private static final String[] JWS_NAMES = {"疾病", "手术", "外伤", "输血"};
    // 各类既往史：名称字段、日期字段、档案中的列表名、日期标题
    private static final String[][] JWS_FIELDS = {{"JBMC", "QZSJ", "JWJBS", "确诊时间"}, {"SSMC", "SSRQ", "JWSSS", "手术时间"},
            {"WSMC", "WSRQ", "JWWSS", "外伤时间"}, {"SXMC", "SXRQ", "JWSXS", "输血时间"}};
    /**
     * Gson target class per kind. New entries are built by filling a JsonObject with the keys from
     * JWS_FIELDS and converting it to this class, so those keys must match the bean's serialized
     * field names or Gson leaves the fields unset.
     */
    private static final Class<?>[] JWS_BEANS = {JWJBSBean.class, JWSSSBean.class, JWWSSBean.class, JWSXSBean.class};

    private Activity activity;
    private View rootView;
    /**
     * Choices are written straight into this object, and updateDataWhenEditRecord swaps in another
     * one. While it is null, clicks, tag refresh and the past-history list are skipped.
     */
    private PersonalRecord personalRecord = null;

    private View disability_layout;//残疾情况
    private View family_history_layout;//家族史
    private View genetic_history_layout;//遗传病史
    private View genetic_disease_name_layout;//遗传病名称

    private FlexboxLayout fltyDisability, fltyFamilyHistory;
    private ImageView ivDisability, ivFamilyHistory;
    private TextView tvGeneticHistory;
    private ClearEditText etGeneticDiseaseName;
    private RecyclerView rvPastHistory;
    private PastHistoryAdapter pastHistoryAdapter;
    /**
     * Reused to turn past-history beans into JsonObject and back, and to build save parameters.
     */
    private final Gson gson = new Gson();

    private RecordPublicMethods recordPublicMethods;
    // 根据证件号判定得到的残疾代码
    private List<String> cjdmListByIDCard = new ArrayList<>();

    // 新建档案页不设置编辑状态，默认可编辑
    private boolean isInEditState = true;
    // 系统配置1002：居民签约后是否还能修改
    private boolean isRecordCanEditInSignState = false;
    /**
     * Set once by findViews. It stops repeated view lookup and keeps refresh methods away from
     * views that are still null.
     */
    private boolean init = false;

    /**
     * Only stores references; no view is touched until showInitLayout.
     */
    public RecordFamilyAndGeneticHistoryInfoUI(Activity activity, View rootView, PersonalRecord personalRecord) {
        this.activity = activity;
        this.rootView = rootView;
        this.personalRecord = personalRecord;
        recordPublicMethods = new RecordPublicMethods(activity);
    }

    public void showInitLayout() {
        findViews();
    }

    private void findViews() {
        // Runs at most once. A null root leaves init false, so later refresh calls stay no-ops.
        if (init || rootView == null) {
            return;
        }
        ((TextView) rootView.findViewById(R.id.family_info_category_layout).findViewById(R.id.item_title)).setText("家族史及遗传病史");

        // Each row reuses the same child ids (item_title, rlty_tag_group, iv_right_arrow), so
        // children are looked up inside their own row rather than from rootView.
        disability_layout = rootView.findViewById(R.id.disability_layout);
        ((TextView) disability_layout.findViewById(R.id.item_title)).setText("残疾情况");
        fltyDisability = disability_layout.findViewById(R.id.rlty_tag_group);
        ivDisability = disability_layout.findViewById(R.id.iv_right_arrow);

        family_history_layout = rootView.findViewById(R.id.family_history_layout);
        ((TextView) family_history_layout.findViewById(R.id.item_title)).setText("家族史");
        fltyFamilyHistory = family_history_layout.findViewById(R.id.rlty_tag_group);
        ivFamilyHistory = family_history_layout.findViewById(R.id.iv_right_arrow);

        genetic_history_layout = rootView.findViewById(R.id.genetic_history_layout);
        ((TextView) genetic_history_layout.findViewById(R.id.item_title)).setText("遗传病史");
        tvGeneticHistory = genetic_history_layout.findViewById(R.id.item_detail);

        genetic_disease_name_layout = rootView.findViewById(R.id.genetic_disease_name_layout);
        ((TextView) genetic_disease_name_layout.findViewById(R.id.item_title)).setText("遗传病名称");
        etGeneticDiseaseName = genetic_disease_name_layout.findViewById(R.id.item_detail);

        ((TextView) rootView.findViewById(R.id.past_history_category_layout).findViewById(R.id.item_title)).setText("既往史");
        rvPastHistory = rootView.findViewById(R.id.past_history_recyclerview);
        rvPastHistory.setLayoutManager(new LinearLayoutManager(activity));

        // Only these three rows take clicks. The disease name is an edit field, and past history
        // reports through the adapter callbacks.
        disability_layout.setOnClickListener(this);
        family_history_layout.setOnClickListener(this);
        genetic_history_layout.setOnClickListener(this);
        init = true;
        // Applies edit flags set before init, because setIsEditState and updateRecordEditState
        // return early until now.
        refreshEditState();
    }

    /**
     * 编辑档案时设置是否能编辑
     */
    public void setIsEditState(boolean isEditAble) {
        isInEditState = isEditAble;
        refreshEditState();
    }

    /**
     * 居民已签约（或已提交签约申请）时，由系统配置决定本节能否修改
     */
    public void updateRecordEditState(boolean canEditInSignState) {
        isRecordCanEditInSignState = canEditInSignState;
        refreshEditState();
    }

    private boolean isSigned() {
        // True when the sign status is "1" or "3"; a null record counts as unsigned.
        return personalRecord != null && (personalRecord.getQyzt().equals("1") || personalRecord.getQyzt().equals("3"));
    }

    private boolean canEdit() {
        // Example: in edit state, signed, config false gives false; the same with config true
        // gives true; with edit state off the result is false whatever the sign state.
        return isInEditState && (!isSigned() || isRecordCanEditInSignState);
    }

    private void refreshEditState() {
        if (!init) {
            return;
        }
        // 签约后不可改时行仍可点击，点击给出提示
        disability_layout.setEnabled(isInEditState);
        family_history_layout.setEnabled(isInEditState);
        genetic_history_layout.setEnabled(isInEditState);
        // The arrows, the arrow drawable and the hints appear only when canEdit allows changes, so
        // the look of each row tells whether a click will open a chooser.
        ivDisability.setVisibility(canEdit() ? View.VISIBLE : View.GONE);
        ivFamilyHistory.setVisibility(canEdit() ? View.VISIBLE : View.GONE);
        tvGeneticHistory.setCompoundDrawablesWithIntrinsicBounds(0, 0, canEdit() ? R.drawable.nim_arrow_right : 0, 0);
        tvGeneticHistory.setHint(canEdit() ? "请选择有无遗传病史" : "");
        // The name field unlocks only when editing is allowed and the genetic-history text reads
        // 是. This is why refreshEditState must run again whenever that text changes, as the
        // two-choice callback does.
        boolean nameEditable = canEdit() && tvGeneticHistory.getText().toString().equals("是");
        etGeneticDiseaseName.setEnabled(nameEditable);
        etGeneticDiseaseName.setHint(nameEditable ? "请输入遗传病名称" : "");
        // Without a record there are no lists to show, so only the genetic-history widgets are
        // refreshed.
        if (personalRecord == null) {
            return;
        }
        // 既往史不随档案的编辑状态，只受签约限制
        pastHistoryAdapter = new PastHistoryAdapter(activity, personalRecord.getJWJBS(), personalRecord.getJWSSS(),
                personalRecord.getJWWSS(), personalRecord.getJWSXS(), !isSigned() || isRecordCanEditInSignState);
        // A fresh adapter is built from the record's current lists on every refresh.
        // savePastHistory therefore copies adapter changes back into the record, or a later
        // refresh would bring back the old lists.
        pastHistoryAdapter.setInterfaceAdapter(this);
        rvPastHistory.setAdapter(pastHistoryAdapter);
    }

    @Override
    public void onClick(View v) {
        // With no record there is nowhere to store a choice.
        if (personalRecord == null) {
            return;
        }
        // Rows stay enabled when signing blocks editing, so this check is where the block is
        // enforced, with a toast in place of the chooser.
        if (!canEdit()) {
            ToastUtil.showShortToast("居民已签约（或已提交签约申请），不允许再编辑家族史及遗传病史。");
            return;
        }
        switch (v.getId()) {
            case R.id.disability_layout:
                // Disability codes from the ID card are passed as locked, so they start checked
                // and cannot be unchecked.
                showMultiChoosePopWindow("残疾情况", R.array.disability_code, R.array.disability_name,
                        personalRecord.getCjdm(), cjdmListByIDCard, new OnMultiChooseListener() {
                            @Override
                            public void onChoose(String codes, String names) {
                                personalRecord.setCjdm(codes);
                                personalRecord.setCjmc(names);
                                updateDataWhenEditFlexboxLayout("残疾");
                            }
                        });
                break;
            case R.id.family_history_layout:
                // Family history has no locked codes, hence the empty list.
                showMultiChoosePopWindow("家族史", R.array.family_history_code, R.array.family_history_name,
                        personalRecord.getJzsdm(), new ArrayList<String>(), new OnMultiChooseListener() {
                            @Override
                            public void onChoose(String codes, String names) {
                                personalRecord.setJzsdm(codes);
                                personalRecord.setJzsmc(names);
                                updateDataWhenEditFlexboxLayout("家族史");
                            }
                        });
                break;
            case R.id.genetic_history_layout:
                // Choosing anything but 是 clears the disease name, and refreshEditState then
                // re-reads the genetic-history text to lock or unlock the name field.
                ItemChooseUtil.getInstance().showTwoChoicePopWindow(activity, tvGeneticHistory, new ItemChooseUtil.TwoChoiceListener() {
                    @Override
                    public void onChoiceResult(String result) {
                        if (!result.equals("是")) {
                            etGeneticDiseaseName.setText("");
                        }
                        refreshEditState();
                    }
                });
                break;
            default:
                break;
        }
    }

    /**
     * Receives the checked codes and the checked names, each joined with SEPARATOR in the same
     * list order.
     */
    private interface OnMultiChooseListener {
        void onChoose(String codes, String names);
    }

    /**
     * 多选弹窗：名称以"无"开头的项与其他项互斥；lockedCodes 中的项不能取消勾选
     */
    private void showMultiChoosePopWindow(String title, int codeArray, int nameArray, String selectedCodes,
                                          final List<String> lockedCodes, final OnMultiChooseListener listener) {
        Resources resources = activity.getResources();
        String[] codes = resources.getStringArray(codeArray);
        String[] names = resources.getStringArray(nameArray);
        // The record's current selection, split on SEPARATOR and used to precheck items.
        List<String> selected = recordPublicMethods.stringSplitToList(selectedCodes, SEPARATOR);
        Gson gson = new Gson();
        final List<CrowdCategory> items = new ArrayList<>();
        // Stops at the shorter array so mismatched code and name arrays cannot index past the end;
        // code i pairs with name i.
        for (int i = 0; i < codes.length && i < names.length; i++) {
            // Items are built through a JsonObject so Gson fills CrowdCategory from its LabelCode
            // and Name keys.
            JsonObject json = new JsonObject();
            json.addProperty("LabelCode", codes[i]);
            json.addProperty("Name", names[i]);
            CrowdCategory item = gson.fromJson(json, CrowdCategory.class);
            // Locked codes start checked even when the record does not hold them yet, so a submit
            // includes them.
            item.setCheck(selected.contains(codes[i]) || lockedCodes.contains(codes[i]));
            items.add(item);
        }
        RecylerViewWithGridLayoutWindow<CrowdCategory> window = new RecylerViewWithGridLayoutWindow<>(activity, items, title);
        window.setOnItemClickListener(new RecylerViewWithGridLayoutWindow.OnItemClickListener<CrowdCategory>() {
            @Override
            public void onItemClick(RecyclerView.Adapter adapter, List<CrowdCategory> dataList, int position) {
                CrowdCategory item = dataList.get(position);
                // Unchecking is refused for locked codes and allowed for all others.
                if (item.isCheck()) {
                    if (lockedCodes.contains(item.getLabelCode())) {
                        ToastUtil.showLongToast("该信息来源于第三方，不能取消勾选");
                        return;
                    }
                    item.setCheck(false);
                } else {
                    item.setCheck(true);
                    // Checking an item unchecks every item of the opposite group (names starting
                    // with 无 versus the rest) unless that item is locked. Example: with a 无 item
                    // checked, checking any other item unchecks it; checking the 无 item unchecks
                    // all unlocked items, while locked ones stay checked beside it.
                    boolean isNone = item.getName().startsWith("无");
                    for (CrowdCategory other : dataList) {
                        if (other != item && other.getName().startsWith("无") != isNone
                                && !lockedCodes.contains(other.getLabelCode())) {
                            other.setCheck(false);
                        }
                    }
                }
                // The whole list is redrawn because one click can change several items.
                adapter.notifyDataSetChanged();
            }
        });
        window.setRecylerviewOperation(new RecylerViewWithGridLayoutWindow.IRecylerviewOperation<CrowdCategory>() {
            @Override
            public void onSubmitButtonClick(List<CrowdCategory> dataList) {
                // Codes and names are collected in the same pass, so the i-th joined name belongs
                // to the i-th joined code.
                List<String> checkedCodes = new ArrayList<>();
                List<String> checkedNames = new ArrayList<>();
                for (CrowdCategory item : dataList) {
                    if (item.isCheck()) {
                        checkedCodes.add(item.getLabelCode());
                        checkedNames.add(item.getName());
                    }
                }
                listener.onChoose(recordPublicMethods.listToStringWithCharacter(checkedCodes, SEPARATOR),
                        recordPublicMethods.listToStringWithCharacter(checkedNames, SEPARATOR));
            }
        });
        window.showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }

    /**
     * 记下由证件号判定得到的残疾代码，null 表示没有
     */
    public void setCjqksBeanByIDCard(ArrayList<String> cjdmList) {
        // Replaces rather than merges, so passing null removes every lock.
        cjdmListByIDCard.clear();
        if (cjdmList != null) {
            cjdmListByIDCard.addAll(cjdmList);
        }
    }

    /**
     * 按档案中的名称重新显示标签行，name 为行名中的关键字（"残疾"、"家族史"）
     */
    public void updateDataWhenEditFlexboxLayout(String name) {
        // Before init the tag groups are still null.
        if (!init || personalRecord == null) {
            return;
        }
        // Matches by contains, so one key holding both keywords refreshes both rows. The tags show
        // names, not codes.
        if (name.contains("残疾")) {
            recordPublicMethods.showCommonTagView(fltyDisability,
                    recordPublicMethods.stringSplitToList(personalRecord.getCjmc(), SEPARATOR), "");
        }
        if (name.contains("家族史")) {
            recordPublicMethods.showCommonTagView(fltyFamilyHistory,
                    recordPublicMethods.stringSplitToList(personalRecord.getJzsmc(), SEPARATOR), "");
        }
    }

    /**
     * 编辑档案时初始化
     */
    public void updateDataWhenEditRecord(PersonalRecord personalRecord) {
        if (personalRecord == null) {
            return;
        }
        // Later clicks, validation and saves write into this record.
        this.personalRecord = personalRecord;
        updateDataWhenEditFlexboxLayout("残疾");
        updateDataWhenEditFlexboxLayout("家族史");
        // Flag "1" shows 是, "0" shows 否, anything else stays blank, the same mapping
        // validAndSetRecordData uses to write it back.
        if (personalRecord.getYcbsbz().equals("1")) {
            tvGeneticHistory.setText("是");
        } else if (personalRecord.getYcbsbz().equals("0")) {
            tvGeneticHistory.setText("否");
        } else {
            tvGeneticHistory.setText("");
        }
        etGeneticDiseaseName.setText(personalRecord.getYcbsmc());
        // Called last so the name field's lock follows the text just set.
        refreshEditState();
    }

    /**
     * 将界面数据写入档案；有遗传病史时须填写病名
     */
    public boolean validAndSetRecordData() {
        // Only the genetic-history fields are copied here; disability, family history and past
        // history are already in the record once chosen or saved.
        String geneticHistory = tvGeneticHistory.getText().toString();
        String diseaseName = TextUtils.isEmpty(etGeneticDiseaseName.getText()) ? "" : etGeneticDiseaseName.getText().toString().trim();
        if (geneticHistory.equals("是") && diseaseName.isEmpty()) {
            ToastUtil.showLongToast("请输入遗传病名称");
            return false;
        }
        // Example: 是 with name X stores "1" and X; 否 stores "0" and an empty name even if text is
        // left in the field; a blank choice stores an empty flag and name.
        personalRecord.setYcbsbz(geneticHistory.equals("是") ? "1" : (geneticHistory.equals("否") ? "0" : ""));
        personalRecord.setYcbsmc(geneticHistory.equals("是") ? diseaseName : "");
        return true;
    }

    /**
     * 本节的选择都在弹窗里完成，不打开要返回结果的页面，宿主转来的结果（3、102）没有要更新的内容
     */
    public void onActivityResult(int requestCode, Intent data) {
    }

    /**
     * Resolves the kind from a label string, matched by containing a name from JWS_NAMES, or from
     * a bean that is an instance of a class in JWS_BEANS; anything else falls back to 0. Example:
     * a string containing 手术 gives 1.
     */
    private int jwsKind(Object item) {
        for (int i = 0; i < JWS_NAMES.length; i++) {
            if (item instanceof String ? ((String) item).contains(JWS_NAMES[i]) : JWS_BEANS[i].isInstance(item)) {
                return i;
            }
        }
        return 0;
    }

    /**
     * Returns a copy of the adapter's list for the kind; every value above 2 picks the transfusion
     * list. Changes to the copy reach the adapter only through savePastHistory's change callback.
     */
    private List<Object> jwsList(int kind) {
        List<?> list = kind == 0 ? pastHistoryAdapter.getJwjbsBeanList() : kind == 1 ? pastHistoryAdapter.getJwsssBeanList()
                : kind == 2 ? pastHistoryAdapter.getJwwssBeanList() : pastHistoryAdapter.getJwsxsBeanList();
        return new ArrayList<Object>(list);
    }

    @Override
    public void addJWSItem(Object object) {
        // Position -1 with no bean opens the dialog empty for a new entry.
        showPastHistoryDialog(jwsKind(object), null, -1);
    }

    @Override
    public void editJWSItem(Object object, int position) {
        showPastHistoryDialog(jwsKind(object), object, position);
    }

    @Override
    public void deleteJWSItem(Object object, String jwsName, final int position) {
        int kind = jwsKind(object);
        List<Object> list = jwsList(kind);
        // Removes from the copy by equality and saves that list; the adapter drops the row at
        // position only inside the save callback.
        list.remove(object);
        savePastHistory(kind, list, () -> pastHistoryAdapter.deleteJWS(position));
    }

    /**
     * 添加（bean 为 null）或修改一条既往史：名称和日期必填
     */
    private void showPastHistoryDialog(final int kind, final Object bean, final int position) {
        // Name key, date key, record list key and date label for this kind.
        final String[] fields = JWS_FIELDS[kind];
        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_past_history, null);
        final EditText etName = view.findViewById(R.id.et_past_history_name);
        final TextView tvDate = view.findViewById(R.id.tv_past_history_date);
        final EditText etRemark = view.findViewById(R.id.et_past_history_bz);
        etName.setHint("请输入" + JWS_NAMES[kind] + "名称");
        tvDate.setHint("请选择" + fields[3]);
        if (bean != null) {
            // Existing values are read from Gson's JSON form of the bean using this kind's keys; a
            // missing key leaves the field empty.
            JsonObject old = gson.toJsonTree(bean).getAsJsonObject();
            etName.setText(old.has(fields[0]) ? old.get(fields[0]).getAsString() : "");
            tvDate.setText(old.has(fields[1]) ? old.get(fields[1]).getAsString() : "");
            etRemark.setText(old.has("BZ") ? old.get("BZ").getAsString() : "");
        }
        final AlertDialog dialog = new AlertDialog.Builder(activity).setTitle((bean == null ? "添加" : "修改") + JWS_NAMES[kind] + "史")
                .setView(view).setNegativeButton("取消", null).setPositiveButton("确定", null).show();
        tvDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker opens on the current date text.
                final DatePicker datePicker = new DatePicker(activity, tvDate.getText().toString(), fields[3]);
                datePicker.setRightListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        datePicker.dismiss();
                        datePicker.backgroundAlpha(1f);
                        try {
                            // Dates are stored as yyyy-MM-dd; a formatting failure is printed and
                            // leaves the old text.
                            tvDate.setText(DateUtil.DateToStrFormat(datePicker.getPickedCalendar().getTime(), "yyyy-MM-dd"));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
                datePicker.showAtLocation(dialog.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
            }
        });
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Name and date are required; the remark may be empty.
                if (TextUtils.isEmpty(etName.getText().toString().trim())) {
                    ToastUtil.showLongToast("请输入" + JWS_NAMES[kind] + "名称");
                    return;
                }
                if (TextUtils.isEmpty(tvDate.getText())) {
                    ToastUtil.showLongToast("请选择" + fields[3]);
                    return;
                }
                JsonObject json = new JsonObject();
                json.addProperty(fields[0], etName.getText().toString().trim());
                json.addProperty(fields[1], tvDate.getText().toString());
                json.addProperty("BZ", etRemark.getText().toString().trim());
                final Object item = gson.fromJson(json, JWS_BEANS[kind]);
                List<Object> list = jwsList(kind);
                if (bean == null) {
                    list.add(item);
                } else {
                    // Replaces the old bean at its index in the copy, found by equality.
                    list.set(list.indexOf(bean), item);
                }
                // The dialog closes before the save result; the adapter is updated only inside the
                // save callback.
                dialog.dismiss();
                savePastHistory(kind, list, () -> {
                    if (bean == null) {
                        pastHistoryAdapter.addJWS(item);
                    } else {
                        pastHistoryAdapter.editJWS(item, position);
                    }
                });
            }
        });
    }

    /**
     * 保存一类既往史的新列表，成功后改列表并写回档案；新建档案（尚无档案ID）时直接改
     */
    private void savePastHistory(int kind, List<Object> list, final Runnable change) {
        // Applies the adapter change, then copies all four adapter lists back into the record so
        // it matches what refreshEditState rebuilds from.
        final Runnable done = () -> {
            change.run();
            personalRecord.setJWJBS(pastHistoryAdapter.getJwjbsBeanList());
            personalRecord.setJWSSS(pastHistoryAdapter.getJwsssBeanList());
            personalRecord.setJWWSS(pastHistoryAdapter.getJwwssBeanList());
            personalRecord.setJWSXS(pastHistoryAdapter.getJwsxsBeanList());
        };
        // A record with no id has nothing to post to, so the change is applied at once.
        if (TextUtils.isEmpty(personalRecord.getGrdaid())) {
            done.run();
            return;
        }
        JsonObject params = new JsonObject();
        params.addProperty("Grdaid", personalRecord.getGrdaid());
        // The full list for the kind replaces the stored one, keyed by the record list name, e.g.
        // JWJBS for kind 0.
        params.add(JWS_FIELDS[kind][2], gson.toJsonTree(list));
        CommonRequestUtil util = CommonRequestUtil.getInstance();
        // Each kind has its own listener setter and save call on the shared CommonRequestUtil; the
        // listener is set before the request so the reply reaches this save's done.
        if (kind == 0) {
            util.setJwjbsInterface(str -> done.run());
            util.saveJWJBS(activity, gson.fromJson(params, SaveJWJBSParams.class));
        } else if (kind == 1) {
            util.setJwsssInterface(str -> done.run());
            util.saveJWSSS(activity, gson.fromJson(params, SaveJWSSSParams.class));
        } else if (kind == 2) {
            util.setJwwssInterface(str -> done.run());
            util.saveJWWSS(activity, gson.fromJson(params, SaveJWWSSParams.class));
        } else {
            util.setJwsxsInterface(str -> done.run());
            util.saveJWSXS(activity, gson.fromJson(params, SaveJWSXSParams.class));
        }
    }
}
