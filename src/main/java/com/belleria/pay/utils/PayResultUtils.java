/*
 * Converts raw payment status codes into this SDK's own result codes and attaches a user message.
 * Each method maps an input code through a switch and then fetches the message from a string
 * resource whose name ends in the mapped code. Alipay results fall in 1000 to 1019 and ShenZhouFu
 * results in 2000 to 2036, with one catch-all code at the top of each range.
 */
package com.belleria.pay.utils;

import android.content.Context;

import com.belleria.pay.entity.PayResult;

public class PayResultUtils 
{
	
	/**
	 * These internal codes fill 1011 to 1018, between the mapped Alipay results 1001 to 1010 and
	 * the catch-all 1019, so the whole Alipay output range is 1000 to 1019 with no gaps.
	 */
	public final static int ALIPAY_ERROR_APP_EXCEPTION=1011;
	public final static int ALIPAY_ERROR_CONNECT_PAYMENT_SERVER_FAILED=1012;
	public final static int ALIPAY_ERROR_PAYMENT_COMMAND_STATUS_ERROR=1013;
	public final static int ALIPAY_ERROR_REQUEST_TOO_OFTEN=1014;
	public final static int ALIPAY_ERROR_RESULT_RESOLUTION_FAILED=1015;
	public final static int ALIPAY_ERROR_RESULT_CHECK_SIGN_FAILED=1016;
	public final static int ALIPAY_ERROR_INSTALL_MOBILESECUREPAY =1017;
	public final static int ALIPAY_ERROR_IS_PAYING=1018;
	
	/**
	 * These internal codes fill 2029 to 2035, between the mapped server results 2001 to 2028 and
	 * the catch-all 2036, so the ShenZhouFu output range is 2000 to 2036 with no gaps.
	 */
	public final static int SHENZHOUFU_ERROR_APP_EXCEPTION=2029;
	public final static int SHENZHOUFU_ERROR_PAY_CANCEL= 2030;
	public final static int SHENZHOUFU_ERROR_CONNECT_PAYMENT_SERVER_FAILED=2031;
	public final static int SHENZHOUFU_ERROR_PAYMENT_COMMAND_STATUS_ERROR=2032;
	public final static int SHENZHOUFU_ERROR_REQUEST_TOO_OFTEN=2033;
	public final static int SHENZHOUFU_ERROR_ENCODED_ENTITY_FAILED=2034;
	public final static int SHENZHOUFU_ERROR_NET_ERROR = 2035;
	
	
	/**
	 * Returns a new PayResult on every call; the input is either a raw Alipay status or one of the
	 * ALIPAY_ERROR constants raised inside the SDK.
	 */
	public static PayResult  GetWSAlipayResult(int stateCode,Context context)
	{
		PayResult result = new PayResult();
		switch (stateCode) 
		{
		// Both inputs collapse to the single result 1000, so callers cannot tell them apart
		// afterwards.
		case 9000:
		case 8000:       //订单正在处理中 
			result.statusCode = 1000;
			break;	
		// SDK-internal codes pass through unchanged; they cannot collide with raw Alipay codes,
		// which lie in 4000 to 9000.
		case ALIPAY_ERROR_APP_EXCEPTION:
			result.statusCode = ALIPAY_ERROR_APP_EXCEPTION;
			break;
		case ALIPAY_ERROR_CONNECT_PAYMENT_SERVER_FAILED:
			result.statusCode = ALIPAY_ERROR_CONNECT_PAYMENT_SERVER_FAILED;
			break;
		case ALIPAY_ERROR_PAYMENT_COMMAND_STATUS_ERROR:
			result.statusCode = ALIPAY_ERROR_PAYMENT_COMMAND_STATUS_ERROR;
			break;
		case ALIPAY_ERROR_REQUEST_TOO_OFTEN:
			result.statusCode = ALIPAY_ERROR_REQUEST_TOO_OFTEN;
			break;
		case ALIPAY_ERROR_RESULT_RESOLUTION_FAILED:
			result.statusCode = ALIPAY_ERROR_RESULT_RESOLUTION_FAILED;
			break;
		case ALIPAY_ERROR_RESULT_CHECK_SIGN_FAILED:
			result.statusCode = ALIPAY_ERROR_RESULT_CHECK_SIGN_FAILED;
			break;
		case ALIPAY_ERROR_INSTALL_MOBILESECUREPAY:
			result.statusCode = ALIPAY_ERROR_INSTALL_MOBILESECUREPAY;
			break;
		case ALIPAY_ERROR_IS_PAYING:
			result.statusCode = ALIPAY_ERROR_IS_PAYING;
			break;
		// Raw codes from here to 6002 are renumbered in order onto 1001 to 1010; for example 6001
		// becomes 1009.
		case 4000:       //订单支付失败  
			result.statusCode = 1001;
			break;
		case 4001:
			result.statusCode = 1002;
			break;
		case 4003:       //该用户绑定的支付宝账户被冻结或不允许支付 
			result.statusCode = 1003;
			break;
		case 4004:       //该用户已解除绑定 
			result.statusCode = 1004;
			break;
		case 4005:       //绑定失败或没有绑定 
			result.statusCode = 1005;
			break;
		case 4006:       //订单支付失败  
			result.statusCode = 1006;
			break;
		case 4010:       //该用户绑定的支付宝账户被冻结或不允许继续绑定  
			result.statusCode = 1007;
			break;
		case 6000:       //网络连接出错  
			result.statusCode = 1008;
			break;
		case 6001:       //中途取消 
			result.statusCode = 1009;
			break;
		case 6002:      //网络连接出错  
			result.statusCode = 1010;
			break;
		// Any code not listed, including negative or unknown values, becomes 1019, so statusCode
		// is never left at its default.
		default:        //其它支付错误
			result.statusCode = 1019;
			break;
		}
		
		// The key is built from the mapped code, e.g. input 6001 gives 1009 and looks up
		// "wspay_result_alipay_1009"; a missing resource leaves memo as "".
		result.memo = ResourceUtils.getString("wspay_result_alipay_" + result.statusCode, context);
		
		return result;		
	}
	
