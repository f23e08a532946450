/*
 * A list row: a row type plus an optional shooting point.
 */
package com.velsavik.viewer.uploadv2.shootingpoint

import com.velsavik.viewer.uploadv2.bean.ShootingPoint

data class RecommendShootingPoint(var type: Int = 0, var shootingPoint: ShootingPoint? = null)
