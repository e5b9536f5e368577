/*
 * Integer constants: two request codes and a base id of zero.
 */
package com.belleria.pay.sdk.alipay.data;

public final class AlixId {
	
	public static final int RQF_PAY = 1;
	public static final int RQF_INSTALL_CHECK = 2;
	
	public static final int BASE_ID = 0;
}
