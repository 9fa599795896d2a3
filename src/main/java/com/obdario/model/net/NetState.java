/*
 * Static helpers that read network state from ConnectivityManager, WifiManager, DhcpInfo and
 * system settings. Two static values cache state between calls. LastNetType lets
 * updateNetLastNetTypeAndCheck detect a change of active network type. PhoneCurrentNetType holds
 * the code from CheckPhoneCallNetType; netWorkChange and checkNowNetWork refresh it, and
 * GetPhoneCallNetType and GetPhoneNetType read it. WifiNeverDormancy saves the current WiFi sleep
 * policy in default SharedPreferences under "netNerverClose" before forcing "never";
 * restoreWifiDormancy writes that saved value back, or 0 if nothing was saved.
 */
package com.obdario.model.net;

import android.content.ContentResolver;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.obdario.control.init.ApplicationBase;
import com.dorrerel.contants.Constants;
import com.dorrerel.tools.SharePreferenceHelp;

/**
 * 网络连接状态
 */
public class NetState {
	
	/*
	 * 网络连接变化（WIFI<-->WAP<-->NET）
	 */
	public static int PhoneCurrentNetType = 0;
	/*
	 * 上次的网络类型，-10 表示无网络
	 */
	static int  LastNetType = -10;
	
	
	// APN URI 
	public static final Uri APN_URI 		= Uri.parse("content://telephony/carriers");
	public static final Uri CURRENT_APN_URI = Uri.parse("content://telephony/carriers/preferapn");
	
	/**
	 * 判断网络状态是否发生改变
	 */
	public static boolean updateNetLastNetTypeAndCheck() {
		// Returns false only when the active network is available and of the same type as last
		// time. For example, last type 1 with mobile type 0 now active stores 0 and returns true.
		// With no usable network it resets to -10 and returns true on every call.
		boolean bChange = true;
		
		ConnectivityManager  m_cm 	   = (ConnectivityManager) Constants.getApplication().getSystemService(ApplicationBase.ctx.CONNECTIVITY_SERVICE);
		NetworkInfo  networkinfo = m_cm.getActiveNetworkInfo();
		if (networkinfo != null && networkinfo.isAvailable()) {		
			int nType = networkinfo.getType();
			
			if (LastNetType == -10) {
				LastNetType = nType;
			} else if (LastNetType != nType) {			
				LastNetType = nType;
			} else {
				bChange = false;
			}					
		} else {
			LastNetType = -10;
		}
		return bChange;
	}
	
	/**
	 * 判断网络状态是否是Wifi
	 */
	public static boolean CheckWifiNetWork() {
		// Compares the raw ConnectivityManager type, where 1 is TYPE_WIFI.
		return GetNetWorkType() == 1;
	}
	/*
	 * 网络连接方式(1为WIFI、0为移动网络、-1无网络)
	 */
	public static int GetNetWorkType() {
		// The raw type is returned unchanged, so transports other than WiFi and mobile give other
		// values; -1 means only that there is no active network.
		ConnectivityManager  cm 	   = (ConnectivityManager) Constants.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo  networkinfo = cm.getActiveNetworkInfo();
		if (networkinfo != null) {
			return networkinfo.getType();
		}
		return -1;
	}
	/*
	 * 网络连接方式
	 */
	public static String GetNetWorkTypeName() {
		ConnectivityManager  cm 	   = (ConnectivityManager) Constants.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo  networkinfo = cm.getActiveNetworkInfo();
		if (networkinfo != null) {
			return networkinfo.getTypeName();
		}
		return "";
	}
	