	/**
	 * Same scheme as the Alipay method, for ShenZhouFu server replies and the SHENZHOUFU_ERROR
	 * constants raised inside the SDK.
	 */
	public static PayResult  GetWSShenZhouFuResult(int stateCode,Context context)
	{
		PayResult result = new PayResult();
		switch (stateCode) 
		{
		// Server code 0 maps to 2001 and 200 maps to 2000, so the success and prompt codes are
		// swapped relative to their input order.
		case 0:
			result.statusCode = 2001;       //交易成功
			break;
		case 200:
			result.statusCode = 2000;       //支持用户："请输入卡号与卡密"
			break;
		case 201:
			result.statusCode = 2010;      //支持用户：请不要输入特殊字符
			break;
		case 101: 	
			result.statusCode = 2002;       //"卡号或卡密不能为空！"
			break;
		case 102:
			result.statusCode = 2003;       //"卡号或卡密含有特殊字符！"
			break;
		case 103:
			result.statusCode = 2004;   //"卡号或卡密密码有误或不存在！"
			break;
		case 104:
			result.statusCode = 2005;       //"该卡密已经被使用，交易失败！"
			break;
		case 105:
			result.statusCode = 2006;       //"卡密正在使用,请稍后重试！"
			break;
		case 106:
			result.statusCode = 2007;       //"请输入正确的金额标识，金额标识有误或与需支付金额不符！"
			break;
		case 107:
			result.statusCode = 2008;       //"抱歉，您的卡密不支持本次支付，请选择其他支付方式！"
			break;
		case 109:
			result.statusCode = 2009;      //"您的支付金额过低，我们暂时无法处理，请更换支付方式！（此标识提示现用户只可使用支付宝支付）"
			break;
		case 501:
			result.statusCode = 2011;       //"参数错误"
			break;
		case 502:
			result.statusCode = 2012;       //"签名验证失败"
			break;
		case 902:
			result.statusCode = 2013;       //"点卡供应商编码错误"
			break;
		case 903:
			result.statusCode = 2014;    //"请更换其它充值方式继续加载，本次加载最多可选面额为"
			break;
		case 904:
			result.statusCode = 2015;    //"请更换其它充值方式继续加载，本次加载最多可选面额为"
			break;
		case 905:
			result.statusCode = 2016;      //"您的账号加载的点卡金额过大，请更换其他点卡加载"
			break;
		case 906:
			result.statusCode = 2017;      //"您的账号加载过于频繁，请更换充值方式继续加载"
			break;
		case 907:
			result.statusCode = 2018;      //“请更换其它充值方式继续加载”
			break;
		case 908:
			result.statusCode = 2019;      //“卡密已超期”
			break;
		case 909:
			result.statusCode = 2020;    //“您加载的点卡金额过大，请更换其它充值方式继续加载”
			break;
		case 910:
			result.statusCode = 2021;    //“您加载的点卡金额过大，请更换其它充值方式继续加载”
			break;
		case 911:
			result.statusCode = 2022;    //“暂不支持小面额卡加载”
			break;
		case 912:
			result.statusCode = 2023;    //“加载失败，超时后可再次充值加载”
			break;
		case 913:
			result.statusCode = 2024;    //“加载过程遭遇异常，请稍后再试”
			break;
		case 914:
			result.statusCode = 2025;    //“加载过程遭遇异常，请检查卡密/序列号”
			break;  
		case 915:
			result.statusCode = 2026;    //“请输入正确的面额标识”
			break;  
		case 916:
			result.statusCode = 2027;    //"请输入正确的交易流水号"
			break;  
		case 917:
			result.statusCode = 2028;    //"抱歉，您的卡密不支持本次支付，请选择卡密面额等于充值面额的卡使用"
			break;   
		// From here on, SDK-internal codes pass through unchanged; they cannot collide with the
		// server codes above, which stay below 1000.
		case SHENZHOUFU_ERROR_APP_EXCEPTION:
			result.statusCode = SHENZHOUFU_ERROR_APP_EXCEPTION;
			break;
		case SHENZHOUFU_ERROR_PAY_CANCEL:
			result.statusCode = SHENZHOUFU_ERROR_PAY_CANCEL;
			break;
		case SHENZHOUFU_ERROR_CONNECT_PAYMENT_SERVER_FAILED:
			result.statusCode = SHENZHOUFU_ERROR_CONNECT_PAYMENT_SERVER_FAILED;
			break;
		case SHENZHOUFU_ERROR_PAYMENT_COMMAND_STATUS_ERROR:
			result.statusCode = SHENZHOUFU_ERROR_PAYMENT_COMMAND_STATUS_ERROR;
			break;
		case SHENZHOUFU_ERROR_REQUEST_TOO_OFTEN:
			result.statusCode = SHENZHOUFU_ERROR_REQUEST_TOO_OFTEN;
			break;
		case SHENZHOUFU_ERROR_ENCODED_ENTITY_FAILED:
			result.statusCode = SHENZHOUFU_ERROR_ENCODED_ENTITY_FAILED;
			break;
		case SHENZHOUFU_ERROR_NET_ERROR:
			result.statusCode = SHENZHOUFU_ERROR_NET_ERROR;
			break;
		// Unlisted server codes such as 108 or 901 fall here and become 2036.
		default:        //其它支付错误
			result.statusCode = 2036;
			break;
		}
		
		// For example, server code 908 maps to 2019 and reads the string
		// "wspay_result_shenzhoufu_2019"; a missing resource gives "".
		result.memo  = ResourceUtils.getString("wspay_result_shenzhoufu_" + result.statusCode, context);
		
		return result;		
	}
}
