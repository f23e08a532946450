/*
 * Resolves display titles and descriptions for a shared resource from raw backend text, falling
 * back to localized strings, and forwards share requests to the WeChat, Weibo and QQ helper
 * objects, the system chooser, the clipboard or an album save. The object holds no state, and each
 * method works on its own arguments. The two resolvers and the mini-program path builder branch
 * exhaustively on ShareResourceType, so a new enum value needs a branch in each of them. Poster
 * download fetches and saves on the IO dispatcher, then reports on the main thread through toasts
 * and the onSuccess callback.
 */
package com.app.mobile.pages.activity.share

import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import com.app.mobile.App
import com.app.mobile.R
import com.app.mobile.services.api.services.ShareResourceType
import com.app.mobile.services.oauth.QQManager
import com.app.mobile.services.oauth.WeiboManager
import com.app.mobile.services.oauth.WeixinManager
import com.bumptech.glide.Glide
import com.dede.mediastoredemo.saveToAlbum
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Business-level share manager.
 * Provides methods for content sharing with title/description resolution and
 * platform-specific wrappers.
 */
object ShareManager {

    // ================== Content Resolution ==================

    /**
     * Resolve display title for a resource share.
     * @param resourceType The resource type
     * @param rawTitle Raw backend title (empty = use localized default; user name for user shares)
     */
    fun resourceShareTitle(
        resourceType: ShareResourceType,
        rawTitle: String?
    ): String {
        // USER leaves the whole function from inside the when. Its title is always the user-title
        // format with the raw title inserted as the name (null becomes ""), so the default
        // fallback below never applies to it.
        val defaultResId = when (resourceType) {
            ShareResourceType.PHOTO -> R.string.share_resource_photo_title
            ShareResourceType.VIDEO -> R.string.share_resource_video_title
            ShareResourceType.PHOTO_GROUP -> R.string.share_resource_photogroup_title
            ShareResourceType.GALLERY -> R.string.share_resource_gallery_title
            ShareResourceType.QUEST -> R.string.share_resource_quest_title
            ShareResourceType.USER -> return userShareTitle(rawTitle ?: "")
        }
        // The check is isNullOrEmpty, not isNullOrBlank, so a whitespace-only title is returned
        // unchanged. For example, PHOTO with "" gives the localized photo title, while PHOTO with
        // "Sunset" gives "Sunset".
        return if (rawTitle.isNullOrEmpty()) {
            App.instance.getLanguageString(defaultResId)
        } else {
            rawTitle
        }
    }

    /**
     * Resolve description for a resource share.
     */
    fun resourceShareDescription(
        resourceType: ShareResourceType,
        rawDescription: String?
    ): String {
        val defaultResId = when (resourceType) {
            ShareResourceType.PHOTO -> R.string.share_resource_photo_description
            ShareResourceType.VIDEO -> R.string.share_resource_video_description
            ShareResourceType.PHOTO_GROUP -> R.string.share_resource_photogroup_description
            ShareResourceType.GALLERY -> R.string.share_resource_gallery_description
            ShareResourceType.QUEST -> R.string.share_resource_quest_description
            // USER shares always get an empty description, whatever rawDescription holds.
            ShareResourceType.USER -> return ""
        }
        return if (rawDescription.isNullOrEmpty()) {
            App.instance.getLanguageString(defaultResId)
        } else {
            rawDescription
        }
    }

    /**
     * Format user share title with display name.
     */
    fun userShareTitle(userName: String): String {
        // userName is passed as the format argument of the user-title string, so an empty name
        // still yields the template text.
        return App.instance.getLanguageString(R.string.share_resource_user_title, userName)
    }

    // ================== WeChat Share Wrappers ==================

    fun shareToWechat(link: String, title: String, description: String, imageUrl: String?) {
        WeixinManager.shareToWechatSession(
            link = link,
            title = title,
            description = description,
            imageUrl = imageUrl
        )
    }

    fun shareToWechatMoments(link: String, title: String, description: String, imageUrl: String?) {
        WeixinManager.shareToWechatTimeline(
            link = link,
            title = title,
            description = description,
            imageUrl = imageUrl
        )
    }

    fun shareToMiniProgram(
        resourceType: ShareResourceType,
        resourceId: String,
        link: String,
        title: String,
        description: String,
        imageUrl: String?
    ) {
        // The path depends only on the type and the id. The link, title, description and image are
        // forwarded unchanged alongside it, and nothing falls back to a plain link share when the
        // path is null.
        val path = miniProgramPath(resourceType, resourceId)
        if (path == null) {
            // No mini-program path for a blank resource id: return silently.
            return
        }
        WeixinManager.shareToMiniProgram(
            link = link,
            title = title,
            description = description,
            imageUrl = imageUrl,
            miniProgramPath = path
        )
    }

