/*
 * Starts the account-merge screen from two entry points: a Compose click handler that reports
 * whether the screen returned a non-cancelled result, and a fire-and-forget starter tied to the
 * process lifecycle. Both wrap their work in DoubleCheckRun.run and build the intent through
 * accountMergeIntent, which for logged-in users first requests a migration session token while a
 * loading indicator is shown. A null intent means the request failed and an error toast was
 * already shown, so nothing is launched.
 */
package com.app.mobile.services.accountmerge

import android.app.Activity.RESULT_CANCELED
import android.content.Intent
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberCoroutineScope
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.app.mobile.App
import com.app.mobile.pages.user.accountmerge.AccountMergeActivity
import com.app.mobile.services.api.services.UserService
import com.app.mobile.services.usercenter.Account
import com.app.mobile.services.utils.DoubleCheckRun
import kotlinx.coroutines.launch

@Composable
fun accountMergeClick(callback: (isMerged: Boolean) -> Unit): () -> Unit {

    val launcher =
        rememberLauncherForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            // Any result code other than RESULT_CANCELED, including custom codes, counts as
            // merged.
            if (it.resultCode == RESULT_CANCELED) {
                callback(false)
            } else {
                callback(true)
            }
        }

    val coroutineScope = rememberCoroutineScope()

    return {
        DoubleCheckRun.run {
            coroutineScope.launch {
                accountMergeIntent()?.let {
                    launcher.launch(it)
                }
            }
        }
    }
}

fun startAccountMerge() {
    DoubleCheckRun.run {
        ProcessLifecycleOwner.get().lifecycleScope.launch {
            val intent = accountMergeIntent() ?: return@launch
            // If no current activity is tracked, the intent is silently dropped.
            App.instance.currentActivity?.startActivity(intent)
        }
    }
}

// Logged-out users open the merge page without a token; otherwise a migration session is created first.
internal suspend fun accountMergeIntent(): Intent? {
    if (!Account.isLogin()) {
        return accountMergeActivityIntent("")
    }

    App.instance.showLoading()
    val result = try {
        UserService.createAccountMigrationSession(emptyMap())
    } finally {
        App.instance.dismissLoading()
    }
    result.data?.let {
        // An empty token counts as failure even when isSuccess is true.
        if (result.isSuccess && it.isNotEmpty()) {
            return accountMergeActivityIntent(it)
        }
    }
    result.showErrorToast()
    return null
}

private fun accountMergeActivityIntent(token: String): Intent {
    return Intent(App.instance, AccountMergeActivity::class.java).apply {
        putExtras(AccountMergeActivity.getBundle(token))
    }
}
