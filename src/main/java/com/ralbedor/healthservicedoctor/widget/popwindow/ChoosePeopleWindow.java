/*
 * Lets the user filter people by age range, sex and crowd-category tags in a popup, then report
 * the choices. The constructor marks the tags passed as already selected and copies the list.
 * initView then restores the age text and sex toggles and wires the buttons, and initAdapter lays
 * the tags out in wrapping rows. Check state lives on the shared CrowdCategory objects themselves:
 * taps flip it, reset clears it, confirm collects the checked ones for the IRecylerviewOperation
 * callback, and dismissal clears it again. The host activity stays dimmed from construction until
 * dismissal.
 */
package com.ralbedor.healthservicedoctor.widget.popwindow;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.android.flexbox.AlignItems;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.android.flexbox.JustifyContent;
import com.hechuan.mandala.healthservicedoctor.R;
import com.ralbedor.healthservicedoctor.recyclerviewbaseadapter.CommonAdapter;
import com.ralbedor.healthservicedoctor.recyclerviewbaseadapter.MultiItemTypeAdapter;
import com.ralbedor.healthservicedoctor.recyclerviewbaseadapter.ViewHolder;
import com.ralbedor.healthservicedoctor.vo.record.CrowdCategory;

import java.util.ArrayList;
import java.util.List;

public class ChoosePeopleWindow<T> extends PopupWindow {
    private Activity mContext;
    private List<T> dataList = new ArrayList<>();
    private View mMainView;
    private RecyclerView mRecyclerView;
    private CommonAdapter adapter;
    private TextView tvMan;
    private TextView tvWoman;
    private EditText editAgeStart;
    private EditText editAgeEnd;
    private TextView tvCancel;
    private TextView tvSure;
    /**
     * Index 0 tracks tvMan and index 1 tvWoman; every handler that sets one of them clears the
     * other, so at most one is true.
     */
    private Boolean[] selectManOrWoman = {false, false};
    private String startAgeString = "";
    private String endAgeString = "";
    private String sexString = "";
    private List<CrowdCategory> crowdCategorys = new ArrayList<>();

    /**
     * Each CrowdCategory in dataList whose getId equals that of any CrowdCategory in selectTagList
     * gets setCheck(true); for ids {1,2,3} with selection {2}, only id 2 is checked, and other
     * element types are skipped.
     */
    public ChoosePeopleWindow(Activity mContext, List<T> dataList, String startAgeString, String endAgeString, String sexString, List<T> selectTagList) {
        super(mContext);
        this.mContext = mContext;
        this.startAgeString = startAgeString;
        this.endAgeString = endAgeString;
        this.sexString = sexString;
        //设置父页面传来的人群特征值
        for (T t : dataList) {
            if (t instanceof CrowdCategory) {
                for (T selectT : selectTagList) {
                    if (selectT instanceof CrowdCategory) {
                        if (((CrowdCategory) t).getId().equals(((CrowdCategory) selectT).getId())) {
                            ((CrowdCategory) t).setCheck(true);
                        }
                    }
                }
            }
        }
        // The field gets a new list holding the caller's element references, so the check flags
        // set above are visible to the caller's objects too.
        this.dataList.clear();
        this.dataList.addAll(dataList);
        initView();
        initAdapter();
    }

