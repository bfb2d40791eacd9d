/*
 * Holds the result of an update check: version names, codes and download links for the app, a DVR
 * ROM and a data package, plus per-language release notes, document links and advertising fields.
 * The constructor reads the app language once and fills the active connect, help and protocol
 * links with built-in defaults for that language. parseUpdateJson then fills every field from a
 * JSON text and, using the same language match, copies the matching localized note and links into
 * the active apkUpdateInfo, connectUrl, helpUrl and protocolUrl fields. It returns the same
 * object, so construction and parsing can be chained.
 */
package com.solnorio.remotecamera.model.entity;

import com.solnorio.remotecamera.util.AppUtils;
import com.solnorio.remotecamera.util.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parse UpdateEntity
 */

public class UpdateEntity {
    /**
     * Log tag for the constructor trace and the parse-complete message; parse errors and the
     * toString dump are logged under the method's own tag instead.
     */
    private static final String TAG = "UpdateEntity";
    /**
     * Language codes compared against the value from AppUtils.getLocaleString; the three Chinese
     * codes carry a region suffix, and HK and TW both select the traditional Chinese (CHT) set.
     */
    public static final String VI = "vi";
    public static final String RU = "ru";
    public static final String ZH = "zh-rCN";
    public static final String EN = "en";
    public static final String HK = "zh-rHK";
    public static final String TW = "zh-rTW";
    /**
     * Advertising fields start as empty strings rather than null, so their getters return text
     * even when parsing stopped before the ad keys.
     */
    String adOutDate = "";
    String adSplashUrl= "";
    String adStartDate = "";
    String adUrl="";
    /**
     * Release notes in the app language, copied from one of the apkVersionContent_* fields by
     * parseUpdateJson; null until that step runs.
     */
    private String apkUpdateInfo;
    private String apkUrl;
    private String apkVersionCode;
    /**
     * Per-language values exactly as the server sent them; the suffix names which language match
     * selects each one, with CHS for zh-rCN and CHT for zh-rHK and zh-rTW.
     */
    private String apkVersionContent_CHS;
    private String apkVersionContent_CHT;
    private String apkVersionContent_EN;
    private String apkVersionContent_RU;
    private String apkVersionContent_VI;
    private String apkVersionName;
    /**
     * Active connect page link: set to a built-in default by the constructor and replaced with the
     * server's link for the app language once parsing reaches its language step.
     */
    private String connectUrl;
    private String connectUrl_CHS;
    private String connectUrl_CHT;
    private String connectUrl_EN;
    private String connectUrl_RU;
    private String connectUrl_VI;
    /**
     * The data package and DVR ROM version fields hold the response strings as-is; nothing here
     * parses or compares them as numbers.
     */
    private String dataRomVersionCode;
    private String dataUrl;
    private String dataVersionName;
    private String dvrRomVersionCode;
    private String dvrRomVersionName;
    private String helpUrl;
    private String helpUrl_CHS;
    private String helpUrl_CHT;
    private String helpUrl_EN;
    private String helpUrl_RU;
    private String helpUrl_VI;
    /**
     * Read once at construction, so the defaults and the later parse choose by the same language
     * even if the device locale changes in between.
     */
    private String language = AppUtils.getLocaleString();
    private String protocolUrl;
    private String protocolUrl_CHS;
    private String protocolUrl_CHT;
    private String protocolUrl_EN;
    private String protocolUrl_RU;
    private String protocolUrl_VI;
    private String romUrl;

