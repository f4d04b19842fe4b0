/*
 * Lists archive groups, one row per key, each row holding one clickable label per form in that
 * group. updateDatas replaces the data with a copy. Binding rebuilds a row's labels from scratch,
 * numbering them from 1 and prefixing the classif text given to the constructor. Clicking a label
 * passes its ValueBean to the RecyclerViewItemClick listener.
 */
package com.ralbedor.healthservicedoctor.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hechuan.mandala.healthservicedoctor.R;
import com.ralbedor.healthservicedoctor.bean.GetArchivesListByClassifBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 专病档案：每行一组（Key），组内每张表单一条，点击表单回调 onItemChildClick
 */
public class SpecialArchivesAdapter extends RecyclerView.Adapter<SpecialArchivesAdapter.MyViewHolder> {
    private Context mContext;
    private String classif;
    private List<GetArchivesListByClassifBean> mList = new ArrayList<>();
    private RecyclerViewItemClick recyclerViewItemClick;

    public SpecialArchivesAdapter(Context context, String classif) {
        this.mContext = context;
        // Null is stored as an empty string, so labels read "随访表单" plus a number instead of
        // starting with "null".
        this.classif = classif == null ? "" : classif;
    }

    public void setRecyclerViewItemClick(RecyclerViewItemClick recyclerViewItemClick) {
        this.recyclerViewItemClick = recyclerViewItemClick;
    }

    public void updateDatas(ArrayList<GetArchivesListByClassifBean> list) {
        // The list is copied, so later changes to the caller's list do not show until updateDatas
        // is called again. list must not be null.
        mList = new ArrayList<>(list);
        notifyDataSetChanged();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(mContext).inflate(R.layout.listitem_special_archives, parent, false));
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        GetArchivesListByClassifBean bean = mList.get(position);
        holder.tvTitle.setText(bean.getKey());
        // A recycled row still holds the labels of its earlier group; without this they would stay
        // next to the new ones.
        holder.llForms.removeAllViews();
        List<GetArchivesListByClassifBean.ValueBean> values = bean.getValue();
        // getValue must not return null. Labels are numbered by index within the group: with
        // classif "X", the third form is labelled "X随访表单3".
        for (int i = 0; i < values.size(); i++) {
            final GetArchivesListByClassifBean.ValueBean valueBean = values.get(i);
            TextView tvForm = (TextView) LayoutInflater.from(mContext).inflate(R.layout.listitem_special_archives_form, holder.llForms, false);
            tvForm.setText(classif + "随访表单" + (i + 1));
            tvForm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is read at click time, so it may be set after binding.
                    if (recyclerViewItemClick != null) {
                        recyclerViewItemClick.onItemChildClick(valueBean);
                    }
                }
            });
            holder.llForms.addView(tvForm);
        }
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    static class MyViewHolder extends RecyclerView.ViewHolder {
        TextView tvTitle;
        LinearLayout llForms;

        MyViewHolder(View itemView) {
            super(itemView);
            tvTitle = itemView.findViewById(R.id.tv_title);
            llForms = itemView.findViewById(R.id.ll_forms);
        }
    }

    public interface RecyclerViewItemClick {
        void onItemChildClick(GetArchivesListByClassifBean.ValueBean valueBean);
    }
}
