/*
 * A plain mutable holder for one payment request. Callers fill it through setters and read back
 * the store's product id, the payment service, the order id and the test flag.
 */
package cn.belleria.android.coc.zh.official.belleria;

/**
 * What one Google Play payment needs: the game's product, the order and the payment service.
 */
public class WinstonePayInfo {
    /**
     * The amount is kept as text exactly as given, with no parsing and no currency.
     */
    private String moneyAmount;
    private String productId;
    private String productName;
    private String appUserId;
    private String appExt1;
    /**
     * Stays false until setTest is called.
     */
    private boolean test;
    /**
     * The product id as the store knows it, kept separately from the game's own productId.
     */
    private String googleProductID;
    /**
     * Names the payment service as text, and its form is not checked here.
     */
    private String belleriaPaymentService;
    /**
     * Stays null until setAppOrderId is called.
     */
    private String appOrderId;

    public void setMoneyAmount(String moneyAmount) {
        this.moneyAmount = moneyAmount;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setAppUserId(String appUserId) {
        this.appUserId = appUserId;
    }

    public void setAppExt1(String appExt1) {
        this.appExt1 = appExt1;
    }

    public void setTest(boolean test) {
        this.test = test;
    }

    public boolean isTest() {
        return test;
    }

    public void setGoogleProductID(String googleProductID) {
        this.googleProductID = googleProductID;
    }

    public String getGoogleProductID() {
        return googleProductID;
    }

    public void setBelleriaPaymentService(String belleriaPaymentService) {
        this.belleriaPaymentService = belleriaPaymentService;
    }

    public String getBelleriaPaymentService() {
        return belleriaPaymentService;
    }

    public void setAppOrderId(String appOrderId) {
        this.appOrderId = appOrderId;
    }

    public String getAppOrderId() {
        return appOrderId;
    }
}
