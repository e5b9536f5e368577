/*
 * Sends order requests to the server and routes each reply back to the listener that asked for it.
 * GetOrder records the listener under its command and sends the command with one shared callback.
 * When the reply arrives, the callback removes that entry and passes the command's state code and
 * order ID to the listener.
 */
package com.belleria.sdkpay.order;

import com.belleria.pay.net.CommandCallback;
import com.belleria.pay.net.CommandUtil;
import com.belleria.pay.net.command.Command;
import com.belleria.pay.order.OrderCommand;
import com.belleria.sdkpay.order.listener.IGetOrderListener;
import com.belleria.sdkpay.utils.LogUtils;

import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * 订单
 */
public class OrderUtils 
{
	
	private static Executor ex = Executors.newCachedThreadPool();
	/**
	 * Each request's listener, kept under its command until that command's result arrives.
	 */
	private static Map<Command, IGetOrderListener> m_listeners =
			Collections.synchronizedMap(new IdentityHashMap<Command, IGetOrderListener>());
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
				// Only GetOrder sends commands with this private callback, so every command
				// arriving here is an OrderCommand.
				final OrderCommand orderCommand = (OrderCommand)command;
				// Removing rather than reading means a listener is called at most once and the map
				// does not keep finished commands. The identity map keys by reference, so two
				// equal but separate commands keep separate listeners.
				IGetOrderListener listener = m_listeners.remove(command);
				if (listener != null)
				{
					listener.getOrderFinish(orderCommand.stateCode, orderCommand.orderID);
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
		// A null listener is only logged; it is still stored, and the callback later removes it
		// and skips the notification.
		if (listener == null)
		{
			LogUtils.i("listener null");
		}
		// Registered before sending, so a reply that arrives quickly still finds its listener.
		m_listeners.put(orderCommand, listener);
		// The command's test flag selects which CommandUtil instance sends it.
		CommandUtil.getInstance(orderCommand.isTest()).sendCommand(m_Callback,
				orderCommand);
		
	}
}
