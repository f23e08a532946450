/*
 * Applies ImmersionBar status and navigation bar settings to an activity or fragment, choosing a
 * style from the target's simple class name. setImmersionBar looks the name up in pageMap and
 * falls back to a default for each kind of target. From the style it derives window fitting, dark
 * font, keyboard handling and the status bar color before calling init. The other helpers set the
 * dark-font flag directly, detect a window smaller than the display on API 30 and later, and match
 * OPPO devices by manufacturer or brand.
 */
package com.velsavik.core.app.base

import android.app.Activity
import android.content.Context
import android.os.Build
import android.view.WindowManager

import androidx.fragment.app.Fragment

import com.ixnoto.viewer.main.R
import com.gyf.immersionbar.ImmersionBar

/**
 * ImmersionBar 封装
 */
object PxImmersionBar {

    /**
     * Style codes used only as pageMap values and in setImmersionBar. STYLE_BLACK has no branch of
     * its own there and takes the defaults: no window fitting, light font, keyboard handling on
     * and pxBlackAlphaAll.
     */
    private const val STYLE_NO = 0
    private const val STYLE_WHITE = 1
    private const val STYLE_WHITE_FITS = 2
    private const val STYLE_TRANSPARENT = 3
    private const val STYLE_TRANSPARENT_DARK_FONT = 4
    private const val STYLE_GREY = 5
    private const val STYLE_WHITE_FITS_KEYBOARD_NOT_ENABLE = 6
    private const val STYLE_BLACK = 8


    /**
     * Keys are simple class names, so same-named classes in different packages share a style.
     * Because mapOf keeps the last value for a repeated key, AvatarActivity resolves to
     * STYLE_TRANSPARENT, NormalUserSalePhotosTipsFragment to STYLE_TRANSPARENT_DARK_FONT and
     * MediaPreviewFragment to STYLE_BLACK.
     */
    private val pageMap = mapOf<String, Int>(
        /**--------------------------------  STYLE_NO Activity  ---------------------------------*/
        "GuideActivity" to STYLE_NO,
        "MainActivity" to STYLE_NO,
        "AvatarActivity" to STYLE_NO,
        "PhotoBrowseActivity" to STYLE_NO,

        /**--------------------------------  STYLE_TRANSPARENT Activity  ---------------------------------*/
        "ImagePreviewActivity" to STYLE_TRANSPARENT,
        "GroupPhotoFocusViewPreviewActivity" to STYLE_TRANSPARENT,
        "FocusViewActivity" to STYLE_TRANSPARENT,
        "GroupPhotoFocusViewActivity" to STYLE_TRANSPARENT,
        "GroupPhotoCoverFocusViewActivity" to STYLE_TRANSPARENT,
        "GraphicDetailActivity" to STYLE_TRANSPARENT,
        "GroupPhotoDetailActivity" to STYLE_TRANSPARENT,
        "VideoPlayerActivity" to STYLE_TRANSPARENT,
        "ShareDialogActivity" to STYLE_TRANSPARENT,
        "RootActivity" to STYLE_TRANSPARENT,
        "SetActivity" to STYLE_TRANSPARENT,
        "GalleryOrderActivity" to STYLE_TRANSPARENT,
        "AddToGalleryActivity" to STYLE_TRANSPARENT,
        "CoverActivity" to STYLE_TRANSPARENT,
        "AvatarActivity" to STYLE_TRANSPARENT,

        /**--------------------------------  STYLE_WHITE_FITS_KEYBOARD_NOT_ENABLE Fragment  ---------------------------------*/
        "TabFragment" to STYLE_WHITE_FITS_KEYBOARD_NOT_ENABLE,

        /**--------------------------------  STYLE_TRANSPARENT Fragment  ---------------------------------*/
        "NormalUserSalePhotosTipsFragment" to STYLE_TRANSPARENT,
        "NormalUserSalePhotosTipsFragmentWithoutAnt" to STYLE_TRANSPARENT,
        "PhotoPaymentFragment" to STYLE_TRANSPARENT,
        "PhotoUsageFragment" to STYLE_TRANSPARENT,
        "NearbyUserFilterDialogFragment" to STYLE_TRANSPARENT,
        "TranspondBgBlackDialogFragment" to STYLE_TRANSPARENT,
        "TranspondDialogFragment" to STYLE_TRANSPARENT,
        "TranspondBgBlackDialogFragment" to STYLE_TRANSPARENT,
        "TribeTimePickDialogFragment" to STYLE_TRANSPARENT,
        "MarkUsersDialogFragment" to STYLE_TRANSPARENT,
        "MarkUsersSingleDialogFragment" to STYLE_TRANSPARENT,
        "MediaPreviewFragment" to STYLE_TRANSPARENT,
        "MedalHomeFragment" to STYLE_TRANSPARENT,
        "MedalDetailFragment" to STYLE_TRANSPARENT,


        /**--------------------------------  STYLE_TRANSPARENT_DARK_FONT Fragment  ---------------------------------*/
        "TimestampIntroductionFragment" to STYLE_TRANSPARENT_DARK_FONT,
        "NormalUserSalePhotosTipsFragment" to STYLE_TRANSPARENT_DARK_FONT,

        /**--------------------------------  STYLE_GREY Fragment  ---------------------------------*/
        "WalletBalanceFragment" to STYLE_GREY,

        /**--------------------------------  STYLE_BLACK Fragment  ---------------------------------*/
        "MediaPreviewFragment" to STYLE_BLACK
    )

