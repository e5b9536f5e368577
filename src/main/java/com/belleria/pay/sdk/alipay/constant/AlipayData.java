package com.belleria.pay.sdk.alipay.constant;

import android.text.TextUtils;

public class AlipayData {
	/** Alipay RSA private key */
	public static String RSA_PRIVATE;
	/** Alipay RSA public key */
	public static String RSA_PUBLIC;
	/** alipay partner id */
	public static String PARTNER;
	/** alipay seller id */
	public static String SELLER;
	/** Notify URL used by alipay to notify result.. 支付宝异步通知h函数  */
	public static String NOTIFY_URL;
	
	/** Returns true when any of the required values is missing. */
	public static final boolean CheckData(){
		if (TextUtils.isEmpty(RSA_PUBLIC)
				|| TextUtils.isEmpty(RSA_PRIVATE)
				|| TextUtils.isEmpty(PARTNER)
				|| TextUtils.isEmpty(SELLER)
				|| TextUtils.isEmpty(NOTIFY_URL)) {
			return true;
		} 
		return false;
	}
}
