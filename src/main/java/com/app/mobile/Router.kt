/*
 * Maps string route names to screens and opens them from whichever activity is currently in front.
 * A caller passes a route name, an optional Bundle of arguments and an optional result launcher to
 * open. open first checks loginRequired and defers through Account.login when the user is signed
 * out. A when block then picks one of several paths: a native activity, a MainActivity tab, a
 * resource fetched over the network, an external or in-app web page, or, for any other name, a
 * Flutter screen. flutterPages is shared state set by initFlutterPage and read by both
 * isSupportedDeepLinkRoute and the Flutter fallback, so it should be filled before routes arrive.
 * Native launches go through the private startActivity helper, which merges the Bundle into the
 * Intent extras.
 */
package com.app.mobile

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.util.Log

import androidx.activity.result.ActivityResultLauncher
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.lifecycle.lifecycleScope

import com.app.mobile.common.web.WebViewActivity
import com.app.mobile.pages.activity.comment.CommentInputActivity
import com.app.mobile.pages.activity.report.ReportResourceActivity
import com.app.mobile.pages.activity.share.ShareActivity
import com.app.mobile.pages.example.ExampleDebugActivity
import com.app.mobile.pages.example.ExampleMasterActivity
import com.app.mobile.pages.login.cnlogin.CnLoginActivity
import com.app.mobile.pages.login.comlogin.ComLoginActivity
import com.app.mobile.pages.main.MainActivity
import com.app.mobile.pages.photolibrary.PhotoLibraryDeviceActivity
import com.app.mobile.pages.photolibrary.PhotoLibraryOnlineActivity
import com.app.mobile.pages.quest.detail.QuestDetailActivity
import com.app.mobile.pages.resources.gallery.AddToGalleryActivity
import com.app.mobile.pages.resources.licensing.status.LicensingStatusActivity
import com.app.mobile.pages.resources.photodetail.main.ResourceDetailActivity
import com.app.mobile.pages.resources.upload.UploadActivity
import com.app.mobile.pages.resources.upload.category.CategoryActivity
import com.app.mobile.pages.resources.upload.video.VideoUploadActivity
import com.app.mobile.pages.resources.upload.video.cover.PickVideoCoverActivity
import com.app.mobile.pages.resources.video.VideoFullscreenActivity
import com.app.mobile.pages.user.membership.MembershipFreeTrialActivity
import com.app.mobile.pages.user.membership.MembershipManagementActivity
import com.app.mobile.pages.user.membership.MembershipPurchaseActivity
import com.app.mobile.pages.user.membership.MembershipPurchasePlans
import com.app.mobile.pages.user.settings.appearance.AppearanceSettingsActivity
import com.app.mobile.pages.user.settings.language.LanguageSettingsActivity
import com.app.mobile.pages.user.wallet.topup.UserWalletTopupActivity
import com.app.mobile.services.api.services.ResourceService
import com.app.mobile.services.config.ConfigManager
import com.app.mobile.services.contributorcenter.PXContributer
import com.app.mobile.services.flutter.BaseFlutterActivity
import com.app.mobile.services.navigation.NavigationPresentation
import com.app.mobile.services.payment.PaymentMethodPickerActivity
import com.app.mobile.services.tracker.PXTracker
import com.app.mobile.services.usercenter.Account

import java.util.concurrent.CancellationException

import kotlinx.coroutines.launch

/**
 * Route names are compared only by exact string equality, in when branches and set lookups.
 * Nothing splits them into path segments, so "quest/main" and "quest/main/filter" are unrelated
 * keys. A new route needs a constant, a branch in open (or registration as a Flutter page), and if
 * needed an entry in loginRequired or the deep-link set.
 */
object Router {
    const val ROOT_PAGE = "root"
    const val INDEX_PAGE = "index"
    const val LOGIN_PAGE = "login"

    const val MAIN_EXPLORE_INDEX_PAGE = "main/explore/index"
    const val MAIN_INSPIRATION_INDEX_PAGE = "main/inspiration/index"
    const val MAIN_INSPIRATION_FILTER_PAGE = "main/inspiration/filter"
    const val SEARCH_MAIN_PAGE = "search/main"
    const val SEARCH_FILTER_PAGE = "search/filter"
    const val QUEST_MAIN_PAGE = "quest/main"
    const val QUEST_MAIN_FILTER_PAGE = "quest/main/filter"
    const val USER_MAIN_PAGE = "user/main"

    const val REDEMPTION_MAIN_PAGE = "redemption/main"
    const val REDEMPTION_DETAIL_PAGE = "redemption/detail"
    const val REDEMPTION_HISTORY_PAGE = "redemption/history"

