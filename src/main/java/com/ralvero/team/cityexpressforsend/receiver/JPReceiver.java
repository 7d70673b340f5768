/*
 * Handles JPush broadcasts: custom messages are parsed, stored and announced, and taps on
 * notifications are routed to a screen. An arriving message's extras JSON supplies a pushType,
 * which is kept in a static map keyed by the JPush message id. Order messages also record their
 * orderId, both by id and as lastOrderId. A later tap looks up these maps to choose the screen and
 * order. The maps and lastOrderId live only in memory, so they hold only what this process has
 * received, and entries are never removed.
 */
package com.ralvero.team.cityexpressforsend.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import cn.jpush.android.api.JPushInterface;

import com.ralvero.team.cityexpressforsend.activity.CouponActivity;
import com.ralvero.team.cityexpressforsend.activity.MessageActivity;
import com.ralvero.team.cityexpressforsend.activity.OrderMsgActivity;
import com.ralvero.team.cityexpressforsend.storage.AppPreferences;
import com.ralvero.team.cityexpressforsend.event.NotificationMsgEvent;
import com.ralvero.team.cityexpressforsend.model.NotificationMsg;
import com.ralvero.team.cityexpressforsend.model.Order;
import com.ralvero.team.cityexpressforsend.utils.StringUtil;
import com.ralvero.team.cityexpressforsend.utils.VersionUtil;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class JPReceiver extends BroadcastReceiver {
    private static  String lastOrderId="";//只有type小于3的消息带orderId，所以用一个静态变量存放上一次收到的orderId
    private static Map<String,Integer> pushTypeById = new HashMap<>();//存储消息id和对应的type
    /**
     * Maps each push message id of types below 3 to its orderId, so a tap on that notification
     * opens its own order.
     */
    private static Map<String,String> orderIdById = new HashMap<>();//存储消息id和对应的orderId

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        if (intent.getAction().equals(JPushInterface.ACTION_MESSAGE_RECEIVED)) {
            String messageText = bundle.getString(JPushInterface.EXTRA_MESSAGE);
            String extras = bundle.getString(JPushInterface.EXTRA_EXTRA);
            NotificationMsg msg = new NotificationMsg();
            try {
                // A missing or malformed extras string, or a missing pushType, throws
                // JSONException here, so nothing is recorded and no event is posted.
                JSONObject extrasJson = new JSONObject(extras);
                int pushType = extrasJson.getInt("pushType");
                // A message without an id is stored under the empty-string key, so such messages
                // overwrite one another's type.
                pushTypeById.put(bundle.getString(JPushInterface.EXTRA_MSG_ID,""),pushType);
                // Types 0–3 and 5 become stored notifications, while 4 and anything above 5 are
                // treated as version announcements.
                if (pushType < 4 || pushType == 5) {//推送消息
                    if (pushType < 3) {
                        lastOrderId = extrasJson.getString("orderId");
                        orderIdById.put(bundle.getString(JPushInterface.EXTRA_MSG_ID,""),lastOrderId);
                    }
                    msg.setType(pushType);
                    msg.setTitle(extrasJson.getString("title"));
                    // Types 3 and 5 carry no orderId, so they are stored with the orderId of the
                    // previous order message, or with "" if none has arrived yet.
                    msg.setId(lastOrderId);
                    msg.setTextMsg(messageText);
                    msg.setTime(System.currentTimeMillis());
                    AppPreferences.getInstance().addNotificationMsg(msg);
                } else {//判断版本
                    String version = extrasJson.getString("version");
                    version = StringUtil.parseEmpty(version);
                    if (VersionUtil.isNewer(version)) {
                        VersionUtil.hasNewVersion = true;
                    }
                }
                // Posted for both branches, with the type, so subscribers can tell a new
                // notification from a version update.
                EventBus.getDefault().post(new NotificationMsgEvent(pushType));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
                // A tap is routed using only the message id, so the type and order must have been
                // recorded when that id first arrived.
                openTargetActivity(context, bundle);
        }
    }

    /**
     * Chooses the screen for a tapped notification from the type recorded when its message
     * arrived. Type 3 opens messages, 5 opens coupons, and all others open the order screen for
     * the orderId that came with that message (lastOrderId for a type that carries none). A
     * message not recorded since the process started opens messages.
     */
    private void openTargetActivity(Context context, Bundle bundle) {
        String msgId = bundle.getString(JPushInterface.EXTRA_MSG_ID,"");
        int type = pushTypeById.containsKey(msgId) ? pushTypeById.get(msgId) : 3;
        Intent resultIntent =null;
        if (type == 3) {
            resultIntent = new Intent(context, MessageActivity.class);
        }else if (type==5){
            resultIntent = new Intent(context, CouponActivity.class);
        } else{
            resultIntent = new Intent(context, OrderMsgActivity.class);
            Order order = new Order();
            // Prefers the orderId stored for this very message; lastOrderId covers types not
            // recorded in orderIdById, such as 4.
            order.setOrderId(orderIdById.containsKey(msgId) ? orderIdById.get(msgId) : lastOrderId);
            resultIntent.putExtra("orderMsg",order);
            resultIntent.putExtra("refresh",true);
        }
        // The context a receiver gets is not an Activity, so starting an activity from it needs
        // NEW_TASK.
        resultIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(resultIntent);
    }
}
