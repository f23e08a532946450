/*
 * Creates a ListViewModel for any requested class, through an unchecked cast.
 */
package com.velsavik.core.app.ui.listfragment

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.velsavik.core.jackie.DataItem
import com.velsavik.core.rest.RestBinder

@Suppress("UNCHECKED_CAST")
class ListViewModelFactory<E : DataItem>(
    private val restBinder: RestBinder<E>? = null,
    private val listIdentifier: String? = null) :
    ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // The identifier is passed only when it is non-null; otherwise the constructor's default
        // is used.
        return (listIdentifier?.let {
            ListViewModel(restBinder, it)
        } ?: run {
            ListViewModel(restBinder)
        }) as T
    }
}
