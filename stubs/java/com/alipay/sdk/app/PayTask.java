// Stand-in for the Alipay client (com.alipay.sdk.app.PayTask), which no registry serves. Written
// from the app's calls only. Every payment comes back unpaid ("6001", cancelled by the user) unless a
// test sets answerPaid.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {

    /** Only a test sets this: payments are then answered as paid ("9000"). */
    public static boolean answerPaid;
    /** The order string last handed to payV2, for a test to read. */
    public static String lastOrderInfo;

    public PayTask(Activity activity) {
    }

    /**
     * Returns at once with a fixed result and shows no payment screen, unlike the Alipay client,
     * which runs its own pay flow.
     */
    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        lastOrderInfo = orderInfo;
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", answerPaid ? "9000" : "6001");
        result.put("result", "");
        result.put("memo", answerPaid ? "" : "用户取消");
        return result;
    }
}
