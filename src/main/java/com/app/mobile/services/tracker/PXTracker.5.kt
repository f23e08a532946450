package com.app.mobile.services.tracker

class PXTracker

{
  // ==================== 内容下载 Content Download ====================

  /** 内容下载 content_download 业务层手动埋点 */
  enum class ContentType(val value: String) {
    /**
     * The string codes are what gets reported, not the constant names or their order. Renaming or
     * reordering constants changes nothing sent, but changing a code changes the data.
     */
    PHOTO("1"),
    VIDEO("2"),
    STORY("3"),
    GALLERY("4"),
    QUEST_CARD("5"),
    PHOTOGRAPHER("6"),
    TRIBE("7"),
    COMMENT("8"),
    CRITIQUE("9"),
    OTHER("10")
  }

  // As with ContentType, the quoted code is the reported download_entry value.
  enum class DownloadEntry(val value: String) {
    PHOTO_MANAGER_SINGLE("1"),
    PHOTO_MANAGER_BATCH("2"),
    DETAIL("3"),
    CARD_MENU("4"),
    GALLERY_DETAIL("5")
  }

  enum class DownloadScope(val value: String) {
    SINGLE("1"),
    BATCH("2")
  }

  /**
   * 内容下载 content_download
   * @param context BusinessEventContext 页面路径参数
   * @param contentID 内容 ID
   * @param contentType 内容类型 1-10
   * @param isSuccess true-成功 / false-失败
   * @param failCode FailCode 枚举
   * @param failReason 失败详情
   * @param downloadScope 批量下载范围
   * @param downloadEntry 下载入口
   * @param resolution 下载分辨率
   * @param targetCount 待下载数
   * @param successCount 成功下载数
   * @param modalShow 是否弹出确认弹窗
   * @param modalClose 确认弹窗关闭状态
   */
  fun addContentDownloadEvent(
    context: BusinessEventContext,
    contentID: String,
    contentType: ContentType,
    isSuccess: Boolean,
    failCode: FailCode? = null,
    failReason: String? = null,
    downloadScope: DownloadScope? = null,
    downloadEntry: DownloadEntry? = null,
    resolution: String? = null,
    targetCount: Int? = null,
    successCount: Int? = null,
    modalShow: Boolean? = null,
    modalClose: Boolean? = null
  ) {
    val info = mutableMapOf<String, String>()
    info["content_type"] = contentType.value
    info["content_id"] = contentID
    // Booleans go out as the lowercase strings "true"/"false", the same as the modal flags below.
    info["is_success"] = if (isSuccess) "true" else "false"

    // Each optional field adds its key only when non-null, so an omitted argument leaves the key
    // out instead of sending an empty value. The fields above are always written.
    failCode?.let { info["fail_code"] = it.value }
    failReason?.let { info["fail_reason"] = it }
    downloadScope?.let { info["download_scope"] = it.value }
    downloadEntry?.let { info["download_entry"] = it.value }
    resolution?.let { info["resolution"] = it }
    // The counts are not cross-checked, so a successCount larger than targetCount is reported as
    // given.
    targetCount?.let { info["target_count"] = it.toString() }
    successCount?.let { info["success_count"] = it.toString() }
    modalShow?.let { info["modal_show"] = if (it) "true" else "false" }
    // modal_close is written independently of modalShow. Nothing here requires the modal to have
    // been shown.
    modalClose?.let {
      info["modal_close"] = if (it) "true" else "false"
    }

    addCustomEvent("content_download", info, context)
  }

  // ==================== 上传业务层 Upload ====================

  /**
   * 上传入口/选择完成 upload_select
   * @param uploadID 上传任务 ID
   * @param uploadType 1-照片, 2-视频, 3-图集, 4-投审图
   * @param selectSource 选择来源
   * @param parallelCount 同时选择数量
   * @param batchID 扫描批次 ID
   * @param durationS 视频总时长(秒)
   */
  fun addUploadSelectEvent(
    uploadID: String,
    uploadType: Int,
    selectSource: Int,
    parallelCount: Int,
    batchID: String? = null,
    durationS: Int? = null
  ) {
    val info = mutableMapOf<String, String>()
    info["upload_id"] = uploadID
    info["upload_type"] = uploadType.toString()
    info["select_source"] = selectSource.toString()
    info["parallel_count"] = parallelCount.toString()
    info.putIfPresent("batch_id", batchID)
    info.putIfPresent("duration_s", durationS)

    // No context is passed here or in upload_select_block, unlike the later upload events, so no
    // page id is supplied for selection.
    addCustomEvent("upload_select", info)
  }

