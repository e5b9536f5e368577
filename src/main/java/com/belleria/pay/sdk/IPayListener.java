/*
 * Callback that receives the outcome of a payment attempt as a PayResult.
 */
package com.belleria.pay.sdk;

import com.belleria.pay.entity.PayResult;

/***
 * 支付回调函数
 *
 */
public interface IPayListener {

    void payFinish(final PayResult result);
}
