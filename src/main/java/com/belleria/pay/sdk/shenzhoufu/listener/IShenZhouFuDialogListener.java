/*
 * Receives the card details on confirm, or notice of cancel.
 */
package com.belleria.pay.sdk.shenzhoufu.listener;

public interface IShenZhouFuDialogListener {
	public void onOkClick(String cardNum,String cardPsw);
	public void onCancelClick();
}
