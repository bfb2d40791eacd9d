/*
 * Stand-in for MobclickAgent of the Umeng analytics SDK: the page collection mode is accepted and
 * ignored; nothing is collected or sent anywhere.
 */
package com.umeng.analytics;

public class MobclickAgent {
    public static void setPageCollectionMode(PageMode mode) {
    }

    public enum PageMode {
        AUTO
    }
}
