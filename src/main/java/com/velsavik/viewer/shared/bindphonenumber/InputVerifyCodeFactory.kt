package com.velsavik.viewer.shared.bindphonenumber

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class InputVerifyCodeFactory(val phoneNumber: String) : ViewModelProvider.Factory {

    /**
     * The unchecked cast returns a InputVerifyCodeViewModel whatever modelClass asks for.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return InputVerifyCodeViewModel(phoneNumber) as T
    }
}
