/*
 * Connects GuidingHospitalActivity's title, toolbar and list fields to views found by id under a
 * root view, and clears them in unbind. The one-argument constructor searches from the window's
 * decor view. A missing id or a view of the wrong type makes the lookup throw.
 */
package com.ralbedor.healthservicedoctor.activity.doctorsign;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hechuan.mandala.healthservicedoctor.R;

public class GuidingHospitalActivity_ViewBinding implements Unbinder {
  private GuidingHospitalActivity target;

  @UiThread
  public GuidingHospitalActivity_ViewBinding(GuidingHospitalActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GuidingHospitalActivity_ViewBinding(GuidingHospitalActivity target, View source) {
    this.target = target;

    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.recyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerview'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GuidingHospitalActivity target = this.target;
    // target is set to null on the first unbind, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Releases the activity's references to the three bound views.
    target.toolbarTitle = null;
    target.toolbar = null;
    target.recyclerview = null;
  }
}
