/*
 * Keeps one TCP socket to a device, writes JSON requests to it and reads JSON text back on a
 * background thread. connect opens the socket and its streams, and startIoThread runs ReceiveLoop,
 * which cuts the incoming text into whole objects and hands each one to onResponse or onMessage in
 * a subclass. sendRequest writes a request and then blocks on responseLock until the loop reports
 * a reply with an rval key or a per-command timeout passes. Failures reach the ErrorListener or
 * EventListener as numeric codes. When the loop exits, the connection is marked down and sessionId
 * is cleared.
 */
package com.solnorio.remotecamera.device.connection;

import android.text.TextUtils;

import com.hybridf2.remotecamera.R;
import com.solnorio.remotecamera.protocol.message.RemoteRequest;
import com.solnorio.remotecamera.util.AppUtils;
import com.solnorio.remotecamera.util.LogUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class DeviceConnect {
    /**
     * Indexed by the negated error code: code -18 maps to index 18, "CARD_PROTECTED(-18)", and
     * index 0 is success. Some entries are read from string resources when the class is
     * initialised.
     */
    static final String[] ERROR_NAMES = {"OK", "UNKNOW(-1)", "INVALID_ERROR(-2)", "SESSION_START_FAIL(-3)", "INVALID_SESSION(-4)", "REACH_MAX_CLIENT(-5)", "INVALID_ERROR(-6)", "JSON_PACKAGE_ERROR(-7)", "JSON_PACKAGE_TIMEOUT(-8)", "JSON_SYNTAX_ERROR(-9)", "INVALID_ERROR(-10)", "INVALID_ERROR(-11)", "INVALID_ERROR(-12)", "INVALID_OPTION_VALUE(-13)", "INVALID_OPERATION(-14)", "INVALID_ERROR(-15)", "HDMI_INSERTED(-16)", AppUtils.getResString(R.string.error_17), "CARD_PROTECTED(-18)", AppUtils.getResString(R.string.error_19), AppUtils.getResString(R.string.error_19), "SYSTEM_BUSY(-21)", "APP_NOT_READY(-22)", "OPERATION_UNSUPPORTED(-23)", "INVALID_TYPE(-24)", "INVALID_PARAM(-25)", AppUtils.getResString(R.string.error_26), "directory existed(-27)", "permission denied(-28)", "authentication failed(-29)", "Crossing the line(-30)", "No files(-31)"};
    ErrorListener errorListener;
    EventListener eventListener;
    InputStream inputStream;
    private Thread ioThread;
    /**
     * Cleared before each write and set by the receive loop under responseLock. After the wait,
     * this flag, not the wakeup, tells a reply from a timeout.
     */
    private boolean responseReceived;
    private volatile boolean connected;
    private Socket socket;
    OutputStream outputStream;
    private byte[] readBuffer = new byte[1024];
    private String host;
    private int port;
    private final Object responseLock = new Object();
    /**
     * Goes back to 0 through resetSession and whenever the receive loop exits.
     */
    volatile int sessionId;

    DeviceConnect() {
    }

    public DeviceConnect setEndpoint(String ipAddr, int port) {
        this.host = ipAddr;
        this.port = port;
        return this;
    }

    /**
     * Closes any previous socket first. It then connects with a timeout chosen by port: 300 ms for
     * 7878 and 3000 ms for every other port. On failure it reports -5 to the error listener and -1
     * to the event listener, and returns false.
     */
    public boolean connect() {
        String deviceType;
        int owntime;
        disconnect();
        if (this.port == 7878) {
            deviceType = "CMD_Socket ";
            owntime = 300;
        } else {
            deviceType = "File_Socket ";
            owntime = 3000;
        }
        LogUtils.d("DeviceConnect", deviceType + "Connecting...");
        try {
            Socket so = new Socket();
            so.connect(new InetSocketAddress(this.host, this.port), owntime);
            this.socket = so;
            this.inputStream = this.socket.getInputStream();
            this.outputStream = this.socket.getOutputStream();
            this.connected = true;
            return true;
        } catch (Exception e) {
            String msg = "Can't connect to " + this.host + "/" + this.port;
            if (this.errorListener != null) {
                this.errorListener.onError(-5, msg);
            }
            if (this.eventListener != null) {
                this.eventListener.onEvent(-1, msg);
            }
            this.connected = false;
            return false;
        }
    }

    // connected is volatile: no lock, which a command waiting for its reply holds
    public boolean isConnected() {
        return this.connected;
    }

    /**
     * Closing the socket makes a read that is blocked in the receive loop throw, so readChunk
     * reports -3 and the loop ends. With no socket, it only closes and clears the streams and the
     * flag.
     */
    public void disconnect() {
        if (this.socket != null) {
            try {
                this.socket.close();
            } catch (IOException e) {
                LogUtils.e("DeviceConnect", e);
            }
            this.socket = null;
        }
        AppUtils.closeQuietly(this.inputStream);
        AppUtils.closeQuietly(this.outputStream);
        this.connected = false;
        this.inputStream = null;
        this.outputStream = null;
    }

    public void resetSession() {
        this.sessionId = 0;
    }

    /**
     * A thread is created only when none is held. stopIoThread drops the reference, so the next
     * call builds a fresh one.
     */
    void startIoThread() {
        if (this.ioThread == null) {
            this.ioThread = new Thread(new ReceiveLoop());
            LogUtils.d("DeviceConnect", "startIOThread");
        }
        this.ioThread.start();
    }

    /**
     * The interrupt flag is checked only between reads, so a loop blocked on the socket can
     * outlive the 500 ms join; closing the socket is what ends such a read.
     */
    void stopIoThread() {
        if (this.ioThread != null) {
            this.ioThread.interrupt();
            try {
                this.ioThread.join(500);
            } catch (Exception e) {
            }
            this.ioThread = null;
            LogUtils.d("DeviceConnect", "closeIOThread");
        }
    }

    protected abstract void onResponse(String str);

    protected abstract void onMessage(String str);

    /**
     * Waits 20 s for msg_id 516, 10 s for 1282 and 1290, and 5 s for everything else. On a timeout
     * the error listener gets -1 with the msg_id, or with -1 when req is null. An exception, such
     * as an interrupt during the wait, returns false with no callback.
     */
    private boolean waitForResponse(RemoteRequest req) {
        int id = -1;
        int ownTime = 5000;
        try {
            // some commands get a longer time to answer
            if (req != null) {
                id = req.getInt("msg_id");
                if (id == 516) {
                    ownTime = 20000;
                } else if (id == 1282 || id == 1290) {
                    ownTime = 10000;
                }
            }
            synchronized (this.responseLock) {
                // A reply handled before the wait begins has already set responseReceived under
                // this lock, so there is nothing left to wait for.
                if (!this.responseReceived) {
                    this.responseLock.wait(ownTime);
                }
            }
            // Read after the lock is released; the wait can also end by timing out, so only this
            // flag counts as success.
            if (this.responseReceived) {
                return true;
            }
            LogUtils.w("DeviceConnect", "Connect Timeout");
            if (this.errorListener != null) {
                this.errorListener.onError(-1, Integer.valueOf(id));
            }
            return false;
        } catch (Exception e) {
            LogUtils.e("DeviceConnect", e);
            return false;
        }
    }

    /**
     * Blocks the caller until a reply arrives or the timeout passes. Every backslash is removed
     * from the text first, so a\/b goes out as a/b.
     */
    boolean sendRequest(RemoteRequest req) {
        String myJSON = req.toString().replace("\\", "");
        LogUtils.d("DeviceConnect", "sendRequest json::" + myJSON + req.describe());
        // This flag must be cleared before the write so that a reply that comes before the wait
        // starts still counts.
        this.responseReceived = false;
        writeBytes(myJSON.getBytes());
        return waitForResponse(req);
    }

    /**
     * Writes like sendRequest but does not wait. It returns true even when the write failed; that
     * failure reaches only the error listener, as -3.
     */
    boolean sendRequestAsync(RemoteRequest req) {
        String myJSON = req.toString().replace("\\", "");
        LogUtils.d("DeviceConnect", "sendRequest json::" + myJSON + req.describe());
        this.responseReceived = false;
        writeBytes(myJSON.getBytes());
        return true;
    }

    /**
     * With no output stream, as before connect or after disconnect, nothing is written and -3 is
     * reported.
     */
    private void writeBytes(byte[] buffer) {
        try {
            if (this.outputStream != null) {
                this.outputStream.write(buffer);
            } else if (this.errorListener != null) {
                this.errorListener.onError(-3, "Device Disconnect");
            }
        } catch (IOException e) {
            LogUtils.e("DeviceConnect", e);
            if (this.errorListener != null) {
                this.errorListener.onError(-3, "Device Disconnect");
            }
        }
    }

    public void setErrorListener(ErrorListener errorListener) {
        this.errorListener = errorListener;
    }

    public void setEventListener(EventListener eventListener) {
        this.eventListener = eventListener;
    }

    /**
     * Returns what one read delivered, up to 1024 bytes, decoded with the platform charset. A
     * chunk can hold part of an object or more than one object. On any failure, including a closed
     * socket, it reports -3 and returns an empty string, which the receive loop takes as the end.
     */
    private String readChunk() {
        try {
            if (this.inputStream != null) {
                int readlen = this.inputStream.read(this.readBuffer);
                return new String(this.readBuffer, 0, readlen);
            }
        } catch (Exception e) {
            LogUtils.e("DeviceConnect", e);
            if (this.errorListener != null) {
                this.errorListener.onError(-3, "Device Disconnect");
            }
        }
        return "";
    }

    /**
     * The index just past the first complete JSON object in text, counting braces outside strings;
     * -1 while that object is still partial.
     */
    private static int objectEnd(CharSequence text) {
        // Example: for {"a":"}"}{"b" the brace inside quotes is skipped, the result is 9, and {"b"
        // is left for the next pass.
        int depth = 0;
        boolean quoted = false;
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (quoted) {
                if (c == '\\') {
                    // A backslash inside a string skips the next character, so an escaped quote
                    // does not end the string.
                    i++;
                } else if (c == '"') {
                    quoted = false;
                }
            } else if (c == '"') {
                quoted = true;
            } else if (c == '{') {
                depth++;
            } else if (c == '}' && --depth == 0) {
                return i + 1;
            }
        }
        return -1;
    }

    /**
     * Runs on ioThread. It reads text, waits until a whole object is buffered, splits off any
     * trailing text and dispatches the object. It loops until it is interrupted, a read comes back
     * blank, or an exception ends it.
     */
    private class ReceiveLoop implements Runnable {
        @Override
        public void run() {
            // what a read brought after the end of the last object: the start of the next one
            String rest = "";
            try {
                while (!Thread.interrupted()) {
                    // Text left over from the previous pass is used before any new read, so a
                    // second object that came in the same chunk is not lost.
                    StringBuilder buffer = new StringBuilder(rest.isEmpty() ? DeviceConnect.this.readChunk() : rest);
                    // A blank read means the socket failed or was closed. The loop ends, and the
                    // finally block marks the connection down.
                    if (TextUtils.isEmpty(buffer.toString().trim())) {
                        break;
                    }
                    // keep reading until the buffered text starts with a complete JSON object
                    while (!Thread.interrupted()) {
                        try {
                            // The parsed object is discarded; only whether the text parses matters
                            // here.
                            new JSONObject(buffer.toString());
                            break;
                        } catch (JSONException e) {
                            LogUtils.w("DeviceConnect", "JSONException segment: " + buffer.toString());
                            // If the stream ends in the middle of an object, readChunk returns ""
                            // and the loop ends as it does at a blank first chunk.
                            String chunk = DeviceConnect.this.readChunk();
                            if (chunk.isEmpty()) {
                                return;
                            }
                            buffer.append(chunk);
                        }
                    }
                    // One read may also hold the start of the next object: it waits for the next
                    // pass.
                    int end = objectEnd(buffer);
                    // rest is trimmed, so whitespace alone between objects leads to a fresh read
                    // instead of a pass over blank text.
                    rest = buffer.substring(end).trim();
                    buffer.setLength(end);
                    LogUtils.d("DeviceConnect", "rev::" + buffer.toString());
                    // A message with an "rval" key is treated as the reply to the request waiting
                    // in sendRequest. Everything else is an unsolicited notification.
                    if (new JSONObject(buffer.toString()).has("rval")) {
                        DeviceConnect.this.onResponse(buffer.toString());
                        // notify wakes the one thread waiting in waitForResponse. Setting the flag
                        // under the lock means a waiter that checks it first cannot miss the
                        // reply.
                        synchronized (DeviceConnect.this.responseLock) {
                            DeviceConnect.this.responseReceived = true;
                            DeviceConnect.this.responseLock.notify();
                        }
                    } else {
                        DeviceConnect.this.onMessage(buffer.toString());
                    }
                }
            } catch (Exception e2) {
                // A parse error in the dispatch step or an exception from a subclass callback ends
                // the loop here.
                LogUtils.e("DeviceConnect", e2);
            } finally {
                // Once the loop exits for any reason, the connection is marked down and sessionId
                // goes back to 0.
                DeviceConnect.this.connected = false;
                LogUtils.d("DeviceConnect", "CMD exit connect");
                DeviceConnect.this.sessionId = 0;
            }
        }
    }
}
