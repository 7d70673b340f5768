// Stand-in for the WeChat SDK answer handler (com.tencent.mm.sdk.openapi.IWXAPIEventHandler), which
// no registry serves. Written from the app's calls only.
package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;

public interface IWXAPIEventHandler {
    void onReq(BaseReq req);

    void onResp(BaseResp resp);
}
