/*
 * Keeps a byte array only in encrypted form, under a fresh 128-bit key generated for each instance
 * by initCiphers. set encrypts through encryptCipher and replaces encryptedData, and get returns a
 * new decrypted array. Both ciphers are built once from the same key, so set and get work only if
 * initCiphers succeeded.
 */
package com.callebex.security.UnsafeObject;

import android.annotation.SuppressLint;
import android.support.v4.security.EventSink;
import android.support.v4.security.ByteUtils;

import com.callebex.security.Interface.SecureBytes;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

public class UnsafeSecureBytes implements SecureBytes
{
	private SecretKey secretKey;
	private byte encryptedData[];
	private Cipher encryptCipher;
	private Cipher decryptCipher;
	public void set(byte[] value) 
	{
		try {
			// doFinal returns the cipher to its initialised state, so it can encrypt again on the
			// next set; on a block-size or padding failure the previous ciphertext stays.
			encryptedData = encryptCipher.doFinal(value);
		} catch (IllegalBlockSizeException e) {
			e.printStackTrace();
		} catch (BadPaddingException e) {
			e.printStackTrace();
		}
	}
	public byte[] get() 
	{
		// Nothing stored yet gives null, the same result as a failed decryption.
		if (encryptedData == null) {
			return null;
		}
		try {
			return decryptCipher.doFinal(encryptedData);
		} catch (IllegalBlockSizeException e) {
			e.printStackTrace();
		} catch (BadPaddingException e) {
			e.printStackTrace();
		}
		return null;
	}
	public UnsafeSecureBytes()
	{
		this.encryptedData=null;
		initCiphers();
	}
	public UnsafeSecureBytes(byte[] bs)
	{
		this.encryptedData=null;
		initCiphers();
		// Encrypts the given bytes right after the ciphers exist; initCiphers must run first.
		this.set(bs);
	}
	@SuppressLint("TrulyRandom") 
	private void initCiphers()
	{
		try
		{
			KeyGenerator keyGen = KeyGenerator.getInstance(EventSink.decodeString(""));
			// 128 bits gives a 16-byte key, whose encoded form feeds both cipher specs.
			keyGen.init(128);
			secretKey = keyGen.generateKey();
			try 
			{
				encryptCipher = Cipher.getInstance(ByteUtils.decodeString(""));
				encryptCipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(secretKey.getEncoded(), EventSink.decodeString("")));				
				decryptCipher = Cipher.getInstance(ByteUtils.decodeString(""));
				decryptCipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(secretKey.getEncoded(), EventSink.decodeString("")));
			}
			catch (NoSuchPaddingException e) 
			{
				e.printStackTrace();
			}
			catch (InvalidKeyException e) 
			{
				e.printStackTrace();
			}
		}catch (NoSuchAlgorithmException e) 
		{
			e.printStackTrace();
		}
	}
}
