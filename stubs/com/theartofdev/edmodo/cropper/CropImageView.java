// Stand-in replacement for Android-Image-Cropper's CropImageView, written from its callers: a plain rectangle crop.
package com.theartofdev.edmodo.cropper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Shows a bitmap scaled to fit, with a crop rectangle on it. Dragging a corner or an edge resizes
 * the rectangle, dragging inside moves it. getCroppedImage returns the covered part of the bitmap.
 */
public class CropImageView extends View {

    public enum Guidelines {
        OFF, ON_TOUCH, ON
    }

    private static final int NONE = 0, LEFT = 1, TOP = 2, RIGHT = 4, BOTTOM = 8, MOVE = 16;

    private Bitmap bitmap;
    private Guidelines guidelines = Guidelines.ON_TOUCH;
    private final RectF imageRect = new RectF();
    private final RectF cropRect = new RectF();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private final float handleSize;
    private int dragMode = NONE;
    private float lastX, lastY;

    public CropImageView(Context context) {
        this(context, null);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        handleSize = 24 * getResources().getDisplayMetrics().density;
    }

    public void setImageBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        cropRect.setEmpty();
        fitImage();
        invalidate();
    }

    public void setGuidelines(Guidelines guidelines) {
        this.guidelines = guidelines;
        invalidate();
    }

    /**
     * The part of the bitmap under the crop rectangle, or null when no bitmap is set.
     */
    public Bitmap getCroppedImage() {
        if (bitmap == null || imageRect.isEmpty()) {
            return null;
        }
        float scale = bitmap.getWidth() / imageRect.width();
        int left = clamp(Math.round((cropRect.left - imageRect.left) * scale), 0, bitmap.getWidth() - 1);
        int top = clamp(Math.round((cropRect.top - imageRect.top) * scale), 0, bitmap.getHeight() - 1);
        int width = clamp(Math.round(cropRect.width() * scale), 1, bitmap.getWidth() - left);
        int height = clamp(Math.round(cropRect.height() * scale), 1, bitmap.getHeight() - top);
        return Bitmap.createBitmap(bitmap, left, top, width, height);
    }

    private static int clamp(int value, int min, int max) {
        return Math.max(min, Math.min(max, value));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        cropRect.setEmpty();
        fitImage();
    }

    private void fitImage() {
        int w = getWidth() - getPaddingLeft() - getPaddingRight();
        int h = getHeight() - getPaddingTop() - getPaddingBottom();
        if (bitmap == null || w <= 0 || h <= 0) {
            imageRect.setEmpty();
            return;
        }
        float scale = Math.min((float) w / bitmap.getWidth(), (float) h / bitmap.getHeight());
        float iw = bitmap.getWidth() * scale;
        float ih = bitmap.getHeight() * scale;
        float left = getPaddingLeft() + (w - iw) / 2;
        float top = getPaddingTop() + (h - ih) / 2;
        imageRect.set(left, top, left + iw, top + ih);
        if (cropRect.isEmpty()) {
            cropRect.set(imageRect);
            cropRect.inset(iw * 0.1f, ih * 0.1f);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bitmap == null || imageRect.isEmpty()) {
            return;
        }
        canvas.drawBitmap(bitmap, new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight()), imageRect, paint);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(0x99000000);
        canvas.drawRect(imageRect.left, imageRect.top, imageRect.right, cropRect.top, paint);
        canvas.drawRect(imageRect.left, cropRect.bottom, imageRect.right, imageRect.bottom, paint);
        canvas.drawRect(imageRect.left, cropRect.top, cropRect.left, cropRect.bottom, paint);
        canvas.drawRect(cropRect.right, cropRect.top, imageRect.right, cropRect.bottom, paint);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.WHITE);
        paint.setStrokeWidth(handleSize / 12);
        canvas.drawRect(cropRect, paint);
        if (guidelines == Guidelines.ON || (guidelines == Guidelines.ON_TOUCH && dragMode != NONE)) {
            paint.setStrokeWidth(1);
            for (int i = 1; i < 3; i++) {
                float x = cropRect.left + cropRect.width() * i / 3;
                float y = cropRect.top + cropRect.height() * i / 3;
                canvas.drawLine(x, cropRect.top, x, cropRect.bottom, paint);
                canvas.drawLine(cropRect.left, y, cropRect.right, y, paint);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (bitmap == null || imageRect.isEmpty()) {
            return false;
        }
        float x = event.getX();
        float y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                dragMode = NONE;
                RectF reach = new RectF(cropRect);
                reach.inset(-handleSize, -handleSize);
                if (!reach.contains(x, y)) {
                    return false;
                }
                if (Math.abs(x - cropRect.left) < handleSize) {
                    dragMode |= LEFT;
                } else if (Math.abs(x - cropRect.right) < handleSize) {
                    dragMode |= RIGHT;
                }
                if (Math.abs(y - cropRect.top) < handleSize) {
                    dragMode |= TOP;
                } else if (Math.abs(y - cropRect.bottom) < handleSize) {
                    dragMode |= BOTTOM;
                }
                if (dragMode == NONE && cropRect.contains(x, y)) {
                    dragMode = MOVE;
                }
                lastX = x;
                lastY = y;
                invalidate();
                return dragMode != NONE;
            case MotionEvent.ACTION_MOVE:
                moveBy(x - lastX, y - lastY);
                lastX = x;
                lastY = y;
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragMode = NONE;
                invalidate();
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private void moveBy(float dx, float dy) {
        float min = handleSize * 2;
        if (dragMode == MOVE) {
            dx = Math.max(imageRect.left - cropRect.left, Math.min(imageRect.right - cropRect.right, dx));
            dy = Math.max(imageRect.top - cropRect.top, Math.min(imageRect.bottom - cropRect.bottom, dy));
            cropRect.offset(dx, dy);
            return;
        }
        if ((dragMode & LEFT) != 0) {
            cropRect.left = Math.max(imageRect.left, Math.min(cropRect.right - min, cropRect.left + dx));
        }
        if ((dragMode & RIGHT) != 0) {
            cropRect.right = Math.min(imageRect.right, Math.max(cropRect.left + min, cropRect.right + dx));
        }
        if ((dragMode & TOP) != 0) {
            cropRect.top = Math.max(imageRect.top, Math.min(cropRect.bottom - min, cropRect.top + dy));
        }
        if ((dragMode & BOTTOM) != 0) {
            cropRect.bottom = Math.min(imageRect.bottom, Math.max(cropRect.top + min, cropRect.bottom + dy));
        }
    }
}
