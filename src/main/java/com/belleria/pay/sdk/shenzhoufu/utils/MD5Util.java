/*
 * Gives the MD5 digest of the UTF-8 bytes as 32 lowercase hex characters.
 */
package com.belleria.pay.sdk.shenzhoufu.utils;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Lowercase hex MD5 of a UTF-8 string.
 */
public class MD5Util {

    public static String MD5(String text) throws NoSuchAlgorithmException, UnsupportedEncodingException {
        byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
        StringBuilder hex = new StringBuilder();
        for (byte b : digest) {
            // The & 0xff turns the signed byte into 0 to 255, so -1 prints as "ff".
            hex.append(String.format("%02x", b & 0xff));
        }
        return hex.toString();
    }
}
