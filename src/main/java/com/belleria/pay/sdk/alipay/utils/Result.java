/*
 * The reply is split on ';' and the text inside the braces after each key is taken. A field stays
 * null when its key is absent or the input is null.
 */
package com.belleria.pay.sdk.alipay.utils;

/**
 * Alipay's reply, such as resultStatus={9000};memo={...};result={...}, split into its parts.
 */
public class Result {
    public String resultStatus;
    public String memo;
    public String result;

    public Result(String rawResult) {
        if (rawResult == null) {
            return;
        }
        for (String part : rawResult.split(";")) {
            if (part.startsWith("resultStatus")) {
                resultStatus = valueOf(part, "resultStatus");
            } else if (part.startsWith("memo")) {
                memo = valueOf(part, "memo");
            } else if (part.startsWith("result")) {
                result = valueOf(part, "result");
            }
        }
    }

    private static String valueOf(String part, String key) {
        String prefix = key + "={";
        // The value runs from just after "key={" to the part's last '}'. For example, "memo={ok}"
        // gives "ok". A value that contains ';' would already have been cut by the split.
        return part.substring(part.indexOf(prefix) + prefix.length(), part.lastIndexOf("}"));
    }
}
