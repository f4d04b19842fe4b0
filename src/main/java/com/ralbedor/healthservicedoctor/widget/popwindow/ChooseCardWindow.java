/*
 * Shows a full-width popup listing card strings and reports the one the user taps. The constructor
 * inflates the layout and wires the cancel button. It then builds a vertical RecyclerView whose
 * adapter binds each string to tv_card. A tap looks up the string in listCard by position and
 * passes it to the listener given to setOnItemClickListener. The host activity is dimmed from the
 * moment the popup is constructed until it is dismissed.
 */
package com.ralbedor.healthservicedoctor.widget.popwindow;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.hechuan.mandala.healthservicedoctor.R;
import com.ralbedor.healthservicedoctor.recyclerviewbaseadapter.CommonAdapter;
import com.ralbedor.healthservicedoctor.recyclerviewbaseadapter.MultiItemTypeAdapter;
import com.ralbedor.healthservicedoctor.recyclerviewbaseadapter.ViewHolder;
import com.ralbedor.healthservicedoctor.utils.DensityUtil;
import com.ralbedor.healthservicedoctor.widget.recycleviewitemdivider.RecycleViewDivider;

import java.util.ArrayList;
import java.util.List;

public class ChooseCardWindow extends PopupWindow {
    private Activity mContext;
    private View mMainView;
    private TextView tv_cancel;
    /**
     * The constructor replaces this default with the caller's list itself, so click lookups index
     * the same list the adapter displays.
     */
    private List<String> listCard = new ArrayList<String>();
    private RecyclerView mRecyclerView;
    private CommonAdapter adapter;

    public ChooseCardWindow(Activity mContext, List<String> listCard) {
        super(mContext);
        this.mContext = mContext;
        this.listCard = listCard;
        // initView must run first, because initAdapter uses the mRecyclerView that initView finds.
        initView();
        initAdapter();
    }

    private void initView() {
        LayoutInflater mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mMainView = mInflater.inflate(R.layout.popupwindow_choose_card, null);
        tv_cancel = (TextView) mMainView.findViewById(R.id.tv_cancel);
        mRecyclerView = (RecyclerView) mMainView.findViewById(R.id.recyclerview);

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
        //添加pop窗口关闭事件
        backgroundAlpha(0.5f);
        // The dimming above takes effect at construction time, not when the popup is shown; this
        // listener restores full opacity and clears the dim flag on whatever dismiss happens.
        this.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha(1.0f);
            }
        });
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            //取消
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

    }

    private void initAdapter() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        // The divider is 0.2dp converted to pixels for the device density, drawn in the split-line
        // colour.
        mRecyclerView.addItemDecoration(new RecycleViewDivider(LinearLayout.VERTICAL, DensityUtil.dip2px(mContext, 0.2f), mContext.getResources().getColor(R.color.color_split_line_d9d9d9)));
        adapter = new CommonAdapter(mContext, R.layout.listitem_choose_card, listCard) {
            @Override
            protected void convert(ViewHolder viewHolder, Object item, int position) {
                viewHolder.setText(R.id.tv_card, (String) item);
            }
        };
        adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // Taps made before a listener is registered are ignored, and a tap never closes
                // the popup; only the cancel button or another dismiss does.
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(listCard.get(position));
                }
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
        mRecyclerView.setAdapter(adapter);
    }


    private OnItemClickListener onItemClickListener;

    public interface OnItemClickListener {
        void onItemClick(String card);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    /**
     * 设置添加屏幕的背景透明度
     *
     * @param bgAlpha 透明度
     */
    public void backgroundAlpha(float bgAlpha) {
        // Acts on the host activity's window, not the popup: 0.5 sets alpha and adds
        // FLAG_DIM_BEHIND, exactly 1 clears the flag, and any other value such as 0.8 keeps the
        // flag set.
        WindowManager.LayoutParams lp = mContext.getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        if (bgAlpha == 1) {
            mContext.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        } else {
            mContext.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
        mContext.getWindow().setAttributes(lp);
    }

}
