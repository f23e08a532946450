/*
 * Waits three seconds, then dismisses loading only when the activity is a BaseActivity.
 */
package com.app.mobile.pages.example

import android.app.Activity
import com.app.mobile.BaseActivity
import kotlinx.coroutines.delay

internal class DismissLoadingTask2(
    private val activity: Activity,
) {
    suspend fun run() {
        delay(3_000L)
        (activity as? BaseActivity)?.dismissLoading()
    }
}
