/*
 * Binds ChooseSignMemberActivity's recycler view and toolbar title from a view tree, and clears
 * both again on unbind. The one-argument constructor searches the activity window's decor view.
 * Each lookup goes through Utils.findRequiredViewAsType, which fails at bind time if the id is
 * missing or the view has a different type.
 */
package com.ralbedor.healthservicedoctor.activity.doctorsign;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hechuan.mandala.healthservicedoctor.R;

public class ChooseSignMemberActivity_ViewBinding implements Unbinder {
  private ChooseSignMemberActivity target;

  @UiThread
  public ChooseSignMemberActivity_ViewBinding(ChooseSignMemberActivity target) {
    // Uses the decor view as the search root, so views from the whole window, toolbar included,
    // can be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChooseSignMemberActivity_ViewBinding(ChooseSignMemberActivity target, View source) {
    this.target = target;

    target.recyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerview'", RecyclerView.class);
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChooseSignMemberActivity target = this.target;
    // Unbinding is allowed once. The target is cleared before the fields, so a second call throws
    // instead of touching a released activity.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerview = null;
    target.toolbarTitle = null;
  }
}
