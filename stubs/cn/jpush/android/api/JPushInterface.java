/*
 * Stand-in for JPushInterface of the JPush push-notification SDK: the members MyApp calls, doing
 * nothing; no push service is registered and nothing is sent anywhere.
 */
package cn.jpush.android.api;

import android.content.Context;

import java.util.Set;

public class JPushInterface {
    public static void setDebugMode(boolean debug) {
    }

    public static void init(Context context) {
    }

    public static void setAlias(Context context, int sequence, String alias) {
    }

    public static void setTags(Context context, int sequence, Set<String> tags) {
    }
}
