/*
 * Reads device and network details through Android system services and passes them to Unity with
 * UnitySendMessage, naming the receiving game object and method in each call. initInfo gathers all
 * six values into one JSON string. getMac, getSDCard and getNetWorkName each send one value as a
 * plain string. The class keeps no fields, so its methods can be called in any order.
 */
package com.belleria.utils;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.unity3d.player.UnityPlayer;

import org.json.JSONException;
import org.json.JSONObject;

public class DevicesInfo {
    
    public void initInfo(Activity context, String objName, String funName)
    {
		
        /*
        / 手机信息
        /  1、imei
        /  2、sim序列号
        */
        TelephonyManager tm=(TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String imei=tm.getDeviceId();//获取IMEI号
        String simSerialNumber=tm.getSimSerialNumber();  //获取SIM卡序列号

        /*
        /  wifi mac 地址
        */
        WifiManager wifi = (WifiManager) context.getSystemService(context.WIFI_SERVICE);
        WifiInfo info = wifi.getConnectionInfo();
        String macAddress = info.getMacAddress();

        /*
        /  获取sd卡路径
        */
        String sdCard = Environment.getExternalStorageDirectory().toString();

        /*
        / 获取当前networkName
        */
        ConnectivityManager connectivityManager =(ConnectivityManager)
                context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netinfo = connectivityManager.getActiveNetworkInfo();
        // Stays "unknown" when there is no active network or it is not available; otherwise the
        // type name such as "WIFI" or "MOBILE" is used.
        String netWorkName = "unknown";
        if (netinfo != null && netinfo.isAvailable()) {
            netWorkName = netinfo.getTypeName();
        }

        String androidID=Settings.Secure.getString(context.getContentResolver(),Settings.Secure.ANDROID_ID);
        try {

            // The Unity receiver must parse this JSON by these fixed key names; JSONObject.put
            // removes a key whose value is null, so a missing value leaves its key out.
            JSONObject json = new JSONObject();
            json.put("macAddress", macAddress);
            json.put("sdCard", sdCard);
            json.put("netWorkName", netWorkName);
            json.put("imei", imei);
            json.put("simSerialNumber", simSerialNumber);
            json.put("androidID", androidID);
            // 调用 Unity 方法
            UnityPlayer.UnitySendMessage(objName, funName, json.toString());

        }catch (JSONException e){
            // On a JSON error the trace is only printed, and Unity gets no message at all.
            e.printStackTrace();
        }
    }

    public void getMac(Activity context, String objName, String funName){
        WifiManager wifi = (WifiManager) context.getSystemService(context.WIFI_SERVICE);
        WifiInfo info = wifi.getConnectionInfo();
        // Unlike initInfo, the address is sent as a bare string, not inside JSON.
        String macAddress = info.getMacAddress();

        // 调用 Unity 方法
        UnityPlayer.UnitySendMessage(objName, funName, macAddress);
    }

    public void getSDCard(String objName, String funName){
        // No Activity is needed here because the path comes from the static Environment API.
        String sdCard = Environment.getExternalStorageDirectory().toString();

        // 调用 Unity 方法
        UnityPlayer.UnitySendMessage(objName, funName, sdCard);
    }

    public void getNetWorkName(Activity context, String objName, String funName){
        ConnectivityManager connectivityManager =(ConnectivityManager)
                context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netinfo = connectivityManager.getActiveNetworkInfo();
        // Same "unknown" fallback as in initInfo.
        String netWorkName = "unknown";
        if (netinfo != null && netinfo.isAvailable()) {
            netWorkName = netinfo.getTypeName();
        }

        // 调用 Unity 方法
        UnityPlayer.UnitySendMessage(objName, funName, netWorkName);
    }
}
