// Stand-in replacement for the android-wheel fork's WheelView, written from its callers: a vertical scroll picker.
package kankan.wheel.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import java.util.ArrayList;
import java.util.List;

import kankan.wheel.widget.adapters.WheelViewAdapter;

/**
 * Shows visibleItems rows of its adapter with the current item in the middle. Dragging moves the
 * current item row by row, a tap on a row picks it.
 */
public class WheelView extends View {

    private WheelViewAdapter adapter;
    private int currentItem = 0;
    private int visibleItems = 5;
    private int itemHeight = 0;
    private float scrollOffset = 0;
    private float lastY;
    private float downY;
    private boolean dragged;
    private final int touchSlop;
    private final Paint linePaint = new Paint();
    private final List<View> rowViews = new ArrayList<>();
    private final List<OnWheelChangedListener> changingListeners = new ArrayList<>();

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WheelView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        linePaint.setColor(0xFFDDDDDD);
        linePaint.setStrokeWidth(getResources().getDisplayMetrics().density);
    }

    public void setVisibleItems(int count) {
        visibleItems = Math.max(1, count);
        requestLayout();
        invalidate();
    }

    public void setViewAdapter(WheelViewAdapter viewAdapter) {
        adapter = viewAdapter;
        itemHeight = 0;
        requestLayout();
        invalidate();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setCurrentItem(int index) {
        setCurrentItem(index, false);
    }

    /**
     * An index outside the adapter's range is ignored. The change is drawn at once either way.
     */
    public void setCurrentItem(int index, boolean animated) {
        if (adapter == null || index < 0 || index >= adapter.getItemsCount() || index == currentItem) {
            return;
        }
        int old = currentItem;
        currentItem = index;
        scrollOffset = 0;
        invalidate();
        for (OnWheelChangedListener listener : new ArrayList<>(changingListeners)) {
            listener.onChanged(this, old, currentItem);
        }
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    private View rowView(int row, int index) {
        while (rowViews.size() <= row) {
            rowViews.add(null);
        }
        View view = adapter.getItem(index, rowViews.get(row), null);
        rowViews.set(row, view);
        if (view instanceof WheelTextView) {
            ((WheelTextView) view).setCurrent(index == currentItem);
        }
        return view;
    }

    private int getItemHeight() {
        if (itemHeight > 0) {
            return itemHeight;
        }
        int min = (int) (40 * getResources().getDisplayMetrics().density);
        itemHeight = min;
        if (adapter != null && adapter.getItemsCount() > 0) {
            View view = adapter.getItem(0, null, null);
            if (view != null) {
                view.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                        MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
                itemHeight = Math.max(min, view.getMeasuredHeight());
            }
        }
        return itemHeight;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getPaddingLeft() + getPaddingRight();
        if (adapter != null && adapter.getItemsCount() > 0) {
            View view = adapter.getItem(adapter.getItemsCount() - 1, null, null);
            if (view != null) {
                view.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                        MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
                width += view.getMeasuredWidth();
            }
        }
        int height = getItemHeight() * visibleItems + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(Math.max(width, getSuggestedMinimumWidth()), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int h = getItemHeight();
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        float centerTop = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom() - h) / 2f;
        if (adapter != null && width > 0) {
            int half = visibleItems / 2 + 1;
            canvas.save();
            canvas.clipRect(0, getPaddingTop(), getWidth(), getHeight() - getPaddingBottom());
            for (int i = -half; i <= half; i++) {
                int index = currentItem + i;
                if (index < 0 || index >= adapter.getItemsCount()) {
                    continue;
                }
                View view = rowView(i + half, index);
                if (view == null) {
                    continue;
                }
                view.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY));
                view.layout(0, 0, width, h);
                canvas.save();
                canvas.translate(getPaddingLeft(), centerTop + i * h + scrollOffset);
                view.draw(canvas);
                canvas.restore();
            }
            canvas.restore();
        }
        canvas.drawLine(0, centerTop, getWidth(), centerTop, linePaint);
        canvas.drawLine(0, centerTop + h, getWidth(), centerTop + h, linePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || adapter == null || adapter.getItemsCount() == 0) {
            return false;
        }
        int h = getItemHeight();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = lastY = event.getY();
                dragged = false;
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                if (Math.abs(event.getY() - downY) > touchSlop) {
                    dragged = true;
                }
                scrollOffset += event.getY() - lastY;
                lastY = event.getY();
                while (scrollOffset >= h && currentItem > 0) {
                    scrollOffset -= h;
                    stepTo(currentItem - 1);
                }
                while (scrollOffset <= -h && currentItem < adapter.getItemsCount() - 1) {
                    scrollOffset += h;
                    stepTo(currentItem + 1);
                }
                scrollOffset = Math.max(-h / 2f, Math.min(h / 2f, scrollOffset));
                invalidate();
                return true;
            // On release the wheel jumps straight to a row, one row further only when a drag ended
            // more than a third of a row past centre, and it never flings. The library's WheelView
            // instead flings after a fast swipe and then scrolls smoothly onto the nearest row.
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                int target = currentItem;
                if (dragged) {
                    if (scrollOffset > h / 3f) {
                        target--;
                    } else if (scrollOffset < -h / 3f) {
                        target++;
                    }
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    float centerTop = (getHeight() - h) / 2f;
                    target += (int) Math.floor((event.getY() - centerTop) / h);
                }
                scrollOffset = 0;
                target = Math.max(0, Math.min(adapter.getItemsCount() - 1, target));
                setCurrentItem(target, true);
                invalidate();
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private void stepTo(int index) {
        float offset = scrollOffset;
        setCurrentItem(index, false);
        scrollOffset = offset;
    }
}
