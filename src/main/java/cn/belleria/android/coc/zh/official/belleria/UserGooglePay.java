/*
 * Runs a Google Play in-app purchase for the game: a game JSON request becomes a server order,
 * then a Play purchase whose developer payload carries that order, then a consume, then a server
 * notification of the result. InitGoogle must succeed before product queries, and every async step
 * reports back through callbacks on this object (getOrderFinish, onIabPurchaseFinished, the
 * consume listener, GoogleNotifyFinish). Results reach the game as MessageHelp JSON via
 * middleWare.notifyFinish, and progress events go to the server via notifyEventToServer. Consumed
 * but unconfirmed purchases are stored one per line in a private file and replayed one at a time
 * after each confirmed notification.
 */
package cn.belleria.android.coc.zh.official.belleria;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import cn.belleria.android.coc.zh.official.command.IGoogleNotifyListener;
import cn.belleria.android.coc.zh.official.command.MyNotifyUtils;
import cn.belleria.android.coc.zh.official.command.MyOrderUtils;
import cn.belleria.android.coc.zh.official.command.WsPayNotifyGoogleCommand;
import cn.belleria.android.coc.zh.official.message.MessageHelp;
import cn.belleria.android.coc.zh.official.middle.ChannelMiddleware;

import com.belleria.android.coc.zh.offical.util.IabHelper;
import com.belleria.android.coc.zh.offical.util.IabResult;
import com.belleria.android.coc.zh.offical.util.Inventory;
import com.belleria.android.coc.zh.offical.util.Purchase;
import com.belleria.android.coc.zh.offical.util.SkuDetails;
import com.belleria.pay.order.OrderCommand;
import com.belleria.sdkpay.order.listener.IGetOrderListener;
import com.belleria.sdkpay.utils.LogUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the callback target for order creation, payment-service notification and the Play
 * purchase result, so the helper calls return into this same instance.
 */
public class UserGooglePay implements IGetOrderListener, IGoogleNotifyListener, IabHelper.OnIabPurchaseFinishedListener {

	private IabHelper mHelper;
	private String TAG = "middle";
	private Activity context = null;
	private ChannelMiddleware middleWare = null;
    /**
     * Holds only one purchase in progress: getWinstonePayOrderAndPay fills it, getOrderFinish adds
     * the order ID, and BugAGoogleProduct reads it back, so a second pay request started before
     * the first reaches the purchase flow overwrites it.
     */
    private WinstonePayInfo payInfo = new WinstonePayInfo();
   	/**
   	 * Set only by a successful setup in HandleInitGoogle; RequestGoogleProductList refuses to
   	 * query until it is true.
   	 */
   	private boolean mInitGoogleSuccess = false;
   	/**
   	 * Reused between queries; HandleRequestGoogleProductList walks this same list, so the result
   	 * reflects the most recent request's IDs.
   	 */
   	private List<String> ltQueryingProductList = null;

	/**
	 * Passed to launchPurchaseFlow so IabHelper can recognise its own result when
	 * handleActivityResult forwards it.
	 */
	static final int RC_REQUEST = 10001; // Request code
	static final boolean EnableLocalSaveUnp = false;
	/**
	 * Private app file holding one "originalJson#signature" line per consumed purchase that the
	 * payment service has not yet confirmed.
	 */
	static final String UnNotifyInfoFile = "unp.dat";
	/**
	 * Splits a stored line back into purchase JSON and signature; RestoreOnePurchase rejects a
	 * line that does not split into exactly two parts.
	 */
	static final String UnNotifyInfoSep = "#";
	
	/**
	 * Event codes sent with notifyEventToServer at each stage: bought, consumed, then notified or
	 * failed.
	 */
	static final int Event_GooglePlay_BuyOk = 100;
	static final int Event_GooglePlay_ComsumeOk = 101;
	static final int Event_GooglePlay_NotifyOk = 102;
	static final int Event_GooglePlay_NotifyFail = 103;
	
	public UserGooglePay(Activity context, ChannelMiddleware middle) {
        this.context = context;
        middleWare = middle;
    }

