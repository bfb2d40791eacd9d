/*
 * Turns system broadcasts about Wi-Fi, connectivity, closing system dialogs and screen off into
 * app events. A network state change posts a WifiEvent and, after a 2-second delay, a WifiMessage
 * with the current SSID; a disconnect cancels that pending update and posts an empty WifiMessage
 * once. Scan results go to one ScanResultListener, and setScanResultListener also arms a 6-second
 * fallback that fetches results itself if no broadcast delivered them first. lastSsid, scanPending
 * and ssidHandler carry state between broadcasts and the delayed runnables. On home key or screen
 * off the process is killed when HomeActivity.isHome is set and neither upload nor download page
 * flag is.
 */
package com.solnorio.remotecamera.model.net.wifi;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Process;
import android.text.TextUtils;

import com.solnorio.remotecamera.ui.activity.HomeActivity;
import com.solnorio.remotecamera.ui.activity.upgrade.DownloadPage;
import com.solnorio.remotecamera.ui.activity.upgrade.UploadPage;
import com.solnorio.remotecamera.util.AppUtils;
import com.solnorio.remotecamera.util.LogUtils;
import com.solnorio.remotecamera.util.NetUtils;
import com.solnorio.remotecamera.wifi.WifiEvent;
import com.solnorio.remotecamera.wifi.WifiMessage;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

public class WifiStatusReceiver extends BroadcastReceiver 
{

    /**
     * Local codes each handled action string maps to; any other action stays -1 and matches no
     * case below.
     */
    private static final int ACTION_SCAN_RESULTS = 0;
    private static final int ACTION_STATE_CHANGE = 1;
    private static final int ACTION_WIFI_STATE_CHANGED = 2;
    private static final int ACTION_CONNECTIVITY_CHANGE = 3;
    private static final int ACTION_CLOSE_SYSTEM_DIALOGS = 4;
    private static final int ACTION_SCREEN_OFF = 5;
    /**
     * True from the time a listener is set until a scan broadcast delivers results to it; the
     * fallback runnable acts only while it is true.
     */
    private boolean scanPending;
    private ScanResultListener listener;
    
    /**
     * SSID last published in a WifiMessage, emptied on disconnect; used to skip repeated connect
     * broadcasts for the same network.
     */
    private String lastSsid;
    // runs the delayed SSID update; bound to the main looper, where the receiver is created
    private final Handler ssidHandler = new Handler();
    
    private Runnable scanRunnable = new Runnable()
	{
		@Override
		public void run() 
		{
			// The fallback does not clear scanPending, and a null result becomes an empty list, so
			// the listener is always handed a non-null list.
			if(listener != null && scanPending)
			{
				List<ScanResult> results = NetUtils.getScanResults();

				if(listener != null)
					listener.onScanResults(results == null ? new ArrayList<>() : results);
			}
		}
	};
	
	
	
	@Override
    public void onReceive(Context context, Intent intent) 
	{
        if (intent == null)return;

        String action = intent.getAction();

        if (action == null)
        {
            LogUtils.log("WifiStatusReceiver", "onReceive Action = null");
            return;
        }
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);

        int actionType = -1;
        switch (action)
        {
            case WifiManager.NETWORK_STATE_CHANGED_ACTION:
                actionType = ACTION_STATE_CHANGE;
                break;
            case WifiManager.SCAN_RESULTS_AVAILABLE_ACTION:
                actionType = ACTION_SCAN_RESULTS;
                break;
            case WifiManager.WIFI_STATE_CHANGED_ACTION:
                actionType = ACTION_WIFI_STATE_CHANGED;
                break;
            case ConnectivityManager.CONNECTIVITY_ACTION:
                actionType = ACTION_CONNECTIVITY_CHANGE;
                break;
            case Intent.ACTION_CLOSE_SYSTEM_DIALOGS:
                actionType = ACTION_CLOSE_SYSTEM_DIALOGS;
                break;
            case Intent.ACTION_SCREEN_OFF:
                actionType = ACTION_SCREEN_OFF;
                break;
        }
        
