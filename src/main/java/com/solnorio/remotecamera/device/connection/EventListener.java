/*
 * Receives an event code with a path, message or byte count.
 */
package com.solnorio.remotecamera.device.connection;

public interface EventListener {
    void onEvent(int i, Object obj);
}
