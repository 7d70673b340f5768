// Stand-in for the WeChat SDK answer base (com.tencent.mm.sdk.modelbase.BaseResp), which no
// registry serves. Written from the app's calls only.
package com.tencent.mm.sdk.modelbase;

/**
 * errCode 0 is success, -2 is cancelled by the user.
 */
public class BaseResp {
    public int errCode;
    public String errStr;
}
