/*
 * Stand-in for GetRequest of the OkGo HTTP library (3.x API): a GET handed to OkGo's OkHttp
 * client, retried after a failed call up to OkGo's retry count. A 2xx answer goes to onSuccess
 * with the converted body, anything else to onError with a null body; both on the main thread.
 */
package com.lzy.okgo.request;

import android.os.Handler;
import android.os.Looper;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.Callback;
import com.lzy.okgo.model.Response;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Request;

public class GetRequest<T> {
    private final Request.Builder builder;

    public GetRequest(String url) {
        builder = new Request.Builder().url(url);
    }

    public GetRequest<T> tag(Object tag) {
        builder.tag(tag);
        return this;
    }

    public void execute(final Callback<T> callback) {
        final int retryCount = OkGo.getInstance().getRetryCount();
        OkGo.getInstance().getOkHttpClient().newCall(builder.build()).enqueue(new okhttp3.Callback() {
            private int retried;

            @Override
            public void onFailure(Call call, IOException e) {
                if (retried++ < retryCount) {
                    call.clone().enqueue(this);
                } else {
                    deliver(callback, null, false);
                }
            }

            @Override
            public void onResponse(Call call, okhttp3.Response response) {
                T body = null;
                boolean success = false;
                try {
                    if (response.isSuccessful()) {
                        body = callback.convertResponse(response);
                        success = true;
                    }
                } catch (Throwable e) {
                    // an unreadable body is reported as an error
                } finally {
                    response.close();
                }
                deliver(callback, body, success);
            }
        });
    }

    private void deliver(final Callback<T> callback, T body, final boolean success) {
        final Response<T> response = new Response<>(body);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (success) {
                    callback.onSuccess(response);
                } else {
                    callback.onError(response);
                }
            }
        });
    }
}
