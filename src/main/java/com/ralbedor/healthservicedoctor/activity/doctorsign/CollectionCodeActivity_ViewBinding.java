/*
 * Binds CollectionCodeActivity's view fields to the views in its layout and clears them again.
 * Utils.findRequiredViewAsType throws when an id is missing or the view has another type, so a
 * layout change that drops one of these ids fails at bind time. unbind nulls the same ten fields
 * the constructor set and may be called only once.
 */
package com.ralbedor.healthservicedoctor.activity.doctorsign;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hechuan.mandala.healthservicedoctor.R;

/**
 * Description：医生签约-在线收款界面
 */
public class CollectionCodeActivity_ViewBinding implements Unbinder {
  /**
   * Holds the activity until unbind, after which null marks the bindings as cleared.
   */
  private CollectionCodeActivity target;

  @UiThread
  public CollectionCodeActivity_ViewBinding(CollectionCodeActivity target) {
    // Looks up views from the window's decor view, so setContentView must already have run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CollectionCodeActivity_ViewBinding(CollectionCodeActivity target, View source) {
    this.target = target;

    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    target.tvSave = Utils.findRequiredViewAsType(source, R.id.tv_save, "field 'tvSave'", TextView.class);
    // The Toolbar field is bound here even though CollectionCodeActivity never reads it directly.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.tvPayTitle = Utils.findRequiredViewAsType(source, R.id.tv_pay_title, "field 'tvPayTitle'", TextView.class);
    target.tvPayPrice = Utils.findRequiredViewAsType(source, R.id.tv_pay_price, "field 'tvPayPrice'", TextView.class);
    target.tvPayInfo = Utils.findRequiredViewAsType(source, R.id.tv_pay_info, "field 'tvPayInfo'", TextView.class);
    target.ivPayLogo = Utils.findRequiredViewAsType(source, R.id.iv_pay_logo, "field 'ivPayLogo'", ImageView.class);
    target.tvSignInfo = Utils.findRequiredViewAsType(source, R.id.tv_sign_info, "field 'tvSignInfo'", TextView.class);
    target.llCode = Utils.findRequiredViewAsType(source, R.id.ll_code, "field 'llCode'", LinearLayout.class);
    target.ivQrcode = Utils.findRequiredViewAsType(source, R.id.iv_qrcode, "field 'ivQrcode'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CollectionCodeActivity target = this.target;
    // A repeated unbind throws instead of passing silently.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // The reference is cleared before the fields, so any later unbind hits the check above.
    this.target = null;

    target.toolbarTitle = null;
    target.tvSave = null;
    target.toolbar = null;
    target.tvPayTitle = null;
    target.tvPayPrice = null;
    target.tvPayInfo = null;
    target.ivPayLogo = null;
    target.tvSignInfo = null;
    target.llCode = null;
    target.ivQrcode = null;
  }
}
