/*
 * Receives a negative error code with a message or request id.
 */
package com.solnorio.remotecamera.device.connection;

public interface ErrorListener {
    void onError(int i, Object obj);
}
