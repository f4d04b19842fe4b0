/*
 * Looks up five views of BaseFamilyRecordActivity inside a root view and stores them in its
 * fields, without attaching any click handlers. unbind sets the fields back to null and succeeds
 * only once.
 */
package com.ralbedor.healthservicedoctor.activity.record_manage;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hechuan.mandala.healthservicedoctor.R;

public class BaseFamilyRecordActivity_ViewBinding implements Unbinder {
  private BaseFamilyRecordActivity target;

  @UiThread
  public BaseFamilyRecordActivity_ViewBinding(BaseFamilyRecordActivity target) {
    // Defaults the root to the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BaseFamilyRecordActivity_ViewBinding(BaseFamilyRecordActivity target, View source) {
    this.target = target;

    // Every view is required, so a layout lacking any of these ids fails during binding.
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    target.tvSave = Utils.findRequiredViewAsType(source, R.id.tv_save, "field 'tvSave'", TextView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'mRecyclerView'", RecyclerView.class);
    target.tvLeftButton = Utils.findRequiredViewAsType(source, R.id.tv_left_button, "field 'tvLeftButton'", TextView.class);
    target.tvRightButton = Utils.findRequiredViewAsType(source, R.id.tv_right_button, "field 'tvRightButton'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BaseFamilyRecordActivity target = this.target;
    // Clearing target first makes any later unbind call throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbarTitle = null;
    target.tvSave = null;
    target.mRecyclerView = null;
    target.tvLeftButton = null;
    target.tvRightButton = null;
  }
}
