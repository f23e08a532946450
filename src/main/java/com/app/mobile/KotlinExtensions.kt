/*
 * Holds app-wide extension helpers: Map and Bundle conversion, dp and px conversion, dark-mode
 * lookup, Bundle getters that work across API levels, input checks, phone and email masking, and
 * overlays on an activity's decor view. Popovers and the permission banner are added as children
 * of the window's decor view under fixed ids, so each add first finds and removes the previous
 * one. The BaseActivity overloads only resolve the decor view and delegate to the ViewGroup
 * versions. The screen-rectangle helpers give dp or px bounds for placing popovers, and a suspend
 * helper expands a bottom sheet once its expanded anchor exists.
 */
package com.app.mobile

import android.app.Activity
import android.content.Context
import android.content.res.Configuration
import android.content.res.Resources
import android.graphics.RectF
import android.net.Uri
import android.os.Bundle
import android.os.Parcelable
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatDelegate
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.lazy.LazyListLayoutInfo
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.SheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.positionOnScreen
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit
import com.app.mobile.common.view.PermissionView
import com.app.mobile.common.view.pop.MenuItem
import com.app.mobile.common.view.pop.MenuView
import com.app.mobile.common.view.pop.PopoverComposeView
import com.app.mobile.common.view.pop.PopoverView
import com.app.mobile.common.view.pop.ToolTipsView
import com.app.mobile.services.utils.MeasUtils
import com.bumptech.glide.Glide
import java.io.Serializable
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.withTimeoutOrNull

/**
 * Upper bound on how long expandWhenAnchored waits for the sheet to gain an expanded anchor; once
 * it passes, the sheet is left as it is.
 */
private const val EXPAND_ANCHOR_TIMEOUT_MS = 1_000L

/**
 * Converts dp to px with the system display density; for example, 16.DP at density 2.75 gives 44.
 */
val Int.DP: Int get() = dpToPx()

/**
 * Same conversion for any Number, truncated toward zero; 1.5 at density 3 gives 4, not 4.5.
 */
fun getDP(value: Number): Int = value.dpToPx()
//扩展方法
fun Map<*, *>.toBundle(): Bundle {
    // Only entries with String keys are copied. Values are matched by runtime type in the order
    // listed, so a Map becomes a nested Bundle because it is tested before Serializable. Null
    // values and values matching no branch are dropped.
    val bundle = Bundle()
    keys.forEach { key ->
        if (key !is String) return@forEach

        when (val value = this[key]) {
            is String -> bundle.putString(key, value)
            is Int -> bundle.putInt(key, value)
            is Long -> bundle.putLong(key, value)
            is Float -> bundle.putFloat(key, value)
            is Double -> bundle.putDouble(key, value)
            is Boolean -> bundle.putBoolean(key, value)
            is Parcelable -> bundle.putParcelable(key, value)
            is Map<*, *> -> bundle.putBundle(key, value.toBundle())
            is Serializable -> bundle.putSerializable(key, value)
            is List<*> -> {
                // Empty lists are dropped because the element type is read from the first element.
                if (value.isEmpty()) return@forEach

                // The whole list's type is judged from its first element, and the unchecked casts
                // assume every element matches it. Strings, Ints and Parcelables stay ArrayLists,
                // Long, Float, Double and Boolean lists become primitive arrays, and lists of maps
                // become lists of Bundles.
                when (value[0]) {
                    is String -> bundle.putStringArrayList(key, ArrayList(value as List<String>))
                    is Int -> bundle.putIntegerArrayList(key, ArrayList(value as List<Int>))
                    is Long -> bundle.putLongArray(key, (value as List<Long>).toLongArray())
                    is Float -> bundle.putFloatArray(key, (value as List<Float>).toFloatArray())
                    is Double -> bundle.putDoubleArray(key, (value as List<Double>).toDoubleArray())
                    is Boolean -> bundle.putBooleanArray(key, (value as List<Boolean>).toBooleanArray())
                    is Parcelable -> bundle.putParcelableArrayList(key, ArrayList(value as List<Parcelable>))
                    is Serializable -> bundle.putSerializable(key, arrayOf(value) as Serializable)
                    is Map<*, *> -> bundle.putParcelableArrayList(
                        key,
                        ArrayList(value.map { (it as Map<*, *>).toBundle() })
                    )
                }
            }
        }
    }
    return bundle
}

