package com.velsavik.sdk.models.index

/**
 * The work rankings: the picture rankings by period and the device brand rankings. The id is what
 * the server sends and takes as the ranking type, nameStr the tab title, description the line
 * shown under the tabs.
 */
enum class HotRes(val id: String, val nameStr: String, val description: String) {
    NEW("new", "新作", "近24小时发布作品的热度排行"),
    WEEK("week", "周榜", "近7天发布作品的热度排行"),
    MONTH("month", "月榜", "近30天发布作品的热度排行"),
    HALF_YEAR("halfYear", "半年榜", "近180天发布作品的热度排行"),
    YEAR("year", "年榜", "近360天发布作品的热度排行"),
    SIGMA("sigma", "适马", "适马器材拍摄作品的热度排行"),
    CANNON("canon", "佳能", "佳能器材拍摄作品的热度排行"),
    NIKON("nikon", "尼康", "尼康器材拍摄作品的热度排行"),
    FUJI("fuji", "富士", "富士器材拍摄作品的热度排行"),
    SONY("sony", "索尼", "索尼器材拍摄作品的热度排行"),
    APPLE("apple", "苹果", "苹果手机拍摄作品的热度排行"),
    HUAWEI("huawei", "华为", "华为手机拍摄作品的热度排行"),
    XIAOMI("xiaomi", "小米", "小米手机拍摄作品的热度排行"),
    OPPO("oppo", "OPPO", "OPPO手机拍摄作品的热度排行"),
    VIVO("vivo", "vivo", "vivo手机拍摄作品的热度排行");

    companion object {
        private val PICTURE = listOf(NEW, WEEK, MONTH, HALF_YEAR, YEAR)
        private val DEVICE_BRAND = listOf(SIGMA, CANNON, NIKON, FUJI, SONY, APPLE, HUAWEI, XIAOMI, OPPO, VIVO)
        private val MASTER = listOf(HALF_YEAR, YEAR)

        /**
         * The ranking whose tab title is the name.
         */
        fun get(nameStr: String?): HotRes? = values().firstOrNull { it.nameStr == nameStr }

        fun getFromId(id: String?): HotRes? = values().firstOrNull { it.id == id }

        fun getFromDescription(description: String?): HotRes? = values().firstOrNull { it.description == description }

        /**
         * Only the newest works' ranking is updated as scores change; the others once a day.
         */
        fun isRealTimeUpdate(hotRes: HotRes?): Boolean = hotRes == NEW

        fun isPictureHotRes(id: String?): Boolean = PICTURE.any { it.id == id }

        fun isDeviceBrandHotRes(id: String?): Boolean = DEVICE_BRAND.any { it.id == id }

        fun isMasterHotRes(id: String?): Boolean = MASTER.any { it.id == id }
    }
}
