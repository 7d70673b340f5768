// Stand-in for the WeChat SDK share request (com.tencent.mm.sdk.modelmsg.SendMessageToWX), which no
// registry serves. Written from the app's calls only.
package com.tencent.mm.sdk.modelmsg;

import com.tencent.mm.sdk.modelbase.BaseReq;

public class SendMessageToWX {

    /**
     * scene 0 shares to a chat, 1 to the timeline.
     */
    public static class Req extends BaseReq {
        public WXMediaMessage message;
        public int scene;
    }
}
