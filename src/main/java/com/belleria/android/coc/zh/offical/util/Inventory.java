/*
 * IabHelper's inventory query fills both maps directly, keyed by product id. Product details come
 * from the details reply and purchases from the owned list. Getters return null for an unknown id,
 * so check with has* first.
 */
package com.belleria.android.coc.zh.offical.util;

import java.util.HashMap;
import java.util.Map;

/**
 * Product details and owned purchases found by an inventory query, by product id.
 */
public class Inventory {
    final Map<String, SkuDetails> skuMap = new HashMap<String, SkuDetails>();
    final Map<String, Purchase> purchaseMap = new HashMap<String, Purchase>();

    public SkuDetails getSkuDetails(String sku) {
        return skuMap.get(sku);
    }

    public Purchase getPurchase(String sku) {
        return purchaseMap.get(sku);
    }

    public boolean hasPurchase(String sku) {
        return purchaseMap.containsKey(sku);
    }

    public boolean hasDetails(String sku) {
        return skuMap.containsKey(sku);
    }
}
