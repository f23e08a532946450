/*
 * Parses server ISO-8601 timestamps and turns them into range checks, window phases, countdown
 * text and localized date labels. Every string-taking method goes through the private parse, which
 * tries a fixed list of patterns in order. A parse failure comes back as null, false or an empty
 * string, depending on the caller. dateRange formats each end with formatScheduleDate, decides
 * which ends get a zone label from timeZoneDescription, and joins them with startEndRange. String
 * resources come from App.getInstance(), so these methods need the application instance to exist.
 */
package com.app.mobile.pages.quest.detail

import com.app.mobile.App
import com.app.mobile.R

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

/**
 * Quest 详情页的时间解析 / 格式化工具。
 *
 * 输入为服务端 ISO-8601 字符串，统一按 UTC 解析。
 */
internal object QuestTimeUtils {

    /**
     * Patterns with a literal 'Z' take the UTC zone set in parse, while the XXX patterns read an
     * explicit offset such as +08:00 from the string itself.
     */
    private val ISO_PATTERNS = listOf(
        "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'",
        "yyyy-MM-dd'T'HH:mm:ss'Z'",
        "yyyy-MM-dd'T'HH:mm:ss.SSSXXX",
        "yyyy-MM-dd'T'HH:mm:ssXXX"
    )

    /** 尝试多种常见 ISO-8601 pattern，全部失败返回 null。 */
    private fun parse(value: String): Date? {
        if (value.isEmpty()) return null
        for (pattern in ISO_PATTERNS) {
            try {
                // A new formatter is built for each attempt, so no SimpleDateFormat instance is
                // shared between calls.
                val fmt = SimpleDateFormat(pattern, Locale.US).apply {
                    timeZone = TimeZone.getTimeZone("UTC")
                    isLenient = false
                }
                // A mismatch throws ParseException, which is caught so the next pattern is tried;
                // the first pattern that parses wins.
                return fmt.parse(value)
            } catch (_: Exception) {
                // try next pattern
            }
        }
        return null
    }

    /** 服务端给的 ISO 字符串 → 毫秒时间戳。失败返回 null。 */
    fun parseMillis(value: String): Long? = parse(value)?.time

    /** 判断"现在是否落在 [start, end]"。任一解析失败 → false。 */
    fun isNowInRange(start: String, end: String): Boolean {
        val startDate = parse(start) ?: return false
        val endDate = parse(end) ?: return false
        val now = Date()
        // Both ends are inclusive, so now equal to start or end counts as inside; if end is before
        // start, no instant qualifies and the result is false.
        return !now.before(startDate) && !now.after(endDate)
    }

    /**
     * 计算当前时刻相对时间窗的阶段；任一端缺失返回 UNKNOWN。
     */
    fun phaseOf(
        startMs: Long?,
        endMs: Long?,
        nowMs: Long = System.currentTimeMillis()
    ): QuestTimeWindowPhase {
        if (startMs == null || endMs == null) return QuestTimeWindowPhase.UNKNOWN
        // BEFORE is checked first and both bounds count as DURING; with start 1000 and end 2000,
        // now 999 gives BEFORE, 2000 gives DURING and 2001 gives AFTER.
        return when {
            nowMs < startMs -> QuestTimeWindowPhase.BEFORE
            nowMs > endMs -> QuestTimeWindowPhase.AFTER
            else -> QuestTimeWindowPhase.DURING
        }
    }

    /**
     * 倒计时文字。由调用方传入 prefix；已到时间返回 prefix，
     * 剩余超过一天按天数显示，否则显示时 / 分 / 秒。
     */
    fun countdownDescription(
        timeMs: Long?,
        prefix: String,
        nowMs: Long = System.currentTimeMillis()
    ): String {
        if (timeMs == null) return ""
        if (nowMs >= timeMs) return prefix
        // Integer division drops the sub-second part, so 1500 ms left becomes 1 second.
        val totalSeconds = (timeMs - nowMs) / 1000
        // Example: 90061 seconds gives day 1 and remSec 3661, which splits into hour 1, minute 1
        // and second 1.
        val day = totalSeconds / 86400
        val remSec = totalSeconds - day * 86400
        val hour = remSec / 3600
        val remSec2 = remSec - hour * 3600
        val minute = remSec2 / 60
        val second = remSec2 - minute * 60
        // Once one or more days remain, only the day count is shown and the hours are dropped;
        // h/m/s appear only when day is 0.
        return when {
            day > 1 -> App.getInstance().getString(R.string.quest_countdown_remainingdays, prefix, day)
            day == 1L -> App.getInstance().getString(R.string.quest_countdown_remainingday, prefix, day)
            else -> App.getInstance().getString(R.string.quest_countdown_remainingtime, prefix, hour, minute, second)
        }
    }

