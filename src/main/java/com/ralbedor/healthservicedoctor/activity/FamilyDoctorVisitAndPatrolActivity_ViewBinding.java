/*
 * Fills the five view fields of FamilyDoctorVisitAndPatrolActivity from a view tree and nulls them
 * on unbind. The one-argument constructor uses the window's decor view as the root. unbind works
 * only once, because target is cleared and a second call throws IllegalStateException.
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

public class FamilyDoctorVisitAndPatrolActivity_ViewBinding implements Unbinder {
  /**
   * Non-null until unbind; null marks the bindings as cleared.
   */
  private FamilyDoctorVisitAndPatrolActivity target;

  @UiThread
  public FamilyDoctorVisitAndPatrolActivity_ViewBinding(FamilyDoctorVisitAndPatrolActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FamilyDoctorVisitAndPatrolActivity_ViewBinding(FamilyDoctorVisitAndPatrolActivity target,
      View source) {
    this.target = target;

    // Each lookup requires the view to exist and have the given type, with the field description
    // passed for the error message.
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'mRecyclerView'", RecyclerView.class);
    target.emptyView = Utils.findRequiredViewAsType(source, R.id.empty_view, "field 'emptyView'", TextView.class);
    target.emptyViewLinear = Utils.findRequiredViewAsType(source, R.id.empty_view_linear, "field 'emptyViewLinear'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FamilyDoctorVisitAndPatrolActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so a repeated call fails the check above.
    this.target = null;

    target.toolbarTitle = null;
    target.toolbar = null;
    target.mRecyclerView = null;
    target.emptyView = null;
    target.emptyViewLinear = null;
  }
}
