/*
 * Sends numbered JSON commands to a camera device over the connection that DeviceConnect manages,
 * and turns the device's replies into calls on errorListener. Most command methods are
 * synchronized and follow one pattern: build a RemoteRequest with a message id and the current
 * sessionId, call ensureSession so that a start-session request goes out when no session is held,
 * then send with a token field added. Replies arrive in onResponse, which matches msg_id to a
 * case, reports failures through handleError and reports successes as an onError code with a
 * payload. The start-session reply is where sessionId is set, and message 258 clears it. connect
 * and disconnect also start and stop the IO thread, and release drops the listener, after which
 * onResponse ignores replies.
 */
package com.solnorio.remotecamera.device.connection;

import java.util.Date;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.solnorio.remotecamera.protocol.message.RemoteRequest;
import com.solnorio.remotecamera.util.LogUtils;

public class DeviceCommand extends DeviceConnect {

    /**
     * Turns a negative rval from a reply into a listener call with the caller's error code err,
     * and returns true so the caller's case stops before it reports success. A zero or positive
     * rval means success, and nothing is reported.
     */
    private boolean handleError(int rval, int err) {
        if (rval < 0) {
            // |rval| is used as an index into ERROR_NAMES. For example, rval -3 reports
            // ERROR_NAMES[3] when the table has at least four names; if the table is shorter, the
            // fallback text below is used, such as "UnKnown Error Code:-3".
            if (Math.abs(rval) < ERROR_NAMES.length) {
                errorListener.onError(err, ERROR_NAMES[Math.abs(rval)]);
            } else {
                errorListener.onError(err, "UnKnown Error Code:" + rval);
            }
            // Callers in onResponse return on true, so a failed reply also stops any joined second
            // reply from being handled.
            return true;
        }
        return false;
    }

    /**
     * A positive sessionId means a session is already held. Otherwise a start-session request
     * (257) is sent, and this returns true once its reply has been handled: onResponse stores the
     * id under case 257. Requests built before then take the id as their token when sent.
     */
    private synchronized boolean ensureSession() {
        return sessionId > 0 || startSession();

    }

    /**
     * The IO thread is started only after the parent connection succeeds, so a failed connect
     * leaves no thread running.
     */
    @Override
    public synchronized boolean connect() {
        if (super.connect()) {
            startIoThread();
            return true;
        }
        return false;
    }

    @Override
    public void disconnect() {
        // The parent connection is closed before the IO thread is stopped.
        super.disconnect();
        stopIoThread();
    }

    /**
     * 拍小视频
     */
    public synchronized boolean  takeShortVideo() {
        try {
            // Every command is built with the current sessionId as its token. If
            // ensureSession has to start a session, the token is set again to the new id.
            RemoteRequest request = new RemoteRequest(516, sessionId);
            // Because && evaluates its left side first, the token argument reads sessionId only
            // after ensureSession has returned true, and nothing is sent when it returns false.
            // The reply with msg_id 516 is reported as code 32, or as -101 through handleError.
            return ensureSession() && sendRequest(request.withIntValue("token", sessionId));
        } catch (JSONException e) {
            LogUtils.exception("DeviceCommand", e);
        }
        return false;
    }

    /**
     * 获取固件信息
     */
    public synchronized boolean getAllSettings() {
        try {
            RemoteRequest request = new RemoteRequest(3, sessionId);
            // The reply with msg_id 3 is reported as code 10, with its "param" JSONArray as the
            // payload.
            return ensureSession() && sendRequest(request.withIntValue("token", sessionId));
        } catch (JSONException e) {
            LogUtils.exception("DeviceCommand", e);
        }
        return false;
    }

    /**
     * 获取设备状态
     */
    public synchronized boolean getDvrState() {
        try {
            RemoteRequest request = new RemoteRequest(265, sessionId);
            // The reply with msg_id 265 is reported as code 36 with its "param" string, or as -105
            // on failure.
            return ensureSession() && sendRequest(request.withIntValue("token", sessionId));
        } catch (JSONException e) {
            LogUtils.exception("DeviceCommand", e);
        }
        return false;
    }


    /**
     * 释放
     */
    public synchronized void release() {
        // Disconnecting first stops the IO thread. With errorListener null afterwards, onResponse
        // returns early for any reply that still arrives.
        disconnect();
        errorListener = null;
    }