    const val USER_DATA_STATISTICS_PAGE = "user/data/statistics"
    const val USER_SETTINGS_MAIN_PAGE = "user/settings/main"
    const val SETTING_ACCOUNT_PAGE = "setting/account"
    const val SETTING_PERSONAL_INFO_PAGE = "setting/account/personal-information"
    const val SETTING_DELETE_PERSONAL_INFO_PAGE = "setting/account/delete-personal-information"
    const val SETTING_ACCOUNT_SECURITY_PAGE = "setting/account-security"
    const val SETTING_LOGIN_ACTIVITY_PAGE = "setting/account-security/edit/login-activity"
    const val SETTING_CHANGE_EMAIL_PAGE = "setting/account-security/edit/change-email"
    const val SETTING_CHANGE_EMAIL_VERIFY_NEW_PAGE = "setting/account-security/edit/change-email/verify-new"
    const val SETTING_CHANGE_PASSWORD_PAGE = "setting/account-security/edit/change-password"
    const val SETTING_CHANGE_PHONE_PAGE = "setting/account-security/edit/change-phone"
    const val SETTING_CHANGE_PHONE_VERIFY_NEW_PAGE = "setting/account-security/edit/change-phone/verify-new"
    const val SETTING_DELETE_OR_DEACTIVATE_ACCOUNT_PAGE = "setting/account-security/edit/delete-or-deactivate-account"
    const val SETTING_DELETE_OR_DEACTIVATE_ACCOUNT_NOTICE_PAGE = "setting/account-security/edit/delete-or-deactivate-account/notice"
    const val SETTING_DELETE_OR_DEACTIVATE_ACCOUNT_CONFIRM_PAGE = "setting/account-security/edit/delete-or-deactivate-account/confirm"
    const val SETTING_DELETE_OR_DEACTIVATE_ACCOUNT_SUCCESS_PAGE = "setting/account-security/edit/delete-or-deactivate-account/success"
    const val SETTING_PRIVACY_PAGE = "setting/privacy"
    const val SETTING_PREFERENCES_PAGE = "setting/preferences"
    const val SETTING_NOTIFICATIONS_PAGE = "setting/notifications"
    const val SETTING_ACCOUNT_TEXT_EDIT_PAGE = "setting/account/edit/text"
    const val PROFILE_SET_COVER_PAGE = "user/cover/set"
    const val SETTING_ACCOUNT_SOCIAL_LINKS_PAGE = "setting/account/edit/social-links"

    const val SETTING_ACCOUNT_PROFILE_LAYOUT_PAGE = "setting/account/edit/profile-layout"
    const val SETTING_ACCOUNT_FEATURED_GALLERIES_PAGE = "setting/account/edit/featured-galleries"
    const val SETTING_ACCOUNT_LOCATION_PAGE = "setting/account/edit/location"
    const val SETTING_ACCOUNT_LOCATION_LEVEL_PAGE = "setting/account/edit/location-level"
    const val SETTINGS_LANGUAGE_PAGE = "settings/language"
    const val SETTINGS_APPEARANCE_PAGE = "settings/appearance"

    const val CN_LOGIN_PAGE = "cn/login"

    const val USER_WALLET_MAIN_PAGE = "user/wallet/main"
    const val USER_WALLET_TOPUP_PAGE = "user/wallet/topup"
    const val USER_WALLET_PIXEL_RECORDS_PAGE = "user/wallet/pixel-records"
    const val USER_WALLET_WITHDRAW_PAGE = "user/wallet/withdraw"
    const val USER_WALLET_CASH_RECORDS_PAGE = "user/wallet/cash-records"
    const val USER_WALLET_WITHDRAW_RECORDS_PAGE = "user/wallet/withdraw-records"
    const val USER_CREATOR_CENTER_PAGE = "user/creator/center"
    const val USER_NOTIFICATION_CENTER_PAGE = "user/notification/center"
    const val USER_NOTIFICATION_LIST_PAGE = "user/notification/list"
    const val USER_CRITIQUE_LIST = "user/critique/list"
    const val USER_CRITIQUE_PICK_PAGE = "user/critique/pick"
    const val USER_CRITIQUE_DETAIL = "user/critique/detail"
    const val USER_OWNER_PAGE = "user/owner"
    const val MY_LIKES_MANAGER_PAGE = "user/liked/manager"
    const val USER_BLOCKED_LIST_PAGE = "user/blocked/list"
    const val USER_LIKED_LIST_PAGE = "user/liked/list"
    const val PHOTO_MANAGER_PAGE = "user/owner/photo-manager"
    const val GALLERY_MANAGER_PAGE = "user/owner/gallery-manager"
    const val QUEST_MANAGER_ENTRIES_PAGE = "user/owner/quest-manager/entries"
    const val QUEST_MANAGER_PAGE = "user/owner/quest-manager"
    const val USER_QUEST_ENTRIES_PAGE = "user/main/quest-entries"
    const val USER_REAL_INFO_PAGE = "user/info/real"
    const val USER_MEMBERSHIP_MANAGEMENT_PAGE = "user/membership/management"
    const val USER_MEMBERSHIP_SUBSCRIBE_PAGE = "user/membership/subscribe"

