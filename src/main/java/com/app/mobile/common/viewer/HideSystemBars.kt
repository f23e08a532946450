/*
 * Hides the navigation bar and turns off light status bar appearance, doing nothing when no
 * controller is given.
 */
package com.app.mobile.common.viewer

import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat

private fun hideSystemBars(controller: WindowInsetsControllerCompat?) {
    if (controller == null) return
    controller.hide(WindowInsetsCompat.Type.navigationBars())
    controller.isAppearanceLightStatusBars = false
}
