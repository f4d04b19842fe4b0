// Replacement for the IM UI kit's image picker: hands on to the system's album or camera, then writes
// the image (cropped to outputX x outputY when asked) to file_path and returns that path.
package com.netease.nim.uikit.common.media.picker.activity;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class PickImageActivity extends Activity {
    private static final int FROM_CAMERA = 2;
    private static final int REQUEST_ALBUM = 1;
    private static final int REQUEST_CAMERA = 2;
    private static final String EXTRA_FILE_PATH = "file_path";
    private static final String STATE_CAPTURE_URI = "capture_uri";

    /** where the camera writes the photo; null: the camera returns only a small preview */
    private Uri captureUri;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            captureUri = savedInstanceState.getParcelable(STATE_CAPTURE_URI);
            return;
        }
        Intent intent;
        int requestCode;
        if (getIntent().getIntExtra("from", 0) == FROM_CAMERA) {
            intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            captureUri = newMediaImage();
            if (captureUri != null) {
                intent.putExtra(MediaStore.EXTRA_OUTPUT, captureUri);
                intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            }
            requestCode = REQUEST_CAMERA;
        } else {
            intent = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*");
            requestCode = REQUEST_ALBUM;
        }
        try {
            startActivityForResult(intent, requestCode);
        } catch (ActivityNotFoundException e) {
            finish();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable(STATE_CAPTURE_URI, captureUri);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            String path = getIntent().getStringExtra(EXTRA_FILE_PATH);
            if (TextUtils.isEmpty(path)) {
                path = new File(getCacheDir(), "pick_" + System.currentTimeMillis() + ".jpg").getPath();
            }
            try {
                Uri source = requestCode == REQUEST_CAMERA ? captureUri : (data == null ? null : data.getData());
                save(source, data, path);
                setResult(RESULT_OK, new Intent().putExtra(EXTRA_FILE_PATH, path));
            } catch (IOException | RuntimeException e) {
                setResult(RESULT_CANCELED);
            }
        }
        if (captureUri != null) {
            getContentResolver().delete(captureUri, null, null);
        }
        finish();
    }

    private Uri newMediaImage() {
        try {
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
            return getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        } catch (RuntimeException e) {
            return null;
        }
    }

    private void save(Uri source, Intent data, String path) throws IOException {
        boolean crop = getIntent().getBooleanExtra("need-crop", false);
        int width = getIntent().getIntExtra("outputX", 0);
        int height = getIntent().getIntExtra("outputY", 0);
        File file = new File(path);
        if (file.getParentFile() != null) {
            file.getParentFile().mkdirs();
        }
        if (source != null && !(crop && width > 0 && height > 0)) {
            try (InputStream in = openSource(source); OutputStream out = new FileOutputStream(file)) {
                byte[] buf = new byte[8192];
                int n;
                while ((n = in.read(buf)) > 0) {
                    out.write(buf, 0, n);
                }
            }
            return;
        }
        Bitmap bitmap = source != null ? decode(source, Math.max(width, height))
                : (Bitmap) data.getExtras().get("data");
        if (bitmap == null) {
            throw new IOException("not an image");
        }
        if (crop && width > 0 && height > 0) {
            bitmap = centerCrop(bitmap, width, height);
        }
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
    }

    private InputStream openSource(Uri source) throws IOException {
        InputStream in = getContentResolver().openInputStream(source);
        if (in == null) {
            throw new IOException("cannot read " + source);
        }
        return in;
    }

    /** decodes at the smallest power-of-two reduction that keeps both sides at least minSide */
    private Bitmap decode(Uri source, int minSide) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        try (InputStream in = openSource(source)) {
            BitmapFactory.decodeStream(in, null, options);
        }
        int sample = 1;
        while (Math.min(options.outWidth, options.outHeight) / (sample * 2) >= minSide) {
            sample *= 2;
        }
        options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        try (InputStream in = openSource(source)) {
            return BitmapFactory.decodeStream(in, null, options);
        }
    }

    private static Bitmap centerCrop(Bitmap source, int width, int height) {
        float scale = Math.max((float) width / source.getWidth(), (float) height / source.getHeight());
        int w = Math.min(source.getWidth(), Math.round(width / scale));
        int h = Math.min(source.getHeight(), Math.round(height / scale));
        Bitmap cropped = Bitmap.createBitmap(source, (source.getWidth() - w) / 2, (source.getHeight() - h) / 2, w, h);
        return Bitmap.createScaledBitmap(cropped, width, height, true);
    }
}
