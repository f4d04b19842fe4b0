/*
 * Binds MessageWarnActivity's nine view fields and wires six of those views to its handlers. The
 * four CheckBox switches report to onCheckedChanged, and the two clickable rows report to onClick.
 * Each wired view is also kept in a private field, so unbind can detach its listener after
 * clearing the activity's fields.
 */
package com.ralbedor.healthservicedoctor.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.hechuan.mandala.healthservicedoctor.R;

public class MessageWarnActivity_ViewBinding implements Unbinder {
  private MessageWarnActivity target;

  /**
   * These six fields exist only for unbind, which still needs the views after the activity's own
   * references are set to null.
   */
  private View viewSwitchNewMessageWarn;

  private View viewSwitchShowDetail;

  private View viewSwitchSound;

  private View viewNewMsgSound;

  private View viewSwitchShake;

  private View viewNoDisturbLayout;

  /**
   * Searches from the decor view, so the content view must already be set. Any absent required ID
   * makes construction throw.
   */
  @UiThread
  public MessageWarnActivity_ViewBinding(MessageWarnActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MessageWarnActivity_ViewBinding(final MessageWarnActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.ch_switch_open_new_message_warn, "field 'ch_switch_open_new_message_warn' and method 'onCheckedChanged'");
    target.ch_switch_open_new_message_warn = Utils.castView(view, R.id.ch_switch_open_new_message_warn, "field 'ch_switch_open_new_message_warn'", CheckBox.class);
    viewSwitchNewMessageWarn = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.onCheckedChanged(p0, p1);
      }
    });
    view = Utils.findRequiredView(source, R.id.ch_switch_open_show_detail, "field 'ch_switch_open_show_detail' and method 'onCheckedChanged'");
    target.ch_switch_open_show_detail = Utils.castView(view, R.id.ch_switch_open_show_detail, "field 'ch_switch_open_show_detail'", CheckBox.class);
    viewSwitchShowDetail = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.onCheckedChanged(p0, p1);
      }
    });
    view = Utils.findRequiredView(source, R.id.ch_switch_open_sound, "field 'ch_switch_open_sound' and method 'onCheckedChanged'");
    target.ch_switch_open_sound = Utils.castView(view, R.id.ch_switch_open_sound, "field 'ch_switch_open_sound'", CheckBox.class);
    viewSwitchSound = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.onCheckedChanged(p0, p1);
      }
    });
    view = Utils.findRequiredView(source, R.id.rlty_new_msg_sound, "field 'rlty_new_msg_sound' and method 'onClick'");
    target.rlty_new_msg_sound = Utils.castView(view, R.id.rlty_new_msg_sound, "field 'rlty_new_msg_sound'", RelativeLayout.class);
    viewNewMsgSound = view;
    // The two rows share target.onClick, which must tell them apart by the clicked view. The
    // debouncing listener ignores taps until the main thread has run the re-enable step it posts
    // after a click.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ch_switch_open_shake, "field 'ch_switch_open_shake' and method 'onCheckedChanged'");
    target.ch_switch_open_shake = Utils.castView(view, R.id.ch_switch_open_shake, "field 'ch_switch_open_shake'", CheckBox.class);
    viewSwitchShake = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.onCheckedChanged(p0, p1);
      }
    });
    // Bound for display only, with no listener attached.
    target.notifyVioceNameTv = Utils.findRequiredViewAsType(source, R.id.tv_new_msg_sound_note, "field 'notifyVioceNameTv'", TextView.class);
    // noDisturbLayout is stored as a plain View without a cast, so a widget of any type with this
    // ID is accepted.
    view = Utils.findRequiredView(source, R.id.no_disturb_layout, "field 'noDisturbLayout' and method 'onClick'");
    target.noDisturbLayout = view;
    viewNoDisturbLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.noDisturbTv = Utils.findRequiredViewAsType(source, R.id.no_disturb_tv, "field 'noDisturbTv'", TextView.class);
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
  }

  /**
   * Takes and nulls this.target first, so a second call throws instead of repeating the work.
   */
  @Override
  @CallSuper
  public void unbind() {
    MessageWarnActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The activity's fields are cleared first. Then each of the six wired views loses its
    // listener, the checkboxes through a CompoundButton cast because setOnCheckedChangeListener is
    // not a View method.
    target.ch_switch_open_new_message_warn = null;
    target.ch_switch_open_show_detail = null;
    target.ch_switch_open_sound = null;
    target.rlty_new_msg_sound = null;
    target.ch_switch_open_shake = null;
    target.notifyVioceNameTv = null;
    target.noDisturbLayout = null;
    target.noDisturbTv = null;
    target.toolbarTitle = null;

    ((CompoundButton) viewSwitchNewMessageWarn).setOnCheckedChangeListener(null);
    viewSwitchNewMessageWarn = null;
    ((CompoundButton) viewSwitchShowDetail).setOnCheckedChangeListener(null);
    viewSwitchShowDetail = null;
    ((CompoundButton) viewSwitchSound).setOnCheckedChangeListener(null);
    viewSwitchSound = null;
    viewNewMsgSound.setOnClickListener(null);
    viewNewMsgSound = null;
    ((CompoundButton) viewSwitchShake).setOnCheckedChangeListener(null);
    viewSwitchShake = null;
    viewNoDisturbLayout.setOnClickListener(null);
    viewNoDisturbLayout = null;
  }
}
