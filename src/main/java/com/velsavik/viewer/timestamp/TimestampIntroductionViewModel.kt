/*
 * Asks the server whether the current user passes the identity check and exposes the outcome as
 * hasIdentity. The request starts in init, and its subscription is cleared in onCleared.
 */
package com.velsavik.viewer.timestamp

import androidx.lifecycle.ViewModel
import com.velsavik.core.rest.RestManager
import com.velsavik.core.rest.RestQueryMap
import com.velsavik.sdk.models.user.User
import com.velsavik.sdk.utils.ExceptionHandler
import rx.subscriptions.CompositeSubscription

class TimestampIntroductionViewModel : ViewModel() {
    /**
     * Starts false and only ever becomes true. An error leaves it false.
     */
    var hasIdentity = false
    private val compositeSubscription = CompositeSubscription()

    init {
        checkId()
    }
    private fun checkId() {
        val queryMap = RestQueryMap("userId", User.getCurrentUserId())
        val subscription = RestManager.getInstance()
            .getCheckIdCard(queryMap)
            .subscribe({
                // Both fields must match. Putting the literals first keeps a null field from
                // throwing.
                if ("200" == it.status && "ok" == it.result) {
                    hasIdentity = true
                }
            }, {
                ExceptionHandler.logException(it)
            })
        compositeSubscription.add(subscription)
    }

    override fun onCleared() {
        compositeSubscription.clear()
    }

}
