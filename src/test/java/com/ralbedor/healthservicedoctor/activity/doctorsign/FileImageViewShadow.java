package com.ralbedor.healthservicedoctor.activity.doctorsign;

import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.ImageView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowView;

/**
 * ImageView showing a file Uri. Robolectric opens the file through a ParcelFileDescriptor, which on JDK 17 needs
 * java.io opened to it (the build's test JVM doesn't do that); here the image is decoded from its path instead.
 */
@Implements(ImageView.class)
public class FileImageViewShadow extends ShadowView {

    @RealObject
    private ImageView imageView;

    @Implementation
    protected void setImageURI(Uri uri) {
        imageView.setImageDrawable(uri == null ? null : Drawable.createFromPath(uri.getPath()));
    }
}