    /**
     * Maps the language to an index with the same switch as parseUpdateJson, then picks one of
     * five built-in link sets; any language that is not one of the six codes falls through to
     * English.
     */
    public UpdateEntity() {
        LogUtils.debug(TAG, "-----UpdateEntity----language-------" + this.language);
        String lang = this.language;
        // The traditional Chinese links are held in locals because two language codes, HK and TW,
        // share them.
        String helpUrlChs = "http://b.vendor.example/download_wifi_device/public/help/help_CHS.htm";
        String helpUrlCht = "http://b.vendor.example/download_wifi_device/public/help/help_CHT.htm";
        String protocolUrlChs = "http://b.vendor.example/download_wifi_device/public/protocol/protocol_CHS.htm";
        String protocolUrlCht = "http://b.vendor.example/download_wifi_device/public/protocol/protocol_CHT.htm";
        String connectUrlChs = "http://b.vendor.example/download_wifi_device/public/connect/connect_CHS.htm";
        String connectUrlCht = "http://b.vendor.example/download_wifi_device/public/connect/connect_CHT.htm";
        // Default document URLs chosen by the app language until the server sends its own
        int index = -1;
        // Each case label is compared with the String hash of the language and then confirmed by
        // equals, so a string whose hash matches a label but whose text differs still leaves index
        // at -1. Index values: EN 0, RU 1, VI 2, HK 3, TW 4, ZH 5.
        switch (lang.hashCode()) {
            case 3241:
                if (lang.equals(EN)) {
                    index = 0;
                }
                break;
            case 3651:
                if (lang.equals(RU)) {
                    index = 1;
                }
                break;
            case 3763:
                if (lang.equals(VI)) {
                    index = 2;
                }
                break;
            case -704712386:
                if (lang.equals(ZH)) {
                    index = 5;
                }
                break;
            case -704712234:
                if (lang.equals(HK)) {
                    index = 3;
                }
                break;
            case -704711850:
                if (lang.equals(TW)) {
                    index = 4;
                }
                break;
            default:
                break;
        }
        // The nested tests split the index values: 1 gives Russian, 2 Vietnamese, 3 or 4
        // traditional Chinese, 5 simplified Chinese, and 0 or the unmatched -1 English; for
        // example fr leaves index at -1 and reaches the inner English branch.
        if (index != 0) {
            if (index == 1) {
                this.connectUrl = "http://b.vendor.example/download_wifi_device/public/connect/connect_RU.htm";
                this.helpUrl = "http://b.vendor.example/download_wifi_device/public/help/help_RU.htm";
                this.protocolUrl = "http://a.vendor.example/download_wifi_device/public/protocol/protocol_RU.htm";
            } else if (index != 2) {
                if (index == 3 || index == 4) {
                    this.connectUrl = connectUrlCht;
                    this.helpUrl = helpUrlCht;
                    this.protocolUrl = protocolUrlCht;
                } else if (index != 5) {
                    this.connectUrl = "http://b.vendor.example/download_wifi_device/public/connect/connect_EN.htm";
                    this.helpUrl = "http://b.vendor.example/download_wifi_device/public/help/help_EN.htm";
                    this.protocolUrl = "http://b.vendor.example/download_wifi_device/public/protocol/protocol_EN.htm";
                } else {
                    this.connectUrl = connectUrlChs;
                    this.helpUrl = helpUrlChs;
                    this.protocolUrl = protocolUrlChs;
                }
            } else {
                this.connectUrl = "http://b.vendor.example/download_wifi_device/public/connect/connect_VI.htm";
                this.helpUrl = "http://b.vendor.example/download_wifi_device/public/help/help_VI.htm";
                this.protocolUrl = "http://b.vendor.example/download_wifi_device/public/protocol/protocol_VI.htm";
            }
        } else {
            // Index 0, an explicit en match, gets the same English links as the unmatched case.
            this.connectUrl = "http://b.vendor.example/download_wifi_device/public/connect/connect_EN.htm";
            this.helpUrl = "http://b.vendor.example/download_wifi_device/public/help/help_EN.htm";
            this.protocolUrl = "http://b.vendor.example/download_wifi_device/public/protocol/protocol_EN.htm";
        }
    }

    public String getAdOutDate() {
        return this.adOutDate;
    }

