/*
 * Shows a year/month/day wheel picker in a popup that cannot go earlier than tomorrow. The wheels
 * hold indices: the year is an offset from tomorrow's year, and the month and day are zero-based.
 * Every wheel change calls updateDays, which pushes the month and day forward to tomorrow when the
 * current year is selected. It also rebuilds the day wheel to fit the chosen month and stores the
 * result in pickedCalendar, which callers read from the submit listener they pass to
 * setRightListener. The host activity is dimmed from construction until dismissal.
 */
package com.ralbedor.healthservicedoctor.widget.popwindow;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.hechuan.mandala.healthservicedoctor.R;
import com.ralbedor.healthservicedoctor.utils.DateUtil;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import kankan.wheel.widget.OnWheelChangedListener;
import kankan.wheel.widget.WheelTextView;
import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.NumericWheelAdapter;

public class CurrentDatePicker extends PopupWindow {

    /**
     * Default wheel indices, used only when age contains no dash; parsing age overwrites all
     * three.
     */
    private int mCurYear = 80;
    private int mCurMonth = 5;
    private int mCurDay = 14;

    private WheelView year;
    private DateNumericAdapter yearAdapter;
    private WheelView month;
    private DateNumericAdapter monthAdapter;
    private WheelView day;
    private DateNumericAdapter dayAdapter;
    private Activity mContext;
    private View mMenuView;
    private ViewFlipper viewfipper;
    private String[] dateType;
    private Calendar pickedCalendar = null;
    private Button btn_cancel;
    private Button btn_submit;
    private String age;

    /**
     * Starts from the current date supplied by DateUtil; it is parsed in initView the same way as
     * a caller's string.
     */
    public CurrentDatePicker(Activity context) {
        super(context);
        this.mContext = context;
        this.age = DateUtil.getNowDateYYYYMMDDString();
        initView();
    }

    public CurrentDatePicker(Activity context, String age) {
        super(context);
        this.mContext = context;
        this.age = age;
        initView();
    }

