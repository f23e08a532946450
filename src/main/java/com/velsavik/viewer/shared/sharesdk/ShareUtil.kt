/*
 * Opens the share dialog for a resource after building its arguments. First it blocks private
 * photos that the current user did not upload, showing a toast instead. The numeric resourceType
 * then selects one of five branches: group, set, photo, graphic or video. Each branch fills in a
 * default title and description when they are empty, formats a share path with the resource id,
 * and calls the matching ShareDialogActivity.makeArgs builder. The graphic branch opens the dialog
 * itself and returns, while the other branches leave a bundle that is opened at the end.
 */
package com.velsavik.viewer.shared.sharesdk

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import com.ixnoto.viewer.main.R
import com.velsavik.sdk.models.photodetails.ResourceDetail
import com.velsavik.sdk.models.resource.Resource
import com.velsavik.sdk.models.user.User
import com.velsavik.sdk.utils.HtmlUtil
import com.velsavik.sdk.utils.ImgUrlUtil
import com.velsavik.sdk.utils.ShareLinkUtil
import com.velsavik.sdk.utils.ToastUtil

object ShareUtil {
    fun share(context: Context, resource: Resource) {
        // Sharing is refused only when the photo is private and the uploader is someone other than
        // the current user; owners can still share their own private photos.
        if (resource.isPrivatePhoto && !User.isCurrentUserId(resource.uploaderId)) {
            ToastUtil.toast(context.getString(R.string.private_cannot_share))
            return
        }
        // This stays null when resourceType matches none of the five branches, so the share dialog
        // is never opened for such a type.
        var bundle: Bundle? = null
        val isPhoto = resource.resourceType == 0
        val isGroup = 2 == resource.resourceType
        // Both type 10 and type 1 are handled as sets.
        val isSet = 10 == resource.resourceType || 1 == resource.resourceType
        val isGraphic = 3 == resource.resourceType
        val isVideo = 4 == resource.resourceType

        // Only the group and set branches use this value; the photo, graphic and video branches
        // compute their own titles.
        var defaultTitle: String = if (TextUtils.isEmpty(resource.title)) {
            context.getString(R.string.vcg_wonderful_works)
        } else {
            resource.title ?: ""
        }
        if (isGroup) {
            var shareUrl = ShareLinkUtil.getShareGroupPhotoPath()
            // The share path is a format string that receives the resource id, and the resulting
            // URL is passed twice to the args builder.
            shareUrl = String.format(shareUrl, resource.id)
            val description = if (TextUtils.isEmpty(resource.description)) {
                context.getString(R.string.photographer_stated_idea)
            } else {
                resource.description
            }
            // HTML entities in the title are unescaped before it is shown in the dialog.
            defaultTitle = HtmlUtil.unescapeHtml(defaultTitle)
            bundle = ShareDialogActivity.makeArgsGroupPhoto(defaultTitle, description,
                    ImgUrlUtil.getP2(resource.url), shareUrl, shareUrl, resource, "")
        } else if (isSet) {
            var shareUrl = ShareLinkUtil.getShareSetPath()
            shareUrl = String.format(shareUrl, resource.id)
            val description = if (TextUtils.isEmpty(resource.description)) {
                context.getString(R.string.the_album_work_is_great)
            } else {
                resource.description
            }
            defaultTitle = HtmlUtil.unescapeHtml(defaultTitle)
            bundle = ShareDialogActivity.makeArgsSet(defaultTitle, description,
                    ImgUrlUtil.getP2(resource.url), shareUrl, shareUrl, resource, "")
        } else if (isPhoto) {
            val title = if (TextUtils.isEmpty(resource.title)) {
                context.getString(R.string.photo_better_than_words)
            } else {
                resource.title
            }
            val description = if (TextUtils.isEmpty(resource.description)) {
                context.getString(R.string.photographer_stated_idea)
            } else {
                resource.description
            }
            var sharePath = ShareLinkUtil.getSharePhotoPath()
            sharePath = String.format(sharePath, resource.id)
            bundle = ShareDialogActivity.makeArgsPhoto(HtmlUtil.unescapeHtml(title), description,
                    ImgUrlUtil.getP2(resource.url), sharePath, sharePath, resource, "")
        } else if (isGraphic) {
            val title: String
            // Emptiness is tested on the plain text, so a title made only of markup still falls
            // back to the story_works string; that fallback needs uploaderInfo to be non-null.
            title = if (TextUtils.isEmpty(HtmlUtil.getPlainText(resource.title))) {
                context.getString(R.string.story_works, HtmlUtil.unescapeHtml(resource.uploaderInfo!!.nickName))
            } else {
                HtmlUtil.getPlainText(resource.title)
            }
            val desc = if (TextUtils.isEmpty(resource.description)) {
                context.getString(R.string.photographer_stated_idea)
            } else {
                HtmlUtil.getPlainText(resource.description)
            }
            var sharePath = ShareLinkUtil.getShareGraphicPath()
            sharePath = String.format(sharePath, resource.id)
            // This builder takes a ResourceDetail that wraps the resource, and it has no trailing
            // string argument.
            val args = ShareDialogActivity.makeArgsGraphic(title,
                    desc, ImgUrlUtil.getP2(resource.url), sharePath, sharePath, ResourceDetail(resource))
            // This branch opens the dialog directly and returns, so it skips the bundle check at
            // the end.
            ShareDialogActivity.newInstance(context, args)
            return
        } else if (isVideo) {
            val title = if (TextUtils.isEmpty(resource.title)) {
                context.getString(R.string.more_than_photo)
            } else {
                // The plain text is cut to 30 characters only when it is longer than 31. A
                // 40-character title becomes 30 characters, while a 31-character title is kept
                // whole.
                if (HtmlUtil.getPlainText(resource.title).length > 31) HtmlUtil.getPlainText(resource.title).substring(0, 30) else HtmlUtil.getPlainText(resource.title)
            }
            val desc = if (TextUtils.isEmpty(resource.description)) {
                context.getString(R.string.photographer_stated_idea)
            } else {
                // The description is shortened by the same rule as the title.
                if (HtmlUtil.getPlainText(resource.description).length > 31) HtmlUtil.getPlainText(resource.description).substring(0, 30) else HtmlUtil.getPlainText(resource.description)
            }
            var sharePath = ShareLinkUtil.getShareVideoPath()
            sharePath = String.format(sharePath, resource.id)
            val defaultTitles = HtmlUtil.unescapeHtml(title)
            bundle = ShareDialogActivity.makeArgsVideo(defaultTitles, desc, ImgUrlUtil.getP2(resource.url),
                    sharePath, sharePath, resource, "")
        }
        // This is null only when no branch built arguments.
        if (bundle != null) {
            ShareDialogActivity.newInstance(context, bundle)
        }
    }
}
