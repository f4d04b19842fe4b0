/*
 * Connects IntentToSignActivity's five annotated fields to their views by id, and clears them on
 * unbind. A missing view makes findRequiredViewAsType throw, so the layout must contain every id.
 */
package com.ralbedor.healthservicedoctor.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hechuan.mandala.healthservicedoctor.R;

public class IntentToSignActivity_ViewBinding implements Unbinder {
  private IntentToSignActivity target;

  /**
   * With no explicit root, the activity window's decor view is searched.
   */
  @UiThread
  public IntentToSignActivity_ViewBinding(IntentToSignActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public IntentToSignActivity_ViewBinding(IntentToSignActivity target, View source) {
    this.target = target;

    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'mRecyclerView'", RecyclerView.class);
    target.emptyView = Utils.findRequiredViewAsType(source, R.id.empty_view, "field 'emptyView'", TextView.class);
    target.emptyViewLinear = Utils.findRequiredViewAsType(source, R.id.empty_view_linear, "field 'emptyViewLinear'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    IntentToSignActivity target = this.target;
    // A second unbind throws, because target was set to null by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Dropping the reference before nulling the fields is what lets the check above detect a
    // repeat call.
    this.target = null;

    target.toolbarTitle = null;
    target.toolbar = null;
    target.mRecyclerView = null;
    target.emptyView = null;
    target.emptyViewLinear = null;
  }
}