    /** 通用网页（应用内 WebView 或外部浏览器） */
    const val COMMON_WEB_PAGE = "common/web"

    /** 相册页面 */
    const val PHOTO_LIBRARY_SELECT_PAGE = "photo/library/select"
    const val DEVICE_MEDIA_LIBRARY_INTERNAL_PAGE = "photo/device/library/internal"

    /** 上传页面 */
    const val UPLOAD_PAGE = "upload"
    const val PHOTO_CATEGORY_PAGE = "upload/category"
    const val VIDEO_UPLOAD_PAGE = "upload/video"
    const val PICK_VIDEO_COVER_PAGE = "upload/video/cover"

    /** 视频全屏 */
    const val VIDEO_FULLSCREEN_PAGE = "video/fullscreen"

    /** 资源详情页面 */
    const val RESOURCE_DETAIL_PAGE = "photo/resource/detail"

    /** 作品详情页面 */
    const val PHOTO_DETAIL_PAGE = "photo/detail"
    const val VIDEO_DETAIL_PAGE = "video/detail"
    const val PHOTO_GROUP_DETAIL_PAGE = "photogroup/detail"
    
    /** 作品集相关页面 */
    const val GALLERY_LIST_PAGE = "gallery/list"
    const val GALLERY_DETAIL_PAGE = "gallery/detail"
    
    /** 加入画廊页面 */
    const val ADD_TO_GALLERY_PAGE = "gallery/add"

    /** 分享页面 */
    const val SHARE_PAGE = "share"

    /** 举报页面 */
    const val REPORT_PAGE = "report"

    /** 评论输入页面 */
    const val COMMENT_INPUT_PAGE = "comment/input"

    const val PAYMENT_METHOD_PICKER_PAGE = "payment/method/picker"

    /** 会员购买 / 个人会员管理 */
    const val MEMBERSHIP_PURCHASE_PAGE = "membership/purchase"
    const val MEMBERSHIP_MANAGEMENT_PAGE = "membership/management"
    const val MEMBERSHIP_FREE_TRIAL_PAGE = "membership/freetrial"

    const val QUEST_VOTE_PAGE = "quest/vote"
    const val QUEST_DETAIL_PAGE = "quest/detail"
    const val QUEST_ENTRY_HISTORY_PAGE = "quest/entry/history"
    const val QUEST_ENTRY_REVOTE_PAGE = "quest/entry/revote"
    const val QUEST_ENTRY_CLAIM_REWARD_PAGE = "quest/entry/claim-reward"
    const val QUEST_CREATOR_CREATE_PAGE = "quest/creator/create"
    const val QUEST_CREATOR_QUEST_CREATE_PAGE = "quest/creator/quest/create"
    const val QUEST_CREATOR_QUEST_LIST_PAGE = "quest/creator/quest/list"
    const val QUEST_CREATOR_QUEST_PREVIEW_PAGE = "quest/creator/quest/preview"
    const val QUEST_INVITATION_LIST_PAGE = "quest/invitation/list"
    const val QUEST_INVITATION_DETAIL_PAGE = "quest/invitation/detail"

    const val FLUTTER_EXAMPLE_MASTER_PAGE = "flutter/example/master"
    const val FLUTTER_EXAMPLE_DEBUG_PAGE = "flutter/example/debug"
    const val FLUTTER_EXAMPLE_MODAL_PAGE = "flutter/example/modal"
    const val FLUTTER_EXAMPLE_TRANSPARENT_MODAL_PAGE = "flutter/example/transparentmodal"
    const val FLUTTER_EXAMPLE_RESOURCE_PAGE = "flutter/example/resource"
    const val APP_EXAMPLE_MASTER_PAGE = "app/example/master"
    const val APP_EXAMPLE_DEBUG_PAGE = "app/example/debug"

    /** 授权状态页 */
    const val LICENSING_STATUS_PAGE = "licensing/status"

