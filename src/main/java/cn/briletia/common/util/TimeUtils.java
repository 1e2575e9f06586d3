/*
 * Formats and parses epoch-millisecond timestamps with SimpleDateFormat, and reads the hour and
 * weekday from a default-zone Calendar. Formatting helpers all pass through formatWithPattern with
 * a per-thread, default-locale formatter. Each call applies its own pattern first, so the pattern
 * left by an earlier call on the same thread does not carry over. GMT parsing uses a separate
 * per-thread US-locale formatter. Parse methods return -1 on failure, and formatWithPattern
 * returns an empty string.
 */
package cn.briletia.common.util;

import android.util.Log;

import java.text.DateFormatSymbols;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class TimeUtils {

    public static final int[] CALENDAR_FIELDS = new int[]{
            Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH, Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND,
            Calendar.MILLISECOND};
    /**
     * Sunday comes first, so a position here is a weekday index from 0 for Sunday to 6 for
     * Saturday, which matches the character order in getWeekdayName.
     */
    public static final int[] DAY_OF_WEEK_VALUES = new int[]{
            Calendar.SUNDAY, Calendar.MONDAY, Calendar.TUESDAY, Calendar.WEDNESDAY, Calendar.THURSDAY, Calendar.FRIDAY,
            Calendar.SATURDAY
    };
    public static final String[] CHINESE_NUMERALS = new String[]{
            "一", "二", "三", "四", "五", "六", "七", "八", "九", "十", "十一", "十二"};
    public static final String[] SPACE_OR_EMPTY = new String[]{
            " ", ""
    };

    private static final String TAG = "TimeUtils";

    public static final String DATETIME_FMT_HHMM = "HH:mm";

    public static final String DATETIME_FMT_MMDD_CHINESE = "MM月dd日";

    public static final String RFC1123_PATTERN = "EEE, dd MMM yyyy HH:mm:ss 'GMT'";

    /**
     * Holds one SimpleDateFormat per thread, since a SimpleDateFormat instance is not thread-safe.
     * The ThreadLocal is raw, so the getters cast what they read.
     */
    private static ThreadLocal defaultFormatHolder = new ThreadLocal();

    private static ThreadLocal usFormatHolder = new ThreadLocal();

    public static long currentTime() {
        return System.currentTimeMillis();
    }

    /**
     * Returns a value from 0 to 23 in the default time zone.
     */
    public static int getCurrentHour() {
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(currentTime());
        return cal.get(Calendar.HOUR_OF_DAY);
    }

    public static long parseGmtDate(String fmtDate) {
        // US symbols keep English day and month abbreviations regardless of the device locale. The
        // GMT zone makes the literal 'GMT' suffix read as UTC.
        DateFormatSymbols dfs = new DateFormatSymbols(Locale.US);
        SimpleDateFormat sdfUs = getUsFormat();
        sdfUs.setDateFormatSymbols(dfs);
        sdfUs.applyLocalizedPattern(RFC1123_PATTERN);
        sdfUs.setTimeZone(TimeZone.getTimeZone("GMT"));

        // Stays -1 when parsing throws ParseException.
        long timeInMS = -1;
        try {
            Date date = sdfUs.parse(fmtDate);
            timeInMS = date.getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return timeInMS;
    }

    /**
     * 解析时间字符串
     *
     * @param fmt 时间格式
     * @param str 时间字符串
     * @return parsed time millis since Epoch
     */
    public static long parseDate(String fmt, String str) {
        // Any exception, including an invalid pattern rejected by applyPattern, is logged and
        // leaves -1. The text is read in the local formatter's zone, which the shown code never
        // changes from the default.
        long ret = -1;
        SimpleDateFormat sdf = getLocalFormat();
        try {
            sdf.applyPattern(fmt);
            Date date = sdf.parse(str);
            ret = date.getTime();
        } catch (Exception e) {
            Log.e(TAG, "BDError", e);
        }
        return ret;
    }

    public static String formatDateTime(long timeInMS) {
        return formatDate("yyyy-MM-dd HH:mm", timeInMS);
    }

    public static String getWeekdayName(long timeInMS, boolean isChinese) {
        int index = getWeekdayIndex(timeInMS);
        if (index < 0 || index > 6) {
            index = 0;
        }
        // Example: a Wednesday gives DAY_OF_WEEK 4, index 3 and character '三', so the result is
        // "周三" when isChinese is true and "星期三" otherwise.
        return isChinese ? "周"+"日一二三四五六".charAt(index) :  "星期" + "日一二三四五六".charAt(index);
    }

    /**
     * 按指定格式格式化时间
     *
     * @param fmt 时间格式
     * @param timeInMillis 以毫秒为单位的时间
     * @return 返回格式化后的字符串
     */
    public static String formatDate(String fmt, long timeInMillis) {
        return formatWithPattern(fmt, timeInMillis, getLocalFormat(), null);
    }

    /**
     * A null tz keeps the formatter's current zone. A null sdf, or a pattern that applyPattern
     * rejects, yields the empty string.
     */
    public static String formatWithPattern(String pattern, long timeInMS, SimpleDateFormat sdf, TimeZone tz) {
        String ret = "";
        try {
            if (sdf != null) {
                sdf.applyPattern(pattern);
                if (tz != null) {
                    sdf.setTimeZone(tz);
                }
                ret = sdf.format(new Date(timeInMS));
            }
        } catch (Exception e) {
            Log.e(TAG, "BDError", e);
        }
        return ret;
    }

    public static String formatMonthDay(long timeInMillis) {
        return formatDate(DATETIME_FMT_MMDD_CHINESE, timeInMillis);
    }

    /**
     * The initial pattern is only a placeholder, because every caller applies its own pattern
     * before use.
     */
    private static SimpleDateFormat getLocalFormat() {
        SimpleDateFormat localFormat = (SimpleDateFormat) defaultFormatHolder.get();
        if (localFormat == null) {
            localFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
            defaultFormatHolder.set(localFormat);
        }
        return localFormat;
    }

    public static String formatTime(long timeInMS) {
        return formatDate(DATETIME_FMT_HHMM, timeInMS);
    }

    /**
     * Only parseGmtDate uses this formatter, and it resets the symbols, pattern and zone on each
     * call.
     */
    private static SimpleDateFormat getUsFormat() {
        SimpleDateFormat usFormat = (SimpleDateFormat) usFormatHolder.get();
        if (usFormat == null) {
            usFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
            usFormatHolder.set(usFormat);
        }
        return usFormat;
    }

    /**
     * retValue starts at 0, so Sunday is also the result if no entry matches.
     */
    public static int getWeekdayIndex(long time) {
        int retValue = 0;
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(time);
        int wkday = cal.get(Calendar.DAY_OF_WEEK);
        for (int i = 0; i < DAY_OF_WEEK_VALUES.length; i++) {
            if (DAY_OF_WEEK_VALUES[i] == wkday) {
                retValue = i;
                break;
            }
        }
        return retValue;
    }
}
