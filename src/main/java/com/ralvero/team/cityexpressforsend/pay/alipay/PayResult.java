package com.ralvero.team.cityexpressforsend.pay.alipay;

import java.util.Map;

/**
 * 支付宝返回结果（resultStatus、result、memo）
 */
public class PayResult {
    private String resultStatus;

    public PayResult(Map<String, String> rawResult) {
        if (rawResult == null) {
            return;
        }
        resultStatus = rawResult.get("resultStatus");
    }

    public String getResultStatus() {
        return resultStatus;
    }
}
