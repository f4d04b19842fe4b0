/*
 * Connects a home-screen fragment's layout to its view fields and disconnects them again. The
 * constructor looks up each view in the given root by resource id, checks its type, and stores it
 * in the matching field of the target fragment. unbind() reverses this by setting every one of
 * those fields to null and dropping the target reference. The two calls must be paired: bind once,
 * and unbind at most once afterwards.
 */
package com.ralbedor.healthservicedoctor.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hechuan.mandala.healthservicedoctor.R;
import com.ralbedor.healthservicedoctor.widget.MoveRecyleView;
import com.netease.nim.uikit.common.ui.imageview.HeadImageView;

public class MergedHomeFragment_ViewBinding implements Unbinder {
    /**
     * Holds the fragment whose fields were filled; set to null by unbind(), which is how a
     * repeated unbind is detected.
     */
    private MergedHomeFragment target;

    /**
     * Must run on the UI thread once the layout has been inflated into source. Each lookup
     * searches source's hierarchy for the id and casts the result to the given class. If a view is
     * missing or has the wrong type, the call throws, and the quoted field name appears in the
     * error message.
     */
    @UiThread
    public MergedHomeFragment_ViewBinding(MergedHomeFragment target, View source) {
        this.target = target;

        target.adViewpager = Utils.findRequiredViewAsType(source, R.id.ad_viewpager, "field 'adViewpager'", ViewPager.class);
        target.adPoints = Utils.findRequiredViewAsType(source, R.id.ad_points, "field 'adPoints'", LinearLayout.class);
        target.llSignManage = Utils.findRequiredViewAsType(source, R.id.ll_sign_manage, "field 'llSignManage'", LinearLayout.class);
        target.llSignHope = Utils.findRequiredViewAsType(source, R.id.ll_sign_hope, "field 'llSignHope'", LinearLayout.class);
        target.tvDocName = Utils.findRequiredViewAsType(source, R.id.tv_doc_name, "field 'tvDocName'", TextView.class);
        target.tvLoadAll = Utils.findRequiredViewAsType(source, R.id.tv_loadAll, "field 'tvLoadAll'", TextView.class);
        target.ivDocHead1 = Utils.findRequiredViewAsType(source, R.id.iv_doc_head1, "field 'ivDocHead1'", HeadImageView.class);
        target.llDoctor1 = Utils.findRequiredViewAsType(source, R.id.ll_doctor1, "field 'llDoctor1'", LinearLayout.class);
        target.ivDocHead2 = Utils.findRequiredViewAsType(source, R.id.iv_doc_head2, "field 'ivDocHead2'", HeadImageView.class);
        target.llDoctor2 = Utils.findRequiredViewAsType(source, R.id.ll_doctor2, "field 'llDoctor2'", LinearLayout.class);
        target.ivDocHead3 = Utils.findRequiredViewAsType(source, R.id.iv_doc_head3, "field 'ivDocHead3'", HeadImageView.class);
        target.llDoctor3 = Utils.findRequiredViewAsType(source, R.id.ll_doctor3, "field 'llDoctor3'", LinearLayout.class);
        // The type check here uses the custom MoveRecyleView class, so the recyclerview id in the
        // layout must be that class or a subclass of it.
        target.mRecyclerView =  Utils.findRequiredViewAsType(source,R.id.recyclerview, "field 'mRecyclerView'", MoveRecyleView.class);
        target.tvDocName1 =  Utils.findRequiredViewAsType(source,R.id.tv_doc_name1, "field 'tvDocName1'",TextView.class);
        target.tvDocName2 =  Utils.findRequiredViewAsType(source,R.id.tv_doc_name2, "field 'tvDocName2'",TextView.class);
        target.tvDocName3 =  Utils.findRequiredViewAsType(source,R.id.tv_doc_name3, "field 'tvDocName3'",TextView.class);
        target.tvDocRole1 =  Utils.findRequiredViewAsType(source,R.id.tv_doc_role1, "field 'tvDocRole1'",TextView.class);
        target.tvDocRole2 =  Utils.findRequiredViewAsType(source,R.id.tv_doc_role2, "field 'tvDocRole2'",TextView.class);
        target.tvDocRole3 =  Utils.findRequiredViewAsType(source,R.id.tv_doc_role3, "field 'tvDocRole3'",TextView.class);
        target.bannerView = Utils.findRequiredViewAsType(source, R.id.banner_view, "field 'bannerView'", LinearLayout.class);
        target.tvPerson =  Utils.findRequiredViewAsType(source,R.id.tv_person, "field 'tvPerson'", TextView.class);
        target.tvFamily =  Utils.findRequiredViewAsType(source,R.id.tv_family, "field 'tvFamily'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MergedHomeFragment target = this.target;
        // A second call fails here, since the first call has already set this.target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling each field drops the fragment's references to the view hierarchy, so the views
        // can be garbage collected while the fragment object itself stays alive.
        target.adViewpager = null;
        target.adPoints = null;
        target.llSignManage = null;
        target.llSignHope = null;
        target.tvDocName = null;
        target.tvLoadAll = null;
        target.ivDocHead1 = null;
        target.llDoctor1 = null;
        target.ivDocHead2 = null;
        target.llDoctor2 = null;
        target.ivDocHead3 = null;
        target.llDoctor3 = null;
        target.mRecyclerView = null;
        target.tvDocName1 = null;
        target.tvDocName2 = null;
        target.tvDocName3 = null;
        target.tvDocRole1 = null;
        target.tvDocRole2 = null;
        target.tvDocRole3 = null;
        target.bannerView = null;
        target.tvPerson = null;
        target.tvFamily =null;

    }
}
