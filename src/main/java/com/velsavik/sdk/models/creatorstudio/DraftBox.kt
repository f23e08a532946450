package com.velsavik.sdk.models.creatorstudio

import com.velsavik.core.jackie.DataItem

/**
 * 创作界面草稿箱类
 * @property id String?
 * @property communityType String?
 * @property userId String?
 * @property assetFamily Int 作品类型 1=editorial， 2=creative
 * @property graphicalStyle Int 图样 0=all,1=photo, 100=video
 * @property totalCount Int 作品数量
 * @property canSubmitCount Int 未审核的数量
 * @property title String? 标题
 * @property url String? 封面图片
 * @property urlLook UrlLook? 封面图片数据
 * @property signature Int 是否有水印  1=水印 0=没有水印
 * @property keywords String? 关键字逗号隔开
 * @property category String? 分类最后一个分类
 * @property description String? 描述
 * @property createdTime String?
 * @property updateTime String? 更新时间
 * @property dateCameraShot String? 拍摄时间
 * @property state Int 作品状态：0=审核中/待上传；1=上架（审核通过）；2=下架；3=草稿;4=待发布;5=审核失败；
 * @property country Int
 * @property province Int
 * @property city Int
 * @property countryName String? 国家名字
 * @property provinceName String?省份名字
 * @property cityName String? 城市名字
 * @property shootingPlace String?拍摄地点
 * @property isInvited Int 是否允许邀请。默认同意false
 * @property originSource String? 源文件字段
 * @property photos List<DraftBoxPhoto> 作品元素
 */
data class DraftBox(
        internal var id:String? = null,
        var communityType: String? = null,
        var userId: String? = null,
//        作品类型 1=editorial， 2=creative
        var assetFamily: Int = 0,
//            图样 0=all,1=photo, 100=video
        var graphicalStyle: Int = 0,
        var totalCount: Int = 0,
        var canSubmitCount: Int = 0,
        var title: String? = null,
        var url: String? = null,
        var urlLook: UrlLook? = null,
//            是否有水印  1=水印 0=没有水印
        var signature: Int = 0,
        var category: String? = null,
        var description: String? = null,
        var createdTime: String? = null,
//            更新时间
        var updateTime: String? = null,
//            拍摄时间
        var dateCameraShot: String? = null,
//            作品状态：0=审核中/待上传；1=上架（审核通过）；2=下架；3=草稿;4=待发布;5=审核失败；
        var state: Int = 0,
        var country: Int = 0,
        var province: Int = 0,
        var city: Int = 0,
//            国家名字
        var countryName: String? = null,
//            省份名字
        var provinceName: String? = null,
//            城市名字
        var cityName: String? = null,
//            拍摄地点
        var shootingPlace: String? = null,
//        是否允许邀请。默认同意false
        var isInvited: Int = 0,
        var keywords: String? = null,
        var originSource: String? = null,
        var photos: MutableList<DraftBoxPhoto> = mutableListOf()
) : DataItem, Cloneable {

    /**
     * These values match the codes noted on graphicalStyle and assetFamily. There is no constant
     * for graphicalStyle 0 (all), and assetFamily defaults to 0, which matches neither family
     * constant.
     */
    companion object {
        const val GRAPHICAL_STYLE_PHOTO: Int = 1
        const val GRAPHICAL_STYLE_VIDEO: Int = 100
        const val ASSET_FAMILY_EDITOR = 1
        const val ASSET_FAMILY_CREATIVE = 2
    }

    /**
     * Object.clone makes a shallow copy, so the clone shares the same photos list and urlLook
     * object with the original; adding a photo through one shows up in the other. The cast cannot
     * fail because the runtime class is always DraftBox.
     */
    public override fun clone(): DraftBox {
        return super.clone() as DraftBox
    }

    /**
     * The DataItem id is the internal id field, so it is null until one is assigned.
     */
    override fun getId(): String? {
        return id
    }
}
