/*
 * Binds HomeVisitActivity's six view fields from a root view and routes clicks on the sign-in
 * image to the activity's onClick. The one-argument constructor uses the activity's window decor
 * view as the root. unbind clears the fields, detaches the click listener, and can run only once.
 */
package com.ralbedor.healthservicedoctor.activity.visitmanage;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.hechuan.mandala.healthservicedoctor.R;
import com.netease.nim.uikit.common.ui.imageview.HeadImageView;

public class HomeVisitActivity_ViewBinding implements Unbinder {
    private HomeVisitActivity target;

    /**
     * Kept so unbind can remove the click listener from the same view that received it.
     */
    private View ivSigninView;

    @UiThread
    public HomeVisitActivity_ViewBinding(HomeVisitActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public HomeVisitActivity_ViewBinding(final HomeVisitActivity target, View source) {
        this.target = target;

        View view;
        target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
        target.iv_team_head = Utils.findRequiredViewAsType(source, R.id.iv_team_head, "field 'iv_team_head'", HeadImageView.class);
        target.tv_name = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tv_name'", TextView.class);
        target.tv_address = Utils.findRequiredViewAsType(source, R.id.tv_address, "field 'tv_address'", TextView.class);
        target.tv_location = Utils.findRequiredViewAsType(source, R.id.tv_location, "field 'tv_location'", TextView.class);
        // Looked up once and used both as the field value and as the click target, so iv_signin
        // and the listener share one view.
        view = Utils.findRequiredView(source, R.id.iv_signin, "field 'iv_signin' and method 'onClick'");
        target.iv_signin = Utils.castView(view, R.id.iv_signin, "field 'iv_signin'", ImageView.class);
        ivSigninView = view;
        // DebouncingOnClickListener drops further clicks on bound views until the first one has
        // been handled, so rapid taps do not call onClick twice in a row.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        HomeVisitActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.toolbarTitle = null;
        target.iv_team_head = null;
        target.tv_name = null;
        target.tv_address = null;
        target.tv_location = null;
        target.iv_signin = null;

        // Removing the listener drops its reference to the activity, which it holds through
        // target.
        ivSigninView.setOnClickListener(null);
        ivSigninView = null;
    }
}
