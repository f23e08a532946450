/*
 * Builds a scrollable Compose debug screen of buttons that route through Router.open, start
 * activities, show loading overlays, fire toasts and haptics, open configured URLs, and anchor a
 * tooltip and a menu pop view to on-screen icons. Each button label is a top-level getter
 * returning a RowScope composable, which matches the content slot of Material3 Button. The
 * exampleMasterContent lambda is a BoxScope extension, so a caller must invoke it inside a Box.
 * The pop-view anchors depend on layout: onGloballyPositioned stores coordinates after layout, and
 * the click handlers read them only at tap time.
 */
package com.app.mobile.pages.example

import android.content.Intent
import android.graphics.RectF
import android.net.Uri
import android.os.Bundle
import androidx.activity.compose.LocalActivity
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.app.mobile.App
import com.app.mobile.BaseActivity
import com.app.mobile.R
import com.app.mobile.Router
import com.app.mobile.common.view.pop.MenuItem
import com.app.mobile.getFullScreenRectF
import com.app.mobile.getScreenRectF
import com.app.mobile.noRippleClickable
import com.app.mobile.pages.example.nested.ExampleNestedActivity
import com.app.mobile.pages.quest.detail.QuestDetailActivity
import com.app.mobile.services.config.ConfigManager
import com.app.mobile.services.feedback.PXFeedbackGenerator
import com.app.mobile.showMenuPopView
import com.app.mobile.showToolTipsPopView
import kotlinx.coroutines.launch

/**
 * Every label property follows this shape: a getter returning a RowScope composable that holds one
 * Text, passed as a Button's content argument.
 */
internal val flutterMasterLabel: @Composable RowScope.() -> Unit
    get() {
        return { Text("flutter/example/master") }
    }

internal val flutterDebugLabel: @Composable RowScope.() -> Unit
    get() {
        return { Text("flutter/example/debug") }
    }

internal val appDebugLabel: @Composable RowScope.() -> Unit
    get() {
        return { Text("app/example/debug") }
    }

internal val nestedActivityLabel: @Composable RowScope.() -> Unit
    get() {
        return { Text("ExampleNestedActivity") }
    }

internal val darkModeLabel: @Composable RowScope.() -> Unit
    get() {
        return { Text("暗黑模式设置") }
    }

internal val languageLabel: @Composable RowScope.() -> Unit
    get() {
        return { Text("多语言设置") }
    }

internal val loadingNoTextLabel: @Composable RowScope.() -> Unit
    get() {
        return { Text("显示Loading-无文字") }
    }

internal val loadingShortTextLabel: @Composable RowScope.() -> Unit
    get() {
        return { Text("显示Loading-短文字") }
    }

internal val loadingLongTextLabel: @Composable RowScope.() -> Unit
    get() {
        return { Text("显示Loading-长文字") }
    }

internal val normalToastLabel: @Composable RowScope.() -> Unit
    get() {
        return { Text("normal toast") }
    }

internal val errorToastLabel: @Composable RowScope.() -> Unit
    get() {
        return { Text("error Toast") }
    }

internal val successToastLabel: @Composable RowScope.() -> Unit
    get() {
        return { Text("success Toast") }
    }

internal val warningToastLabel: @Composable RowScope.() -> Unit
    get() {
        return { Text("warning Toast") }
    }

internal val hapticFeedbackLabel: @Composable RowScope.() -> Unit
    get() {
        return { Text("震感反馈") }
    }

internal val questDetailLabel: @Composable RowScope.() -> Unit
    get() {
        return { Text("Quest Detail (ZivzRF5t5a)") }
    }

internal val appStoreLabel: @Composable RowScope.() -> Unit
    get() {
        return { Text("appStoreURL（外链）") }
    }

/**
 * Holds the whole screen body. The outer Column fills the available size, and verticalScroll lets
 * the user scroll when the buttons are taller than the screen.
 */
