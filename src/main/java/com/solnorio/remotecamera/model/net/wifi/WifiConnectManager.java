/*
 * Connects the device to a given Wi-Fi network on one background thread. connect() queues a
 * ConnectTask that drops any current Wi-Fi link, turns Wi-Fi on and waits while it is enabling,
 * removes a saved configuration with the same SSID, then builds, adds and enables a new one for
 * the cipher type. The outcome goes to the optional ConnectListener on the worker thread, not the
 * caller's thread. Tasks run one at a time in submission order, and shutdown() interrupts the
 * running task and drops queued ones.
 */
package com.solnorio.remotecamera.model.net.wifi;

import android.content.Context;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;

import com.solnorio.remotecamera.util.LogUtils;
import com.solnorio.remotecamera.util.NetUtils;
import com.solnorio.remotecamera.wifi.WifiMessage;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * WiFi 连接管理
 */

public class WifiConnectManager 
{
	private WifiManager wifiManager;

	private ExecutorService executor;
	
	public WifiConnectManager(Context context)
	{
		// A single worker means two connect() calls never overlap; the second starts only after
		// the first returns.
		executor = Executors.newSingleThreadExecutor();

		wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
	}

	public WifiManager getWifiManager() 
	{
		return wifiManager;
	}

	/**
	 * Returns true at once if Wi-Fi is already on; otherwise returns what setWifiEnabled reports,
	 * which means the request was accepted, so the radio may still be enabling, hence the wait
	 * loop in ConnectTask.
	 */
	public boolean openWifi()
	{
		if (!wifiManager.isWifiEnabled())
		{
			return wifiManager.setWifiEnabled(true);
		}
		return true;
	}
	
	public void connect(WifiMessage message, ConnectListener listener)
	{
		executor.execute(new ConnectTask(message, listener));
	}

	public void shutdown()
	{
		executor.shutdownNow();
	}
	
	private class ConnectTask implements Runnable
	{
		private String ssid;
		private String password;
		private WifiCipherType cipherType;
		private ConnectListener listener;

		/**
		 * The message fields are copied at construction, so reassigning them on the message later
		 * does not change a task already queued.
		 */
		private ConnectTask(WifiMessage message, ConnectListener listener)
		{
			this.ssid = message.ssid;
			this.password = message.password;
			this.cipherType = message.cipherType;
			this.listener = listener;
		}

		@Override
		public void run() 
		{
			//如果已经连接上了的话，断开网络连接
			if (NetUtils.isWifiConnected())
			{
				wifiManager.disconnect();
			}	
			//如果没有打开wifi的话，直接打开
			if(!openWifi())
			{
				LogUtils.d("WifiConnectManager", "openWifi failed");
				if(listener != null)
					listener.onConnectFailed();
				return;
			}
			//如果在正在开启状态，就等待其开启完成
			while(wifiManager.getWifiState() == WifiManager.WIFI_STATE_ENABLING)
			{
				try 
				{
					// Polls every 100 ms with no time limit; the loop ends only when the state
					// leaves ENABLING or the thread is interrupted, and no listener callback is
					// made on interruption.
					Thread.sleep(100);
				} 
				catch (InterruptedException e) 
				{
					// shutdown() stops the task here
					return;
				}
			}
			//如果之前有配置过此SSID的话，删除之前的配置
			WifiConfiguration wifiConfig = findConfiguration(ssid);
			if (wifiConfig != null) 
			{
				LogUtils.e("WifiConnectManager", "removeNetwork::" + ssid);
				// Removing the old entry means the network is enabled with the credentials just
				// supplied, not ones saved earlier.
				wifiManager.removeNetwork(wifiConfig.networkId);
			}
			//新加WIFI
			wifiConfig = createConfiguration(ssid, password, cipherType);
			// Null comes back for any cipher type other than WEP, WPA or NOPASS, such as
			// WIFICIPHER_INVALID or a null type.
			if(wifiConfig == null)
			{
				LogUtils.d("WifiConnectManager", "wifiConfig is null!" + " connect wifi failed");
				if(listener != null)
					listener.onConnectFailed();
				return;
			}
			//用新加的wifi配置，来连接wifi
			try
			{
				int networkId = wifiManager.addNetwork(wifiConfig);
				// Passing true asks the system to disable other networks so it tries this one; a
				// true result means the request was accepted, so onConnectSuccess does not mean
				// the link is up yet.
				boolean result = wifiManager.enableNetwork(networkId, true);	
				LogUtils.d("WifiConnectManager", "connect wifi:" + "netID is " + networkId);
				LogUtils.d("WifiConnectManager", "connect wifi:" + ssid + " is " + result);
				if(result)
				{
					if(listener != null)
						listener.onConnectSuccess();
				}
				else
				{
					if(listener != null)
						listener.onConnectFailed();
				}
			}
			catch (Exception e) 
			{
				LogUtils.logException("WifiConnectManager", e);
				if(listener != null)
					listener.onConnectFailed();
			}
		}
	}
	
	
	/**
	 * Saved SSIDs are stored in double quotes, so a request for Cam matches a config whose SSID is
	 * "Cam" with quotes; the first match wins, and null comes back when the list is null or
	 * nothing matches.
	 */
	private WifiConfiguration findConfiguration(String ssid)
	{
		List<WifiConfiguration> configurations = wifiManager.getConfiguredNetworks();
		if (configurations != null) 
		{
			for (WifiConfiguration config : configurations) 
			{
				if (config.SSID != null && config.SSID.equals("\"" + ssid + "\"")) 
				{
					LogUtils.d("WifiConnectManager", "isExists:::" + ssid);
					return config;
				}
			}
		}
		return null;
	}
	