    /**
     * 显示预览
     */
    public synchronized boolean showPreview() {
        try {
            RemoteRequest request = new RemoteRequest(266, sessionId);
            // The reply with msg_id 266 is reported as code 37, or as -106 on failure.
            return ensureSession() && sendRequest(request.withIntValue("token", sessionId));
        } catch (JSONException e) {
            LogUtils.exception("DeviceCommand", e);
        }
        return false;
    }

    /**
     * 开始录像
     */
    public synchronized boolean startRecord() {
        try {
            LogUtils.debug("DeviceCommand","startRecord!");
            RemoteRequest request = new RemoteRequest(18, sessionId);
            // Request 18 matches no case in onResponse, so its reply causes no listener call.
            return ensureSession() && sendRequest(request.withIntValue("token", sessionId));
        } catch (JSONException e) {
            LogUtils.exception("DeviceCommand", e);
        }
        return false;
    }

    /**
     * 建立会话
     */
    public synchronized boolean startSession() {
        try {
            // Built without a session id, since none exists yet. The reply sets sessionId.
            RemoteRequest request = new RemoteRequest(257);
            // Sent directly, without ensureSession, since this is the request that ensureSession
            // relies on.
            return sendRequest(request);
        } catch (JSONException e) {
            LogUtils.exception("DeviceCommand", e);
        }
        return false;
    }

    /**
     * 结束录像
     */
    public synchronized boolean stopRecord() {
        try {
            LogUtils.debug("DeviceCommand", "stopRecord!");
            RemoteRequest request = new RemoteRequest(17, sessionId);
            return ensureSession() && sendRequest(request.withIntValue("token", sessionId));
        } catch (JSONException e) {
            LogUtils.exception("DeviceCommand", e);
        }
        return false;
    }

    /**
     * 拍照
     */
    public synchronized boolean takePhoto() {
        try {
            RemoteRequest request = new RemoteRequest(769, sessionId);
            // The reply with msg_id 769 is reported as code 31 with the whole reply, or as -100 on
            // failure.
            return ensureSession() && sendRequest(request.withIntValue("token", sessionId));
        } catch (JSONException e) {
            LogUtils.exception("DeviceCommand", e);
        }
        return false;
    }

    /**
     * 预警数据升级
     */
    public synchronized boolean upgradeEdogData() {
        try {
            RemoteRequest request = new RemoteRequest(264, sessionId);
            // The device-side file path is passed as the request's param.
            request.withParam("/tmp/SD0/edogdata.bin");
            // This is the only command here that is sent with sendRequestAsync; every other
            // command uses sendRequest. The reply with msg_id 264 is reported as code 35, or as
            // 113 on failure.
            return ensureSession() && sendRequestAsync(request.withIntValue("token", sessionId));
        } catch (JSONException e) {
            LogUtils.exception("DeviceCommand", e);
        }
        return false;
    }

    /**
     * 固件升级
     */
    public synchronized boolean upgradeFirmware() {
        try {
            RemoteRequest request = new RemoteRequest(8, sessionId);
            request.withParam("/tmp/SD0/Vendor_a12fw.bin");
            // The reply with msg_id 8 is reported as code 34 with the whole reply, or as 112 on
            // failure.
            return ensureSession() && sendRequest(request.withIntValue("token", sessionId));
        } catch (JSONException e) {
            LogUtils.exception("DeviceCommand", e);
        }
        return false;
    }

    /**
     * 参数设置
     */
    public synchronized boolean sendParams(String key, String value) {
        try {
            RemoteRequest request = new RemoteRequest(2, sessionId);
            // The key goes in the type field and the value in param. The reply with msg_id 2 is
            // reported as code 12 with the reply's type.
            request.withType(key);
            request.withParam(value);
            return ensureSession() && sendRequest(request.withIntValue("token", sessionId));
        } catch (JSONException e) {
            LogUtils.exception("DeviceCommand", e);
        }
        return false;
    }

