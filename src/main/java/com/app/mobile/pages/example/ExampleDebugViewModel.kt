/*
 * Starts social sign-in flows and reports each outcome as a Toast on the application context. Each
 * method launches one coroutine in viewModelScope, so it stops if the ViewModel is cleared, calls
 * a login helper and shows the result; no state is shared, so calls may come in any order.
 */
package com.app.mobile.pages.example

import android.widget.Toast
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.app.mobile.App
import com.app.mobile.services.oauth.OauthManager
import com.app.mobile.services.oauth.WeiboManager
import com.app.mobile.services.oauth.WeixinManager
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class ExampleDebugViewModel : ViewModel() {
    fun faceBookLogin() {
        viewModelScope.launch {
            // The cancel flag and the token are read from the returned result, and a cancelled
            // login shows a fixed message instead of a token.
            with(OauthManager.faceBookLogin()) {
                if (isCancel) {
                    Toast.makeText(App.instance, "cancel facebook login", Toast.LENGTH_SHORT).show()
                } else {
                    Toast.makeText(App.instance, token, Toast.LENGTH_SHORT).show()
                }
            }
        }
    }

    fun googleLogin() {
        viewModelScope.launch {
            with(OauthManager.googleLogin()) {
                // Holds the Google result for one second before the toast appears.
                delay(1000)
                if (isCancel) {
                    Toast.makeText(App.instance, "cancel google login", Toast.LENGTH_SHORT).show()
                } else {
                    Toast.makeText(App.instance, token, Toast.LENGTH_SHORT).show()
                }
            }
        }
    }

    fun weChatLogin() {
        viewModelScope.launch {
            val uid = WeixinManager.wxLogin()
            // A null uid shows an empty toast, unlike the "no uid" text used for Weibo.
            Toast.makeText(App.instance, uid ?: "", Toast.LENGTH_LONG).show()
        }
    }

    fun weiBoLogin() {
        viewModelScope.launch {
            val uid = WeiboManager.weiBoLogin()
            Toast.makeText(App.instance, uid ?: "no uid", Toast.LENGTH_LONG).show()
        }
    }
}
