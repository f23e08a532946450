/*
 * Forwards each PagingData to the wrapped collector after dropping resources whose photo key was
 * already seen.
 */
package com.app.mobile.pages.resources.photodetail.main

import androidx.paging.PagingData
import androidx.paging.filter
import com.app.mobile.services.models.Resource
import com.app.mobile.services.models.getPhotoKey
import kotlinx.coroutines.flow.FlowCollector

/** Dedupes each emitted page by [com.app.mobile.services.models.getPhotoKey]; empty keys are always kept. */
internal class DistinctByPhotoKeyCollector(
    private val collector: FlowCollector<PagingData<Resource>>,
) : FlowCollector<PagingData<Resource>> {
    override suspend fun emit(value: PagingData<Resource>) {
        // A new set per emission, shared by all pages of that PagingData, so later emissions start
        // fresh.
        val seen = HashSet<String>()
        collector.emit(
            value.filter { resource ->
                val k = resource.getPhotoKey()
                // add returns false on a repeat, so keys a, a keep only the first.
                k.isEmpty() || seen.add(k)
            },
        )
    }
}