	private WifiConfiguration createConfiguration(String ssid, String password, WifiCipherType type) 
	{
		WifiConfiguration wifiConfig = new WifiConfiguration();
		wifiConfig.status = WifiConfiguration.Status.DISABLED;
		// Quoting marks the SSID as plain text, matching the form findConfiguration compares
		// against.
		wifiConfig.SSID = "\"" + ssid + "\"";
		if (type == WifiCipherType.WIFICIPHER_NOPASS) 
		{
			wifiConfig.wepKeys[0] = "";
			wifiConfig.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
			wifiConfig.wepTxKeyIndex = 0;
		} 
		else if (type == WifiCipherType.WIFICIPHER_WEP) 
		{
			// The password is the first WEP key; the network came from a scan, so it is not hidden.
			wifiConfig.wepKeys[0] = "\"" + password + "\"";
			wifiConfig.hiddenSSID = false;
			wifiConfig.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.SHARED);
			wifiConfig.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.CCMP);
			wifiConfig.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.TKIP);
			wifiConfig.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.WEP40);
			wifiConfig.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.WEP104);
			wifiConfig.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
			wifiConfig.wepTxKeyIndex = 0;
		}
		else if (type == WifiCipherType.WIFICIPHER_WPA) 
		{
			// The passphrase is quoted, so abc123 is stored as "abc123"; setting both RSN and WPA
			// with TKIP and CCMP lets the entry match WPA or WPA2 PSK access points.
			wifiConfig.preSharedKey = "\"".concat(password).concat("\"");
			wifiConfig.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.OPEN);
			wifiConfig.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.TKIP);
			wifiConfig.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);
			wifiConfig.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.TKIP);
			wifiConfig.allowedProtocols.set(WifiConfiguration.Protocol.RSN);
			wifiConfig.allowedProtocols.set(WifiConfiguration.Protocol.WPA);
			wifiConfig.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.CCMP);
			wifiConfig.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.CCMP);
		} 
		else 
		{
			return null;
		}
		return wifiConfig;
	}
	

    /**
     * Each task makes at most one of these calls, on the executor thread, and none when it is
     * interrupted while waiting for Wi-Fi to enable.
     */
    public interface ConnectListener
    {
    	void onConnectSuccess();
    	
    	void onConnectFailed();
    }
    
    public enum WifiCipherType
    {
    	WIFICIPHER_WEP,
    	WIFICIPHER_WPA, 
    	WIFICIPHER_NOPASS, 
    	WIFICIPHER_INVALID
    }
}