    /**
     * Starts empty and changes only through initFlutterPage. While it is empty,
     * isSupportedDeepLinkRoute uses its fixed set alone, and the else branch of open forwards
     * every unmatched name to Flutter instead of dropping it.
     */
    private var flutterPages = listOf<String>()

    /**
     * Checked at the very top of open, before any branch runs. Many of these names, such as the
     * wallet, settings and redemption routes, have no native branch and reach Flutter through the
     * else branch once the user is logged in. USER_OWNER_PAGE and USER_WALLET_TOPUP_PAGE are both
     * gated here and handled natively.
     */
    val loginRequired = setOf(
        QUEST_VOTE_PAGE,
        QUEST_ENTRY_REVOTE_PAGE,
        QUEST_ENTRY_CLAIM_REWARD_PAGE,
        QUEST_CREATOR_QUEST_CREATE_PAGE,
        QUEST_CREATOR_QUEST_LIST_PAGE,
        QUEST_CREATOR_QUEST_PREVIEW_PAGE,
        QUEST_INVITATION_LIST_PAGE,
        QUEST_INVITATION_DETAIL_PAGE,
        QUEST_CREATOR_CREATE_PAGE,

        USER_OWNER_PAGE,
        PHOTO_MANAGER_PAGE,
        GALLERY_MANAGER_PAGE,
        QUEST_MANAGER_PAGE,
        QUEST_MANAGER_ENTRIES_PAGE,
        MY_LIKES_MANAGER_PAGE,
        USER_BLOCKED_LIST_PAGE,
        USER_LIKED_LIST_PAGE,

        USER_CRITIQUE_LIST,
        USER_CRITIQUE_PICK_PAGE,
        USER_CRITIQUE_DETAIL,

        USER_NOTIFICATION_CENTER_PAGE,
        USER_NOTIFICATION_LIST_PAGE,

        USER_REAL_INFO_PAGE,

        USER_MEMBERSHIP_MANAGEMENT_PAGE,
        USER_MEMBERSHIP_SUBSCRIBE_PAGE,

        USER_DATA_STATISTICS_PAGE,
        USER_CREATOR_CENTER_PAGE,

        USER_WALLET_MAIN_PAGE,
        USER_WALLET_TOPUP_PAGE,
        USER_WALLET_PIXEL_RECORDS_PAGE,
        USER_WALLET_WITHDRAW_PAGE,
        USER_WALLET_CASH_RECORDS_PAGE,
        USER_WALLET_WITHDRAW_RECORDS_PAGE,

        USER_SETTINGS_MAIN_PAGE,
        SETTING_ACCOUNT_PAGE,
        SETTING_PERSONAL_INFO_PAGE,
        SETTING_DELETE_PERSONAL_INFO_PAGE,
        SETTING_ACCOUNT_SECURITY_PAGE,
        SETTING_LOGIN_ACTIVITY_PAGE,
        SETTING_CHANGE_EMAIL_PAGE,
        SETTING_CHANGE_EMAIL_VERIFY_NEW_PAGE,
        SETTING_CHANGE_PASSWORD_PAGE,
        SETTING_CHANGE_PHONE_PAGE,
        SETTING_CHANGE_PHONE_VERIFY_NEW_PAGE,
        SETTING_DELETE_OR_DEACTIVATE_ACCOUNT_PAGE,
        SETTING_DELETE_OR_DEACTIVATE_ACCOUNT_NOTICE_PAGE,
        SETTING_DELETE_OR_DEACTIVATE_ACCOUNT_CONFIRM_PAGE,
        SETTING_DELETE_OR_DEACTIVATE_ACCOUNT_SUCCESS_PAGE,
        SETTING_PRIVACY_PAGE,
        SETTING_PREFERENCES_PAGE,
        SETTING_NOTIFICATIONS_PAGE,
        SETTING_ACCOUNT_TEXT_EDIT_PAGE,
        PROFILE_SET_COVER_PAGE,
        SETTING_ACCOUNT_SOCIAL_LINKS_PAGE,
        SETTING_ACCOUNT_PROFILE_LAYOUT_PAGE,
        SETTING_ACCOUNT_FEATURED_GALLERIES_PAGE,
        SETTING_ACCOUNT_LOCATION_PAGE,
        SETTING_ACCOUNT_LOCATION_LEVEL_PAGE,

        REDEMPTION_MAIN_PAGE,
        REDEMPTION_DETAIL_PAGE,
        REDEMPTION_HISTORY_PAGE,
    )

    /**
     * Replaces the previous list outright rather than merging into it. Because the list is only
     * read with membership tests, duplicate entries make no difference.
     */
    fun initFlutterPage(flutterPages: List<String>) {
        this.flutterPages = flutterPages
    }