    /** ISO 串 → 日期串（UTC 时区）。失败返回空串。 */
    fun formatDate(value: String): String {
        val date = parse(value) ?: return ""
        val fmt = SimpleDateFormat(
            App.getInstance().getString(R.string.questdetail_schedule_dateformat),
            Locale.getDefault()
        ).apply {
            // The date is shown in UTC rather than the device zone, so near midnight it can fall
            // on a different calendar day than local time.
            timeZone = TimeZone.getTimeZone("UTC")
        }
        return fmt.format(date)
    }

    /** "Apr 12" 紧凑格式（UTC 时区）。失败返回空串。 */
    fun formatMonthDay(value: String): String {
        val date = parse(value) ?: return ""
        val fmt = SimpleDateFormat("MMM d", Locale.getDefault()).apply {
            timeZone = TimeZone.getTimeZone("UTC")
        }
        return fmt.format(date)
    }

    /**
     * Formats a start–end range. CN uses GMT+08:00 (date only for JUDGE contests),
     * otherwise the device time zone; outside CN time zone labels are appended.
     */
    fun dateRange(
        start: String,
        end: String,
        contestMode: String
    ): String {
        val questTimeZone = if (App.isCn()) {
            TimeZone.getTimeZone("GMT+08:00")
        } else {
            TimeZone.getDefault()
        }
        // The date-only format applies only in CN with JUDGE mode; every other case includes the
        // time.
        val format = if (App.isCn() && contestMode == "JUDGE") {
            R.string.questdetail_schedule_dateformat
        } else {
            R.string.questdetail_schedule_datetimeformat
        }
        val left = formatScheduleDate(start, format, questTimeZone)
        val right = formatScheduleDate(end, format, questTimeZone)
        // CN always returns without zone labels.
        if (App.isCn()) return startEndRange(left.text, right.text)
        val startText = left.text
        val endText = right.text
        // If either end failed to parse, each non-empty end gets its own zone label and the empty
        // one stays blank.
        if (startText.isEmpty() || endText.isEmpty()) {
            val exposedStart = if (startText.isNotEmpty()) textWithTimeZone(startText, left.timeZoneText) else startText
            val exposedEnd = if (endText.isNotEmpty()) textWithTimeZone(endText, right.timeZoneText) else endText
            return startEndRange(exposedStart, exposedEnd)
        }
        val exposedEnd = textWithTimeZone(endText, right.timeZoneText)
        // Same zone on both ends: label only the end
        val exposedStart = if (left.timeZoneText == right.timeZoneText) startText
        else textWithTimeZone(startText, left.timeZoneText)
        return startEndRange(exposedStart, exposedEnd)
    }

    /**
     * Pairs the formatted text with its "UTC±h" label; both are empty when parsing fails.
     */
    private data class ScheduleDateText(val text: String, val timeZoneText: String)

    private fun formatScheduleDate(
        raw: String,
        formatId: Int,
        timeZone: TimeZone
    ): ScheduleDateText {
        val date = parse(raw) ?: return ScheduleDateText("", "")
        val format = SimpleDateFormat(
            App.getInstance().getString(formatId),
            Locale.getDefault()
        ).apply {
            this.timeZone = timeZone
        }
        return ScheduleDateText(format.format(date), timeZoneDescription(timeZone, date))
    }

    private fun textWithTimeZone(text: String, timeZoneText: String): String =
        App.getInstance().getString(
            R.string.questdetail_schedule_dateortimewithzoneformat,
            text,
            timeZoneText
        )

    private fun startEndRange(start: String, end: String): String =
        App.getInstance().getString(
            R.string.questdetail_schedule_startendrangeformat,
            start,
            end
        )

    private fun timeZoneDescription(timeZone: TimeZone, date: Date): String {
        // getOffset includes daylight saving at that instant; 330 minutes gives "UTC+5:30", -300
        // gives "UTC-5" and 0 gives "UTC+0".
        val offsetMinutes = timeZone.getOffset(date.time) / 60_000
        val sign = if (offsetMinutes >= 0) "+" else "-"
        val absolute = kotlin.math.abs(offsetMinutes)
        val hours = absolute / 60
        val minutes = absolute % 60
        return if (minutes == 0) "UTC$sign$hours" else String.format(Locale.US, "UTC%s%d:%02d", sign, hours, minutes)
    }
}