/**
 * Rebuilds a map from a Bundle, recursing into nested Bundles and into Bundle elements of lists,
 * so maps nested by toBundle come back as maps. All other values, primitive arrays included, are
 * stored unchanged.
 */
fun Bundle.toMap(): Map<String, Any?> {
    val map = mutableMapOf<String, Any?>()
    keySet().forEach { key ->
        val value = get(key)
        when (value) {
            is Bundle -> {
                // 处理嵌套 Bundle
                val bundleMap = value.toMap()
                map[key] = bundleMap
            }

            is List<*> -> {
                // 处理 List (ArrayList)
                val list = value.map { item ->
                    if (item is Bundle) item.toMap() else item
                }
                map[key] = list
            }

            else -> {
                // 直接存入其他所有类型
                map[key] = value
            }
        }
    }
    return map
}

fun Number.dpToPx(): Int {
    // Uses the system resources rather than a Context, so no per-context configuration is applied.
    val density = Resources.getSystem().displayMetrics.density
    return (this.toFloat() * density).toInt()
}

/**
 * Returns a Configuration UI_MODE_NIGHT value. A stored NO or YES forces that mode, and
 * FOLLOW_SYSTEM or any other stored value falls back to the night bits of the current
 * configuration.
 */
suspend fun Context.darkMode() = when (PxDataStore.get(PxDataStore.KEY_NIGHT_MODE)) {
    AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM -> resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK
    AppCompatDelegate.MODE_NIGHT_NO -> Configuration.UI_MODE_NIGHT_NO
    AppCompatDelegate.MODE_NIGHT_YES -> Configuration.UI_MODE_NIGHT_YES
    else -> resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK
}

/**
 * Without a distinct JVM name, this function and the extension above would compile to the same
 * static signature, so they would clash.
 */
@JvmName("darkModeOf")
suspend fun darkMode(context: Context) = context.darkMode()

/**
 * Inverse of dpToPx without truncation; 44 px at density 2.75 gives 16.0.
 */
fun Int.pxToDp(): Float {
    val displayMetrics = Resources.getSystem().displayMetrics
    return this / displayMetrics.density
}

@Composable
fun composePxToDp(px: Int): Dp {
    // Reads the composition's density, which may differ from the system density that pxToDp uses.
    val density = LocalDensity.current
    return density.run { px.toDp() }
}

@Composable
fun Dp.toSp(): TextUnit {
    // The result depends on the current LocalDensity, including its font scale.
    val density = LocalDensity.current
    return density.run { toSp() }
}

/**
 * composed gives each use site its own remembered interaction source, and a null indication means
 * no ripple or other press feedback.
 */
fun Modifier.noRippleClickable(onClick: () -> Unit): Modifier = composed {
    val interactionSource = remember { MutableInteractionSource() }
    clickable(
        interactionSource = interactionSource,
        indication = null
    ) {
        onClick()
    }
}

/**
 * Returns null for the placeholder "UNKNOWN__" and for any name that is not a constant of T;
 * matching is case sensitive.
 */
inline fun <reified T : Enum<T>> valueOf(type: String): T? {
    try {
        // 检查是否为默认值（如 "UNKNOWN__"）
        if (type == "UNKNOWN__") {
            return null
        }
        return enumValueOf<T>(type)
    } catch (e: IllegalArgumentException) {
        return null
    }
}

fun Context.isDarkMode(): Boolean {
    // Reads only the current configuration and ignores the stored preference that darkMode
    // consults.
    return resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK == Configuration.UI_MODE_NIGHT_YES
}

inline fun <reified T : Parcelable> Bundle.parcelable(key: String): T? {
    // On API 33 and above, the typed getter is used; below it, the untyped getter's result is
    // returned as T.
    return if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.TIRAMISU) {
        getParcelable(key, T::class.java)
    } else {
        @Suppress("DEPRECATION")
        getParcelable(key)
    }
}