	/*
	 * 获取 Wifi 连接的Ip
	 */
	public static String GetWifiIp(Context mContext) {
		String rIP = "";
		ConnectivityManager  cm 	   = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo  networkinfo = cm.getActiveNetworkInfo();
		if (networkinfo != null) {
			int nType = networkinfo.getType();
			// An active network other than WiFi, or no network at all, leaves the result as "".
			if (nType == ConnectivityManager.TYPE_WIFI) {
				WifiManager wifiManager = (WifiManager) mContext.getSystemService(Context.WIFI_SERVICE);     
				//取得连接信息
				WifiInfo wifiInfo = wifiManager.getConnectionInfo();   
				if (wifiInfo != null) {
					//取得IP地址（32Int）     
					int ipAddress = wifiInfo.getIpAddress();
					// getIpAddress packs the lowest address byte in the low bits, which is the
					// order intToIp prints in.
					rIP = intToIp(ipAddress);	
				}				
			}
		}
		
		return rIP;
	}
	  
	  
	/*
	 * 判断网络是否可用,用于网络通信
	 */
	public static boolean CheckNetConnection() {
		return CheckNetConnection(false);
	}
	/*
	 * 判断网络是否可用,用于网络通信
	 * CheckIsConnection
	 *  true：检测当前是否有网络连接
	 *  false：检测当前是否有网络
	 */
	public static boolean CheckNetConnection(boolean CheckIsConnection) {
		boolean bIsConnect = false;
		ConnectivityManager  mCM 	   = (ConnectivityManager) Constants.getApplication().getSystemService(ApplicationBase.ctx.CONNECTIVITY_SERVICE);
		NetworkInfo nwinfo = mCM.getActiveNetworkInfo();
		// With false, an available network is enough; with true, it must also report connected and
		// be in state CONNECTED.
		if (nwinfo != null && nwinfo.isAvailable() ) {
			if (CheckIsConnection) {
				if (nwinfo != null && nwinfo.isConnected() && nwinfo.getState() == NetworkInfo.State.CONNECTED) {
					return true;
				}
			} else {
				return true;
			}						
		}
		return bIsConnect;
	}
	/**
	 * 网络是否可用（Kotlin 页面使用的名称），同 CheckNetConnection()
	 */
	public static boolean checkNetConnection() {
		return CheckNetConnection();
	}
	/**
	 * 网络信息改变时，更新PhoneCurrentNetType
	 */
	public static int netWorkChange(){
		// Stores the fresh code in the cache that GetPhoneCallNetType and GetPhoneNetType read.
		PhoneCurrentNetType = CheckPhoneCallNetType();
		return PhoneCurrentNetType;
	}	
	
	/**
	 * 检测当前网络状态是否与缓存的一样
	 */
	public static boolean checkNowNetWork(){
		boolean rValues;
		// Returns true and updates the cache only when the code differs; in that case
		// CheckPhoneCallNetType runs a second time for the stored value.
		if (PhoneCurrentNetType == CheckPhoneCallNetType()) {
			rValues = false;
		} else {
			PhoneCurrentNetType = CheckPhoneCallNetType();
			rValues = true;
		}
		return rValues;
	}
	
	
	/**
	 * 获取当前网络连接方式 
	 * @return 1为WIFI、2为3G（开启3g_state时）、3为2G或未开启3g_state、4为2G网络但开启了3g_state、5为其他网络、0为无网络
	 */
	public static int CheckPhoneCallNetType() {
		// Starts at 1, so an available WiFi network returns 1 without further checks.
		int PhoneCallNetTypes = 1;
		ConnectivityManager  mCM 	   = (ConnectivityManager) ApplicationBase.ctx.getSystemService(ApplicationBase.ctx.CONNECTIVITY_SERVICE);
		NetworkInfo nwinfo = mCM.getActiveNetworkInfo();
		if (nwinfo != null && nwinfo.isAvailable()) {
			if (nwinfo.getType() != ConnectivityManager.TYPE_WIFI) {
				// 其他模式
				if (nwinfo.getType() == ConnectivityManager.TYPE_MOBILE) {// 为手机网络
					// The "3g_state" preference, not the radio alone, decides the code; for
					// example an LTE subtype with "3g_state" false gives 3, while GPRS with it
					// true gives 4.
					switch (nwinfo.getSubtype()) {
					case TelephonyManager.NETWORK_TYPE_GPRS: // 2G
					case TelephonyManager.NETWORK_TYPE_EDGE:
					case TelephonyManager.NETWORK_TYPE_CDMA:
					case TelephonyManager.NETWORK_TYPE_UNKNOWN:
						if (SharePreferenceHelp.getInstance(ApplicationBase.ctx).getBoolValue("3g_state")) {
							PhoneCallNetTypes = 4;
						} else {
							PhoneCallNetTypes = 3;// 2g
						}
						break;
					default:
						if (SharePreferenceHelp.getInstance(ApplicationBase.ctx).getBoolValue("3g_state")) {
							PhoneCallNetTypes = 2; // 3g
						} else {
							PhoneCallNetTypes = 3; // 2g
						}
						break;	
				    }
					
				} else {
					PhoneCallNetTypes = 5;// 其他网络
				}
			}

		} else {
			PhoneCallNetTypes = 0;// 无网络
		}
		return PhoneCallNetTypes;
	}

