/*
 * Binds the order-success screen's text views, toolbar title and send-message button onto fields
 * of an OrderSuccessActivity, and routes button taps to the activity's onClick. The one-argument
 * constructor looks views up in the activity window's decor view and passes that to the
 * two-argument constructor, which does every lookup. unbind later nulls those same fields and
 * detaches the click listener. The order is: construct once, then unbind at most once, because a
 * second unbind throws.
 */
package com.ralbedor.healthservicedoctor.activity.appointment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.hechuan.mandala.healthservicedoctor.R;

public class OrderSuccessActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a null value here marks the binding as already released.
   */
  private OrderSuccessActivity target;

  /**
   * Kept so that unbind can remove the click listener from the same view after the activity's
   * btnSendMsg field has been nulled.
   */
  private View btnSendMsgView;

  @UiThread
  public OrderSuccessActivity_ViewBinding(OrderSuccessActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OrderSuccessActivity_ViewBinding(final OrderSuccessActivity target, View source) {
    this.target = target;

    target.tvSuccessInfo = Utils.findRequiredViewAsType(source, R.id.tv_successInfo, "field 'tvSuccessInfo'", TextView.class);
    target.tv_appointmentNumber = Utils.findRequiredViewAsType(source, R.id.tv_appointmentNumber, "field 'tv_appointmentNumber'", TextView.class);
    target.tvOrderDate = Utils.findRequiredViewAsType(source, R.id.tv_orderDate, "field 'tvOrderDate'", TextView.class);
    target.tvOrderTime = Utils.findRequiredViewAsType(source, R.id.tv_orderTime, "field 'tvOrderTime'", TextView.class);
    target.tvOrderPrice = Utils.findRequiredViewAsType(source, R.id.tv_orderPrice, "field 'tvOrderPrice'", TextView.class);
    target.tvOrderPayWay = Utils.findRequiredViewAsType(source, R.id.tv_orderPayWay, "field 'tvOrderPayWay'", TextView.class);
    target.tvOrderPerson = Utils.findRequiredViewAsType(source, R.id.tv_orderPerson, "field 'tvOrderPerson'", TextView.class);
    target.tv_treatmentCard = Utils.findRequiredViewAsType(source, R.id.tv_treatmentCard, "field 'tv_treatmentCard'", TextView.class);
    target.tvMedicalFee = Utils.findRequiredViewAsType(source, R.id.tv_medicalFee, "field 'tvMedicalFee'", TextView.class);
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    // Looked up once as a plain View so one reference serves the typed field, the listener and the
    // stored copy; if the id is missing from the layout, the lookup throws with the quoted
    // description.
    View view = Utils.findRequiredView(source, R.id.btn_send_msg_to_user, "field 'btnSendMsg' and method 'onClick'");
    target.btnSendMsg = Utils.castView(view, R.id.btn_send_msg_to_user, "field 'btnSendMsg'", Button.class);
    btnSendMsgView = view;
    // The debouncing listener ignores further clicks until it re-enables itself, so a quick double
    // tap reaches target.onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
  }

  @CallSuper
  @Override
  public void unbind() {
    OrderSuccessActivity target = this.target;
    // Reading the field into a local and then nulling it makes a repeated unbind fail fast with
    // IllegalStateException instead of writing to a released activity.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvSuccessInfo = null;
    target.tv_appointmentNumber = null;
    target.tvOrderDate = null;
    target.tvOrderTime = null;
    target.tvOrderPrice = null;
    target.tvOrderPayWay = null;
    target.tvOrderPerson = null;
    target.tv_treatmentCard = null;
    target.tvMedicalFee = null;
    target.toolbarTitle = null;
    target.btnSendMsg = null;

    btnSendMsgView.setOnClickListener(null);
    btnSendMsgView = null;
  }
}
