/*
 * A single text string, passed around as a message.
 */
package com.solnorio.remotecamera.wifi;

public class TextMessage {
    public String text;

    public TextMessage(String text) {
        this.text = text;
    }
}
