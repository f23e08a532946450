/*
 * Launches the creator center web view activity from the app's current activity, passing the given
 * URL.
 */
package com.app.mobile.services.contributorcenter

import android.content.Intent
import com.app.mobile.App
import com.app.mobile.common.web.CNCreatorCenterWebViewActivity

object CreatorCenterWebLauncher {

    fun open(url: String) {
        // Without a current activity the request is silently dropped.
        val activity = App.instance.currentActivity ?: return
        val intent = Intent(activity, CNCreatorCenterWebViewActivity::class.java)
        intent.putExtra("face_verify_url", url)
        activity.startActivity(intent)
    }
}
