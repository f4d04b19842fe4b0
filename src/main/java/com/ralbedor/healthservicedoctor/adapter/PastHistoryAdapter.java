/*
 * Shows four sections of past medical history (disease, surgery, injury and transfusion) in one
 * RecyclerView by flattening them into a single list. In that list a marker string opens and
 * closes each section, and the history beans sit between the markers. getItemViewType reads each
 * marker's text to pick a header, row or footer layout, and onBindViewHolder fills that layout.
 * Header buttons toggle a per-section edit flag that shows or hides the delete/edit controls on
 * that section's rows. Footer, edit and delete clicks go to the host through InterfaceAdapter,
 * while addJWS, editJWS and deleteJWS change the list and the four getters pull the beans back out
 * by type.
 */
package com.ralbedor.healthservicedoctor.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hechuan.mandala.healthservicedoctor.R;
import com.ralbedor.healthservicedoctor.utils.ToastUtil;
import com.ralbedor.healthservicedoctor.vo.jw.JWJBSBean;
import com.ralbedor.healthservicedoctor.vo.jw.JWSSSBean;
import com.ralbedor.healthservicedoctor.vo.jw.JWSXSBean;
import com.ralbedor.healthservicedoctor.vo.jw.JWWSSBean;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description 既往史
 */
public class PastHistoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Flat display list, in the order disease, surgery, injury, transfusion: for each section a
     * header marker string, then its beans, then a footer marker string. Marker text drives the
     * view type through the substrings 头部 and 底部, and drives the section through the section word,
     * so every marker must keep both substrings.
     */
    private List<Object> mList = new ArrayList<>();
    private Activity context;
    private LayoutInflater mLayoutInflater;
    /**
     * Edit-mode flag per section, indexed 0 disease, 1 surgery, 2 injury, 3 transfusion. The
     * constructor adds exactly four entries, so the get and set calls by these fixed indexes stay
     * in range.
     */
    private List<Boolean> isEditList = new ArrayList<>();
    /**
     * Host callback for add, edit and delete clicks; while it is null those clicks do nothing.
     */
    public InterfaceAdapter interfaceAdapter;
    /**
     * When false, every header toggle, add, edit and delete click shows a toast and changes
     * nothing.
     */
    private boolean isRecordCanEditInSignState = false;

    /**
     * 初始化
     *
     * @param context
     * @param jwjbsBeanList
     * @param jwsssBeanList
     * @param jwwssBeanList
     * @param jwsxsBeanList
     */
    public PastHistoryAdapter(Activity context,
                              List<JWJBSBean> jwjbsBeanList,
                              List<JWSSSBean> jwsssBeanList,
                              List<JWWSSBean> jwwssBeanList,
                              List<JWSXSBean> jwsxsBeanList,
                              boolean isRecordCanEditInSignState) {

        this.context = context;
        this.isRecordCanEditInSignState = isRecordCanEditInSignState;

        // Each section gets both markers even when its list is null or empty, so a header and an
        // add-footer always appear. For example, with no disease beans the list starts with 疾病头部编辑
        // and 疾病底部 back to back.
        mList.add("疾病头部编辑");
        if (jwjbsBeanList != null) {
            mList.addAll(jwjbsBeanList);
        }
        mList.add("疾病底部");

        mList.add("手术头部编辑");
        if (jwsssBeanList != null) {
            mList.addAll(jwsssBeanList);
        }
        mList.add("手术底部");

        mList.add("外伤头部编辑");
        if (jwwssBeanList != null) {
            mList.addAll(jwwssBeanList);
        }
        mList.add("外伤底部");

        mList.add("输血头部编辑");
        if (jwsxsBeanList != null) {
            mList.addAll(jwsxsBeanList);
        }
        mList.add("输血底部");

        mLayoutInflater = LayoutInflater.from(context);

        //init
        isEditList.add(false);
        isEditList.add(false);
        isEditList.add(false);
        isEditList.add(false);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is the ITEM_TYPE ordinal returned by getItemViewType; anything other than top
        // or center gets the footer layout.
        if (viewType == ITEM_TYPE.ITEM_TOP.ordinal()) {
            return new ItemTopViewHolder(mLayoutInflater.inflate(R.layout.include_past_history_top, parent, false));
        } else if (viewType == ITEM_TYPE.ITEM_CENTER.ordinal()) {
            return new ItemCenterViewHolder(mLayoutInflater.inflate(R.layout.listitem_past_history, parent, false));
        } else {
            return new ItemBottomViewHolder(mLayoutInflater.inflate(R.layout.include_past_history_bottom, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // The same entry drives all three holder kinds: a marker string fills a header or footer,
        // and a bean fills a middle row.
        final Object object = mList.get(position);

        if (holder instanceof ItemTopViewHolder) {

            // The section word in the marker picks the title and which isEditList flag decides
            // whether the button reads 编辑 or 取消.
            if (object instanceof String) {
                if (((String) object).contains("疾病")) {
                    ((ItemTopViewHolder) holder).tvPastName.setText("疾病");
                    topLayoutChangeDeleteAndEdit((ItemTopViewHolder) holder, isEditList.get(0));
                }

                if (((String) object).contains("手术")) {
                    ((ItemTopViewHolder) holder).tvPastName.setText("手术");
                    topLayoutChangeDeleteAndEdit((ItemTopViewHolder) holder, isEditList.get(1));
                }

                if (((String) object).contains("外伤")) {
                    ((ItemTopViewHolder) holder).tvPastName.setText("外伤");
                    topLayoutChangeDeleteAndEdit((ItemTopViewHolder) holder, isEditList.get(2));
                }

                if (((String) object).contains("输血")) {
                    ((ItemTopViewHolder) holder).tvPastName.setText("输血");
                    topLayoutChangeDeleteAndEdit((ItemTopViewHolder) holder, isEditList.get(3));
                }

                ((ItemTopViewHolder) holder).tvPastEdit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The listener reads the button's current text to choose the toggle
                        // direction, so the label and isEditList must stay in step;
                        // topLayoutChangeDeleteAndEdit realigns them on every bind.
                        if (isRecordCanEditInSignState) {
                            if (((ItemTopViewHolder) holder).tvPastEdit.getText().toString().equals("编辑")) {
                                ((ItemTopViewHolder) holder).tvPastEdit.setText("取消");
                                ((ItemTopViewHolder) holder).ivIcon.setImageResource(R.mipmap.cancel);
                                if (((String) object).contains("疾病")) {
                                    isEditList.set(0, true);
                                }

                                if (((String) object).contains("手术")) {
                                    isEditList.set(1, true);
                                }

                                if (((String) object).contains("外伤")) {
                                    isEditList.set(2, true);
                                }

                                if (((String) object).contains("输血")) {
                                    isEditList.set(3, true);
                                }
                            } else if (((ItemTopViewHolder) holder).tvPastEdit.getText().toString().equals("取消")) {
                                ((ItemTopViewHolder) holder).tvPastEdit.setText("编辑");
                                ((ItemTopViewHolder) holder).ivIcon.setImageResource(R.mipmap.edit);
                                if (((String) object).contains("疾病")) {
                                    isEditList.set(0, false);
                                }

                                if (((String) object).contains("手术")) {
                                    isEditList.set(1, false);
                                }

                                if (((String) object).contains("外伤")) {
                                    isEditList.set(2, false);
                                }

                                if (((String) object).contains("输血")) {
                                    isEditList.set(3, false);
                                }
                            }

                            // Rebinds every row so the section's middle rows pick up the new flag
                            // and show or hide their delete/edit controls.
                            notifyDataSetChanged();
                        } else {
                            ToastUtil.showShortToast("居民已签约（或已提交签约申请），不允许再编辑既往史。");
                        }
                    }
                });
            }
        } else if (holder instanceof ItemBottomViewHolder) {
            // The footer label comes from the section word in its marker, for example 疾病底部 gives
            // 添加疾病史.
            if (object instanceof String) {
                if (((String) object).contains("疾病")) {
                    ((ItemBottomViewHolder) holder).tvPastHistoryName.setText("添加疾病史");
                }

                if (((String) object).contains("手术")) {
                    ((ItemBottomViewHolder) holder).tvPastHistoryName.setText("添加手术史");
                }

                if (((String) object).contains("外伤")) {
                    ((ItemBottomViewHolder) holder).tvPastHistoryName.setText("添加外伤史");
                }

                if (((String) object).contains("输血")) {
                    ((ItemBottomViewHolder) holder).tvPastHistoryName.setText("添加输血史");
                }
            }

            ((ItemBottomViewHolder) holder).linearLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (isRecordCanEditInSignState) {
                        if (interfaceAdapter != null) {
                            // Passes the footer marker string itself, for example 疾病底部, which
                            // tells the host which kind of record to add.
                            interfaceAdapter.addJWSItem(object);
                        }
                    } else {
                        ToastUtil.showShortToast("居民已签约（或已提交签约申请），不允许再编辑既往史。");
                    }
                }
            });
        } else if (holder instanceof ItemCenterViewHolder) {
            // Stays empty if the entry is none of the four bean types; it reaches the delete
            // callback as the section name.
            String jwsName = "";
            if (object instanceof JWJBSBean) {
                jwsName = "疾病";
                // Each row follows its own section's flag, so toggling one header changes only
                // that section's rows.
                boolean isEdit = isEditList.get(0);
                relativeLayoutDeleteAndEditShowOrHide(isEdit, (ItemCenterViewHolder) holder);
                String content = ((JWJBSBean) object).getJBMC();
                ((ItemCenterViewHolder) holder).tvPastHistoryName.setText(content);
                ((ItemCenterViewHolder) holder).tvDateName.setText("确诊时间：");
                ((ItemCenterViewHolder) holder).tvPastHistoryDate.setText(((JWJBSBean) object).getQZSJ());
                ((ItemCenterViewHolder) holder).tv_past_history_bz.setText(((JWJBSBean) object).getBZ());
            }
            if (object instanceof JWSSSBean) {
                jwsName = "手术";
                boolean isEdit = isEditList.get(1);
                relativeLayoutDeleteAndEditShowOrHide(isEdit, (ItemCenterViewHolder) holder);
                ((ItemCenterViewHolder) holder).tvPastHistoryName.setText(((JWSSSBean) object).getSSMC());
                ((ItemCenterViewHolder) holder).tvDateName.setText("手术时间：");
                ((ItemCenterViewHolder) holder).tvPastHistoryDate.setText(((JWSSSBean) object).getSSRQ());
                ((ItemCenterViewHolder) holder).tv_past_history_bz.setText(((JWSSSBean) object).getBZ());
            }
            if (object instanceof JWWSSBean) {
                jwsName = "外伤";
                boolean isEdit = isEditList.get(2);
                relativeLayoutDeleteAndEditShowOrHide(isEdit, (ItemCenterViewHolder) holder);
                ((ItemCenterViewHolder) holder).tvPastHistoryName.setText(((JWWSSBean) object).getWSMC());
                ((ItemCenterViewHolder) holder).tvDateName.setText("外伤时间：");
                ((ItemCenterViewHolder) holder).tvPastHistoryDate.setText(((JWWSSBean) object).getWSRQ());
                ((ItemCenterViewHolder) holder).tv_past_history_bz.setText(((JWWSSBean) object).getBZ());
            }
            if (object instanceof JWSXSBean) {
                jwsName = "输血";
                boolean isEdit = isEditList.get(3);
                relativeLayoutDeleteAndEditShowOrHide(isEdit, (ItemCenterViewHolder) holder);
                ((ItemCenterViewHolder) holder).tvPastHistoryName.setText(((JWSXSBean) object).getSXMC());
                ((ItemCenterViewHolder) holder).tvDateName.setText("输血时间：");
                ((ItemCenterViewHolder) holder).tvPastHistoryDate.setText(((JWSXSBean) object).getSXRQ());
                ((ItemCenterViewHolder) holder).tv_past_history_bz.setText(((JWSXSBean) object).getBZ());
            }
            ((ItemCenterViewHolder) holder).tvEdit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (isRecordCanEditInSignState) {
                        if (interfaceAdapter != null) {
                            // position is the flat-list index captured at bind time, and editJWS
                            // replaces the entry at that same index.
                            interfaceAdapter.editJWSItem(object, position);
                        }
                    } else {
                        ToastUtil.showShortToast("居民已签约（或已提交签约申请），不允许再编辑既往史。");
                    }
                }
            });
            // Copied into a final local so the anonymous listener can capture it.
            final String finalJwsName = jwsName;
            ((ItemCenterViewHolder) holder).tvDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (isRecordCanEditInSignState) {
                        if (interfaceAdapter != null) {
                            // Sends the bean, its section name and the bound flat-list index;
                            // deleteJWS removes by that same index.
                            interfaceAdapter.deleteJWSItem(object, finalJwsName, position);
                        }
                    } else {
                        ToastUtil.showShortToast("居民已签约（或已提交签约申请），不允许再编辑既往史。");
                    }
                }
            });
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Markers are classified by substring: 头部 gives a header and 底部 a footer. Any other
        // string, and any bean, gives a middle row.
        Object object = mList.get(position);
        if (object instanceof String) {
            if (((String) object).contains("头部")) {
                return ITEM_TYPE.ITEM_TOP.ordinal();
            } else if (((String) object).contains("底部")) {
                return ITEM_TYPE.ITEM_BOTTOM.ordinal();
            }
            return ITEM_TYPE.ITEM_CENTER.ordinal();
        }
        return ITEM_TYPE.ITEM_CENTER.ordinal();
    }

    @Override
    public int getItemCount() {
        // The count covers the whole flat list, marker strings included.
        return mList == null ? 0 : mList.size();
    }

    /**
     * 头部的编辑删除
     *
     * @param holder
     * @param isEdit
     */
    private void topLayoutChangeDeleteAndEdit(ItemTopViewHolder holder, boolean isEdit) {
        // The button shows the action available next: 取消 while the section is in edit mode, 编辑
        // otherwise.
        if (isEdit) {
            holder.tvPastEdit.setText("取消");
            holder.ivIcon.setImageResource(R.mipmap.cancel);
        } else {
            holder.tvPastEdit.setText("编辑");
            holder.ivIcon.setImageResource(R.mipmap.edit);
        }
    }

    /**
     * 中间的编辑删除
     *
     * @param isEdit
     * @param holder
     */
    private void relativeLayoutDeleteAndEditShowOrHide(boolean isEdit, ItemCenterViewHolder holder) {
        // INVISIBLE, unlike GONE, keeps the controls' space, so the row height does not change
        // when edit mode toggles.
        if (isEdit) {
            holder.relativeLayoutDelEdit.setVisibility(View.VISIBLE);
        } else {
            holder.relativeLayoutDelEdit.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Header row: section title, edit/cancel text and its icon.
     */
    public static class ItemTopViewHolder extends RecyclerView.ViewHolder {
        TextView tvPastName;
        TextView tvPastEdit;
        ImageView ivIcon;

        public ItemTopViewHolder(View itemView) {
            super(itemView);
            tvPastName = itemView.findViewById(R.id.tv_past_name);
            tvPastEdit = itemView.findViewById(R.id.tv_past_edit);
            ivIcon = itemView.findViewById(R.id.iv_icon);
        }
    }

    /**
     * Middle row: record name, date label and value, remark, and the delete/edit container that
     * onBindViewHolder shows only in edit mode.
     */
    public static class ItemCenterViewHolder extends RecyclerView.ViewHolder {
        TextView tvDelete;
        TextView tvEdit;
        TextView tvPastHistoryName;
        LinearLayout linearLayoutCenter;
        TextView tvDateName;
        TextView tvPastHistoryDate;
        RelativeLayout relativeLayoutDelEdit;
        TextView tv_past_history_bz;

        public ItemCenterViewHolder(View itemView) {
            super(itemView);
            linearLayoutCenter = itemView.findViewById(R.id.ll_center);
            tvPastHistoryName = itemView.findViewById(R.id.tv_past_history_name);
            tvDateName = itemView.findViewById(R.id.tv_date_name);
            tvPastHistoryDate = itemView.findViewById(R.id.tv_past_history_date);
            relativeLayoutDelEdit = itemView.findViewById(R.id.rl_editAndDelete);
            tvDelete = itemView.findViewById(R.id.tv_delete);
            tvEdit = itemView.findViewById(R.id.tv_edit);
            tv_past_history_bz = itemView.findViewById(R.id.tv_past_history_bz);
        }
    }

    /**
     * Footer row: the add label and the clickable area that requests an addition.
     */
    public static class ItemBottomViewHolder extends RecyclerView.ViewHolder {
        TextView tvPastHistoryName;
        LinearLayout linearLayout;

        public ItemBottomViewHolder(View itemView) {
            super(itemView);
            tvPastHistoryName = itemView.findViewById(R.id.tv_past_history_name);
            linearLayout = itemView.findViewById(R.id.ll_past_history_bottom);
        }
    }

    /**
     * Until this is called, add, edit and delete clicks reach no one.
     */
    public void setInterfaceAdapter(InterfaceAdapter interfaceAdapter) {
        this.interfaceAdapter = interfaceAdapter;
    }

    /**
     * 加一条既往史
     */
    public void addJWS(Object object) {
        // Maps the bean type to its section's footer marker, so a new entry lands just before that
        // footer, at the end of its section.
        String position = "";
        if (object instanceof JWJBSBean) {
            position = "疾病底部";
        }
        if (object instanceof JWSSSBean) {
            position = "手术底部";
        }
        if (object instanceof JWWSSBean) {
            position = "外伤底部";
        }
        if (object instanceof JWSXSBean) {
            position = "输血底部";
        }

        // If no footer matches (the object is none of the four types, so position stays empty),
        // index stays 0 and the object goes to the top of the list. For example, in [疾病头部编辑, A,
        // 疾病底部, ...] a new JWJBSBean finds 疾病底部 at 2, is inserted at 2 and pushes the footer to 3.
        int index = 0;
        for (int i = 0; i < mList.size(); i++) {
            if (mList.get(i) instanceof String) {
                if (mList.get(i).equals(position)) {
                    index = i;
                    break;
                }
            }
        }
        mList.add(index, object);
        notifyDataSetChanged();
    }

    /**
     * 修改既往史
     */
    public void editJWS(Object object, int position) {
        // Replaces in place; position counts the marker strings too, as passed from the edit
        // click.
        mList.set(position, object);
        notifyDataSetChanged();
    }

    /**
     * 删除既往史
     */
    public void deleteJWS(int position) {
        // Removes whatever sits at this flat-list index, counting markers, as passed from the
        // delete click.
        mList.remove(position);
        notifyDataSetChanged();
    }


    /**
     * 获取jwjbsBeanList
     * @return
     */
    public List<JWJBSBean> getJwjbsBeanList(){
        // Builds a new list each call, keeping flat-list order and skipping markers and other bean
        // types; the three getters below work the same way for their types.
        List<JWJBSBean> jwjbsBeanList = new ArrayList<>();
        for (Object object :
                mList) {
            if (object instanceof JWJBSBean){
                jwjbsBeanList.add((JWJBSBean) object);
            }
        }
        return jwjbsBeanList;
    }

    /**
     * 获取jwsssBeanList
     * @return
     */
    public List<JWSSSBean> getJwsssBeanList(){
        List<JWSSSBean> jwsssBeanList = new ArrayList<>();
        for (Object object :
                mList) {
            if (object instanceof JWSSSBean){
                jwsssBeanList.add((JWSSSBean) object);
            }
        }
        return jwsssBeanList;
    }

    /**
     * 获取jwwssBeanList
     * @return
     */
    public List<JWWSSBean> getJwwssBeanList(){
        List<JWWSSBean> jwwssBeanList = new ArrayList<>();
        for (Object object :
                mList) {
            if (object instanceof JWWSSBean){
                jwwssBeanList.add((JWWSSBean) object);
            }
        }
        return jwwssBeanList;
    }

    /**
     * 获取jwsxsBeanList
     * @return
     */
    public List<JWSXSBean> getJwsxsBeanList(){
        List<JWSXSBean> jwsxsBeanList = new ArrayList<>();
        for (Object object :
                mList) {
            if (object instanceof JWSXSBean){
                jwsxsBeanList.add((JWSXSBean) object);
            }
        }
        return jwsxsBeanList;
    }

    /**
     * Implemented by the host to carry out add, edit and delete requests; every position argument
     * is a flat-list index.
     */
    public interface InterfaceAdapter {
        void addJWSItem(Object object);

        void editJWSItem(Object object, int position);

        void deleteJWSItem(Object object, String jwsName, int position);
    }

    /**
     * Ordinals serve as the RecyclerView view-type integers.
     */
    public enum ITEM_TYPE {
        ITEM_TOP, ITEM_CENTER, ITEM_BOTTOM
    }
}
