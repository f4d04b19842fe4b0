/*
 * Full-width popup that lists names in a divided RecyclerView and has a cancel button. A tap on
 * row i passes names[i] and codes[i] to the listener without closing the popup. Showing it with
 * showAtLocation dims the activity window to half alpha, and any dismissal, by cancel or
 * otherwise, restores full alpha through the dismiss listener.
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

/**
 * 随访方式选择：names与codes按位置一一对应，点一行把该行的名称和代码交给监听（窗口由调用方关闭）
 */
public class FollowUpTypePopWindow extends PopupWindow {
    private Activity mContext;
    private View mMainView;
    private RecyclerView mRecyclerView;
    private ArrayList<String> names;
    /**
     * Read by row position alongside names, so it must hold at least as many entries as names or a
     * tap throws IndexOutOfBoundsException.
     */
    private ArrayList<String> codes;
    private OnItemClickListener onItemClickListener;

    public interface OnItemClickListener {
        void onItemClick(String name, String code);
    }

    public FollowUpTypePopWindow(Activity context, ArrayList<String> names, ArrayList<String> codes) {
        super(context);
        mContext = context;
        this.names = names;
        this.codes = codes;
        // initView must run first because initAdapter uses the RecyclerView that it looks up.
        initView();
        initAdapter();
    }

    private void initView() {
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mMainView = inflater.inflate(R.layout.popupwindow_choose_card, null);
        TextView tvCancel = (TextView) mMainView.findViewById(R.id.tv_cancel);
        mRecyclerView = (RecyclerView) mMainView.findViewById(R.id.recyclerview);
        setContentView(mMainView);
        setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        // A focusable popup takes key input, so the back key can close it.
        setFocusable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                // Undoes the dimming from showAtLocation whenever the popup closes, however it was
                // closed.
                backgroundAlpha(1f);
            }
        });
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    private void initAdapter() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        // Rows are separated by half-dp lines in the split-line colour.
        mRecyclerView.addItemDecoration(new RecycleViewDivider(LinearLayout.VERTICAL, DensityUtil.dip2px(mContext, 0.5f), mContext.getResources().getColor(R.color.color_split_line_d9d9d9)));
        CommonAdapter<String> adapter = new CommonAdapter<String>(mContext, R.layout.listitem_choose_card, names) {
            @Override
            protected void convert(ViewHolder holder, String name, int position) {
                // Each row shows only its name; codes are never displayed.
                holder.setText(R.id.tv_card, name);
            }
        };
        adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                if (onItemClickListener != null) {
                    // The adapter is built from names, so its position is also the index into
                    // codes.
                    onItemClickListener.onItemClick(names.get(position), codes.get(position));
                }
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
        mRecyclerView.setAdapter(adapter);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        // Dims first so the background darkens as the popup appears.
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
        // Only exactly 1 clears FLAG_DIM_BEHIND; any other value, such as the 0.5 used on show,
        // sets it.
        if (bgAlpha == 1) {
            mContext.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        } else {
            mContext.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
        // Changes to lp apply only once they are written back with setAttributes.
        mContext.getWindow().setAttributes(lp);
    }
}
