/*
 * The purchase JSON is parsed once in the constructor into final fields. The raw string is kept
 * alongside them, since the signature covers exactly that text.
 */
package com.belleria.android.coc.zh.offical.util;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A Play purchase, read from its original JSON, with the signature that came with it.
 */
public class Purchase {
    private final String orderId;
    private final String packageName;
    private final String sku;
    private final long purchaseTime;
    private final String developerPayload;
    private final String token;
    private final String originalJson;
    private final String signature;

    /**
     * Throws JSONException only when the text is not a JSON object. Missing fields become empty
     * strings, or 0 for the time, through optString and optLong.
     */
    public Purchase(String jsonPurchaseInfo, String signature) throws JSONException {
        JSONObject json = new JSONObject(jsonPurchaseInfo);
        this.originalJson = jsonPurchaseInfo;
        this.signature = signature;
        this.orderId = json.optString("orderId");
        this.packageName = json.optString("packageName");
        this.sku = json.optString("productId");
        this.purchaseTime = json.optLong("purchaseTime");
        this.developerPayload = json.optString("developerPayload");
        // Uses "token" when present and otherwise falls back to "purchaseToken". For example,
        // {"purchaseToken":"t"} gives "t", and neither field gives an empty string.
        this.token = json.optString("token", json.optString("purchaseToken"));
    }

    public String getOrderId() {
        return orderId;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getSku() {
        return sku;
    }

    public long getPurchaseTime() {
        return purchaseTime;
    }

    public String getDeveloperPayload() {
        return developerPayload;
    }

    public String getToken() {
        return token;
    }

    public String getOriginalJson() {
        return originalJson;
    }

    public String getSignature() {
        return signature;
    }

    @Override
    public String toString() {
        return "PurchaseInfo:" + originalJson;
    }
}
