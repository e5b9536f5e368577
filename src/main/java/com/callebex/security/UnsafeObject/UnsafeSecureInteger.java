package com.callebex.security.UnsafeObject;

import com.callebex.security.Interface.SecureInteger;

import java.security.SecureRandom;

/**
 * An int held masked with a random key, with a check value that shows whether it was altered.
 */
public class UnsafeSecureInteger implements SecureInteger
{
	private final int key = new SecureRandom().nextInt();
	private int masked;
	private int check;

	public UnsafeSecureInteger(int value)
	{
		set(value);
	}

	public void set(int value)
	{
		masked = value ^ key;
		check = Integer.rotateLeft(value, 7) ^ ~key;
	}

	public int get()
	{
		return masked ^ key;
	}

	public boolean isIntact()
	{
		return (Integer.rotateLeft(get(), 7) ^ ~key) == check;
	}
}
