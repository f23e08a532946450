/*
 * Drives a two-step chooser for adding works to a tribe. uploadWorks first checks
 * PxUploadUtils.isUpload and, if that passes, shows a SelectCategoryEntryDialogFragment with a
 * local-album entry and an existing-works entry. The local path checks read permission and then
 * hands off to WorksUploadUtil.openUploadTypeForTribe with the caller's request code and consumer.
 * The other path calls openCategories, which offers the user's own single images, image groups or
 * columns and opens TribeUploadPhotoAndGroupAndGraphicActivity in the matching mode.
 */
package com.velsavik.viewer.uploadv2

import androidx.core.util.Consumer
import androidx.fragment.app.FragmentActivity
import com.ixnoto.viewer.tribe.TribeUploadPhotoAndGroupAndGraphicActivity
import com.velsavik.sdk.models.tribev2.TribeV2
import com.velsavik.sdk.utils.PxLogUtil
import com.velsavik.sdk.utils.PxPermissions
import com.velsavik.sdk.utils.PxUploadUtils
import com.velsavik.viewer.shared.common.SelectCategoryEntryDialogFragment
import java.util.ArrayList

class TribeWorksUploadUtil {
    companion object {
        @JvmStatic
        fun uploadWorks(
            tribe: TribeV2,
            requestCode: Int,
            activity: FragmentActivity,
            consumer: Consumer<WorksUploadType>
        ) {
            // When this check returns false, no chooser is shown and the consumer is never called.
            if (!PxUploadUtils.isUpload(activity)) {
                return
            }
            val list = ArrayList<String>()
            list.add("本地相册上传")
            list.add("从已有作品中选择")
            // Entry indexes follow the list order, so index 0 is the local-album entry, and
            // reordering the list changes which branch runs.
            val args = SelectCategoryEntryDialogFragment.makeArgs(list, null)
            val selectCategoryEntryDialogFragment =
                SelectCategoryEntryDialogFragment.newInstance(args)
            selectCategoryEntryDialogFragment.show(activity.supportFragmentManager, null)
            selectCategoryEntryDialogFragment.setSelectCategoryEntryDialogFragmentClickListener(
                SelectCategoryEntryDialogFragment.SelectCategoryEntryDialogFragmentClickListener { entry ->
                    if (entry == 0) {
                        // The local upload proceeds only from inside the permission callback. The
                        // consumer is passed on unchanged, and the log tag marks this path.
                        PxPermissions.checkReadPermissionAndShowReason(activity,  Runnable {
                            WorksUploadUtil.openUploadTypeForTribe(activity, requestCode, "tribe-submit-from-local", consumer)
                        })
                    } else {
                        // Any index other than 0 leads to the existing-works chooser.
                        openCategories(tribe, activity)
                    }
                }
            )
        }

        @JvmStatic
        fun openCategories(tribe: TribeV2, activity: FragmentActivity) {
            val list = ArrayList<String>()
            list.add("从个人原创单图中选择")
            list.add("从个人原创组图中选择")
            list.add("从个人原创专栏中选择")
            val fragment = SelectCategoryEntryDialogFragment.newInstance(SelectCategoryEntryDialogFragment.makeArgs(list, null))
            fragment.show(activity.supportFragmentManager, null)
            fragment.setSelectCategoryEntryDialogFragmentClickListener(
                SelectCategoryEntryDialogFragment.SelectCategoryEntryDialogFragmentClickListener { entry ->
                    when (entry) {
                        // Index 0 opens "photo" mode and index 1 opens "group" mode. The else
                        // branch covers index 2 and any other value, so anything unexpected falls
                        // back to "graphic" mode.
                        0 -> {
                            TribeUploadPhotoAndGroupAndGraphicActivity.startInstance(
                                activity,
                                tribe.id,
                                tribe.name,
                                "photo"
                            )
                            // Each branch logs its own tag right after starting the activity.
                            PxLogUtil.addAliLog("tribe-submit-from-allworks-photo")
                        }
                        1 -> {
                            TribeUploadPhotoAndGroupAndGraphicActivity.startInstance(
                                activity,
                                tribe.id,
                                tribe.name,
                                "group"
                            )
                            PxLogUtil.addAliLog("tribe-submit-from-allworks-groupphoto")
                        }
                        else -> {
                            TribeUploadPhotoAndGroupAndGraphicActivity.startInstance(
                                activity,
                                tribe.id,
                                tribe.name,
                                "graphic"
                            )
                            PxLogUtil.addAliLog("tribe-submit-from-allworks-article")
                        }
                    }
                }
            )
        }
    }
}
