/*
 * Builds in-memory dictionaries of code and name pairs from paired string-array resources, once,
 * in the singleton constructor, and serves code-to-name lookups and bottom pickers from them. Each
 * ItemType names a resource pair whose entries match by index; the constructor turns each pair
 * into a SingleChooseWheelData through Gson, using the JSON keys "No" and "Name". The
 * exposure-history list is loaded the same way into CrowdCategory items. The two popup methods
 * wrap ChooseCardWindow and report the choice through listeners.
 */
package com.ralbedor.healthservicedoctor.utils;

import android.app.Activity;
import android.content.res.Resources;
import android.view.Gravity;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.hechuan.mandala.healthservicedoctor.R;
import com.ralbedor.healthservicedoctor.activity.MyApplication;
import com.ralbedor.healthservicedoctor.vo.SingleChooseWheelData;
import com.ralbedor.healthservicedoctor.vo.record.CrowdCategory;
import com.ralbedor.healthservicedoctor.widget.popwindow.ChooseCardWindow;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

/**
 * 档案字典（编码与名称，取自 res/values/arrays.xml）和选择弹窗
 */
public class ItemChooseUtil {

    /**
     * Each constant pairs a code array with a name array; entry i of one belongs to entry i of the
     * other.
     */
    public enum ItemType {
        ITEM_IDCARD_TYPE(R.array.idcard_type_code, R.array.idcard_type_name),
        ITEM_SEX(R.array.sex_code, R.array.sex_name),
        ITEM_NATION(R.array.nation_code, R.array.nation_name),
        ITEM_EDUCATIONAL_LEVEL(R.array.educational_level_code, R.array.educational_level_name),
        ITEM_MARITALSTATUS(R.array.marital_status_code, R.array.marital_status_name),
        ITEM_CAREER(R.array.career_code, R.array.career_name),
        ITEM_RESIDENT_TYPE(R.array.resident_type_code, R.array.resident_type_name),
        ITEM_BLOOD_TYPE(R.array.blood_type_code, R.array.blood_type_name),
        ITEM_RH_TYPE(R.array.rh_type_code, R.array.rh_type_name),
        ITEM_CANCELLATIONE_RASON(R.array.cancellation_reason_code, R.array.cancellation_reason_name),
        ITEM_RECORD_SEARCH_TYPE(R.array.record_search_type_code, R.array.record_search_type_name);

        private final int codeArray;
        private final int nameArray;

        ItemType(int codeArray, int nameArray) {
            this.codeArray = codeArray;
            this.nameArray = nameArray;
        }
    }

    /**
     * chooseId is passed back unchanged, so one listener can tell which field asked.
     */
    public interface OnChooseListener {
        /**
         * @param item 选中的项，未选择就关闭时为 null
         */
        void onChooseListener(SingleChooseWheelData item, int chooseId);
    }

    public interface TwoChoiceListener {
        void onChoiceResult(String result);
    }

    /**
     * Created on the first getInstance call, which needs MyApplication.newInstance() to return a
     * context by then.
     */
    private static ItemChooseUtil instance;

    private final Gson gson = new Gson();
    /**
     * Every ItemType gets an entry in the constructor, so get never returns null for a non-null
     * type.
     */
    private final Map<ItemType, List<SingleChooseWheelData>> dictionaries = new EnumMap<>(ItemType.class);

    /**
     * 暴露史字典，勾选状态保存在各项上
     */
    public List<CrowdCategory> exposureHistoryDataList = new ArrayList<>();

    public static synchronized ItemChooseUtil getInstance() {
        if (instance == null) {
            instance = new ItemChooseUtil();
        }
        return instance;
    }

