/*
 * Static date and time helpers: formatting timestamps and dates with a pattern, turning a second
 * count into a localized duration string, counting whole days between timestamps, and parsing
 * "yyyy-MM-dd HH:mm:ss" strings. friendlyTimeFromString and friendlyTime share one rule for
 * relative labels ("just now", minutes, hours, yesterday, the day before, or month-day). Age and
 * star sign are derived from a birth date, with getConstellation indexing the two parallel arrays.
 * Patterns held in ThreadLocal give each thread its own SimpleDateFormat, because that class keeps
 * mutable state while it parses and formats.
 */
package com.welbetec.kiki.util;

import android.content.Context;
import android.text.TextUtils;

import com.welbetec.kiki.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

public class DateUtils {

    public static String FORMAT_DATE_TIME = "yyyy-MM-dd HH:mm:ss";
    public static String FORMAT_DATE = "yyyy-MM-dd";
    public static String FORMAT_YEAR_MONTH = "yyyy-MM";
    public static String FORMAT_DATE_MINUTE = "yyyy-MM-dd HH:mm";
    public static String FORMAT_MONTH_DAY = "MM/dd";
    public static String FORMAT_TIME = "HH:mm:ss";
    public static String FORMAT_HOUR_MINUTE = "HH:mm";
    public static String FORMAT_MINUTE_SECOND = "mm:ss";
    /**
     * Indexed by the 0-based month of a sign's end. Entry i is the sign that ends in month i, and
     * it must stay parallel to CONSTELLATION_END_DAYS.
     */
    public final static String[] CONSTELLATION_NAMES = {"水瓶座", "双鱼座", "牡羊座",
            "金牛座", "双子座", "巨蟹座", "狮子座", "处女座", "天秤座", "天蝎座",
            "射手座", "魔羯座",};
    /**
     * First day of month i (0-based) that already belongs to the next sign. getConstellation
     * compares the day of the month against this value.
     */
    public final static int[] CONSTELLATION_END_DAYS = {20, 19, 21, 21, 21, 22, 23,
            23, 23, 23, 22, 22};
    private static final ThreadLocal<SimpleDateFormat> MINUTE_FORMAT =
            new ThreadLocal<SimpleDateFormat>() {
                @Override
                protected SimpleDateFormat initialValue() {
                    return createFormat();
                }

                protected SimpleDateFormat createFormat() {
                    return new SimpleDateFormat("yyyy-MM-dd HH:mm");
                }
            };
    /**
     * Used by both friendly-time methods for dates three or more days away, or in the future
     * across a day boundary.
     */
    private final static ThreadLocal<SimpleDateFormat> MONTH_DAY_FORMAT =
            new ThreadLocal<SimpleDateFormat>() {
                @Override
                protected SimpleDateFormat initialValue() {
                    return createFormat();
                }

                protected SimpleDateFormat createFormat() {
                    return new SimpleDateFormat("MM-dd");
                }
            };
    private static final ThreadLocal<SimpleDateFormat> THREAD_DATE_TIME_FORMAT =
            new ThreadLocal<SimpleDateFormat>() {
                @Override
                protected SimpleDateFormat initialValue() {
                    return createFormat();
                }

                protected SimpleDateFormat createFormat() {
                    return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                }
            };

    /**
     * A new SimpleDateFormat is built on each call, using the default locale and time zone.
     */
    public static String formatTime(long time, String format) {
        return new SimpleDateFormat(format).format(new Date(time));
    }

    public static String formatDate(Date date, String format) {
        return new SimpleDateFormat(format).format(date);
    }

    //时间格式
    public static String formatDuration(Context context, int durationSecond) {
        // Under one minute only seconds are shown. The three ranges below cover every int, and
        // negative values fall into this first branch.
        if (durationSecond < 60) {// 秒
            return context.getString(R.string.diamonds_record_details_to_second, String.valueOf(durationSecond));
        } else if (3600 > durationSecond && durationSecond >= 60) {// 分
            int second = durationSecond % 60;
            int min = durationSecond / 60;
            return context.getString(R.string.diamonds_record_details_to_minute, String.valueOf(min), String.valueOf(second));
        } else {// 时
            int second = durationSecond % 60;
            // Example: 3725 seconds gives hour = 3725 / 3600 = 1, min = 125 / 60 = 2 and second =
            // 5.
            int min = durationSecond % 3600 / 60;
            int hour = durationSecond / 3600;
            return context.getString(R.string.diamonds_record_details_to_hour, String.valueOf(hour), String.valueOf(min), String.valueOf(second));
        }
    }

    /**
     * 计算开始时间与结束时间的天数差
     */
    public static int daysBetween(long startTimestamp, long endTimestamp) {
        long diff = endTimestamp - startTimestamp;
        // 86,400,000 fits in an int, so the int multiplication does not overflow before it is
        // widened.
        long oneDayMillis = 1000 * 60 * 60 * 24;
        // Integer division truncates toward zero. 36 hours gives 1, -36 hours gives -1, and 23
        // hours gives 0.
        return (int) (diff / oneDayMillis);
    }

    public static Date parseDateTime(String datetime) {
        try {
            // The pattern is "yyyy-MM-dd HH:mm:ss". DateFormat.parse(String) may stop before the
            // end of the text, so trailing characters after a valid prefix are ignored.
            return THREAD_DATE_TIME_FORMAT.get().parse(datetime);
        } catch (ParseException e) {
            // A ParseException yields null, which callers such as friendlyTimeFromString check.
            return null;
        }
    }

