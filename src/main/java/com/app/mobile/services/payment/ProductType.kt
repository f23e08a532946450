package com.app.mobile.services.payment

/**
 * 商品类型
 */
enum class ProductType {
    /** 一次性商品 */
    INAPP,

    /** 订阅商品 */
    SUBS
}
