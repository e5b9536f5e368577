package com.belleria.pay.net.data;

/**
 * URL
 *
 */
public class CommandConst {
    public final static String URL = "http://payment.vendor.example";

    public final static String TEST_URL = "http://test.platform.vendor.example:40200";
}
