/*
 * Asks the payment server for the Alipay settings and copies them from the JSON reply into public
 * fields for the caller to read. CommandUtil posts to getUrl with no form fields, because
 * getCommand returns null, and then passes the reply body to doCommand.
 */
package com.belleria.pay.command;

import com.belleria.pay.net.command.Command;
import com.belleria.sdkpay.utils.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class AlipayDataCommand extends Command {

    public static final int PROT_ID = 1;
    private static final String URL = "/info/alipay";

    public String rsaPublic;
    public String rsaPrivate;
    public String partner;
    public String seller;
    public String notifyUrl;

    public AlipayDataCommand()
    {
        commandID = PROT_ID;
    }

    @Override
    public void doCommand(String result) {
        try {
            // the response carries private keys, so it is not written to the log
            LogUtils.i("stateCode AlipayDataCommand doCommand");
            JSONObject payJo = new JSONObject(result);
            // A missing or non-numeric state_code throws here and falls into the catch below,
            // which leaves -1.
            stateCode = payJo.getInt("state_code");
            // 获取服务器返回数据，保存start
            if (stateCode == 1) {
                partner = payJo.getString("partner");
                seller = payJo.getString("seller");
                rsaPublic = payJo.getString("rsa_public");
                rsaPrivate = payJo.getString("rsa_private");
                notifyUrl = payJo.getString("notify_url");
            }
            // 获取服务器返回数据，保存end
        } catch (Exception e) {
            // Any parse failure, including one partway through the fields, gives -1. Fields read
            // before the failure keep their new values.
            stateCode = -1;
        }
    }

    @Override
    public JSONObject getCommand() throws JSONException {
        return null;
    }

    @Override
    public String getUrl() {
        return URL;
    }

}
