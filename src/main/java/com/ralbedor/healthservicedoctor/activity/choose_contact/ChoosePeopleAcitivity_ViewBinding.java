/*
 * Binds ChoosePeopleAcitivity's toolbar title, letter sidebar, letter popup text and contact list
 * onto its fields, finding each in the given view or in the window's decor view and failing if one
 * is missing; unbind nulls them and throws if called twice.
 */
package com.ralbedor.healthservicedoctor.activity.choose_contact;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hechuan.mandala.healthservicedoctor.R;
import com.ralbedor.healthservicedoctor.widget.SideBar;

public class ChoosePeopleAcitivity_ViewBinding implements Unbinder {
  /**
   * Null after unbind, which is how a repeated unbind is detected.
   */
  private ChoosePeopleAcitivity target;

  @UiThread
  public ChoosePeopleAcitivity_ViewBinding(ChoosePeopleAcitivity acitivity) {
    this(acitivity, acitivity.getWindow().getDecorView());
  }

  @UiThread
  public ChoosePeopleAcitivity_ViewBinding(ChoosePeopleAcitivity target, View source) {
    this.target = target;

    // These lookups must succeed before initAdapter in the activity's onCreate uses sideBar,
    // tv_dialog and mRecyclerView.
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    target.sideBar = Utils.findRequiredViewAsType(source, R.id.sidebar, "field 'sideBar'", SideBar.class);
    target.tv_dialog = Utils.findRequiredViewAsType(source, R.id.dialog, "field 'tv_dialog'", TextView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview_contacts, "field 'mRecyclerView'", RecyclerView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    ChoosePeopleAcitivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbarTitle = null;
    target.sideBar = null;
    target.tv_dialog = null;
    target.mRecyclerView = null;
  }
}
