/*
 * Receives an incoming link intent, acts on it and finishes straight away without showing a screen
 * of its own. An OAuth callback link goes to an account merge screen if one is open. Any other
 * link goes to DeepLinkHelper: it is routed at once when a MainActivity is in the activity stack.
 * Otherwise it is pended, and the root route is also opened if the root is not yet initialised.
 */
package com.app.mobile.services.deeplink

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.app.mobile.App
import com.app.mobile.Router
import com.app.mobile.getQueryParams
import com.app.mobile.pages.main.MainActivity
import com.app.mobile.pages.user.accountmerge.AccountMergeActivity
import com.app.mobile.services.config.ConfigManager

class DispatchActivity : AppCompatActivity() {

    companion object {
        const val TAG = "DispatchActivity"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val uri = intent.data
        if (handleOauthResponse(uri)) {
            finish()
            return
        }
        if (!App.instance.isRootInit) {
            DeepLinkHelper.pend(uri)
            Router.open("root")
            finish()
            return
        }
        val mainStack = App.instance.activityStack.firstOrNull {
            it is MainActivity
        }
        if (mainStack == null) {
            DeepLinkHelper.pend(uri)
        } else {
            DeepLinkHelper.handleUri(uri)
        }
        finish()
    }

    private fun handleOauthResponse(uri: Uri?): Boolean {
        if (uri == null) return false
        val path = uri.host + uri.path
        // Host and path are joined the same way as in DeepLinkHelper, so host "auth" with path
        // "/callback" is compared as "auth/callback".
        if (path != ConfigManager.oauthPath) return false
        val stack = App.instance.activityStack
        // Bring an existing account merge screen back to the front with the OAuth query params
        if (stack.any { it is AccountMergeActivity }) {
            val intent = Intent(this, AccountMergeActivity::class.java)
            // Together these flags bring back the existing merge screen instead of creating a
            // second one, and that screen receives the query extras through onNewIntent.
            intent.addFlags(
                Intent.FLAG_ACTIVITY_CLEAR_TOP
                        or Intent.FLAG_ACTIVITY_SINGLE_TOP
            )
            val bundle = Bundle()
            intent.putExtras(uri.getQueryParams())
            intent.putExtras(bundle)
            startActivity(intent)
        }
        // True for any matching OAuth link, even when no merge screen is open, so such a link is
        // never passed to the deep-link router.
        return true
    }



}
