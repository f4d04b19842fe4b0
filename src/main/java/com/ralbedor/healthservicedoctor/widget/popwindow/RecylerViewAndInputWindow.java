/*
 * Shows a dictionary picker with two grids of toggleable items plus a free-text field, and on
 * confirm reports the checked entries. The constructor first turns nameCodes into a name-to-code
 * map, then builds Item objects for both groups, each carrying its own check flag, and gives each
 * list its own three-column adapter. Clicks go through onItemToggle, which applies the
 * single-choice and exclusive-item rules across both lists at once and refreshes both adapters.
 * The confirm button walks allItems in display order to build parallel name and code lists for the
 * IRecylerviewOperation callback, then dismisses. showAtLocation and the dismiss listener dim and
 * restore the activity window.
 */
package com.ralbedor.healthservicedoctor.widget.popwindow;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.hechuan.mandala.healthservicedoctor.R;
import com.ralbedor.healthservicedoctor.recyclerviewbaseadapter.CommonAdapter;
import com.ralbedor.healthservicedoctor.recyclerviewbaseadapter.MultiItemTypeAdapter;
import com.ralbedor.healthservicedoctor.recyclerviewbaseadapter.ViewHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 字典多选加"其他"输入框（医疗费用支付方式、药物过敏史等）。
 * 常用项与其余项分两组显示；名称对应的代码取自nameCodes，每项写作"名称,代码"（分隔符也可为":"或"|"）。
 * 确认时按显示顺序交出勾选的名称和代码以及输入框文字，并关闭窗口。
 */
public class RecylerViewAndInputWindow extends PopupWindow {
    private Activity mContext;
    private View mMainView;
    private EditText etOther;
    /**
     * Check state lives only in these two lists. Each adapter holds the same list object, so
     * flipping an item's check flag and calling notifyDataSetChanged is all a redraw needs.
     */
    private final List<Item> oftenUsedItems = new ArrayList<>();
    private final List<Item> otherItems = new ArrayList<>();
    private CommonAdapter<Item> oftenUsedAdapter;
    private CommonAdapter<Item> otherAdapter;
    private boolean singleChoice;
    /**
     * Null until openFliterCondition is called. While it is null, no name equals it, so no
     * exclusivity applies.
     */
    private String exclusiveName;
    private IRecylerviewOperation recylerviewOperation;

    public interface IRecylerviewOperation {
        void onSubmitButtonClick(List<String> checkedNames, List<String> checkedCodes, String otherText);
    }

    /**
     * One grid cell. Its code is an empty string, never null, when nameCodes had no entry for the
     * name.
     */
    private static class Item {
        String name;
        String code;
        boolean check;
    }

