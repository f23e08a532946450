/*
 * Opens the contributor center scene, then calls the caller's dismiss callback straight after.
 */
package com.app.mobile.pages.user.profile

import com.app.mobile.services.contributorcenter.PXContributer

suspend fun openContributorCenterThenDismiss(dismissAfterDelay: () -> Unit) {
    PXContributer.open("", PXContributer.Scene.Center)
    dismissAfterDelay()
}
