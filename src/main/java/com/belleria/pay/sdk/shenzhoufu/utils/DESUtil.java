/*
 * Encrypts UTF-8 text with single DES in ECB mode with PKCS5 padding and returns Base64 without
 * line breaks. Every failure goes to the caller as one of the declared checked exceptions.
 */
package com.belleria.pay.sdk.shenzhoufu.utils;

import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * DES encryption of the card information with the Base64 key the payment server gives.
 */
public class DESUtil {

    public static String encode(String text, String base64Key) throws InvalidKeyException, NoSuchAlgorithmException,
            InvalidKeySpecException, NoSuchPaddingException, UnsupportedEncodingException,
            IllegalBlockSizeException, BadPaddingException {
        // DESKeySpec uses the first 8 bytes of the decoded key. It throws InvalidKeyException when
        // there are fewer.
        DESKeySpec spec = new DESKeySpec(Base64.decode(base64Key, Base64.DEFAULT));
        Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, SecretKeyFactory.getInstance("DES").generateSecret(spec));
        // Padding rounds the text up to the next whole 8-byte block, and a full block is added
        // when it already fits exactly. For example, 5 bytes encrypt to 8 bytes, which is 12
        // Base64 characters.
        return Base64.encodeToString(cipher.doFinal(text.getBytes("UTF-8")), Base64.NO_WRAP);
    }
}
