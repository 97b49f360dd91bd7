/*
 * Formats times in the device's default time zone: today's date as yyyy-MM-dd, and call times
 * relative to the current day.
 */
package com.velretix.scan.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class TimeCountUtil {

    public static String getCurrentTimeYMD() {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
    }

    /**
     * 今天显示 HH:mm，昨天显示 昨天 HH:mm，更早显示 yyyy-MM-dd HH:mm
     */
    public static String getTimeShowString(long millis) {
        Calendar today = Calendar.getInstance();
        today.set(Calendar.HOUR_OF_DAY, 0);
        today.set(Calendar.MINUTE, 0);
        today.set(Calendar.SECOND, 0);
        today.set(Calendar.MILLISECOND, 0);
        // This is midnight today, and after the next line today holds midnight yesterday. A call
        // at 23:10 yesterday falls below the first bound but not the second, so it gives 昨天 23:10.
        // Times later than now still count as today.
        long startOfToday = today.getTimeInMillis();
        today.add(Calendar.DAY_OF_MONTH, -1);
        String time = new SimpleDateFormat("HH:mm").format(new Date(millis));
        if (millis >= startOfToday) {
            return time;
        } else if (millis >= today.getTimeInMillis()) {
            return "昨天 " + time;
        }
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(millis));
    }
}
