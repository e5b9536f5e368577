/*
 * Builds and reads one payment notification request that carries a Google Play purchase. setArgs
 * must run before getCommand or toString, since both read the stored Purchase. getCommand nests
 * the purchase fields under google_data next to the order ID, getUrl gives the fixed path, and
 * doCommand parses the reply into the inherited stateCode and the message. The notify-middleware
 * flag is only stored and read back; it is not sent.
 */
package cn.belleria.android.coc.zh.official.command;

import cn.belleria.android.coc.zh.official.middle.ChannelMiddleware;

import com.belleria.android.coc.zh.offical.util.Purchase;
import com.belleria.pay.net.command.Command;

import org.json.JSONException;
import org.json.JSONObject;

public class WsPayNotifyGoogleCommand extends Command {
    private String m_strOrderID;
    private Purchase m_iPurchase;
    private String m_strMessage;
    private boolean m_bNotifyMiddleWare;

    private static final  String URL = "/notify/001001003";

    @Override
    public JSONObject getCommand() throws JSONException
    {
        JSONObject   jo       = new JSONObject();
        jo.put("orderId", m_strOrderID);

        JSONObject   joGoogle       = new JSONObject();
        joGoogle.put("orderId", m_iPurchase.getOrderId());
        joGoogle.put("packageName",m_iPurchase.getPackageName());
        joGoogle.put("productId",m_iPurchase.getSku());
        joGoogle.put("purchaseTime", m_iPurchase.getPurchaseTime());
        joGoogle.put("purchaseToken", m_iPurchase.getToken());
        joGoogle.put("originalJson", m_iPurchase.getOriginalJson());
        joGoogle.put("signature", m_iPurchase.getSignature());

        jo.put("google_data", joGoogle);

        ChannelMiddleware.LogInfo("NotifyCommand: " + jo.toString());
        return  jo;
    }

    @Override
    public void doCommand(String result) {
        ChannelMiddleware.LogInfo("WsPayNotifyGoogleCommand.doCommand: " + result);
        // A reply of {"stateCode":0,"message":"ok"} sets stateCode to 0 and message to "ok". Text
        // that is not JSON, or that lacks either key, sets stateCode to -1 and leaves the message
        // as it was before.
        try {
            JSONObject notifyJo = new JSONObject(result);
            stateCode = notifyJo.getInt("stateCode");
            m_strMessage = notifyJo.getString("message");
        }catch (Exception e){
            stateCode = -1;
        }
    }

    @Override
    public String getUrl() {
        return URL;
    }

    /**
     * Stores the inputs for a later getCommand; the flag is read back only through
     * IsNotifyMiddleWare.
     */
    public void setArgs(String strOrderID, Purchase purchase, boolean bNotifyMiddleWare)
    {
        m_strOrderID = strOrderID;
        m_iPurchase = purchase;
        m_bNotifyMiddleWare = bNotifyMiddleWare;
    }

    public String getMessage()
    {
        return m_strMessage;
    }

    public String getOrderID()
    {
        return m_strOrderID;
    }

    public boolean IsNotifyMiddleWare()
    {
        return m_bNotifyMiddleWare;
    }

    public String toString()
    {
        String strOrderID = "m_strOrderID: " + m_strOrderID;
        String strGoogleData = "m_strGoogleData: " + m_iPurchase.toString();
        String strNotifyMiddleWare = "m_bNotifyMiddleWare: " + m_bNotifyMiddleWare;
        String strMsg = "m_strMessage: " + m_strMessage;
        return strOrderID+strGoogleData+strNotifyMiddleWare+strMsg;
    }
}
