// Plain stand-in for MPAndroidChart's BarChart (a renderer, not rebuilt): draws the bars as plain rectangles.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

/**
 * Draws each entry as a rectangle from 0 up to its value, with the value above it, the enabled
 * axes' limit lines as dashed lines, and the left and right group names under the two halves.
 * The x range is the entries' range widened by half a unit each side; the y range is 0 to the
 * left axis maximum, or to the largest value plus a tenth. Legend, description, axis lines,
 * labels and touch settings are kept but not drawn or used.
 */
public class BarChart extends View {

    private final Legend legend = new Legend();
    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis();
    private final YAxis axisRight = new YAxis();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;
    private Description description = new Description();
    private BarData data;
    private String mLeftDataText = "";
    private String mRightDataText = "";
    private boolean drawBarShadow;
    private boolean drawBorders;
    private boolean touchEnabled = true;
    private boolean dragEnabled = true;
    private boolean scaleXEnabled = true;
    private boolean scaleYEnabled = true;
    private boolean doubleTapToZoomEnabled = true;
    private boolean fitBars;

    public BarChart(Context context) {
        super(context);
        density = getResources().getDisplayMetrics().density;
    }

    public Legend getLegend() {
        return legend;
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    public void setDescription(Description description) {
        this.description = description;
    }

    public void setData(BarData data) {
        this.data = data;
        invalidate();
    }

    public BarData getData() {
        return data;
    }

    public void setmLeftDataText(String text) {
        mLeftDataText = text == null ? "" : text;
        invalidate();
    }

    public void setmRightDataText(String text) {
        mRightDataText = text == null ? "" : text;
        invalidate();
    }

    public void setDrawBarShadow(boolean enabled) {
        drawBarShadow = enabled;
    }

    public void setDrawBorders(boolean enabled) {
        drawBorders = enabled;
    }

    public void setTouchEnabled(boolean enabled) {
        touchEnabled = enabled;
    }

    public void setDragEnabled(boolean enabled) {
        dragEnabled = enabled;
    }

    public void setScaleEnabled(boolean enabled) {
        scaleXEnabled = enabled;
        scaleYEnabled = enabled;
    }

    public void setScaleXEnabled(boolean enabled) {
        scaleXEnabled = enabled;
    }

    public void setScaleYEnabled(boolean enabled) {
        scaleYEnabled = enabled;
    }

    public void setDoubleTapToZoomEnabled(boolean enabled) {
        doubleTapToZoomEnabled = enabled;
    }

    public void setFitBars(boolean enabled) {
        fitBars = enabled;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float textSize = 12 * density;
        float left = getPaddingLeft() + 8 * density;
        float right = getWidth() - getPaddingRight() - 8 * density;
        float top = getPaddingTop() + textSize + 8 * density;
        boolean names = !TextUtils.isEmpty(mLeftDataText) || !TextUtils.isEmpty(mRightDataText);
        float bottom = getHeight() - getPaddingBottom() - (names ? textSize + 12 * density : 4 * density);
        if (right <= left || bottom <= top) {
            return;
        }
        float minX = Float.MAX_VALUE, maxX = -Float.MAX_VALUE, maxY = 0;
        if (data != null) {
            for (IBarDataSet set : data.getDataSets()) {
                for (int i = 0; i < set.getEntryCount(); i++) {
                    BarEntry e = set.getEntryForIndex(i);
                    minX = Math.min(minX, e.getX());
                    maxX = Math.max(maxX, e.getX());
                    maxY = Math.max(maxY, e.getY());
                }
            }
        }
        if (minX > maxX) {
            minX = 0;
            maxX = 0;
        }
        // In this stub, the y range always starts at 0 and ignores any axis minimum and the right
        // axis; MPAndroidChart honours setAxisMinimum and gives each axis its own range.
        float topY = !Float.isNaN(axisLeft.getAxisMaximum()) ? axisLeft.getAxisMaximum() : (maxY > 0 ? maxY * 1.1f : 1f);
        float x0 = minX - 0.5f;
        float xScale = (right - left) / (maxX - minX + 1f);
        float yScale = (bottom - top) / topY;

        // Here, the left axis's behind-data flag also places the x axis limit lines, whereas
        // MPAndroidChart checks each axis's own flag.
        if (axisLeft.isDrawLimitLinesBehindDataEnabled()) {
            drawLimitLines(canvas, left, right, top, bottom, x0, xScale, yScale);
        }
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(textSize);
        if (data != null) {
            float half = data.getBarWidth() / 2f;
            for (IBarDataSet set : data.getDataSets()) {
                for (int i = 0; i < set.getEntryCount(); i++) {
                    BarEntry e = set.getEntryForIndex(i);
                    // Negative entries are skipped in this stub, whereas MPAndroidChart draws them
                    // as bars below zero.
                    if (e.getY() < 0) {
                        continue;
                    }
                    float cx = left + (e.getX() - x0) * xScale;
                    float barTop = Math.max(top, bottom - e.getY() * yScale);
                    paint.setStyle(Paint.Style.FILL);
                    paint.setColor(set.getColor(i));
                    canvas.drawRect(cx - half * xScale, barTop, cx + half * xScale, bottom, paint);
                    paint.setColor(Color.DKGRAY);
                    float value = e.getY();
                    // Values are always drawn with this fixed rounding, ignoring the data set's
                    // draw-values setting and value formatter, unlike MPAndroidChart.
                    String text = value == Math.round(value) ? String.valueOf(Math.round(value)) : String.format("%.1f", value);
                    canvas.drawText(text, cx, barTop - 4 * density, paint);
                }
            }
        }
        if (!axisLeft.isDrawLimitLinesBehindDataEnabled()) {
            drawLimitLines(canvas, left, right, top, bottom, x0, xScale, yScale);
        }
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.DKGRAY);
        float textY = getHeight() - getPaddingBottom() - 6 * density;
        float middle = (left + right) / 2;
        canvas.drawText(mLeftDataText, (left + middle) / 2, textY, paint);
        canvas.drawText(mRightDataText, (middle + right) / 2, textY, paint);
    }

    private void drawLimitLines(Canvas canvas, float left, float right, float top, float bottom,
                                float x0, float xScale, float yScale) {
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(density);
        // Only the left axis's limit lines are drawn; the right axis's limit lines are ignored,
        // unlike MPAndroidChart.
        for (LimitLine line : axisLeft.getLimitLines()) {
            float y = bottom - line.getLimit() * yScale;
            if (axisLeft.isEnabled() && y >= top) {
                paint.setColor(line.getLineColor());
                paint.setPathEffect(line.getDashPathEffect());
                canvas.drawLine(left, y, right, y, paint);
            }
        }
        if (xAxis.isEnabled()) {
            for (LimitLine line : xAxis.getLimitLines()) {
                float x = left + (line.getLimit() - x0) * xScale;
                paint.setColor(line.getLineColor());
                paint.setPathEffect(line.getDashPathEffect());
                canvas.drawLine(x, top, x, bottom, paint);
            }
        }
        paint.setPathEffect(null);
    }
}
