package com.app.mobile.pages.resources.upload.licensing

/**
 * 单个 release 项在「创建 → 上传 → 激活」三步上的状态：进行中 / 成功 / 哪一步失败。
 */
enum class ReleaseStep {
    /**
     * Each in-progress step has one matching failed step, and ACTIVATED is neither in progress nor
     * failed.
     */
    CREATING,        // 创建 release
    UPLOADING,       // 上传 PDF
    ACTIVATING,      // 激活
    ACTIVATED,       // 已激活
    CREATE_FAILED,   // 创建失败
    UPLOAD_FAILED,   // 上传失败
    ACTIVATE_FAILED; // 激活失败

    /** 是否在某一步进行中 */
    val isInProgress: Boolean get() = this == CREATING || this == UPLOADING || this == ACTIVATING

    /** 是否失败 */
    val isFailed: Boolean get() = this == CREATE_FAILED || this == UPLOAD_FAILED || this == ACTIVATE_FAILED
}