        switch (actionType)
        {
            case ACTION_SCAN_RESULTS:
                // scanPending is cleared only when a listener actually receives the results, so a
                // broadcast with no listener leaves the fallback armed.
                List<ScanResult> scanResults = wifiManager.getScanResults();
                if (scanResults != null && listener != null)
                {
                    listener.onScanResults(scanResults);
                    scanPending = false;
                }
                break;

            case ACTION_STATE_CHANGE:
                NetworkInfo info = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
                String extraInfo = info.getExtraInfo();
                LogUtils.d("WifiStatusReceiver", "NETWORK_STATE_CHANGED_ACTION info.getState:" + info.getState()+";extinfo:"+extraInfo);
                if (info.getState().equals(NetworkInfo.State.DISCONNECTED)) 
                {
                	// WifiEvent(false) is posted on every disconnect broadcast, but the empty
                	// WifiMessage only while lastSsid is non-empty, so repeated disconnects
                	// publish it once; clearing the handler stops a pending update from
                	// republishing an SSID after the drop.
                	EventBus.getDefault().post(new WifiEvent(false, ""));
                	ssidHandler.removeCallbacksAndMessages(null);
                	if (!TextUtils.isEmpty(lastSsid))
					{
						lastSsid = "";
						EventBus.getDefault().post(new WifiMessage());
						LogUtils.d("WifiStatusReceiver", "WiFI断开连接");
					}
				} 
                else if(info.getState().equals(NetworkInfo.State.CONNECTED))
                {
                	//获取与之连接的无线网络的wifi信息
                	wifiManager.getConnectionInfo();
					
					String ssid = NetUtils.getConnectedSsid();
					LogUtils.d("WifiStatusReceiver", "onMessage WiFiMsg-1:" + ssid+ ";"+lastSsid);
					// WifiEvent(true) goes out on every connected broadcast. With lastSsid Cam, a
					// broadcast for Cam schedules nothing; two broadcasts for Other within 2 s
					// both schedule, but the second replaces the first, so one WifiMessage is
					// posted.
					EventBus.getDefault().post(new WifiEvent(true, ssid));
					//同一个wifi反复触发广播
					if(!ssid.equals(lastSsid))
					{
						LogUtils.d("WifiStatusReceiver", "onMessage WiFiMsg0:" + ssid+ ";"+lastSsid);
						scheduleSsidUpdate(ssid);
				   }
                }
                break;

            case ACTION_WIFI_STATE_CHANGED:
                // A missing extra defaults to DISABLED, so it is treated as Wi-Fi turned off and
                // posts WifiEvent(false).
                int wifiState = intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_DISABLED);
                if (wifiState == WifiManager.WIFI_STATE_DISABLED) 
                {
                	LogUtils.d("WifiStatusReceiver", "系统关闭wifi");
                	EventBus.getDefault().post(new WifiEvent(false, ""));  
				}
                else if(wifiState == WifiManager.WIFI_STATE_ENABLED)
                {
                	LogUtils.d("WifiStatusReceiver", "系统开启wifi");
                	
                }
                break;

            case ACTION_CONNECTIVITY_CHANGE:
            	ConnectivityManager connectivityManager = (ConnectivityManager) context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
            	if (connectivityManager == null)
				{
            		return;
				}
            	// This checks the mobile network. The fixed ssid "GPRS" tells
            	// subscribers that the phone is on mobile data.
            	NetworkInfo mobileInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);

            	//移动数据已连接
				if (mobileInfo!=null&&mobileInfo.isConnected())
				{
					final WifiMessage msg = new WifiMessage();
					msg.ssid = "GPRS";
					// Posted on every connectivity broadcast while mobile data is connected,
					// whatever the Wi-Fi state is.
					EventBus.getDefault().post(msg);
				}

            	break;
            case ACTION_CLOSE_SYSTEM_DIALOGS:
            	// The system puts the cause in the reason extra; only "homekey" leads to any
            	// action here.
            	String reason = intent.getStringExtra("reason");  
            	LogUtils.d("WifiStatusReceiver", "ACTION_CLOSE_SYSTEM_DIALOGS reason "+reason);
            	if(reason != null)
            	{
            		if(reason.equals("homekey"))
            		{
						if (!UploadPage.isInUploadPage&&!DownloadPage.isInDownloadPage) {
							if (HomeActivity.isHome) {
								// killProcess on the app's own pid ends it at once, so nothing
								// after this line runs.
								Process.killProcess(Process.myPid());
							}
						}
            		}
            		else
            		{
            			reason.equals("recentapps");
            		}
            	}
            	break;
            case ACTION_SCREEN_OFF:
            	LogUtils.d("WifiStatusReceiver", "ACTION_SCREEN_OFF onReceive");
            	// Same conditions as the home-key branch: only on the home screen and outside the
            	// upload and download pages.
            	if (!UploadPage.isInUploadPage&&!DownloadPage.isInDownloadPage) {
				if (HomeActivity.isHome) {
					Process.killProcess(Process.myPid());
				}
				}
            	break;
        }
    }

    /**
     * A non-null listener re-arms the 6000 ms fallback, cancelling any earlier one so repeated
     * calls leave one pending; passing null does not cancel it, but the runnable then does nothing
     * because listener is null.
     */
    public void setScanResultListener(ScanResultListener listener)
    {
    	if(listener != null)
    	{
    		scanPending = true;
    		AppUtils.removeFromMainHandler(scanRunnable);
    		AppUtils.runDelayed(scanRunnable, 6 * 1000);
    	}
		this.listener = listener;
	}

    //延迟2秒获取当前SSID
    private void scheduleSsidUpdate(final String ssid)
    {
		// A newer connect or a drop replaces an update still pending.
		ssidHandler.removeCallbacksAndMessages(null);
    	ssidHandler.postDelayed(new Runnable()
    	{
			@Override
			public void run() 
			{
				// The SSID is read again when the delay ends, so the published value is the
				// network connected 2 s later, and it becomes the new lastSsid.
				lastSsid = NetUtils.getCurrentSsid();
				WifiMessage msg = new WifiMessage();
				msg.ssid = lastSsid;
				EventBus.getDefault().post(msg);
			}
		}, 2 * 1000);
    }
	
    /**
     * Both delivery paths hand over a non-null list: the broadcast path skips null results and the
     * fallback replaces null with an empty list.
     */
    public interface ScanResultListener
    {
    	void onScanResults(List<ScanResult> results);
    }
}
