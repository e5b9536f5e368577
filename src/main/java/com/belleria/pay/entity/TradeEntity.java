/*
 * Mutable description of one purchase, filled in through setters and read back through getters.
 * Several values have two accessor names that reach the same field, so either name of a pair can
 * be used. toString prints every field on one line.
 */
package com.belleria.pay.entity;

public class TradeEntity {

    /**
     * Each Key constant is the lower-camel name of the value it refers to. The role key is roleID
     * even though the field itself is spelled RoleID.
     */
    public static final String KeyName = "name";
    public static final String KeyDescribe = "describe";
    public static final String KeyItemID = "itemID";
    public static final String KeyPrice = "price";
    public static final String KeyUserID = "userID";
    public static final String KeyServerID = "serverID";
    public static final String KeyRoleID = "roleID";
    public static final String KeyVarStr1 = "varStr1";
    public static final String KeyVarStr2 = "varStr2";
    public static final String KeyVarStr3 = "varStr3";
    public static final String KeyIsTest = "isTest";

    private int itemID;
    private String userID;
    private String name;
    private String describe;
    /**
     * Defaults to 1.00 when no price setter is called, so an order built without a price is not
     * zero.
     */
    private float price = 1.00f;
    private String serverID;
    private String RoleID;
    private String varStr1;
    private String varStr2;
    private String varStr3;
    private boolean isTest;

    public TradeEntity() {

    }

    public String getGoodsName()
    {
        return name;
    }

    /**
     * Writes the same field as setName, so whichever call runs last wins.
     */
    public void setGoodsName(String name)
    {
        this.name = name;
    }

    public String getGoodsDescribe()
    {
        return describe;
    }

    public void setGoodsDescribe(String describe)
    {
        this.describe = describe;
    }

    public float getGoodsPrice()
    {
        return price;
    }

    /**
     * Writes the same field as setPrice, so getGoodsPrice and getPrice always return the same
     * value.
     */
    public void setGoodsPrice(float price)
    {
        this.price = price;
    }

    public int getItemID()
    {
        return itemID;
    }

    public void setItemID(int gameGoodsID)
    {
        this.itemID = gameGoodsID;
    }

    public String getUserID()
    {
        return userID;
    }

    public void setUserID(String userID)
    {
        this.userID = userID;
    }

    public String getServerID()
    {
        return serverID;
    }

    public void setServerID(String serverID)
    {
        this.serverID = serverID;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public void setDescribe(String describe)
    {
        this.describe = describe;
    }

    public void setPrice(float price)
    {
        this.price = price;
    }

    public float getPrice()
    {
        return price;
    }

    /**
     * Stores into the capitalised RoleID field, which getRoleID and toString read.
     */
    public void setRoleID(String roleID)
    {
        RoleID = roleID;
    }

    public void setVarStr1(String varStr1)
    {
        this.varStr1 = varStr1;
    }

    public void setVarStr2(String varStr2)
    {
        this.varStr2 = varStr2;
    }

    public void setVarStr3(String varStr3)
    {
        this.varStr3 = varStr3;
    }

    public void setTest(boolean isTest)
    {
        this.isTest = isTest;
    }

    public String getRoleID()
    {
        return RoleID;
    }

    public String getVarStr1()
    {
        return varStr1;
    }

    public String getVarStr2()
    {
        return varStr2;
    }

    public String getVarStr3()
    {
        return varStr3;
    }

    public boolean isTest()
    {
        return isTest;
    }

    @Override
    public String toString()
    {
        // Null fields print as the text null, and the price prints in float form, for example 1.0
        // for the default.
        return new StringBuilder().append(" name : ").append(name)
                .append(" describe : ").append(describe).append(" price : ").append(price)
                .append(" itemID : ").append(itemID).append(" userID : ").append(userID)
                .append(" serverID : ").append(serverID).append(" RoleID : ").append(RoleID)
                .append(" varStr1 : ").append(varStr1).append(" varStr2 : ").append(varStr2)
                .append(" varStr3 : ").append(varStr3).append(" isTest ").append(isTest).toString();
    }

}