    /** 是否支持通过深链打开该路由 */
    fun isSupportedDeepLinkRoute(name: String): Boolean {
        if (name in flutterPages) return true
        return name in setOf(
            ROOT_PAGE,
            INDEX_PAGE,
            USER_OWNER_PAGE,
            APP_EXAMPLE_MASTER_PAGE,
            APP_EXAMPLE_DEBUG_PAGE,
            SETTINGS_LANGUAGE_PAGE,
            SETTINGS_APPEARANCE_PAGE,
            DEVICE_MEDIA_LIBRARY_INTERNAL_PAGE,
            LOGIN_PAGE,
            CN_LOGIN_PAGE,
            UPLOAD_PAGE,
            PHOTO_CATEGORY_PAGE,
            VIDEO_UPLOAD_PAGE,
            PICK_VIDEO_COVER_PAGE,
            VIDEO_FULLSCREEN_PAGE,
            COMMON_WEB_PAGE,
            USER_CREATOR_CENTER_PAGE,
            PHOTO_LIBRARY_SELECT_PAGE,
            PHOTO_DETAIL_PAGE,
            VIDEO_DETAIL_PAGE,
            PHOTO_GROUP_DETAIL_PAGE,
            RESOURCE_DETAIL_PAGE,
            ADD_TO_GALLERY_PAGE,
            SHARE_PAGE,
            REPORT_PAGE,
            COMMENT_INPUT_PAGE,
            PAYMENT_METHOD_PICKER_PAGE,
            MEMBERSHIP_PURCHASE_PAGE,
            USER_MEMBERSHIP_SUBSCRIBE_PAGE,
            MEMBERSHIP_MANAGEMENT_PAGE,
            USER_MEMBERSHIP_MANAGEMENT_PAGE,
            MEMBERSHIP_FREE_TRIAL_PAGE,
            QUEST_DETAIL_PAGE,
            USER_WALLET_TOPUP_PAGE,
            LICENSING_STATUS_PAGE,
        )
    }

