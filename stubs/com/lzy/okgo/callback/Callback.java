/*
 * Stand-in for Callback of the OkGo HTTP library (3.x API): turns the OkHttp answer into the body
 * type and receives the outcome on the main thread.
 */
package com.lzy.okgo.callback;

import com.lzy.okgo.model.Response;

public interface Callback<T> {
    T convertResponse(okhttp3.Response response) throws Throwable;

    void onSuccess(Response<T> response);

    void onError(Response<T> response);
}
