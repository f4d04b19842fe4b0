/*
 * Binds ChooseFamilyMemberActivity's list, its empty-state text and container, and the toolbar
 * title to the activity's fields by view id. unbind clears those fields again. No listeners are
 * attached, so unbinding only nulls the fields, and calling unbind twice throws
 * IllegalStateException.
 */
package com.ralbedor.healthservicedoctor.activity.record_manage;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hechuan.mandala.healthservicedoctor.R;

public class ChooseFamilyMemberActivity_ViewBinding implements Unbinder {
  private ChooseFamilyMemberActivity target;

  @UiThread
  public ChooseFamilyMemberActivity_ViewBinding(ChooseFamilyMemberActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChooseFamilyMemberActivity_ViewBinding(ChooseFamilyMemberActivity target, View source) {
    this.target = target;

    // Each lookup is required: a missing id or a view of another type throws, and the message
    // names the field.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'mRecyclerView'", RecyclerView.class);
    target.emptyView = Utils.findRequiredViewAsType(source, R.id.empty_view, "field 'emptyView'", TextView.class);
    target.emptyViewLinear = Utils.findRequiredViewAsType(source, R.id.empty_view_linear, "field 'emptyViewLinear'", LinearLayout.class);
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChooseFamilyMemberActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.emptyView = null;
    target.emptyViewLinear = null;
    target.toolbarTitle = null;
  }
}