  /**
   * 上传选择阻断 upload_select_block
   * @param uploadID 上传任务 ID
   * @param uploadType 1-照片, 2-视频, 3-图集, 4-投审图
   * @param blockCode FailCode 枚举
   * @param blockReason 详情
   * @param totalSelected 本次已选总数
   * @param batchID 扫描批次 ID
   */
  fun addUploadSelectBlockEvent(
    uploadID: String,
    uploadType: Int,
    blockCode: FailCode,
    blockReason: String,
    totalSelected: Int? = null,
    batchID: String? = null
  ) {
    val info = mutableMapOf<String, String>()
    info["upload_id"] = uploadID
    info["upload_type"] = uploadType.toString()
    info["block_code"] = blockCode.value
    info["block_reason"] = blockReason
    info.putIfPresent("total_selected", totalSelected)
    info.putIfPresent("batch_id", batchID)

    addCustomEvent("upload_select_block", info)
  }

  /**
   * 上传开始 upload_start
   * @param uploadID 上传任务 ID
   * @param contentID 内容 ID
   * @param uploadType 1-照片, 2-视频, 3-图集, 4-投审图
   * @param batchID 扫描批次 ID
   */
  fun addUploadStartEvent(
    uploadID: String,
    uploadType: Int,
    contentID: String,
    batchID: String? = null
  ) {
    val info = mutableMapOf<String, String>()
    info["upload_id"] = uploadID
    info["upload_type"] = uploadType.toString()
    info["content_id"] = contentID
    info.putIfPresent("batch_id", batchID)

    // The page is pinned to UPLOAD_SCAN here and in the progress, retry, complete and scan events,
    // whatever screen triggers them.
    addCustomEvent("upload_start", info, BusinessEventContext(pageId = PageId.UPLOAD_SCAN))
  }

  /**
   * 上传进度 upload_progress
   * @param uploadID 上传任务 ID
   * @param contentID 内容 ID
   * @param uploadType 1-照片, 2-视频, 3-图集, 4-投审图
   * @param progressPct 上传百分比
   * @param uploadedBytes 累计已传字节
   * @param batchID 扫描批次 ID
   */
  fun addUploadProgressEvent(
    uploadID: String,
    uploadType: Int,
    contentID: String,
    progressPct: Int,
    uploadedBytes: Int? = null,
    batchID: String? = null
  ) {
    val info = mutableMapOf<String, String>()
    info["upload_id"] = uploadID
    info["upload_type"] = uploadType.toString()
    info["content_id"] = contentID
    // Not clamped, so values below 0 or above 100 are reported as given.
    info["progress_pct"] = progressPct.toString()
    info.putIfPresent("uploaded_bytes", uploadedBytes)
    info.putIfPresent("batch_id", batchID)

    addCustomEvent("upload_progress", info, BusinessEventContext(pageId = PageId.UPLOAD_SCAN))
  }

  /**
   * 上传重试 upload_retry
   * @param uploadID 上传任务 ID
   * @param contentID 内容 ID
   * @param uploadType 1-照片, 2-视频, 3-图集, 4-投审图
   * @param retryCount 第几次重试
   * @param batchID 扫描批次 ID
   */
  fun addUploadRetryEvent(
    uploadID: String,
    uploadType: Int,
    contentID: String,
    retryCount: Int,
    batchID: String? = null
  ) {
    val info = mutableMapOf<String, String>()
    info["upload_id"] = uploadID
    info["upload_type"] = uploadType.toString()
    info["content_id"] = contentID
    info["retry_count"] = retryCount.toString()
    info.putIfPresent("batch_id", batchID)

    addCustomEvent("upload_retry", info, BusinessEventContext(pageId = PageId.UPLOAD_SCAN))
  }

