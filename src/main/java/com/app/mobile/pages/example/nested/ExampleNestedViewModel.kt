/*
 * Gives the screen two independent paged streams, one per label, each with its own Pager and
 * paging source.
 */
package com.app.mobile.pages.example.nested

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.cachedIn
import kotlinx.coroutines.flow.Flow

class ExampleNestedViewModel : ViewModel() {
    val forYouFlow: Flow<PagingData<ExampleNestedItem>> = pager("For You")
    val myResourcesFlow: Flow<PagingData<ExampleNestedItem>> = pager("Resource")

    /**
     * cachedIn(viewModelScope) keeps loaded pages while the ViewModel lives, so new collectors
     * reuse them. The source pages by its own pageSize of 15, not the config's load size.
     */
    private fun pager(label: String): Flow<PagingData<ExampleNestedItem>> =
        Pager(
            config = PagingConfig(pageSize = 15, initialLoadSize = 15),
            pagingSourceFactory = { ExampleNestedPagingSource(label = label) },
        ).flow.cachedIn(viewModelScope)
}
