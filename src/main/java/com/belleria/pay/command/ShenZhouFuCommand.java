/*
 * Asks the payment server for the Shenzhoufu settings and copies them from the JSON reply into
 * public fields when state_code is 1. Parse errors are not caught here. doCommand throws
 * JSONException, and CommandUtil catches it and turns it into its client-error state code.
 */
package com.belleria.pay.command;

import com.belleria.pay.net.command.Command;
import com.belleria.sdkpay.utils.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class ShenZhouFuCommand extends Command {

    public static final int PROT_ID = 2;
    private static final String URL = "/info/shenzhoufu";

    public int version;
    public int merId;
    public String returnUrl;
    public String deskey;
    public String merUserName;
    public String merUserMail;
    public String privateField;
    public String signString;
    public String privateKey;

    public ShenZhouFuCommand()
    {
        commandID = PROT_ID;
    }

    @Override
    public void doCommand(String result) throws JSONException {
        // the response carries keys, so it is not written to the log
        LogUtils.i("stateCode ShenZhouFuCommand doCommand");
        JSONObject payJo = new JSONObject(result);
        // stateCode is set before any field is read, so if a later read throws, CommandUtil
        // overwrites this value with its client-error code.
        stateCode = payJo.getInt("state_code");
        // 获取服务器返回数据，保存start
        if (stateCode == 1) {
            // version and merId must be readable as integers. If either is missing or not a
            // number, this throws, and fields already assigned keep their values.
            version = payJo.getInt("version");
            merId = payJo.getInt("merId");
            returnUrl = payJo.getString("returnUrl");
            deskey = payJo.getString("deskey");
            merUserName = payJo.getString("merUserName");
            merUserMail = payJo.getString("merUserMail");
            privateField = payJo.getString("privateField");
            signString = payJo.getString("signString");
            privateKey = payJo.getString("privateKey");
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
