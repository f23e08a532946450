/*
 * Fixes the app language to zh-CN and answers every language query with Chinese, ignoring system
 * settings and arguments.
 */
package com.app.mobile.services.utils

import android.app.LocaleManager
import android.content.Context
import android.os.Build
import android.os.LocaleList
import androidx.appcompat.app.AppCompatDelegate

object LanguageUtils {
    private const val CN_LANGUAGE_TAG = "zh-CN"

    private fun fallbackLanguage(): SupportedLanguage = SupportedLanguage.ZH

    /**
     * API 33 and above set the locale through the platform LocaleManager; older versions go
     * through AppCompatDelegate with the same zh-CN tag.
     */
    fun applyStartupLanguagePolicy(context: Context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.getSystemService(LocaleManager::class.java).applicationLocales = LocaleList.forLanguageTags(CN_LANGUAGE_TAG)
        } else {
            AppCompatDelegate.setApplicationLocales(
                androidx.core.os.LocaleListCompat.forLanguageTags(CN_LANGUAGE_TAG)
            )
        }
    }

    /**
     * The argument is ignored, so null or any other tag still yields "ZH".
     */
    fun narrowToSupportedLanguage(rawLanguage: String?): String = "ZH"

    fun getSystemLanguage(): String = SupportedLanguage.ZH.code

    /**
     * Always "ZH", since the current language is passed through narrowToSupportedLanguage.
     */
    fun getDisplayLanguageForFlutter(context: Context): String =
        narrowToSupportedLanguage(getCurrentLanguage(context))

    fun getCurrentLanguage(context: Context): String = SupportedLanguage.ZH.code

    /**
     * Returns the first locale, in list order, whose language SupportedLanguage.from recognises;
     * returns null for an empty list or when nothing matches.
     */
    @Suppress("DEPRECATION")
    private fun firstSupportedLanguage(locales: LocaleList): SupportedLanguage? {
        for (index in 0 until locales.size()) {
            SupportedLanguage.from(locales[index].language)?.let { return it }
        }
        return null
    }
}
