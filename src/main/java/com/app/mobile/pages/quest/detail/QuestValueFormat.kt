/*
 * Formats quest numbers with thousands separators and renders ISO timestamps as slash dates.
 */
package com.app.mobile.pages.quest.detail

import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone

/**
 * Quest 相关的格式化工具（数字 / 日期）。
 */
internal object QuestValueFormat {

    /**
     * 大于 9999 的数转成千分位字符串（`"12,345"`），否则原样输出。
     */
    fun descriptionOfValue(value: Int): String {
        // Values up to 9999, including all negatives, are returned unchanged.
        if (value <= 9999) return value.toString()
        val list = mutableListOf<Int>()
        var temp = value
        // For 1234567 the groups collect as 1, 234, 567, giving "1,234,567"; padStart turns a
        // group of 5 into "005".
        while (temp >= 1000) {
            list.add(0, temp % 1000)
            temp /= 1000
        }
        list.add(0, temp)
        return list.mapIndexed { index, s ->
            if (index == 0) s.toString() else s.toString().padStart(3, '0')
        }.joinToString(",")
    }

    /**
     * ISO 字符串 → "yyyy/MM/dd"（本地时区显示）。失败返回空串。
     */
    fun formatSlashDate(iso: String): String {
        val ms = QuestTimeUtils.parseMillis(iso) ?: return ""
        val fmt = SimpleDateFormat("yyyy/MM/dd", Locale.US).apply {
            timeZone = TimeZone.getDefault()
        }
        // Unlike the QuestTimeUtils formatters, this uses the device time zone.
        return fmt.format(java.util.Date(ms))
    }
}
