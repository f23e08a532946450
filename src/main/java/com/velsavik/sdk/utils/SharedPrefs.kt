/*
 * Stores app flags and strings in one private SharedPreferences file and exposes them through a
 * single shared instance. Each property getter reads one key with its own fixed default, and each
 * setter writes that key with apply(), which saves in the background while later reads in the same
 * process see the new value. The instance is built lazily on first access to sharedInstance, which
 * is when the preference file is opened through App.getInstance(). getNoRanking and setNoRanking
 * map the four period constants onto four separate string keys.
 */
package com.velsavik.sdk.utils

import android.content.Context
import android.content.SharedPreferences
import com.app.mobile.App
import com.velsavik.sdk.models.user.User

class SharedPrefs private constructor() {

    companion object {
        private const val KEY_SENSORS_ON_SCREEN = "showSensorsOnScreen"
        private const val KEY_FIRST_INSTALL_SENSORS = "firstInstallSensors"
        private const val KEY_NOT_SHOW_GUIDE = "notShowGuide"
        private const val KEY_SHOW_DISCOVER_GUIDE_TO_LOGIN = "showDiscoverGuideToLogin"
        private const val KEY_OPERATE_INTERESTS = "operateInterests"
        private const val KEY_OPERATE_CONTACTS = "operateContacts "
        private const val CLIENT_INFO = "clientInfo"
        /**
         * These values select the key used by getNoRanking and setNoRanking; any other number
         * matches no branch in either method.
         */
        const val VALUE_WEEK_TYPE = 0
        const val VALUE_MONTH_TYPE = 1
        const val VALUE_HALF_YEAR_TYPE = 2
        const val VALUE_YEAR_TYPE = 3

        private const val KEY_SHOW_MASTER_HALF_YEAR_SHARE = "showMasterRankingHalfYearShare"
        private const val KEY_SHOW_MASTER_YEAR_SHARE = "showMasterRankingYearShare"

        private const val KEY_NO_RANKING_WEEK_TIME = "noRankingWeekTime"
        private const val KEY_NO_RANKING_MONTH_TIME = "noRankingMonthTime"
        private const val KEY_NO_RANKING_HALF_YEAR_TIME = "noRankingHalfYearTime"
        private const val KEY_NO_RANKING_YEAR_TIME = "noRankingYearTime"
        private const val KEY_PROFILE_SHOW_SUMMARY = "profileShowSummary"

        @JvmStatic
        val sharedInstance by lazy { SharedInstanceHolder.sharedInstance }

        //SharedPreferences 文件名
        private val SHARED_PREFS_PREFIX = User::class.java.name
        /**
         * The file name is the fully qualified name of the User class followed directly by
         * "permanent", with no separator; moving or renaming that class changes the file name, and
         * values saved under the old name are no longer read.
         */
        private val PERMANENT_STORE = SHARED_PREFS_PREFIX + "permanent"
    }

    private object SharedInstanceHolder {
        val sharedInstance = SharedPrefs()
    }

    private val permanentSharedPrefs: SharedPreferences =
        App.getInstance().getSharedPreferences(PERMANENT_STORE, Context.MODE_PRIVATE)

    /**
     * Defaults differ between properties: this one and the share flags below read false when
     * unset, while most of the others read true.
     */
    var showSensorsOnScreen: Boolean
        get() = permanentSharedPrefs.getBoolean(KEY_SENSORS_ON_SCREEN, false)
        set(showSensorsOnScreen) {
            val editor = permanentSharedPrefs.edit()
            editor.putBoolean(KEY_SENSORS_ON_SCREEN, showSensorsOnScreen)
            editor.apply()
        }

    /**
     * Defaults to true, so a missing key is read as the first-install state until something writes
     * false.
     */
    var firstInstallSensors: Boolean
        get() = permanentSharedPrefs.getBoolean(KEY_FIRST_INSTALL_SENSORS, true)
        set(showSensorsOnScreen) {
            val editor = permanentSharedPrefs.edit()
            editor.putBoolean(KEY_FIRST_INSTALL_SENSORS, showSensorsOnScreen)
            editor.apply()
        }

    var notShowGuide: Boolean
        get() = permanentSharedPrefs.getBoolean(KEY_NOT_SHOW_GUIDE, true)
        set(isFirst) {
            val editor = permanentSharedPrefs.edit()
            editor.putBoolean(KEY_NOT_SHOW_GUIDE, isFirst)
            editor.apply()
        }

