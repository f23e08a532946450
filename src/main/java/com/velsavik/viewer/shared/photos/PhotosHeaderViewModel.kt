/*
 * Holds a cover image URL as observable live data for the photos header.
 */
package com.velsavik.viewer.shared.photos

import androidx.lifecycle.ViewModel

import com.velsavik.core.livedata.PxLiveData

class PhotosHeaderViewModel : ViewModel() {

    val coverUrlLiveData = PxLiveData<String>()
}
