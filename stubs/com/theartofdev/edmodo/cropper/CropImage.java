// Stand-in replacement for Android-Image-Cropper's CropImage helper, written from its callers.
package com.theartofdev.edmodo.cropper;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.io.Serializable;

public final class CropImage {

    public static final int CROP_IMAGE_ACTIVITY_REQUEST_CODE = 203;
    public static final int CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE = 204;

    static final String EXTRA_SOURCE = "CROP_IMAGE_EXTRA_SOURCE";
    static final String EXTRA_GUIDELINES = "CROP_IMAGE_EXTRA_GUIDELINES";
    static final String EXTRA_ALLOW_FLIPPING = "CROP_IMAGE_EXTRA_ALLOW_FLIPPING";
    static final String EXTRA_RESULT = "CROP_IMAGE_EXTRA_RESULT";

    private CropImage() {
    }

    public static ActivityBuilder activity(Uri uri) {
        return new ActivityBuilder(uri);
    }

    /**
     * The result that CropImageActivity put in its answer, or null when there is none (cancelled).
     */
    public static ActivityResult getActivityResult(Intent data) {
        // Read with getSerializableExtra, unlike Android-Image-Cropper, which reads back a
        // Parcelable result.
        return data == null ? null : (ActivityResult) data.getSerializableExtra(EXTRA_RESULT);
    }

    public static final class ActivityBuilder {

        private final Uri source;
        private CropImageView.Guidelines guidelines = CropImageView.Guidelines.ON_TOUCH;
        private boolean allowFlipping = true;

        private ActivityBuilder(Uri source) {
            this.source = source;
        }

        public ActivityBuilder setAllowFlipping(boolean allowFlipping) {
            this.allowFlipping = allowFlipping;
            return this;
        }

        public ActivityBuilder setGuidelines(CropImageView.Guidelines guidelines) {
            this.guidelines = guidelines;
            return this;
        }

        /**
         * Source and options go in separate top-level extras here; the library puts its source and
         * an options object into one bundle extra.
         */
        public Intent getIntent(Context context, Class<?> cls) {
            Intent intent = new Intent(context, cls);
            intent.putExtra(EXTRA_SOURCE, source);
            intent.putExtra(EXTRA_GUIDELINES, guidelines);
            intent.putExtra(EXTRA_ALLOW_FLIPPING, allowFlipping);
            return intent;
        }
    }

    public static class ActivityResult implements Serializable {

        private final String uri;
        private final Exception error;

        ActivityResult(Uri uri, Exception error) {
            this.uri = uri == null ? null : uri.toString();
            this.error = error;
        }

        /** The file Uri of the cropped JPEG, or null on error. */
        public Uri getUri() {
            return uri == null ? null : Uri.parse(uri);
        }

        public Exception getError() {
            return error;
        }
    }
}
