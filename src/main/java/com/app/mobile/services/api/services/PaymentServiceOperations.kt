package com.app.mobile.services.api.services

/**
 * Constants stay lowerCamelCase, so name() and valueOf() use exactly this spelling; renaming or
 * re-casing one changes the text any name-based lookup must match.
 */
enum class PaymentServiceOperations {
    getMembershipProductList, // 會員方案商品列表
    applyMembershipPromotion, // 會員方案商品優惠資格申請
    getMembershipPlanList, // 會員方案列表
    createPurchaseToken, // 建立購買憑證
    createMembershipOrder, // 建立會員訂單
    membershipOrderStatus, // 會員訂單查詢
    verifyAppleReceipt, // 驗證Apple收據
    verifyGoogleReceipt, // 驗證Google收據
    setMembershipAutoRenewal, // 設置會員自動續訂
    getWalletInfo, // 錢包資料
    getPixelPaymentPricingList, // 像素支付定價清單
    payWithPixel, // 像素支付
    getPixelChangeRecordList, // 像素變動紀錄列表
    getPixelChangeSummary, // 獲取像素變動摘要
    getRechargeProducts, // 充值商品列表
    createPixelRechargeOrder, // 建立像素充值訂單
    pixelRechargeOrderStatus, // 像素充值訂單狀態
    getCashTransactionList, // 取得現金交易紀錄
    getWithdrawalSummary, // 取得提現摘要
    getWithdrawalEligibility, // 取得提現資格
    getWithdrawalList, // 取得提現紀錄
    verifyWithdrawalSecurity, // 驗證提現安全資訊
    submitWithdrawal, // 提交提現
    cancelWithdrawal, // 取消提現
}
