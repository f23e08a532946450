/*
 * Provides a Compose debug screen body and the button labels it uses, all as lambda values on one
 * object. debugContent lays out a full-size column of buttons aligned to the top and start. The
 * first three buttons pass a route string to Router.open. The next four call login methods on an
 * ExampleDebugViewModel. The last button calls OauthManager.logout(). Each Button's content slot
 * invokes one of the label lambdas, which can only run inside a RowScope.
 */
package com.app.mobile.pages.example

import androidx.activity.compose.LocalActivity
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.Button
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.lifecycle.viewmodel.compose.viewModel
import com.app.mobile.Router
import com.app.mobile.services.oauth.OauthManager

object ExampleDebugActivityKt {
    @JvmField
    val appExampleMasterLabel: @Composable RowScope.() -> Unit = { Text("app/example/master") }

    @JvmField
    val weiBoLoginLabel: @Composable RowScope.() -> Unit = { Text("微博 登陆") }

    @JvmField
    val googleLoginLabel: @Composable RowScope.() -> Unit = { Text("google 登陆") }

    @JvmField
    val faceBookLoginLabel: @Composable RowScope.() -> Unit = { Text("facebook 登陆") }

    @JvmField
    val weChatLoginLabel: @Composable RowScope.() -> Unit = { Text("微信 登陆") }

    @JvmField
    val flutterExampleMasterLabel: @Composable RowScope.() -> Unit = { Text("flutter/example/master") }

    @JvmField
    val flutterExampleDebugLabel: @Composable RowScope.() -> Unit = { Text("flutter/example/debug") }

    @JvmField
    val logoutLabel: @Composable RowScope.() -> Unit = { Text("logout") }

    // Scaffold body: a column of debug buttons for routing and login
    @JvmField
    val debugContent: @Composable BoxScope.() -> Unit =
        {
            val model: ExampleDebugViewModel = viewModel()
            val act = LocalActivity.current
            Column(
                modifier = Modifier.fillMaxSize(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // Buttons appear top to bottom in source order because the Column is top-aligned.
                Button(
                    onClick = {
                        Router.open("app/example/master")
                    }
                ) {
                    appExampleMasterLabel()
                }
                Button(
                    onClick = {
                        Router.open("flutter/example/master")
                    }
                ) {
                    flutterExampleMasterLabel()
                }

                Button(
                    onClick = {
                        Router.open("flutter/example/debug")
                    }
                ) {
                    flutterExampleDebugLabel()
                }
                // The model comes from viewModel(), which is scoped to the nearest
                // ViewModelStoreOwner, so one instance survives recomposition and serves all four
                // login buttons.
                Button(
                    onClick = {
                        model.weChatLogin()
                    }
                ) {
                    weChatLoginLabel()
                }

                Button(
                    onClick = { model.weiBoLogin() }
                ) {
                    weiBoLoginLabel()
                }

                Button(
                    onClick = {
                        model.googleLogin()
                    }
                ) {
                    googleLoginLabel()
                }

                Button(
                    onClick = {
                        model.faceBookLogin()
                    }
                ) {
                    faceBookLoginLabel()
                }
                // Logout skips the view model and calls OauthManager directly.
                Button(
                    onClick = {
                        OauthManager.logout()
                    }
                ) {
                    logoutLabel()
                }

            }
        }

}
