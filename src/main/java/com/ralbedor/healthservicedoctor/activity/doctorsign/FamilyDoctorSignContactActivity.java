/*
 * Shows the details of one care team: its name in the toolbar, its intro, community, signed-up
 * count and a list of members. Callers use one of the startActivity overloads, which put the team
 * under "data", a doctor id under "data2" and, optionally, a flag under "account". onCreate then
 * runs parseIntent, initView and initAdapter in that order, because the later two read
 * signServiceGroup and list_datas, which parseIntent fills. Member rows are drawn by a
 * CommonAdapter over list_datas, and this activity is its click listener.
 */
package com.ralbedor.healthservicedoctor.activity.doctorsign;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.hechuan.mandala.healthservicedoctor.R;
import com.ralbedor.healthservicedoctor.activity.BaseCompatActivity;
import com.ralbedor.healthservicedoctor.comm.UserSession;
import com.ralbedor.healthservicedoctor.recyclerviewbaseadapter.CommonAdapter;
import com.ralbedor.healthservicedoctor.recyclerviewbaseadapter.MultiItemTypeAdapter;
import com.ralbedor.healthservicedoctor.recyclerviewbaseadapter.ViewHolder;
import com.ralbedor.healthservicedoctor.utils.DensityUtil;
import com.ralbedor.healthservicedoctor.vo.SignServiceGroup;
import com.ralbedor.healthservicedoctor.vo.UserGroupInfo;
import com.ralbedor.healthservicedoctor.vo.UserInfo;
import com.ralbedor.healthservicedoctor.widget.recycleviewitemdivider.RecycleViewDivider;

import java.util.ArrayList;
import java.util.List;

/**
 *  @title: 团队详情
 */