inline fun <reified T : Serializable> Bundle.serializable(key: String): T? {
    // Below API 33, a value of another type gives null through the safe cast.
    return if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.TIRAMISU) {
        getSerializable(key, T::class.java)
    } else {
        @Suppress("DEPRECATION")
        getSerializable(key) as? T
    }
}

inline fun <reified T : Parcelable> Bundle.parcelableArrayList(key: String): ArrayList<T>? {
    return if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.TIRAMISU) {
        getParcelableArrayList(key, T::class.java)
    } else {
        @Suppress("DEPRECATION")
        getParcelableArrayList<T>(key)
    }
}

/**
 * The whole string must match the platform email pattern, not just a substring.
 */
fun String.isValidEmail(): Boolean {
    // 简单的邮箱验证正则（覆盖大多数常见邮箱格式）
    return android.util.Patterns.EMAIL_ADDRESS.matcher(this)
        .matches()
}

/**
 * Needs at least 8 characters and at least three of four classes. "abcdefg1" has only lowercase
 * and digits, so it fails; "Abcdefg1" passes. Only ASCII letters count as upper or lower case.
 */
fun String.isValidPassword(): Boolean {
    // 密码长度至少为8个字符
    if (this.length < 8) return false

    // 检查大写字母
    val hasUppercase = Regex(".*[A-Z].*").matches(this)
    // 检查小写字母
    val hasLowercase = Regex(".*[a-z].*").matches(this)
    // 检查数字
    val hasDigit = Regex(".*[0-9].*").matches(this)
    // 检查特殊字符（可根据需要扩展字符集合）
    val hasSpecialChar = Regex(".*[!@#\\$%^&*()\\-=_+\\[\\]{};':\"\\\\|,.<>/?~`].*").matches(this)

    // 计算满足条件的类型数量
    val countSatisfied = listOf(hasUppercase, hasLowercase, hasDigit, hasSpecialChar).count { it }

    // 至少满足3种类型
    return countSatisfied >= 3
}


/**
 * Only area "86" (no plus sign) is checked: 11 digits, starting with 1 and then 3 to 9, such as
 * "13812345678". Every other area returns true.
 */
fun String.isValidPhoneNumber(area: String): Boolean {
    // 国内（+86）的手机号正则表达式
    if (area == "86") {
        val regex = "1[3-9]\\d{9}".toRegex()
        return regex.matches(this)
    }
    return true
}

/**
 * Accepts "area-number". A split into exactly two parts with a nonempty area gives "+area";
 * otherwise the area is "+86" and the whole string is the number. For example, "1-5551234567"
 * gives ("+1", "555****567").
 */
fun String.getSecretPhone(): Pair<String, String> {
    var area = "+86"
    var pPhoneNumber = this
    val items = this.split("-")
    if (items.size == 2 && items[0].isNotEmpty()) {
        area = "+${items[0]}"
        pPhoneNumber = items[1]
    }

    // Numbers of three characters or fewer are unchanged. Numbers of 4 to 7 keep three characters
    // and star the rest ("12345" gives "123**"). Longer numbers always get exactly four stars in
    // place of characters 3 to 6.
    if (pPhoneNumber.length > 3) {
        if (pPhoneNumber.length <= 7) {
            val pre = pPhoneNumber.substring(0, 3)
            val suf = "*".repeat(pPhoneNumber.length - 3)
            pPhoneNumber = pre + suf
        } else {
            val pre = pPhoneNumber.substring(0, 3)
            val mid = "****"
            val suf = pPhoneNumber.substring(7)
            pPhoneNumber = pre + mid + suf
        }
    }
    return Pair(area, pPhoneNumber)
}

fun String.getSecretEmail(): String {
    var email = this
    val items = email.split("@")
    if (items.size != 2) {
        return email
    }
    var pre = items[0]
    var bak = items[1]
    if (pre.length > 3) {
        pre = pre.substring(0, 3)
        val star = "*".repeat(items[0].length - 3)
        pre += star
    }
    if (bak.length > 3) {
        bak = bak.substring(0, 3)
        val star = "*".repeat(items[1].length - 3)
        bak += star
    }
    email = pre + "@" + bak
    return email
}

