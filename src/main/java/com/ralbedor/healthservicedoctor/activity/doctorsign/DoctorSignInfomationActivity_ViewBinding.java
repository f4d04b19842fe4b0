/*
 * Binds DoctorSignInfomationActivity's toolbar title, save text, submit button and list into its
 * fields. It also forwards clicks on tv_save to the activity's onClick. unbind nulls those fields
 * and removes the listener, and a second call throws.
 */
package com.ralbedor.healthservicedoctor.activity.doctorsign;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.hechuan.mandala.healthservicedoctor.R;

public class DoctorSignInfomationActivity_ViewBinding implements Unbinder {
  private DoctorSignInfomationActivity target;

  private View tvSaveView;

  @UiThread
  public DoctorSignInfomationActivity_ViewBinding(DoctorSignInfomationActivity target) {
    // The default source is the window's decor view, so the content view must be set first.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DoctorSignInfomationActivity_ViewBinding(final DoctorSignInfomationActivity target,
      View source) {
    this.target = target;

    View view;
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    // tv_save is both a field and a click target, so it is fetched, type-checked by castView, and
    // kept in tvSaveView for unbind.
    view = Utils.findRequiredView(source, R.id.tv_save, "field 'tvSave' and method 'onClick'");
    target.tvSave = Utils.castView(view, R.id.tv_save, "field 'tvSave'", TextView.class);
    tvSaveView = view;
    // Repeat clicks in quick succession are filtered before reaching onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.btnSubmit = Utils.findRequiredViewAsType(source, R.id.btn_submit, "field 'btnSubmit'", Button.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DoctorSignInfomationActivity target = this.target;
    // A null target means unbind already ran, so the call fails instead of repeating the cleanup.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbarTitle = null;
    target.tvSave = null;
    target.btnSubmit = null;
    target.mRecyclerView = null;

    // Removing the listener drops its reference to the activity.
    tvSaveView.setOnClickListener(null);
    tvSaveView = null;
  }
}
