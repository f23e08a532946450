package com.velsavik.viewer.usercenter

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class SettingContentFlowFactory(val userId: String) : ViewModelProvider.Factory {

    /**
     * The unchecked cast returns a SettingContentFlowViewModel whatever modelClass asks for.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return SettingContentFlowViewModel(userId) as T
    }
}
