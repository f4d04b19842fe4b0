/*
 * Connects ContractToBeManageFragment's three view fields to views found by id under a given root
 * view, and clears them again on unbind. Each lookup is done as a required view of the stated
 * type, so a missing id or a wrong view type fails at bind time rather than later. unbind may run
 * only once.
 */
package com.ralbedor.healthservicedoctor.fragment.record_manage;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hechuan.mandala.healthservicedoctor.R;

public class ContractToBeManageFragment_ViewBinding implements Unbinder {
  private ContractToBeManageFragment target;

  @UiThread
  public ContractToBeManageFragment_ViewBinding(ContractToBeManageFragment target, View source) {
    this.target = target;

    target.recyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerview'", RecyclerView.class);
    target.emptyView = Utils.findRequiredViewAsType(source, R.id.empty_view, "field 'emptyView'", TextView.class);
    target.emptyViewLinear = Utils.findRequiredViewAsType(source, R.id.empty_view_linear, "field 'emptyViewLinear'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ContractToBeManageFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Dropping target before the fields is what makes a second unbind call hit the
    // IllegalStateException above.
    this.target = null;

    target.recyclerview = null;
    target.emptyView = null;
    target.emptyViewLinear = null;
  }
}
