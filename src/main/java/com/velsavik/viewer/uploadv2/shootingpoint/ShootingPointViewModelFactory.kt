/*
 * Passes the starting coordinates and address texts into ShootingPointViewModel, which takes
 * constructor arguments.
 */
package com.velsavik.viewer.uploadv2.shootingpoint

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class ShootingPointViewModelFactory(
    var latitude: Double,
    var longitude: Double,
    var addressName: String,
    var detailedAddress: String
): ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // Every requested class gets a ShootingPointViewModel through an unchecked cast.
        return ShootingPointViewModel(latitude,longitude, addressName, detailedAddress) as T
    }
}
