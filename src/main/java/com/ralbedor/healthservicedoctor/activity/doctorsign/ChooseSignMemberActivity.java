/*
 * Shows the members of one family record handed in by the caller and returns the member the user
 * picks. startForResult stores the FamilyRecord under the "data" extra, and onCreate reads it back
 * before initAdapterAndRecyleView builds the list from it. The list is a CommonAdapter wrapped in
 * HeaderAndFooterWrapper, whose header shows the family phone, the address and the name of the
 * member whose getHzbs is "1". Tapping a member's ll_chooseMember row copies some of its fields
 * into a new PersonalRecord, returns it as the "personalRecord" extra with RESULT_OK, and finishes
 * the activity.
 */
package com.ralbedor.healthservicedoctor.activity.doctorsign;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.hechuan.mandala.healthservicedoctor.R;
import com.ralbedor.healthservicedoctor.activity.BaseCompatActivity;
import com.ralbedor.healthservicedoctor.recyclerviewbaseadapter.CommonAdapter;
import com.ralbedor.healthservicedoctor.recyclerviewbaseadapter.HeaderAndFooterWrapper;
import com.ralbedor.healthservicedoctor.recyclerviewbaseadapter.MultiItemTypeAdapter;
import com.ralbedor.healthservicedoctor.recyclerviewbaseadapter.ViewHolder;
import com.ralbedor.healthservicedoctor.utils.DensityUtil;
import com.ralbedor.healthservicedoctor.utils.IdcardUtils;
import com.ralbedor.healthservicedoctor.utils.ItemChooseUtil;
import com.ralbedor.healthservicedoctor.vo.record.FamilyRecord;
import com.ralbedor.healthservicedoctor.vo.record.PersonalRecord;
import com.ralbedor.healthservicedoctor.widget.recycleviewitemdivider.RecycleViewDivider;

import java.util.List;

/**
 * Description：选择签约人
 */
public class ChooseSignMemberActivity extends BaseCompatActivity {

    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;
    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;

    /**
     * Read from the "data" extra in onCreate; every row and header value is taken from it.
     */
    private FamilyRecord familyRecord;

    /**
     * The caller gets the chosen member in onActivityResult under the request code passed here.
     */
    public static void startForResult(Activity activity, FamilyRecord record, int code){
        Intent intent = new Intent(activity, ChooseSignMemberActivity.class);
        intent.putExtra("data",record);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        activity.startActivityForResult(intent, code);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_sign_member);
        ButterKnife.bind(this);
        setToolBar(R.id.toolbar, true);
        toolbarTitle.setText("选择签约居民");
        Intent intent = getIntent();
        if (intent!=null){
            familyRecord = (FamilyRecord) intent.getSerializableExtra("data");
        }
        initAdapterAndRecyleView();
    }

    private void initAdapterAndRecyleView() {
        recyclerview.setLayoutManager(new LinearLayoutManager(this));
        // The divider is 6 dp converted to pixels for the current screen density.
        recyclerview.addItemDecoration(new RecycleViewDivider(LinearLayoutManager.VERTICAL, DensityUtil.dip2px(this, 6), getResources().getColor(R.color.color_gray_eeeeee)));
        List<FamilyRecord.FamilyMember> familyMemberList = familyRecord.getFamilyMemberList();

        CommonAdapter<FamilyRecord.FamilyMember> simpleAdapter = new CommonAdapter<FamilyRecord.FamilyMember>(this, R.layout.listitem_sign_family_member, familyMemberList) {
            @Override
            protected void convert(ViewHolder holder, FamilyRecord.FamilyMember familyMember, int position) {
                holder.setText(R.id.tv_name, familyMember.getXm());
                // The ID number is shown only after it passes through
                // IdcardUtils.checkTemporaryIDCard, not as stored.
                holder.setText(R.id.tv_idcard, IdcardUtils.checkTemporaryIDCard(familyMember.getZjhm()));
                holder.setText(R.id.tv_mobile, familyMember.getDhhm());
                holder.setText(R.id.tv_address1, familyMember.getJzdz());
                // The getZjlx code is turned into a display name through ItemChooseUtil's
                // ITEM_IDCARD_TYPE table.
                holder.setText(R.id.tv_idcard_type, ItemChooseUtil.getInstance().getNameByNO(ItemChooseUtil.ItemType.ITEM_IDCARD_TYPE,familyMember.getZjlx()));
                holder.setText(R.id.tv_relationship,familyMember.getYhzgxmc());

                LinearLayout llChooseMember = (LinearLayout) holder.getView(R.id.ll_chooseMember);
                llChooseMember.setVisibility(View.VISIBLE);
                // The listener is set again on every bind, replacing the one from the row's
                // previous item, so a recycled view always returns the member it currently shows.
                llChooseMember.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Only six fields are copied; getYhzgxmc and getHzbs are not carried into
                        // the result.
                        PersonalRecord personalRecord = new PersonalRecord();
                        personalRecord.setXm(familyMember.getXm());
                        personalRecord.setZjlx(familyMember.getZjlx());
                        personalRecord.setZjhm(familyMember.getZjhm());
                        personalRecord.setJzdz(familyMember.getJzdz());
                        personalRecord.setDhhm(familyMember.getDhhm());
                        personalRecord.setGrdaid(familyMember.getGrdaid());
                        Intent intent = new Intent();
                        intent.putExtra("personalRecord",personalRecord);
                        // The result is set before finish so that it reaches the caller's
                        // onActivityResult.
                        setResult(RESULT_OK,intent);
                        ChooseSignMemberActivity.this.finish();
                    }
                });
            }
        };


        // Taps on the rest of the row do nothing, and returning false leaves long presses
        // unconsumed; only the ll_chooseMember area selects a member.
        simpleAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
        // The wrapper puts the header at position 0 and shifts the members by one, so the
        // RecyclerView gets the wrapper rather than simpleAdapter.
        HeaderAndFooterWrapper headerAndFooterWrapper = new HeaderAndFooterWrapper(simpleAdapter);
        // Inflating with attachToRoot false takes layout params from the RecyclerView while
        // leaving placement to the wrapper.
        LinearLayout headView = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.choose_sign_member_headview, recyclerview, false);
        TextView tvName = (TextView) headView.findViewById(R.id.tv_name);
        TextView tvFamilyMobile = (TextView) headView.findViewById(R.id.tv_family_mobile);
        TextView tvAddress1 = (TextView) headView.findViewById(R.id.tv_address1);

        tvFamilyMobile.setText(familyRecord.getJtdh());
        tvAddress1.setText(familyRecord.getFamilyAddress());

        List<FamilyRecord.FamilyMember> members = familyRecord.getFamilyMemberList();
        // The loop has no break, so if several members are marked "1" the last one's name wins; if
        // none is, tvName keeps the layout's text.
        for (FamilyRecord.FamilyMember familyMember : members) {
            if (familyMember.getHzbs().equals("1")) {
                tvName.setText(familyMember.getXm());
            }
        }
        headerAndFooterWrapper.addHeaderView(headView);
        recyclerview.setAdapter(headerAndFooterWrapper);
    }
}
