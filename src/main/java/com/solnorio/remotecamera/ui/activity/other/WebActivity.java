/*
 * Base screen showing one web page in an XWebView with a progress bar, pull-to-refresh and an
 * error panel; subclasses supply only the title and the URL. onCreate wires the toolbar and
 * refresh layout, and every onResume, pull-to-refresh or tap on the error panel runs sendWebUrl
 * with a freshly read getUrl(). sendWebUrl installs new chrome and view clients for each load: the
 * chrome client drives the progress bar, and the view client stops the refresh spinner and
 * switches between the page and the error panel.
 */
package com.solnorio.remotecamera.ui.activity.other;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.hybridf2.remotecamera.R;
import com.solnorio.remotecamera.ui.activity.BaseActivity;
import com.solnorio.remotecamera.ui.widget.ToolBar;
import com.solnorio.remotecamera.ui.widget.XWebView;
import com.solnorio.remotecamera.util.AppUtils;
import com.solnorio.remotecamera.util.LogUtils;

public abstract class WebActivity extends BaseActivity {

  private final static String TAG = "WebActivity";

  // Views
  @BindView(R.id.toolbar) ToolBar mToolbar;
  @BindView(R.id.web_progress_bar) ProgressBar mWebProgressBar;
  @BindView(R.id.web_view) XWebView mWebView;
  @BindView(R.id.web_error_text) TextView mWebErrorText;
  @BindView(R.id.web_error_hint) FrameLayout mWebErrorHint;
  @BindView(R.id.swipe_layout) SwipeRefreshLayout mSwipeLayout;

  /**
   * A new WebViewClient per call means its isError flag always starts false for each load; a null
   * URL leaves the current page, spinner and error panel as they were.
   */
  private void sendWebUrl(String url) {
    if (url == null) return;

    // 重置以前状态
    mWebErrorHint.setVisibility(View.GONE);

    WebSettings webSettings = mWebView.getSettings();
    webSettings.setSupportZoom(true);

    // 设置输出界面
    mWebView.setWebChromeClient(new WebViewChromeClient());

    // 设置错误处理机制和跳转页面
    mWebView.setWebViewClient(new WebViewClient());

    // 刷新进度条
    mWebProgressBar.setVisibility(View.VISIBLE);

    mWebView.loadUrl(url);
    // The spinner is turned off again only in onPageFinished.
    mSwipeLayout.setRefreshing(true);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_web_view);
    mToolbar.setOnClickLeftBtnListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        finish();
      }
    });

    mToolbar.setTitle(getToolBarTitle());

    mWebView.setSwipeRefreshLayout(mSwipeLayout);

    mSwipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
      @Override
      public void onRefresh() {
        sendWebUrl(getUrl());
      }
    });

    mSwipeLayout.setColorSchemeColors(AppUtils.getColor(R.color.theme_blue));
  }

  @Override
  protected void onDestroy() {
    // Detaching both clients before super.onDestroy stops later page callbacks from touching this
    // activity's views.
    mWebView.setWebChromeClient(null);
    mWebView.setWebViewClient(null);
    super.onDestroy();
  }

  @Override
  protected void onResume() {
    // Reloads on every return to the foreground, so the page is fetched again after each resume.
    super.onResume();
    sendWebUrl(getUrl());
  }

  @OnClick(R.id.web_error_hint)
  public void onViewClicked() {
    sendWebUrl(getUrl());
  }

  /**
   * Called once in onCreate for the toolbar title.
   */
  abstract String getToolBarTitle();

  /**
   * Read again on every resume, refresh and error tap, so a value that becomes available later is
   * picked up then.
   */
  abstract String getUrl();

  private class WebViewChromeClient extends WebChromeClient {
    @Override
    public void onProgressChanged(WebView view, int newProgress) {
      mWebProgressBar.setProgress(newProgress);
      // The bar hides only when progress reaches exactly 100; a load stopping earlier leaves it
      // visible.
      if (newProgress == 100) mWebProgressBar.setVisibility(View.GONE);
    }
  }

  private class WebViewClient extends android.webkit.WebViewClient {
    /**
     * Set by onReceivedError and read by the following onPageFinished of the same load.
     */
    private boolean isError = false;

    @Override
    public void onPageFinished(WebView view, String url) {
      super.onPageFinished(view, url);

      LogUtils.d(TAG, "onPageFinished");

      mSwipeLayout.setRefreshing(false);
      // After an error the page stays invisible with the error panel shown, and the flag is
      // cleared so a later success through this client can show the page again.
      if (!isError) {
        mWebView.setVisibility(View.VISIBLE);
      } else {
        isError = false;
      }
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
      super.onPageStarted(view, url, favicon);

      LogUtils.d(TAG, "onPageStarted");
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
      mWebView.setVisibility(View.INVISIBLE);
      mWebErrorHint.setVisibility(View.VISIBLE);
      isError = true;
      LogUtils.d(TAG, "onReceivedError");
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
      // Every link is loaded inside this WebView, and returning true stops the system from handing
      // it elsewhere.
      view.loadUrl(url);
      return true;
    }
  }
}