    /**
     * @param oftenUsed     常用项名称
     * @param oftenUsedOther 其余项名称
     * @param selectedCodes 已选项的代码，可为null
     * @param selectedNames 已选项的名称，可为null
     * @param nameCodes     名称与代码的对照
     * @param otherText     "其他"输入框的原有文字
     * @param title         标题
     * @param singleChoice  是否单选
     */
    public RecylerViewAndInputWindow(Activity context, List<String> oftenUsed, List<String> oftenUsedOther,
                                     List<String> selectedCodes, List<String> selectedNames, String[] nameCodes,
                                     String otherText, String title, boolean singleChoice) {
        super(context);
        mContext = context;
        this.singleChoice = singleChoice;
        Map<String, String> codeByName = new HashMap<>();
        if (nameCodes != null) {
            for (String nameCode : nameCodes) {
                // The separator is whichever of ',', ':' or '|' occurs last. So "A:B,C" maps name
                // "A:B" to code "C", and "Cash|07" maps "Cash" to "07".
                int split = Math.max(nameCode.lastIndexOf(','), Math.max(nameCode.lastIndexOf(':'), nameCode.lastIndexOf('|')));
                // A split at index 0, or no separator at all (-1), means an empty or missing name,
                // so the entry is skipped. A repeated name keeps the code from its last entry.
                if (split > 0) {
                    // Both sides are trimmed, so "Cash , 07" gives "Cash" and "07". addItems looks
                    // names up exactly as given, so the names in the item lists must match the
                    // trimmed form.
                    codeByName.put(nameCode.substring(0, split).trim(), nameCode.substring(split + 1).trim());
                }
            }
        }
        addItems(oftenUsedItems, oftenUsed, codeByName, selectedCodes, selectedNames);
        addItems(otherItems, oftenUsedOther, codeByName, selectedCodes, selectedNames);

        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mMainView = inflater.inflate(R.layout.popupwindow_recyclerview_choose, null);
        TextView tvTitle = (TextView) mMainView.findViewById(R.id.tv_title);
        TextView tvCancel = (TextView) mMainView.findViewById(R.id.tv_cancel);
        TextView tvSure = (TextView) mMainView.findViewById(R.id.tv_sure);
        RecyclerView recyclerView = (RecyclerView) mMainView.findViewById(R.id.recyclerview);
        RecyclerView recyclerViewOther = (RecyclerView) mMainView.findViewById(R.id.recyclerview_other);
        View lltyOther = mMainView.findViewById(R.id.llty_other);
        etOther = (EditText) mMainView.findViewById(R.id.et_other);
        tvTitle.setText(title);
        lltyOther.setVisibility(View.VISIBLE);
        // The second grid is hidden when its group is empty, while the text field row always stays
        // visible.
        recyclerViewOther.setVisibility(otherItems.isEmpty() ? View.GONE : View.VISIBLE);
        etOther.setText(otherText == null ? "" : otherText);
        oftenUsedAdapter = createAdapter(recyclerView, oftenUsedItems);
        otherAdapter = createAdapter(recyclerViewOther, otherItems);

        setContentView(mMainView);
        setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha(1f);
            }
        });
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        tvSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a listener, confirm just closes the window.
                if (recylerviewOperation != null) {
                    List<String> checkedNames = new ArrayList<>();
                    List<String> checkedCodes = new ArrayList<>();
                    // allItems lists the often-used items first, so names and codes are reported
                    // in display order: top grid, then bottom grid.
                    for (Item item : allItems()) {
                        if (item.check) {
                            checkedNames.add(item.name);
                            // Codes are added even when empty, which keeps checkedCodes the same
                            // length as checkedNames, index by index.
                            checkedCodes.add(item.code);
                        }
                    }
                    // The free text is trimmed, so an untouched empty field is reported as "".
                    recylerviewOperation.onSubmitButtonClick(checkedNames, checkedCodes, etOther.getText().toString().trim());
                }
                dismiss();
            }
        });
    }

    /**
     * Appends one Item per name, in the given order; a null name list adds nothing. A name that
     * appears twice becomes two separate items with the same code.
     */
    private void addItems(List<Item> items, List<String> names, Map<String, String> codeByName,
                          List<String> selectedCodes, List<String> selectedNames) {
        if (names == null) {
            return;
        }
        for (String name : names) {
            Item item = new Item();
            item.name = name;
            item.code = codeByName.containsKey(name) ? codeByName.get(name) : "";
            // An item starts checked if its non-empty code is in selectedCodes or its name is in
            // selectedNames; either list may be null. An item without a code can only be
            // preselected by name.
            item.check = (selectedCodes != null && !item.code.isEmpty() && selectedCodes.contains(item.code))
                    || (selectedNames != null && selectedNames.contains(name));
            items.add(item);
        }
    }

    /**
     * Returns a fresh list on each call, but the Item objects in it are the same ones the adapters
     * show, so setting check on them changes the grids.
     */
    private List<Item> allItems() {
        List<Item> all = new ArrayList<>(oftenUsedItems);
        all.addAll(otherItems);
        return all;
    }

    private CommonAdapter<Item> createAdapter(RecyclerView recyclerView, final List<Item> items) {
        recyclerView.setLayoutManager(new GridLayoutManager(mContext, 3));
        final CommonAdapter<Item> adapter = new CommonAdapter<Item>(mContext, R.layout.item_recylerview_gridlayout, items) {
            @Override
            protected void convert(ViewHolder viewHolder, Item item, int position) {
                viewHolder.setText(R.id.tv_tagName, item.name);
                viewHolder.setTextColorRes(R.id.tv_tagName, item.check ? R.color.white : R.color.color_black_333333);
                viewHolder.setBackgroundRes(R.id.llty_tag, item.check ? R.drawable.rect_solid_and_stroke_blue_corner_5dp
                        : R.drawable.rect_solid_and_stroke_gray_f5f5f5_corner_5dp);
            }
        };
        adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // The position indexes the same list this adapter displays, so the Item found is
                // the one that was tapped in that grid.
                onItemToggle(items.get(position));
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
        recyclerView.setAdapter(adapter);
        return adapter;
    }

    /**
     * 勾选或取消一项；单选时勾选一项即取消其余，互斥项（如"无"）与其余各项不能同时勾选
     */
    private void onItemToggle(Item clicked) {
        // Unchecking never touches other items; only a newly checked item triggers the clearing
        // below.
        clicked.check = !clicked.check;
        if (clicked.check) {
            boolean clickedExclusive = clicked.name.equals(exclusiveName);
            for (Item item : allItems()) {
                if (item == clicked) {
                    continue;
                }
                // Example with exclusive name "None": checking "None" clears every other item in
                // both grids. Checking "Penicillin" clears only "None" and keeps the other checks,
                // unless singleChoice is set, in which case everything else is cleared.
                if (singleChoice || clickedExclusive || item.name.equals(exclusiveName)) {
                    item.check = false;
                }
            }
        }
        // Both adapters are refreshed because the clearing may reach items in either grid.
        oftenUsedAdapter.notifyDataSetChanged();
        otherAdapter.notifyDataSetChanged();
    }

    /**
     * 设置互斥项：勾选它时清除其余勾选，勾选其余项时清除它
     */
    public void openFliterCondition(String name) {
        // Applies from the next toggle on; items already checked when this is set are left as they
        // are.
        this.exclusiveName = name;
    }

    public void setRecylerviewOperation(IRecylerviewOperation recylerviewOperation) {
        this.recylerviewOperation = recylerviewOperation;
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        // Dims before showing; the dismiss listener undoes it.
        backgroundAlpha(0.5f);
        super.showAtLocation(parent, gravity, x, y);
    }

    /**
     * 设置添加屏幕的背景透明度
     *
     * @param bgAlpha 透明度
     */
    public void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = mContext.getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        // Only exactly 1 clears the dim flag; every other value sets it.
        if (bgAlpha == 1) {
            mContext.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        } else {
            mContext.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
        mContext.getWindow().setAttributes(lp);
    }
}
