package com.ralvero.team.cityexpressforsend.pay.wechatpay;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * 服务器签好的微信支付参数（data 对象），由 JsonUtils 映射
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class WeChatPayDatas {
    private String partnerId;
    private String prepayId;
    private String noncestr;
    private String timestamp;
    private String sign;

    public String getPartnerId() {
        return partnerId;
    }

    public void setPartnerId(String partnerId) {
        this.partnerId = partnerId;
    }

    public String getPrepayId() {
        return prepayId;
    }

    public void setPrepayId(String prepayId) {
        this.prepayId = prepayId;
    }

    public String getNoncestr() {
        return noncestr;
    }

    public void setNoncestr(String noncestr) {
        this.noncestr = noncestr;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }
}
