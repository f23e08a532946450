package com.velsavik.viewer.profile

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class ProfileViewModelFactory(val userId: String) : ViewModelProvider.Factory {

    /**
     * The unchecked cast returns a ProfileViewModel whatever modelClass asks for.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return ProfileViewModel(userId) as T
    }
}
