// Stand-in for the WeChat SDK share message (com.tencent.mm.sdk.modelmsg.WXMediaMessage), which no
// registry serves. Written from the app's calls only.
package com.tencent.mm.sdk.modelmsg;

public class WXMediaMessage {

    public String title;
    public String description;
    public byte[] thumbData;
    public IMediaObject mediaObject;

    public WXMediaMessage(IMediaObject mediaObject) {
        this.mediaObject = mediaObject;
    }

    /** What the message carries, e.g. a web page. */
    public interface IMediaObject {
    }
}
