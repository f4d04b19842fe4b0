/*
 * Wires five view fields of LocationsActivity to views found by id under a root view, and unbind
 * sets them back to null. The one-argument constructor uses the activity window's decor view as
 * that root. unbind may run only once per binding.
 */
package com.ralbedor.healthservicedoctor.activity.visitmanage;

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

public class LocationsActivity_ViewBinding implements Unbinder {
  private LocationsActivity target;

  @UiThread
  public LocationsActivity_ViewBinding(LocationsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LocationsActivity_ViewBinding(LocationsActivity target, View source) {
    this.target = target;

    // Each lookup fails if the id is missing or the view has another type, and the error carries
    // the quoted field name.
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    target.recyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerview'", RecyclerView.class);
    target.emptyView = Utils.findRequiredViewAsType(source, R.id.empty_view, "field 'emptyView'", TextView.class);
    target.emptyViewLinear = Utils.findRequiredViewAsType(source, R.id.empty_view_linear, "field 'emptyViewLinear'", LinearLayout.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LocationsActivity target = this.target;
    // A second unbind throws here, because the first one nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbarTitle = null;
    target.recyclerview = null;
    target.emptyView = null;
    target.emptyViewLinear = null;
    target.toolbar = null;
  }
}
