/*
 * Binds the activity's three view fields to their layout views and clears them again on unbind.
 * The one-argument constructor searches under the window's decor view, and findRequiredViewAsType
 * finds each id and casts it to the field's type. unbind can run only once: it sets target to
 * null, so a second call throws IllegalStateException.
 */
package com.ralbedor.healthservicedoctor.activity.visitmanage;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hechuan.mandala.healthservicedoctor.R;

public class FamilyFollowUpPhotoActivity_ViewBinding implements Unbinder {
  private FamilyFollowUpPhotoActivity target;

  @UiThread
  public FamilyFollowUpPhotoActivity_ViewBinding(FamilyFollowUpPhotoActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FamilyFollowUpPhotoActivity_ViewBinding(FamilyFollowUpPhotoActivity target, View source) {
    this.target = target;

    // The field names in the description strings appear in the error raised when a required view
    // is missing or has the wrong type.
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.btnLogin = Utils.findRequiredViewAsType(source, R.id.btn_login, "field 'btnLogin'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FamilyFollowUpPhotoActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields are nulled, so a second unbind fails at the check above.
    this.target = null;

    target.toolbarTitle = null;
    target.toolbar = null;
    target.btnLogin = null;
  }
}
