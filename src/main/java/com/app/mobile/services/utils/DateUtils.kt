/*
 * Converts between ISO-8601 timestamps, EXIF-style wall-clock text with a separate offset, UTC
 * strings and local display strings. The ISO-input methods all parse through
 * parseIsoTimestampMillis and then format the resulting instant in the device's default time zone,
 * which is read at call time. The public methods report parse failure by returning 0, an empty
 * string or an empty pair instead of throwing. Each call creates its own SimpleDateFormat, so no
 * formatter instance is shared between calls.
 */
package com.app.mobile.services.utils

import android.util.Log
import com.app.mobile.App
import com.app.mobile.R
import com.app.mobile.common.i18n.PluralRes
import java.text.ParseException
import java.text.SimpleDateFormat
import java.time.Instant
import java.time.OffsetDateTime
import java.time.format.DateTimeFormatter
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import java.util.concurrent.TimeUnit
import kotlin.jvm.JvmStatic
import kotlin.math.abs

object DateUtils {
    /**
     * XXX accepts an ISO offset such as +08:00 or the letter Z.
     */
    const val PATTERN_DATE_HTTP = "yyyy-MM-dd'T'HH:mm:ss.SSSXXX"
    /**
     * The EXIF pattern carries no zone, so the offset must be supplied separately and applied to
     * the formatter.
     */
    const val DATE_TEMPLATE_WITHOUT_MS_NO_Z = "yyyy:MM:dd HH:mm:ss"
    /**
     * Here 'Z' is literal text, so this pattern produces a true UTC string only when the
     * formatter's zone is set to UTC.
     */
    const val DATE_TEMPLATE_WITH_MS_2 = "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'"
    const val DATE_TEMPLATE_LOCAL_DISPLAY = "yyyy-MM-dd HH:mm:ss"
    const val DATE_TEMPLATE_YEAR_MONTH_DAY = "yyyy-MM-dd"
    const val DATE_TEMPLATE_YEAR_MONTH_DAY_2 = "yyyy:MM:dd"

    fun getTimeFromHttpDate(date: String): Long {
        return try {
            // Returns epoch milliseconds, and unparseable text maps to 0, so 0 serves as the
            // failure value.
            SimpleDateFormat(PATTERN_DATE_HTTP).parse(date)?.time ?: 0
        } catch (e: ParseException) {
            0
        }
    }

    /**
     * 传递EXIF格式的日期、某个时区的时间偏移，返回年月日 yyyy-MM-dd的格式
     */
    @JvmStatic
    fun formatExifDateToLocalTimeZone(dateTime: String?, offsetTime: String?): String {
        if (dateTime.isNullOrEmpty()) return ""

        try {
            val format = SimpleDateFormat(DATE_TEMPLATE_WITHOUT_MS_NO_Z, Locale.getDefault())

            // Convert EXIF time (in offsetTime timezone) to local time
            val localTimeZone = if (!offsetTime.isNullOrEmpty()) {
                // An offset such as +08:00 becomes the ID GMT+08:00, and Java's TimeZone falls
                // back to GMT for an ID it does not recognise.
                TimeZone.getTimeZone("GMT$offsetTime")
            } else {
                TimeZone.getDefault()
            }

            format.timeZone = localTimeZone
            // The wall-clock text is read as time in the EXIF offset's zone, which fixes an
            // absolute instant.
            val exifDate = format.parse(dateTime)

            // Convert to local time zone and format
            return exifDate?.let {
                // Re-formatting in the device zone can move the day. For example, 2020:03:23
                // 23:30:00 at -08:00 is 07:30 UTC on the 24th, which shows as 2020-03-24 on a
                // +08:00 device.
                SimpleDateFormat(DATE_TEMPLATE_YEAR_MONTH_DAY, Locale.getDefault()).apply {
                    timeZone = TimeZone.getDefault()
                }.format(it)
            } ?: ""
        } catch (e: Exception) {
            Log.e("DateUtils", "Error formatting EXIF date", e)
            return ""
        }
    }

    /**
     * 将EXIF格式的时间和时区偏移转换为UTC时间
     * @param dateTime EXIF格式的时间字符串 (yyyy:MM:dd HH:mm:ss)
     * @param offsetTime 时区偏移 (如 -08:00, +08:00)
     * @return UTC时间字符串
     */
    @JvmStatic
    fun convertToUTC(dateTime: String, offsetTime: String): String {
        // For example, 2020:03:23 10:11:38 with +02:00 becomes 2020-03-23T08:11:38.000Z.
        try {
            // 解析EXIF格式时间
            val format = SimpleDateFormat(DATE_TEMPLATE_WITHOUT_MS_NO_Z, Locale.getDefault())
            val offsetTimeZone = if (offsetTime.isNotEmpty()) {
                TimeZone.getTimeZone("GMT$offsetTime")
            } else {
                TimeZone.getDefault()
            }
            format.timeZone = offsetTimeZone
            // A null parse result is turned into an exception, so the catch below returns an empty
            // string.
            val date = format.parse(dateTime) ?: throw IllegalArgumentException("Invalid dateTime format: $dateTime")

            // 转换为UTC时间
            val utcFormat = SimpleDateFormat(DATE_TEMPLATE_WITH_MS_2).apply {
                timeZone = TimeZone.getTimeZone("UTC")
            }
            return utcFormat.format(date)
        } catch (e: Exception) {
            Log.e("DateUtils", "Error converting to UTC", e)
            return ""
        }
    }

