/*
 * Drives a paged REST list through a RestBinder. The binder reports to one shared RestSubscriber
 * that turns start, update, append and error callbacks into ApiResponse values on
 * listItemsLiveData. The subscriber is created during construction, and load() attaches it to the
 * binder, subscribes and then loads.
 */
package com.velsavik.core.app.ui.listfragment

import com.velsavik.core.jackie.DataItem
import com.velsavik.core.livedata.PxLiveData
import com.velsavik.core.livedata.SnackbarMessage
import com.velsavik.core.rest.ApiResponse
import com.velsavik.core.rest.RestBinder
import com.velsavik.core.rest.RestQueryMap
import com.velsavik.core.rest.RestSubscriber

/**
 * Handles data that needs to load a list's items, pagination, fetch more items
 * (being lazy loaded).
 */
open class ListViewModel<T : DataItem>(
    var restBinder: RestBinder<T>? = null,
    listIdentifier: String? = null
) : LazyLoadViewModel() {
    /**
     * Gives the binder's page when it is an Int and 1 otherwise, including with no binder.
     */
    val currentPage: Int
        get() = restBinder?.currentPage as? Int ?: 1

    var listItemsLiveData: PxLiveData<ApiResponse<List<T>>> = PxLiveData()

    /**
     * setupRestSubscriber() runs during base construction, so an override runs before the
     * subclass's own properties are set.
     */
    protected var listItemsSubscriber: RestSubscriber<T> = setupRestSubscriber()

    open fun setupRestSubscriber(): RestSubscriber<T> {
        return object : RestSubscriber<T>() {
            override fun onStart() {
                restBinder?.run {
                    // isFirstPage picks initial-page loading over next-page loading; with no
                    // binder, next-page loading is reported.
                    if (isFirstPage) {
                        listItemsLiveData.value = ApiResponse.loadingInitialPage()
                    } else {
                        listItemsLiveData.value = ApiResponse.loadingNextPage()
                    }
                } ?: run {
                    listItemsLiveData.value = ApiResponse.loadingNextPage()
                }
            }

            override fun onUpdate(items: List<T>) {
                listItemsLiveData.value = ApiResponse.success(items)
            }

            override fun onAppend(appendedItems: List<T>) {
                listItemsLiveData.value = ApiResponse.append(appendedItems)
            }

            override fun onError(throwable: Throwable) {
                listItemsLiveData.value = ApiResponse.error(throwable)
            }
        }
    }

    val snackbarMessage = SnackbarMessage()

    fun updateRestBinder(restBinder: RestBinder<T>) {
        // The old binder is unsubscribed first, since it holds the same subscriber and would keep
        // posting into listItemsLiveData.
        this.restBinder?.unsubscribe()
        this.restBinder = restBinder
        load()
    }

    /**
     * Loading the list items.
     */
    override fun load() {
        // An invalid binder skips the load. The subscriber must be set before subscribe() and
        // load() so that onStart and the results reach the LiveData.
        if (restBinder != null && !restBinder!!.isValid()) return
        restBinder?.run {
            setRestSubscriber(listItemsSubscriber)
            subscribe()
            load()
        }
    }

    open fun loadNext() {
        restBinder?.loadNext()
    }

    open fun refresh() {
        restBinder?.refresh()
    }

    fun reload(queryMap: RestQueryMap) {
        // The new parameters take effect through a refresh of the current binder.
        restBinder?.setParams(queryMap)
        refresh()
    }

    fun setPendingRestBinderPagination(currentPage: Any?, nextPage: Any?) {
        restBinder?.setCurrentPage(currentPage)
        restBinder?.setNextPage(nextPage)
    }

    /**
     * This runs after the property initializers above, so an eager load finds the LiveData and
     * subscriber ready.
     */
    init {
        if (!needLazyLoad()) {
            load()
        }
    }

    override fun onCleared() {
        restBinder?.unsubscribe()
    }

}
