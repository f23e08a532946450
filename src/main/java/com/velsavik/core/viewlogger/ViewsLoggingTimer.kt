/*
 * Uploads the records buffered by ViewsLogger in batches on a repeating 30-second tick. start
 * creates one interval subscription whose handler calls uploadViewLogs, and stop cancels it so
 * that start can create a fresh one.
 */
package com.velsavik.core.viewlogger

import androidx.lifecycle.ProcessLifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.velsavik.core.graphql.GraphqlManager
import com.velsavik.sdk.models.user.User
import kotlinx.coroutines.launch
import rx.Observable
import rx.Subscription
import rx.schedulers.Schedulers
import java.util.ArrayList
import java.util.concurrent.TimeUnit

class ViewsLoggingTimer {

    private var timer: Subscription? = null

    fun start() {
        // Repeated start calls do not stack subscriptions on one instance.
        if (timer != null) return
        // The first tick fires 30 seconds after start rather than at once, and retry resubscribes
        // if the stream errors.
        timer = Observable.interval(
            30,
            TimeUnit.SECONDS,
            Schedulers.io()
        ).subscribeOn(Schedulers.io())
            .retry()
            .subscribe {
                uploadViewLogs()
            }
    }

    fun stop() {
        if (timer?.isUnsubscribed == false) {
            timer?.unsubscribe()
        }
        // Clearing the field is what lets a later start run again.
        timer = null
    }

    fun uploadViewLogs() {
        val viewLogs = ViewsLogger.getViewsLog()
        // When the buffer is empty or no user is logged in, nothing is sent and the records stay
        // buffered for a later tick.
        if (viewLogs.isNullOrEmpty() || User.isLoginCurrentUser().not()) {
            return
        }
        val pageAndButtonRecords = ArrayList<PageAndButtonRecord>(viewLogs.size).apply {
            viewLogs.forEach {
                // Each buffered item must be a PageAndButtonRecord, which holds because
                // ViewsLogger adds only records built in logEvent.
                add(it as PageAndButtonRecord)
            }
        }
        ProcessLifecycleOwner.get().lifecycleScope.launch {
            val response = GraphqlManager.batchTracking(pageAndButtonRecords)
            // The uploaded records leave the buffer only when the server reports data == true.
            // Otherwise they are resent on a later tick.
            if (response.data == true) {
                ViewsLogger.removeViewsLog(viewLogs)
            }
        }

    }

    companion object {
        @Volatile
        private var sInstance: ViewsLoggingTimer? = null

        @JvmStatic
        @Synchronized
        fun sharedInstance(): ViewsLoggingTimer {
            if (sInstance == null) {
                sInstance =
                    ViewsLoggingTimer()
            }
            return sInstance!!
        }
    }
}
