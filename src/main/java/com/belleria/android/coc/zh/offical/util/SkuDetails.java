package com.belleria.android.coc.zh.offical.util;

/**
 * A product's details as the Play billing service gives them, kept as raw JSON.
 */
public class SkuDetails {
    private final String json;

    public SkuDetails(String json) {
        this.json = json;
    }

    public String getRawJson() {
        return json;
    }

    @Override
    public String toString() {
        return "SkuDetails:" + json;
    }
}
