/*
 * Plain JUnit checks of two formatting helpers. Phone numbers are grouped only when they have
 * exactly 11 digits. Timestamps show the time for today, "昨天" and the time for yesterday, or the
 * date and time for anything older.
 */
package com.velretix.scan.utils;

import static org.junit.Assert.assertEquals;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.junit.Test;

public class UtilsTest {

    @Test
    public void getMobileGroupsElevenDigitNumbersOnly() {
        assertEquals("138 1234 5678", StringUtils.getMobile("13812345678"));
        assertEquals("10086", StringUtils.getMobile("10086"));
        // "+8613812345678" has 14 characters, so it is returned unchanged.
        assertEquals("+8613812345678", StringUtils.getMobile("+8613812345678"));
    }

    @Test
    public void timeShowsTodayYesterdayOrTheDate() {
        Calendar time = Calendar.getInstance();
        time.set(Calendar.HOUR_OF_DAY, 0);
        time.set(Calendar.MINUTE, 5);
        assertEquals("00:05", TimeCountUtil.getTimeShowString(time.getTimeInMillis()));
        // Ten minutes before 00:05 is 23:55 on the day before; going back one more day falls
        // through to the full date.
        time.add(Calendar.MINUTE, -10);
        assertEquals("昨天 23:55", TimeCountUtil.getTimeShowString(time.getTimeInMillis()));
        time.add(Calendar.DAY_OF_MONTH, -1);
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(time.getTime()) + " 23:55",
                TimeCountUtil.getTimeShowString(time.getTimeInMillis()));
    }
}
