/*
 * Connects LoginActivity's annotated fields and its onClick handler to the views of a layout. The
 * constructor looks up each view by ID, casts it to the field's type and stores it on the
 * activity, then attaches click listeners to the eye icon, hospital row and login button. unbind
 * undoes this by clearing the fields and detaching the listeners, and it may run only once.
 */
package com.ralbedor.healthservicedoctor.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.hechuan.mandala.healthservicedoctor.R;
import com.ralbedor.healthservicedoctor.widget.ClearEditText;
import com.ralbedor.healthservicedoctor.widget.CustomRadioButton;

public class LoginActivity_ViewBinding implements Unbinder {
    private LoginActivity target;

    /**
     * The three clickable views are kept so unbind can detach their listeners.
     */
    private View view2131296799;
    private View view2131296898;
    private View view2131296418;

    @UiThread
    public LoginActivity_ViewBinding(LoginActivity target) {
        // Uses the window's decor view as the root, so it only finds views after setContentView,
        // which LoginActivity calls before binding.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public LoginActivity_ViewBinding(final LoginActivity target, View source) {
        this.target = target;

        View view;
        // Throws if the view is missing; the text names the field and method for the error
        // message.
        view = Utils.findRequiredView(source, R.id.iv_eye, "field 'ivEye' and method 'onClick'");
        target.ivEye = Utils.castView(view, R.id.iv_eye, "field 'ivEye'", ImageView.class);
        view2131296799 = view;
        // Suppresses rapid repeated clicks, then forwards to the activity's shared onClick, which
        // branches on the view ID.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // Views without click handling are only looked up and cast in one step.
        target.et_login_account = Utils.findRequiredViewAsType(source, R.id.et_login_account, "field 'et_login_account'", ClearEditText.class);
        target.et_login_pwd = Utils.findRequiredViewAsType(source, R.id.et_login_pwd, "field 'et_login_pwd'", ClearEditText.class);
        target.tvHospitalName = Utils.findRequiredViewAsType(source, R.id.tv_hospitalName, "field 'tvHospitalName'", TextView.class);
        view = Utils.findRequiredView(source, R.id.ll_hospital, "field 'llHospital' and method 'onClick'");
        target.llHospital = Utils.castView(view, R.id.ll_hospital, "field 'llHospital'", LinearLayout.class);
        view2131296898 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_login, "field 'btn_login' and method 'onClick'");
        target.btn_login = Utils.castView(view, R.id.btn_login, "field 'btn_login'", Button.class);
        view2131296418 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.tvAgree = Utils.findRequiredViewAsType(source, R.id.tv_agree, "field 'tvAgree'", TextView.class);
        target.rbAgree = Utils.findRequiredViewAsType(source, R.id.rb_agree, "field 'rbAgree'", CustomRadioButton.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        LoginActivity target = this.target;
        // A second call throws, because the first call sets target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Fields are set to null so the activity no longer holds views after unbinding.
        target.ivEye = null;
        target.et_login_account = null;
        target.et_login_pwd = null;
        target.tvHospitalName = null;
        target.llHospital = null;
        target.btn_login = null;
        target.tvAgree = null;
        target.rbAgree = null;

        // Removing the listeners drops the views' references to the activity.
        view2131296799.setOnClickListener(null);
        view2131296799 = null;
        view2131296898.setOnClickListener(null);
        view2131296898 = null;
        view2131296418.setOnClickListener(null);
        view2131296418 = null;
    }
}
