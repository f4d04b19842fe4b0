/*
 * Shows a family record: a header with the householder, family phone and family address, then one
 * row per member. Tapping a member with a Grdaid opens that member's personal record. onCreate
 * fixes the order of steps. A subclass's parseIntent sets familyRecord, initView builds the
 * adapter and header, updateData copies the members into memberList and fills the header, and
 * setButtonText labels the buttons. memberList is the adapter's backing list, so updateData
 * refills it in place and then refreshes the wrapper.
 */
package com.ralbedor.healthservicedoctor.activity.record_manage;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.hechuan.mandala.healthservicedoctor.R;
import com.ralbedor.healthservicedoctor.activity.BaseCompatActivity;
import com.ralbedor.healthservicedoctor.recyclerviewbaseadapter.CommonAdapter;
import com.ralbedor.healthservicedoctor.recyclerviewbaseadapter.HeaderAndFooterWrapper;
import com.ralbedor.healthservicedoctor.recyclerviewbaseadapter.ViewHolder;
import com.ralbedor.healthservicedoctor.utils.IdcardUtils;
import com.ralbedor.healthservicedoctor.utils.ItemChooseUtil;
import com.ralbedor.healthservicedoctor.vo.record.FamilyRecord;

import java.util.ArrayList;

/**
 * 家庭档案基类：户主、家庭电话、家庭地址和成员列表；点击成员查看其个人档案。
 * 底部左右按钮与标题栏 tv_save 由子类决定文字和动作。
 */
public abstract class BaseFamilyRecordActivity extends BaseCompatActivity {

    /**
     * None of these views is assigned in this class; they must be non-null by the time initView
     * runs.
     */
    TextView toolbarTitle;
    TextView tvSave;
    RecyclerView mRecyclerView;
    TextView tvLeftButton;
    TextView tvRightButton;

    protected FamilyRecord familyRecord;
    /**
     * Final because the member adapter keeps this instance; updateData clears and refills it.
     */
    protected final ArrayList<FamilyRecord.FamilyMember> memberList = new ArrayList<>();

    /**
     * Wraps the member adapter to add the header row; updateData refreshes the list through it.
     */
    protected HeaderAndFooterWrapper<FamilyRecord.FamilyMember> mHeaderAndFooterWrapper;
    private TextView tvHouseholder, tvFamilyMobile, tvFamilyAddress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base_family_record);
        ButterKnife.bind(this);
        setToolBar(R.id.toolbar, true);
        toolbarTitle.setText("家庭档案详情");

        // parseIntent runs first because initView and updateData read familyRecord.
        parseIntent();
        initView();
        updateData();
        // setButtonText runs last, so a subclass can label the buttons from the loaded
        // familyRecord.
        setButtonText();
    }

    /**
     * 在 initView 之前取得 familyRecord
     */
    protected abstract void parseIntent();

    protected abstract void setButtonText();

    protected abstract void processLeftBtnClick();

    protected abstract void processRightBtnClick();

    protected void initView() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        CommonAdapter<FamilyRecord.FamilyMember> adapter = new CommonAdapter<FamilyRecord.FamilyMember>(this, R.layout.listitem_family_record_member, memberList) {
            @Override
            protected void convert(ViewHolder holder, final FamilyRecord.FamilyMember member, int position) {
                setInfoRow(holder.getView(R.id.name_layout), "姓名", member.getXm());
                // A member whose Hzbs is "1" is shown as 户主; any other member shows their Yhzgxmc.
                setInfoRow(holder.getView(R.id.relationship_layout), "与户主关系",
                        member.getHzbs().equals("1") ? "户主" : member.getYhzgxmc());
                // The row title is the ID type name looked up from Zjlx, the number goes through
                // checkTemporaryIDCard, and a null number shows blank.
                setInfoRow(holder.getView(R.id.idcard_layout),
                        ItemChooseUtil.getInstance().getNameByNO(ItemChooseUtil.ItemType.ITEM_IDCARD_TYPE, member.getZjlx()),
                        member.getZjhm() == null ? "" : IdcardUtils.checkTemporaryIDCard(member.getZjhm()));
                setInfoRow(holder.getView(R.id.mobile_layout), "电话号码", member.getDhhm());
                setInfoRow(holder.getView(R.id.address_layout), "地址", member.getJzdz());
                holder.getConvertView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The Grdaid is what ViewPersonalRecordActivity opens, so taps on members
                        // with an empty one are ignored.
                        if (!TextUtils.isEmpty(member.getGrdaid())) {
                            ViewPersonalRecordActivity.startActivity(BaseFamilyRecordActivity.this, member.getGrdaid());
                        }
                    }
                });
            }
        };
        mHeaderAndFooterWrapper = new HeaderAndFooterWrapper<>(adapter);
        // The header is inflated once; setInfoRow returns each detail TextView so updateData can
        // fill it later.
        LinearLayout headView = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.family_record_head, mRecyclerView, false);
        tvHouseholder = setInfoRow(headView.findViewById(R.id.householder_layout), "户主", "");
        tvFamilyMobile = setInfoRow(headView.findViewById(R.id.family_mobile_layout), "家庭电话", "");
        tvFamilyAddress = setInfoRow(headView.findViewById(R.id.family_address_layout), "家庭地址", "");
        mHeaderAndFooterWrapper.addHeaderView(headView);
        mRecyclerView.setAdapter(mHeaderAndFooterWrapper);

        tvLeftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                processLeftBtnClick();
            }
        });
        tvRightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                processRightBtnClick();
            }
        });
    }

    /**
     * Sets a row's item_title and item_detail and returns the detail view; a null detail becomes
     * empty text.
     */
    private TextView setInfoRow(View row, String title, String detail) {
        ((TextView) row.findViewById(R.id.item_title)).setText(title);
        TextView tvDetail = (TextView) row.findViewById(R.id.item_detail);
        tvDetail.setText(detail == null ? "" : detail);
        return tvDetail;
    }

    protected void updateData() {
        // Cleared even when familyRecord is null, which leaves only the header showing.
        memberList.clear();
        if (familyRecord != null) {
            if (familyRecord.getFamilyMemberList() != null) {
                memberList.addAll(familyRecord.getFamilyMemberList());
            }
            FamilyRecord.FamilyMember householder = getHouseholder();
            // The householder's name comes from the member with Hzbs "1" when there is one,
            // otherwise from familyRecord's getXm.
            tvHouseholder.setText(householder != null ? householder.getXm() : familyRecord.getXm());
            tvFamilyMobile.setText(familyRecord.getJtdh());
            // Jtxxdz is preferred, and an empty value falls back to getFamilyAddress.
            tvFamilyAddress.setText(TextUtils.isEmpty(familyRecord.getJtxxdz()) ? familyRecord.getFamilyAddress() : familyRecord.getJtxxdz());
        }
        // Refreshes through the wrapper, so the header and the member rows redraw together.
        mHeaderAndFooterWrapper.notifyDataSetChanged();
    }

    /**
     * 户主（Hzbs 为 "1" 的成员），没有时为 null
     */
    protected FamilyRecord.FamilyMember getHouseholder() {
        // Returns the first match, so when several members have Hzbs "1" the earliest one in the
        // list wins.
        for (FamilyRecord.FamilyMember member : memberList) {
            if (member.getHzbs().equals("1")) {
                return member;
            }
        }
        return null;
    }
}
