package com.velsavik.core.livedata

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import com.velsavik.core.jackie.DataItem
import com.velsavik.core.jackie.Jackie
import com.velsavik.core.rest.ApiResponse

/**
 * If a before-observe callback is given, it runs on every observe.
 * Otherwise the list cached in Jackie under the identifier is set as the initial value.
 */
class CachedLiveData<T : DataItem> : PxLiveData<ApiResponse<List<T>>> {

    private var mJackieListIdentifier: String? = null
    private var mBeforeObserveCallback: (() -> Unit)? = null

    constructor(jackieListIdentifier: String) : super() {
        mJackieListIdentifier = jackieListIdentifier
    }

    constructor(beforeObserveCallback: (() -> Unit)?) : super() {
        mBeforeObserveCallback = beforeObserveCallback
    }

    /**
     * Runs on every observe call, not just the first. Setting value before super.observe means the
     * new observer gets the cached list on its first dispatch.
     */
    override fun observe(owner: LifecycleOwner, observer: Observer<in ApiResponse<List<T>>>) {

        // With a callback, the Jackie cache is never read, and the identifier stays null.
        if (mBeforeObserveCallback != null) {
            mBeforeObserveCallback?.invoke()
        } else {
            setEntireListForInitialLoad()
        }
        super.observe(owner, observer)
    }

    private fun setEntireListForInitialLoad() {
        // If nothing is cached under the identifier, value is left as it was.
        if (Jackie.chan().containsList(mJackieListIdentifier)) {
            val cachedList = Jackie.chan().getList<T>(mJackieListIdentifier)
            value = ApiResponse.success(cachedList)
        }
    }
}
