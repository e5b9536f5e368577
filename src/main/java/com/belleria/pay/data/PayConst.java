/*
 * Holds the payment channel numbers as strings, one for Alipay and one for Shenzhoufu.
 */
package com.belleria.pay.data;

public class PayConst {

    /** 支付宝支付渠道号 */
    public static final String CHANNEL_ALIPAY = "001001001";
    /** 神州付支付渠道号 */
    public static final String CHANNEL_SHENZHOUFU = "001001002";

}
