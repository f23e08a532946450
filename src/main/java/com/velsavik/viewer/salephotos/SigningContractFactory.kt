/*
 * Builds a SignContractViewModel with the draft box id and type, and returns it for whatever model
 * class is requested.
 */
package com.velsavik.viewer.salephotos

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class SigningContractFactory(val draftBoxId: String, val draftBoxType: Int) :
    ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return SignContractViewModel(draftBoxId, draftBoxType) as T
    }
}
