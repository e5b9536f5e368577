/*
 * Order-registration command with protocol ID 3. Its fields are filled either by setArgs or by
 * parseJson from a PascalCase JSON string. getCommand serialises them under snake_case keys for
 * the relative path /order/register. doCommand reads the server's reply into stateCode and, on
 * success, into orderID. SDKPay fills it through setArgs before sending, and getOrderID is
 * meaningful only after doCommand has run with stateCode 1.
 */
package com.belleria.pay.order;

import com.belleria.pay.net.command.Command;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *
 * 提交订单PROT
 */
public class OrderCommand extends Command {

    private static final String URL = "/order/register";

    /**
     * PayAlipay compares a finished command's commandID with this value to route the reply back to
     * order handling.
     */
    public final static int PROT_ID = 3;
    /**
     * Stays null until a reply with state_code 1 carries an order_id.
     */
    public String orderID;
    /** 用户ID */
    private String userID;
    /** 服务器ID */
    private String serverID;
    /** 支付渠道ID*/
    private String payChannelID;
    /** 登陆渠道ID */
    private String lgChannelID;
    /** 货币单位 */
    private String currency;
    /** 价格 */
    private double price;
    /** 物品ID */
    private int itemID;
    /** appid */
    private String appID;
    /** 操作平台，add为安卓平台 */
    private String platform;
    /** 语言*/
    private String language;

    //扩展新参数
    /** 角色ID */
    private String roleID;
    /** 额外参数1  */
    private String varStr1;
    /** 额外参数2  */
    private String varStr2;
    /** 额外参数3  */
    private String varStr3;

    private boolean isTest;

    /**
     * Copies every argument into the fields; platform is not a parameter and is fixed to "add"
     * here, while parseJson instead takes it from its input.
     */
    public void setArgs(String appID, String userID, String serverID, String payChannelID, String lgChannelID, String currency, String language, double price
            , int itemID, String roleID, String varStr1, String varStr2, String varStr3, boolean isTest){
        this.userID = userID;
        this.serverID = serverID;
        this.appID = appID;
        this.payChannelID = payChannelID;
        this.lgChannelID = lgChannelID;
        this.currency = currency;
        this.language =language;
        this.price = price;
        this.itemID = itemID;
        this.platform = "add";
        this.roleID = roleID;
        this.varStr1 = varStr1;
        this.varStr2 = varStr2;
        this.varStr3 = varStr3;

        this.isTest = isTest;
    }

    public OrderCommand(){
        // Stamped at construction so the inherited commandID identifies this as an order reply in
        // command callbacks.
        this.commandID = PROT_ID;
    }

    @Override
    public JSONObject getCommand() throws JSONException {
        // Keys are snake_case, unlike the PascalCase keys parseJson reads; price goes in as a
        // number and is_test as a boolean.
        JSONObject jo = new JSONObject();
        jo.put("user_id", userID);
        jo.put("server_id", serverID);
        jo.put("app_id", appID);
        jo.put("pay_channel_id", payChannelID);
        jo.put("lg_channel_id", lgChannelID);
        jo.put("currency", currency);
        jo.put("language", language);
        jo.put("price", price);
        jo.put("item_id", itemID);
        jo.put("platform", platform);
        jo.put("role_id", roleID);
        jo.put("var_str1", varStr1);
        jo.put("var_str2", varStr2);
        jo.put("var_str3", varStr3);
        jo.put("is_test", isTest);
        return jo;
    }

    @Override
    public void doCommand(String payJson) {
        // Invalid JSON, a missing state_code, or a state_code of 1 without order_id all end in the
        // catch and leave stateCode at -1.
        try {
            JSONObject payJo = new JSONObject(payJson);
            stateCode = payJo.getInt("state_code");
            // Only state code 1 counts as success; any other code, e.g. -2, is kept for the caller
            // and orderID is left unchanged.
            if(stateCode==1){
                orderID = payJo.getString("order_id");
            }
        } catch (Exception e) {
            stateCode = -1;
        }
    }

    @Override
    public String getUrl() {
        return URL;
    }

    /**
     * Every key is required, and getString raises JSONException when one is absent. Price and
     * ItemID are read as strings and then parsed, so "6.00" gives 6.0 and "1001" gives 1001; text
     * that does not parse raises NumberFormatException rather than JSONException.
     */
    public void parseJson(String strJsonData) throws JSONException {
        JSONObject json = new JSONObject(strJsonData);
        userID = json.getString("UserID");
        serverID = json.getString("ServerID");
        payChannelID = json.getString("PayChannelID");
        lgChannelID = json.getString("LgChannelID");
        currency = json.getString("Currency");
        price = Double.parseDouble(json.getString("Price"));
        itemID = Integer.parseInt(json.getString("ItemID"));
        appID = json.getString("AppID");
        platform = json.getString("Platform");
        language = json.getString("Language");
        roleID = json.getString("RoleID");
        varStr1 = json.getString("VarStr1");
        varStr2 = json.getString("VarStr2");
        varStr3 = json.getString("VarStr3");
        isTest = json.getBoolean("IsTest");
    }

    public String getUserID() {
        return userID;
    }

    public String getAppID() {
        return appID;
    }

    public String getServerID() {
        return serverID;
    }

    public String getPayChannelID() {
        return payChannelID;
    }

    public String getLgChannelID() {
        return lgChannelID;
    }

    public String getCurrency() {
        return currency;
    }

    public double getPrice() {
        return price;
    }

    public int getItemID() {
        return itemID;
    }

    public String getLanguage() {
        return language;
    }

    public String getPlatform() {
        return platform;
    }

    public boolean isTest() {
        return isTest;
    }

    public String getOrderID() {
        return orderID;
    }

    public static int getProtId() {
        return PROT_ID;
    }

    public String getRoleID() {
        return roleID;
    }

    public String getVarStr1() {
        return varStr1;
    }

    public String getVarStr2() {
        return varStr2;
    }

    public String getVarStr3() {
        return varStr3;
    }

    @Override
    public String toString() {
        // Lists the request fields only; orderID is not included.
        return " userID :" + userID
                + " serverID :" + serverID
                + " payChannelID :" + payChannelID
                + " lgChannelID :" + lgChannelID
                + " currency :" + currency
                + " price :" + price
                + " itemID :" + itemID
                + " appID :" + appID
                + " platform :" + platform
                + " language :" + language
                + " roleID :" + roleID
                + " varStr1 :" + varStr1
                + " varStr2 :" + varStr2
                + " varStr3 :" + varStr3
                + " isTest :" + isTest;
    }
}