	/**
	 * 获取当前网络连接方式 
	 * @return PhoneCallNetTypes：WIFI、2G、3G、空字符串（无网络或其他）
	 */
	public static String GetPhoneCallNetType() {
		String PhoneCallNetTypes = "";
		// Only a negative cache triggers a refresh; the starting value 0 is read as no network
		// until netWorkChange or checkNowNetWork runs.
		if (PhoneCurrentNetType < 0) {
			netWorkChange();
		}
		// Values not listed go to default.
		switch (PhoneCurrentNetType) {
			case 0:
				PhoneCallNetTypes = "";  // 无网络
				break;
			case 1:
				PhoneCallNetTypes = "WIFI";  // wifi
				break;
			case 2:
				PhoneCallNetTypes = "3G";  // 3g
				break;
			case 3:
			// Codes 3 and 4 both map to "2G", so the label does not show whether "3g_state" was
			// set.
			case 4:
				PhoneCallNetTypes = "2G";  // 2g
				break;
			case 5:
				PhoneCallNetTypes = "";  // 其他网络
				break;
			default://WIFI,
				PhoneCallNetTypes = "WIFI";  // wifi
				break;
		}   

		return PhoneCallNetTypes;
	}
	/**
	 获取当前缓存的网络连接方式 int PhoneCurrentNetType
	 */
	public static int GetPhoneNetType(){
		if (PhoneCurrentNetType < 0) {
			netWorkChange();
		}
		return PhoneCurrentNetType;
	}
	/**
	 * 获取机器MAC地址
	 */
	public static String GetWifiMac() {
		// Any exception, including a missing connection info, gives "", as does a null MAC.
		try {
			WifiManager wifi = (WifiManager) 
			Constants.getApplication().getSystemService(Context.WIFI_SERVICE);
			WifiInfo info = wifi.getConnectionInfo();
			String mac = info.getMacAddress();
			if (mac != null) {
				return mac;
			}
		}catch (Exception e) {
		}
		return "";
	}
	/**
	 * Wifi连接后永不休眠
	 * @param mContext
	 */
	public static void WifiNeverDormancy(Context mContext){
		ContentResolver  cr=mContext.getContentResolver();
		// The current policy, or 0 if unset, is saved before it is overwritten, so
		// restoreWifiDormancy can put it back; the setting is only written when it is not already
		// NEVER.
		int netType = Settings.System.getInt(cr, Settings.System.WIFI_SLEEP_POLICY, 0);
		SharedPreferences mSharedPreferences = PreferenceManager.getDefaultSharedPreferences(mContext);
		SharedPreferences.Editor editor = mSharedPreferences.edit();
		editor.putInt("netNerverClose", netType);
		editor.commit();
       if(Settings.System.WIFI_SLEEP_POLICY_NEVER!=netType){
    	   Settings.System.putInt(cr, Settings.System.WIFI_SLEEP_POLICY, Settings.System.WIFI_SLEEP_POLICY_NEVER);
     }
    }
	/**
	 * Wifi操作恢复节能模式
	 * @param mContext
	 */
    public static void restoreWifiDormancy(Context mContext){
    	SharedPreferences mSharedPreferences = PreferenceManager.getDefaultSharedPreferences(mContext); 
    	// Falls back to 0 when WifiNeverDormancy has not stored a value.
    	int defaultPolicy = mSharedPreferences.getInt("netNerverClose", 0);
    	Settings.System.putInt(mContext.getContentResolver(),Settings.System.WIFI_SLEEP_POLICY, defaultPolicy);
    }
    
    

	private static String intToIp(int i) {		
		return (i & 0xFF ) + "."
				 + ((i >> 8 ) & 0xFF) + "."
				 + ((i >> 16 ) & 0xFF) + "."
				 + (i >> 24 & 0xFF );
	}
	
	
	/**
	 * 获取网关
	 */
	public static String getGateway(Context context) {
		WifiManager wm = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        DhcpInfo di = wm.getDhcpInfo();  
        int getewayIpL = di.gateway;
        String gatway = intToIp(getewayIpL);   
		return gatway;
	}
	
}
