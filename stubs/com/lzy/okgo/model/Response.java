/*
 * Stand-in for Response of the OkGo HTTP library (3.x API): the converted body, null after an
 * error.
 */
package com.lzy.okgo.model;

public class Response<T> {
    private final T body;

    public Response(T body) {
        this.body = body;
    }

    public T body() {
        return body;
    }
}
