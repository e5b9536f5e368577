/*
 * Gathers device identifiers and connection details on Android and packs them into one JSON
 * string. GetDeviceInfo reads the IMEI and SIM serial straight from TelephonyManager, then calls
 * the other static helpers for the Wi-Fi MAC, external storage path, active network type and
 * Android ID, and stores each under a fixed key. Each helper that takes a Context throws
 * NullPointerException with the shared message when given null; the storage helper needs no
 * context. No state is kept between calls.
 */
package com.belleria.account;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import org.json.JSONException;
import org.json.JSONObject;

public class AccountUtils {

	private static final String JSON_KEY_MAC = "mac";
	private static final String JSON_KEY_SDCARD = "sdcard";
	private static final String JSON_KEY_NETWORK = "network";
	private static final String JSON_KEY_IMEI = "imei";
	private static final String JSON_KEY_SERIALNUMBER = "serialNumber";
	private static final String JSON_KEY_ANDROIDID = "androidID";
	

	/**
	 * Returned by GetNetworkName when there is no active network or it reports itself unavailable.
	 */
	private static final String NETWORKNAME_UNKNOWN = "unknown";

	private static final String EXCEPTION_CONTEXT_NULL = "Shit!!! Context is NULL!!!";

	/**
	 * Returns the JSON text, or null if building it throws JSONException. org.json drops a key
	 * whose value is null, so an unmounted card or no Wi-Fi info simply leaves that key out rather
	 * than writing null.
	 */
	static public String GetDeviceInfo(Activity context) {
		String retVal = null;
		// 判空
		if (context == null) {
			throw new NullPointerException(EXCEPTION_CONTEXT_NULL);
		}

		TelephonyManager telephonyManager = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);

		// 获取IMEI
		String imei = telephonyManager.getDeviceId();
		// 获取SerialNumber
		String serialNumber = telephonyManager.getSimSerialNumber();
		// 获取Mac
		String mac = GetMac(context);
		// 获取SDCard路径
		String sdcard = GetSDCardPath();
		// 获取网络类型
		String network = GetNetworkName(context);
		// 获取AndroidID
		String androidID = GetAndroidID(context);
		
		// 组成JSON
		try {
			JSONObject param = new JSONObject();
			param.put(JSON_KEY_MAC, mac);
			param.put(JSON_KEY_SDCARD, sdcard);
			param.put(JSON_KEY_NETWORK, network);
			param.put(JSON_KEY_IMEI, imei);
			param.put(JSON_KEY_SERIALNUMBER, serialNumber);
			param.put(JSON_KEY_ANDROIDID, androidID);
			retVal = param.toString();
		} catch (JSONException e) {
			e.printStackTrace();
			retVal = null;
		}

		return retVal;
	}

	/**
	 * 获取安卓系统ID
	 * @param context
	 * @return
	 */
	static public String GetAndroidID(Context context)
	{
		// 判空
		if (context == null) {
			throw new NullPointerException(EXCEPTION_CONTEXT_NULL);
		}
		// Read from the secure settings table through the context's ContentResolver.
		String androidID = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		return androidID;
	}
	
	/**
	 * 获取Mac地址
	 * 
	 * @param context
	 * @return
	 */
	static public String GetMac(Context context) {
		// 判空
		if (context == null) {
			throw new NullPointerException(EXCEPTION_CONTEXT_NULL);
		}

		// 获取Mac地址
		WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		// The MAC is taken from the current Wi-Fi connection info, so its value depends on what
		// the platform reports for that connection.
		WifiInfo info = wifi.getConnectionInfo();
		String mac = info.getMacAddress();
		return mac;
	}

	/**
	 * 获取SD卡路径
	 * 
	 * @return
	 */
	static public String GetSDCardPath() {
		// Stays null unless the storage state is exactly MEDIA_MOUNTED, so read-only or removed
		// storage yields null.
		String sdcard = null;

		// 获取SD卡
		if (Environment.MEDIA_MOUNTED.equals(Environment
				.getExternalStorageState())) {
			sdcard = Environment.getExternalStorageDirectory().toString();
		}

		return sdcard;
	}

	/**
	 * 获取网络类型
	 * 
	 * @param context
	 * @return
	 */
	static public String GetNetworkName(Context context) {
		String network = NETWORKNAME_UNKNOWN;

		// 判空
		if (context == null) {
			throw new NullPointerException(EXCEPTION_CONTEXT_NULL);
		}

		// 获取网络类型
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		// A network that exists but is unavailable still gives "unknown"; otherwise the type name
		// is returned, such as WIFI or MOBILE.
		if (info != null && info.isAvailable()) {
			network = info.getTypeName();
		}
		return network;
	}
}
