/*
 * Builds the URL-encoded form body for the card payment post. The fields are the merchant
 * settings, the amount times 100, the order id, the return URL, DES-encrypted card details and an
 * MD5 digest. Crypto and encoding exceptions pass to the caller, and postInfo turns them into an
 * encode-failed result.
 */
package com.belleria.pay.sdk.shenzhoufu.utils;

import com.belleria.pay.entity.ShenZhouFuDataEntity;
import com.belleria.pay.entity.TradeEntity;

import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;
import java.util.ArrayList;
import java.util.List;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.message.BasicNameValuePair;

public class NetUtils {

	private static final String SHENZHOUFU_VERIFYTYPE = "1";
	
	public static UrlEncodedFormEntity GetHttpEntity(String orderNum,TradeEntity goods,ShenZhouFuDataEntity shenZhouFuData,String payCardNumber,String payCardPassword) throws InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException, NoSuchPaddingException, UnsupportedEncodingException, IllegalBlockSizeException, BadPaddingException {
		
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("version",shenZhouFuData.getVersion() + ""));
		params.add(new BasicNameValuePair("merId",shenZhouFuData.getMerId() + ""));
		
		// Price times 100, rounded. For example, 9.99 gives 999.
		int payMoney = Math.round(goods.getGoodsPrice() * 100);
		// Divided back by 100 and cast to int, which truncates. For example, 999 gives 9.99, which
		// becomes 9.
		int cardPrice = (int) PriceUtils.GetCloselyCardPrice(payMoney / 100f);
		
		params.add(new BasicNameValuePair("payMoney",payMoney + ""));
		params.add(new BasicNameValuePair("orderId",orderNum));
		params.add(new BasicNameValuePair("returnUrl",shenZhouFuData.getNotifyUrl()));
		
		// Builds "cardPrice@number@password", for example "9@<number>@<password>". Only its
		// DES-encrypted form, made with desKey, goes into the form.
		String origin = cardPrice + "@" + payCardNumber + "@" + payCardPassword;
		String cardInfo = DESUtil.encode(origin, shenZhouFuData.getDesKey());
		params.add(new BasicNameValuePair("cardInfo",cardInfo));
		
		params.add(new BasicNameValuePair("merUserName",shenZhouFuData.getMerUserName()));
		params.add(new BasicNameValuePair("merUserMail",shenZhouFuData.getMerUserMail()));
		params.add(new BasicNameValuePair("privateField",shenZhouFuData.getPrivateField()));
		params.add(new BasicNameValuePair("verifyType",SHENZHOUFU_VERIFYTYPE));
		params.add(new BasicNameValuePair("cardTypeCombine","0"));
				
		// The digest input joins version, merId, payMoney, orderNum, return URL, cardInfo,
		// privateField, verifyType and the private key, with no separators. The private key goes
		// only into the digest and is never sent as a field. merUserName and merUserMail are not
		// included. Changing the order or any value changes the digest.
		StringBuilder infoString = new StringBuilder();
		
		infoString.append(shenZhouFuData.getVersion());
		infoString.append(shenZhouFuData.getMerId());
		infoString.append(payMoney);
		infoString.append(orderNum);
		infoString.append(shenZhouFuData.getNotifyUrl());
		infoString.append(cardInfo);
		infoString.append(shenZhouFuData.getPrivateField());
		infoString.append(SHENZHOUFU_VERIFYTYPE);
		infoString.append(shenZhouFuData.getPrivateKey());
		String md5String = MD5Util.MD5(infoString.toString());
		params.add(new BasicNameValuePair("md5String", md5String));
		
		params.add(new BasicNameValuePair("signString", shenZhouFuData.getSign()));
		
		// The form is encoded as UTF-8.
		return new UrlEncodedFormEntity(params, "UTF-8");
	}
}