internal val exampleMasterContent: @Composable BoxScope.() -> Unit
    get() {
        return {
            Column(
                modifier = Modifier
                    .Companion
                    .fillMaxSize()
                    .verticalScroll(rememberScrollState()),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // This can be null when the composition is not hosted by an activity, so handlers
                // that need the activity check it before using it.
                val activity = LocalActivity.current
                // The scope is tied to this composition, so coroutines launched from the loading
                // buttons are cancelled if this content leaves the composition.
                val coroutineScope = rememberCoroutineScope()
                // Buttons that open a route pass only the path string to Router.open, with no
                // bundle.
                Button(onClick = {
                    Router.open(
                        "flutter/example/master"
                    )
                }, content = flutterMasterLabel)
                Button(onClick = {
                    Router.open(
                        "flutter/example/debug"
                    )
                }, content = flutterDebugLabel)
                Button(onClick = {
                    Router.open(
                        "app/example/debug"
                    )
                }, content = appDebugLabel)
                // remember(activity) keeps the same onClick instance until the activity changes,
                // instead of building a new lambda on each recomposition.
                Button(
                    onClick = remember(activity) {
                		{
                			// With no activity, the tap does nothing.
                			if (activity != null) {
                				val intent = Intent(activity, ExampleNestedActivity::class.java)
                				activity.startActivity(intent)
                			}
                		}
                	},
                    content = nestedActivityLabel
                )
                Button(onClick = {
                    Router.open(
                        "settings/appearance"
                    )
                }, content = darkModeLabel)
                Button(onClick = {
                    Router.open(
                        "settings/language"
                    )
                }, content = languageLabel)
                // The three loading buttons share one pattern: showLoading runs only for a
                // BaseActivity host, but the task is launched for any non-null activity. For
                // example, a plain activity host shows no loading, yet DismissLoadingTask1 still
                // runs.
                Button(
                    onClick = remember(activity, coroutineScope) {
                		{
                			if (activity is BaseActivity) {
                				// An empty string gives the variant with no text.
                				activity.showLoading("")
                			}
                			// The task's run call happens inside the coroutine, after showLoading
                			// has already been called on the main thread.
                			coroutineScope.launch {
                				activity?.let { DismissLoadingTask1(it).run() }
                			}
                		}
                	},
                    content = loadingNoTextLabel
                )
                // Same pattern as the button above, with a short message and DismissLoadingTask2.
                Button(
                    onClick = remember(activity, coroutineScope) {
                		{
                			if (activity is BaseActivity) {
                				activity.showLoading("正在加载...")
                			}
                			coroutineScope.launch {
                				activity?.let { DismissLoadingTask2(it).run() }
                			}
                		}
                	},
                    content = loadingShortTextLabel
                )
                // Same pattern again, with a long message and DismissLoadingTask3.
                Button(
                    onClick = remember(activity, coroutineScope) {
                		{
                			if (activity is BaseActivity) {
                				activity.showLoading("正在努力加载中，请稍等...")
                			}
                			coroutineScope.launch {
                				activity?.let { DismissLoadingTask3(it).run() }
                			}
                		}
                	},
                    content = loadingLongTextLabel
                )
                // The toast buttons go through the App.instance singleton and need no activity, so
                // they work even when LocalActivity is null.
                Button(onClick = { App.instance.showToast("normal toast") }, content = normalToastLabel)
                Button(onClick = { App.instance.showErrorToast("error toast") }, content = errorToastLabel)
                Button(onClick = { App.instance.showSuccessToast("success toast") }, content = successToastLabel)
                Button(onClick = { App.instance.showWarningToast("warning toast") }, content = warningToastLabel)
                // Triggers haptic feedback only. It takes no arguments and does not depend on the
                // activity.
                Button(onClick = { PXFeedbackGenerator.playHapticFeedback() }, content = hapticFeedbackLabel)
                // Opens the quest detail screen with a fixed value under the "id" key. This is
                // skipped when there is no activity.
                Button(
                    onClick = remember(activity) {
                		{
                			if (activity != null) {
                				val bundle = Bundle().apply { putString("id", "ZivzRF5t5a") }
                				QuestDetailActivity.startInstance(activity, bundle)
                			}
                		}
                	},
                    content = questDetailLabel
                )
                // Pairs each button label with its ConfigManager value. The values are read during
                // composition, so a tap uses the value from the most recent recomposition, not a
                // fresh read.
                val urls = listOf(
                    "termsURL" to ConfigManager.termsURL,
                    "privacyURL" to ConfigManager.privacyURL,
                    "membershipServiceURL" to ConfigManager.membershipServiceURL,
                    "crossBorderDataTransferURL" to ConfigManager.crossBorderDataTransferURL,
                    "thirdPartySharingListURL" to ConfigManager.thirdPartySharingListURL,
                    "downloadURL" to ConfigManager.downloadURL
                )
                // The forEach emits one Button per pair, six in all, in list order. The label is
                // the first element of the pair.
                urls.forEach { (label, url) ->
                    Button(onClick = remember(url) {
                    	{
                    		// An empty URL shows an error toast and does not navigate.
                    		if (url.isEmpty()) {
                    			App.instance.showErrorToast("URL 为空")
                    		} else {
                    			// The URL goes into the bundle under the "url" key for the
                    			// "common/web" route.
                    			val bundle = Bundle().apply { putString("url", url) }
                    			Router.open("common/web", bundle)
                    		}
                    	}
                    }) {
                        Text(label)
                    }
                }
                // Unlike the list above, the handler here is keyed only on the activity, so
                // appStoreURL is read at tap time.
                Button(
                    onClick = remember(activity) {
                		{
                			val url = ConfigManager.appStoreURL
                			// An empty URL produces the error toast even with no activity. A
                			// non-empty URL with a null activity does nothing.
                			if (url.isEmpty()) {
                				App.instance.showErrorToast("URL 为空")
                			} else if (activity != null) {
                				// ACTION_VIEW hands the URL to whatever external app handles it,
                				// rather than to the in-app web route.
                				activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
                			}
                		}
                	},
                    content = appStoreLabel
                )
                // Positions captured during layout, used to anchor the pop views
                var layoutCoordinates by remember { mutableStateOf<LayoutCoordinates?>(null) }
                // These are remembered, so they keep their values across recompositions.
                // onGloballyPositioned fills them after layout, and the click handlers
                // only read them at tap time.
                var containerLayoutCoordinates by remember { mutableStateOf<LayoutCoordinates?>(null) }
                // This records the menu icon's coordinates, and containerLayoutCoordinates records
                // the box's coordinates. Together they give the menu pop view its two rectangles.
                var ivLayoutCoordinates by remember { mutableStateOf<LayoutCoordinates?>(null) }
                // The top padding separates the pop-view demo from the buttons above it.
                Column(modifier = Modifier.padding(top = 16.dp)) {
                    // An info icon, aligned to the end of this Column, that opens a tooltip when
                    // tapped.
                    Image(
                        modifier = Modifier
                            .align(alignment = Alignment.End)
                            .size(16.dp)
                            .onGloballyPositioned {
                                // This runs again whenever the icon's position changes, so a later
                                // tap uses the latest placement.
                                layoutCoordinates = it
                            }
                            .noRippleClickable {
                                // 从 activity 获取
                                val baseActivity = activity as? BaseActivity ?: return@noRippleClickable
                                // If the icon has not been laid out yet, an empty RectF is used as
                                // the anchor.
                                val screenRectF = layoutCoordinates?.let { it.getScreenRectF() } ?: RectF()
                                // The tooltip is anchored to the icon's screen rectangle and
                                // bounded by the activity's full-screen rectangle.
                                baseActivity.showToolTipsPopView("Approved and published to community.", screenRectF, baseActivity.getFullScreenRectF())
                            },
                        painter = painterResource(id = R.drawable.icon_info),
                        contentDescription = "",
                        colorFilter = ColorFilter.tint(color = colorResource(R.color.textTertiaryColor))
                    )
                    // A fixed 119dp square whose coordinates are recorded as the container
                    // rectangle for the menu.
                    Box(modifier = Modifier
                        .width(119.dp)
                        .height(119.dp)
                        .onGloballyPositioned { containerLayoutCoordinates = it }
                        .background(colorResource(id = R.color.blue3Color))) {
                        // This remembered flag belongs to the box, and it drives which drawable
                        // the icon shows.
                        val showMenu = remember { mutableStateOf(false) }
                        // The pressed drawable is shown while showMenu is true, so the icon
                        // reflects whether the menu is open.
                        Image(
                            painter = painterResource(if (showMenu.value) R.drawable.ic_hover_pressed else R.drawable.ic_hover),
                            contentDescription = "",
                            modifier = Modifier
                                .align(Alignment.TopEnd)
                                .size(24.dp)
                                .onGloballyPositioned { ivLayoutCoordinates = it }
                                .noRippleClickable {
                                    // The flag is set before the menu is shown, so the icon
                                    // switches to its pressed look as the menu opens.
                                    showMenu.value = true
                                    // Each rectangle falls back to an empty RectF if its
                                    // coordinates have not been captured yet.
                                    val itemRect = ivLayoutCoordinates?.let { it.getScreenRectF() } ?: RectF()
                                    val containerRect = containerLayoutCoordinates?.let { it.getScreenRectF() } ?: RectF()
                                    (activity as BaseActivity).showMenuPopView(
                                        listOf(MenuItem(R.drawable.icon_trash, "Remove Photo")),
                                        { showMenu.value = false },
                                        itemRect,
                                        containerRect
                                    ) {
                                        // Both this trailing lambda and the second argument set
                                        // showMenu back to false, so whichever callback the pop
                                        // view invokes, the icon returns to its normal drawable.
                                        showMenu.value = false
                                    }
                                }
                        )
                    }
                }
            }
        }
    }
