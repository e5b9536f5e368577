/*
 * Holds an app ID and a login channel ID, set in the constructor and never changed, since there
 * are no setters. The two Key constants hold the names appID and lgChannelID as strings.
 */
package com.belleria.pay.entity;

public class MerchantsEntity {

    public static final String KeyAppID = "appID";
    public static final String KeyLgChannelID = "lgChannelID";

    private String appID;
    private String lgChannelID;

    public MerchantsEntity(String appID, String lgChannelID)
    {
        this.appID = appID;
        this.lgChannelID = lgChannelID;
    }

    public String getAppID()
    {
        return appID;
    }

    public String getLoginChannelID()
    {
        return lgChannelID;
    }

}
