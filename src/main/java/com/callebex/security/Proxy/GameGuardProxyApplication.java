package com.callebex.security.Proxy;

import android.app.Application;

/**
 * Gives JNISoxProxy the application context before the parent onCreate runs.
 */
public class GameGuardProxyApplication extends Application 
{
	@Override
	public void onCreate() 
	{
		JNISoxProxy.setContext(this);
		super.onCreate();
	}
}
