/*
 * Runs an Alipay payment for a prepared order string and reports the outcome through a listener.
 * pay runs PayTask.payV2 on a background thread, then posts the result map to mHandler, which
 * reads its result status and calls the listener. The handler binds to the Looper of the thread
 * that creates AliPay, so the object must be built on a thread that has one. The listener should
 * be set before the result arrives.
 */
package com.ralvero.team.cityexpressforsend.pay.alipay;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;

import java.util.Map;

public class AliPay {
    private Activity mActivity;
    private PayCallBackListener mPayCallBackListener;
    private String orderMsg;
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 6406:
                    // Status 9000 maps to success and 8000 to a result still being confirmed, and
                    // each is passed back as both an int and a string. Any other status, including
                    // a missing one, reports code 0 as a failure. With no listener set, the result
                    // is dropped.
                    String resultStatus = new PayResult((Map<String, String>) msg.obj).getResultStatus();
                    if (TextUtils.equals(resultStatus, "9000")) {
                        if (mPayCallBackListener != null) {
                            mPayCallBackListener.onPayCallBack(9000, "9000", "支付成功");
                            return;
                        }
                        return;
                    } else if (TextUtils.equals(resultStatus, "8000")) {
                        if (mPayCallBackListener != null) {
                            mPayCallBackListener.onPayCallBack(8000, "8000", "支付结果确认中");
                            return;
                        }
                        return;
                    } else if (mPayCallBackListener != null) {
                        mPayCallBackListener.onPayCallBack(0, "0", "支付失败");
                        return;
                    } else {
                        return;
                    }
                default:
                    return;
            }
        }
    };

    public AliPay(Activity activity, String orderMsg) {
        this.mActivity = activity;
        this.orderMsg = orderMsg;
    }

    public void pay() {
        new Thread(new Runnable() {
            public void run() {
                // payV2 blocks until the payment flow finishes, so it runs on its own thread
                // rather than the caller's, and its result returns through the handler.
                Map<String, String> result = new PayTask(mActivity).payV2(orderMsg, true);
                Message message = new Message();
                message.what = 6406;
                message.obj = result;
                mHandler.sendMessage(message);
            }
        }).start();
    }

    public void setPayCallBackListener(PayCallBackListener payCallBackListener) {
        this.mPayCallBackListener = payCallBackListener;
    }

    public interface PayCallBackListener {
        void onPayCallBack(int statusCode, String resultStatus, String resultMessage);
    }
}
