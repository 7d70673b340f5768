// Stand-in for the WeChat SDK entry point (com.tencent.mm.sdk.openapi.WXAPIFactory), which no
// registry serves. Written from the app's calls only. It behaves as a phone without WeChat for a
// share (refused), and as WeChat answering "cancelled by the user" for a payment, unless a test
// sets answerPaid.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelpay.PayReq;

public class WXAPIFactory {

    /** The last request handed to sendReq, for a test to read. */
    public static BaseReq lastRequest;
    /** Only a test sets this: payments are then answered as paid (errCode 0). */
    public static boolean answerPaid;

    private static final String EXTRA_ERR_CODE = "wxapi_stand_in_err_code";

    /**
     * The appId is ignored here, unlike the WeChat SDK, which ties the client to that app.
     */
    public static IWXAPI createWXAPI(Context context, String appId) {
        return new StandInApi(context);
    }

    private static class StandInApi implements IWXAPI {

        private final Context context;

        StandInApi(Context context) {
            this.context = context;
        }

        @Override
        public boolean registerApp(String appId) {
            return true;
        }

        /**
         * A payment is answered the way WeChat does it: the app's wxapi.WXPayEntryActivity is
         * started with the answer in its intent. Anything else is refused.
         */
        @Override
        public boolean sendReq(BaseReq req) {
            lastRequest = req;
            if (!(req instanceof PayReq)) {
                return false;
            }
            Intent intent = new Intent();
            intent.setClassName(context, context.getPackageName() + ".wxapi.WXPayEntryActivity");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra(EXTRA_ERR_CODE, answerPaid ? 0 : -2);
            context.startActivity(intent);
            return true;
        }

        @Override
        public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
            if (intent == null || !intent.hasExtra(EXTRA_ERR_CODE)) {
                return false;
            }
            BaseResp resp = new BaseResp();
            resp.errCode = intent.getIntExtra(EXTRA_ERR_CODE, -2);
            handler.onResp(resp);
            return true;
        }
    }
}
