/*
 * Formats and parses times for display, using patterns in Locale.CHINA. Parsing goes through
 * per-thread SimpleDateFormat instances fixed to GMT+8, while each formatting method builds a
 * fresh SimpleDateFormat in the device's default time zone. Relative labels such as today,
 * yesterday, time ago, countdowns and video retention compare against System.currentTimeMillis.
 * They also use the day bounds from getTodayStartAndEndTime and getYesterdayStartAndEndTime, which
 * are recomputed on every call.
 */
package com.velsavik.sdk.utils;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import org.apache.commons.lang.time.DurationFormatUtils;

/**
 * 时间工具
 */
public class PxDateTimeUtil {
    private static final String DATE_TEMPLATE_YEAR_MONTH_DAY_HOUR_MIN_SEC = "yyyy:MM:dd HH:mm:ss";
    private static final String DATE_TEMPLATE_YEAR_MONTH_DAY = "yyyyMMdd";
    public static final String DATE_TEMPLATE_DRAFT_BOX = "yyyy-MM-dd HH:mm:ss";

    /**
     * One formatter per thread, because a shared SimpleDateFormat is not safe for concurrent use;
     * initialValue runs on each thread's first get.
     */
    private static final ThreadLocal<DateFormat> DATE_FORMAT_YEAR_MONTH_DAY_HOUR_MIN_SEC =
            new ThreadLocal<DateFormat>() {

                @Override
                protected DateFormat initialValue() {
                    return createDateFormat(DATE_TEMPLATE_YEAR_MONTH_DAY_HOUR_MIN_SEC);
                }
            };

    private static final ThreadLocal<DateFormat> DATE_FORMAT_YEAR_MONTH_DAY =
            new ThreadLocal<DateFormat>() {

                @Override
                protected DateFormat initialValue() {
                    return createDateFormat(DATE_TEMPLATE_YEAR_MONTH_DAY);
                }
            };

    /**
     * The fixed GMT+8 zone applies only to the two parsing formats, so parse reads strings as
     * GMT+8 time whatever the device zone is.
     */
    private static DateFormat createDateFormat(String dateTemplate) {
        DateFormat df = new SimpleDateFormat(dateTemplate, Locale.CHINA);
        df.setTimeZone(TimeZone.getTimeZone("GMT+8"));
        return df;
    }

    /**
     * 将字符串类型的时间转为Date类型
     */
    public static Date parse(String dateStr) {
        // Tries the colon-separated date-time first, then falls back to the compact year-month-day
        // form. Any exception from either attempt, including one from a null input, ends in null.
        // DateFormat.parse does not need to consume the whole string, so text after a match is
        // ignored.
        try {
            DateFormat df = DATE_FORMAT_YEAR_MONTH_DAY_HOUR_MIN_SEC.get();
            return df.parse(dateStr);
        } catch (Exception e) {
            //do nothing
            try {
                DateFormat df = DATE_FORMAT_YEAR_MONTH_DAY.get();
                return df.parse(dateStr);
            } catch (Exception e2) {
                //do nothing
            }
        }

        return null;
    }

    public static String getCurrentTime() {
        final Date date = new Date();
        // Uses the device zone and the draft-box pattern, the same form that
        // getVideoOutDateDuration and formatToSingle parse back.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(DATE_TEMPLATE_DRAFT_BOX, Locale.CHINA);
        return simpleDateFormat.format(date);
    }

