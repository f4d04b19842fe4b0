package com.ralbedor.healthservicedoctor.widget.popwindow;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.hechuan.mandala.healthservicedoctor.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import kankan.wheel.widget.OnWheelChangedListener;
import kankan.wheel.widget.WheelTextView;
import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.NumericWheelAdapter;

/**
 * 带标题的年/月/日滚轮日期选择（出生、注销、死亡等日期）：年份从1900年到今年，
 * 初始日期为传入的yyyy-MM-dd，为空或无法解析时为今天
 */
public class DatePicker extends PopupWindow {
    private static final int MIN_YEAR = 1900;

    private Activity mContext;
    private View mMenuView;
    private WheelView year;
    private WheelView month;
    private WheelView day;
    private Button btnSubmit;
    private String[] dateType;
    private int minYear;

    public DatePicker(Activity context, String date, String title) {
        super(context);
        mContext = context;
        Calendar start = Calendar.getInstance();
        if (!TextUtils.isEmpty(date)) {
            try {
                start.setTime(new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).parse(date));
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        int thisYear = Calendar.getInstance().get(Calendar.YEAR);
        minYear = Math.min(MIN_YEAR, start.get(Calendar.YEAR));
        int maxYear = Math.max(thisYear, start.get(Calendar.YEAR));

        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mMenuView = inflater.inflate(R.layout.date_picker_layout, null);
        TextView tvTitle = (TextView) mMenuView.findViewById(R.id.tv_title);
        tvTitle.setText(title);
        tvTitle.setVisibility(View.VISIBLE);
        year = (WheelView) mMenuView.findViewById(R.id.year);
        month = (WheelView) mMenuView.findViewById(R.id.month);
        day = (WheelView) mMenuView.findViewById(R.id.day);
        year.setVisibleItems(3);
        month.setVisibleItems(3);
        day.setVisibleItems(3);
        btnSubmit = (Button) mMenuView.findViewById(R.id.submit);
        Button btnCancel = (Button) mMenuView.findViewById(R.id.cancel);
        dateType = mContext.getResources().getStringArray(R.array.date);

        year.setViewAdapter(new DateNumericAdapter(minYear, maxYear, dateType[0]));
        year.setCurrentItem(start.get(Calendar.YEAR) - minYear);
        month.setViewAdapter(new DateNumericAdapter(1, 12, dateType[1]));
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

        setContentView(mMenuView);
        setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setBackgroundDrawable(new ColorDrawable(0x00000000));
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

    /**
     * 按所选年月重建日滚轮，日超出当月天数时取当月最后一天
     */
    private void updateDays() {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(minYear + year.getCurrentItem(), month.getCurrentItem(), 1);
        int maxDays = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        int picked = Math.min(day.getCurrentItem(), maxDays - 1);
        day.setViewAdapter(new DateNumericAdapter(1, maxDays, dateType[2]));
        day.setCurrentItem(picked);
    }

    public Calendar getPickedCalendar() {
        Calendar calendar = Calendar.getInstance();
        calendar.set(minYear + year.getCurrentItem(), month.getCurrentItem(), day.getCurrentItem() + 1);
        return calendar;
    }

    /**
     * 确定按钮的动作（关闭窗口由调用方处理）
     */
    public void setRightListener(View.OnClickListener l) {
        btnSubmit.setOnClickListener(l);
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        backgroundAlpha(0.5f);
        super.showAtLocation(parent, gravity, x, y);
    }

    /**
     * 设置添加屏幕的背景透明度
     *
     * @param bgAlpha 透明度
     */
    public void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = mContext.getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        if (bgAlpha == 1) {
            mContext.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        } else {
            mContext.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
        mContext.getWindow().setAttributes(lp);
    }

    private class DateNumericAdapter extends NumericWheelAdapter {
        private final String dataType;

        DateNumericAdapter(int minValue, int maxValue, String dataType) {
            super(mContext, minValue, maxValue);
            this.dataType = dataType;
            setTextSize(16);
        }

        @Override
        public CharSequence getItemText(int index) {
            CharSequence text = super.getItemText(index);
            return text == null ? null : text + dataType;
        }

        @Override
        public View getItem(int index, View cachedView, ViewGroup parent) {
            if (index < 0 || index >= getItemsCount()) {
                return null;
            }
            if (cachedView == null) {
                cachedView = new WheelTextView(context);
                ((WheelTextView) cachedView).setDefaultColor(Color.parseColor("#FFCCCCCC"));
                ((WheelTextView) cachedView).setCurrentColor(Color.parseColor("#FF000000"));
            }
            return super.getItem(index, cachedView, parent);
        }
    }
}
