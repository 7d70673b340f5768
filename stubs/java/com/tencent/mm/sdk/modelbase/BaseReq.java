// Stand-in for the WeChat SDK request base (com.tencent.mm.sdk.modelbase.BaseReq), which no
// registry serves. Written from the app's calls only.
package com.tencent.mm.sdk.modelbase;

public class BaseReq {
    public String transaction;
}
