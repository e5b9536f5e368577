/*
 * Integer result codes for the payment flow, numbered zero to eight, with zero meaning success.
 */
package cn.belleria.android.coc.zh.official.message;

public class PayMessage {
	public static final int error_code_success = 0;									//支付成功
	public static final int error_code_cancel = 1;									//支付取消
	public static final int error_code_fail = 2;									//支付失败
	/**
	 * Codes from three onward tell failures apart by stage: placing the order, a bad message,
	 * still processing, the token, consuming, and notifying the server.
	 */
	public static final int error_code_order_fail = 3;                    			//下单失败
	public static final int error_code_message_error = 4;							//收到的消息有错误
	public static final int error_code_paying = 5;									//支付消息正在处理
	public static final int error_code_access_token_invalid = 6;					// 中台返回:access token 失效
    public static final int error_code_google_play_consume_fail = 7;				// Google play消耗失败
    public static final int error_code_notify_belleria_payment_fail = 8;				// 通知支付服务器失败
}
