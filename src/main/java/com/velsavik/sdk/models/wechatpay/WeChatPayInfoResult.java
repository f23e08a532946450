package com.velsavik.sdk.models.wechatpay;

import lombok.Data;

/**
 * The REST answer carrying a WeChat Pay order to hand to the WeChat app.
 */
@Data
public class WeChatPayInfoResult {
    private String status;
    private String message;
    private WeChatPayInfo data;
}
