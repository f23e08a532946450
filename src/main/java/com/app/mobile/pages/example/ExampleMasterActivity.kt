/*
 * Shows a Compose screen with a header bar and a title centred in the remaining space, hosted in
 * the app's base activity.
 */
package com.app.mobile.pages.example

import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.app.mobile.BaseActivity
import com.app.mobile.common.view.Head
import com.app.mobile.common.view.MobileScaffold

class ExampleMasterActivity: BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            // The header's click goes through onBackPressedDispatcher, so it acts like the system
            // back action, including any registered back callbacks.
            MobileScaffold(
                topBar = {
                    Head(onClick = { onBackPressedDispatcher.onBackPressed() }, text = "Example Master")
                }
            ) {
                // Applying the scaffold's content padding keeps the centred text clear of the top
                // bar.
                Box (
                    modifier = Modifier
                        .fillMaxSize()
                        .padding(it),
                    contentAlignment = Alignment.Center
                ) {
                    Text(text = "Example Master")
                }
            }
        }
    }
}
