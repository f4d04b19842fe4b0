/*
 * Lists service bags with name, content and both prices, optionally with a checkbox on each row,
 * and adds up prices over the chosen bags. Checked bags are held in chosenList. getChosenBags
 * turns that into a list in display order, or returns every bag when choosing is off, and both
 * totals are built from it. Price strings go through toPrice, which turns missing or unreadable
 * values into zero.
 */
package com.ralbedor.healthservicedoctor.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.hechuan.mandala.healthservicedoctor.R;
import com.ralbedor.healthservicedoctor.vo.ServiceBagBean;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * 签约服务包列表（只读或可勾选），并给出原价和减免费用的合计（可勾选时为所选服务包的合计）
 */
public class SignInfoAdapter extends RecyclerView.Adapter<SignInfoAdapter.MyViewHolder> {
    private Activity context;
    private List<ServiceBagBean> dataList;
    private boolean isCanChoose;
    /**
     * Holds the chosen beans and is queried with contains, so membership depends on the beans'
     * equals.
     */
    private List<ServiceBagBean> chosenList = new ArrayList<>();
    private Runnable onChooseChanged;

    /**
     * @param isCanChoose 是否可勾选服务包（选择服务包页面）；其余页面只展示（false）
     */
    public SignInfoAdapter(Activity context, List<ServiceBagBean> dataList, boolean isCanChoose) {
        this.context = context;
        this.dataList = dataList == null ? new ArrayList<ServiceBagBean>() : dataList;
        this.isCanChoose = isCanChoose;
    }

    /**
     * 勾选变化时回调
     */
    public void setOnChooseChanged(Runnable onChooseChanged) {
        this.onChooseChanged = onChooseChanged;
    }

    /**
     * 已勾选的服务包，按列表顺序
     */
    public List<ServiceBagBean> getChosenBags() {
        List<ServiceBagBean> chosen = new ArrayList<>();
        for (ServiceBagBean bean : dataList) {
            // When choosing is off, every bag counts as chosen, so the totals cover the whole
            // list.
            if (!isCanChoose || chosenList.contains(bean)) {
                chosen.add(bean);
            }
        }
        return chosen;
    }

    /**
     * Selects all or none. onChooseChanged is not called here, only from the checkboxes.
     */
    public void chooseAll(boolean isChooseAll) {
        chosenList.clear();
        if (isChooseAll) {
            chosenList.addAll(dataList);
        }
        notifyDataSetChanged();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(context).inflate(R.layout.listitem_sign_info, parent, false));
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        ServiceBagBean bean = dataList.get(position);
        holder.tvBagName.setText(bean.getName());
        holder.tvBagContent.setText(bean.getContent());
        holder.tvBagContent.setVisibility(TextUtils.isEmpty(bean.getContent()) ? View.GONE : View.VISIBLE);
        holder.tvBagOldPrice.setText("原价：" + toPrice(bean.getPRIMECOST()).toPlainString() + "元");
        holder.tvBagPrice.setText("现价：" + toPrice(bean.getAMOUNT()).toPlainString() + "元");
        holder.cbChoose.setVisibility(isCanChoose ? View.VISIBLE : View.GONE);
        // The old listener is removed before setChecked; otherwise restoring a recycled row's
        // state would fire the previous bean's listener and change chosenList.
        holder.cbChoose.setOnCheckedChangeListener(null);
        holder.cbChoose.setChecked(chosenList.contains(bean));
        holder.cbChoose.setOnCheckedChangeListener((buttonView, isChecked) -> {
            // Removing first keeps a bean from being added twice when it is checked again.
            chosenList.remove(bean);
            if (isChecked) {
                chosenList.add(bean);
            }
            if (onChooseChanged != null) {
                onChooseChanged.run();
            }
        });
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    /**
     * 服务包原价合计
     */
    public String getBagTotalPrice() {
        BigDecimal total = BigDecimal.ZERO;
        for (ServiceBagBean bean : getChosenBags()) {
            total = total.add(toPrice(bean.getPRIMECOST()));
        }
        // stripTrailingZeros followed by toPlainString prints results without an exponent. For
        // example, bags of "100元" and "20.50" sum to 120.5, shown as "120.5", and a sum of 100
        // stays "100" rather than "1E+2".
        return total.stripTrailingZeros().toPlainString();
    }

    /**
     * 减免费用合计（原价 - 现价）
     */
    public String getBagDiscountAmount() {
        BigDecimal total = BigDecimal.ZERO;
        for (ServiceBagBean bean : getChosenBags()) {
            // The discount for each bag is prime cost minus current amount, so "120元" and "100"
            // give 20. A bag priced above its prime cost lowers the total.
            total = total.add(toPrice(bean.getPRIMECOST()).subtract(toPrice(bean.getAMOUNT())));
        }
        return total.stripTrailingZeros().toPlainString();
    }

    /**
     * 价格字符串（可带"元"）转数字，空或无法识别时为 0
     */
    private BigDecimal toPrice(String price) {
        if (TextUtils.isEmpty(price)) {
            return BigDecimal.ZERO;
        }
        try {
            // The 元 suffix and surrounding spaces are removed before parsing, so " 88.00元" becomes
            // 88.
            return new BigDecimal(price.replace("元", "").trim()).stripTrailingZeros();
        } catch (NumberFormatException e) {
            return BigDecimal.ZERO;
        }
    }

    static class MyViewHolder extends RecyclerView.ViewHolder {
        TextView tvBagName;
        TextView tvBagContent;
        TextView tvBagOldPrice;
        TextView tvBagPrice;
        CheckBox cbChoose;

        MyViewHolder(View itemView) {
            super(itemView);
            tvBagName = itemView.findViewById(R.id.tv_bag_name);
            tvBagContent = itemView.findViewById(R.id.tv_bag_content);
            tvBagOldPrice = itemView.findViewById(R.id.tv_bag_old_price);
            tvBagPrice = itemView.findViewById(R.id.tv_bag_price);
            cbChoose = itemView.findViewById(R.id.cb_choose);
        }
    }
}
