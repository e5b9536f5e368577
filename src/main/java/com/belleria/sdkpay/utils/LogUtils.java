/*
 * Logging helpers that write to the Android log under one fixed tag, and only while
 * PayConfig.DEBUG is true; otherwise each call does nothing.
 */
package com.belleria.sdkpay.utils;

import android.util.Log;

import com.belleria.sdkpay.data.PayConfig;

public class LogUtils
{

    public static void e(String msg)
    {
        if(PayConfig.DEBUG){
            Log.e("UnityBelleriaPayPlugin", msg);
        }
    }

    public static void i(String msg)
    {
        if(PayConfig.DEBUG){
            Log.i("UnityBelleriaPayPlugin", msg);
        }

    }
}
