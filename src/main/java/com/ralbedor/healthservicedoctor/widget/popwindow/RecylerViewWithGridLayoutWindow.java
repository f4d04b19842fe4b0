/*
 * Shows a caller-supplied list in a three-column grid inside a dimmed popup and hands that same
 * list back on confirm. CrowdCategory elements are drawn as tags whose look follows their enable
 * and check flags; other element types just show String.valueOf. A tap goes to the caller's
 * OnItemClickListener when one is set. Otherwise it toggles the check flag of an enabled
 * CrowdCategory in place and redraws. The list and its elements are the caller's own objects, so
 * every toggle is visible to the caller at once, and the confirm callback receives the list with
 * those changes.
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
import android.widget.PopupWindow;
import android.widget.TextView;

import com.hechuan.mandala.healthservicedoctor.R;
import com.ralbedor.healthservicedoctor.recyclerviewbaseadapter.CommonAdapter;
import com.ralbedor.healthservicedoctor.recyclerviewbaseadapter.MultiItemTypeAdapter;
import com.ralbedor.healthservicedoctor.recyclerviewbaseadapter.ViewHolder;
import com.ralbedor.healthservicedoctor.vo.record.CrowdCategory;

import java.util.List;

/**
 * 网格多选框（人群分类、暴露史等CrowdCategory标签）。勾选状态直接改在传入的对象上；
 * 设了OnItemClickListener时点选由调用方处理，否则可用的标签点一下切换勾选。
 * 确认时把整个列表交给IRecylerviewOperation并关闭窗口。
 */
public class RecylerViewWithGridLayoutWindow<T> extends PopupWindow {
    private Activity mContext;
    private View mMainView;
    private RecyclerView mRecyclerView;
    private CommonAdapter<T> adapter;
    /**
     * The caller's list itself; the adapter displays it and click positions index into it.
     */
    private List<T> dataList;
    private OnItemClickListener<T> onItemClickListener;
    private IRecylerviewOperation<T> recylerviewOperation;

    public interface OnItemClickListener<T> {
        void onItemClick(RecyclerView.Adapter adapter, List<T> dataList, int position);
    }

    public interface IRecylerviewOperation<T> {
        void onSubmitButtonClick(List<T> dataList);
    }

    public RecylerViewWithGridLayoutWindow(Activity context, List<T> dataList, String title) {
        super(context);
        mContext = context;
        // Kept by reference, so later changes to the caller's list show up once the adapter is
        // notified.
        this.dataList = dataList;
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mMainView = inflater.inflate(R.layout.popupwindow_recyclerview_choose, null);
        TextView tvTitle = (TextView) mMainView.findViewById(R.id.tv_title);
        TextView tvCancel = (TextView) mMainView.findViewById(R.id.tv_cancel);
        TextView tvSure = (TextView) mMainView.findViewById(R.id.tv_sure);
        mRecyclerView = (RecyclerView) mMainView.findViewById(R.id.recyclerview);
        tvTitle.setText(title);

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
                // Cancel only closes the window; check flags already toggled on the elements stay
                // as they are.
                dismiss();
            }
        });
        tvSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (recylerviewOperation != null) {
                    // Passes back the same list object that came in, with its check flags as
                    // toggled.
                    recylerviewOperation.onSubmitButtonClick(RecylerViewWithGridLayoutWindow.this.dataList);
                }
                dismiss();
            }
        });
        // Called last, after mRecyclerView has been looked up, because initAdapter attaches to it.
        initAdapter();
    }

    private void initAdapter() {
        mRecyclerView.setLayoutManager(new GridLayoutManager(mContext, 3));
        adapter = new CommonAdapter<T>(mContext, R.layout.item_recylerview_gridlayout, dataList) {
            @Override
            protected void convert(ViewHolder viewHolder, T t, int position) {
                if (t instanceof CrowdCategory) {
                    CrowdCategory category = (CrowdCategory) t;
                    viewHolder.setText(R.id.tv_tagName, category.getName());
                    // A category that is checked but disabled is drawn as unchecked, so the blue
                    // checked style needs both flags.
                    if (category.isEnable() && category.isCheck()) {
                        viewHolder.setTextColorRes(R.id.tv_tagName, R.color.white);
                        viewHolder.setBackgroundRes(R.id.llty_tag, R.drawable.rect_solid_and_stroke_blue_corner_5dp);
                    } else {
                        // Disabled categories get the 434343 text colour instead of 333333, on the
                        // same grey background.
                        viewHolder.setTextColorRes(R.id.tv_tagName, category.isEnable() ? R.color.color_black_333333 : R.color.color_black_434343);
                        viewHolder.setBackgroundRes(R.id.llty_tag, R.drawable.rect_solid_and_stroke_gray_f5f5f5_corner_5dp);
                    }
                } else {
                    // Any other element type shows only its string form.
                    viewHolder.setText(R.id.tv_tagName, String.valueOf(t));
                }
            }
        };
        adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // An installed listener replaces the built-in toggle entirely. It receives the
                // adapter so it can refresh after changing the items itself.
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(adapter, dataList, position);
                    return;
                }
                T t = dataList.get(position);
                // In the default path, disabled categories and other element types ignore taps.
                if (t instanceof CrowdCategory && ((CrowdCategory) t).isEnable()) {
                    ((CrowdCategory) t).setCheck(!((CrowdCategory) t).isCheck());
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

    /**
     * Read at each click, so it can be set or replaced at any time after construction.
     */
    public void setOnItemClickListener(OnItemClickListener<T> listener) {
        this.onItemClickListener = listener;
    }

    public void setRecylerviewOperation(IRecylerviewOperation<T> recylerviewOperation) {
        this.recylerviewOperation = recylerviewOperation;
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        // Dims before showing; the dismiss listener restores the window.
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
