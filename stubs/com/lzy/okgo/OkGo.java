/*
 * Stand-in for OkGo of the OkGo HTTP library (3.x API): holds the OkHttp client that requests are
 * handed to and the number of retries after a failed call.
 */
package com.lzy.okgo;

import android.app.Application;

import com.lzy.okgo.request.GetRequest;

import okhttp3.OkHttpClient;

public class OkGo {
    private static final OkGo INSTANCE = new OkGo();
    private OkHttpClient okHttpClient;
    private int mRetryCount = 3;

    public static OkGo getInstance() {
        return INSTANCE;
    }

    public static <T> GetRequest<T> get(String url) {
        return new GetRequest<>(url);
    }

    /**
     * Nothing to set up here: the client comes from setOkHttpClient or a default one.
     */
    public OkGo init(Application app) {
        return this;
    }

    public OkGo setOkHttpClient(OkHttpClient client) {
        okHttpClient = client;
        return this;
    }

    public synchronized OkHttpClient getOkHttpClient() {
        if (okHttpClient == null) {
            okHttpClient = new OkHttpClient();
        }
        return okHttpClient;
    }

    public OkGo setRetryCount(int retryCount) {
        mRetryCount = retryCount;
        return this;
    }

    public int getRetryCount() {
        return mRetryCount;
    }
}
