package com.app.mobile.services.utils

/**
 * 语音/字幕支持的语言白名单（全为 ISO 639-1 两位码）。
 * 未识别的语言码由 `from()` 返回 null。
 */
enum class SupportedLanguage(val code: String) {
    EN("en"), ZH("zh"), ES("es"), FR("fr"), BN("bn"),
    PT("pt"), RU("ru"), ID("id"), DE("de"), JA("ja");

    companion object {
        /**
         * 宽松解析：'in' → ID；大小写/区域子标签挂靠前缀（'en-US'→EN、'zh-CN'→ZH）；
         * 不在白名单 → null（不崩）。null 输入 → null。
         */
        fun from(rawLanguage: String?): SupportedLanguage? {
            if (rawLanguage == null) return null
            val lower = rawLanguage.lowercase()
            // Both '-' and '_' separators are accepted, so "pt_BR" maps to PT and "zh-Hant" maps
            // to ZH.
            val prefix = lower.substringBefore('-').substringBefore('_')
            // Input like "" or "-US" has no prefix and is rejected here.
            if (prefix.isEmpty()) return null
            if (prefix == "in") return ID // 旧码 'in' 被识别为 ID
            return entries.firstOrNull { it.code == prefix }
        }
    }
}