    /**
     * Build mini-program path based on resource type.
     * Returns null if the resource ID is blank.
     */
    internal fun miniProgramPath(resourceType: ShareResourceType, resourceId: String): String? {
        // isBlank also rejects whitespace-only ids. The id is inserted without URL encoding, so
        // PHOTO_GROUP with "42" gives "pages/photo-detail/index?id=42&type=group", reusing the
        // photo page with a group flag.
        if (resourceId.isBlank()) return null
        return when (resourceType) {
            ShareResourceType.PHOTO -> "pages/photo-detail/index?id=$resourceId"
            ShareResourceType.VIDEO -> "pages/video-detail/index?id=$resourceId"
            ShareResourceType.PHOTO_GROUP -> "pages/photo-detail/index?id=$resourceId&type=group"
            ShareResourceType.GALLERY -> "pages/gallery-detail/index?id=$resourceId"
            ShareResourceType.QUEST -> "pages/quest-detail/index?id=$resourceId"
            ShareResourceType.USER -> "pages/user/profile/index?id=$resourceId"
        }
    }

    // ================== Weibo Share Wrapper ==================

    /**
     * Share to Sina Weibo.
     */
    fun shareToWeibo(
        activity: Activity,
        link: String,
        title: String,
        description: String,
        imageUrl: String?
    ) {
        WeiboManager.shareToWeibo(
            activity = activity,
            link = link,
            title = title,
            description = description,
            imageUrl = imageUrl
        )
    }

    // ================== QQ Share Wrappers ==================

    /**
     * Share to QQ Sessions.
     */
    fun shareToQQ(
        activity: Activity,
        link: String,
        title: String,
        description: String,
        imageUrl: String?
    ) {
        // The arguments are positional, so their order (link, title, description, imageUrl) must
        // match QQManager's parameter order.
        QQManager.shareToQQ(activity, link, title, description, imageUrl)
    }

    /**
     * Share to QQ Zone.
     */
    fun shareToQQZone(
        activity: Activity,
        link: String,
        title: String,
        description: String,
        imageUrl: String?
    ) {
        QQManager.shareToQQZone(activity, link, title, description, imageUrl)
    }

    // ================== System Share ==================

    fun shareSystem(activity: Activity, link: String) {
        val chooserTitle = activity.getString(R.string.share_insite_popup_shareto)
        // Only the link travels, as plain text in EXTRA_TEXT. The title and description are not
        // included.
        val intent = Intent(Intent.ACTION_SEND).apply {
            type = "text/plain"
            putExtra(Intent.EXTRA_TEXT, link)
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        val chooser = Intent.createChooser(intent, chooserTitle)
        // The chooser is the intent passed to startActivity, so the flag set on it governs that
        // launch. The flag on the inner intent goes with the target the user picks.
        chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        activity.startActivity(chooser)
    }

    // ================== Copy Link ==================

    fun copyLink(activity: Activity, link: String) {
        val clipboard = activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // "share_link" is only the clip label. The clipboard text is the raw link.
        val clip = ClipData.newPlainText("share_link", link)
        clipboard.setPrimaryClip(clip)
        val message = activity.getString(R.string.share_operation_copylink_success)
        // The success toast is shown unconditionally once setPrimaryClip returns.
        App.instance.showSuccessToast(message)
    }

    // ================== Download Share Image ==================

    /**
     * Save remote poster image to the system album and toast the result:
     * success -> downloadposter_success, failure -> downloadposter_error.
     */
    fun downloadShareImage(posterUrl: String?, onSuccess: () -> Unit = {}) {
        // A null or blank URL returns at once, with no toast and no onSuccess call.
        if (posterUrl.isNullOrBlank()) return
        val app = App.instance
        // A new scope on the main dispatcher is created on each call, so the toasts and onSuccess
        // run on the main thread.
        CoroutineScope(Dispatchers.Main).launch {
            val bitmap = withContext(Dispatchers.IO) {
                try {
                    // submit().get() blocks until Glide has the file, which is why this runs on
                    // IO. Any exception here becomes a null bitmap, and decodeFile can also give
                    // null, so both cases end in the error toast.
                    val file = Glide.with(app).asFile().load(posterUrl).submit().get()
                    BitmapFactory.decodeFile(file.absolutePath)
                } catch (e: Exception) {
                    null
                }
            }
            // The album write takes a second IO hop. It counts as success only when the bitmap is
            // non-null and saveToAlbum returns non-null. The millisecond timestamp gives each save
            // its own file name.
            if (withContext(Dispatchers.IO) {
                    bitmap != null &&
                        bitmap.saveToAlbum(app, "500px_share_${System.currentTimeMillis()}.png", "500px") != null
                }
            ) {
                App.instance.showSuccessToast(app.getString(R.string.share_operation_downloadposter_success))
                // onSuccess is called only after a successful save. The failure path never invokes
                // it.
                onSuccess()
            } else {
                App.instance.showErrorToast(app.getString(R.string.share_operation_downloadposter_error))
            }
        }
    }
}
