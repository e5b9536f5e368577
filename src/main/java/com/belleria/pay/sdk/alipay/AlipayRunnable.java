/*
 * Runs an Alipay payment on a worker thread and posts the result string to an AlipayHandle as a
 * PAY_RESULT_MESSAGE.
 */
package com.belleria.pay.sdk.alipay;

import android.app.Activity;
import android.os.Message;

import com.alipay.sdk.app.PayTask;
import com.belleria.pay.sdk.IPayListener;

public class AlipayRunnable implements Runnable {
    /**
     * Activity
     */
    private Activity mActivity;
    /**
     * 支付宝Handler
     */
    private AlipayHandle mAlipayHandle;
    /**
     * 订单信息
     */
    private String mOrderInfo;


    /**
     * 支付宝支付返回值
     */
    public static final int PAY_RESULT_MESSAGE = 12580;

    public AlipayRunnable(String orderInfo, IPayListener callback, Activity activity) {
        mActivity = activity;
        mOrderInfo = orderInfo;
        // A Handler built with no arguments binds to the constructing thread's Looper, so results
        // are handled on that thread.
        mAlipayHandle = new AlipayHandle(callback, activity);
    }


    @Override
    public void run() {
        PayTask alipay = new PayTask( mActivity );
        // PayTask.pay blocks until the Alipay flow ends, so run must not be called on the UI
        // thread.
        String result = alipay.pay(mOrderInfo);
        Message msg = new Message();
        msg.what = PAY_RESULT_MESSAGE;
        msg.obj = result;
        mAlipayHandle.sendMessage(msg);
    }
}
