/*
 * Handler that receives the raw result string posted by AlipayRunnable, parses its resultStatus,
 * and reports a mapped PayResult to the listener.
 */
package com.belleria.pay.sdk.alipay;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.belleria.pay.entity.PayResult;
import com.belleria.pay.sdk.IPayListener;
import com.belleria.pay.sdk.alipay.utils.Result;
import com.belleria.pay.utils.PayResultUtils;

/**
 * Handle管理类
 */
public class AlipayHandle extends Handler {

    private IPayListener callback;
    private Context context;

    public AlipayHandle(IPayListener callback, Context activity) {
        this.callback = callback;
        this.context = activity;
    }

    /**
     * Maps the status code to a PayResult via PayResultUtils; does nothing when no listener was
     * supplied.
     */
    private void callBack(int resultState, String result) {
        if (callback != null) {
            PayResult payResult = PayResultUtils.GetWSAlipayResult(resultState, context);
            callback.payFinish(payResult);
        }
    }

    @Override
    public void handleMessage(Message msg) {
        String strRet = (String) msg.obj;
        // Messages with any other what value are ignored.
        switch (msg.what) {
            case AlipayRunnable.PAY_RESULT_MESSAGE: {
                Result resultObj = new Result((String) msg.obj);
                int resultStatus = Integer.parseInt(resultObj.resultStatus);
                // If the mapping or the listener's payFinish throws, the listener is called again
                // with the resolution-failed code.
                try {
                    callBack(resultStatus, strRet);
                } catch (Exception e) {
                    callBack(PayResultUtils.ALIPAY_ERROR_RESULT_RESOLUTION_FAILED, strRet);
                }
                break;
            }
            default:
                break;
        }

    }

}
