/*
 * A debug activity that shows ExampleDebugScreen inside a MobileScaffold with a titled header. The
 * header's back action goes through the back-press dispatcher, so registered callbacks still run.
 * Results from the older activity-result API are passed on to OauthManager.
 */
package com.app.mobile.pages.example

import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.padding
import androidx.compose.ui.Modifier
import com.app.mobile.BaseActivity
import com.app.mobile.common.view.Head
import com.app.mobile.common.view.MobileScaffold
import com.app.mobile.services.oauth.OauthManager

class ExampleDebugActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            // The scaffold's inner padding is passed on so the screen content is not drawn under
            // the top bar.
            MobileScaffold(
                topBar = {
                    Head(text = "Example Debug") { onBackPressedDispatcher.onBackPressed() }
                },
            ) { innerPadding ->
                ExampleDebugScreen(
                    modifier = Modifier.padding(innerPadding)
                )
            }
        }
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // The base class handles the result first, then OauthManager gets the same request code,
        // result code and data.
        super.onActivityResult(requestCode, resultCode, data)
        // Route activity result to OAuth manager
        OauthManager.onActivityResult(requestCode, resultCode, data)
    }
}
