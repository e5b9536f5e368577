package com.callebex.security.Interface;

/**
 * Bytes kept encrypted in memory.
 */
public interface SecureBytes
{
	void set(byte[] value);
	byte[] get();
}
