// Stand-in for the WeChat SDK payment request (com.tencent.mm.sdk.modelpay.PayReq), which no
// registry serves. Written from the app's calls only.
package com.tencent.mm.sdk.modelpay;

import com.tencent.mm.sdk.modelbase.BaseReq;

public class PayReq extends BaseReq {
    public String appId;
    public String partnerId;
    public String prepayId;
    public String packageValue;
    public String nonceStr;
    public String timeStamp;
    public String sign;
}
