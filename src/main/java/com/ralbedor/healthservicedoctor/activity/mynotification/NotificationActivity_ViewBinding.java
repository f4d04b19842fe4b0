/*
 * Finds the notification screen's views by id under a given root and stores them in the activity's
 * fields. A missing view or a view of the wrong type throws at once, naming the field. Clicks on
 * the back, cancel and save views all go to the activity's single onClick through debouncing
 * listeners. Those three views are also kept here so that unbind can remove their listeners after
 * it has cleared the activity's fields. Unbind may run only once.
 */
package com.ralbedor.healthservicedoctor.activity.mynotification;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.hechuan.mandala.healthservicedoctor.R;

public class NotificationActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and set to null by unbind. A null value means the bindings are already
   * cleared.
   */
  private NotificationActivity target;

  /**
   * Kept apart from target.ivBack because unbind sets the target fields to null before it removes
   * the click listeners.
   */
  private View ivBackView;

  private View tvCancelView;

  private View tvSaveView;

  @UiThread
  public NotificationActivity_ViewBinding(NotificationActivity target) {
    // Uses the window's decor view as the search root, so any view in the activity's content can
    // be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NotificationActivity_ViewBinding(final NotificationActivity target, View source) {
    this.target = target;

    View view;
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    // Throws with this description if the id is missing. castView on the next line then checks
    // that the view is an ImageView.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onClick'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    ivBackView = view;
    // Every clickable view calls the same onClick, which has to tell them apart by id. A repeat
    // click that arrives before the earlier one is handled is dropped.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_cancel, "field 'tvCancel' and method 'onClick'");
    target.tvCancel = Utils.castView(view, R.id.tv_cancel, "field 'tvCancel'", TextView.class);
    tvCancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_save, "field 'tvSave' and method 'onClick'");
    target.tvSave = Utils.castView(view, R.id.tv_save, "field 'tvSave'", TextView.class);
    tvSaveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // These views have no click handler, so only the view is stored and nothing needs removing
    // later.
    target.emptyView = Utils.findRequiredViewAsType(source, R.id.empty_view, "field 'emptyView'", TextView.class);
    target.emptyViewLinear = Utils.findRequiredViewAsType(source, R.id.empty_view_linear, "field 'emptyViewLinear'", LinearLayout.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_widget, "field 'refreshLayout'", SwipeRefreshLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'mRecyclerView'", RecyclerView.class);
    target.ivEmpty = Utils.findRequiredViewAsType(source, R.id.iv_empty, "field 'ivEmpty'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NotificationActivity target = this.target;
    // A second call to unbind ends up here and throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbarTitle = null;
    target.ivBack = null;
    target.tvCancel = null;
    target.tvSave = null;
    target.emptyView = null;
    target.emptyViewLinear = null;
    target.refreshLayout = null;
    target.mRecyclerView = null;
    target.ivEmpty = null;

    // Removing the listeners means these views no longer reach the activity through the anonymous
    // classes that capture target.
    ivBackView.setOnClickListener(null);
    ivBackView = null;
    tvCancelView.setOnClickListener(null);
    tvCancelView = null;
    tvSaveView.setOnClickListener(null);
    tvSaveView = null;
  }
}
