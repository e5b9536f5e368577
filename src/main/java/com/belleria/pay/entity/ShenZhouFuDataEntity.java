/*
 * Holds the nine Shenzhoufu settings in final fields, set in the constructor and read through
 * getters. Every value is a String here, version and merchant ID included. ShenZhouFuCommand reads
 * version and merId as ints, so code copying from that command into this class must convert those
 * two.
 */
package com.belleria.pay.entity;

public class ShenZhouFuDataEntity {

    private final String version;
    private final String merID;
    private final String notifyUrl;
    private final String desKey;
    private final String merUserName;
    private final String merUserMail;
    private final String privateField;
    private final String privateKey;
    private final String sign;

    /**
     * Takes nine parameters of one type, so the compiler cannot catch a swapped pair. Call sites
     * must keep this exact order: version, merId, notifyUrl, desKey, merUserName, merUserMail,
     * privateField, privateKey, sign.
     */
    public ShenZhouFuDataEntity(String version, String merId, String notifyUrl, String desKey,
            String merUserName, String merUserMail, String privateField, String privateKey,
            String sign)
    {
        this.version = version;
        this.merID = merId;
        this.notifyUrl = notifyUrl;
        this.desKey = desKey;
        this.merUserName = merUserName;
        this.merUserMail = merUserMail;
        this.privateField = privateField;
        this.privateKey = privateKey;
        this.sign = sign;
    }

    public String getVersion()
    {
        return version;
    }

    public String getMerId()
    {
        return merID;
    }

    public String getNotifyUrl()
    {
        return notifyUrl;
    }

    public String getDesKey()
    {
        return desKey;
    }

    public String getMerUserName()
    {
        return merUserName;
    }

    public String getMerUserMail()
    {
        return merUserMail;
    }

    public String getPrivateField()
    {
        return privateField;
    }

    public String getPrivateKey()
    {
        return privateKey;
    }

    public String getSign()
    {
        return sign;
    }

}
