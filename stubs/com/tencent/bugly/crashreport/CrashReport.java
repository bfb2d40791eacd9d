/*
 * Stand-in for CrashReport of the Bugly crash-report SDK: initCrashReport does nothing; no crash
 * handler is installed and nothing is uploaded anywhere.
 */
package com.tencent.bugly.crashreport;

import android.content.Context;

public class CrashReport {
    public static void initCrashReport(Context context, String appId, boolean isDebug,
                                       UserStrategy strategy) {
    }

    public static class UserStrategy {
        public UserStrategy(Context context) {
        }

        public void setUploadProcess(boolean uploadProcess) {
        }
    }
}
