/*
 * Builds a WeChat payment request from the order's server-supplied fields (partner, prepay id,
 * nonce, timestamp, signature) and hands it to the WeChat app through its SDK.
 */
package com.ralvero.team.cityexpressforsend.pay.wechatpay;

import android.content.Context;
import android.util.Log;

import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class WechatPay {

    public static void weChatPay(Context context, WeChatPayDatas datas) {

        final IWXAPI msgApi = WXAPIFactory.createWXAPI(context, null);

        PayReq request = new PayReq();
        request.appId = "YOUR_WECHAT_APP_ID";
        request.partnerId = datas.getPartnerId();
        request.prepayId= datas.getPrepayId();
        // The app id and package value are fixed here, while every field returned by the server is
        // copied unchanged, so the signature must already cover these exact values.
        request.packageValue = "Sign=WXPay";
        request.nonceStr= datas.getNoncestr();
        request.timeStamp= datas.getTimestamp();
        request.sign= datas.getSign();
        // The app is registered under the same id as request.appId before sendReq is called.
        msgApi.registerApp("YOUR_WECHAT_APP_ID");
        msgApi.sendReq(request);
        Log.e("main", "weChatPay: -----------");

    }
}