    /**
     * Returns nothing and reports no failure; routes that cannot be opened are dropped silently.
     * When a launcher is given, results reach its registered callback, but some branches (quest
     * detail, creator center, external web, Flutter) never use it.
     */
    fun open(name: String, data: Bundle? = null, launcher: ActivityResultLauncher<Intent>? = null) {
        // When no activity is current, the route is dropped before the login check, and nothing is
        // queued for later.
        val activity = App.instance.currentActivity ?: return

        // The login callback reopens the same route with the same arguments only when the result
        // is exactly true; false or null abandons the navigation. The retried call runs the whole
        // of open again, including this check and a fresh lookup of the current activity.
        if (name in loginRequired && !Account.isLogin()) {
            Account.login {
                if (it == true) {
                    open(name, data, launcher)
                }
            }
            return
        }

        when (name) {
            PHOTO_LIBRARY_SELECT_PAGE -> {
                val intent = Intent(activity, PhotoLibraryOnlineActivity::class.java)
                startActivity(intent, data, launcher)
            }
            DEVICE_MEDIA_LIBRARY_INTERNAL_PAGE -> {
                val intent = Intent(activity, PhotoLibraryDeviceActivity::class.java)
                startActivity(intent, data, launcher)
            }

            MEMBERSHIP_PURCHASE_PAGE -> {
                val intent = Intent(activity, MembershipPurchaseActivity::class.java)
                startActivity(intent, data, launcher)
            }

            // This runs in the process lifecycle scope, not the current activity's, so it is not
            // cancelled when that activity goes away. A missing "url" becomes an empty string, and
            // "scene" is passed to Scene.from even when it is null. The launcher is not used.
            USER_CREATOR_CENTER_PAGE -> {
                ProcessLifecycleOwner.get().lifecycleScope.launch {
                    val url = data?.getString("url") ?: ""
                    val scene = PXContributer.Scene.from(data?.getString("scene"))
                    PXContributer.open(url, scene)
                }
            }

            MEMBERSHIP_FREE_TRIAL_PAGE -> {
                val intent = Intent(activity, MembershipFreeTrialActivity::class.java)
                startActivity(intent, data, launcher)
            }

            PAYMENT_METHOD_PICKER_PAGE -> {
                // This route requires a Bundle; when data is null nothing opens. The extras are
                // put on the Intent here, so null is passed to the helper to avoid copying them a
                // second time.
                data ?: return
                val intent = Intent(activity, PaymentMethodPickerActivity::class.java).apply {
                    putExtras(data)
                }
                startActivity(intent, null, launcher)
            }

            REPORT_PAGE -> {
                val intent = Intent(activity, ReportResourceActivity::class.java)
                startActivity(intent, data, launcher)
            }

            SETTINGS_APPEARANCE_PAGE -> {
                val intent = Intent(activity, AppearanceSettingsActivity::class.java)
                startActivity(intent, data, launcher)
            }

            UPLOAD_PAGE -> {
                val intent = Intent(activity, UploadActivity::class.java)
                startActivity(intent, data, launcher)
            }
            VIDEO_FULLSCREEN_PAGE -> {
                val intent = Intent(activity, VideoFullscreenActivity::class.java)
                startActivity(intent, data, launcher)
            }

            LICENSING_STATUS_PAGE -> {
                val intent = Intent(activity, LicensingStatusActivity::class.java)
                startActivity(intent, data, launcher)
            }

            QUEST_DETAIL_PAGE -> {
                // QuestDetailActivity starts itself from the given activity, so a launcher passed
                // for this route is ignored.
                QuestDetailActivity.startInstance(activity, data)
            }

            USER_WALLET_TOPUP_PAGE -> {
                val intent = Intent(activity, UserWalletTopupActivity::class.java)
                startActivity(intent, data, launcher)
            }

            SETTINGS_LANGUAGE_PAGE -> {
                val intent = Intent(activity, LanguageSettingsActivity::class.java)
                startActivity(intent, data, launcher)
            }

            PHOTO_CATEGORY_PAGE -> {
                val intent = Intent(activity, CategoryActivity::class.java)
                startActivity(intent, data, launcher)
            }

            // If a MainActivity is anywhere in the stack, every other activity is finished and
            // MainActivity comes back to the front. For example, with a stack of [Main, A, B], B
            // is finished and then A. Otherwise a new MainActivity is started and every activity
            // that existed before it is finished.
            INDEX_PAGE -> {
                if (App.instance.activityStack.any { it is MainActivity }) {
                    // The loop walks the indices from the top of the stack down, so the front-most
                    // screens are finished first.
                    for (i in App.instance.activityStack.indices.reversed()) {
                        val indexActivity = App.instance.activityStack[i]
                        if (indexActivity !is MainActivity) {
                            indexActivity.finish()
                        }
                    }
                } else {
                    App.instance.currentActivity?.let {
                        val intent = Intent(it, MainActivity::class.java)

                        // The activities are copied into a separate list before the launch. The
                        // finishing loop therefore works on a fixed set and never walks
                        // App.instance.activityStack itself.
                        val destroyStack = mutableListOf<android.app.Activity>()
                        for (i in App.instance.activityStack.indices.reversed()) {
                            destroyStack.add(App.instance.activityStack[i])
                        }

                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        startActivity(intent, data, launcher)

                        for (i in destroyStack) {
                            i.finish()
                        }
                    }
                }
            }

            // Starts RootActivity as a new task without finishing anything, so existing screens
            // stay on the back stack.
            ROOT_PAGE -> {
                App.instance.currentActivity?.let {
                    val intent = Intent(it, RootActivity::class.java)
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    startActivity(intent, data, launcher)
                }
            }

            LOGIN_PAGE -> {
                val intent = Intent(activity, ComLoginActivity::class.java)
                startActivity(intent, data, launcher)
            }

            SHARE_PAGE -> {
                val intent = Intent(activity, ShareActivity::class.java)
                startActivity(intent, data, launcher)
            }

            APP_EXAMPLE_MASTER_PAGE -> {
                val intent = Intent(activity, ExampleMasterActivity::class.java)
                startActivity(intent, data, launcher)
            }

            APP_EXAMPLE_DEBUG_PAGE -> {
                val intent = Intent(activity, ExampleDebugActivity::class.java)
                startActivity(intent, data, launcher)
            }

            // Caller data is ignored on this route. The Bundle is built from purchase plans
            // derived from the current user's membership, which may be null when no user state has
            // been emitted yet.
            USER_MEMBERSHIP_SUBSCRIBE_PAGE -> {
                val plans = MembershipPurchasePlans.forManagement(
                    Account.currentUserStateFlow.value?.membership
                )
                val bundle = MembershipPurchaseActivity.getBundle(plans)
                val intent = Intent(activity, MembershipPurchaseActivity::class.java)
                startActivity(intent, bundle, launcher)
            }

            // Two route names lead to the same management screen and receive the caller's data
            // unchanged.
            MEMBERSHIP_MANAGEMENT_PAGE,
            USER_MEMBERSHIP_MANAGEMENT_PAGE -> {
                val intent = Intent(activity, MembershipManagementActivity::class.java)
                startActivity(intent, data, launcher)
            }

            CN_LOGIN_PAGE -> {
                val intent = Intent(activity, CnLoginActivity::class.java)
                startActivity(intent, data, launcher)
            }

            COMMON_WEB_PAGE -> {
                // When isInApp is a Boolean it is used as is. Any other value, including a missing
                // key or the string "true", means in-app; only the exact string "false" opens
                // externally. The string comparison is case-sensitive, so "False" still opens
                // in-app.
                val isInAppRaw = data?.get("isInApp")
                val openInApp = when (isInAppRaw) {
                    is Boolean -> isInAppRaw
                    else -> isInAppRaw != "false"
                }
                // The URL is trimmed, and a missing or blank URL opens nothing.
                val url = data?.getString("url")?.trim().orEmpty()
                if (url.isEmpty()) return
                // The caller's Bundle is copied so that writing the trimmed url (and later
                // isInApp) does not change the caller's object. An empty Bundle is used when data
                // is null.
                val bundle = (data ?: Bundle()).let { b ->
                    Bundle(b).apply { putString("url", url) }
                }
                if (openInApp) {
                    startActivity(Intent(activity, WebViewActivity::class.java), bundle, launcher)
                } else {
                    // The URL goes through ConfigManager.externalWebUrl before parsing. The
                    // external intent carries no extras and no launcher, so no result comes back.
                    val uri = Uri.parse(ConfigManager.externalWebUrl(url))
                    try {
                        startActivity(Intent(Intent.ACTION_VIEW, uri), null, null)
                    } catch (_: ActivityNotFoundException) {
                        // 没有可处理的外部应用时，http(s) 链接回退到应用内 WebView
                        if ((uri.scheme.equals("https", ignoreCase = true) ||
                                uri.scheme.equals("http", ignoreCase = true)) &&
                            !uri.host.isNullOrBlank()
                        ) {
                            // The fallback applies only to http or https URIs that have a host,
                            // and other schemes are dropped silently. isInApp is set to true on
                            // the copied Bundle, so WebViewActivity sees it as an in-app request.
                            bundle.putBoolean("isInApp", true)
                            startActivity(
                                Intent(activity, WebViewActivity::class.java),
                                bundle,
                                launcher,
                            )
                        }
                    }
                }
            }

            VIDEO_UPLOAD_PAGE -> {
                startActivity(Intent(activity, VideoUploadActivity::class.java), data, launcher)
            }

            // The current tracker page session is ended before launch, as in openResourceDetail.
            // Here the caller's data must already describe the resource, because no fetch happens.
            RESOURCE_DETAIL_PAGE -> {
                val intent = Intent(activity, ResourceDetailActivity::class.java)
                PXTracker.endCurrentPageSessionForNavigation()
                startActivity(intent, data, launcher)
            }

            PICK_VIDEO_COVER_PAGE -> {
                val intent = Intent(activity, PickVideoCoverActivity::class.java)
                startActivity(intent, data, launcher)
            }

            COMMENT_INPUT_PAGE -> {
                val intent = Intent(activity, CommentInputActivity::class.java)
                startActivity(intent, data, launcher)
            }

            ADD_TO_GALLERY_PAGE -> {
                val intent = Intent(activity, AddToGalleryActivity::class.java)
                startActivity(intent, data, launcher)
            }

            PHOTO_DETAIL_PAGE,
            PHOTO_GROUP_DETAIL_PAGE,
            VIDEO_DETAIL_PAGE -> {
                // A missing or empty "id" opens nothing. Otherwise the resource is loaded first
                // and the detail screen opens only after the fetch succeeds, so no screen appears
                // right away.
                val resourceId = data?.getString("id") ?: ""
                if (resourceId.isEmpty()) return
                openResourceDetail(name, resourceId, launcher)
                return
            }

            MAIN_EXPLORE_INDEX_PAGE,
            MAIN_INSPIRATION_INDEX_PAGE,
            QUEST_MAIN_PAGE,
            USER_OWNER_PAGE -> {
                // Maps the route to a tab key. For example, QUEST_MAIN_PAGE gives "tab_quests",
                // and USER_OWNER_PAGE, the only remaining case, gives "tab_owner".
                val tabKey = when (name) {
                    MAIN_EXPLORE_INDEX_PAGE -> "tab_explore"
                    MAIN_INSPIRATION_INDEX_PAGE -> "tab_inspiration"
                    QUEST_MAIN_PAGE -> "tab_quests"
                    else -> "tab_owner"
                }
                val mainActivity = App.instance.activityStack
                    .filterIsInstance<MainActivity>()
                    .firstOrNull()
                // With no MainActivity in the stack, a new one is started in a new task. The tab
                // key is passed as "index" in a copy of the caller's Bundle, so the caller's
                // Bundle keeps no "index" entry.
                if (mainActivity == null) {
                    val intent = Intent(activity, MainActivity::class.java)
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    startActivity(intent, (data ?: Bundle()).let { b ->
                        Bundle(b).apply { putString("index", tabKey) }
                    }, launcher)
                } else {
                    // An existing MainActivity receives only the tab key and the optional "tab"
                    // string from data; the rest of the Bundle is not delivered. Every other
                    // activity in the stack is then finished, from the bottom up.
                    mainActivity.selectTabFromRoute(tabKey, data?.getString("tab"))
                    for (i in App.instance.activityStack.indices) {
                        val a = App.instance.activityStack[i]
                        if (a !is MainActivity) a.finish()
                    }
                }
            }

            else -> {
                // Once Flutter pages are registered, an unmatched name that is not among them is
                // ignored. While the list is still empty, every unmatched name is sent to Flutter.
                if (flutterPages.isNotEmpty() && name !in flutterPages) return
                // The presentation style is read from the same Bundle, which may be null. The
                // launcher is not passed on, so Flutter screens return no result through it.
                val presentation = NavigationPresentation.fromBundle(data)
                App.instance.currentActivity?.let { activity ->
                    BaseFlutterActivity.startInstance(activity, name, data, presentation)
                }
            }
        }
    }

