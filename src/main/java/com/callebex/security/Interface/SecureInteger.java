package com.callebex.security.Interface;

/**
 * An int kept encrypted in memory.
 */
public interface SecureInteger
{
	void set(int value);
	int get();
}
