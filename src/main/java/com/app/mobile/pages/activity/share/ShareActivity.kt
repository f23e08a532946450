/*
 * Reads share parameters from intent extras and checks that they name either a recognized resource
 * type or a non-blank custom link. If neither is present, it reports failure through
 * InteractionManager and closes before showing anything. Otherwise it shows ShareBottomSheet with
 * every parameter, and the sheet's dismiss callback completes the callback and finishes. The
 * companion builds the two extra layouts this check accepts: a resource share and a custom-link
 * share. Activity results are forwarded to the Tencent SDK.
 */
package com.app.mobile.pages.activity.share

import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import com.app.mobile.BaseActivity
import com.app.mobile.services.api.services.ShareResourceType
import com.app.mobile.services.interaction.InteractionManager
import com.app.mobile.services.interaction.InteractionResult
import com.tencent.tauth.Tencent

/**
 * 分享功能
 *
 * Intent extras 包含以下参数：
 * - resourceId: 资源ID（可选，如果提供了customShareLink则不需要）
 * - resourceType: 资源类型（可选，如果提供了customShareLink则不需要）
 * - customShareLink: 自定义分享链接（可选，如果提供了此参数，则使用此链接进行分享）
 * - customPreviewUrl: 自定义预览图路径（可选，与customShareLink一起使用）
 * - shareTitle: 分享标题（可选）
 * - shareDescription: 分享描述（可选）
 * - fallbackPreviewUrl: 备用预览图（可选）
 * - shareCallbackId: 回调ID（可选）
 */
class ShareActivity : BaseActivity() {
  /**
   * Each lazy field reads its extra on first use and turns a missing value into "".
   */
  private val resourceId: String by lazy {
    intent.extras?.getString(KEY_RESOURCE_ID) ?: ""
  }
  /**
   * A missing extra gives "", which valueOf rejects, so it becomes null. "UNKNOWN__" is mapped to
   * null before valueOf runs. Matching is case-sensitive: "PHOTO" gives ShareResourceType.PHOTO,
   * while "photo" throws and yields null.
   */
  private val resourceType: ShareResourceType? by lazy {
    val type = intent.extras?.getString(KEY_RESOURCE_TYPE) ?: ""
    if (type == "UNKNOWN__") {
      null
    } else {
      try {
        ShareResourceType.valueOf(type)
      } catch (e: IllegalArgumentException) {
        null
      }
    }
  }
  /**
   * This is null when the extra is absent, because both bundle builders leave the key out for a
   * null id.
   */
  private val callbackId: String? by lazy { intent.extras?.getString(KEY_CALLBACK_ID) }
  private val shareTitle: String by lazy {
    intent.extras?.getString(KEY_SHARE_TITLE) ?: ""
  }
  private val shareDescription: String by lazy {
    intent.extras?.getString(KEY_SHARE_DESCRIPTION) ?: ""
  }
  private val fallbackPreviewUrl: String by lazy {
    intent.extras?.getString(KEY_FALLBACK_PREVIEW_URL) ?: ""
  }
  
  // 自定义分享链接相关参数
  private val customShareLink: String by lazy {
    intent.extras?.getString(KEY_CUSTOM_SHARE_LINK) ?: ""
  }
  private val customPreviewUrl: String by lazy {
    intent.extras?.getString(KEY_CUSTOM_PREVIEW_URL) ?: ""
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)

    // 验证参数：必须提供customShareLink或者有效的resourceType
    if (resourceType == null && customShareLink.isBlank()) {
      // The failure result is delivered first, and the return keeps setContent from running.
      InteractionManager.completeCallback(callbackId, InteractionResult.failure())
      finish()
      return
    }

    setContent {
      ShareBottomSheet(
        resourceId,
        resourceType ?: ShareResourceType.PHOTO,
        shareTitle,
        shareDescription,
        fallbackPreviewUrl,
        customShareLink,
        customPreviewUrl,
        {
          // On the dismiss path, the callback is completed without the explicit failure result
          // used above.
          InteractionManager.completeCallback(callbackId)
          finish()
        }
      )
    }
  }

  override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    super.onActivityResult(requestCode, resultCode, data)
    // Passes results to the Tencent SDK with a null listener, so its share flow can finish.
    Tencent.onActivityResultData(requestCode, resultCode, data, null)
  }

  companion object {
    private const val KEY_RESOURCE_ID = "resourceId"
    private const val KEY_RESOURCE_TYPE = "resourceType"
    private const val KEY_CALLBACK_ID = "shareCallbackId"
    private const val KEY_SHARE_TITLE = "shareTitle"
    private const val KEY_SHARE_DESCRIPTION = "shareDescription"
    private const val KEY_FALLBACK_PREVIEW_URL = "fallbackPreviewUrl"
    private const val KEY_CUSTOM_SHARE_LINK = "customShareLink"
    private const val KEY_CUSTOM_PREVIEW_URL = "customPreviewUrl"

    /** 获取内部资源分享 Bundle */
    fun getBundle(
      resourceId: String,
      resourceType: ShareResourceType,
      callbackId: String? = null,
      shareTitle: String = "",
      shareDescription: String = "",
      fallbackPreviewUrl: String = "",
    ): Bundle =
      Bundle().apply {
        putString(KEY_RESOURCE_ID, resourceId)
        // Stores the enum name so that resourceType's valueOf restores the same constant.
        putString(KEY_RESOURCE_TYPE, resourceType.name)
        // A null callbackId leaves the key out, so callbackId reads back as null.
        callbackId?.let { putString(KEY_CALLBACK_ID, it) }
        putString(KEY_SHARE_TITLE, shareTitle)
        putString(KEY_SHARE_DESCRIPTION, shareDescription)
        putString(KEY_FALLBACK_PREVIEW_URL, fallbackPreviewUrl)
      }
    
    /** 获取自定义链接分享 Bundle */
    fun getCustomBundle(
      shareLink: String,
      previewUrl: String = "",
      shareTitle: String = "",
      shareDescription: String = "",
      callbackId: String? = null,
    ): Bundle =
      Bundle().apply {
        // This layout has no resource keys, so resourceType reads null and shareLink must be
        // non-blank or onCreate fails. No fallback preview is stored, so fallbackPreviewUrl reads
        // "".
        callbackId?.let { putString(KEY_CALLBACK_ID, it) }
        putString(KEY_CUSTOM_SHARE_LINK, shareLink)
        putString(KEY_CUSTOM_PREVIEW_URL, previewUrl)
        putString(KEY_SHARE_TITLE, shareTitle)
        putString(KEY_SHARE_DESCRIPTION, shareDescription)
      }
  }
}
