/*
 * Stand-in for StringCallback of the OkGo HTTP library (3.x API): the body as a string; onError
 * does nothing unless overridden.
 */
package com.lzy.okgo.callback;

import com.lzy.okgo.model.Response;

public abstract class StringCallback implements Callback<String> {
    @Override
    public String convertResponse(okhttp3.Response response) throws Throwable {
        return response.body().string();
    }

    @Override
    public void onError(Response<String> response) {
    }
}
