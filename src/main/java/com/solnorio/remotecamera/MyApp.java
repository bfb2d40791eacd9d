/*
 * Sets up app-wide state in the main process only. Secondary processes return early from onCreate,
 * so the static instance and main handler stay null there. The main process is found by comparing
 * the name read from /proc/<pid>/cmdline with the package name, and a failed read counts as main.
 * In order, onCreate sets the static handles and the OkGo client, points the database at its file,
 * initializes DatabaseManager, starts the update fetch, push, crash reporting and analytics, then
 * registers for EventBus. Wi-Fi events posted later bind or release the process network.
 */
package com.solnorio.remotecamera;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.Network;
import android.os.Build;
import android.os.Handler;
import android.os.StrictMode;
import android.text.TextUtils;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.solnorio.remotecamera.util.AppConfig;
import com.solnorio.remotecamera.util.FileUtils;
import com.solnorio.remotecamera.util.LogUtils;
import com.solnorio.remotecamera.wifi.WifiEvent;
import com.solnorio.remotecamera.database.DatabaseHelper;
import com.solnorio.remotecamera.database.DatabaseManager;
import com.solnorio.remotecamera.device.repository.UpdateRepository;
import com.lzy.okgo.OkGo;
import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MyApp extends Application {
     /**
      * Both fields are read by onWifiConState. While connectivityManager is null, that handler
      * logs and returns without binding anything.
      */
     ConnectivityManager connectivityManager;
     Network network;
    /**
     * Set in onCreate only after the main-process check passes, so it is null before onCreate and
     * in every other process.
     */
    private static MyApp instance;
    /**
     * Becomes true once the main process has passed its process check in onCreate.
     */
    public static boolean initialized;

    public static Context getInstance() {
        return instance;
    }

    /**
     * Captured with Process.myTid inside onCreate, which Android runs on the main thread.
     */
    private static long mainThreadId;
    private IWXAPI wxApi;

    public static long getMainThreadId() {
        return mainThreadId;
    }

    /**
     * Built on the main looper in onCreate, so callers can post work to the main thread.
     */
    private static Handler mainHandler;

    public static Handler getMainHandler() {
        return mainHandler;
    }

    /**
     * Bugly uploads reports only when the process name is unknown or equals the package name, the
     * same rule isMainProcess uses. Since onCreate calls this only after that check passes, the
     * flag is true there.
     */
    private void initCrashReport() {
        Context context = getApplicationContext();
        // 获取当前包名
        String packageName = context.getPackageName();
// 获取当前进程名
        String processName = readProcessName(android.os.Process.myPid());
// 初始化Bugly
        CrashReport.UserStrategy config = new CrashReport.UserStrategy(context);
        // 只在主进程上报
        config.setUploadProcess((processName == null || processName.equals(packageName)));
        CrashReport.initCrashReport(getApplicationContext(), //上下文
                "YOUR_BUGLY_APP_ID",//注册时申请的APPID
                false,//是否开启调试模式
                config);//（可选）自定义配置亦可不传或传null
    }

    /**
     * Uses the full brand string as the alias and the part before the first underscore as the only
     * tag; for example, "ab_cd" gives the tag "ab". Both calls use sequence 3.
     */
    private void initJPush() {
        JPushInterface.setDebugMode(true);
        JPushInterface.init(this);
        JPushInterface.setAlias(this, 3, AppConfig.getPreBrand());

        String type = "ss_public";
        try {
            // If this throws, for example because the brand is null, the tag keeps its default
            // "ss_public".
            type = AppConfig.getPreBrand().split("[_]")[0];
        } catch (Exception e) {
        }
        Set<String> tag = new HashSet<>();
        tag.add(type);
        LogUtils.debug("MyApp", "tags tag:" + type);
        JPushInterface.setTags(this, 3, tag);
    }

    /**
     * A null name, meaning /proc could not be read, counts as the main process so that
     * initialization is not skipped.
     */
    private boolean isMainProcess() {
        String packageName = this.getPackageName();
// 获取当前进程名
        String processName = readProcessName(android.os.Process.myPid());

        if (processName == null || processName.equals(packageName)) {
            return true;
        } else {
            return false;
        }
    }

    public IWXAPI getWxApi() {
        return wxApi;
    }

    /**
     * Looks up this package's meta-data and puts "2.1" under the max-aspect key in the returned
     * bundle. If the lookup throws, it prints the trace and returns.
     */
    public void setMaxAspectRatio() {
        ApplicationInfo applicationInfo = null;
        try {
            applicationInfo = getPackageManager().getApplicationInfo(this.getPackageName(),
                    PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        if (applicationInfo == null) {
            return;
        }
        applicationInfo.metaData.putString("android.max_aspect", "2.1");
        getApplicationContext();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        if (!isMainProcess()) {
            Log.i("MyApp", "onCreate is two process");
            return;
        }
        Log.i("MyApp", "onCreate is one process");
        // The builder is built and installed first; the detect call comes after setVmPolicy.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
            StrictMode.setVmPolicy(builder.build());
            builder.detectFileUriExposure();
        }
        // These statics must be set before the later steps, which pass this instance to libraries.
        instance = this;
        initialized = true;
        mainHandler = new Handler(getMainLooper());
        mainThreadId = android.os.Process.myTid();
        // Connect timeout of 10 seconds; OkGo retries a failed request once.
        OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
        clientBuilder.connectTimeout(10000, TimeUnit.MILLISECONDS);
        OkGo okGo = OkGo.getInstance();
        okGo.init(MyApp.this);
        okGo.setOkHttpClient(clientBuilder.build());
        okGo.setRetryCount(1);
        // If no file is created, the name stays the relative "media.db", which SQLiteOpenHelper
        // resolves in the app's database directory.
        File dbfile = FileUtils.createDbFile(DatabaseHelper.databaseName);
        if (dbfile != null) {
            DatabaseHelper.databaseName = dbfile.getAbsolutePath();
        }
        // Must run after databaseName is final, because the helper reads the name only once, in
        // its constructor. It must also run before any MediaDao use, since MediaDao.getInstance
        // throws until DatabaseManager is initialized.
        DatabaseManager.initializeInstance(DatabaseHelper.getInstance(this));
        UpdateRepository.getInstance().fetchUpdateConfig(false);
        setMaxAspectRatio();
        initJPush();
        initCrashReport();
        UMConfigure.init(this, "YOUR_UMENG_APP_KEY", "ss", 1, null);
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);
        // Registered last, so Wi-Fi events are delivered only after the rest of setup is done.
        EventBus.getDefault().register(this);// 注册 EventBus 订阅
    }

    /**
     * ASYNC mode runs the handler on a background thread; the synchronized block keeps concurrent
     * events from interleaving their bind calls. On API 23 and above, a connect to an SSID
     * containing the checked prefix binds the process to the stored network. A connect to any
     * other SSID, or a disconnect, binds null, which clears the binding.
     */
    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void onWifiConState(WifiEvent e) {
        LogUtils.debug("MyApp", "onWifiConState ");
        if (connectivityManager == null) {
            LogUtils.debug("MyApp", "onWifiConState connectivityManager == null");
            return;
        }
        synchronized (this) {
            if (e.isConnected()) {
                // With no braces, the else below pairs with the SSID check, not the version check,
                // so a connect event below API 23 does nothing.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                    if (e.getSsid().contains("SilverStone-")) {
                        LogUtils.error("MyApp", "isdvr onAvailable bindwifi bret:" + connectivityManager.bindProcessToNetwork(network));
                    } else {
                        LogUtils.error("MyApp", "nodvr onAvailable bindwifi bret:" + connectivityManager.bindProcessToNetwork(null));
                    }
            } else {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    LogUtils.error("MyApp", "diss onAvailable bindwifi bret:" + connectivityManager.bindProcessToNetwork(null));
                }
            }
        }
    }


    /**
     * 读取进程名称
     *
     * @param pid 进程 ID
     * @return 进程名称，读取失败时为 null
     */
    private static String readProcessName(int pid) {
        // Reads the first line of the cmdline file and trims it; trim also strips the trailing NUL
        // characters, since String.trim removes every character at or below a space. It returns
        // null if the file is empty or if any Throwable occurs, and the finally block closes the
        // reader either way.
        BufferedReader bf = null;
        try {
            bf = new BufferedReader(new FileReader("/proc/" + pid + "/cmdline"));
            String processName = bf.readLine();
            if (!TextUtils.isEmpty(processName)) {
                processName = processName.trim();
            }
            return processName;
        } catch (Throwable e) {
            e.printStackTrace();
        } finally {
            if (bf != null) {
                try {
                    bf.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }

}