    private fun openResourceDetail(route: String, id: String, launcher: ActivityResultLauncher<Intent>?) {
        // Uses currentBaseActivity, not the currentActivity used by open, because showLoading and
        // dismissLoading come from it. An activity that is finishing or destroyed starts no
        // request.
        val activity = App.instance.currentBaseActivity ?: return
        if (activity.isFinishing || activity.isDestroyed) return
        // The request runs in this activity's lifecycleScope, so leaving the activity cancels it.
        // The finally block below hides the loading indicator in every case, whether the call
        // succeeds, fails or is cancelled.
        activity.lifecycleScope.launch {
            activity.showLoading()
            val response = try {
                // The route picks the service call. Any route other than video or photo group,
                // which here means PHOTO_DETAIL_PAGE, loads a photo.
                when (route) {
                    VIDEO_DETAIL_PAGE -> ResourceService.getVideoById(mapOf("id" to id))
                    PHOTO_GROUP_DETAIL_PAGE -> ResourceService.getPhotoGroupById(mapOf("id" to id))
                    else -> ResourceService.getPhotoById(mapOf("id" to id))
                }
            } catch (e: CancellationException) {
                // Cancellation is rethrown so that a cancelled request is not logged or turned
                // into an error toast like a real failure.
                throw e
            } catch (e: Exception) {
                Log.w("Router", "获取作品详情失败", e)
                // Any other exception is logged and becomes a null response, which leads to the
                // generic unknown-error toast below.
                null
            } finally {
                activity.dismissLoading()
            }

            // After the request, the result is dropped if the activity is finishing or another
            // activity has come to the front, so the detail screen does not open over a page the
            // user has moved to.
            if (activity.isFinishing || App.instance.currentBaseActivity != activity) return@launch
            // A response that is not successful shows its own error toast. A null response (after
            // an exception) or a successful one with null data falls through to toastUnknownError.
            // For example, a network exception sets response to null, so the check here is skipped
            // and resource is null.
            if (response != null && !response.isSuccess()) {
                response.showErrorToast()
                return@launch
            }
            val resource = response?.data
            if (resource == null) {
                App.instance.toastUnknownError()
                return@launch
            }
            // The page session is ended only after the data has arrived, just before the launch,
            // so failed fetches leave the current session running.
            PXTracker.endCurrentPageSessionForNavigation()
            startActivity(
                Intent(activity, ResourceDetailActivity::class.java),
                ResourceDetailActivity.getBundle(resource),
                launcher,
            )
        }
    }

    /**
     * The Bundle's entries are merged into the Intent's extras, and a null Bundle leaves the
     * Intent unchanged. With a launcher, the result is delivered to that launcher's callback.
     * Without one, the Intent is started from App.instance.currentActivity at the time of the
     * call, which may differ from the activity used to build it; when none is current, nothing
     * opens and no error is raised.
     */
    private fun startActivity(
        intent: Intent,
        data: Bundle?,
        launcher: ActivityResultLauncher<Intent>? = null
    ) {
        data?.let { intent.putExtras(it) }
        if (launcher != null) {
            launcher.launch(intent)
        } else {
            App.instance.currentActivity?.startActivity(intent)
        }
    }
}
