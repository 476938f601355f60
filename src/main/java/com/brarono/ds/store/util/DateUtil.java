/*
 * Lazily created singleton that turns times into date text. It holds no state besides the
 * instance.
 */
package com.brarono.ds.store.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateUtil {
    private static DateUtil dateUtil;

    public static DateUtil getInstance() {
        if (dateUtil == null) {
            dateUtil = new DateUtil();
        }
        return dateUtil;
    }

    /**
     * yyyy-MM-dd
     */
    public String getDate(long time) {
        // A new formatter is made on each call, because SimpleDateFormat keeps state while it
        // formats. The device's default time zone applies.
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date(time));
    }

    /**
     * 今年第一天 yyyy-01-01
     */
    public String getCurrentYearFirst() {
        // The year comes from the device calendar and is joined to a fixed month and day.
        return Calendar.getInstance().get(Calendar.YEAR) + "-01-01";
    }
}
