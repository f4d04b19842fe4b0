/*
 * Binds a DoctorSignInfoActivity's views into its fields and routes clicks to it, using
 * ButterKnife's Unbinder contract. The constructor looks up each view by id in a source view and
 * assigns it to a field on the activity. For five of the views it also installs a debouncing click
 * listener that forwards to target.onClick, and it keeps those five views in this object's fields.
 * unbind reverses both steps and may be called once only.
 */
package com.ralbedor.healthservicedoctor.activity.doctorsign;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.hechuan.mandala.healthservicedoctor.R;

public class DoctorSignInfoActivity_ViewBinding implements Unbinder {
  /**
   * The activity being bound. It is set by the constructor and nulled by unbind, which is how a
   * second unbind is detected.
   */
  private DoctorSignInfoActivity target;

  /**
   * The five views below are kept only so unbind can remove their click listeners. Only
   * tvSelectBag is also copied into a field on the activity.
   */
  private View tvSelectBagView;

  private View rltyDoctorteamView;

  private View rltyGuidinghospitalView;

  private View rltySigningAgreementPeriodView;

  private View rltyContracttypeView;

  @UiThread
  public DoctorSignInfoActivity_ViewBinding(DoctorSignInfoActivity target) {
    // Without an explicit source, the lookup searches the whole window through its decor view, so
    // the activity's content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DoctorSignInfoActivity_ViewBinding(final DoctorSignInfoActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or the view has the wrong type. The
    // quoted text only names the field in that error message.
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    target.scrollviewPerson = Utils.findRequiredViewAsType(source, R.id.scrollview_person, "field 'scrollviewPerson'", ScrollView.class);
    target.tvDoctorteam = Utils.findRequiredViewAsType(source, R.id.tv_doctorteam, "field 'tvDoctorteam'", TextView.class);
    target.tvGuidinghospital = Utils.findRequiredViewAsType(source, R.id.tv_guidinghospital, "field 'tvGuidinghospital'", TextView.class);
    target.tvPeriodPerson = Utils.findRequiredViewAsType(source, R.id.tv_signing_agreement_period, "field 'tvPeriodPerson'", TextView.class);
    target.tvContractType = Utils.findRequiredViewAsType(source, R.id.tv_contracttype, "field 'tvContractType'", TextView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvCardType = Utils.findRequiredViewAsType(source, R.id.tv_cardType, "field 'tvCardType'", TextView.class);
    target.tvIdcard = Utils.findRequiredViewAsType(source, R.id.tv_idcard, "field 'tvIdcard'", TextView.class);
    target.tvAddress1 = Utils.findRequiredViewAsType(source, R.id.tv_address1, "field 'tvAddress1'", TextView.class);
    target.tvFileType = Utils.findRequiredViewAsType(source, R.id.tv_fileType, "field 'tvFileType'", TextView.class);
    target.tvMobile = Utils.findRequiredViewAsType(source, R.id.tv_mobile, "field 'tvMobile'", TextView.class);
    // tv_select_bag is bound in two steps because it is both a field and a click target.
    // findRequiredView fetches it, then castView checks its type.
    view = Utils.findRequiredView(source, R.id.tv_select_bag, "field 'tvSelectBag' and method 'onClick'");
    target.tvSelectBag = Utils.castView(view, R.id.tv_select_bag, "field 'tvSelectBag'", TextView.class);
    tvSelectBagView = view;
    // DebouncingOnClickListener drops rapid repeat clicks before calling doClick. Every click
    // listener here passes the tapped view, so target.onClick must tell the sources apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.recyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerview'", RecyclerView.class);
    // The rlty_* rows get only a click listener and are not stored on the activity.
    view = Utils.findRequiredView(source, R.id.rlty_doctorteam, "method 'onClick'");
    rltyDoctorteamView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rlty_guidinghospital, "method 'onClick'");
    rltyGuidinghospitalView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rlty_signing_agreement_period, "method 'onClick'");
    rltySigningAgreementPeriodView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rlty_contracttype, "method 'onClick'");
    rltyContracttypeView = view;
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
    DoctorSignInfoActivity target = this.target;
    // A second call, or a call after a failed bind, finds target null and throws rather than
    // silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before clearing the views lets the null check above catch a repeated call.
    this.target = null;

    target.toolbarTitle = null;
    target.scrollviewPerson = null;
    target.tvDoctorteam = null;
    target.tvGuidinghospital = null;
    target.tvPeriodPerson = null;
    target.tvContractType = null;
    target.tvName = null;
    target.tvCardType = null;
    target.tvIdcard = null;
    target.tvAddress1 = null;
    target.tvFileType = null;
    target.tvMobile = null;
    target.tvSelectBag = null;
    target.recyclerview = null;

    // Removing each listener drops the listener's reference to the activity along with the view
    // reference.
    tvSelectBagView.setOnClickListener(null);
    tvSelectBagView = null;
    rltyDoctorteamView.setOnClickListener(null);
    rltyDoctorteamView = null;
    rltyGuidinghospitalView.setOnClickListener(null);
    rltyGuidinghospitalView = null;
    rltySigningAgreementPeriodView.setOnClickListener(null);
    rltySigningAgreementPeriodView = null;
    rltyContracttypeView.setOnClickListener(null);
    rltyContracttypeView = null;
  }
}
