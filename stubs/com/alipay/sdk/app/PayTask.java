package com.alipay.sdk.app;

import android.app.Activity;

/**
 * Stand-in for Alipay's SDK payment task. It answers unpaid: resultStatus 6001 (the user
 * cancelled) unless a test's own call to setResultStatus chose another status. It keeps the last
 * order string it was given.
 */
public class PayTask {
    private static String resultStatus = "6001";
    public static volatile String lastOrderInfo;

    public PayTask(Activity activity) {
    }

    public static void setResultStatus(String status) {
        resultStatus = status;
    }

    public String pay(String orderInfo) {
        lastOrderInfo = orderInfo;
        return "resultStatus={" + resultStatus + "};memo={};result={}";
    }
}