fun BaseActivity.showToolTipsPopView(
    text: String,
    anchorRectF: RectF,
    contentRectF: RectF,
) {
    // Returns silently when the decor view is not a ViewGroup; the same guard applies in the
    // overloads below.
    val decorView = window.decorView as? ViewGroup ?: return
    decorView.showToolTipsPopView(text, anchorRectF, contentRectF)
}

fun BaseActivity.showMenuPopView(
    menuItemList: List<MenuItem>,
    select: (Int) -> Unit,
    anchorRectF: RectF,
    contentRectF: RectF,
    cancel: () -> Unit = {},
) {
    val decorView = window.decorView as? ViewGroup ?: return
    decorView.showMenuPopView(menuItemList, select, anchorRectF, contentRectF, cancel)
}

fun BaseActivity.showPopView(view: View, cancel: (() -> Unit)? = null) {
    val decorView = window.decorView as? ViewGroup ?: return
    decorView.showPopView(view, cancel)
}

fun BaseActivity.removePopupView() {
    val decorView = window.decorView as? ViewGroup ?: return
    decorView.removePopupView()
}

fun ViewGroup.showToolTipsPopView(
    text: String,
    anchorRectF: RectF,
    contentRectF: RectF,
) {
    // The full-size ComposeView lets PopoverComposeView place the tooltip from the anchor and
    // content rects. No cancel callback is passed on.
    val view = ComposeView(context)
    view.layoutParams = ViewGroup.LayoutParams(
        ViewGroup.LayoutParams.MATCH_PARENT,
        ViewGroup.LayoutParams.MATCH_PARENT,
    )
    view.setContent {
        PopoverComposeView(
            content = {
                ToolTipsView(
                    description = text,
                )
            },
            anchorRectF = anchorRectF,
            contentRectF = contentRectF,
        )
    }
    this.showPopView(view)
}

fun ViewGroup.showMenuPopView(
    menuItemList: List<MenuItem>,
    select: (Int) -> Unit,
    anchorRectF: RectF,
    contentRectF: RectF,
    cancel: () -> Unit = {},
) {
    val view = ComposeView(context)
    view.layoutParams = ViewGroup.LayoutParams(
        ViewGroup.LayoutParams.MATCH_PARENT,
        ViewGroup.LayoutParams.MATCH_PARENT,
    )
    view.setContent {
        PopoverComposeView(
            content = {
                MenuView(
                    menuItemList = menuItemList,
                    menuSelect = { index ->
                        this@showMenuPopView.removePopupView()
                        select(index)
                    },
                )
            },
            anchorRectF = anchorRectF,
            contentRectF = contentRectF,
        )
    }
    this.showPopView(view, cancel)
}

fun ViewGroup.showPopView(view: View, cancel: (() -> Unit)? = null) {
    // Keeps at most one popup per group by removing any earlier container found by id before
    // adding the new one.
    removePopupView()
    // 创建容器 View
    val containerLayout = PopoverView(context).apply {
        layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT,
        )
        id = R.id.custom_popup_view
        // Dismissing detaches the container from this group, then runs the optional cancel.
        dismiss = {
            this@showPopView.removeView(this)
            cancel?.invoke()
        }
        addView(view)
    }
    this.addView(containerLayout)
}

fun ViewGroup.removePopupView() {
    // Does nothing when no popup is present.
    val existingView = findViewById<PopoverView>(R.id.custom_popup_view)
    if (existingView != null) {
        removeView(existingView)
    }
}

fun BaseActivity.addPermissionView(title: String, description: String) {
    val decorView = window.decorView as? ViewGroup ?: return
    // Removes any earlier banner first, so removePermissionView can find the single instance by
    // its id.
    this.removePermissionView()
    val view = ComposeView(this)
    view.id = R.id.media_permission
    view.layoutParams = ViewGroup.LayoutParams(
        ViewGroup.LayoutParams.WRAP_CONTENT,
        ViewGroup.LayoutParams.WRAP_CONTENT,
    )
    view.setContent {
        PermissionView(title, description)
    }
    decorView.addView(view)
}

