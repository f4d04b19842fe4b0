/*
 * Connects the signing screen's annotated fields to views found under a source view, and sends
 * clicks on the protocol link and the submit button to its onClick. unbind undoes this: it clears
 * the fields and the two saved click listeners, and can run only once.
 */
package com.ralbedor.healthservicedoctor.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.hechuan.mandala.healthservicedoctor.R;

public class FamilyDoctorSigningActivity_ViewBinding implements Unbinder {
  private FamilyDoctorSigningActivity target;

  private View tvSaveClickView;
  private View btnSubmitClickView;

  @UiThread
  public FamilyDoctorSigningActivity_ViewBinding(FamilyDoctorSigningActivity target) {
    // With no explicit source, the activity's window decor view is the root for all lookups.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FamilyDoctorSigningActivity_ViewBinding(final FamilyDoctorSigningActivity target,
      View source) {
    this.target = target;

    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.tv_save, "field 'tvSave' and method 'onClick'");
    target.tvSave = Utils.castView(view, R.id.tv_save, "field 'tvSave'", TextView.class);
    tvSaveClickView = view;
    // The debouncing listener passes only the first of several rapid taps on to the activity's
    // onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_submit, "field 'btnSubmit' and method 'onClick'");
    target.btnSubmit = Utils.castView(view, R.id.btn_submit, "field 'btnSubmit'", Button.class);
    btnSubmitClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'mRecyclerView'", RecyclerView.class);
    target.ivRight = Utils.findRequiredViewAsType(source, R.id.iv_right, "field 'ivRight'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FamilyDoctorSigningActivity target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbarTitle = null;
    target.tvSave = null;
    target.btnSubmit = null;
    target.mRecyclerView = null;
    target.ivRight = null;

    // The views are kept in fields so their listeners can be removed here, which releases the
    // references to the activity.
    tvSaveClickView.setOnClickListener(null);
    tvSaveClickView = null;
    btnSubmitClickView.setOnClickListener(null);
    btnSubmitClickView = null;
  }
}
