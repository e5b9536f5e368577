/*
 * Bridges Unity calls to a UserGooglePay instance that the constructor creates with the activity
 * and this object. Pay and product list requests first read the Unity callback target from their
 * callback JSON into shared fields, which notifyFinish and notifyEventToServer later use with
 * UnityPlayer.UnitySendMessage, so the latest request sets the target for all results. Pay and
 * restore are posted to the UI thread, while init and product list run on the caller's thread.
 * Activity results are forwarded to UserGooglePay; login, logout and the other lifecycle hooks do
 * nothing beyond logging.
 */
package cn.belleria.android.coc.zh.official.middle;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import cn.belleria.android.coc.zh.official.belleria.UserGooglePay;

import com.unity3d.player.UnityPlayer;

import org.json.JSONException;
import org.json.JSONObject;

public class ChannelMiddleware implements ChannelMiddlewareInterface {

    static private String tag = "middle";
    private Activity context = null;
    /**
     * Unity object and method names for result callbacks; they stay null until a pay or product
     * list callback JSON supplies the keys.
     */
    private String notifyFinishCallbackObject = null;
    private String notifyFinishCallbackMethod = null;
    private ChannelMiddleware mMiddleware = null;
    private UserGooglePay instanceGooglePay = null;

    static public void LogInfo(String strLogInfo)
    {
    }

    public ChannelMiddleware(Activity activity) {
        LogInfo("Google middle ware constructor");
        context = activity;
        mMiddleware= ChannelMiddleware.this;
        // Created once per middleware; every Unity entry point below uses this instance.
        instanceGooglePay = new UserGooglePay(context, mMiddleware);
    }

    @Override
    public void initChannelRes() {
    }

    @Override
    public void unityInit(final String strInitInfo ,final String callback) {
        // The callback argument is ignored here, so initialisation does not set the Unity callback
        // target.
        instanceGooglePay.InitGoogle(strInitInfo);
    }

    @Override
    public void unityLogin(final String callback) {
    }

    @Override
    public void unityPay(final String payInfo , final String callback) {
        LogInfo("Google middle ware unityPay, payInfo:" + payInfo + ", callback: " + callback);
        // Example callback: {"payFinishCallbackObject":"Shop","payFinishCallbackMethod":"OnPay"}.
        // A parse error is only printed, so the previous target (or null) stays in place, though
        // the object name is already replaced if only the method key is missing.
        try {
            JSONObject json = new JSONObject(callback);
            notifyFinishCallbackObject = json.getString("payFinishCallbackObject");
            notifyFinishCallbackMethod = json.getString("payFinishCallbackMethod");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The SDK pay call runs on the UI thread; its exceptions are logged there and never reach
        // the caller.
        context.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    instanceGooglePay.doSDKPay(payInfo);
                }catch (Exception e)
                {
                    Log.d(tag, "Exception in unityPay: "+e.toString());
                }
            }
        });

    }

    @Override
    public void unityRequestProductList(final String strProductList, String callback) {
        try {
            JSONObject json = new JSONObject(callback);
            notifyFinishCallbackObject = json.getString("payFinishCallbackObject");
            notifyFinishCallbackMethod = json.getString("payFinishCallbackMethod");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Unlike pay, this call runs on the calling thread.
        instanceGooglePay.RequestGoogleProductList(strProductList);
    }

    @Override
    public void unityRestorePurchase()
    {
    	LogInfo("unityRestorePurchase");
        context.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    instanceGooglePay.RestorePurchase();
                }catch(Exception e)
                {
                    Log.d(tag, "Exception in unityRestorePurchase: "+e.toString());
                }
            }
        });
    }

    @Override
    public void unityLogout(final String callback) {

    }

    @Override
    public void unityClickAccountBtn() {
    }

    @Override
    public void notifyFinish(String data) {
        LogInfo("Callback to C#..................." + notifyFinishCallbackObject + "  " + notifyFinishCallbackMethod + "  " + data);
        // Results are dropped when either name is missing, for example when no pay or product list
        // request has set them yet.
        if (notifyFinishCallbackObject != null && notifyFinishCallbackMethod != null) {
            UnityPlayer.UnitySendMessage(notifyFinishCallbackObject, notifyFinishCallbackMethod, data);
        }
    }

    @Override
    public void notifyEventToServer(int event, String message){
        try {
            // Sends, for example, {"event":5,"message":"x"} to the fixed method
            // OnNotifyEventToServer on the stored callback object.
            JSONObject jo = new JSONObject();
            jo.put("event", event);
            jo.put("message", message);
            UnityPlayer.UnitySendMessage(notifyFinishCallbackObject, "OnNotifyEventToServer", jo.toString());
        } catch (JSONException e) {
            Log.d(tag, "notify event to server error: " + e.getMessage());
        }
    }

    @Override
    public void releaseChannelRes() {

    }

    @Override
    public void onStop() {
        LogInfo("onStop...................");
    }

    @Override
    public void onResume() {
        LogInfo("onResume...................");
    }

    @Override
    public void onPause() {
        LogInfo("onPause...................");
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data){
        LogInfo("onActivityResult................... " + requestCode + " " + data);
        // Passes the raw request code, result code and intent on without filtering them.
        if(instanceGooglePay != null){
            instanceGooglePay.handleActivityResult(requestCode, resultCode, data);
        }
    }

    public void onNewIntent(Intent intent) {
        LogInfo("onNewIntent................... " + intent.toString());
    }
}
