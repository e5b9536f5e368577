/*
 * Loads a class by name through the context's class loader, running its static initialisers, and
 * creates it with its no-argument constructor. Any failure is wrapped in AppGuardException
 * together with the name.
 */
package com.callebex.security.GameGuard;

import android.content.Context;

import com.callebex.security.Exception.AppGuardException;
import com.callebex.security.Interface.BaseEventInvoker;

/**
 * Loads the classes of the protection library by name.
 */
public class SecureLibrary
{
	private final Context context;
	private final BaseEventInvoker invoker;

	public SecureLibrary(Context context, BaseEventInvoker invoker)
	{
		this.context = context;
		this.invoker = invoker;
	}

	public Object newInstance(String name) throws AppGuardException
	{
		try
		{
			return Class.forName(name, true, context.getClassLoader()).newInstance();
		}
		catch (Exception e)
		{
			throw new AppGuardException(name, e);
		}
	}
}
