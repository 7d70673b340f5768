// Stand-in for the JPush push client (cn.jpush.android.api.JPushInterface), which no registry
// serves. Written from the app's calls only. It sends nothing: a push reaches the app as a broadcast
// with the actions and extras below, which a test (or the backend replacement) sends itself.
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {

    public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";
    public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";
    public static final String EXTRA_MESSAGE = "cn.jpush.android.MESSAGE";
    public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";
    public static final String EXTRA_MSG_ID = "cn.jpush.android.MSG_ID";

    /** The alias last set, the id under which this device would receive pushes. */
    public static String alias;
    /** Whether pushes are stopped by stopPush. */
    public static boolean pushStopped;

    public static void init(Context context) {
    }

    /**
     * Answers the callback at once on the calling thread with code 0, while JPush answers later,
     * after reaching its server.
     */
    public static void setAlias(Context context, String alias, TagAliasCallback callback) {
        JPushInterface.alias = alias;
        if (callback != null) {
            callback.gotResult(0, alias, null);
        }
    }

    public static void stopPush(Context context) {
        pushStopped = true;
    }

    public static void resumePush(Context context) {
        pushStopped = false;
    }
}
