// Stand-in for the WeChat SDK web page content (com.tencent.mm.sdk.modelmsg.WXWebpageObject), which
// no registry serves. Written from the app's calls only.
package com.tencent.mm.sdk.modelmsg;

public class WXWebpageObject implements WXMediaMessage.IMediaObject {
    public String webpageUrl;
}