    @JvmStatic
    fun setImmersionBar(activity: Activity? = null, fragment: Fragment? = null) {
        // At least one target is required. When both are passed, the activity is used for the name
        // lookup and for the bar.
        if (activity == null && fragment == null) throw IllegalArgumentException()

        val simpleName = (activity?.javaClass?.simpleName) ?: (fragment?.javaClass?.simpleName)

        // Unlisted names default to STYLE_WHITE_FITS for an activity and STYLE_NO for a fragment.
        val style = if (simpleName != null && pageMap.containsKey(simpleName)) {
            pageMap[simpleName]
        } else {
            // 默认
            if (activity != null) STYLE_WHITE_FITS else STYLE_NO
        }

        // STYLE_NO only obtains the ImmersionBar for the target, adding a white navigation bar for
        // a fragment, and returns before the configuration and init below.
        if (style == STYLE_NO) {
            if (activity != null) {
                ImmersionBar.with(activity)
            } else {
                ImmersionBar.with(fragment!!)
                    .navigationBarColor("#ffffff")
            }
            return
        }

        // Example: TabFragment maps to STYLE_WHITE_FITS_KEYBOARD_NOT_ENABLE, which gives
        // fitSystemWindows true, darkFont false, keyboardEnable false and a pxWhite status bar.
        // Every other style keeps keyboardEnable true.
        val fitSystemWindows = style == STYLE_WHITE_FITS || style == STYLE_WHITE_FITS_KEYBOARD_NOT_ENABLE
        val darkFont = style == STYLE_TRANSPARENT_DARK_FONT
        val keyboardEnable = style != STYLE_WHITE_FITS_KEYBOARD_NOT_ENABLE

        // White styles use pxWhite and STYLE_GREY uses pxGrey9. The transparent, dark-font and
        // black styles fall through to pxBlackAlphaAll.
        val statusBarColor: Int = when (style) {
            STYLE_WHITE, STYLE_WHITE_FITS, STYLE_WHITE_FITS_KEYBOARD_NOT_ENABLE -> R.color.pxWhite
            STYLE_GREY -> R.color.pxGrey9
            else -> R.color.pxBlackAlphaAll
        }

        val it =  if (activity != null) {
            ImmersionBar.with(activity)
        } else {
            ImmersionBar.with(fragment!!)
        }
        // Dark font is requested only for STYLE_TRANSPARENT_DARK_FONT; other styles leave the
        // builder's font setting unchanged.
        if (darkFont) {
            it.statusBarDarkFont(true)
        }
        // Every style except STYLE_NO shares this chain, including the white navigation bar and
        // automatic dark-mode handling.
        it.fitsSystemWindows(fitSystemWindows)
            .statusBarColor(statusBarColor)
            .autoDarkModeEnable(true)
            .keyboardEnable(keyboardEnable)
            .navigationBarColor("#ffffff")
            .init()
    }

    /**
     * On API 30 and later this returns true when the window bounds differ from the display's
     * maximum window bounds. For example, a 1080x1150 window on a 1080x2400 display returns true.
     * Below API 30 it always returns false.
     */
    @Suppress("DEPRECATION")
    @JvmStatic
    fun isInMultiWindowModeCheckOppo(context: Context): Boolean {
        // 窗口尺寸与屏幕尺寸不一致时视为分屏模式
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
            val windowMetrics = windowManager.currentWindowMetrics
            val windowHeight = windowMetrics.bounds.height()
            val windowWidth = windowMetrics.bounds.width()

            var isFullWindow = true
            // Without a display the size comparison is skipped and isFullWindow stays true, so the
            // method returns false.
            if (context.display != null) {
                val maxBounds = windowManager.maximumWindowMetrics.bounds
                val displayWidth = maxBounds.width()
                val displayHeight = maxBounds.height()
                isFullWindow = windowWidth == displayWidth && windowHeight == displayHeight
            }

            return !isFullWindow
        } else {
            return false
        }
    }

    /**
     * With no activity, fragment must be non-null. Either target gets the font and a
     * white navigation bar.
     */
    @JvmStatic
    fun setStatusBarDarkFont(
        activity: Activity? = null,
        fragment: Fragment? = null,
        isDarkFont: Boolean
    ) {
        // When both targets are given, the activity is used.
        val bar = if (activity != null) ImmersionBar.with(activity) else ImmersionBar.with(fragment!!)
        bar.statusBarDarkFont(isDarkFont)
            .navigationBarColor("#ffffff")
            .init()
    }

    /**
     * The form fragments call: setStatusBarDarkFont(this, isDarkFont).
     */
    @JvmStatic
    fun setStatusBarDarkFont(fragment: Fragment, isDarkFont: Boolean) =
        setStatusBarDarkFont(null, fragment, isDarkFont)

    /**
     * Compares case-insensitively, so a manufacturer or brand of oppo or Oppo also matches.
     */
    @JvmStatic
    fun isOppoDevice(): Boolean =
        "OPPO".equals(Build.MANUFACTURER, true) || "OPPO".equals(Build.BRAND, true)
}
