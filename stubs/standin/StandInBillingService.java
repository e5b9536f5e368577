/*
 * Purchases are kept by token in insertion order, each with its JSON and SHA1withRSA signature;
 * getBuyIntent settles the outcome at once, and getPurchases lists each kept purchase until
 * consumePurchase removes it.
 */
package standin;

import android.app.Activity;
import android.app.Application;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.util.Base64;

import com.android.vending.billing.IInAppBillingService;

import java.security.KeyPair;
import java.security.Signature;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONObject;
import org.robolectric.Shadows;

/**
 * Stand-in for Google Play's billing service, bound by IabHelper under Robolectric. It answers
 * unpaid: nothing is owned and a purchase flow ends as USER_CANCELED, unless a test's own call to
 * allowPurchase let one product be bought. What it returns is signed with the key pair the test
 * gives it. The result of the last purchase flow is kept for the test to hand to the activity.
 */
public class StandInBillingService extends IInAppBillingService.Stub {
    private final KeyPair keys;
    private final Map<String, String[]> owned = new LinkedHashMap<>();
    private String purchasableSku;
    private int orders;
    public int lastResultCode;
    public Intent lastResultData;

    public StandInBillingService(KeyPair keys) {
        this.keys = keys;
    }

    public void install(Application app) {
        Intent bind = new Intent("com.android.vending.billing.InAppBillingService.BIND");
        bind.setPackage("com.android.vending");
        Shadows.shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind,
                new ComponentName("com.android.vending", "InAppBillingService"), this);
    }

    public void allowPurchase(String sku) {
        purchasableSku = sku;
    }

    private String sign(String data) {
        try {
            Signature signature = Signature.getInstance("SHA1withRSA");
            signature.initSign(keys.getPrivate());
            signature.update(data.getBytes("UTF-8"));
            return Base64.encodeToString(signature.sign(), Base64.NO_WRAP);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public int isBillingSupported(int apiVersion, String packageName, String type) {
        // Answers 0 for any API version and type, unlike Google Play, which gives a non-zero code
        // where billing isn't supported.
        return 0;
    }

    @Override
    public Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skusBundle) {
        ArrayList<String> details = new ArrayList<>();
        for (String sku : skusBundle.getStringArrayList("ITEM_ID_LIST")) {
            details.add("{\"productId\":\"" + sku + "\",\"type\":\"inapp\",\"price\":\"$0.99\"}");
        }
        Bundle reply = new Bundle();
        reply.putInt("RESPONSE_CODE", 0);
        reply.putStringArrayList("DETAILS_LIST", details);
        return reply;
    }

    @Override
    public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) {
        lastResultData = new Intent();
        // A product already bought can be bought again here, unlike Google Play, which answers
        // ITEM_ALREADY_OWNED (7) while a managed product is still owned.
        if (sku.equals(purchasableSku)) {
            try {
                String token = "token-" + (++orders);
                String json = new JSONObject().put("orderId", "GPA." + orders).put("packageName", packageName)
                        .put("productId", sku).put("purchaseTime", System.currentTimeMillis()).put("purchaseState", 0)
                        .put("developerPayload", developerPayload).put("purchaseToken", token).toString();
                owned.put(token, new String[] {json, sign(json)});
                lastResultCode = Activity.RESULT_OK;
                lastResultData.putExtra("RESPONSE_CODE", 0).putExtra("INAPP_PURCHASE_DATA", json)
                        .putExtra("INAPP_DATA_SIGNATURE", owned.get(token)[1]);
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        } else {
            lastResultCode = Activity.RESULT_CANCELED;
            lastResultData.putExtra("RESPONSE_CODE", 1);
        }
        Bundle reply = new Bundle();
        reply.putInt("RESPONSE_CODE", 0);
        reply.putParcelable("BUY_INTENT", PendingIntent.getActivity(
                org.robolectric.RuntimeEnvironment.getApplication(), 0, new Intent(), PendingIntent.FLAG_IMMUTABLE));
        return reply;
    }

    @Override
    public Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) {
        ArrayList<String> data = new ArrayList<>();
        ArrayList<String> signatures = new ArrayList<>();
        for (String[] purchase : owned.values()) {
            data.add(purchase[0]);
            signatures.add(purchase[1]);
        }
        Bundle reply = new Bundle();
        reply.putInt("RESPONSE_CODE", 0);
        reply.putStringArrayList("INAPP_PURCHASE_DATA_LIST", data);
        reply.putStringArrayList("INAPP_DATA_SIGNATURE_LIST", signatures);
        return reply;
    }

    @Override
    public int consumePurchase(int apiVersion, String packageName, String purchaseToken) {
        return owned.remove(purchaseToken) != null ? 0 : 8;
    }
}
