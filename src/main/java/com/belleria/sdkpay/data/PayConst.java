package com.belleria.sdkpay.data;

/**
 * 常量
 */
public class PayConst 
{
	//支付类型
	/** 支付宝  **/
	public static final int PAY_TYPE_ALIPAY     = 1;
	/** 神州付  **/
	public static final int PAY_TYPE_SHENZHOUFU = 2;
	
	//支付方式
	/** 支付宝 **/
	public final static String  CHANNEL_ALIPAY     = "alipay";
	/** 神州付 **/
	public final static String  CHANNEL_SHENZHOUFU = "shenzhoufu";
	
	
	
	/**TAG**/
	public final static String  TAG      = "UnityPayPlugin";
	/**货币**/
	public final static String  CURRENCY = "CNY";
	
	/**保留的字段，默认为0**/
	public final static byte    TYPE  = 0;
	
	/**SDK订单服务器地址**/
	public final static String  PAY_SERVER_IP      = "http://pay-server.example:40200/order/register";
	/**SDK订单服务器端口**/
	public final static int     PAY_SERVER_PROT    = 40200; 
	/**SDK订单服务器连接超时**/
	public final static int     PAY_SERVER_TIMEOUT = 10000;
}