    private void initView() {
        LayoutInflater mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mMainView = mInflater.inflate(R.layout.choose_popupwindow, null);
        editAgeStart = mMainView.findViewById(R.id.edit_age_start);
        editAgeEnd = mMainView.findViewById(R.id.edit_age_end);
        tvMan = mMainView.findViewById(R.id.tv_man);
        tvWoman = mMainView.findViewById(R.id.tv_woman);
        tvCancel = mMainView.findViewById(R.id.tv_cancel);
        tvSure = mMainView.findViewById(R.id.tv_sure);
        editAgeStart.setText(startAgeString);
        editAgeEnd.setText(endAgeString);
        // sexString is dereferenced here, so it must be non-null; any value other than the two
        // matched strings leaves both toggles off.
        if (sexString.equals("男")) {
            //选中男性
            selectManOrWoman[0] = true;
            selectManOrWoman[1] = false;
        } else if (sexString.equals("女")) {
            //选中女性
            selectManOrWoman[0] = false;
            selectManOrWoman[1] = true;
        }
        // Runs before any click listener so the two toggle backgrounds match the state passed in.
        dealWithManAndWoman();
        mRecyclerView = mMainView.findViewById(R.id.recyclerview);
        // 设置弹出窗体的View
        this.setContentView(mMainView);
        // 设置弹出窗体的宽
        this.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        // 设置弹出窗体的高
        this.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        // 设置弹出窗体可点击
        this.setFocusable(true);
        // 实例化一个ColorDrawable颜色为透明
        // 设置弹出窗体的背景
        this.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // 添加pop窗口关闭事件
        backgroundAlpha(0.5f);
        // Clears the check flag on every CrowdCategory at dismissal, so the caller's objects come
        // back unchecked and a new window starts only from selectTagList.
        this.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                for (T t : dataList) {
                    if (t instanceof CrowdCategory) {
                        ((CrowdCategory) t).setCheck(false);
                    }
                }
                backgroundAlpha(1f);
            }
        });

        tvMan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping man clears woman and flips man, so repeated taps go off, on, off, and
                // one tap moves the choice from woman to man.
                selectManOrWoman[1] = false;
                selectManOrWoman[0] = !selectManOrWoman[0];
                dealWithManAndWoman();
            }
        });

        tvWoman.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectManOrWoman[0] = false;
                selectManOrWoman[1] = !selectManOrWoman[1];
                dealWithManAndWoman();
            }
        });

        // 重置
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reset clears the sex toggles, every tag's check flag and both age fields, and
                // redraws the tags, but leaves the popup open.
                selectManOrWoman[0] = false;
                selectManOrWoman[1] = false;
                dealWithManAndWoman();
                for (T t : dataList) {
                    if (t instanceof CrowdCategory) {
                        ((CrowdCategory) t).setCheck(false);
                    }
                }
                adapter.notifyDataSetChanged();
                editAgeEnd.setText("");
                editAgeStart.setText("");
            }
        });

        // 确认
        tvSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no callback registered nothing is reported, but the popup is still
                // dismissed below.
                if (recylerviewOperation != null) {
                    String sexString = "";
                    if (selectManOrWoman[0]) {
                        sexString = "男";
                    }
                    // The toggles are exclusive, so the order of these two checks makes no
                    // difference; with neither set, sex stays empty.
                    if (selectManOrWoman[1]) {
                        sexString = "女";
                    }
                    // Checked items are collected in dataList order; the ages are passed as raw
                    // text, unparsed and possibly empty.
                    List<T> selectList = new ArrayList<>();
                    for (T t : dataList) {
                        if (t instanceof CrowdCategory) {
                            if (((CrowdCategory) t).isCheck()) {
                                selectList.add(t);
                            }
                        }
                    }
                    recylerviewOperation.onSubmitButtonClick(editAgeStart.getText().toString(), editAgeEnd.getText().toString(), sexString, selectList);
                }
                // Dismissing runs the listener that clears the check flags on the same objects
                // just handed to the callback, so membership in the list, not isCheck, marks what
                // was chosen.
                dismiss();
            }
        });

    }

    private void initAdapter() {
        // Tags flow left to right, wrap onto new rows when a row is full, start at the left edge
        // and stretch to the row height.
        FlexboxLayoutManager manager = new FlexboxLayoutManager(mContext);
        manager.setFlexWrap(FlexWrap.WRAP);
        manager.setFlexDirection(FlexDirection.ROW);
        manager.setAlignItems(AlignItems.STRETCH);
        manager.setJustifyContent(JustifyContent.FLEX_START);
        mRecyclerView.setLayoutManager(manager);
        adapter = new CommonAdapter<T>(mContext, R.layout.item_recylerview_gridlayout, dataList) {
            @Override
            protected void convert(ViewHolder viewHolder, T t, int position) {
                if (t instanceof CrowdCategory) {
                    viewHolder.setText(R.id.tv_tagName, ((CrowdCategory) t).getName());//人群特征名称
                    boolean isEnable = ((CrowdCategory) t).isEnable();
                    // Disabled tags always get the gray background with the darker gray text,
                    // whatever their check flag; only enabled tags switch between blue with white
                    // text and gray.
                    if (isEnable) {
                        boolean isCheck = ((CrowdCategory) t).isCheck();
                        if (isCheck) {
                            viewHolder.setTextColorRes(R.id.tv_tagName, R.color.white);
                            viewHolder.setBackgroundRes(R.id.llty_tag, R.drawable.rect_solid_and_stroke_blue_corner_5dp);
                        } else {
                            viewHolder.setTextColorRes(R.id.tv_tagName, R.color.color_black_333333);
                            viewHolder.setBackgroundRes(R.id.llty_tag, R.drawable.rect_solid_and_stroke_gray_f5f5f5_corner_5dp);
                        }
                    } else {
                        viewHolder.setTextColorRes(R.id.tv_tagName, R.color.color_black_434343);
                        viewHolder.setBackgroundRes(R.id.llty_tag, R.drawable.rect_solid_and_stroke_gray_f5f5f5_corner_5dp);
                    }

                }
            }
        };
        adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // A registered listener fully replaces the default toggle; it receives the
                // adapter, the list and the position, and must update and redraw items itself.
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(adapter, dataList, position);
                } else {
                    T t = dataList.get(position);
                    if (t instanceof CrowdCategory) {
                        // Disabled tags ignore taps; the full notifyDataSetChanged redraws every
                        // tag after the flip.
                        if (((CrowdCategory) t).isEnable()) {
                            ((CrowdCategory) t).setCheck(!((CrowdCategory) t).isCheck());
                        }
                    }
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
        mRecyclerView.setAdapter(adapter);
    }


    private OnItemClickListener<T> onItemClickListener;

    public interface OnItemClickListener<T> {
        void onItemClick(RecyclerView.Adapter adapter, List<T> dataList, int position);
    }


    private IRecylerviewOperation<T> recylerviewOperation;

    public interface IRecylerviewOperation<T> {
        void onSubmitButtonClick(String startAeg, String endAge, String sex, List<T> dataList);
    }

    public void setRecylerviewOperation(IRecylerviewOperation recylerviewOperation) {
        this.recylerviewOperation = recylerviewOperation;
    }

    public void setOnItemClickListener(OnItemClickListener<T> listener) {
        this.onItemClickListener = listener;
    }

    /**
     * 设置添加屏幕的背景透明度
     *
     * @param bgAlpha 透明度
     */
    public void backgroundAlpha(float bgAlpha) {
        // Same window dimming as the card popup: anything other than exactly 1 adds
        // FLAG_DIM_BEHIND to the host activity's window.
        WindowManager.LayoutParams lp = mContext.getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        if (bgAlpha == 1) {
            mContext.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        } else {
            mContext.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
        mContext.getWindow().setAttributes(lp);
    }

    /**
     * 处理男女选中逻辑
     */
    private void dealWithManAndWoman() {
        // Only the backgrounds change, blue for a selected toggle and gray otherwise; the text
        // colour is left as the layout sets it.
        if (selectManOrWoman[0]) {
            tvMan.setBackgroundResource(R.drawable.rect_solid_and_stroke_blue_corner_5dp);
        } else {
            tvMan.setBackgroundResource(R.drawable.rect_solid_and_stroke_gray_f5f5f5_corner_5dp);
        }
        if (selectManOrWoman[1]) {
            tvWoman.setBackgroundResource(R.drawable.rect_solid_and_stroke_blue_corner_5dp);
        } else {
            tvWoman.setBackgroundResource(R.drawable.rect_solid_and_stroke_gray_f5f5f5_corner_5dp);
        }
    }

}