    public String getAdSplashUrl() {
        return this.adSplashUrl;
    }

    public String getAdStartDate() {
        return this.adStartDate;
    }

    public String getAdUrl() {
        return this.adUrl;
    }

    /**
     * Returns null before parseUpdateJson reaches its language step, since the constructor sets no
     * default for this field.
     */
    public String getApkUpdateInfo() {
        return this.apkUpdateInfo;
    }

    public String getApkUrl() {
        return this.apkUrl;
    }

    public String getApkVersionCode() {
        return this.apkVersionCode;
    }

    public String getApkVersionContent_CHS() {
        return this.apkVersionContent_CHS;
    }

    public String getApkVersionContent_CHT() {
        return this.apkVersionContent_CHT;
    }

    public String getApkVersionContent_EN() {
        return this.apkVersionContent_EN;
    }

    public String getApkVersionContent_RU() {
        return this.apkVersionContent_RU;
    }

    public String getApkVersionContent_VI() {
        return this.apkVersionContent_VI;
    }

    public String getApkVersionName() {
        return this.apkVersionName;
    }

    /**
     * Returns the constructor default until parseUpdateJson completes, after which it holds the
     * server's link for the app language.
     */
    public String getConnectUrl() {
        return this.connectUrl;
    }

    public String getConnectUrl_CHS() {
        return this.connectUrl_CHS;
    }

    public String getConnectUrl_CHT() {
        return this.connectUrl_CHT;
    }

    public String getConnectUrl_EN() {
        return this.connectUrl_EN;
    }

    public String getConnectUrl_RU() {
        return this.connectUrl_RU;
    }

    public String getConnectUrl_VI() {
        return this.connectUrl_VI;
    }

    public String getDataRomVersionCode() {
        return this.dataRomVersionCode;
    }

    public String getDataUrl() {
        return this.dataUrl;
    }

    public String getDataVersionName() {
        return this.dataVersionName;
    }

    public String getDvrRomVersionCode() {
        return this.dvrRomVersionCode;
    }

    public String getDvrRomVersionName() {
        return this.dvrRomVersionName;
    }

    public String getHelpUrl() {
        return this.helpUrl;
    }

    public String getHelpUrl_CHS() {
        return this.helpUrl_CHS;
    }

    public String getHelpUrl_CHT() {
        return this.helpUrl_CHT;
    }

    public String getHelpUrl_EN() {
        return this.helpUrl_EN;
    }

    public String getHelpUrl_RU() {
        return this.helpUrl_RU;
    }

    public String getHelpUrl_VI() {
        return this.helpUrl_VI;
    }

    public String getProtocolUrl() {
        return this.protocolUrl;
    }

    public String getProtocolUrl_CHS() {
        return this.protocolUrl_CHS;
    }

    public String getProtocolUrl_CHT() {
        return this.protocolUrl_CHT;
    }

    public String getProtocolUrl_EN() {
        return this.protocolUrl_EN;
    }

    public String getProtocolUrl_RU() {
        return this.protocolUrl_RU;
    }

    public String getProtocolUrl_VI() {
        return this.protocolUrl_VI;
    }

    public String getRomUrl() {
        return this.romUrl;
    }

