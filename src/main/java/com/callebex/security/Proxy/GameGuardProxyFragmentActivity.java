package com.callebex.security.Proxy;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.callebex.security.AppGuard.AppGuardClient;
import com.callebex.security.Exception.AppGuardException;

/**
 * Fragment-based counterpart of the plain proxy activity: it sets the JNISoxProxy context, then
 * creates an AppGuardClient before the parent onCreate. It forwards pause and resume to the client
 * ahead of the parent.
 */
public class GameGuardProxyFragmentActivity extends FragmentActivity
{
	private AppGuardClient client=null;
	@Override
	public void onPause() 
	{
		try {
			// A null client from failed construction throws here, and catching Throwable lets
			// super.onPause still run.
			client.pause();
		} catch (Throwable e) {
			e.printStackTrace();
		}
		super.onPause();
	}
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		JNISoxProxy.setContext(this);
		try {
			client = new AppGuardClient(this,null);
		} catch (AppGuardException e) {
			e.printStackTrace();
		}
		super.onCreate(savedInstanceState);
	}
	@Override
	public void onResume() 
	{
		try {
			client.resume();
		} catch (Throwable e) {
			e.printStackTrace();
		}
		super.onResume();
	}
}
