package com.belleria.sdkpay.order;

import com.belleria.pay.net.CommandCallback;
import com.belleria.pay.net.CommandUtil;
import com.belleria.pay.net.command.Command;
import com.belleria.pay.order.OrderCommand;
import com.belleria.sdkpay.order.listener.IGetOrderListener;
import com.belleria.sdkpay.utils.LogUtils;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * 订单
 */
public class OrderUtils 
{
	
	private static Executor ex = Executors.newCachedThreadPool();
	/**
	 * There is only one listener for all requests, and each GetOrder call replaces it. Overlapping
	 * requests all report to the most recent listener.
	 */
	private static IGetOrderListener m_listener = null;
	/** 命令异常码 **/
	public static final int STATE_CODE_EXCEPTION = -99;
	/** 消息异常码 **/
	public static final int WHAT_EXCEPTION = 1929;
	/** 消息成功 **/
	public static final int WHAT_SUCCESS   = 291;
	/**
	 * 订单网络回调
	 */
	private static CommandCallback m_Callback = new CommandCallback() {
		@Override
		public void onCommandFinished(Command command) {
			if (command != null)
			{
				// The cast assumes every command finished through this callback is an
				// OrderCommand.
				final OrderCommand orderCommand = (OrderCommand)command;
				if (m_listener != null)
				{
					m_listener.getOrderFinish(orderCommand.stateCode, orderCommand.orderID);
				}
			}
		}
	};
	/**
	 * 向服务器获取订单
	 * 
	 * @param orderCommand
	 *            订单请求指令
	 */
	public static void GetOrder(final OrderCommand orderCommand, IGetOrderListener listener) 
	{
		// A null listener is only logged. The request is still sent, and its result is dropped at
		// the null check in the callback.
		if (listener == null)
		{
			LogUtils.i("listener null");
		}
		m_listener = listener;
		CommandUtil.getInstance(orderCommand.isTest()).sendCommand(m_Callback,
				orderCommand);
		
	}
}
