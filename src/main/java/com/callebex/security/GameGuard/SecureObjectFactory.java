/*
 * Every integer the factory makes goes into one static list, which every integrity manager shares.
 * checkIntegrity walks that list and stops at the first altered value. Byte containers are made
 * without being registered.
 */
package com.callebex.security.GameGuard;

import com.callebex.security.Exception.AppGuardException;
import com.callebex.security.Interface.BaseEventInvoker;
import com.callebex.security.Interface.ObjectIntegrityManager;
import com.callebex.security.Interface.SecureBytes;
import com.callebex.security.Interface.SecureInteger;
import com.callebex.security.UnsafeObject.UnsafeSecureBytes;
import com.callebex.security.UnsafeObject.UnsafeSecureInteger;

import java.util.ArrayList;
import java.util.List;

/**
 * Makes the secure objects and the integrity manager that checks the integers it made.
 */
public class SecureObjectFactory
{
	/**
	 * Entries are only ever added, so the list holds every integer made in the process. Access is
	 * synchronized on the list itself.
	 */
	private static final List<UnsafeSecureInteger> integers = new ArrayList<UnsafeSecureInteger>();

	public static SecureBytes newInstanceOfSecureBytes() throws AppGuardException
	{
		return new UnsafeSecureBytes();
	}

	public static SecureInteger newInstanceOfSecureInteger() throws AppGuardException
	{
		return newInstanceOfSecureInteger(0);
	}

	public static SecureInteger newInstanceOfSecureInteger(int initval) throws AppGuardException
	{
		// Registered before it is returned, so even an integer the caller drops is still checked.
		UnsafeSecureInteger value = new UnsafeSecureInteger(initval);
		synchronized (integers)
		{
			integers.add(value);
		}
		return value;
	}

	public static ObjectIntegrityManager newInstanceOfObjectIntegrityManager() throws AppGuardException
	{
		return new ObjectIntegrityManager()
		{
			private BaseEventInvoker invoker;

			public boolean checkIntegrity()
			{
				synchronized (integers)
				{
					for (UnsafeSecureInteger value : integers)
					{
						if (!value.isIntact())
						{
							if (invoker != null)
							{
								// Reports type 2 (a detection) with code 12 through the listener,
								// if one is registered. The check then returns false either way.
								invoker.conditionCallback(2, 12, null);
							}
							return false;
						}
					}
				}
				return true;
			}

			public void registerListener(BaseEventInvoker listener)
			{
				invoker = listener;
			}
		};
	}
}