public class FamilyDoctorSignContactActivity extends BaseCompatActivity implements MultiItemTypeAdapter.OnItemClickListener {

    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R.id.service_content_layout)
    View service_content_layout;
    @BindView(R.id.expert_team_layout)
    View expert_team_layout;
    @BindView(R.id.community_layout)
    View community_layout;
    @BindView(R.id.signed_num_layout)
    View signed_num_layout;
    @BindView(R.id.tv_serviceContent)
    TextView tv_serviceContent;
    @BindView(R.id.recyclerview_doctors_member)
    RecyclerView mRecyclerView;

    /**
     * Team read from the "data" extra; every section of the screen reads from it.
     */
    private UserGroupInfo signServiceGroup;
    private CommonAdapter adapter;
    private String doc_id;
    private String group_id;//群组id;
    /**
     * Filled once in parseIntent. The adapter is given this same list object.
     */
    private List<UserGroupInfo.MemberBean> list_datas = new ArrayList<UserGroupInfo.MemberBean>();
    /**
     * Stays true when the "account" extra is absent, as happens when the first startActivity
     * overload is used.
     */
    private boolean isSigned=true;//是否是已签约列表进来的
    private UserInfo userInfo=UserSession.getInstance().getUserInfo();

    /**
     * SINGLE_TOP reuses an instance already at the top of the task instead of creating another
     * one.
     */
    public static void startActivity(Context context, SignServiceGroup signServiceGroup, String docId) {
        Intent intent = new Intent(context, FamilyDoctorSignContactActivity.class);
        intent.putExtra("data", signServiceGroup);
        intent.putExtra("data2", docId);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
    }

    /**
     * Same as the other overload, but also passes isSigned under "account".
     */
    public static void startActivity(Context context, UserGroupInfo signServiceGroup,boolean isSigned, String docId) {
        Intent intent = new Intent(context, FamilyDoctorSignContactActivity.class);
        intent.putExtra("data", signServiceGroup);
        intent.putExtra("account", isSigned);
        intent.putExtra("data2", docId);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_family_doctor_sign_contact);
        ButterKnife.bind(this);
        setToolBar(R.id.toolbar, true);

        parseIntent();
        initView();
        initAdapter();
    }

    /**
     * Requires the "data" extra to be a UserGroupInfo, because it is cast to that type. A null
     * group id is stored as an empty string.
     */
    private void parseIntent() {
        Intent intent = getIntent();
        if (intent != null) {
            signServiceGroup = (UserGroupInfo) getIntent().getSerializableExtra("data");
            doc_id= getIntent().getStringExtra("data2");
            group_id=signServiceGroup.getId();
            if (group_id==null){
                group_id="";
            }
            toolbarTitle.setText(signServiceGroup.getName());
            // All members are copied into list_datas before initAdapter hands that list to the
            // adapter.
            list_datas.addAll(signServiceGroup.getMembers());
            isSigned=intent.getBooleanExtra("account",true);
        }
    }

    private void initView() {

        // The four section layouts each contain their own item_title and item_detail views, so
        // every lookup searches inside its section's parent view rather than the whole screen.
        TextView title_serviceContent = ((TextView) service_content_layout.findViewById(R.id.item_title));//服务内容
        title_serviceContent.setText("团队简介");

        ((TextView) expert_team_layout.findViewById(R.id.item_title)).setText("团队成员");

        tv_serviceContent.setText(signServiceGroup.getIntro());//服务内容

        TextView communityTitle = ((TextView) community_layout.findViewById(R.id.item_title));//所属社区
        communityTitle.setTextColor(getResources().getColor(R.color.gray));
        communityTitle.setText("所属社区");
        TextView communityDetail = ((TextView) community_layout.findViewById(R.id.item_detail));
        communityDetail.setTextColor(getResources().getColor(R.color.color_black_262626));
        communityDetail.setText(signServiceGroup.getHospitalName());

        TextView signNumTitle = ((TextView) signed_num_layout.findViewById(R.id.item_title));//已签约人数
        signNumTitle.setTextColor(getResources().getColor(R.color.gray));
        signNumTitle.setText("已签约人数");
        TextView signNumDetail = ((TextView) signed_num_layout.findViewById(R.id.item_detail));
        signNumDetail.setTextColor(getResources().getColor(R.color.color_black_262626));
        // For example, a count of 12 is shown as "12人".
        signNumDetail.setText(signServiceGroup.getSignedCount()  + "人");
        }


    private void initAdapter() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Draws a vertical-list divider 0.5dp thick in light gray.
        mRecyclerView.addItemDecoration(new RecycleViewDivider(LinearLayoutManager.VERTICAL, DensityUtil.dip2px(this,0.5f), getResources().getColor(R.color.color_gray_eeeeee)));
        adapter = new CommonAdapter<UserGroupInfo.MemberBean>(this, R.layout.doctor_team_intro_item, list_datas) {

            @Override
            protected void convert(ViewHolder holder, UserGroupInfo.MemberBean signServiceGroup, int position) {
                // No head image is set when the member id is null. Hyphens are removed from the
                // id, so "a1-b2" becomes "a1b2".
                if (signServiceGroup.getId() != null)
                    holder.setHeadViewDoctorImage(R.id.iv_doc_head,signServiceGroup.getId().replace("-",""));

                holder.setText(R.id.tv_doc_name, signServiceGroup.getMemberName());
                holder.setText(R.id.tv_doc_degree, signServiceGroup.getMemberRole());
                // The prefix is added only when the text does not already start with "擅长". So
                // "擅长内科" stays as it is, and "内科" becomes "擅长：内科".
                holder.setText(R.id.tv_doc_intro, signServiceGroup.getInfo().startsWith("擅长")?signServiceGroup.getInfo():"擅长：" + signServiceGroup.getInfo());
            }
        };

        adapter.setOnItemClickListener(this);
        mRecyclerView.setAdapter(adapter);
    }


    /**
     * Tapping a member row does nothing.
     */
    @Override
    public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
    }

    /**
     * Returning false leaves the long press unconsumed.
     */
    @Override
    public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
        return false;
    }

}
