/*
 * Finds the toolbar title by id and stores it in the activity. It also attaches a debouncing click
 * listener on the save button that calls the activity's onClick. The save button has no field in
 * the activity, so only this object keeps it, which lets unbind remove its listener.
 */
package com.ralbedor.healthservicedoctor.activity.record_manage;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.hechuan.mandala.healthservicedoctor.R;

public class AddPersonalRecordActivity_ViewBinding implements Unbinder {
  private AddPersonalRecordActivity target;

  private View btnSaveView;

  @UiThread
  public AddPersonalRecordActivity_ViewBinding(AddPersonalRecordActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AddPersonalRecordActivity_ViewBinding(final AddPersonalRecordActivity target, View source) {
    this.target = target;

    View view;
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_save, "method 'onClick'");
    btnSaveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AddPersonalRecordActivity target = this.target;
    // Calling unbind a second time throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbarTitle = null;

    // Removing the listener means the save button no longer reaches the activity through the
    // anonymous class that captures target.
    btnSaveView.setOnClickListener(null);
    btnSaveView = null;
  }
}