  /**
   * 上传完成 upload_complete
   * @param uploadID 上传任务 ID
   * @param contentID 内容 ID
   * @param uploadType 1-照片, 2-视频, 3-图集, 4-投审图
   * @param uploadDurationMS 累计上传耗时(ms)
   * @param batchID 扫描批次 ID
   */
  fun addUploadCompleteEvent(
    uploadID: String,
    uploadType: Int,
    contentID: String,
    uploadDurationMS: Int,
    batchID: String? = null
  ) {
    val info = mutableMapOf<String, String>()
    info["upload_id"] = uploadID
    info["upload_type"] = uploadType.toString()
    info["content_id"] = contentID
    // Milliseconds held in an Int top out at 2,147,483,647, about 24.8 days of cumulative upload
    // time.
    info["upload_duration_ms"] = uploadDurationMS.toString()
    info.putIfPresent("batch_id", batchID)

    addCustomEvent("upload_complete", info, BusinessEventContext(pageId = PageId.UPLOAD_SCAN))
  }

  // ==================== 扫描业务层 Scan ====================

  /**
   * 扫描全部通过 upload_scan_pass
   * @param uploadID 上传任务 ID
   * @param contentID 内容 ID
   * @param uploadType 上传类型
   * @param scanDurationMS 扫描耗时毫秒
   * @param aiQualityTier AI 质量分级
   * @param warningCode 业务风险码
   * @param autoSelected 是否被自动选图命中
   * @param batchID 扫描批次 ID
   */
  fun addUploadScanPassEvent(
    uploadID: String,
    uploadType: Int,
    contentID: String,
    scanDurationMS: Int? = null,
    aiQualityTier: String? = null,
    warningCode: Int? = null,
    autoSelected: Boolean? = null,
    batchID: String? = null
  ) {
    val info = mutableMapOf<String, String>()
    info["upload_id"] = uploadID
    info["upload_type"] = uploadType.toString()
    info["content_id"] = contentID
    info.putIfPresent("scan_duration_ms", scanDurationMS)
    info.putIfPresent("ai_quality_tier", aiQualityTier)
    info.putIfPresent("warning_code", warningCode)
    info.putIfPresent("auto_selected", autoSelected)
    info.putIfPresent("batch_id", batchID)

    addCustomEvent("upload_scan_pass", info, BusinessEventContext(pageId = PageId.UPLOAD_SCAN))
  }

  /**
   * 扫描阻断 upload_scan_block
   * @param uploadID 上传任务 ID
   * @param contentID 内容 ID
   * @param uploadType 上传类型
   * @param blockCode FailCode 枚举
   * @param blockReason 详情
   * @param batchID 扫描批次 ID
   */
  fun addUploadScanBlockEvent(
    uploadID: String,
    uploadType: Int,
    contentID: String,
    blockCode: FailCode,
    blockReason: String,
    batchID: String? = null
  ) {
    val info = mutableMapOf<String, String>()
    info["upload_id"] = uploadID
    info["upload_type"] = uploadType.toString()
    info["content_id"] = contentID
    info["block_code"] = blockCode.value
    info["block_reason"] = blockReason
    info.putIfPresent("batch_id", batchID)

    addCustomEvent("upload_scan_block", info, BusinessEventContext(pageId = PageId.UPLOAD_SCAN))
  }

  // ==================== 编辑进入 / 提交 ====================

  /**
   * 进入编辑页 upload_edit_enter
   * @param context BusinessEventContext（单图/视频与图集使用固定 page_id，其他类型沿用传入值）
   * @param uploadID 上传任务 ID
   * @param uploadType 1:图, 2:视频, 3:图集
   * @param photoCount 照片数量
   * @param batchID 扫描批次 ID
   */
  fun addUploadEditEnterEvent(
    context: BusinessEventContext,
    uploadID: String,
    uploadType: Int,
    photoCount: Int,
    batchID: String? = null
  ) {
    val info = mutableMapOf<String, String>()
    info["upload_id"] = uploadID
    info["upload_type"] = uploadType.toString()
    info["photo_count"] = photoCount.toString()
    info.putIfPresent("batch_id", batchID)

    // 按 upload_type 选择 page_id
    val effectiveContext = when (uploadType) {
      // For types 1–3 the caller's context is replaced by a new one that sets only pageId, so
      // nothing else from the passed context reaches the event. Only other types use it as given.
      1, 2 -> BusinessEventContext(pageId = PageId.UPLOAD_SCAN)            // 单图/视频
      3 -> BusinessEventContext(pageId = PageId.UPLOAD_EDIT_PHOTO_SET)     // 图集
      else -> context
    }

    addCustomEvent("upload_edit_enter", info, effectiveContext)
  }

