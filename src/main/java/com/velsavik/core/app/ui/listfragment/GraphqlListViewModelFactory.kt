/*
 * Builds a GraphqlListViewModel with the given binder. It ignores modelClass, so the unchecked
 * cast only holds when that class is requested.
 */
package com.velsavik.core.app.ui.listfragment

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.velsavik.core.graphql.SourceBinder
import com.velsavik.core.jackie.DataItem

class GraphqlListViewModelFactory<E : DataItem>(
    private val sourceBinder: SourceBinder<E>? = null
) :
    ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return GraphqlListViewModel(sourceBinder) as T
    }
}
