/*
 * Links ContractTaskActivity's @BindView fields to the views with their ids under a root view, and
 * sends clicks on the back, cancel and save views to the activity's onClick, which switches on the
 * view id. The clickable views are also kept here so unbind can remove their listeners. unbind
 * clears every field and listener once; a second call fails.
 */
package com.ralbedor.healthservicedoctor.activity.mynotification;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.hechuan.mandala.healthservicedoctor.R;

public class ContractTaskActivity_ViewBinding implements Unbinder {
  private ContractTaskActivity target;

  private View ivBackClick;

  private View tvCancelClick;

  private View tvSaveClick;

  @UiThread
  public ContractTaskActivity_ViewBinding(ContractTaskActivity target) {
    // Uses the activity window's decor view as the root to search.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ContractTaskActivity_ViewBinding(final ContractTaskActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws when the id is missing from the layout or the view has another
    // type, so a layout change shows up at bind time.
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onClick'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    ivBackClick = view;
    // DebouncingOnClickListener drops a repeat click that arrives in quick succession, before
    // calling doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_cancel, "field 'tvCancel' and method 'onClick'");
    target.tvCancel = Utils.castView(view, R.id.tv_cancel, "field 'tvCancel'", TextView.class);
    tvCancelClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_save, "field 'tvSave' and method 'onClick'");
    target.tvSave = Utils.castView(view, R.id.tv_save, "field 'tvSave'", TextView.class);
    tvSaveClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.emptyView = Utils.findRequiredViewAsType(source, R.id.empty_view, "field 'emptyView'", TextView.class);
    target.emptyViewLinear = Utils.findRequiredViewAsType(source, R.id.empty_view_linear, "field 'emptyViewLinear'", LinearLayout.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_widget, "field 'refreshLayout'", SwipeRefreshLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ContractTaskActivity target = this.target;
    // target is nulled after the first unbind, so a repeated call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbarTitle = null;
    target.ivBack = null;
    target.tvCancel = null;
    target.tvSave = null;
    target.emptyView = null;
    target.emptyViewLinear = null;
    target.refreshLayout = null;
    target.mRecyclerView = null;

    // Removing the listeners drops their references to the activity as well as the stored views.
    ivBackClick.setOnClickListener(null);
    ivBackClick = null;
    tvCancelClick.setOnClickListener(null);
    tvCancelClick = null;
    tvSaveClick.setOnClickListener(null);
    tvSaveClick = null;
  }
}
