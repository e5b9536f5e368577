/*
 * Callback that reports when fetching an order ends, with a code and message.
 */
package com.belleria.sdkpay.order.listener;

public interface IGetOrderListener
{

	/**
	 * 获取订单结束回调
	 */
	public void getOrderFinish(int resultCode, String message);
}