  /**
   * 提交 upload_submit
   * @param context BusinessEventContext
   * @param uploadID 上传任务 ID
   * @param uploadType 1:图, 2:视频, 3:图集
   * @param batchID 扫描批次 ID
   * @param contentID 内容 ID
   * @param channel 贡献收益渠道
   * @param titleSource 标题来源
   * @param descSource 描述来源
   * @param privacy 权限设置
   * @param allowDownload 允许下载开关
   * @param photoCount 照片张数
   * @param coverType 封面类型
   * @param isExclusive 是否专享
   * @param hasModelRelease 包含模特肖像
   * @param hasPropertyRelease 包含私有财产
   * @param questID 所属计划
   * @param contestID 所属大赛
   * @param submissionType 投稿类型
   * @param entrySource 大赛入口来源枚举值
   * @param themeID 投稿主题 ID
   * @param triggerType 触发类型
   * @param syncLicensing 同步上传时素材商店开关状态
   * @param contentType 内容类型
   */
  fun addUploadSubmitEvent(
    context: BusinessEventContext,
    uploadID: String,
    uploadType: Int,
    batchID: String? = null,
    contentID: String? = null,
    channel: Int? = null,
    titleSource: Int? = null,
    descSource: Int? = null,
    privacy: Int? = null,
    allowDownload: Boolean? = null,
    photoCount: Int? = null,
    coverType: Int? = null,
    isExclusive: Boolean? = null,
    hasModelRelease: Boolean? = null,
    hasPropertyRelease: Boolean? = null,
    contestID: String? = null,
    submissionType: Int? = null,
    entrySource: Int? = null,
    themeID: String? = null,
    triggerType: Int? = null,
    syncLicensing: Boolean? = null,
    questID: String? = null,
    contentType: Int? = null
  ) {
    val info = mutableMapOf<String, String>()
    info["upload_id"] = uploadID
    info["upload_type"] = uploadType.toString()
    info.putIfPresent("content_type", contentType)
    info.putIfPresent("batch_id", batchID)
    info.putIfPresent("content_id", contentID)
    info.putIfPresent("channel", channel)
    info.putIfPresent("title_source", titleSource)
    info.putIfPresent("desc_source", descSource)
    info.putIfPresent("privacy", privacy)
    info.putIfPresent("allow_download", allowDownload)
    info.putIfPresent("photo_count", photoCount)
    info.putIfPresent("cover_type", coverType)
    info.putIfPresent("is_exclusive", isExclusive)
    info.putIfPresent("has_model_release", hasModelRelease)
    info.putIfPresent("has_property_release", hasPropertyRelease)
    info.putIfPresent("quest_id", questID)
    info.putIfPresent("contest_id", contestID)
    info.putIfPresent("submission_type", submissionType)
    info.putIfPresent("entry_source", entrySource)
    info.putIfPresent("theme_id", themeID)
    info.putIfPresent("trigger_type", triggerType)
    info.putIfPresent("sync_licensing", syncLicensing)

    // The caller's context is used unchanged, unlike upload_submit_success, which substitutes a
    // page by upload type.
    addCustomEvent("upload_submit", info, context)
  }

