package com.velsavik.viewer.shared.usage

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class PhotoUsagePaymentViewModelFactory(val id: String) : ViewModelProvider.Factory {

    /**
     * The unchecked cast returns a PhotoUsagePaymentViewModel whatever modelClass asks for.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return PhotoUsagePaymentViewModel(id) as T
    }
}
