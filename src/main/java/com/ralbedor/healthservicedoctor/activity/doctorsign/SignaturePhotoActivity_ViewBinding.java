/*
 * Binds SignaturePhotoActivity's views and routes their clicks to its onClick, then undoes that on
 * unbind. The constructor finds toolbarTitle, ivSignature and addPhotoLinear under the source view
 * and assigns them to the activity. It attaches a DebouncingOnClickListener to ivSignature,
 * ll_add_photo and btn_submit, keeping each view in a field so unbind can detach it. unbind clears
 * the activity fields and listeners and works once; a second call throws.
 */
package com.ralbedor.healthservicedoctor.activity.doctorsign;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.hechuan.mandala.healthservicedoctor.R;

public class SignaturePhotoActivity_ViewBinding implements Unbinder {
    /**
     * Held so unbind can null the activity's fields; it becomes null after unbind, which marks the
     * binder as spent.
     */
    private SignaturePhotoActivity target;

    /**
     * The three view fields keep the click-bound views, including btn_submit, which has no
     * activity field, so their listeners can be removed later.
     */
    private View view2131296843;

    private View view2131296878;

    private View view2131296432;

    @UiThread
    public SignaturePhotoActivity_ViewBinding(SignaturePhotoActivity target) {
        // Uses the activity's decor view as the search root, so every id below must exist in the
        // activity's content.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SignaturePhotoActivity_ViewBinding(final SignaturePhotoActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType throws when the id is missing or the view has another type,
        // naming the quoted field in the message.
        target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);

        View view;
        view = Utils.findRequiredView(source, R.id.iv_signature, "field 'ivSignature' and method 'onClick'");
        target.ivSignature = Utils.castView(view, R.id.iv_signature, "field 'ivSignature'", ImageView.class);
        view2131296843 = view;
        // The debouncing listener drops rapid repeat clicks before forwarding to target.onClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });

        view = Utils.findRequiredView(source, R.id.ll_add_photo, "field 'addPhotoLinear' and method 'onClick'");
        target.addPhotoLinear = Utils.castView(view, R.id.ll_add_photo, "field 'addPhotoLinear'", LinearLayout.class);
        view2131296878 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });

        // btn_submit is looked up only for its click; the activity has no field for it.
        view = Utils.findRequiredView(source, R.id.btn_submit, "method 'onClick'");
        view2131296432 = view;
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
        SignaturePhotoActivity target = this.target;
        // A second unbind finds target null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.toolbarTitle = null;
        target.ivSignature = null;
        target.addPhotoLinear = null;

        // Removing the listeners ends the views' references to the activity through the anonymous
        // listeners.
        view2131296843.setOnClickListener(null);
        view2131296843 = null;

        view2131296878.setOnClickListener(null);
        view2131296878 = null;

        view2131296432.setOnClickListener(null);
        view2131296432 = null;
    }
}
