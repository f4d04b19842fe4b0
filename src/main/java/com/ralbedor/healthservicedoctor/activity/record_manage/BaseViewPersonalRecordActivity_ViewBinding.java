/*
 * Binds the views of BaseViewPersonalRecordActivity with ButterKnife. It looks up the title, three
 * bottom buttons and an image by id and stores them in the activity's fields. Clicks on all three
 * buttons go to the activity's single onClick. The constructor must run after the content view is
 * set, because every lookup is required and throws when the id is absent. unbind undoes this once:
 * it clears the activity fields and detaches the listeners held in the three view fields.
 */
package com.ralbedor.healthservicedoctor.activity.record_manage;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.hechuan.mandala.healthservicedoctor.R;

public class BaseViewPersonalRecordActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a null value means the bindings have already been cleared.
   */
  private BaseViewPersonalRecordActivity target;

  /**
   * Kept only so unbind can remove the click listener; the same view is also stored in
   * target.tvLeftButton.
   */
  private View tvLeftButtonView;

  private View tvMiddleButtonView;

  private View tvRightButtonView;

  @UiThread
  public BaseViewPersonalRecordActivity_ViewBinding(BaseViewPersonalRecordActivity target) {
    // Binds against the window's decor view, so the ids are searched across the whole activity
    // layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BaseViewPersonalRecordActivity_ViewBinding(final BaseViewPersonalRecordActivity target,
      View source) {
    this.target = target;

    View view;
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_left_button, "field 'tvLeftButton' and method 'onClick'");
    target.tvLeftButton = Utils.castView(view, R.id.tv_left_button, "field 'tvLeftButton'", TextView.class);
    tvLeftButtonView = view;
    // The debouncing listener drops a click that arrives before it re-enables itself on the next
    // main-thread pass, so a fast double tap reaches onClick once. All three buttons share
    // onClick, which must tell them apart by the view passed in.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_middle_button, "field 'tvMiddleButton' and method 'onClick'");
    target.tvMiddleButton = Utils.castView(view, R.id.tv_middle_button, "field 'tvMiddleButton'", TextView.class);
    tvMiddleButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_right_button, "field 'tvRightButton' and method 'onClick'");
    target.tvRightButton = Utils.castView(view, R.id.tv_right_button, "field 'tvRightButton'", TextView.class);
    tvRightButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.ivName = Utils.findRequiredViewAsType(source, R.id.iv_name, "field 'ivName'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BaseViewPersonalRecordActivity target = this.target;
    // A second unbind fails here rather than dereferencing the view fields that were already
    // nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbarTitle = null;
    target.tvLeftButton = null;
    target.tvMiddleButton = null;
    target.tvRightButton = null;
    target.ivName = null;

    // Removing the listeners stops the views from keeping the anonymous listeners, and through
    // them the activity, reachable.
    tvLeftButtonView.setOnClickListener(null);
    tvLeftButtonView = null;
    tvMiddleButtonView.setOnClickListener(null);
    tvMiddleButtonView = null;
    tvRightButtonView.setOnClickListener(null);
    tvRightButtonView = null;
  }
}