  /**
   * 提交成功 upload_submit_success
   * @param context BusinessEventContext（page_id 为 contest_detail 或投审图时沿用传入值）
   * @param uploadID 上传任务 ID
   * @param uploadType 1:图, 2:视频, 3:图集, 4:投审图
   * @param contentID 内容 ID
   * @param batchID 扫描批次 ID
   * @param contentType 内容类型
   */
  fun addUploadSubmitSuccessEvent(
    context: BusinessEventContext,
    uploadID: String,
    uploadType: Int,
    contentID: String,
    batchID: String? = null,
    contentType: Int? = null
  ) {
    val info = mutableMapOf<String, String>()
    info["upload_id"] = uploadID
    info["upload_type"] = uploadType.toString()
    info["content_id"] = contentID
    info.putIfPresent("content_type", contentType)
    info.putIfPresent("batch_id", batchID)

    // 按 upload_type/context 选择 page_id
    val effectiveContext = when {
      // This check runs first, so a caller on contest_detail keeps its own context even for
      // upload_type 3. Upload_type 4 also keeps the caller's context on any page.
      context.pageId == PageId.CONTEST_DETAIL || uploadType == 4 ->
        context                                                            // 投审图沿用传入的 context
      // Photo sets get their own page. Every other type, including values outside 1–4, falls
      // through to UPLOAD_EDIT.
      uploadType == 3 -> BusinessEventContext(pageId = PageId.UPLOAD_EDIT_PHOTO_SET) // 图集
      else -> BusinessEventContext(pageId = PageId.UPLOAD_EDIT)           // 单图/视频
    }

    addCustomEvent("upload_submit_success", info, effectiveContext)
  }

  /**
   * 提交失败 upload_submit_fail
   * @param context BusinessEventContext
   * @param uploadID 上传任务 ID
   * @param uploadType 1:图, 2:视频, 3:图集, 4:投审图
   * @param failCode FailCode 枚举
   * @param failReason 详情
   * @param batchID 扫描批次 ID
   * @param contentID 内容 ID
   * @param contentType 内容类型
   */
  fun addUploadSubmitFailEvent(
    context: BusinessEventContext,
    uploadID: String,
    uploadType: Int,
    failCode: FailCode,
    failReason: String,
    batchID: String? = null,
    contentID: String? = null,
    contentType: Int? = null
  ) {
    val info = mutableMapOf<String, String>()
    info["upload_id"] = uploadID
    info["upload_type"] = uploadType.toString()
    info["fail_code"] = failCode.value
    info["fail_reason"] = failReason
    info.putIfPresent("content_type", contentType)
    info.putIfPresent("batch_id", batchID)
    info.putIfPresent("content_id", contentID)

    // Failure keeps the caller's context, while success rewrites it by upload type and context.
    addCustomEvent("upload_submit_fail", info, context)
  }

  // ==================== AI 辅助 AI Assist ====================

  /**
   * AI 辅助使用 ai_assist_use
   * @param context 页面路径参数
   * @param assistType AI入口类型（1-一键优化, 2-重新生图/抠图）
   * @param uploadID 上传任务 ID
   * @param contentID 内容 ID
   * @param uploadType 上传类型
   * @param contentType 内容类型
   * @param costPixel AI消耗像素
   * @param costDaily 每日免费次数消耗
   */
  fun addAIAssistUseEvent(
    context: BusinessEventContext,
    assistType: Int,
    uploadID: String,
    uploadType: Int,
    contentID: String,
    contentType: Int,
    costPixel: Int? = null,
    costDaily: Int? = null
  ) {
    // 将入口类型映射为上报的 ai_type
    val apiAssistType = when (assistType) {
      // Only entry types 1 and 2 are remapped (1 → 2, 2 → 3). Any other value is reported
      // unchanged, so an input of 3 reports the same ai_type as an input of 2.
      1 -> 2  // 一键优化 → 2
      2 -> 3  // 重新生图/抠图 → 3
      else -> assistType
    }

    val info = mutableMapOf<String, String>()
    info["ai_type"] = apiAssistType.toString()
    // These four arguments are non-null parameters, so they always have a value to put. Only the
    // cost fields can be absent.
    info.putIfPresent("upload_id", uploadID)
    info.putIfPresent("content_id", contentID)
    info.putIfPresent("upload_type", uploadType)
    info.putIfPresent("content_type", contentType)
    info.putIfPresent("cost_pixel", costPixel)
    info.putIfPresent("cost_daily", costDaily)

    addCustomEvent("ai_assist_use", info, context)
  }

}
