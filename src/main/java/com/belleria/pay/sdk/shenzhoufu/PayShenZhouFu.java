/*
 * Runs a prepaid card payment in steps. doPay shows progress and, unless merchant settings are
 * already cached in mShenZhouFuData, requests them with a ShenZhouFuCommand before asking for an
 * order number. onCommandFinished handles both replies: the settings reply leads to the order
 * request, and the OrderCommand reply opens a dialog that asks for the card number and password.
 * sendOrder then posts the form on a worker thread and hands the integer result code back through
 * a Handler to the listener. The later callbacks read the fields that doPay sets, so those fields
 * describe only the payment in progress.
 */
package com.belleria.pay.sdk.shenzhoufu;

import android.os.Handler;
import android.os.Message;

import com.belleria.pay.BelleriaPay;
import com.belleria.pay.command.ShenZhouFuCommand;
import com.belleria.pay.data.PayConst;
import com.belleria.pay.entity.PayResult;
import com.belleria.pay.entity.ShenZhouFuDataEntity;
import com.belleria.pay.entity.TradeEntity;
import com.belleria.pay.net.CommandUtil;
import com.belleria.pay.net.command.Command;
import com.belleria.pay.order.OrderCommand;
import com.belleria.pay.sdk.IPayListener;
import com.belleria.pay.sdk.SDKPay;
import com.belleria.pay.sdk.shenzhoufu.listener.IShenZhouFuDialogListener;
import com.belleria.pay.sdk.shenzhoufu.utils.NetUtils;
import com.belleria.pay.sdk.shenzhoufu.view.ShenZhouFuDialog;
import com.belleria.pay.utils.PayResultUtils;
import com.belleria.pay.utils.UIUtils;
import com.belleria.sdkpay.utils.LogUtils;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

public class PayShenZhouFu extends SDKPay {

	private static PayShenZhouFu instance = null;
	private static final Object lock = new Object();
	
	/**
	 * Creates the instance lazily. The second null check, made inside the lock, stops two threads
	 * that both passed the first check from each creating an instance.
	 */
	public static PayShenZhouFu getInstance(){
	if (instance == null) {
			synchronized (lock) {
				if (instance == null) {
					instance = new PayShenZhouFu();
				}
			}
		}
		return instance;
	}
	
	/**
	 * Default endpoint; postInfo uses the system property belleria.card.url in its place when that
	 * property is set.
	 */
	private static final String SHENZHOUFU_URL = "https://pay3.shenzhoufu.com/interface/version3/serverconnszx/entry-noxml.aspx";
	
	private TradeEntity mGoods;
	private IPayListener mCallback;
	private String mOrderNumber;
	/**
	 * Settings from the server. Once set, later calls to doPay skip the settings request and go
	 * straight to the order request.
	 */
	private ShenZhouFuDataEntity mShenZhouFuData;
	
	@Override
	public void doPay(TradeEntity goods,IPayListener callback) {
		mGoods = goods;
		mCallback = callback;
		UIUtils.ShowProgress(mContext, null, null);
		// Whichever callback ends the flow closes the progress shown above.
		if(mShenZhouFuData == null){
			CommandUtil.getInstance(BelleriaPay.isTest).sendCommand(this, new ShenZhouFuCommand());			
		}else{
			getOrderNumber(mGoods, PayConst.CHANNEL_SHENZHOUFU);
		}
	}
	
	/**
	 * Called through runOnUiThread because it creates and shows a dialog. The dialog is given the
	 * goods price.
	 */
	private void doShenZhouFuPay(){
		ShenZhouFuDialog dialog = new ShenZhouFuDialog(mContext, new IShenZhouFuDialogListener() {
			
			@Override
			public void onOkClick(String cardNum,String cardPsw) {
				sendOrder(mOrderNumber, mGoods,cardNum,cardPsw, mCallback);
			}
			
			@Override
			public void onCancelClick() {
				PayResult payResult = PayResultUtils.GetWSShenZhouFuResult(PayResultUtils.SHENZHOUFU_ERROR_PAY_CANCEL, mContext);
				mCallback.payFinish(payResult);
			}
		}, mGoods.getGoodsPrice());
		dialog.show();
	}
	