    internal fun parseIsoTimestampMillis(value: String): Long? {
        // Tries a Z-suffixed instant first, then falls back to text with an explicit offset such
        // as +00:00, and gives null if both parses fail.
        return runCatching { Instant.parse(value).toEpochMilli() }
            .recoverCatching { OffsetDateTime.parse(value).toInstant().toEpochMilli() }
            .getOrNull()
    }

    /**
     * 将UTC时间字符串(ISO 8601)转换为本地时间的dateTime和offsetTime
     * @param utcTimeString UTC时间字符串 (如 2020-03-23T08:11:38.861Z)
     * @return Pair<dateTime, offsetTime> - 例如: Pair("2020:03:23 10:11:38", "+02:00")
     */
    @JvmStatic
    fun parseUtcToDateTimeAndOffset(utcTimeString: String): Pair<String, String> {
        try {
            val parsedInstantMillis = parseIsoTimestampMillis(utcTimeString)
                ?: throw IllegalArgumentException("Invalid UTC time format: $utcTimeString")
            val date = Date(parsedInstantMillis)

            // 获取本地时区
            val localTimeZone = TimeZone.getDefault()

            // 格式化为本地时间 (yyyy:MM:dd HH:mm:ss)
            val localFormat = SimpleDateFormat(DATE_TEMPLATE_WITHOUT_MS_NO_Z, Locale.getDefault()).apply {
                timeZone = localTimeZone
            }
            val dateTime = localFormat.format(date)

            // 获取时区偏移
            val offsetMs = localTimeZone.getOffset(date.time)
            val offsetHours = offsetMs / (1000 * 60 * 60)
            val offsetMinutes = (offsetMs / (1000 * 60)) % 60
            // %+03d always prints the sign and pads the hours to two digits, so a zero offset
            // prints as +00:00.
            val offsetTime = String.format("%+03d:%02d", offsetHours, abs(offsetMinutes))

            return Pair(dateTime, offsetTime)
        } catch (e: Exception) {
            Log.e("DateUtils", "Error parsing UTC to dateTime and offsetTime", e)
            return Pair("", "")
        }
    }

    /**
     * 将UTC时间字符串(ISO 8601)转换为本地时间显示
     * @param utcTimeString UTC时间字符串 (如 2020-09-21T14:49:31+00:00 或 2020-09-21T14:49:31.000+00:00)
     * @return 本地时间字符串 (如 2020-09-21 22:49:31)
     */
    @JvmStatic
    fun formatUtcToLocalDateTime(utcTimeString: String?): String {
        if (utcTimeString.isNullOrEmpty()) return ""

        return try {
            // This return leaves the whole function with an empty string when both parse attempts
            // fail.
            val parsedInstantMillis = parseIsoTimestampMillis(utcTimeString) ?: return ""
            SimpleDateFormat(DATE_TEMPLATE_LOCAL_DISPLAY, Locale.getDefault()).apply {
                timeZone = TimeZone.getDefault()
            }.format(Date(parsedInstantMillis))
        } catch (e: Throwable) {
            Log.e("DateUtils", "Error formatting UTC to local datetime", e)
            ""
        }
    }

    /**
     * 格式化相对时间显示
     * @param utcTimeString UTC时间字符串 (如 2020-09-21T14:49:31+00:00)
     * @return 相对时间字符串 (如 now/Minutes/Hours/xxxx-xx-xx)
     */
    @JvmStatic
    fun formatRelativeTime(utcTimeString: String?): String {
        if (utcTimeString.isNullOrEmpty()) return ""

        return try {
            val parsedInstantMillis = parseIsoTimestampMillis(utcTimeString)
                ?: return ""
            val now = System.currentTimeMillis()
            // A timestamp in the future gives a negative diff, which falls into the minutes < 1
            // branch.
            val diff = now - parsedInstantMillis

            // Each unit truncates toward zero. For example, 90 minutes gives minutes 90 and hours
            // 1, so the hours branch shows 1.
            val minutes = TimeUnit.MILLISECONDS.toMinutes(diff)
            val hours = TimeUnit.MILLISECONDS.toHours(diff)
            val days = TimeUnit.MILLISECONDS.toDays(diff)

            when {
                minutes < 1 -> App.instance.getLanguageString(R.string.photodetail_timeline_now)
                hours < 1 -> App.instance.getLanguageString(PluralRes.timelineMinutes(minutes), minutes)
                hours < 24 -> App.instance.getLanguageString(PluralRes.timelineHours(hours), hours)
                // Up to 30 whole days is shown as a count, and from 31 days on the result is a
                // local yyyy-MM-dd date.
                days <= 30 -> App.instance.getLanguageString(PluralRes.timelineDays(days), days)
                else -> {
                    SimpleDateFormat(DATE_TEMPLATE_YEAR_MONTH_DAY, Locale.getDefault()).apply {
                        timeZone = TimeZone.getDefault()
                    }.format(Date(parsedInstantMillis))
                }
            }
        } catch (e: Exception) {
            Log.e("DateUtils", "Error formatting relative time", e)
            ""
        }
    }

    /**
     * 格式化UTC时间为 MMM d, yyyy 格式 (如 Sep 21, 2020)
     */
    @JvmStatic
    fun formatMonthDayYear(utcTimeString: String?): String {
        if (utcTimeString.isNullOrEmpty()) return ""
        return runCatching {
            // OffsetDateTime.parse needs an offset in the text, and the date is formatted in that
            // offset's own zone rather than the device zone. For example,
            // 2020-09-21T14:49:31+00:00 gives Sep 21, 2020.
            OffsetDateTime.parse(utcTimeString).format(DateTimeFormatter.ofPattern("MMM d, yyyy", Locale.US))
        }.getOrDefault("")
    }
}
