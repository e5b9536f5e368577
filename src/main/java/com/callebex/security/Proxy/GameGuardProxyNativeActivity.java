package com.callebex.security.Proxy;

import android.app.NativeActivity;
import android.os.Bundle;

import com.callebex.security.AppGuard.AppGuardClient;
import com.callebex.security.Exception.AppGuardException;

/**
 * Native-activity counterpart of the proxy activities: it sets the JNISoxProxy context and builds
 * an AppGuardClient before the parent onCreate. Pause and resume go to the client first.
 */
public class GameGuardProxyNativeActivity extends NativeActivity
{
	private AppGuardClient client=null;
	@Override
	public void onPause() {
		try {
			client.pause();
		} catch (Throwable e) {
			e.printStackTrace();
		}
		super.onPause();
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		JNISoxProxy.setContext(this);
		try {
			client = new AppGuardClient(this,null);
		} catch (AppGuardException e1) {
			e1.printStackTrace();
		}
		super.onCreate(savedInstanceState);
	}
	@Override
	public void onResume() {
		try {
			// A failed construction leaves client null; the resulting throw is only logged, so
			// super.onResume still runs.
			client.resume();
		} catch (Throwable e) {
			e.printStackTrace();
		}
		super.onResume();
	}
}
