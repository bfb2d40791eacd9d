/*
 * A JSON command sent from the phone to the camera. The constructors set token (0 in the
 * one-argument form) and msg_id and pick a log label. The with* methods add fields and return the
 * same object so calls can be chained, and putting a key again replaces its earlier value.
 */
package com.solnorio.remotecamera.protocol.message;

import org.json.JSONException;
import org.json.JSONObject;

public class RemoteRequest extends JSONObject {

    private String description = "";

    public RemoteRequest(int msgId) throws JSONException {
        put("token", 0);
        put("msg_id", msgId);
        resolveDescription(msgId);
    }

    /**
     * Builds the log line, e.g. a label X gives "+X phone==>dvr".
     */
    public String describe() {
        return "+" + description + " phone==>dvr";
    }

    /**
     * Sets the "type" field; like the other with* methods it returns this, so calls can be
     * chained.
     */
    public RemoteRequest withType(String type) throws JSONException {
        put("type", type);
        return this;
    }

    // Human-readable label of the command, used when logging the request
    private void resolveDescription(int msgId) {
        // Known ids get a fixed label; any other id is appended to the empty default, so 42 gives
        // the label "42".
        if (msgId == 8) {
            description = "记录仪固件上传完了，可以进行升级了";
        } else if (msgId == 257) {
            description = "电子狗升级包上传完了，可以进行升级了???";
        } else if (msgId == 264) {
            description = "电子狗升级包上传完了，可以进行升级了";
        } else if (msgId == 9) {
            description = "获取录音开关设置信息";
        } else if (msgId == 3) {
            description = "获取记录仪端版本数据等信息";
        } else if (msgId == 18) {
            description = "开始录像 录像 指令";
        } else if (msgId == 17) {
            description = "停止 录像 指令";
        } else if (msgId == 516) {
            description = "获取微视频列表";
        } else if (msgId == 769) {
            description = "拍照";
        } else if (msgId == 1285) {
            description = "下载指定文件";
        } else if (msgId == 1286) {
            description = "开始上传固件了";
        } else if (msgId == 261) {
            description = "下载上传前把手机ip报给dvr";
        } else if (msgId == 1290) {
            description = "获取视频或照片分页指令";
        } else if (msgId == 265) {
            description = "获取记录仪设备端的卡，录像，录音状态";
        } else {
            description += msgId;
        }
    }

    public RemoteRequest withOffset(long offset) throws JSONException {
        put("offset", offset);
        return this;
    }

    public RemoteRequest(int msgId, int token) throws JSONException {
        put("token", token);
        put("msg_id", msgId);
        resolveDescription(msgId);
    }

    public RemoteRequest withParam(String param) throws JSONException {
        put("param", param);
        return this;
    }

    public RemoteRequest withFetchSize(long fetchSize) throws JSONException {
        put("fetch_size", fetchSize);
        return this;
    }

    /**
     * Both fields are set together in one call.
     */
    public RemoteRequest withSizeAndMd5(long size, String md5sum) throws JSONException {
        put("size", size);
        put("md5sum", md5sum);
        return this;
    }

    /**
     * Writes any key, so passing "token" or "msg_id" replaces the value the constructor set.
     */
    public RemoteRequest withIntValue(String key, int value) throws JSONException {
        put(key, value);
        return this;
    }
}