    /**
     * HH:mm
     */
    public static String getTime(long timeStamp) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm", Locale.CHINA);
        // The Calendar only turns the milliseconds into a Date; the zone comes from the
        // formatter's default, as in every getter below.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timeStamp);
        return dateFormat.format(calendar.getTime());
    }

    /**
     * HH:mm:ss
     */
    public static String getTimehms(long timeStamp) {

        SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm:ss", Locale.CHINA);
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timeStamp);
        return dateFormat.format(calendar.getTime());
    }

    /**
     * mm:ss
     */
    public static String getTimems(long timeStamp) {

        SimpleDateFormat dateFormat = new SimpleDateFormat("mm:ss", Locale.CHINA);
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timeStamp);
        return dateFormat.format(calendar.getTime());
    }

    /**
     * yyyy-M-d
     */
    public static String getDate(long timeStamp) {

        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-M-d", Locale.CHINA);
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timeStamp);
        return dateFormat.format(calendar.getTime());
    }

    /**
     * yyyy-M-d HH:mm
     */
    public static String getDateTime(long timeStamp) {

        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-M-d HH:mm", Locale.CHINA);
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timeStamp);
        return dateFormat.format(calendar.getTime());
    }

    /**
     * yyyy年M月d日
     */
    public static String getChineseDate(long timeStamp) {

        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy年M月d日", Locale.CHINA);
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timeStamp);
        return dateFormat.format(calendar.getTime());
    }

    /**
     * 2016-6-13 HH:mm 或   HH:mm
     */
    public static String getDateTimeOrTime(long timeStamp) {
        if (isSameDay(timeStamp)) {
            return getTime(timeStamp);
        }

        return getDateTime(timeStamp);
    }

    public static String getImgDateTime(long timeStamp) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.CHINA);
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timeStamp);
        return dateFormat.format(calendar.getTime());
    }

    /**
     * yyyy
     */
    public static String getYear(long timeStamp) {

        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy", Locale.CHINA);
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timeStamp);
        return dateFormat.format(calendar.getTime());
    }

    /**
     * Counts down to a future time and shows only the largest whole unit, truncated. For example,
     * 25.5 hours gives 1 day, 90 minutes gives 1 hour, and 59 seconds gives the under-one-minute
     * text. A time already past is shown as its date.
     */
    public static String getContestDateTime(long timeStamp) {
        long currentTime = System.currentTimeMillis();
        long duration = timeStamp - currentTime;
        if (duration < 0) {
            return getDate(timeStamp);
        }
        long temp = duration / (24 * 60 * 60 * 1000);
        if (temp >= 1) {
            return temp + "天";
        }
        temp = duration / (60 * 60 * 1000);
        if (temp >= 1) {
            return temp + "小时";
        }
        temp = duration / (60 * 1000);
        if (temp >= 1) {
            return temp + "分钟";
        }
        return "小于1分钟";
    }

    /**
     * A time earlier today gives whole hours ago, else whole minutes ago, else just now. A time
     * yesterday gives the yesterday label plus HH:mm, and older or future times give the date. For
     * example, 3 hours 10 minutes earlier today gives 3 hours. An event at 23:45 seen at 00:05
     * falls into the yesterday branch, because hours are counted only within today.
     */
    public static String getChineseDateTime(long timeStamp) {
        long currentTime = System.currentTimeMillis();
        long duration = currentTime - timeStamp;
        if (duration < 0) {
            return getDate(timeStamp);
        }

        if (isSameDay(timeStamp)) {
            long temp = duration / (60 * 60 * 1000);
            if (temp >= 1) {
                return temp + "小时前";
            }
            temp = duration / (60 * 1000);
            if (temp >= 1) {
                return temp + "分钟前";
            }
            return "刚刚";
        }

        if (isYesterday(timeStamp)) {
            return "昨天" + getTime(timeStamp);
        }

        return getDate(timeStamp);
    }

    /**
     * 今天,昨天,2015-6-13
     */
    public static String getDateRecent(long timeStamp) {
        if (isSameDay(timeStamp)) {
            return "今天";
        }

        if (isYesterday(timeStamp)) {
            return "昨天";
        }

        return getDate(timeStamp);
    }

    /**
     * 返回时间长度,如01:20:21, 52:10
     */
    public static String getTimeDuration(long duration) {
        // One hour or more uses HH:mm:ss, and anything shorter uses mm:ss. For example, 3,723,000
        // ms gives 01:02:03 and 3,130,000 ms gives 52:10.
        return duration >= 60 * 60 * 1000 ? DurationFormatUtils.formatDuration(duration, "HH:mm:ss")
                : DurationFormatUtils.formatDuration(duration, "mm:ss");
    }

    /**
     * 获取视频保留期限
     */
    public static String getVideoOutDateDuration(String date) {
        try {
            // The L makes the last multiplication long, since the 30-day total of 2,592,000,000 ms
            // exceeds the int range. Remaining time is this window minus the time since
            // publication, and only its largest unit is shown, truncated, so 4 hours 50 minutes
            // reads as 4 hours. Under a minute but above zero reads as one minute, while zero,
            // negative or an unparseable string gives the expired text.
            long periods = 30 * 24 * 60 * 60 * 1000L;
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat(DATE_TEMPLATE_DRAFT_BOX, Locale.CHINA);
            Date publishDate = simpleDateFormat.parse(date);
            long publishTime = publishDate.getTime();
            long currentTime = System.currentTimeMillis();
            long expireTime = periods - (currentTime - publishTime);
            if (expireTime >= 24 * 60 * 60 * 1000) {
                return "视频保留" + DurationFormatUtils.formatDuration(expireTime, "d") + "天";
            } else if (expireTime >= 60 * 60 * 1000) {
                return "视频保留" + DurationFormatUtils.formatDuration(expireTime, "H") + "小时";
            } else if (expireTime >= 60 * 1000) {
                return "视频保留" + DurationFormatUtils.formatDuration(expireTime, "m") + "分钟";
            } else if (expireTime > 0) {
                return "视频保留" + "1分钟";
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return "视频已失效";

    }

    /**
     * The same, for a publish time in milliseconds (the draft box videos keep it so).
     */
    public static String getVideoOutDateDuration(long publishTime) {
        // Formatting to the draft-box string and parsing it back drops the milliseconds. Both
        // steps use the device zone, so the zone cancels out.
        return getVideoOutDateDuration(new SimpleDateFormat(DATE_TEMPLATE_DRAFT_BOX, Locale.CHINA).format(new Date(publishTime)));
    }

    /**
     * Both bounds are exclusive, so the exact first and last millisecond of the day count as
     * outside it; the same holds for isYesterday.
     */
    private static boolean isSameDay(long timeStamp) {
        TimeInfo timeInfo = getTodayStartAndEndTime();
        return timeStamp > timeInfo.getStartTime() && timeStamp < timeInfo.getEndTime();
    }

    private static boolean isYesterday(long timeStamp) {
        TimeInfo timeInfo = getYesterdayStartAndEndTime();
        return timeStamp > timeInfo.getStartTime() && timeStamp < timeInfo.getEndTime();
    }

    /**
     * 获取昨天的起止时间
     */
    private static TimeInfo getYesterdayStartAndEndTime() {
        // 起始时间
        Calendar calendarBeg = Calendar.getInstance();
        // Calendar.add rolls across month and year boundaries when stepping back a day. Each bound
        // comes from its own Calendar.getInstance in the device zone.
        calendarBeg.add(Calendar.DATE, -1);
        calendarBeg.set(Calendar.HOUR_OF_DAY, 0);
        calendarBeg.set(Calendar.MINUTE, 0);
        calendarBeg.set(Calendar.SECOND, 0);
        calendarBeg.set(Calendar.MILLISECOND, 0);
        long startTime = calendarBeg.getTime().getTime();

        // 结束时间
        Calendar calendarEnd = Calendar.getInstance();
        calendarEnd.add(Calendar.DATE, -1);
        calendarEnd.set(Calendar.HOUR_OF_DAY, 23);
        calendarEnd.set(Calendar.MINUTE, 59);
        calendarEnd.set(Calendar.SECOND, 59);
        calendarEnd.set(Calendar.MILLISECOND, 999);
        long endTime = calendarEnd.getTime().getTime();

        TimeInfo timeInfo = new TimeInfo();
        timeInfo.setStartTime(startTime);
        timeInfo.setEndTime(endTime);
        return timeInfo;
    }

    /**
     * 获取今天的起止时间
     */
    private static TimeInfo getTodayStartAndEndTime() {
        // 起始时间
        Calendar calendarBeg = Calendar.getInstance();
        calendarBeg.set(Calendar.HOUR_OF_DAY, 0);
        calendarBeg.set(Calendar.MINUTE, 0);
        calendarBeg.set(Calendar.SECOND, 0);
        calendarBeg.set(Calendar.MILLISECOND, 0);
        long startTime = calendarBeg.getTime().getTime();

        // 结束时间
        Calendar calendarEnd = Calendar.getInstance();
        calendarEnd.set(Calendar.HOUR_OF_DAY, 23);
        calendarEnd.set(Calendar.MINUTE, 59);
        calendarEnd.set(Calendar.SECOND, 59);
        calendarEnd.set(Calendar.MILLISECOND, 999);
        long endTime = calendarEnd.getTime().getTime();

        TimeInfo timeInfo = new TimeInfo();
        timeInfo.setStartTime(startTime);
        timeInfo.setEndTime(endTime);
        return timeInfo;
    }

    /**
     * Compares year, then month, then day as integers, so a leading zero makes no difference.
     * Returns true only when new_date is strictly later, and false when it is equal or earlier.
     * Each string needs at least three '-'-separated numeric parts, otherwise indexing or
     * Integer.parseInt throws.
     */
    public static Boolean compareDay(String new_date, String old_date) {
        String[] new_str = new_date.split("-");
        String[] old_str = old_date.split("-");
        int new_year = Integer.parseInt(new_str[0]);
        int new_month = Integer.parseInt(new_str[1]);
        int new_day = Integer.parseInt(new_str[2]);
        int old_year = Integer.parseInt(old_str[0]);
        int old_month = Integer.parseInt(old_str[1]);
        int old_day = Integer.parseInt(old_str[2]);
        if (new_year == old_year) {
            if (new_month == old_month) {
                if (new_day == old_day) {
                    return false;
                } else {
                    return (new_day - old_day) > 0;
                }
            } else {
                return (new_month - old_month) > 0;
            }
        } else {
            return (new_year - old_year) > 0;
        }
    }

    /**
     * Rewrites a draft-box time as an unpadded date, so month 06 and day 03 become 6 and 3. An
     * unparseable string is returned unchanged after its stack trace is printed.
     */
    public static String formatToSingle(String date) {
        try {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat(DATE_TEMPLATE_DRAFT_BOX, Locale.CHINA);
            Date parse = simpleDateFormat.parse(date);
            return new SimpleDateFormat("yyyy-M-d", Locale.CHINA).format(parse);
        } catch (ParseException e) {
            e.printStackTrace();
            return date;
        }
    }
}
