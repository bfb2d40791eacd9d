/*
 * Builds each upgrade page on first request and then reuses it. One cache holds firmware pages and
 * the other holds every other update type, each keyed by page type 1 to 6. otherHide hides the
 * cached pages of the same update type except the one given. releaseCache drops pages so the next
 * getPage builds new ones.
 */
package com.solnorio.remotecamera.ui.activity.upgrade;

import android.app.Activity;
import android.util.SparseArray;

public class PageFactory {

  public static final int PAGE_START = 1;
  public static final int PAGE_DOWNLOAD = 2;
  public static final int PAGE_WIFI_MODE = 3;
  public static final int PAGE_SW_WIFI = 4;
  public static final int PAGE_UPLOAD = 5;
  public static final int PAGE_UPLOAD_END = 6;

  private static final SparseArray<BasePage> cacheFirmwarePage = new SparseArray<>();
  private static final SparseArray<BasePage> cacheDataPage = new SparseArray<>();

  /**
   * A cached page is returned as is, so the context only matters when the page is first built. An
   * unknown pageType throws before anything is cached.
   */
  public static synchronized BasePage getPage(Activity context, int pageType, int updateType) {
    BasePage basePage;
    if (updateType == BasePage.UPDATE_FIRMWARE) {
      basePage = cacheFirmwarePage.get(pageType);
    } else {
      basePage = cacheDataPage.get(pageType);
    }
    if (basePage != null) {
      return basePage;
    }
    switch (pageType) {
      case PAGE_START:
        basePage = new StartPage(context, updateType);
        break;
      case PAGE_DOWNLOAD:
        basePage = new DownloadPage(context, updateType);
        break;
      case PAGE_WIFI_MODE:
        basePage = new WiFiModePage(context, updateType);
        break;
      case PAGE_SW_WIFI:
        basePage = new SwWiFiPage(context, updateType);
        break;
      case PAGE_UPLOAD:
        basePage = new UploadPage(context, updateType);
        break;
      case PAGE_UPLOAD_END:
        basePage = new UploadEndPage(context, updateType);
        break;
      default:
        throw new IllegalArgumentException("Undefined page " + pageType);
    }
    if (updateType == BasePage.UPDATE_FIRMWARE) {
      cacheFirmwarePage.put(pageType, basePage);
    } else {
      cacheDataPage.put(pageType, basePage);
    }
    return basePage;
  }

  public static void otherHide(int pageType, int updateType) {
    // Scans the cache of this update type, as getPage picks it, for every page type 1 to 6.
    SparseArray<BasePage> cache = updateType == BasePage.UPDATE_FIRMWARE ? cacheFirmwarePage : cacheDataPage;
    for (int i = PAGE_START; i <= PAGE_UPLOAD_END; i++) {
      if (i == pageType)
        continue;
      BasePage otherPage = cache.get(i);
      // For example, otherHide(PAGE_DOWNLOAD, UPDATE_DATA) calls hide on data pages 1, 3, 4, 5 and
      // 6 that are cached and not already hidden.
      if (otherPage != null && !otherPage.isHide()) {
        otherPage.hide();
      }
    }
  }

  public static void releaseCache() {
    cacheFirmwarePage.clear();
    cacheDataPage.clear();
  }

  /**
   * Removes this page type from both caches, firmware and data.
   */
  public static void releaseCache(int pageType) {
    cacheFirmwarePage.remove(pageType);
    cacheDataPage.remove(pageType);
  }
}
