/*
 * Shows the launch splash and then opens HomeActivity. When MyApp.initialized is false it goes
 * straight to the home screen; otherwise it shows an ad image with a skip label counting down from
 * 5 if the current time lies inside the configured ad window, and a plain 1.5 second splash if
 * not. Every route to HomeActivity sets MyApp.initialized to false and finishes, and onDestroy
 * cancels both pending runnables.
 */
package com.solnorio.remotecamera.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.hybridf2.remotecamera.R;
import com.solnorio.remotecamera.MyApp;
import com.solnorio.remotecamera.util.AppConfig;
import com.solnorio.remotecamera.util.AppUtils;
import com.solnorio.remotecamera.util.LogUtils;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.text.SimpleDateFormat;
import java.util.Date;

public class SplashActivity extends BaseActivity {

    private String TAG="SplashActivity";

    @BindView(R.id.img_splash_bg)
    ImageView img_splash_bg;

    @BindView(R.id.tv_jumpover)
    TextView tv_jumpover;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!MyApp.initialized) {
            HomeActivity.startActivity(SplashActivity.this);
            finish();
            // Returning before setContentView means no views are bound and nothing is posted, so
            // onDestroy only removes callbacks that were never queued.
            return;
        }
        setContentView(R.layout.activity_splash);
        translucentThemeStatusBar();
        translucentThemeNaviBar();

        // With an ad, countdownRunnable counts down one second per tick; without one,
        // goHomeRunnable runs once after showTime.
        if (true==showAdSplashProc()) {
            MyApp.getMainHandler().postDelayed(countdownRunnable, 1000);
        }
        else
        {
            MyApp.getMainHandler().postDelayed(goHomeRunnable, showTime);
        }
    }

    private boolean showAdSplashProc() {
        LogUtils.d(TAG, "SPUtils.getAdImageLink():"+ AppConfig.getAdImageLink());
        String curtime=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis()));
        String curdate=new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis()));
        LogUtils.d(TAG, "SPUtils curtime:"+curtime+";" + AppConfig.getAdStartDate()+ ";" + AppConfig.getAdOutDate());

        // The times are compared as strings; with this fixed-width, zero-padded pattern the order
        // matches time order only if AppConfig stores its bounds in the same pattern. Both bounds
        // are exclusive.
        if (curtime.compareTo(AppConfig.getAdStartDate()) > 0
                && curtime.compareTo(AppConfig.getAdOutDate()) < 0) {
            try {
                RequestCreator creator = Picasso.with(img_splash_bg.getContext()).load(AppConfig.getAdImageLink());
                creator.placeholder(R.mipmap.splash_bg);
                creator.into(img_splash_bg);
                // The tag carries the ad link for onImgClick and is set only on this path.
                img_splash_bg.setTag(AppConfig.getAdPageLink());
                tv_jumpover.setVisibility(View.VISIBLE);
                // The label starts at 5 to match the initial countdown value.
                tv_jumpover.setText(AppUtils.getString(R.string.ad_jump) + "5");
                AppConfig.setAdShowDate(curdate);//已经显示过
                LogUtils.d(TAG, "SPUtils.setAdShowDate is ok");
                return true;
            } catch (Exception ee) {
                ee.printStackTrace();
                return false;
            }

        } else
            return false;
    }

    /**
     * Milliseconds before goHomeRunnable runs when no ad is shown.
     */
    int showTime = 1500;
    Runnable goHomeRunnable = new Runnable() {
        @Override
        public void run () {
            HomeActivity.startActivity(SplashActivity.this);
            MyApp.initialized = false;
            SplashActivity.this.finish();
        }
    };

    /**
     * Each tick decrements first: ticks at 1 to 4 seconds show 4 down to 1 and repost, and the
     * fifth, at about 5 seconds, reaches 0 and opens HomeActivity.
     */
    int countdown = 5;
    Runnable countdownRunnable=new Runnable() {
        @Override
        public void run () {
            countdown--;
            if (countdown<=0)
            {
                if (tv_jumpover!=null)
                    tv_jumpover.setText(AppUtils.getString(R.string.ad_jump)+countdown);
                HomeActivity.startActivity(SplashActivity.this);
                MyApp.initialized = false;
                MyApp.getMainHandler().removeCallbacks(countdownRunnable);
                SplashActivity.this.finish();
            }
            else {
                if (tv_jumpover!=null)
                    tv_jumpover.setText(AppUtils.getString(R.string.ad_jump)+countdown);
              MyApp.getMainHandler().postDelayed(countdownRunnable, 1000);
            }
        }
    };

    @Override
    protected void onDestroy() {
        // A splash closed early (back) opens no home screen later.
        MyApp.getMainHandler().removeCallbacks(goHomeRunnable);
        MyApp.getMainHandler().removeCallbacks(countdownRunnable);
        super.onDestroy();
    }

    @OnClick({R.id.img_splash_bg})
    public void onImgClick() {
        if (TextUtils.isEmpty(AppConfig.getAdPageLink())) return;
        if (AppConfig.getAdPageLink().length()<3) return;
        try {
            // The tag is null when no ad was shown; the exception that follows is caught below, so
            // the tap does nothing.
            String url=img_splash_bg.getTag().toString();
            if (!TextUtils.isEmpty(url)) {
                MyApp.getMainHandler().removeCallbacks(countdownRunnable);
                // This url only tells HomeActivity to open the ad page.
                HomeActivity.startActivity(this, url);
                MyApp.initialized = false;
                SplashActivity.this.finish();
            }
        } catch (Exception ee) {
        }
    }

    @OnClick({R.id.tv_jumpover})
    public void onJumpOver() {
        // Only the countdown is removed here; onDestroy, reached after finish, also removes
        // goHomeRunnable.
        MyApp.getMainHandler().removeCallbacks(countdownRunnable);
        HomeActivity.startActivity(this);
        MyApp.initialized = false;
        SplashActivity.this.finish();
    }
}