/**
 * Activities that are not a BaseActivity are ignored, here and in removePermissionView.
 */
fun addPermissionView(activity: Activity, title: String, description: String) {
    (activity as? BaseActivity)?.addPermissionView(title, description)
}

fun removePermissionView(activity: Activity) {
    (activity as? BaseActivity)?.removePermissionView()
}

fun BaseActivity.removePermissionView() {
    val decorView = window.decorView as? ViewGroup ?: return
    val view = decorView.findViewById<ComposeView>(R.id.media_permission) ?: return
    decorView.removeView(view)
}

fun LayoutCoordinates.getScreenRectF(): RectF {
    // Gives bounds in dp; each edge is truncated to whole px before conversion, so x = 100.7 px at
    // density 2 becomes 50.0.
    val pos = this.positionOnScreen()
    val startX = pos.x.toInt().pxToDp()
    val startY = pos.y.toInt().pxToDp()
    val endX = (pos.x + this.size.width).toInt().pxToDp()
    val endY = (pos.y + this.size.height).toInt().pxToDp()
    return RectF(
        startX,
        startY,
        endX,
        endY,
    )
}

fun LayoutCoordinates.getScreenPxRectF(): RectF {
    // Same bounds in raw px, with no truncation.
    val pos = this.positionOnScreen()
    val startX = pos.x
    val startY = pos.y
    val endX = startX + this.size.width
    val endY = startY + this.size.height
    return RectF(
        startX,
        startY,
        endX,
        endY,
    )
}

fun Context.getFullScreenRectF(): RectF {
    // Device size from MeasUtils converted to dp, with the origin at 0,0.
    return RectF(
        0F,
        0F,
        MeasUtils.getDeviceWidth(this).pxToDp(),
        MeasUtils.getDeviceHeight(this).pxToDp(),
    )
}

fun Uri.getQueryParams(): Bundle {
    val queryBundle = Bundle()
    val paramsNames = this.queryParameterNames
    for (name in paramsNames) {
        // Each name maps to its first value, and a missing value is stored as "".
        val value = this.getQueryParameter(name) ?: ""
        queryBundle.putString(name, value)
    }
    return queryBundle
}

fun Any.isGlideCacheExits(): Boolean {
    try {
        // Blocks the calling thread until Glide answers. onlyRetrieveFromCache turns a cache miss
        // into a failure rather than a load, and any exception gives false.
        val file = Glide.with(App.getInstance()).asFile()
            .load(this)
            .skipMemoryCache(true)
            .onlyRetrieveFromCache(true)
            .submit()
            .get()
        return file != null && file.exists() && file.length() > 0
    } catch (_: Exception) {
        return false
    }
}

fun LazyListLayoutInfo.needScrollToIndex(targetIndex: Int): Boolean {
    val firstItemInfo = visibleItemsInfo.first()
    val lastItemInfo = visibleItemsInfo.last()
    // The target needs a scroll if it is before the first or after the last visible item, or if it
    // is the first with over half scrolled off the top, or the last with under half showing. With
    // the last item at offset 1520, size 200 and viewport 1600, only 80 px show and 80 < 100, so
    // this returns true.
    return firstItemInfo.index > targetIndex || (firstItemInfo.index == targetIndex && firstItemInfo.offset < -(firstItemInfo.size / 2)) || lastItemInfo.index < targetIndex || (lastItemInfo.index == targetIndex && viewportSize.height - lastItemInfo.offset < (lastItemInfo.size / 2))
}

@OptIn(ExperimentalMaterial3Api::class)
suspend fun SheetState.expandWhenAnchored() {
    // Waits up to the timeout for snapshotFlow to report an expanded anchor.
    if (!hasExpandedState) {
        withTimeoutOrNull(EXPAND_ANCHOR_TIMEOUT_MS) {
            snapshotFlow { hasExpandedState }.first { it }
        }
    }
    // The anchor is still missing after the wait, so the function returns without expanding.
    if (!hasExpandedState) return

    // Suspends until the expand animation ends.
    this.expand()
}
