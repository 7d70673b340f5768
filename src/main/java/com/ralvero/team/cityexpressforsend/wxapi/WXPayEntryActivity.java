/*
 * Handles the payment result the WeChat SDK delivers to this activity. onCreate passes the
 * incoming intent to the SDK, which calls back onResp on this handler. A success code posts a
 * FinishEvent on the default EventBus, and any other code shows a toast. The activity finishes on
 * every path.
 */
package com.ralvero.team.cityexpressforsend.wxapi;

import android.app.Activity;
import android.os.Bundle;

import com.ralvero.team.cityexpressforsend.activity.PayActivity;
import com.ralvero.team.cityexpressforsend.event.FinishEvent;
import com.ralvero.team.cityexpressforsend.utils.ToastUtil;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;

/**
 * 微信支付结果：成功时关闭支付页面，否则提示支付失败
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        // 不是微信的支付结果时直接关闭
        if (!api.handleIntent(getIntent(), this)) {
            finish();
        }
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        // Any non-zero code, including a user cancel, gets the same toast.
        if (resp.errCode == 0) {
            EventBus.getDefault().post(new FinishEvent(new PayActivity()));
        } else {
            ToastUtil.showToast_center("支付失败，请重试！");
        }
        // Finishing here keeps this screen, which has no layout, off the back stack whatever the
        // result.
        finish();
    }
}
