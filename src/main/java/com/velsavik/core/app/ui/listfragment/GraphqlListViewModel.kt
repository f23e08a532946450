/*
 * Backs a list screen with a GraphQL source binder and exposes two LiveData streams: each raw
 * response as a one-shot event, and the merged item list. load() and loadNext() collect the
 * binder's response flow, and every response goes through updateListItem() before it is posted as
 * an event. Only the job started by load() is kept, so a new load() cancels the previous full
 * load.
 */
package com.velsavik.core.app.ui.listfragment

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.velsavik.core.graphql.GraphqlApiResponse
import com.velsavik.core.graphql.SourceBinder
import com.velsavik.core.jackie.DataItem
import com.velsavik.core.livedata.SingleLiveEvent
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

open class GraphqlListViewModel<T : DataItem>(
    var sourceBinder: SourceBinder<T>? = null
) : LazyLoadViewModel() {
    val listItemsRequestLiveData = SingleLiveEvent<GraphqlApiResponse<List<T>>>()
    val listItemLiveData = MutableLiveData<List<T>>()
    private var listLoadJob: Job? = null

    fun updateSourceBinder(sourceBinder: SourceBinder<T>) {
        this.sourceBinder = sourceBinder
        load()
    }

    override fun load() {
        // Cancels the previous collection first, so an invalid binder also stops an earlier load;
        // a null binder does nothing.
        listLoadJob?.cancel()
        if (sourceBinder != null && !sourceBinder!!.isValid()) return
        sourceBinder?.run {
            listLoadJob = viewModelScope.launch {
                load().collect {
                    updateListItem(it)
                    // The list is updated before the event fires, so observers of the event
                    // already see the merged list.
                    listItemsRequestLiveData.value = it
                }
            }
        }
    }

    open fun loadNext() {
        sourceBinder?.run {
            // This job is not kept in listLoadJob, so a later load() does not cancel it.
            viewModelScope.launch {
                loadNext().collect {
                    updateListItem(it)
                    listItemsRequestLiveData.value = it
                }
            }
        }
    }

    open fun refresh() {
        load()
    }

    fun setPendingSourceBinderPagination(currentPage: Any?, nextPage: Any?) {
        // This only sets the pages and starts no request.
        sourceBinder?.currentPage = currentPage
        sourceBinder?.nextPage = nextPage
    }

    fun updateListItem(apiResponse: GraphqlApiResponse<List<T>>) {
        when (apiResponse.status) {
            GraphqlApiResponse.Status.SUCCESS -> {
                // SUCCESS replaces the whole list, and null data clears it.
                listItemLiveData.value = apiResponse.data ?: listOf()
            }
            GraphqlApiResponse.Status.ERROR -> {

            }
            GraphqlApiResponse.Status.APPEND -> {
                // The page is appended, so [a, b] plus [c] gives [a, b, c]. ERROR and any other
                // status leave the list unchanged.
                listItemLiveData.value = (listItemLiveData.value ?: listOf()) +
                        (apiResponse.data ?: listOf())
            }
            else -> {
            }
        }
    }
}
