/*
 * Connects HealthRecordsActivity's seven view fields to the views with matching IDs, and unbind
 * later clears them. No listeners are attached, so unbinding only sets the fields to null.
 */
package com.ralbedor.healthservicedoctor.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hechuan.mandala.healthservicedoctor.R;

public class HealthRecordsActivity_ViewBinding implements Unbinder {
  private HealthRecordsActivity target;

  /**
   * Searches from the window's decor view, so the activity's layout must be set before binding. A
   * missing required ID makes the lookup throw.
   */
  @UiThread
  public HealthRecordsActivity_ViewBinding(HealthRecordsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each lookup also checks the view's class, so an ID that points at a widget of another type
   * fails here rather than later when the field is used.
   */
  @UiThread
  public HealthRecordsActivity_ViewBinding(HealthRecordsActivity target, View source) {
    this.target = target;

    target.recyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerview'", RecyclerView.class);
    target.ivRight = Utils.findRequiredViewAsType(source, R.id.iv_right, "field 'ivRight'", ImageView.class);
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.tvSave = Utils.findRequiredViewAsType(source, R.id.tv_save, "field 'tvSave'", TextView.class);
    target.emptyView = Utils.findRequiredViewAsType(source, R.id.empty_view, "field 'emptyView'", TextView.class);
    target.emptyViewLinear = Utils.findRequiredViewAsType(source, R.id.empty_view_linear, "field 'emptyViewLinear'", LinearLayout.class);
  }

  /**
   * Reading and clearing this.target before resetting the fields makes a repeated call throw
   * "Bindings already cleared." instead of nulling the fields a second time.
   */
  @Override
  @CallSuper
  public void unbind() {
    HealthRecordsActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerview = null;
    target.ivRight = null;
    target.toolbarTitle = null;
    target.toolbar = null;
    target.tvSave = null;
    target.emptyView = null;
    target.emptyViewLinear = null;
  }
}
