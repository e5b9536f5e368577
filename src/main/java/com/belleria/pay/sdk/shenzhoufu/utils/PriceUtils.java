/*
 * Card price helper whose lookup returns the given price unchanged.
 */
package com.belleria.pay.sdk.shenzhoufu.utils;

public class PriceUtils {
	public static final int[] CARD_PRICE_CONST = {50,100,500};
	
	public static float GetCloselyCardPrice(float price) {
		return price;
	}
}
