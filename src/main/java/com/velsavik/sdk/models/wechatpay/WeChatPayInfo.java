/*
 * Mutable holder for eight string fields of a WeChat Pay payment request, filled through setters
 * and read back through getters, with a toString that prints every field.
 */
package com.velsavik.sdk.models.wechatpay;

public class WeChatPayInfo {

    @Override
    public String toString() {
        // Built from the getters rather than the fields, so a subclass overriding a getter changes
        // this text; Java string concatenation prints any unset field as "null".
        return "WeChatPayInfo(prepay=" + this.getPrepay() + ", outTradeNo=" + this.getOutTradeNo() + ", appid=" + this.getAppid() + ", sign=" + this.getSign() + ", partnerid=" + this.getPartnerid() + ", attach=" + this.getAttach() + ", noncestr=" + this.getNoncestr() + ", timestamp=" + this.getTimestamp() + ")";
    }

    public String getPrepay() {
        return prepay;
    }

    public String getOutTradeNo() {
        return outTradeNo;
    }

    public String getAppid() {
        return appid;
    }

    public String getSign() {
        return sign;
    }

    public String getPartnerid() {
        return partnerid;
    }

    public String getAttach() {
        return attach;
    }

    public String getNoncestr() {
        return noncestr;
    }

    public String getTimestamp() {
        return timestamp;
    }

    /**
     * There is no constructor, so every field starts as null until its setter runs; timestamp is
     * kept as a String rather than a number, so callers must format it themselves.
     */
    private String prepay;
    private String outTradeNo;
    private String appid;
    private String sign;
    private String partnerid;
    private String attach;
    private String noncestr;
    private String timestamp;

    public void setAppid(String appid) {
        this.appid = appid;
    }

    public void setAttach(String attach) {
        this.attach = attach;
    }

    public void setNoncestr(String noncestr) {
        this.noncestr = noncestr;
    }

    public void setOutTradeNo(String outTradeNo) {
        this.outTradeNo = outTradeNo;
    }

    public void setPartnerid(String partnerid) {
        this.partnerid = partnerid;
    }

    public void setPrepay(String prepay) {
        this.prepay = prepay;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }
}
