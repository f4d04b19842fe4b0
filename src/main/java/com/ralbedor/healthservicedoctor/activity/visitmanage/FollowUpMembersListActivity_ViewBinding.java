/*
 * Connects FollowUpMembersListActivity's toolbar, title, tag label and list view to its fields by
 * id. On unbind it nulls them, so the activity no longer holds view references. Every lookup is
 * required, so a missing or wrongly typed view fails at bind time.
 */
package com.ralbedor.healthservicedoctor.activity.visitmanage;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hechuan.mandala.healthservicedoctor.R;

public class FollowUpMembersListActivity_ViewBinding implements Unbinder {
  private FollowUpMembersListActivity target;

  @UiThread
  public FollowUpMembersListActivity_ViewBinding(FollowUpMembersListActivity target) {
    // Searches from the decor view, so the activity's layout must already be set before this is
    // built.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FollowUpMembersListActivity_ViewBinding(FollowUpMembersListActivity target, View source) {
    this.target = target;

    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    target.tvTagName = Utils.findRequiredViewAsType(source, R.id.tv_tagName, "field 'tvTagName'", TextView.class);
    target.idRecyclerview = Utils.findRequiredViewAsType(source, R.id.id_recyclerview, "field 'idRecyclerview'", RecyclerView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FollowUpMembersListActivity target = this.target;
    // Unbinding twice throws; target is cleared before the fields, so this check catches any
    // repeat call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbarTitle = null;
    target.tvTagName = null;
    target.idRecyclerview = null;
    target.toolbar = null;
  }
}
