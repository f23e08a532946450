/*
 * Opens an account merge or login web page in a Custom Tab and returns the outcome as this
 * activity's result. The URL is built from the configured base and the optional token. A later
 * intent delivered through onNewIntent ends the activity with RESULT_OK and carries that intent.
 * If the activity resumes again without one, the shouldClose flag treats the tab as dismissed and
 * returns RESULT_CANCELED. The flag is saved and restored so this check still works after
 * recreation.
 */
package com.app.mobile.pages.user.accountmerge

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.activity.enableEdgeToEdge
import androidx.appcompat.app.AppCompatActivity
import androidx.browser.customtabs.CustomTabsClient
import androidx.browser.customtabs.CustomTabsIntent
import com.app.mobile.App
import com.app.mobile.services.config.ConfigManager
import com.app.mobile.services.utils.LanguageUtils

class AccountMergeActivity : AppCompatActivity() {
    companion object {
        private const val KEY_TOKEN = "AccountMergeActivity.KEY_TOKEN"

        /**
         * Callers put this bundle into the launching intent's extras so the token can be read
         * under KEY_TOKEN.
         */
        fun getBundle(token: String): Bundle {
            val bundle = Bundle()
            bundle.putString(KEY_TOKEN, token)
            return bundle
        }
    }

    private var shouldClose = false

    private val token by lazy {
        intent.getExtras()?.getString(KEY_TOKEN) ?: ""
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()

        // Runs only on the first creation; a recreated activity already has its tab open and would
        // open a second one.
        if (savedInstanceState == null) {
            val language = LanguageUtils.getCurrentLanguage(this)
            val url: String = buildString {
                append(ConfigManager.pulseMergeURL)
                append("?client=android")
                // For example, an empty token gives "?client=android&scene=login&lang=…", and
                // token abc gives "&scene=merge&sessionId=abc".
                append(
                    if (token.isEmpty()) {
                        "&scene=login"
                    } else {
                        "&scene=merge&sessionId=$token"
                    }
                )
                append("&lang=$language")
            }

            val intent = CustomTabsIntent.Builder().build()
            // Chooses the first listed Chrome build that supports Custom Tabs; if none does, the
            // package stays unset and the system picks the handler.
            val packageName = CustomTabsClient.getPackageName(
                App.instance,
                listOf("com.android.chrome", "com.chrome.beta", "com.chrome.dev")
            )
            packageName?.let {
                intent.intent.setPackage(it)
            }
            try {
                intent.launchUrl(this, Uri.parse(url))
            } catch (e: ActivityNotFoundException) {
                e.printStackTrace()
                finish()
            }
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putBoolean("shouldClose", shouldClose)
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        shouldClose = savedInstanceState.getBoolean("shouldClose")
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // The incoming intent is passed on as result data, so the caller receives whatever it
        // carries.
        setResult(RESULT_OK, intent)
        finish()
    }

    override fun onResume() {
        super.onResume()
        // Resuming a second time without a redirect means the custom tab was dismissed.
        if (shouldClose) {
            setResult(RESULT_CANCELED)
            finish()
        }
        // The first resume, right after the tab launches, only arms the flag; the next resume
        // without onNewIntent cancels.
        shouldClose = true
    }
}
