/*
 * Year, month and day wheel picker with a title, built on TenDatePicker.
 */
package com.ralbedor.healthservicedoctor.widget.popwindow;

import android.app.Activity;

import java.util.Calendar;

import kankan.wheel.widget.TenDatePicker;

/**
 * 带标题的年/月/日滚轮日期选择（出生、注销、死亡等日期）：年份从1900年到今年，
 * 初始日期为传入的yyyy-MM-dd，为空或无法解析时为今天
 */
public class DatePicker extends TenDatePicker {

    private static final int MIN_YEAR = 1900;

    public DatePicker(Activity context, String date, String title) {
        // Passes the span from 1900 to the current year, computed at construction, so the range
        // grows each year without code changes.
        super(context, date, Calendar.getInstance().get(Calendar.YEAR) - MIN_YEAR, 0);
        setTitle(title);
    }
}
