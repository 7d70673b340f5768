/*
 * Checks sharing a finished order to a WeChat friend from the order detail screen. shareToFriend
 * opens order 10001, picks the menu item that shows the share dialog fragment and taps the friend
 * entry. The app then asks the server for share data and hands a request to WXAPIFactory, whose
 * static lastRequest the first test reads. The second test replaces the server's answer with one
 * whose data is null and expects an error toast instead.
 */
package com.ralvero.team.cityexpressforsend;

import android.app.DialogFragment;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.ralvero.team.cityexpressforsend.activity.OrderMsgActivity;
import com.ralvero.team.cityexpressforsend.model.Order;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class ShareTest extends AppTestCase {

    /** Opens the finished order 10001 and taps share to a WeChat friend. */
    private static void shareToFriend() {
        Order order = new Order();
        order.setOrderId("10001");
        OrderMsgActivity detail = launch(OrderMsgActivity.class,
                new Intent().putExtra("orderMsg", order).putExtra("refresh", true));
        // A dialog fragment's transaction commits later, so settle runs before the fragment is
        // looked up by its tag "share".
        shadowOf(detail).clickMenuItem(R.id.action_address);
        settle();
        DialogFragment share = (DialogFragment) detail.getFragmentManager().findFragmentByTag("share");
        share.getDialog().findViewById(R.id.tv_share_friend).performClick();
    }

    @Test
    public void finishedOrderIsSharedToWechatWithTheServersShareData() {
        // Cleared first because the field is static, and a request left by an earlier test would
        // end the wait below at once.
        WXAPIFactory.lastRequest = null;
        shareToFriend();
        // The share data comes from the server after the tap, so the test polls until the request
        // is handed over.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return WXAPIFactory.lastRequest != null;
            }
        });
        settle();

        SendMessageToWX.Req req = (SendMessageToWX.Req) WXAPIFactory.lastRequest;
        // Scene 0 is WXSceneSession, a chat with one friend, matching the friend entry that was
        // tapped.
        assertEquals(0, req.scene);
        assertEquals("同城快递", req.message.title);
        assertEquals("我的包裹正由同城快递派送，点击查看进度", req.message.description);
        // The link carries the order id set in shareToFriend, 10001.
        assertEquals("http://203.0.113.10/Express/share/order.html?orderId=10001",
                ((WXWebpageObject) req.message.mediaObject).webpageUrl);
        Bitmap thumb = BitmapFactory.decodeByteArray(req.message.thumbData, 0, req.message.thumbData.length);
        // The thumbnail is decoded back from the bytes sent, and it must be 150 pixels wide.
        assertEquals(150, thumb.getWidth());
        // without WeChat the share goes nowhere: the waiting dialog closes and nothing is said
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shareDataTheServerLacksClosesTheWaitingDialog() {
        // The answer is replaced but not held: countDown releases it at once, so the share request
        // gets {"data":null} without waiting.
        intercept("User_shareUrl", "{\"data\":null}").countDown();
        shareToFriend();
        settle();
        // The toast means "failed to get data, please try again".
        assertEquals("获取数据失败，请重试！", ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
