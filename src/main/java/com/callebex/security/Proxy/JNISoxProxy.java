package com.callebex.security.Proxy;

import android.content.Context;

/**
 * Holds the context that the proxy activities and application hand to the native side.
 */
public class JNISoxProxy
{
	private static Context context;

	public static void setContext(Context ctx)
	{
		context = ctx;
	}

	public static Context getContext()
	{
		return context;
	}
}