    @Override
    protected void onMessage(String s) {
        try {
            JSONObject rsp = new JSONObject(s);
            // Only msg_id 7 is handled here; messages with any other id are parsed and then
            // dropped.
            switch (rsp.getInt("msg_id")) {
                case 7: {
                    String type = rsp.getString("type");
                    switch (type) {
                        // The failure is reported as code 111 with a fixed text.
                        case "get_file_fail":
                            LogUtils.error("DeviceCommand", "get_file_fail: " + type + "!");
                            errorListener.onError(111, "未知原因");
                            break;
                        case "get_file_complete":
                            // Code 114 is reported first, before the md5sum is looked for, so the
                            // listener sees completion even when no md5sum is present.
                            if (errorListener != null)
                                errorListener.onError(114, null);

                            JSONArray array = rsp.getJSONArray("param");
                            for (int index = 0; index < array.length(); index++) {
                                // Each element of param is a JSON object encoded as a string, so
                                // it is parsed again before its keys are read.
                                JSONObject entry = new JSONObject(array.getString(index));
                                Iterator<String> it = entry.keys();
                                while (it.hasNext()) {
                                    String name = it.next();

                                    // The first md5sum key found is reported as code 110, and the
                                    // method returns, so any later entries are not read.
                                    if ("md5sum".equals(name)) {
                                        String md5Str = entry.getString(name);
                                        if (errorListener != null)
                                            errorListener.onError(110, md5Str);
                                        return;
                                    }
                                }
                            }
                            break;
                        // Any other type is passed on as code 109 with the type string.
                        default:
                            if (errorListener != null)
                                errorListener.onError(109, type);
                            return;
                    }
                    break;
                }
            }
        } catch (Exception e) {
            // Any exception, whether from parsing, a missing field or the listener, is only
            // logged, so a bad message never leaves this method.
            LogUtils.exception("DeviceCommand", e);
        }

    }