    private ItemChooseUtil() {
        Resources resources = MyApplication.newInstance().getResources();
        for (ItemType type : ItemType.values()) {
            String[] codes = resources.getStringArray(type.codeArray);
            String[] names = resources.getStringArray(type.nameArray);
            List<SingleChooseWheelData> items = new ArrayList<>();
            // Pairing stops at the shorter array; extra codes or names are dropped.
            for (int i = 0; i < codes.length && i < names.length; i++) {
                JsonObject json = new JsonObject();
                json.addProperty("No", codes[i]);
                json.addProperty("Name", names[i]);
                // Items are built as JSON and then converted, so the fields are filled by their
                // serialized names "No" and "Name".
                items.add(gson.fromJson(json, SingleChooseWheelData.class));
            }
            dictionaries.put(type, items);
        }
        // These use the key "LabelCode" instead of "No"; since the list is public and lives as
        // long as the singleton, check state set on its items stays between screens.
        String[] exposureCodes = resources.getStringArray(R.array.exposure_history_code);
        String[] exposureNames = resources.getStringArray(R.array.exposure_history_name);
        for (int i = 0; i < exposureCodes.length && i < exposureNames.length; i++) {
            JsonObject json = new JsonObject();
            json.addProperty("LabelCode", exposureCodes[i]);
            json.addProperty("Name", exposureNames[i]);
            exposureHistoryDataList.add(gson.fromJson(json, CrowdCategory.class));
        }
    }

    /**
     * 由编码取名称，找不到时为 ""
     */
    public String getNameByNO(ItemType type, String code) {
        if (code == null || code.isEmpty()) {
            return "";
        }
        // A linear scan where the first match wins if codes repeat.
        for (SingleChooseWheelData item : dictionaries.get(type)) {
            if (code.equals(item.getNo())) {
                return item.getName();
            }
        }
        return "";
    }

    /**
     * 由名称取编码（名称也可省去"族"字，如读卡器给出的"汉"），找不到时为 ""
     */
    public String getNOByName(ItemType type, String name) {
        if (name == null || name.isEmpty()) {
            return "";
        }
        for (SingleChooseWheelData item : dictionaries.get(type)) {
            if (name.equals(item.getName())) {
                return item.getNo();
            }
        }
        // The suffixed pass runs only after exact matching fails, so an exact name always wins
        // over a name plus the suffix.
        for (SingleChooseWheelData item : dictionaries.get(type)) {
            if ((name + "族").equals(item.getName())) {
                return item.getNo();
            }
        }
        return "";
    }

    /**
     * 弹出字典选择，选中后回调；未选择就关闭时回调 null
     */
    public void showChooseItemPopWindow(Activity activity, ItemType type, final OnChooseListener listener,
                                        final int chooseId, TextView textView) {
        // names keeps the same order as items, so the picker shows the resource order.
        final List<SingleChooseWheelData> items = dictionaries.get(type);
        List<String> names = new ArrayList<>();
        for (SingleChooseWheelData item : items) {
            names.add(item.getName());
        }
        final ChooseCardWindow window = new ChooseCardWindow(activity, names);
        // A one-element array lets the two anonymous listeners share the pick: the click writes it
        // and the dismiss reads it.
        final SingleChooseWheelData[] chosen = new SingleChooseWheelData[1];
        window.setOnItemClickListener(new ChooseCardWindow.OnItemClickListener() {
            @Override
            public void onItemClick(String card) {
                for (SingleChooseWheelData item : items) {
                    // Matched by name, so when names repeat the first item is chosen.
                    if (item.getName().equals(card)) {
                        chosen[0] = item;
                        break;
                    }
                }
                // Dismissing fires onDismiss below, which delivers the pick; closing without a
                // click delivers null.
                window.dismiss();
            }
        });
        window.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Sets the window alpha back to 1.0 before the listener runs.
                window.backgroundAlpha(1.0f);
                if (listener != null) {
                    listener.onChooseListener(chosen[0], chooseId);
                }
            }
        });
        window.showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }

    /**
     * "是"/"否"选择：选中后写入 textView 再回调
     */
    public void showTwoChoicePopWindow(Activity activity, final TextView textView, final TwoChoiceListener listener) {
        List<String> choices = new ArrayList<>();
        choices.add("是");
        choices.add("否");
        final ChooseCardWindow window = new ChooseCardWindow(activity, choices);
        window.setOnItemClickListener(new ChooseCardWindow.OnItemClickListener() {
            @Override
            public void onItemClick(String card) {
                // No dismiss listener here, so closing without a click leaves textView unchanged
                // and calls nothing.
                window.dismiss();
                textView.setText(card);
                if (listener != null) {
                    listener.onChoiceResult(card);
                }
            }
        });
        window.showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }
}
