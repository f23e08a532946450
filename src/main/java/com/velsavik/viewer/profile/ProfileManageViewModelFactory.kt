package com.velsavik.viewer.profile

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class ProfileManageViewModelFactory(val userId: String) : ViewModelProvider.Factory {

    /**
     * The unchecked cast returns a ProfileManageViewModel whatever modelClass asks for.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return ProfileManageViewModel(userId) as T
    }
}
