package com.belleria.sdkpay.data;

/**
 * 配置
 * 
 */
public class PayConfig 
{
	/** debug输出开关  **/
	public  static boolean DEBUG = false;
}
