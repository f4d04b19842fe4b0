/*
 * Checks DateUtil's month bounds: from any day at 10:30, the start must be the first of the month
 * at midnight and the end its last day at 23:59:59.999.
 */
package com.ralbedor.healthservicedoctor.utils;

import org.junit.Test;

import java.text.SimpleDateFormat;
import java.util.Date;

import static org.junit.Assert.assertEquals;

public class DateUtilTest {

    private static final SimpleDateFormat FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");

    private static String monthRange(String day) throws Exception {
        Date date = FORMAT.parse(day + " 10:30:00.000");
        return FORMAT.format(DateUtil.getStartDayOfMonth(date)) + " ~ " + FORMAT.format(DateUtil.getLastDayOfMonth(date));
    }

    @Test
    public void monthRangeCoversTheWholeMonth() throws Exception {
        // Covers a leap February, a non-leap February given its own last day, and December given
        // its first day.
        assertEquals("2024-02-01 00:00:00.000 ~ 2024-02-29 23:59:59.999", monthRange("2024-02-10"));
        assertEquals("2023-02-01 00:00:00.000 ~ 2023-02-28 23:59:59.999", monthRange("2023-02-28"));
        assertEquals("2026-12-01 00:00:00.000 ~ 2026-12-31 23:59:59.999", monthRange("2026-12-01"));
    }
}
