/*
 * Binds the setting activity's toolbar title and save button by id and clears them again in
 * unbind. The one-argument constructor searches the window's decor view. unbind nulls both fields
 * and can run only once.
 */
package com.ralbedor.healthservicedoctor.activity.group;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hechuan.mandala.healthservicedoctor.R;

public class MyTeamPropertySettingActivity_ViewBinding implements Unbinder {
    private MyTeamPropertySettingActivity target;

    @UiThread
    public MyTeamPropertySettingActivity_ViewBinding(MyTeamPropertySettingActivity target) {
        // The whole window is the search root, so setContentView must already have run.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public MyTeamPropertySettingActivity_ViewBinding(MyTeamPropertySettingActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType fails if the id is absent or has another type; the quoted string
        // names the field in that error.
        target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
        target.tvSave = Utils.findRequiredViewAsType(source, R.id.tv_save, "field 'tvSave'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MyTeamPropertySettingActivity target = this.target;
        // A second call throws, because target was already set to null by the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.toolbarTitle = null;
        target.tvSave = null;
    }
}
