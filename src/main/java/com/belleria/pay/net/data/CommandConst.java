/*
 * Holds the production and test base addresses of the payment server.
 */
package com.belleria.pay.net.data;

/**
 * URL
 *
 */
public class CommandConst {
    public final static String URL = "https://payment.vendor.example";

    public final static String TEST_URL = "https://test.platform.vendor.example:40200";
}
