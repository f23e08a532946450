/*
 * Builds the requested ViewModel by reflection through its public single-String constructor,
 * passing hotResId; a class without that constructor makes getConstructor throw
 * NoSuchMethodException.
 */
package com.velsavik.viewer.homefeed

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class ExcellentPersonViewModelFactory(val hotResId: String) : ViewModelProvider.Factory {

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        val constructs = modelClass.getConstructor(
            String::class.java
        )
        return constructs.newInstance(
            hotResId
        )
    }
}
