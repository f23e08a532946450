package com.app.mobile.services.payment

/**
 * 支付方式
 *
 * - com flavor → googlePlay
 * - 非 com flavor → wechat / alipay
 */
enum class PaymentMethod {
    /** Google Play（com flavor） */
    googlePlay,

    /** 微信支付（非 com flavor） */
    wechat,

    /** 支付宝（非 com flavor） */
    alipay
}
