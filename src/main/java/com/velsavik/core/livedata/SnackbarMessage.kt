/*
 * SingleLiveEvent carrying snackbar data, with an observe overload that adapts a SnackbarObserver
 * to a LiveData Observer.
 */
package com.velsavik.core.livedata

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import com.velsavik.sdk.utils.PxSnackbar

class SnackbarMessage : SingleLiveEvent<PxSnackbar.SnackbarData>() {

    fun observe(owner: LifecycleOwner, observer: SnackbarObserver) {
        super.observe(owner, Observer { t ->
            if (t == null)
                return@Observer
            observer.onNewMessage(t)
        })
    }

    /**
     * A simple callback that can receive from [SnackbarMessage].
     */
    interface SnackbarObserver {
        fun onNewMessage(snackbarData: PxSnackbar.SnackbarData)
    }
}