    private void initView() {
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mMenuView = inflater.inflate(R.layout.date_picker_layout, null);
        viewfipper = new ViewFlipper(mContext);
        viewfipper.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        year = (WheelView) mMenuView.findViewById(R.id.year);
        year.setVisibleItems(3);
        month = (WheelView) mMenuView.findViewById(R.id.month);
        month.setVisibleItems(3);
        day = (WheelView) mMenuView.findViewById(R.id.day);
        day.setVisibleItems(3);
        btn_submit = (Button) mMenuView.findViewById(R.id.submit);
        btn_cancel = (Button) mMenuView.findViewById(R.id.cancel);

        Calendar calendar = new GregorianCalendar();
        // The year wheel's first entry is tomorrow's year, which differs from today's only on the
        // last day of a year.
        calendar.add(Calendar.DATE, 1);//当前时间 默认是明天
        int cur_year = calendar.get(Calendar.YEAR);

        // age must split on dashes into at least three numeric parts, year, month and day; year
        // cur_year+2, month 7 and day 15 become items 2, 6 and 14.
        if (age != null && age.contains("-")) {
            String[] ageList = age.split("-");
            // 年份滚轮从当前年份开始
            mCurYear = Integer.parseInt(ageList[0]) - cur_year;
            mCurMonth = Integer.parseInt(ageList[1]) - 1;
            mCurDay = Integer.parseInt(ageList[2]) - 1;
        }

        dateType = mContext.getResources().getStringArray(R.array.date);

        // The range is inclusive, so the year wheel has 101 entries, each labelled with the suffix
        // dateType[0].
        yearAdapter = new DateNumericAdapter(mContext, cur_year,
                cur_year + 100);
        yearAdapter.setDataType(dateType[0]);
        year.setViewAdapter(yearAdapter);
        year.setCurrentItem(mCurYear);
        year.addChangingListener(listener);
        monthAdapter = new DateNumericAdapter(mContext, 1, 12);
        monthAdapter.setDataType(dateType[1]);
        month.setViewAdapter(monthAdapter);
        month.setCurrentItem(mCurMonth);
        month.addChangingListener(listener);
        // Starts with 31 days; updateDays below immediately replaces this adapter with the real
        // length of the selected month.
        dayAdapter = new DateNumericAdapter(mContext, 1, 31);
        dayAdapter.setDataType(dateType[2]);
        day.setViewAdapter(dayAdapter);
        day.setCurrentItem(mCurDay);
        day.addChangingListener(listener);
        updateDays(year, month, day);

        viewfipper.addView(mMenuView);
        viewfipper.setFlipInterval(6000000);
        // 设置PopupWindow的View
        this.setContentView(viewfipper);
        // 设置PopupWindow弹出窗体的宽度
        this.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        // 设置PopupWindow弹出窗体的高度
        this.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        // 设置PopupWindow触屏点击外面区域，可以消除
        this.setFocusable(true);
        // 创建一个PopupWindow透明背景
        // 为弹出窗体设置透明背景
        this.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        this.update();

        //添加pop窗口关闭事件
        // 设置背景透明度
        backgroundAlpha(0.5f);
        // The cancel button below also restores opacity before dismissing; this listener restores
        // it again on every dismissal.
        this.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha(1f);
            }
        });


        // 给取消按钮添加事件,关闭弹出栏
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // 消除弹出栏
                backgroundAlpha(1f);
                CurrentDatePicker.this.dismiss();
            }
        });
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

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        super.showAtLocation(parent, gravity, x, y);
        // Flipping starts only when shown through showAtLocation; the flipper's only child is
        // mMenuView.
        viewfipper.startFlipping();
    }

    /**
     * All three wheels share this listener, so scrolling any of them reruns updateDays, which may
     * itself move the month and day wheels.
     */
    private OnWheelChangedListener listener = new OnWheelChangedListener() {

        @Override
        public void onChanged(WheelView wheel, int oldValue, int newValue) {
            updateDays(year, month, day);
        }
    };

    /**
     * Updates day wheel. Sets max days according to selected month and year
     */
    private void updateDays(WheelView year, WheelView month, WheelView day) {

        Calendar calendar = new GregorianCalendar();
        calendar.add(Calendar.DATE, 1);//设置日期为当前时间的明天，这样和日历控件一样从明天开始
        int cur_month = calendar.get(Calendar.MONTH);

        System.out.println("year.getCurrentItem():" + year.getCurrentItem());
        System.out.println("month.getCurrentItem():" + month.getCurrentItem());
        System.out.println("day.getCurrentItem():" + day.getCurrentItem());
        //判断当前月份
        if (year.getCurrentItem() == 0 && month.getCurrentItem() < cur_month) {
            month.setCurrentItem(cur_month);
        }
        int cur_day_item = calendar.get(Calendar.DATE) - 1;
        //判断本月日期
        if (year.getCurrentItem() == 0 && month.getCurrentItem() == cur_month && day.getCurrentItem() < cur_day_item) {
            day.setCurrentItem(cur_day_item);
        }

        System.out.println("calendar.get(Calendar.YEAR):" + calendar.get(Calendar.YEAR));
        // Month index plus one with DATE 0 rolls back to the last day of the chosen month: index 1
        // in a leap year gives 29, and index 3 gives 30.
        calendar.set(Calendar.YEAR, calendar.get(Calendar.YEAR) + year.getCurrentItem());
        calendar.set(Calendar.MONTH, month.getCurrentItem() + 1);
        calendar.set(Calendar.DATE, 0);
        System.out.println("calendar.get(Calendar.YEAR):" + (calendar.get(Calendar.YEAR) + year.getCurrentItem()));

        int maxDays = calendar.get(Calendar.DATE);
        // The day adapter is rebuilt on every change so the wheel's length always equals maxDays.
        dayAdapter = new DateNumericAdapter(mContext, 1, maxDays);
        dayAdapter.setDataType(dateType[2]);
        day.setViewAdapter(dayAdapter);
        //获取当前日期的下一天
        Calendar c = Calendar.getInstance();
        c.setTime(new Date());
        c.add(Calendar.DATE, 1);// 用当前的日期加一天,即明天
        SimpleDateFormat simpleformat = new SimpleDateFormat("dd");
        // Tomorrow's day of the month, 1-based; it equals cur_day_item + 1.
        int cureday = Integer.parseInt(simpleformat.format(c.getTime()));
        if (year.getCurrentItem() == 0 && month.getCurrentItem() == cur_month && day.getCurrentItem() < cureday) {
            day.setCurrentItem(cureday - 1, true);
            calendar.set(Calendar.DATE, cureday);
        } else {
            // Otherwise the chosen day is kept but capped at the month's length: the 31st, when
            // the month changes to one of 30 days, becomes 30 at index 29.
            int pickedDay = Math.min(maxDays, day.getCurrentItem() + 1);
            day.setCurrentItem(pickedDay - 1, true);
            calendar.set(Calendar.DATE, pickedDay);
        }
        System.out.println("cur_month:" + cur_month);
        System.out.println("cur_day_item:" + cur_day_item);
        // Hours, minutes and seconds stay those of the moment the calendar was created; the
        // constructor's call to updateDays ensures this is set before any getter call.
        pickedCalendar = calendar;
    }

    /**
     * Each update builds a new Calendar, so an object already returned is not changed by later
     * wheel scrolls.
     */
    public Calendar getPickedCalendar() {
        return pickedCalendar;
    }

    /**
     * Hiding the day wheel does not stop updateDays from choosing a day, so pickedCalendar still
     * carries one.
     */
    public void setDayVisibility(boolean visible) {
        day.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * The submit button has no other handler; the listener set here is the only thing that runs on
     * confirm, and the popup closes only if that listener dismisses it.
     */
    public void setRightListener(View.OnClickListener l) {
        btn_submit.setOnClickListener(l);
    }

    /**
     * Wheel adapter whose labels are the number followed by a unit suffix taken from the date
     * string array.
     */
    private class DateNumericAdapter extends NumericWheelAdapter {
        private String dataType = "";

        public DateNumericAdapter(Context context, int minValue, int maxValue) {
            super(context, minValue, maxValue);
            setTextSize(16);
        }

        @Override
        public CharSequence getItemText(int index) {
            // The base number text gets the suffix appended; with an empty suffix, 5 stays "5".
            return super.getItemText(index) + dataType;
        }

        public String getDataType() {
            return dataType;
        }

        public void setDataType(String dataType) {
            this.dataType = dataType;
        }

        @Override
        protected void configureTextView(TextView view) {
            super.configureTextView(view);
            view.setTypeface(Typeface.SANS_SERIF, Typeface.NORMAL);

        }

        @Override
        public View getItem(int index, View cachedView, ViewGroup parent) {
            // Indices outside the range return null; a new WheelTextView is created only when no
            // recycled view is passed in, and an empty label is used when the text is null.
            if (index >= 0 && index < getItemsCount()) {
                if (cachedView == null) {
                    cachedView = new WheelTextView(context);
                    ((WheelTextView) cachedView)
                            .setDefaultColor(Color.parseColor("#FFCCCCCC"));
                    ((WheelTextView) cachedView)
                            .setCurrentColor(Color.parseColor("#FF000000"));
                }
                WheelTextView textView = (WheelTextView) cachedView;
                CharSequence text = getItemText(index);
                if (text == null) {
                    text = "";
                }
                textView.setText(text);
                configureTextView(textView);
                return cachedView;
            }
            return null;
        }
    }

}