    /**
     * Fills the fields from a JSON text and returns this same object. A missing required key makes
     * getString throw JSONException, which the outer catch logs; fields set before that key keep
     * their new values, while later fields and the active fields stay as they were, so the active
     * links keep the constructor defaults.
     */
    public UpdateEntity parseUpdateJson(String json) {
        String logTag = "parseUpdateJson";
        try {
            JSONObject object = new JSONObject(json);
            setApkVersionName(object.getString("apkVersionName"));
            setApkVersionCode(object.getString("apkVersionCode"));
            setApkUrl(object.getString("apkUrl"));
            setDvrRomVersionName(object.getString("dvrRomVersionName"));
            setDvrRomVersionCode(object.getString("dvrRomVersionCode"));
            setRomUrl(object.getString("romUrl"));
            setDataVersionName(object.getString("dataVersionName"));
            setDataRomVersionCode(object.getString("dataRomVersionCode"));
            setDataUrl(object.getString("dataUrl"));
            setApkVersionContent_CHS(object.getString("apkVersionContent_CHS"));
            setApkVersionContent_CHT(object.getString("apkVersionContent_CHT"));
            setApkVersionContent_EN(object.getString("apkVersionContent_EN"));
            setApkVersionContent_RU(object.getString("apkVersionContent_RU"));
            // Each Vietnamese key has its own catch, so a response without it still parses to the
            // end; the field then stays null.
            try {
                setApkVersionContent_VI(object.getString("apkVersionContent_VI"));
            } catch (Exception e) {
                e.printStackTrace();
            }
            setConnectUrl_CHS(object.getString("connectUrl_CHS"));
            setConnectUrl_CHT(object.getString("connectUrl_CHT"));
            setConnectUrl_EN(object.getString("connectUrl_EN"));
            setConnectUrl_RU(object.getString("connectUrl_RU"));
            try {
                setConnectUrl_VI(object.getString("connectUrl_VI"));
            } catch (Exception e) {
                e.printStackTrace();
            }
            setHelpUrl_CHS(object.getString("helpUrl_CHS"));
            setHelpUrl_CHT(object.getString("helpUrl_CHT"));
            setHelpUrl_EN(object.getString("helpUrl_EN"));
            setHelpUrl_RU(object.getString("helpUrl_RU"));
            try {
                setHelpUrl_VI(object.getString("helpUrl_VI"));
            } catch (Exception e) {
                e.printStackTrace();
            }
            setProtocolUrl_CHS(object.getString("protocolUrl_CHS"));
            setProtocolUrl_CHT(object.getString("protocolUrl_CHT"));
            setProtocolUrl_EN(object.getString("protocolUrl_EN"));
            setProtocolUrl_RU(object.getString("protocolUrl_RU"));
            try {
                setProtocolUrl_VI(object.getString("protocolUrl_VI"));
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The ad values come from keys whose names differ from the field names: AdOutTime,
            // AdPage, AdStartTime and AdPageLink.
            setAdOutDate(object.getString("AdOutTime"));
            setAdSplashUrl(object.getString("AdPage"));
            setAdStartDate(object.getString("AdStartTime"));
            setAdUrl(object.getString("AdPageLink"));
            LogUtils.debug(TAG, "-----parseUpdateJson--------------");
            // Repeats the constructor's language match on the same stored language; for example
            // zh-rTW gives index 4 and selects the CHT note and links below.
            String lang = this.language;
            int index = -1;
            switch (lang.hashCode()) {
                case 3241:
                    if (lang.equals(EN)) {
                        index = 0;
                    }
                    break;
                case 3651:
                    if (lang.equals(RU)) {
                        index = 1;
                    }
                    break;
                case 3763:
                    if (lang.equals(VI)) {
                        index = 2;
                    }
                    break;
                case -704712386:
                    if (lang.equals(ZH)) {
                        index = 5;
                    }
                    break;
                case -704712234:
                    if (lang.equals(HK)) {
                        index = 3;
                    }
                    break;
                case -704711850:
                    if (lang.equals(TW)) {
                        index = 4;
                    }
                    break;
                default:
                    break;
            }
            // Unlike the constructor, every branch here copies server values, so the active fields
            // follow the response rather than the built-in defaults.
            if (index != 0) {
                if (index == 1) {
                    setApkUpdateInfo(getApkVersionContent_RU());
                    setConnectUrl(getConnectUrl_RU());
                    setHelpUrl(getHelpUrl_RU());
                    setProtocolUrl(getProtocolUrl_RU());
                } else if (index != 2) {
                    if (index == 3 || index == 4) {
                        setApkUpdateInfo(getApkVersionContent_CHT());
                        setConnectUrl(getConnectUrl_CHT());
                        setHelpUrl(getHelpUrl_CHT());
                        setProtocolUrl(getProtocolUrl_CHT());
                    } else if (index != 5) {
                        setApkUpdateInfo(getApkVersionContent_EN());
                        setConnectUrl(getConnectUrl_EN());
                        setHelpUrl(getHelpUrl_EN());
                        setProtocolUrl(getProtocolUrl_EN());
                    } else {
                        setApkUpdateInfo(getApkVersionContent_CHS());
                        setConnectUrl(getConnectUrl_CHS());
                        setHelpUrl(getHelpUrl_CHS());
                        setProtocolUrl(getProtocolUrl_CHS());
                    }
                } else {
                    // If the response lacked the Vietnamese keys, these copy null into the active
                    // fields when the language is vi.
                    setApkUpdateInfo(getApkVersionContent_VI());
                    setConnectUrl(getConnectUrl_VI());
                    setHelpUrl(getHelpUrl_VI());
                    setProtocolUrl(getProtocolUrl_VI());
                }
            } else {
                setApkUpdateInfo(getApkVersionContent_EN());
                setConnectUrl(getConnectUrl_EN());
                setHelpUrl(getHelpUrl_EN());
                setProtocolUrl(getProtocolUrl_EN());
            }
            // Logs the toString summary, which covers version and download fields only.
            LogUtils.debug(logTag, toString());
        } catch (JSONException e) {
            LogUtils.error(logTag, e);
        }
        // Returns this even after a parse error, so the return value does not show whether parsing
        // finished.
        return this;
    }

    public void setAdOutDate(String adOutDate) {
        this.adOutDate = adOutDate;
    }

    public void setAdSplashUrl(String adSplashUrl) {
        this.adSplashUrl = adSplashUrl;
    }

    public void setAdStartDate(String adStartDate) {
        this.adStartDate = adStartDate;
    }

    public void setAdUrl(String adUrl) {
        this.adUrl = adUrl;
    }

    /**
     * parseUpdateJson calls this with the note for the app language; a value set directly is
     * replaced by the next completed parse.
     */
    public void setApkUpdateInfo(String apkUpdateInfo) {
        this.apkUpdateInfo = apkUpdateInfo;
    }

    public void setApkUrl(String apkUrl) {
        this.apkUrl = apkUrl;
    }

    public void setApkVersionCode(String apkVersionCode) {
        this.apkVersionCode = apkVersionCode;
    }

    public void setApkVersionContent_CHS(String apkVersionContent_CHS) {
        this.apkVersionContent_CHS = apkVersionContent_CHS;
    }

    public void setApkVersionContent_CHT(String apkVersionContent_CHT) {
        this.apkVersionContent_CHT = apkVersionContent_CHT;
    }

    public void setApkVersionContent_EN(String apkVersionContent_EN) {
        this.apkVersionContent_EN = apkVersionContent_EN;
    }

    public void setApkVersionContent_RU(String apkVersionContent_RU) {
        this.apkVersionContent_RU = apkVersionContent_RU;
    }

    public void setApkVersionContent_VI(String apkVersionContent_VI) {
        this.apkVersionContent_VI = apkVersionContent_VI;
    }

    public void setApkVersionName(String apkVersionName) {
        this.apkVersionName = apkVersionName;
    }

    /**
     * Replaces the active link; parseUpdateJson overwrites it again when it reaches its language
     * step.
     */
    public void setConnectUrl(String connectUrl) {
        this.connectUrl = connectUrl;
    }

    public void setConnectUrl_CHS(String connectUrl_CHS) {
        this.connectUrl_CHS = connectUrl_CHS;
    }

    public void setConnectUrl_CHT(String connectUrl_CHT) {
        this.connectUrl_CHT = connectUrl_CHT;
    }

    public void setConnectUrl_EN(String connectUrl_EN) {
        this.connectUrl_EN = connectUrl_EN;
    }

    public void setConnectUrl_RU(String connectUrl_RU) {
        this.connectUrl_RU = connectUrl_RU;
    }

    public void setConnectUrl_VI(String connectUrl_VI) {
        this.connectUrl_VI = connectUrl_VI;
    }

    public void setDataRomVersionCode(String dataRomVersionCode) {
        this.dataRomVersionCode = dataRomVersionCode;
    }

    public void setDataUrl(String dataUrl) {
        this.dataUrl = dataUrl;
    }

    public void setDataVersionName(String dataVersionName) {
        this.dataVersionName = dataVersionName;
    }

    public void setDvrRomVersionCode(String dvrRomVersionCode) {
        this.dvrRomVersionCode = dvrRomVersionCode;
    }

    public void setDvrRomVersionName(String dvrRomVersionName) {
        this.dvrRomVersionName = dvrRomVersionName;
    }

    public void setHelpUrl(String helpUrl) {
        this.helpUrl = helpUrl;
    }

    public void setHelpUrl_CHS(String helpUrl_CHS) {
        this.helpUrl_CHS = helpUrl_CHS;
    }

    public void setHelpUrl_CHT(String helpUrl_CHT) {
        this.helpUrl_CHT = helpUrl_CHT;
    }

    public void setHelpUrl_EN(String helpUrl_EN) {
        this.helpUrl_EN = helpUrl_EN;
    }

    public void setHelpUrl_RU(String helpUrl_RU) {
        this.helpUrl_RU = helpUrl_RU;
    }

    public void setHelpUrl_VI(String helpUrl_VI) {
        this.helpUrl_VI = helpUrl_VI;
    }

    public void setProtocolUrl(String protocolUrl) {
        this.protocolUrl = protocolUrl;
    }

    public void setProtocolUrl_CHS(String protocolUrl_CHS) {
        this.protocolUrl_CHS = protocolUrl_CHS;
    }

    public void setProtocolUrl_CHT(String protocolUrl_CHT) {
        this.protocolUrl_CHT = protocolUrl_CHT;
    }

    public void setProtocolUrl_EN(String protocolUrl_EN) {
        this.protocolUrl_EN = protocolUrl_EN;
    }

    public void setProtocolUrl_RU(String protocolUrl_RU) {
        this.protocolUrl_RU = protocolUrl_RU;
    }

    public void setProtocolUrl_VI(String protocolUrl_VI) {
        this.protocolUrl_VI = protocolUrl_VI;
    }

    public void setRomUrl(String romUrl) {
        this.romUrl = romUrl;
    }

    /**
     * Lists only the version names, codes and download links; ad, localized and active document
     * fields are left out, and a null field appears as the text null.
     */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("UpdateEntity{apkVersionName='");
        sb.append(this.apkVersionName);
        sb.append('\'');
        sb.append(", apkVersionCode='");
        sb.append(this.apkVersionCode);
        sb.append('\'');
        sb.append(", dvrRomVersionName='");
        sb.append(this.dvrRomVersionName);
        sb.append('\'');
        sb.append(", dvrRomVersionCode='");
        sb.append(this.dvrRomVersionCode);
        sb.append('\'');
        sb.append(", dataVersionName='");
        sb.append(this.dataVersionName);
        sb.append('\'');
        sb.append(", dataRomVersionCode='");
        sb.append(this.dataRomVersionCode);
        sb.append('\'');
        sb.append(", apkUrl='");
        sb.append(this.apkUrl);
        sb.append('\'');
        sb.append(", romUrl='");
        sb.append(this.romUrl);
        sb.append('\'');
        sb.append(", dataUrl='");
        sb.append(this.dataUrl);
        sb.append('\'');
        sb.append('}');
        return sb.toString();
    }
}
