/*
 * Defines the activity-result contract for region verification. createIntent packs the args into
 * extras, and the activity reads them back with argsFrom. parseResult turns the activity's result
 * extras into a LoginRegionVerifyResult. Anything other than RESULT_OK with a known outcome gives
 * null.
 */
package com.app.mobile.pages.login.regionverify

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.activity.result.contract.ActivityResultContract
import com.app.mobile.pages.login.LoginOrigin
import com.app.mobile.services.models.AuthenticationNextStep

class LoginRegionVerifyContract :
    ActivityResultContract<LoginRegionVerifyArgs, LoginRegionVerifyResult?>() {

    /**
     * The site is stored by enum name, which argsFrom matches back. The origin is split into two
     * int extras.
     */
    override fun createIntent(context: Context, input: LoginRegionVerifyArgs): Intent {
        return Intent(context, LoginRegionVerifyActivity::class.java)
            .putExtra(EXTRA_STEP_TOKEN, input.stepToken)
            .putExtra(EXTRA_AUTH_METHOD, input.origin.authMethod)
            .putExtra(EXTRA_LOGIN_TYPE, input.origin.loginType)
            .putExtra(EXTRA_SITE, input.site.name)
    }

    override fun parseResult(resultCode: Int, intent: Intent?): LoginRegionVerifyResult? {
        // Close, early finishes and any missing data all end up as null.
        if (resultCode != Activity.RESULT_OK || intent == null) return null

        return when (intent.getStringExtra(EXTRA_OUTCOME)) {
            OUTCOME_LOGGED_IN -> LoginRegionVerifyResult.LoggedIn
            // Missing next-step extras become empty strings instead of failing the parse.
            OUTCOME_NEXT_STEP -> LoginRegionVerifyResult.NextStep(
                AuthenticationNextStep(
                    step = intent.getStringExtra(EXTRA_NEXT_STEP).orEmpty(),
                    stepToken = intent.getStringExtra(EXTRA_NEXT_STEP_TOKEN).orEmpty(),
                    contact = intent.getStringExtra(EXTRA_NEXT_STEP_CONTACT).orEmpty(),
                )
            )

            else -> null
        }
    }

    companion object {
        internal const val EXTRA_STEP_TOKEN = "step_token"
        internal const val EXTRA_AUTH_METHOD = "auth_method"
        internal const val EXTRA_LOGIN_TYPE = "login_type"
        internal const val EXTRA_SITE = "site"

        const val EXTRA_OUTCOME = "outcome"
        const val OUTCOME_LOGGED_IN = "logged_in"
        const val OUTCOME_NEXT_STEP = "next_step"
        const val EXTRA_NEXT_STEP = "next_step"
        const val EXTRA_NEXT_STEP_TOKEN = "next_step_token"
        const val EXTRA_NEXT_STEP_CONTACT = "next_step_contact"

        // Parse inputs from `intent`, or null.
        fun argsFrom(intent: Intent): LoginRegionVerifyArgs? {
            val stepToken = intent.getStringExtra(EXTRA_STEP_TOKEN).orEmpty()
            // An absent or unknown site name matches no entry and gives null.
            val site = LoginSite.entries.firstOrNull {
                it.name == intent.getStringExtra(EXTRA_SITE)
            }
            // Either check failing rejects the whole intent, and the activity then finishes at
            // once.
            if (stepToken.isEmpty() || site == null) return null

            return LoginRegionVerifyArgs(
                stepToken = stepToken,
                origin = LoginOrigin(
                    authMethod = intent.getIntExtra(EXTRA_AUTH_METHOD, 0),
                    loginType = intent.getIntExtra(EXTRA_LOGIN_TYPE, 0),
                ),
                site = site,
            )
        }
    }
}