	private void sendOrder(final String orderNum, final TradeEntity goods,final String payCardNumber,final String payCardPassword,final IPayListener callback){
		UIUtils.ShowProgress(mContext, null, null);
		// A Handler built without a Looper binds to the thread that calls sendOrder, so
		// handleMessage runs there and not on the worker thread.
		final Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 1:
					// Net error is the fallback if obj cannot be cast to Integer. The worker
					// thread boxes an int, so the cast normally succeeds.
					int resultCode=PayResultUtils.SHENZHOUFU_ERROR_NET_ERROR;
					try {
						resultCode = (Integer)msg.obj;
					} catch (Exception e) {
					}
					PayResult payResult = PayResultUtils.GetWSShenZhouFuResult(resultCode,mContext);
					callback.payFinish(payResult);
					UIUtils.CloseProgress();
					break;
				}
			}
		};
		new Thread(new Runnable() {
			@Override
			public void run() {
				// The blocking HTTP post runs off the calling thread. Android rejects network I/O
				// on the main thread.
				int result = postInfo(orderNum,goods,mShenZhouFuData,payCardNumber,payCardPassword);
				LogUtils.i("stateCode ShenZhoufu result "+result);
				Message msg = handler.obtainMessage(1, result);
				handler.sendMessage(msg);
			}
		}).start();
	}
	
	/**
	 * Result codes: encode-failed if building the form throws; net error if execute throws, the
	 * status is not 200, or the body is not an integer; otherwise the body parsed as an int. For
	 * example, a 200 reply with body 101 returns 101.
	 */
	private int postInfo(String orderNum,TradeEntity goods,ShenZhouFuDataEntity shenZhouFuData,String payCardNumber,String payCardPassword) {
		int result = PayResultUtils.SHENZHOUFU_ERROR_ENCODED_ENTITY_FAILED;
		
		UrlEncodedFormEntity entity = null;
		try {
			entity = NetUtils.GetHttpEntity(orderNum,goods,shenZhouFuData,payCardNumber,payCardPassword);
		} catch (Exception e1) {
			return result;
		}
		
		HttpClient httpclient = new DefaultHttpClient();
		HttpPost httppost = new HttpPost(System.getProperty("belleria.card.url", SHENZHOUFU_URL));
		httppost.setEntity(entity);
		// Once the form is built, any later failure reports net error.
		result = PayResultUtils.SHENZHOUFU_ERROR_NET_ERROR;

		HttpResponse response = null;
		try {
			response = httpclient.execute(httppost);
		} catch (Exception e) {
			// Releases the client's connections before the early return.
			httpclient.getConnectionManager().shutdown();
			return result;
		}
		int statusCode = response.getStatusLine().getStatusCode();  
        if (statusCode == HttpStatus.SC_OK) {
        	HttpEntity resEntity = response.getEntity();
			if (resEntity != null) {
				try {
					// A non-numeric body leaves result at net error.
					result = Integer.parseInt(EntityUtils.toString(resEntity));
				} catch (Exception e) {
				}
			}
        }
		// Aborting the request frees its connection before the manager is shut down.
		if (httppost != null && !httppost.isAborted()) {
			httppost.abort();
		}
		if (httpclient != null) {
			httpclient.getConnectionManager().shutdown();
		}
		return result;
	}
	
	@Override
	public void onCommandFinished(Command command) {
		// A null command counts as an app exception.
		if(command == null){
			PayResult payResult = PayResultUtils.GetWSShenZhouFuResult(PayResultUtils.SHENZHOUFU_ERROR_APP_EXCEPTION, mContext);
			mCallback.payFinish(payResult);
			UIUtils.CloseProgress();
		}else if (command.stateCode == 1) {
			switch (command.commandID) {
			case ShenZhouFuCommand.PROT_ID:
				ShenZhouFuCommand protShenZhouFu =(ShenZhouFuCommand)command;
				// version and merId arrive as ints and are stored as strings.
				mShenZhouFuData = new ShenZhouFuDataEntity(Integer.toString(protShenZhouFu.version), 
						Integer.toString(protShenZhouFu.merId), protShenZhouFu.returnUrl, 
						protShenZhouFu.deskey, protShenZhouFu.merUserName, 
						protShenZhouFu.merUserMail, protShenZhouFu.privateField,
						protShenZhouFu.privateKey,protShenZhouFu.signString);
				// The order number is requested only after the settings are stored.
				getOrderNumber(mGoods, PayConst.CHANNEL_SHENZHOUFU);
				break;
			case OrderCommand.PROT_ID:
				OrderCommand protOrder = (OrderCommand) command;
				mOrderNumber = protOrder.orderID;
				LogUtils.i("stateCode orderID : " + protOrder.getOrderID());
				// The UI thread shows the dialog. Progress is closed right after scheduling,
				// before the user enters card details.
				mContext.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						doShenZhouFuPay();
					}
				});
				UIUtils.CloseProgress();
				break;
			}
		} else {
			// Failure codes: client error maps to a server-connect failure, -2 to too many
			// requests, and -1 or any other value to a status error.
			switch (command.stateCode) {
			case Command.COMMAND_CLIENT_ERROR:
				PayResult payResult = PayResultUtils.GetWSShenZhouFuResult(PayResultUtils.SHENZHOUFU_ERROR_CONNECT_PAYMENT_SERVER_FAILED, mContext);
				mCallback.payFinish(payResult);
				break;
			case -2:
				payResult = PayResultUtils.GetWSShenZhouFuResult(PayResultUtils.SHENZHOUFU_ERROR_REQUEST_TOO_OFTEN, mContext);
				mCallback.payFinish(payResult);
				break;
			case -1:
			default:
				payResult = PayResultUtils.GetWSShenZhouFuResult(PayResultUtils.SHENZHOUFU_ERROR_PAYMENT_COMMAND_STATUS_ERROR, mContext);
				mCallback.payFinish(payResult);
				break;
			}
			UIUtils.CloseProgress();
		}
	}
	
	/**
	 * Reports an app exception to the listener and closes progress. It relies on mCallback having
	 * been set by doPay.
	 */
	public void PayException(){
		PayResult payResult = PayResultUtils.GetWSShenZhouFuResult(PayResultUtils.SHENZHOUFU_ERROR_APP_EXCEPTION, mContext);
		mCallback.payFinish(payResult);
		UIUtils.CloseProgress();
	}
	
}
