/*
 * Lets a ViewModelProvider build a RecommendShootingPointViewModel around the given shootingPoint,
 * which may be null and is passed to the constructor unchanged.
 */
package com.velsavik.viewer.uploadv2.shootingpoint

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.velsavik.viewer.uploadv2.bean.ShootingPoint

class RecommendShootingPointViewModelFactory(val shootingPoint: ShootingPoint?) : ViewModelProvider.Factory {

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // Ignores modelClass and always returns a RecommendShootingPointViewModel for shootingPoint.
        return RecommendShootingPointViewModel(shootingPoint) as T
    }
}
