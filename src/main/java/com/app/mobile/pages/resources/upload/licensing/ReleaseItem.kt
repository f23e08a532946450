package com.app.mobile.pages.resources.upload.licensing

import android.net.Uri
import com.app.mobile.services.api.services.ReleaseAgeType
import com.app.mobile.services.api.services.ReleaseEthnicityType
import com.app.mobile.services.api.services.ReleaseGenderType
import com.app.mobile.services.api.services.ReleaseType
import com.app.mobile.services.models.LicensingRelease

/**
 * 单个 release 的上传状态。
 *
 * 状态机：CREATING → UPLOADING → ACTIVATING → ACTIVATED；任一步失败落到对应的 *_FAILED。
 */
data class ReleaseItem(
    /** 本地唯一 id */
    val localId: String,
    val photoId: String,
    val type: ReleaseType,
    val uri: Uri,
    val filename: String,
    val step: ReleaseStep = ReleaseStep.CREATING,
    val progress: Float = 0f,
    val uploaded: Boolean = false,
    val release: LicensingRelease? = null,
    val uploadUrl: String = "",
    val uploadFields: Map<String, String> = emptyMap(),

    // ===== 仅 MODEL release 使用 =====
    val gender: ReleaseGenderType? = null,
    val age: ReleaseAgeType? = null,
    val ethnicity: ReleaseEthnicityType? = null,

    /** 是否提示空字段错误 */
    val showEmptyError: Boolean = false,
) {
    /**
     * MODEL 类型且性别、年龄、种族任一未填时为 true。
     */
    val hasEmptyMetadata: Boolean
        get() = type == ReleaseType.MODEL &&
            (gender == null || age == null || ethnicity == null)
}