    public static String friendlyTimeFromString(String timeStr) {
        if (TextUtils.isEmpty(timeStr)) {
            return "Unknown";
        }
        Date time = parseDateTime(timeStr);
        if (time == null) {
            return "Unknown";
        }

        String ftime;
        Calendar cal = Calendar.getInstance();

        // 判断是否是同一天
        int days = (int) ((cal.getTimeInMillis() / 86400000) - (time.getTime() / 86400000));
        if (days == 0) {
            // Within the same UTC day, whole hours elapsed are truncated. 90 minutes gives 1 hour.
            int hours = (int) ((cal.getTimeInMillis() - time.getTime()) / 3600000);
            if (hours == 0)
                if ((int) ((cal.getTimeInMillis() - time.getTime()) / 60000) < 1) {
                    ftime = "刚刚";
                } else {
                    ftime = Math.max(
                            (cal.getTimeInMillis() - time.getTime()) / 60000, 1)
                            + "分钟前";
                }
            else
                ftime = hours + "小时前";
        } else if (days == 1) {
            ftime = "昨天";
        } else if (days == 2) {
            ftime = "前天";
        } else {
            // Anything two or more UTC days away, including future days where days is negative, is
            // shown as "MM-dd".
            ftime = MONTH_DAY_FORMAT.get().format(time);
        }
        return ftime;
    }

    /**
     * 返回友好的时间比如: "3分钟前"
     */
    public static String friendlyTime(long timestamp) {
        Date time = new Date(timestamp);
        if (time == null) {
            return "Unknown";
        }

        String ftime;
        Calendar cal = Calendar.getInstance();

        // 判断是否是同一天
        int days = (int) ((cal.getTimeInMillis() / 86400000) - (time.getTime() / 86400000));
        if (days == 0) {
            int hours = (int) ((cal.getTimeInMillis() - time.getTime()) / 3600000);
            if (hours == 0)
                if ((int) ((cal.getTimeInMillis() - time.getTime()) / 60000) < 1) {
                    ftime = "刚刚";
                } else {
                    ftime = Math.max(
                            (cal.getTimeInMillis() - time.getTime()) / 60000, 1)
                            + "分钟前";
                }
            else
                ftime = hours + "小时前";
        } else if (days == 1) {
            ftime = "昨天";
        } else if (days == 2) {
            ftime = "前天";
        } else {
            ftime = MONTH_DAY_FORMAT.get().format(time);
        }
        return ftime;
    }

    /**
     * 根据生日获取年龄
     */
    public static int getAge(Date birthDay) throws Exception {
        Calendar cal = Calendar.getInstance();

        if (cal.before(birthDay)) {
            throw new IllegalArgumentException(
                    "The birthDay is before Now.It's unbelievable!");
        }

        int yearNow = cal.get(Calendar.YEAR);
        int monthNow = cal.get(Calendar.MONTH);
        int dayOfMonthNow = cal.get(Calendar.DAY_OF_MONTH);

        cal.setTime(birthDay);
        int yearBirth = cal.get(Calendar.YEAR);
        int monthBirth = cal.get(Calendar.MONTH);
        int dayOfMonthBirth = cal.get(Calendar.DAY_OF_MONTH);

        // The year difference is lowered by one when this year's birthday has not come yet.
        // Example: born 2000-06-15, on 2020-06-14 this gives 20 - 1 = 19, and on 2020-06-15 it
        // gives 20.
        int age = yearNow - yearBirth;

        if (monthNow <= monthBirth) {
            if (monthNow == monthBirth) {
                if (dayOfMonthNow < dayOfMonthBirth) {
                    age--;
                }
            } else {
                age--;
            }
        }
        return age;
    }

    /**
     * 根据日期获取所属星座
     */
    public static String getConstellation(Calendar calendar) {
        String constellation;
        // Calendar.MONTH is 0-based, so it can index the two arrays directly.
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        // Before the end day of month m, the date still belongs to the sign indexed m - 1.
        // Example: January 10 gives month 0, 10 < 20, so the index is -1, which the code below
        // maps to entry 11. February 25 gives 25 ≥ 19, so entry 1.
        if (day < CONSTELLATION_END_DAYS[month]) {
            month = month - 1;
        }
        if (month >= 0) {
            constellation = CONSTELLATION_NAMES[month];
        } else {
            constellation = CONSTELLATION_NAMES[11];
        }
        return constellation;
    }

    /**
     * 根据生日获星座
     */
    public static String getConstellationFromString(String birthday) {

        // Parses "yyyy-MM-dd" with a fresh formatter and returns null when the string cannot be
        // parsed.
        Calendar cal = Calendar.getInstance();
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        String constellation = null;
        try {
            Date date = format.parse(birthday);
            cal.setTime(date);
            constellation = getConstellation(cal);
            System.out.println("星座：" + constellation);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return constellation;
    }

    /**
     * 获取当前时间
     */
    public static String getCurrentTime(String dateFormat) {
        String reTime = null;
        SimpleDateFormat format = null;
        try {
            // An invalid pattern throws IllegalArgumentException, which is caught here, and null
            // is returned.
            format = new SimpleDateFormat(dateFormat);
            GregorianCalendar gc = new GregorianCalendar();
            reTime = format.format(gc.getTime());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return reTime;
    }
}
