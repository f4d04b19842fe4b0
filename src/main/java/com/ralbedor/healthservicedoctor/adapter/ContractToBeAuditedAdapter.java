/*
 * Binds sign-up applications awaiting review to RecyclerView rows built from
 * listitem_contract_audit. Each row shows name, certificate type and number, address, team,
 * sign-up category and agreement dates. The name keeps its layout icons only when DAZT is "1". The
 * view-details link hands the row's bean to the optional IContractToBeAuditedInterface.
 */
package com.ralbedor.healthservicedoctor.adapter;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.hechuan.mandala.healthservicedoctor.R;
import com.ralbedor.healthservicedoctor.utils.IdcardUtils;
import com.ralbedor.healthservicedoctor.utils.ItemChooseUtil;
import com.ralbedor.healthservicedoctor.vo.GetApplicantBean;

import java.util.List;

/**
 * 签约待审核适配
 */

public class ContractToBeAuditedAdapter extends RecyclerView.Adapter<ContractToBeAuditedAdapter.MyViewHolder> {
    //数据集合
    private List<GetApplicantBean> dataList;
    //上下文对象
    private Activity context;


    static class MyViewHolder extends RecyclerView.ViewHolder {
        /*姓名*/
        private TextView tvName;
        /*证件*/
        private TextView tvPassport;
        /*证件名称*/
        private TextView tvPassportShow;
        /*签约地址*/
        private TextView tvAddress1;
        /*签约团队*/
        private TextView tvSigningteam;
        /*签约类别*/
        private TextView tvContracttype;
        /*协议日期*/
        private TextView tvAgreementdate;
        private TextView tvViewDetails;
        /*姓名图标*/
        private Drawable[] nameDrawables;

        MyViewHolder(View itemView) {
            super(itemView);
            tvName = itemView.findViewById(R.id.tv_name);
            // The name's compound drawables are saved here, before any bind can clear them, so a
            // later bind can restore them.
            nameDrawables = tvName.getCompoundDrawables();
            tvPassport = itemView.findViewById(R.id.tv_passport);
            tvPassportShow = itemView.findViewById(R.id.tv_passport_show);
            tvAddress1 = itemView.findViewById(R.id.tv_address1);
            tvSigningteam = itemView.findViewById(R.id.tv_signingteam);
            tvContracttype = itemView.findViewById(R.id.tv_contracttype);
            tvAgreementdate = itemView.findViewById(R.id.tv_agreementdate);
            tvViewDetails = itemView.findViewById(R.id.tv_view_details);
        }
    }

    public ContractToBeAuditedAdapter(Activity context, List<GetApplicantBean> dataList) {
        this.dataList = dataList;
        this.context = context;
    }

    /**
     * 点击监听
     */
    private IContractToBeAuditedInterface iContractToBeAuditedInterface;

    public void setiContractToBeAuditedInterface(IContractToBeAuditedInterface iContractToBeAuditedInterface) {
        this.iContractToBeAuditedInterface = iContractToBeAuditedInterface;
    }

    @NonNull
    @Override
    public ContractToBeAuditedAdapter.MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated against parent without attaching, because RecyclerView adds the row itself.
        View itemView = LayoutInflater.from(context).inflate(R.layout.listitem_contract_audit, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull final MyViewHolder holder, final int position) {
        final GetApplicantBean bean = dataList.get(position);
        // The drawables are removed or restored on every bind, because a recycled holder may still
        // carry the other state from a previous row.
        if (!bean.getDAZT().equals("1")) {
            holder.tvName.setCompoundDrawables(null, null, null, null);
        } else {
            holder.tvName.setCompoundDrawables(holder.nameDrawables[0], holder.nameDrawables[1],
                    holder.nameDrawables[2], holder.nameDrawables[3]);
        }
        holder.tvName.setText(bean.getXM());
        // The certificate code ZJLX is turned into a display name through ItemChooseUtil's ID-card
        // type table.
        String certificateType = ItemChooseUtil.getInstance().getNameByNO(ItemChooseUtil.ItemType.ITEM_IDCARD_TYPE, bean.getZJLX());
        holder.tvPassportShow.setText(certificateType);
        // The number is shown after passing through IdcardUtils.checkTemporaryIDCard rather than
        // as stored.
        holder.tvPassport.setText(IdcardUtils.checkTemporaryIDCard(bean.getZJHM()));
        /*签约地址*/
        holder.tvAddress1.setText(bean.getZD());
        /*签约团队*/
        holder.tvSigningteam.setText(bean.getQYTDMC());
        /*签约类别*/
        if (bean.getQYLX().equals("1")) {
            // QYLX "1" shows 个人签约 and "2" shows 家庭签约; any other value leaves the text the view
            // already had.
            holder.tvContracttype.setText("个人签约");
        } else if (bean.getQYLX().equals("2")) {
            holder.tvContracttype.setText("家庭签约");
        }
        /*协议日期*/
        holder.tvAgreementdate.setText(bean.getXYKSRQ() + "-" + bean.getXYJSRQ());
        /*查看*/
        holder.tvViewDetails.setOnClickListener(new View.OnClickListener() {
            // The click passes only the bean, not the position, and does nothing when no listener
            // is set.
            @Override
            public void onClick(View v) {
                if (iContractToBeAuditedInterface != null) {
                    iContractToBeAuditedInterface.tvViewDetailsClick(bean);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    public interface IContractToBeAuditedInterface {
        void tvViewDetailsClick(GetApplicantBean bean);
    }
}