    var showDiscoverGuideToLogin: Boolean
        get() = permanentSharedPrefs.getBoolean(KEY_SHOW_DISCOVER_GUIDE_TO_LOGIN, true)
        set(showSensorsOnScreen) {
            val editor = permanentSharedPrefs.edit()
            editor.putBoolean(KEY_SHOW_DISCOVER_GUIDE_TO_LOGIN, showSensorsOnScreen)
            editor.apply()
        }

    var operateInterests: Boolean
        get() = permanentSharedPrefs.getBoolean(KEY_OPERATE_INTERESTS, true)
        set(showSensorsOnScreen) {
            val editor = permanentSharedPrefs.edit()
            editor.putBoolean(KEY_OPERATE_INTERESTS, showSensorsOnScreen)
            editor.apply()
        }

    /**
     * A null default lets callers tell a value that was never stored from a stored empty string.
     */
    var operateContacts: String?
        get() = permanentSharedPrefs.getString(KEY_OPERATE_CONTACTS, null)
        set(showSensorsOnScreen) {
            val editor = permanentSharedPrefs.edit()
            editor.putString(KEY_OPERATE_CONTACTS, showSensorsOnScreen)
            editor.apply()
        }


    /**
     * Reads "{}" when unset; writing null makes putString remove the key, so the next read returns
     * "{}" again.
     */
    var clientInfo: String?
        get() = permanentSharedPrefs.getString(CLIENT_INFO, "{}")
        set(showSensorsOnScreen) {
            val editor = permanentSharedPrefs.edit()
            editor.putString(CLIENT_INFO, showSensorsOnScreen)
            editor.apply()
        }

    var showHalfYearShare: Boolean
        get() = permanentSharedPrefs.getBoolean(KEY_SHOW_MASTER_HALF_YEAR_SHARE, false)
        set(isFirst) {
            val editor = permanentSharedPrefs.edit()
            editor.putBoolean(KEY_SHOW_MASTER_HALF_YEAR_SHARE, isFirst)
            editor.apply()
        }

    var profileShowSummary: Boolean
        get() = permanentSharedPrefs.getBoolean(KEY_PROFILE_SHOW_SUMMARY, true)
        set(isFirst) {
            val editor = permanentSharedPrefs.edit()
            editor.putBoolean(KEY_PROFILE_SHOW_SUMMARY, isFirst)
            editor.apply()
        }

    var showYearShare: Boolean
        get() = permanentSharedPrefs.getBoolean(KEY_SHOW_MASTER_YEAR_SHARE, false)
        set(isFirst) {
            val editor = permanentSharedPrefs.edit()
            editor.putBoolean(KEY_SHOW_MASTER_YEAR_SHARE, isFirst)
            editor.apply()
        }

    fun getNoRanking(type: Int) : String? {
        // Starts as an empty string so that an unknown type, e.g. getNoRanking(5), returns ""
        // instead of null.
        var noTime: String? = ""
        when(type) {
            VALUE_WEEK_TYPE -> {
                noTime = permanentSharedPrefs.getString(KEY_NO_RANKING_WEEK_TIME, "")
            }
            VALUE_MONTH_TYPE -> {
                noTime = permanentSharedPrefs.getString(KEY_NO_RANKING_MONTH_TIME, "")
            }
            VALUE_HALF_YEAR_TYPE-> {
                noTime = permanentSharedPrefs.getString(KEY_NO_RANKING_HALF_YEAR_TIME, "")
            }
            VALUE_YEAR_TYPE -> {
                noTime = permanentSharedPrefs.getString(KEY_NO_RANKING_YEAR_TIME, "")
            }
        }

        return noTime
    }

    /**
     * An unknown type matches no branch, so nothing is written and no error is raised.
     */
    fun setNoRanking(type: Int, value: String) {
        when(type) {
            VALUE_WEEK_TYPE -> {
                val editor = permanentSharedPrefs.edit()
                editor.putString(KEY_NO_RANKING_WEEK_TIME, value)
                editor.apply()
            }
            VALUE_MONTH_TYPE -> {
                val editor = permanentSharedPrefs.edit()
                editor.putString(KEY_NO_RANKING_MONTH_TIME, value)
                editor.apply()
            }
            VALUE_HALF_YEAR_TYPE-> {
                val editor = permanentSharedPrefs.edit()
                editor.putString(KEY_NO_RANKING_HALF_YEAR_TIME, value)
                editor.apply()
            }
            VALUE_YEAR_TYPE -> {
                val editor = permanentSharedPrefs.edit()
                editor.putString(KEY_NO_RANKING_YEAR_TIME, value)
                editor.apply()
            }
        }
    }
}
