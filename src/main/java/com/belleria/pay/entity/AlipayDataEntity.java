/*
 * Holds the five Alipay settings in final fields. The constructor sets them and getters read them
 * back, with no way to change them afterwards.
 */
package com.belleria.pay.entity;

public class AlipayDataEntity {

    private final String rsaPublic;
    private final String rsaPrivate;
    private final String partner;
    private final String seller;
    private final String notifyUrl;

    /**
     * Stores each argument as given, with no checks, so nulls pass straight through. All five
     * parameters are Strings, so a swapped pair still compiles; keep the keys first, then partner,
     * seller and notify URL.
     */
    public AlipayDataEntity(String rsaPublic, String rsaPrivate, String partner,
            String seller, String notifyUrl)
    {
        this.rsaPublic = rsaPublic;
        this.rsaPrivate = rsaPrivate;
        this.partner = partner;
        this.seller = seller;
        this.notifyUrl = notifyUrl;
    }

    public String getRsaPublic()
    {
        return rsaPublic;
    }

    public String getRsaPrivate()
    {
        return rsaPrivate;
    }

    public String getPartner()
    {
        return partner;
    }

    public String getSeller()
    {
        return seller;
    }

    public String getNotifyURL()
    {
        return notifyUrl;
    }

}
