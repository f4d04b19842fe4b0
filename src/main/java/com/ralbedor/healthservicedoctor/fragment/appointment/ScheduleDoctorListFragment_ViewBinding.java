/*
 * Binds three views of ScheduleDoctorListFragment from the root view into its fields. Each lookup
 * fails during construction if the id is missing or the view has the wrong type. unbind nulls
 * those fields again.
 */
package com.ralbedor.healthservicedoctor.fragment.appointment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hechuan.mandala.healthservicedoctor.R;

public class ScheduleDoctorListFragment_ViewBinding implements Unbinder {
  private ScheduleDoctorListFragment target;

  @UiThread
  public ScheduleDoctorListFragment_ViewBinding(ScheduleDoctorListFragment target, View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview_doctor, "field 'mRecyclerView'", RecyclerView.class);
    target.tvEmpty = Utils.findRequiredViewAsType(source, R.id.empty_view, "field 'tvEmpty'", TextView.class);
    target.mEmptyView = Utils.findRequiredViewAsType(source, R.id.empty_view_linear, "field 'mEmptyView'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ScheduleDoctorListFragment target = this.target;
    // A second unbind throws here because the first one already nulled target. The reference is
    // cleared before the fields so the binding counts as spent.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.tvEmpty = null;
    target.mEmptyView = null;
  }
}