	//支付接口，使用OrderCommand请求服务器生成订单，
	//然后用订单号和定义好的商品ID发起支付。
    /**
     * @param payInfo 通过游戏传递过来的需要支付的商品相关信息
     */
    public void doSDKPay(String payInfo) {
        try {
        	ChannelMiddleware.LogInfo("prepare to get order");
            getWinstonePayOrderAndPay(payInfo);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 在UI线程上请求服务器创建订单，再通过JSON包中的GoogleID在Google Play进行付款
     */
    private void getWinstonePayOrderAndPay(String payInfomation) throws JSONException {
        // The keys ProductId, ProductName, GoogleID and BelleriaPaymentService are required; a
        // missing one throws JSONException, which doSDKPay only prints, so the game gets no
        // notifyFinish in that case.
        JSONObject json = new JSONObject(payInfomation);
        final OrderCommand orderCommand = new OrderCommand();
        orderCommand.parseJson(payInfomation);
        final String productId = json.getString("ProductId");
        String productName = json.getString("ProductName");
        String googleProductID = json.getString("GoogleID");
        final String belleriaPaymentService = json.getString("BelleriaPaymentService");
        /**
         * 价格保留两位小数。
         */
        long lMoney = Math.round(orderCommand.getPrice() * 100.0);
        
        // Rounds to cents through a long, e.g. price 12.345 gives 1235, then 1235 / 100 as a float
        // gives "12.35"; a whole price 6 gives "6.0".
        payInfo.setMoneyAmount(String.valueOf(Float.parseFloat(String.valueOf(lMoney)) / 100));
        payInfo.setProductId(productId);
        payInfo.setProductName(productName);
        payInfo.setAppUserId(orderCommand.getUserID());
        payInfo.setAppExt1(orderCommand.getServerID());
        payInfo.setTest(orderCommand.isTest());
        payInfo.setGoogleProductID(googleProductID);
        payInfo.setBelleriaPaymentService(belleriaPaymentService);
        ChannelMiddleware.LogInfo("GetOrder " + productId + ", selfhash: " + this.hashCode());

        //通过调用MyOrderUtils.GetOrder获取订单号，完成后会回调这个类中的this.getOrderFinish
    	context.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Any exception from order creation is turned into error code 3 so the game is
                // told the order failed instead of waiting.
                try {
                	Log.d("MLog", "start to get order");
                    MyOrderUtils.GetOrder(orderCommand, UserGooglePay.this, belleriaPaymentService);
                } catch (Exception e) {
                    LogUtils.i("出现异常了啊.....................................");
                    MessageHelp msHelp = new MessageHelp();
                    msHelp.setError_code(3);
                    msHelp.setError_msg("创建订单失败！");
                    middleWare.notifyFinish(msHelp.toJsonString());
                }
            }
        });
    }

    @Override
    public void getOrderFinish(int stateCode, String order) {
        ChannelMiddleware.LogInfo("stateCode = " + stateCode + "   order = "
                + order + ", selfhash: " + this.hashCode());

        // Both a state code other than -1 and a non-null order are needed to continue; either
        // failing reports error code 3.
        if(stateCode != -1 && order != null) {
        	ChannelMiddleware.LogInfo("get order success!!!");
            payInfo.setAppOrderId(order);//这里保存了订单号
            BugAGoogleProduct(payInfo.getGoogleProductID());//通过商品的GoogleID进入购买流程
        }else {
            MessageHelp msHelp = new MessageHelp();
            msHelp.setError_code(3);
            msHelp.setError_msg("创建订单失败！");
            middleWare.notifyFinish(msHelp.toJsonString());
        }
    }

    public void InitGoogle(String strPublicKey) {
    	ChannelMiddleware.LogInfo("Init google with public key: " + strPublicKey);
    	
    	// Repeated initialisation disposes the previous helper before replacing it.
    	if (mHelper != null)
    		mHelper.dispose();
    	mHelper = new IabHelper(context, strPublicKey);
    	mHelper.enableDebugLogging(true);
    	
        mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
            @Override
            public void onIabSetupFinished(IabResult result) 
            {
            	ChannelMiddleware.LogInfo("google Setup finished.");
       			try {
					HandleInitGoogle(result);
				} catch (JSONException e) {
					e.printStackTrace();
				}
            }
        });
    }
	
	private void HandleInitGoogle(IabResult result) throws JSONException
    {
		MessageHelp msHelp = new MessageHelp();
        // Setup failure reports code 1 with the Play message; success reports code 0 and unlocks
        // product queries.
        if (!result.isSuccess()) 
        {
            Log.d(TAG, "google Setup faile." + result.getMessage());
            msHelp.setError_code(1);
            msHelp.setError_msg(result.getMessage());
        }
        else {
            ChannelMiddleware.LogInfo("google Setup successful. " + mHelper.toString() + ", selfhash: " + this.hashCode());
    		mInitGoogleSuccess = true;
            msHelp.setError_code(0);
        }
       	middleWare.notifyFinish(msHelp.toJsonString());
    }
	
	public void RequestGoogleProductList(String strProductList) {
		// Without a successful setup the query is not started and error code 10 is reported
		// instead.
		if (mInitGoogleSuccess) {
			if(ltQueryingProductList != null)
				ltQueryingProductList.clear();
			else
				ltQueryingProductList = new ArrayList<String>();
			// IDs are separated by single spaces; doubled spaces would add empty IDs to the query
			// list.
			String[] arrQueryingProductList = strProductList.split(" ");
			
			for(int i = 0; i < arrQueryingProductList.length; i ++){
				ChannelMiddleware.LogInfo("querying product with id: "
						+ arrQueryingProductList[i] + ", selfhash: " + this.hashCode());
		        ltQueryingProductList.add(arrQueryingProductList[i]);
			}
	    	mHelper.queryInventoryAsync(true, ltQueryingProductList, new IabHelper.QueryInventoryFinishedListener(){
	            @Override
	            public void onQueryInventoryFinished(IabResult result, Inventory inventory) 
	            {
	            	ChannelMiddleware.LogInfo("Query inventory finished., selfhash: " + UserGooglePay.this.hashCode());
	           		try {
						HandleRequestGoogleProductList(result, inventory);
					} catch (JSONException e) {
						e.printStackTrace();
					}
	            }
	        });
		}
		else
			NotifyNotInited(10);
    }
	
	public void HandleRequestGoogleProductList(IabResult result, Inventory inventory) throws JSONException {
        MessageHelp msHelp = new MessageHelp();
		if (result.isFailure()) 
        {
			String strError = "Failed to query inventory: " + result.getMessage();
			Log.d(TAG, strError + ", selfhash: " + this.hashCode());
			msHelp.setError_code(1);
			msHelp.setError_msg(strError);
		} else
		{
	        ChannelMiddleware.LogInfo("Query inventory was successful., selfhash: " + this.hashCode());
	        String data = "";
	        // Builds data as each found product's raw SKU JSON followed by "|", e.g. two found
	        // products give "{...}|{...}|"; IDs without details are only logged.
	        for(String strProductId : ltQueryingProductList)
	        {	
		        if(inventory.hasDetails(strProductId))
		        {
		        	SkuDetails detail = inventory.getSkuDetails(strProductId);
		        	ChannelMiddleware.LogInfo(detail.toString());
	
		        	data += detail.getRawJson() + "|";
		        }
		        else
		        	ChannelMiddleware.LogInfo("there is no inventory with id: " + strProductId);
		        //判断有没有遗留商品未消耗
		        if(inventory.hasPurchase(strProductId))
		        {
		            final Purchase iPurchase = inventory.getPurchase(strProductId);
		            if(iPurchase != null) {
			           	ChannelMiddleware.LogInfo("auto consume purchase: " + iPurchase.getOriginalJson());
			            // Leftover owned items are consumed with bNotifyMiddleware false, so their
			            // later notification result is not sent to the game, though a consume
			            // failure still is.
			            ConsumeAProduct(iPurchase, false);//消耗了这些遗留的商品

		            }
		        }
	        }
        	msHelp.setError_code(0);
        	msHelp.setData(data);
		}
       	middleWare.notifyFinish(msHelp.toJsonString());
	}
	
	public void BugAGoogleProduct(String strProductId) 
	{
    	ChannelMiddleware.LogInfo("buying product with id: " + strProductId);
    	
		// Takes all order data from payInfo rather than the argument, so getOrderFinish must have
		// stored the order ID first.
		String strOrderID = payInfo.getAppOrderId();
    	String strGoogleProductID = payInfo.getGoogleProductID();
    	boolean isTest = payInfo.isTest();
    	String strBelleriaPaymentService = payInfo.getBelleriaPaymentService();
    	
    	String exterInfo = "";
    	
    	try
    	{
	    	// This JSON becomes the purchase's developer payload;
	    	// NotifyPurchaseToBelleriaPaymentService and GetNotifyInfoToServer later read
	    	// order_id, is_test and belleria_payment_service back from it.
	    	JSONObject exterInfoJson = new JSONObject();
	    	exterInfoJson.put("order_id", strOrderID);
	    	exterInfoJson.put("google_product_id", strGoogleProductID);
	    	exterInfoJson.put("is_test", isTest);
	    	exterInfoJson.put("belleria_payment_service", strBelleriaPaymentService);
	    	
	    	exterInfo = exterInfoJson.toString();
    	} catch(Exception e)
    	{
    		Log.d(TAG, "Make exter info error. " + e.getMessage());
    		return;
    	}
    	
    	ChannelMiddleware.LogInfo("buying product exterInfo: " + exterInfo);
    	
		// With no helper the purchase is only logged and the game receives no result.
		if(mHelper == null)
            Log.d(TAG, "mHelper is null. selfhash: " + this.hashCode());
		else
		{
			//弹出Google Play的购买界面，结束后会回调这个类中的onIabPurchaseFinished
			mHelper.launchPurchaseFlow(context, strProductId, RC_REQUEST, this, exterInfo);
		}
	}

    @Override
    public void onIabPurchaseFinished(IabResult result, Purchase purchase) 
    {
        ChannelMiddleware.LogInfo("HandleBugAGoogleProduct, result: " + result.toString());
        if (result.isFailure()) 
        {   
        	MessageHelp msHelp = new MessageHelp();
  			String strError = "Error purchasing: " + result.getMessage();
  			Log.d(TAG, strError);
        	
            msHelp.setError_code(2);
            msHelp.setError_msg(strError);
          	middleWare.notifyFinish(msHelp.toJsonString());
        }
        else 
        {
            ChannelMiddleware.LogInfo("Purchase successful: " + purchase.getOriginalJson());
            // Purchase failure reports code 2; success first tells the server with event 100, then
            // consumes with game notification enabled.
            middleWare.notifyEventToServer(Event_GooglePlay_BuyOk, GetNotifyInfoToServer(purchase));
            ConsumeAProduct(purchase, true);
        }
        ChannelMiddleware.LogInfo("purchase product end");
    }

    public void ConsumeAProduct(final Purchase purchase, final boolean bNotifyMiddleware)
    {
        ChannelMiddleware.LogInfo("ConsumeAProduct: " + purchase.getOriginalJson());
    	// The consume finishes asynchronously and continues in HandleConsumeAProduct with the same
    	// bNotifyMiddleware flag.
    	mHelper.consumeAsync(purchase, new IabHelper.OnConsumeFinishedListener() {
            @Override
            public void onConsumeFinished(Purchase purchase, IabResult result) {
                ChannelMiddleware.LogInfo("Consumption finished. Purchase: " + purchase + ", result: " + result);
       			try {
					HandleConsumeAProduct(result, purchase, bNotifyMiddleware);
				} catch (JSONException e) {
					e.printStackTrace();
				}
            }
        });
    }
    
    public void HandleConsumeAProduct(IabResult result, Purchase purchase, boolean bNotifyMiddleware) throws JSONException
    {
        ChannelMiddleware.LogInfo("HandleConsumeAProduct: " + result.toString());
        if (result.isFailure()) 
        {   
        	MessageHelp msHelp = new MessageHelp();
  			String strError = "Error consuming: " + result.getMessage();
  			Log.d(TAG, strError);
        	
            // Code 7 is sent to the game whatever the flag, and the purchase is neither saved nor
            // notified.
            msHelp.setError_code(7);
            msHelp.setError_msg(strError);
          	middleWare.notifyFinish(msHelp.toJsonString());
        }
        else 
        {
            ChannelMiddleware.LogInfo("consuming successful");
            middleWare.notifyEventToServer(Event_GooglePlay_ComsumeOk, GetNotifyInfoToServer(purchase));
           	// Saved to the file before notifying, so a failed or interrupted notification leaves
           	// the line there for RestorePurchase to replay.
           	SaveUnNotifyPurchase(purchase.getOriginalJson(), purchase.getSignature());
           	NotifyPurchaseToBelleriaPaymentService(purchase, bNotifyMiddleware);
        }
        ChannelMiddleware.LogInfo("consume product end");
    }
    
    public void NotifyPurchaseToBelleriaPaymentService(Purchase purchase, boolean bNotifyMiddleware)
    {
    	String strOrderID = "";
    	String strPaymentUrl = "";
    	
    	try
    	{
    		// Reads the order ID and service URL from the payload; if parsing fails both stay
    		// empty and the notification still goes out with those empty values.
    		String exterInfo = purchase.getDeveloperPayload();
    		JSONObject exterInfoJson = new JSONObject(exterInfo);
    		strOrderID = exterInfoJson.getString("order_id");
			strPaymentUrl = exterInfoJson.getString("belleria_payment_service");
    	} catch (Exception e) {
			e.printStackTrace();
		}
    	
       	WsPayNotifyGoogleCommand notifyCommand = new WsPayNotifyGoogleCommand();
    	notifyCommand.setArgs(strOrderID, purchase, bNotifyMiddleware);
    	
    	// The result arrives in GoogleNotifyFinish together with this command, which carries the
    	// order ID and the notify flag.
    	MyNotifyUtils.GoogleNotify(notifyCommand, this, strPaymentUrl);
    }

    @Override
    public void GoogleNotifyFinish(int stateCode, String message, WsPayNotifyGoogleCommand iCommand)
    {
    	ChannelMiddleware.LogInfo("GoogleNotifyFinish, status: " + stateCode
    					+ ", msg: " +  message + ", Command: " + iCommand.toString());
    	MessageHelp msHelp = new MessageHelp();
        // Only state code 1 counts as confirmed: the stored line is removed, event 102 is sent,
        // and the next stored purchase is replayed; any other code sends code 8 and event 103.
        if (stateCode == 1) 
        {
            msHelp.setError_code(0);
            RemoveUnNotifyPurchase(iCommand.getOrderID());
            middleWare.notifyEventToServer(Event_GooglePlay_NotifyOk, iCommand.getOrderID());
            // Each confirmation triggers the next replay, so stored purchases are sent one at a
            // time until one fails or the file is empty.
            RestorePurchase();
        }
        else
        {
            msHelp.setError_code(8);
            middleWare.notifyEventToServer(Event_GooglePlay_NotifyFail, iCommand.getOrderID());
        }
        msHelp.setError_msg(message);
        if(iCommand.IsNotifyMiddleWare())
        	middleWare.notifyFinish(msHelp.toJsonString());
    }
    
    public void RestorePurchase() {
		ChannelMiddleware.LogInfo("RestorePurchase.");
    	ArrayList<String> existPurchase = LoadPurchaseFromFile();
    	// LoadPurchaseFromFile returns an empty list when the file is missing, which ends the
    	// replay chain here.
    	if(existPurchase == null || existPurchase.size() == 0)
    		return;
    	String purchaseInfo = existPurchase.get(0);
    	// A stored line that cannot be rebuilt is dropped and the file rewritten; a line that is
    	// sent stays until its confirmation removes it.
    	if(!RestoreOnePurchase(purchaseInfo))
    	{
    		existPurchase.remove(0);
    		SavePurchaseToFile(existPurchase);
    	}
    }
    
    private boolean RestoreOnePurchase(String strStorePurchaseInfo) {
    	ChannelMiddleware.LogInfo("RestoreOnePurchase: " + strStorePurchaseInfo);
       	try {
	    	// Lines are saved as original JSON, the separator, then signature, so exactly two
	    	// parts are expected.
	    	String[] sep = strStorePurchaseInfo.split(UnNotifyInfoSep);
	    	if(sep != null && sep.length == 2)
	    	{
	    		Purchase iPurchase = new Purchase(sep[0], sep[1]);
	    		NotifyPurchaseToBelleriaPaymentService(iPurchase, false);
	    	}
	    	else
	    	{
	    		Log.d(TAG, "RestoreOnePurchase invalid format");
	    		return false;
	    	}
		} catch (JSONException e) {
			Log.d(TAG, "RestoreOnePurchase exception: " +e.getMessage());
			e.printStackTrace();
			return false;
		}
    	
    	// True means a notification was sent, not that it succeeded; the outcome comes later in
    	// GoogleNotifyFinish.
    	return true;
    }
    
    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        ChannelMiddleware.LogInfo("handleActivityResult.");
        
    	if (mHelper != null) 
    	{
    		// IabHelper returns false for results it does not handle; true means the purchase
    		// result was passed on toward onIabPurchaseFinished.
    		if (!mHelper.handleActivityResult(requestCode, resultCode, data))
    			Log.d(TAG, "onActivityResult handled failed.");
    		else
    			ChannelMiddleware.LogInfo("onActivityResult handled successful by IABUtil.");
    	}
    }
    
    void NotifyNotInited(int nError)
    {
        MessageHelp msHelp = new MessageHelp();
        msHelp.setError_code(nError);
        msHelp.setError_msg("Google sdk not inited.");
       	middleWare.notifyFinish(msHelp.toJsonString());
    }
    
    /**
     * Any failure, such as a payload that is not JSON or lacks order_id or is_test, returns an
     * empty string.
     */
    String GetNotifyInfoToServer(Purchase iPurchase)
    {
    	String s = "";

    	try
    	{
    		String extInfo = iPurchase.getDeveloperPayload();
    		JSONObject extInfoJson = new JSONObject(extInfo);

			// Produces text like "orderid=A1&productid=gem_1&test=false&googleorderid=G1" from
			// payload fields plus the Play SKU and order ID.
			s = "orderid=" + extInfoJson.getString("order_id")
				+ "&productid=" + iPurchase.getSku()
				+ "&test="+extInfoJson.getBoolean("is_test")
				+ "&googleorderid=" + iPurchase.getOrderId();
    	} catch (Exception e)
    	{
    	}

    	return s;
    }
    
    void SaveUnNotifyPurchase(String strPurchase, String strSignature) {
    	ArrayList<String> existPurchase = LoadPurchaseFromFile();
    	// Appends without checking for an existing identical line, so the same purchase consumed
    	// twice is stored twice.
    	existPurchase.add(strPurchase + UnNotifyInfoSep + strSignature);
    	SavePurchaseToFile(existPurchase);
    }
    
    void RemoveUnNotifyPurchase(String strOrderID) {
    	ChannelMiddleware.LogInfo("RemoveUnNotifyPurchase: " + strOrderID);
    	ArrayList<String> existPurchase = LoadPurchaseFromFile();
    	if(existPurchase != null)
    	{
    		for(int i = 0; i < existPurchase.size(); i++)
    		{
    			// Matches by substring of the stored line and removes only the first hit; the file
    			// is rewritten even when nothing matched.
    			if(existPurchase.get(i).contains(strOrderID))
    			{
    				existPurchase.remove(i);
    				break;
    			}
    		}
    		
    		SavePurchaseToFile(existPurchase);
    	}
    }
    
    ArrayList<String> LoadPurchaseFromFile() {
    	ArrayList<String> existPurchase = new ArrayList<String>();
    	try {
    		// A missing file raises an IOException that is caught and logged, so callers get an
    		// empty list rather than null.
    		BufferedReader reader = new BufferedReader(new InputStreamReader(context.openFileInput(UnNotifyInfoFile), "UTF-8"));
    		String line;
    		while ((line = reader.readLine()) != null) {
    			// Blank lines, such as those left by a trailing newline, are skipped.
    			if (line.length() > 0)
    				existPurchase.add(line);
    		}
    		reader.close();
    	} catch (IOException e) {
    		ChannelMiddleware.LogInfo("no un-notified purchase: " + e.getMessage());
    	}
		return existPurchase;
    }
    
    void SavePurchaseToFile(ArrayList<String> existPurchase) {
    	try {
    		// MODE_PRIVATE replaces the whole file each time, so the list passed in becomes the
    		// complete stored set; an empty list leaves an empty file.
    		Writer writer = new OutputStreamWriter(context.openFileOutput(UnNotifyInfoFile, Context.MODE_PRIVATE), "UTF-8");
    		for (String entry : existPurchase) {
    			writer.write(entry + "\n");
    		}
    		writer.close();
    	} catch (IOException e) {
    		Log.d(TAG, "SavePurchaseToFile failed: " + e.getMessage());
    	}
    }
}
