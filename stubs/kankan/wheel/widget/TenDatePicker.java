// Stand-in replacement for the android-wheel fork's TenDatePicker popup, written from its callers.
package kankan.wheel.widget;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import kankan.wheel.widget.adapters.NumericWheelAdapter;

/**
 * Bottom popup with year, month and day wheels. The years run from ten years before this year to
 * ten years after it (widened to take in the starting date); a subclass may choose other bounds.
 */
public class TenDatePicker extends PopupWindow {

    private final Activity mContext;
    private final WheelView year;
    private final WheelView month;
    private final WheelView day;
    private final Button btnSubmit;
    private final TextView tvTitle;
    private final int minYear;

    /**
     * @param date the starting date as yyyy-MM-dd; an empty or unreadable date starts on today
     */
    public TenDatePicker(Activity context, String date) {
        this(context, date, 10, 10);
    }

    /**
     * @param yearsBefore how many years before this year the year wheel starts
     * @param yearsAfter  how many years after this year it ends
     */
    protected TenDatePicker(Activity context, String date, int yearsBefore, int yearsAfter) {
        super(context);
        mContext = context;
        Calendar start = Calendar.getInstance();
        if (date != null) {
            try {
                start.setTime(new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).parse(date));
            } catch (ParseException e) {
                // keeps today
            }
        }
        int thisYear = Calendar.getInstance().get(Calendar.YEAR);
        minYear = Math.min(thisYear - yearsBefore, start.get(Calendar.YEAR));
        int maxYear = Math.max(thisYear + yearsAfter, start.get(Calendar.YEAR));

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        LinearLayout bar = new LinearLayout(context);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        Button btnCancel = new Button(context);
        btnCancel.setText("取消");
        btnSubmit = new Button(context);
        btnSubmit.setText("确定");
        tvTitle = new TextView(context);
        tvTitle.setGravity(Gravity.CENTER);
        bar.addView(btnCancel);
        bar.addView(tvTitle, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        bar.addView(btnSubmit);
        root.addView(bar);

        LinearLayout wheels = new LinearLayout(context);
        year = addWheel(wheels);
        month = addWheel(wheels);
        day = addWheel(wheels);
        root.addView(wheels);

        year.setViewAdapter(new UnitAdapter(minYear, maxYear, "年"));
        year.setCurrentItem(start.get(Calendar.YEAR) - minYear);
        month.setViewAdapter(new UnitAdapter(1, 12, "月"));
        month.setCurrentItem(start.get(Calendar.MONTH));
        updateDays();
        day.setCurrentItem(start.get(Calendar.DAY_OF_MONTH) - 1);
        OnWheelChangedListener listener = new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                updateDays();
            }
        };
        year.addChangingListener(listener);
        month.addChangingListener(listener);

        setContentView(root);
        setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setBackgroundDrawable(new ColorDrawable(0x00000000));
        backgroundAlpha(0.5f);
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha(1f);
            }
        });
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    private WheelView addWheel(LinearLayout parent) {
        WheelView wheel = new WheelView(mContext);
        wheel.setVisibleItems(3);
        parent.addView(wheel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        return wheel;
    }

    private void updateDays() {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(minYear + year.getCurrentItem(), month.getCurrentItem(), 1);
        int maxDays = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        int picked = Math.min(day.getCurrentItem(), maxDays - 1);
        day.setViewAdapter(new UnitAdapter(1, maxDays, "日"));
        day.setCurrentItem(picked);
    }

    protected void setTitle(String title) {
        tvTitle.setText(title);
    }

    public Calendar getPickedCalendar() {
        Calendar calendar = Calendar.getInstance();
        calendar.set(minYear + year.getCurrentItem(), month.getCurrentItem(), day.getCurrentItem() + 1);
        return calendar;
    }

    public void setRightListener(View.OnClickListener l) {
        btnSubmit.setOnClickListener(l);
    }

    /**
     * 设置添加屏幕的背景透明度
     */
    public void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = mContext.getWindow().getAttributes();
        lp.alpha = bgAlpha;
        if (bgAlpha == 1) {
            mContext.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        } else {
            mContext.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
        mContext.getWindow().setAttributes(lp);
    }

    private class UnitAdapter extends NumericWheelAdapter {
        private final String unit;

        UnitAdapter(int min, int max, String unit) {
            super(mContext, min, max);
            this.unit = unit;
            setTextSize(16);
        }

        @Override
        public CharSequence getItemText(int index) {
            CharSequence text = super.getItemText(index);
            return text == null ? null : text + unit;
        }

        @Override
        public View getItem(int index, View cachedView, ViewGroup parent) {
            if (index < 0 || index >= getItemsCount()) {
                return null;
            }
            if (cachedView == null) {
                cachedView = new WheelTextView(context);
            }
            return super.getItem(index, cachedView, parent);
        }
    }
}
