/*
 * Static settings store. The camera host comes from a system property, and everything else lives
 * in one private SharedPreferences file opened lazily from the MyApp instance. Every accessor
 * calls initPrefs first, so no call order is needed, but MyApp.getInstance must already return a
 * context. Setters write with apply, which saves in the background, and several replace a null or
 * empty input with a fixed fallback. Getters supply their own defaults for absent keys.
 */
package com.solnorio.remotecamera.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.solnorio.remotecamera.MyApp;

public class AppConfig {

    private static SharedPreferences prefs;

    // The camera's address: system property "camera.host", else its fixed hotspot address.
    public static String getCameraHost() {
        return System.getProperty("camera.host", "192.168.42.1");
    }

    /**
     * Opens the file once and caches it in prefs; later calls reuse it.
     */
    private static void initPrefs() {
        if (prefs == null)
            prefs = MyApp.getInstance().getSharedPreferences("UPDATE_SP", Context.MODE_PRIVATE);
    }
    /**
     * Commits an editor with no changes, which writes synchronously and discards the boolean
     * result.
     */
    public static void commitPrefs() {
        initPrefs();
        prefs.edit().commit();
    }


    public static String getAdImageLink(){
        AppConfig.initPrefs();
        return AppConfig.prefs.getString("AdImageLink", "#");
    }

    public static String getAdOutDate(){
        AppConfig.initPrefs();
        return AppConfig.prefs.getString("AdOutDate","");
    }

    public static String getAdPageLink(){
        AppConfig.initPrefs();
        return AppConfig.prefs.getString("AdPageLink", "#");
    }

    public static void setDataVersion(String str){
        AppConfig.initPrefs();
        SharedPreferences.Editor localEditor = AppConfig.prefs.edit();
        localEditor.putString("DataVersion", str);
        localEditor.apply();
    }

    public static void setFirmwareVersion(String str){
        AppConfig.initPrefs();
        SharedPreferences.Editor localEditor = AppConfig.prefs.edit();
        localEditor.putString("FirmwareVersion", str);
        localEditor.apply();
    }

    /**
     * Written by DeviceEntity.Setting.parseSetting whenever a brand element arrives.
     */
    public  static void setPreBrand(String str){
        AppConfig.initPrefs();
        SharedPreferences.Editor localEditor = AppConfig.prefs.edit();
        localEditor.putString("pre_brand",str);
        localEditor.apply();
    }

    public static String getPreBrand(){
        AppConfig.initPrefs();
        return prefs.getString("pre_brand", "ss_public");
    }

    /**
     * TextUtils.isEmpty treats null and "" alike, so both store "#". That is also the value
     * getAdImageLink returns for a missing key.
     */
    public static void setAdImageLink(String str){
        AppConfig.initPrefs();
        SharedPreferences.Editor localEditor = AppConfig.prefs.edit();
        String tmp = "#";
        if (!TextUtils.isEmpty(str))
            tmp = str;
        localEditor.putString("AdImageLink", tmp);
        localEditor.apply();
    }

    public static void setAdPageLink(String str){
        AppConfig.initPrefs();
        SharedPreferences.Editor localEditor = AppConfig.prefs.edit();
        String tmp = "#";
        if (!TextUtils.isEmpty(str))
            tmp = str;
        localEditor.putString("AdPageLink", tmp);
        localEditor.apply();
    }

    public static void setAdShowDate(String str){
        AppConfig.initPrefs();
        SharedPreferences.Editor localEditor = AppConfig.prefs.edit();
        String tmp = "";
        if (!TextUtils.isEmpty(str))
            tmp = str;
        localEditor.putString("AdShowDate", tmp);
        localEditor.apply();
    }

     /**
      * An empty input stores a fixed timestamp string, whereas getAdStartDate returns "0" only
      * when the key was never written, so the two fallbacks differ.
      */
     public static void setAdStartDate(String str){
         AppConfig.initPrefs();
         SharedPreferences.Editor localEditor = AppConfig.prefs.edit();
         String tmp = "1971-01-01 00:00:00";
         if (!TextUtils.isEmpty(str))
             tmp = str;
         localEditor.putString("AdStartDate",tmp);
         localEditor.apply();
     }

    /**
     * Uses the same fallback as setAdStartDate, but getAdOutDate's default for a missing key is
     * the empty string.
     */
    public static void setAdOutDate(String str){
        AppConfig.initPrefs();
        SharedPreferences.Editor localEditor = AppConfig.prefs.edit();
        String tmp = "1971-01-01 00:00:00";
        if (!TextUtils.isEmpty(str))
            tmp = str;
        localEditor.putString("AdOutDate",tmp);
        localEditor.apply();
    }


   public static String getAdStartDate(){
        AppConfig.initPrefs();
        return AppConfig.prefs.getString("AdStartDate", "0");
   }

   /**
    * Both version getters return "0" until the matching setter has run.
    */
   public static String getDataVersion() {
        AppConfig.initPrefs();
        return AppConfig.prefs.getString("DataVersion", "0");
    }

   public static String getFirmwareVersion(){
        AppConfig.initPrefs();
        return AppConfig.prefs.getString("FirmwareVersion", "0");
    }

}
