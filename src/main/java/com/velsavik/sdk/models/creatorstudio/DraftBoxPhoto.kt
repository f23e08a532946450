/*
 * Holds one creator-studio draft item, photo or video, as a mutable record: local and original
 * file paths, remote and re-upload URLs, descriptive and location metadata, review and invitation
 * fields, and client-side upload progress, status and selection. Implementing DataItem lets list
 * code read the item's identity through getId, while the id field itself stays internal to the
 * module. The companion object carries shared lookup tables that map display labels to integer or
 * string codes, such as the 1 and 2 used for video types.
 */
package com.velsavik.sdk.models.creatorstudio

import com.alibaba.sdk.android.vod.upload.common.UploadStateType
import com.velsavik.core.jackie.DataItem
import com.velsavik.sdk.models.videoupload.VideoInfoResult

/**
 * As a data class, equals, hashCode and copy cover every constructor property, including
 * uploadProgress, uploadStatus, errorMessage and selected. Two instances of the same file
 * therefore compare unequal once their progress differs, and a hash-based collection keyed on an
 * instance sees a different hash after any of these vars change. New instances default to
 * signature 2 (SIGNATURE_CONTRACTED_CONTRIBUTOR) and uploadStatus INIT, and every other Int
 * property defaults to 0.
 */
data class DraftBoxPhoto(
        internal var id: String? = null,                                   // 文件id
        var filePath: String? = null,                                // 文件本地路径
        var originalFilePath: String? = null,                        //原始文件路径
        var title: String? = null,                                   // 标题
        var description: String? = null,                             // 描述
        var url: String? = null,                                     // 文件url
        var urlLook: UrlLook? = null,                                // 详看大图地址
        var reuploadUrl: String? = null,                             // 阿里返回的Id   重新上传使用的id
        var reuploadUrlLook: UrlLook? = null,                        // 阿里返回的Id  重新上传详看大图地址
        val originalUrl: String? = null,                              // 原图 url
        var graphicalStyle: Int = 0,                                 // 0 数字图，2 插画
        var assetFamily: Int = 0,                                    // 资源区域
        var category: String? = null,                                // 分类
        var keywords: String? = null,                                // 标签
        var signature: Int = SIGNATURE_CONTRACTED_CONTRIBUTOR,       // 签约投稿者
        var playSpeed: String? = null,                               // 播放速度
        var shootingEquipment: String? = null,                       // 拍摄设备
        var videoMetadata: String? = null,                           // 视频附加信息
        var extraInfo: String? = null,                               // 其他附加信息
        var collection: Int = 0,                                     // 合集
        var country: Int = 0,                                        // 拍摄国家id
        var province: Int = 0,                                       // 拍摄省id
        var city: Int = 0,                                           // 拍摄市id
        var countryName: String? = null,                             // 拍摄国家
        var provinceName: String? = null,                            // 拍摄省
        var cityName: String? = null,                                // 拍摄市
        var width: Int = 0,                                          // 宽
        var height: Int = 0,                                         // 高
        var dateCameraShot: String? = null,                          // 拍摄时间
        var canSubmit: Boolean = false,                              // 是否可申请
        var canSubmitCount: Int = 0,                                 // 成功申请的次数
        var updateTime: String? = null,                              // 更新时间
        var createdTime: String? = null,                             // 创建时间
        var videoType: Int = 0,                                      // 视频类型，1为素材，2为成片
        var state: Int = 0,                                          // 状态 1.草稿 2.待审核 3.未通过 4.已通过
        var isInvited: Int = 0,                                      // 是否为约稿
        val originSource: String? = null,                             // 作品来源
        val invitedRefuse: Int = 0,                                   // 是否拒绝约稿  0 否 1 是
        val invitedRefuseReason: String? = null,                      // 约拍图片/视频  photoCheck或者refuse为否，返回原因
        val invitedRefuseTime: String? = null,                        // 约稿拒绝时间
        var mediaInfo: VideoInfoResult.VideoMetaData? = null,
        var photoExtraInfo: PhotoExtraInfo? = null,                  // 图片exif信息
        var releasesInfos: ReleaseInfo? = null,                      // 关联模版
        val lastReleasesInfos: ReleaseInfo? = null,                   // 上次关联的模版  关联模版
        val isCover: Boolean = false,                                 // 集锦是否含有封面 调整封面 true: 已设置封面视频 false:未设置封面
        val downloadUrl: String? = null,                              // 文件原始地址
        val invitePhotoCheck: String? = null,                         // 约稿结果validing,success,fail
        val invitePhotoCheckObj: InvitePhotoCheckObj? = null,
        var uploadProgress: Int = 0,                                 // 上传进度  草稿箱使用
        var uploadStatus: UploadStateType = UploadStateType.INIT,    // 上传状态  草稿箱使用
        var isPxNotEnough: Boolean = false,                          // 是否px不足
        var vcgId: String? = null,                                   // fileMd_x,vcgId 用于区分图片二次加工提交时图片的唯一性 ---- 可以使用originalFilePath
        var fileMd5Check: Boolean = false,                           // 图片MD5是否校验通过
        var errorMessage: String? = null,                            // 错误信息
        var selected: Boolean = false
): DataItem {

    // Returns the internal id unchanged, so it is null until the constructor or code inside the
    // module sets it; code outside the module can read it only through this method.
    override fun getId(): String? = id

    // Members here are shared across all instances. The maps and arrays are val references to
    // mutable HashMap and Array objects, so any caller can still change their contents at runtime.
    companion object {
        /**
         * Only reachable through videoTypeMap: looking up "素材" yields 1 and "成片" yields 2, while
         * any other label yields null rather than a default.
         */
        private const val VIDEO_TYPE_MATERIAL = 1
        private const val VIDEO_TYPE_COMPLETED = 2
        /**
         * 个人认证
         */
        const val SIGNATURE_REAL_NAME = 1
        /**
         * 机构签约投稿者
         */
        const val SIGNATURE_CONTRACTED_CONTRIBUTOR = 2

        /**
         * 视频类型
         */
        val videoTypeMap = hashMapOf<String, Int>(
                "素材" to VIDEO_TYPE_MATERIAL,
                "成片" to VIDEO_TYPE_COMPLETED)

        /**
         * 签约视频分类
         */
        val signingEditorVideoCategories = hashMapOf(
                "国内" to "220634",
                "国际" to "220635",
                "商业" to "220636",
                "体育" to "220637",
                "娱乐" to "220638",
                "档案" to "220654",
                "时尚" to "220671",
                "美食" to "220720",
                "旅游" to "223291"
        )

        /**
         * 签约图片分类
         */
        val signingEditorImageCategories = hashMapOf(
                "新闻" to "4394311",
                "体育" to "4394312",
                "文娱" to "4394313"
        )

        /**
         * "建筑" appears both here and in stillLifeCategories, so a label can belong to both arrays
         * at once; membership checks should not assume the two are disjoint.
         */
        val buildCategories = arrayOf("风光",  "建筑", "自然", "城市", "旅行", "航拍")
        val stillLifeCategories = arrayOf("美食", "建筑")
    }
}