    @Override
    protected void onResponse(String response) {
        try {
            // Every case below calls errorListener, so without a listener the whole reply is
            // skipped, including the session id in a 257 reply.
            if (errorListener == null) {
                LogUtils.error("DeviceCommand", "handleResponse::mListener = null");
                return;
            }

            // The read loop hands over one JSON object at a time, so a joined text is not expected
            String rel[];
            // Should two replies still come joined, this splits at the first "}{" only, and
            // the closing brace stays with the first part. For {"a":1}{"b":2}, pos is 6, so rel[0]
            // is {"a":1} and rel[1] is {"b":2}. Anything after a second join stays inside rel[1].
            if (response.contains("}{")) {
                int pos = response.indexOf("}{");
                rel = new String[2];
                rel[0] = response.substring(0, pos + 1);
                rel[1] = response.substring(pos + 1);
                LogUtils.debug("DeviceCommand", "rel[0] = " + rel[0]);
                LogUtils.debug("DeviceCommand", "rel[1] = " + rel[1]);
            } else {
                rel = new String[1];
                rel[0] = response;
            }
            for (String aRel : rel) {
                JSONObject rsp = new JSONObject(aRel);

                // Replies without an rval field are skipped entirely, even when their msg_id
                // matches a case below.
                if (!rsp.has("rval"))
                    continue;

                int rval = rsp.getInt("rval");
                switch (rsp.getInt("msg_id")) {
                    case 2: {
                        // Most cases report a failure as the generic code -6. A few cases pass
                        // their own code instead, such as 112 for msg_id 8 and -104 for 263.
                        if (handleError(rval, -6))
                            return;

                        errorListener.onError(12, rsp.getString("type"));
                        break;
                    }
                    case 3: {
                        if (handleError(rval, -6))
                            return;
                        JSONArray array = rsp.getJSONArray("param");
                        // The whole param array is handed to the listener unchanged.
                        errorListener.onError(10, array);
                        break;
                    }
                    case 4: {
                        if (handleError(rval, -6))
                            return;
                        errorListener.onError(17, null);
                        break;
                    }
                    case 5: {
                        if (handleError(rval, -6))
                            return;
                        errorListener.onError(14, rsp.getString("param"));
                        break;
                    }
                    case 6: {
                        if (handleError(rval, -6))
                            return;
                        errorListener.onError(15, rsp.getString("param"));
                        break;
                    }
                    case 8: {
                        if (handleError(rval, 112))
                            return;
                        errorListener.onError(34, rsp);
                        break;
                    }
                    case 9: {
                        if (handleError(rval, -6))
                            return;
                        errorListener.onError(11, rsp);
                        break;
                    }
                    case 11: {
                        if (handleError(rval, -6))
                            return;
                        errorListener.onError(16, rsp);
                        break;
                    }
                    case 13: {
                        if (handleError(rval, -6))
                            return;
                        // The battery text is built here, so the listener receives a readable
                        // string rather than the raw reply.
                        errorListener.onError(19, "Battery Level: " + rsp.getString("param"));
                        break;
                    }
                    case 14: {
                        if (handleError(rval, -6))
                            return;
                        // This case passes rval itself, which is zero or positive here because
                        // handleError returned false.
                        errorListener.onError(29, rval);
                        break;
                    }
                    case 15: {
                        if (handleError(rval, -6))
                            return;
                        errorListener.onError(30, rsp.getString("param"));
                        break;
                    }
                    case 257: {
                        if (handleError(rval, -6))
                            return;

                        // param holds the id as a string. For example, param "5" sets sessionId to
                        // 5, so the next ensureSession call sees a positive id and sends no new
                        // session request.
                        this.sessionId = Integer.parseInt(rsp.getString("param"));
                        LogUtils.debug("DeviceCommand", "CMD_EVENT_START_SESSION::mSessionId = " + this.sessionId);
                        break;
                    }

                    case 258: {
                        // Clears the session without checking rval, so the next command call
                        // through ensureSession starts a new session.
                        this.sessionId = 0;
                        break;
                    }
                    case 259: {
                        if (handleError(rval, -6))
                            return;
                        errorListener.onError(9, null);
                        break;
                    }
                    case 260: {
                        if (handleError(rval, -6))
                            return;
                        errorListener.onError(21, null);
                        break;
                    }
                    case 263: {
                        if (handleError(rval, -104))
                            return;

                        errorListener.onError(33, rsp);
                        break;
                    }
                    case 264: {
                        if (handleError(rval, 113))
                            return;

                        errorListener.onError(35, rsp);
                        break;
                    }
                    case 265: {
                        if (handleError(rval, -105))
                            return;

                        errorListener.onError(36, rsp.getString("param"));

                        break;
                    }
                    case 266: {
                        if (handleError(rval, -106))
                            return;
                        errorListener.onError(37, null);
                        break;
                    }
                    case 515: {
                        if (handleError(rval, -6))
                            return;
                        errorListener.onError(20, rsp);
                        break;
                    }
                    case 516: {
                        if (handleError(rval, -101))
                            return;
                        errorListener.onError(32, rsp);
                        break;
                    }
                    case 769: {
                        if (handleError(rval, -100))
                            return;
                        errorListener.onError(31, rsp);
                        break;
                    }
                    case 1025: {
                        if (handleError(rval, -6))
                            return;
                        errorListener.onError(28, rsp);
                        break;
                    }

                    case 1026: {
                        if (handleError(rval, -6))
                            return;


                        // This text is built only for the debug log below. The listener gets the
                        // whole reply as code 8, and thumb_file and duration are added only when
                        // present, while the other fields must exist or getString throws.
                        String str = "";
                        if (rsp.has("thumb_file")) {
                            str += "thumb: " + rsp.getString("thumb_file");
                        }
                        if (rsp.has("duration")) {
                            str += "\nduration: " + rsp.getString("duration");
                        }
                        str += "\nresolution: " + rsp.getString("resolution");
                        str += "\nsize: " + rsp.getString("size");
                        str += "\ndate: " + rsp.getString("date");
                        str += "\ntype: " + rsp.getString("media_type");
                        LogUtils.debug("DeviceCommand", "AMBA_GET_MEDIAINFO:str=" + str);
                        errorListener.onError(8, rsp);
                        break;
                    }
                    case 1027: {
                        if (handleError(rval, -6))
                            return;
                        errorListener.onError(27, rval);
                        break;
                    }
                    case 1281: {
                        if (handleError(rval, -102))
                            return;
                        errorListener.onError(6, null);
                        break;
                    }

                    case 1282: {
                        if (handleError(rval, -103))
                            return;

                        JSONArray array = rsp.getJSONArray("listing");
                        errorListener.onError(5, array);
                        break;
                    }
                    case 1285: {
                        if (handleError(rval, 108))
                            return;

                        LogUtils.debug("DeviceCommand", "AMBA_GET_FILE::" + rsp.toString());
                        rsp.getInt("size");
                        // The remaining size goes to the listener as code 7. For example, rem_size
                        // 0 would be passed as 0.
                        int rem_size = rsp.getInt("rem_size");
                        // getDeviceFile sends request 1285, whose reply arrives here.
                        errorListener.onError(7, rem_size);

                        break;
                    }
                    case 1286: {
                        if (handleError(rval, 107))
                            return;

                        LogUtils.debug("DeviceCommand", "AMBA_PUT_FILE::" + rsp.toString());
                        // putFile sends request 1286, whose reply arrives here.
                        errorListener.onError(18, null);

                        break;
                    }
                    case 1290: {
                        if (handleError(rval, -103))
                            return;
                        try {
                            // Sleeps for one second on the thread running onResponse before
                            // reporting, so no other reply is handled during that time.
                            Thread.sleep(1000L);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        // Code 5 is also used by the 1282 case, but there the payload is the
                        // listing array, while here it is the whole reply object.
                        errorListener.onError(5, rsp);
                        break;
                    }
                }
            }
        } catch (JSONException e) {
            // The raw response is dumped with a timestamp so that the text that failed to parse
            // can be inspected later, and the listener gets code 4 if one is set.
            LogUtils.error("DeviceCommand", "JSON Error: " + e.getMessage());
            LogUtils.dump("DeviceCommand", new Date().toString() + "\n" + response);
            if (errorListener != null) {
                errorListener.onError(4, "JSON Error: " + e.getMessage());
            }
        }
    }

    public synchronized boolean deleteFile(String path) {
        try {
            RemoteRequest request = new RemoteRequest(1281, sessionId);
            // Here the session is checked before the path is added, unlike the other commands,
            // which add their fields first. The reply with msg_id 1281 is reported as code 6, or
            // as -102 on failure.
            if (!ensureSession())
                return false;
            request.withParam(path);
            return sendRequest(request.withIntValue("token", sessionId));
        } catch (JSONException e) {
            LogUtils.exception("DeviceCommand", e);
        }
        return false;
    }

    public synchronized boolean listFiles(String param, int page, int pageSize) {
        if (!ensureSession())
            return false;

        if (errorListener != null) {
            // Code 24 is reported before the request is sent, so the listener is told a listing
            // has started even if the send then fails.
            errorListener.onError(24, null);
        }
        try {
            RemoteRequest request = new RemoteRequest(1290, sessionId);
            request.withParam(param);
            request.withIntValue("page", page);
            request.withIntValue("page_size", pageSize);
            // The paging values go into the page and page_size fields next to param. The reply
            // with msg_id 1290 is reported as code 5 after a one-second pause.
            return sendRequest(request);
        } catch (JSONException e) {
            LogUtils.exception("DeviceCommand", e);
        }
        return false;
    }

    public synchronized boolean putFile(String path, String md5sum, long size) {
        try {
            LogUtils.debug("DeviceCommand", "putFile::" + path);
            RemoteRequest request = new RemoteRequest(1286, sessionId);
            // The upload starts at offset 0, and the size and MD5 go with it. The reply with
            // msg_id 1286 is reported as code 18, or as 107 on failure.
            request.withOffset(0L);
            request.withSizeAndMd5(size, md5sum);
            request.withParam(path);
            return ensureSession() && sendRequest(request.withIntValue("token", sessionId));
        } catch (JSONException e) {
            LogUtils.exception("DeviceCommand", e);
        }
        return false;
    }


    public synchronized boolean setWifi(String ssid, String password) {
        try {
            RemoteRequest request = new RemoteRequest(263, sessionId);
            // The network name and password are written as plain ssid and passwd fields. The reply
            // with msg_id 263 is reported as code 33, or as -104 on failure.
            request.put("ssid", ssid);
            request.put("passwd", password);
            return ensureSession() && sendRequest(request.withIntValue("token", sessionId));
        } catch (JSONException e) {
            LogUtils.exception("DeviceCommand", e);
        }
        return false;
    }

    /**
     * 设置客户端信息
     */


    public synchronized boolean setClientInfo(String key, String value) {
        try {
            RemoteRequest request = new RemoteRequest(261, sessionId);
            request.withType(key);
            request.withParam(value);
            // Request 261 matches no case in onResponse, so its reply causes no listener call.
            return ensureSession() && sendRequest(request.withIntValue("token", sessionId));
        } catch (JSONException e) {
            LogUtils.exception("DeviceCommand", e);
        }
        return false;
    }

    public synchronized boolean getDeviceFile(String path, int offset) {
        try {
            LogUtils.debug("DeviceCommand", "getDeviceFile::path = " + path + ",offset = " + offset);
            RemoteRequest request = new RemoteRequest(1285, sessionId);
            // The read starts at the caller's offset, and the fetch size is set to 0L. The reply
            // reports the remaining size as code 7, which the caller can use to decide whether to
            // continue.
            request.withOffset(offset);
            request.withFetchSize(0L);
            request.withParam(path);
            return ensureSession() && sendRequest(request.withIntValue("token", sessionId));
        } catch (JSONException e) {
            LogUtils.exception("DeviceCommand", e);
        }
        return false;
    }

}
