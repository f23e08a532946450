/*
 * Holds the language picked on the settings screen and applies it as the app-wide locale through
 * AppCompatDelegate. The starting index comes from the current application locale, matched by
 * language code against the companion's languages list. selectLanguage moves the selection only
 * when isSupportedLanguage accepts the index, and isLanguageChanged compares the selection with
 * that starting index. saveLanguage turns the selected code into a locale tag and applies it.
 * getDisplayLanguageForFlutter derives a code from the same selection.
 */
package com.app.mobile.pages.user.settings.language

import android.content.Context
import androidx.appcompat.app.AppCompatDelegate
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableIntStateOf
import androidx.core.os.LocaleListCompat
import androidx.lifecycle.ViewModel
import com.app.mobile.R
import com.app.mobile.services.utils.LanguageUtils
import com.app.mobile.services.utils.SupportedLanguage

class LanguageSettingsViewModel(
    private val initialIndex: Int = currentLanguageIndex(),
) : ViewModel() {

    /**
     * Currently selected language index
     */
    val selectedIndex: MutableState<Int> = mutableIntStateOf(initialIndex)

    /**
     * Check if the language has changed
     */
    val isLanguageChanged: Boolean
        get() = selectedIndex.value != initialIndex

    /**
     * Save language settings
     */
    fun saveLanguage(): Boolean {
        // A rejected selection returns false without touching the app locale.
        if (!isSupportedLanguage(selectedIndex.value)) return false

        val selectedLangCode = languages[selectedIndex.value].second
        // Only "pt" and "zh" gain a region, so "zh" becomes "zh-CN" while a code such as "es"
        // passes through unchanged.
        val newLangTag = when (selectedLangCode) {
            "pt" -> "pt-BR"
            "zh" -> "zh-CN"
            else -> selectedLangCode
        }
        val appLocale = LocaleListCompat.forLanguageTags(newLangTag)
        AppCompatDelegate.setApplicationLocales(appLocale)
        return true
    }

    fun selectLanguage(index: Int): Boolean {
        // On rejection selectedIndex keeps its old value, so isLanguageChanged is unaffected.
        if (!isSupportedLanguage(index)) return false

        selectedIndex.value = index
        return true
    }

    /**
     * Accepts an index only when its code is recognised by SupportedLanguage.from and is exactly
     * "zh".
     */
    private fun isSupportedLanguage(index: Int): Boolean {
        val langCode = languages[index].second
        return SupportedLanguage.from(langCode) != null &&
            langCode == "zh"
    }


    /**
     * Get current language code
     */
    fun getCurrentLanguage(context: Context): String {
        return LanguageUtils.getCurrentLanguage(context)
    }

    /**
     * Get display language
     * (For passing to Flutter)
     */
    fun getDisplayLanguageForFlutter(): String {
        val selectedLang = languages[selectedIndex.value].second
        // An empty language code falls back to the device's system language.
        val language = selectedLang.ifEmpty { LanguageUtils.getSystemLanguage() }
        return LanguageUtils.narrowToSupportedLanguage(language)
    }

    companion object {
        /**
         * Index of the app locale in [languages], or 0 if it is not listed
         */
        private fun currentLanguageIndex(): Int {
            val currentLocales = AppCompatDelegate.getApplicationLocales()
            // An empty list means no app-specific locale is set, so the first entry is used.
            if (currentLocales.isEmpty) {
                return 0
            }

            val currentTag = currentLocales[0]
            // Only the language part of the first locale is matched, so a "zh-CN" locale yields
            // "zh"; an unrecognised language also falls back to index 0.
            val currentLanguageCode = SupportedLanguage.from(currentTag?.language)?.code ?: return 0
            val index = languages.indexOfFirst { it.second == currentLanguageCode }
            // indexOfFirst returns -1 when the code is not in languages, and this clamps that to
            // 0.
            return index.coerceAtLeast(0)
        }
        /**
         * List of languages (resource ID and language code)
         */
         val languages = listOf(
            R.string.settings_language_zh to "zh",
        )

        /**
         * List of common languages (resource ID and language code)
         */
        private val commonLanguages = listOf(
            R.string.settings_language_es to "es",
            R.string.settings_language_fr to "fr",
            R.string.settings_language_bn to "bn",
            R.string.settings_language_pt to "pt",
            R.string.settings_language_ru to "ru",
            R.string.settings_language_id to "id",
            R.string.settings_language_de to "de",
            R.string.settings_language_ja to "ja"
        )
    }
}
