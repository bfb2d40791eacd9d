/*
 * Models a connected camera's reported settings. Setting holds mic, brand, version, date, code and
 * data strings plus four boolean flags. parseSetting reads a JSON array of single-key objects into
 * a target Setting, one field per element, and also persists the brand through AppConfig so it
 * outlives this object. The mic string and the audio-record flag mirror each other, but only
 * setMic or the isAudioRecord getter syncs them, so the order of those calls decides what both
 * report. Info carries no members.
 */
package com.solnorio.remotecamera.model.entity;

import com.solnorio.remotecamera.util.AppConfig;
import com.solnorio.remotecamera.util.LogUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DeviceEntity {
    private static final String TAG = "DeviceEntity";

    public static class Info {
    }


    public static class Setting {

        /**
         * Paired with mic, where "1" means true. Calling setAudioRecord alone leaves mic stale
         * until isAudioRecord is read.
         */
        private boolean isAudioRecord;
        private String mic;
        private String brand;
        private String version;
        private String date;
        private String code;
        private String data;
        /**
         * The three flags below are filled only through their setters; parseSetting and toString
         * do not touch them.
         */
        private boolean isSDCard;
        private boolean isPreview;
        private boolean isRecord;


        public Setting() {
        }

        public String getMic() {
            return mic;
        }

        /**
         * Has a side effect: it rewrites mic from the flag. For example, after
         * setAudioRecord(true), mic becomes "1" only once this getter runs.
         */
        public boolean isAudioRecord() {
            mic = isAudioRecord ? "1" : "0";
            return isAudioRecord;
        }

        public void setAudioRecord(boolean audioRecord) {
            isAudioRecord = audioRecord;
        }

        /**
         * Any value other than exactly "1" clears the flag, so "0", "true" or "" all give false. A
         * null mic throws NullPointerException.
         */
        public void setMic(String mic) {
            this.mic = mic;
            isAudioRecord = (mic.equals("1"));
        }

        public String getBrand() {
            return brand;
        }

        public void setBrand(String brand) {
            this.brand = brand;
        }

        public String getVersion() {
            return version;
        }

        public void setVersion(String version) {
            this.version = version;
        }

        public String getDate() {
            return date;
        }

        public void setDate(String date) {
            this.date = date;
        }

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public String getData() {
            return data;
        }

        public void setData(String data) {
            this.data = data;
        }

        public boolean isSDCard() {
            return isSDCard;
        }

        public void setSDCard(boolean SDCard) {
            isSDCard = SDCard;
        }

        public boolean isPreview() {
            return isPreview;
        }

        public void setPreview(boolean preview) {
            isPreview = preview;
        }

        public boolean isRecord() {
            return isRecord;
        }

        public void setRecord(boolean record) {
            isRecord = record;
        }

        /**
         * Fills the given target, not necessarily this instance; message must be a JSONArray of
         * JSON-object strings or the cast throws ClassCastException.
         */
        public void parseSetting(Setting target, Object message) {
            JSONArray json = (JSONArray) message;
            try {
                // On an empty array the loop does nothing, and target keeps its earlier values.
                int length = json.length();
                LogUtils.d(TAG, "parseSetting::" + json);
                LogUtils.d(TAG, "length::" + length);
                for (int i = 0; i < length; i++) {
                    // Each element is re-parsed as JSON text. A malformed element throws
                    // JSONException, which ends the loop there and keeps the fields set by earlier
                    // elements.
                    JSONObject item = new JSONObject(json.getString(i));
                    // Fields are matched by the element's key, first match wins: an element that
                    // has a "mic" key is read as mic even if it also holds other keys.
                    if (item.has("mic")) {
                        target.setMic(item.getString("mic"));
                    } else if (item.has("brand")) {
                        // Also stored in preferences, so AppConfig.getPreBrand returns it later;
                        // until one is saved, that getter falls back to "ss_public".
                        target.setBrand(item.getString("brand"));
                        //把品牌保存起来
                        AppConfig.setPreBrand(target.getBrand());
                    } else if (item.has("version")) {
                        target.setVersion(item.getString("version"));
                    } else if (item.has("date")) {
                        target.setDate(item.getString("date"));
                    } else if (item.has("code")) {
                        target.setCode(item.getString("code"));
                    } else if (item.has("data")) {
                        target.setData(item.getString("data"));
                    }
                }
                LogUtils.d(TAG, "target = " + target.toString());
            } catch (JSONException e) {
                // Errors are only logged, so the caller gets no signal that parsing stopped early.
                LogUtils.error(TAG, e.toString());
            }
        }

        @Override
        public String toString() {
            return "Setting{" +
                    "mic='" + mic + '\'' +
                    ", brand='" + brand + '\'' +
                    ", version='" + version + '\'' +
                    ", date='" + date + '\'' +
                    ", code='" + code + '\'' +
                    ", data='" + data + '\'' +
                    '}';
        }
    }


}
