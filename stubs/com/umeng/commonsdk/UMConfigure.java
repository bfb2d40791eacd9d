/*
 * Stand-in for UMConfigure of the Umeng analytics SDK: init does nothing; nothing is collected or
 * sent anywhere.
 */
package com.umeng.commonsdk;

import android.content.Context;

public class UMConfigure {
    public static void init(Context context, String appKey, String channel, int deviceType,
                            String pushSecret) {
    }
}
