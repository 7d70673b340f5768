/*
 * Checks DateUtil as plain Java: second counts rendered as minutes, hours and days, signed offsets
 * between dates, the payment countdown, and dates described relative to now. The relative-date
 * test builds its dates from the current clock with the at helper, so the expected strings follow
 * the hour and minute at which the test runs.
 */
package com.ralvero.team.cityexpressforsend;

import com.ralvero.team.cityexpressforsend.utils.DateUtil;

import org.junit.Test;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

/** Plain Java: the durations and relative dates the order lists and the payment countdown show. */
public class DateUtilTest {

    @Test
    public void durations() {
        // Each second count pairs with the string at the same index; for example, 90060 s is 1
        // day, 1 hour and 1 minute.
        int[] seconds = {0, 119, 3600, 3659, 3660, 3720, 86400, 86460, 90000, 90060, 172800};
        String[] shown = {"0分钟", "1分钟", "60分钟", "1小时", "1小时1分钟", "1小时2分钟", "24小时", "1天1分钟", "1天1小时",
                "1天1小时1分钟", "2天0小时0分钟"};
        for (int i = 0; i < seconds.length; i++) {
            assertEquals(seconds[i] + " s", shown[i], DateUtil.getTimeDuration(seconds[i]));
        }
        // Offsets are truncated toward zero: 1999 ms apart is 1 second, signed as the first date
        // minus the second.
        assertEquals(1, DateUtil.getOffectSeconds(new Date(1999), new Date(0)));
        assertEquals(-1, DateUtil.getOffectSeconds(new Date(0), new Date(1999)));
        // the payment countdown: {minutes, seconds} left, none once past
        assertArrayEquals(new int[]{2, 5}, DateUtil.getTimeoffect(1000, 126000));
        assertArrayEquals(new int[]{0, 0}, DateUtil.getTimeoffect(126000, 1000));
    }

    /**
     * A date the given number of days back (ahead when negative) at the given hour and minute,
     * with seconds zeroed; milliseconds keep the current clock's value.
     */
    private static Date at(int daysAgo, int hour, int minute) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_YEAR, -daysAgo);
        c.set(Calendar.HOUR_OF_DAY, hour);
        c.set(Calendar.MINUTE, minute);
        c.set(Calendar.SECOND, 0);
        return c.getTime();
    }

    private static String shown(Date date) {
        return DateUtil.getStringbyDate(date, DateUtil.dateFormatYMDHMS);
    }

    @Test
    public void relativeDates() {
        Calendar now = Calendar.getInstance();
        int hour = now.get(Calendar.HOUR_OF_DAY);
        int minute = now.get(Calendar.MINUTE);
        assertEquals("刚刚", shown(new Date()));
        // same hour: minutes by the clock; an earlier hour: the time of day
        assertEquals(minute == 0 ? "刚刚" : minute + " 分钟前", shown(at(0, hour, 0)));
        // One hour before the top of the current hour; at midnight that falls on yesterday at
        // 23:00.
        assertEquals(hour == 0 ? "昨天 23:00" : String.format("今天 %02d:00", hour - 1),
                shown(new Date(at(0, hour, 0).getTime() - 3600 * 1000)));
        assertEquals("昨天 12:00", shown(at(1, 12, 0)));
        assertEquals("前天 08:30", shown(at(2, 8, 30)));
        // older and future dates in the given format
        SimpleDateFormat full = new SimpleDateFormat(DateUtil.dateFormatYMDHMS);
        // at(-1, ...) is tomorrow, so both dates fall outside the named days.
        for (Date date : Arrays.asList(at(3, 8, 30), at(-1, 8, 30))) {
            assertEquals(full.format(date), shown(date));
        }
        // A string that does not parse is returned unchanged.
        assertEquals("not a date", DateUtil.formatDateStr2Desc("not a date", DateUtil.dateFormatHM));
    }

    @Test
    public void dayAndHourDifferencesAcrossTheYearEnd() throws Exception {
        SimpleDateFormat format = new SimpleDateFormat(DateUtil.dateFormatYMDHMS);
        // From 2023-12-31 23:00 to 2024-01-02 01:00 is 26 hours, yet it counts as 2 days, so the
        // day offset is not 26 / 24 rounded down.
        long newYear = format.parse("2024-01-02 01:00:00").getTime();
        long oldYear = format.parse("2023-12-31 23:00:00").getTime();
        assertEquals(2, DateUtil.getOffectDay(newYear, oldYear));
        assertEquals(-2, DateUtil.getOffectDay(oldYear, newYear));
        assertEquals(26, DateUtil.getOffectHour(newYear, oldYear));
        // a whole leap year between: 2 + 366
        long twoYearsOn = format.parse("2025-01-02 01:00:00").getTime();
        assertEquals(368, DateUtil.getOffectDay(twoYearsOn, oldYear));
        assertEquals(-368, DateUtil.getOffectDay(oldYear, twoYearsOn));
    }
}
