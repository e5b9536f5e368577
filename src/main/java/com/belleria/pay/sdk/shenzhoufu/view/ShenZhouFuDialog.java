/*
 * Shows a full-screen, non-dismissable-by-touch dialog that asks for a prepaid card number and
 * password, with a prompt built from the payment price. Confirming with both fields non-empty
 * hands the trimmed values to the listener and closes the dialog. Cancelling, by button or by the
 * system cancel path such as the back key, reports cancellation to the listener and then closes
 * the hosting activity.
 */
package com.belleria.pay.sdk.shenzhoufu.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.belleria.pay.activity.BelleriaPayActivity;
import com.belleria.pay.sdk.shenzhoufu.listener.IShenZhouFuDialogListener;
import com.belleria.pay.sdk.shenzhoufu.utils.PriceUtils;
import com.belleria.pay.utils.ResourceUtils;
import com.belleria.sdkpay.utils.LogUtils;

public final class ShenZhouFuDialog extends Dialog implements View.OnClickListener, DialogInterface.OnCancelListener
{
	private Context mContext;
	private IShenZhouFuDialogListener mListener;
	private float 	mPrice;
	private Button ok;
	private Button cancel;
	private EditText cardNumInput;
	private EditText cardPswInput;
	
	
	public ShenZhouFuDialog(Context context,IShenZhouFuDialogListener listener,float price)
	{
		// The theme is looked up by name in the host package; if it is absent the ID is 0, and
		// Dialog then falls back to the default dialog theme.
		super(context, ResourceUtils.getStyleID("wspay_dialog_transparence",context));
		this.mContext     = context;
		this.mListener   = listener;	
		this.mPrice	  = price;	
		
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(ResourceUtils.getLayoutID("wspay_shenzhoufu_content",mContext));
		TextView cardInfo = (TextView)ResourceUtils.findView("wspay_card_require",this,mContext);
		
		String cardInfoStrForamt = ResourceUtils.getString("wspay_shenzhoufu_pricealert",mContext);		
		// The prompt is a format string from resources filled with the card price derived from
		// mPrice. If that string resource is missing, ResourceUtils returns "" and the prompt
		// shows blank.
		cardInfo.setText(String.format(cardInfoStrForamt, PriceUtils.GetCloselyCardPrice(this.mPrice)));
		
		this.ok  = (Button)ResourceUtils.findView("wspay_button_ok",this,mContext);
		this.cancel  = (Button)ResourceUtils.findView("wspay_button_cancel",this,mContext);
		this.cardNumInput  = (EditText)ResourceUtils.findView("wspay_card_number",this,mContext);
		this.cardPswInput  = (EditText)ResourceUtils.findView("wspay_card_password",this,mContext);
		LogUtils.i("stateCode " + "okBtn : " + ok + " cancel : " + cancel + " cardNumInput : " + cardNumInput + " cardPswInput : " + cardPswInput + "  OnClickListener : " + this);
		ok.setOnClickListener(this);
		cancel.setOnClickListener(this);
		// With touch-outside cancelling disabled below, this listener runs only for the remaining
		// cancel paths, such as the back key.
		setOnCancelListener(this);
		Window window = getWindow();
		window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				        WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setCanceledOnTouchOutside(false); 
		
		
	}
	
	
	@Override
	public void onClick(View v) {
		
		// Views are matched by resource ID, so the two buttons must have distinct IDs in the
		// layout.
		if (v.getId() == ok.getId())
		{
			// Ok
			String cardNum = cardNumInput.getText().toString().trim();
			String cardPsw = cardPswInput.getText().toString().trim();
			// If either field is blank after trimming, nothing happens and the dialog stays open
			// for the user to finish typing.
			if (!TextUtils.isEmpty(cardNum) && !TextUtils.isEmpty(cardPsw))
			{
		    	this.mListener.onOkClick(cardNum,cardPsw);
				ShenZhouFuDialog.this.dismiss();			
			}
		}
		else if(v.getId() == cancel.getId())
	    {
			// Cancel
			this.mListener.onCancelClick();
			// dismiss() does not fire onCancel, so onCancelClick is reported once, on this path
			// only. The cast needs the context to be a BelleriaPayActivity.
			ShenZhouFuDialog.this.dismiss();
			if (this.mContext != null)
			{
				((BelleriaPayActivity)this.mContext).closeActivity();
			}
		}
	}
	
	
	@Override
	public void onCancel(DialogInterface dialog) {
		// Both cancel paths report through onCancelClick, so the listener cannot tell the button
		// from a back-key cancel.
		this.mListener.onCancelClick();
		if (this.mContext != null)
		{
			((BelleriaPayActivity)this.mContext).closeActivity();
		}
	}

	
}
