// Stand-in for the WeChat SDK client (com.tencent.mm.sdk.openapi.IWXAPI), which no registry serves.
// Written from the app's calls only; see WXAPIFactory for what it does.
package com.tencent.mm.sdk.openapi;

import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;

public interface IWXAPI {
    boolean registerApp(String appId);

    boolean sendReq(BaseReq req);

    /** Reads an answer from WeChat out of the intent and hands it to the handler. */
    boolean handleIntent(Intent intent, IWXAPIEventHandler handler);
}
