/*
 * Keeps one GuardClient beside a Unity player activity. The client is built in onCreate after the
 * base class has run. In onResume, onPause and onDestroy the client is called first and the base
 * method last, and anything the client throws is only printed.
 */
package com.callebex.security.AppGuard;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.security.GuardClient;

import com.callebex.security.Exception.AppGuardException;
import com.unity3d.player.UnityPlayerActivity;

/**
 * Same lifecycle handling as AppGuardSingleActivity, on a UnityPlayerActivity base. It builds GuardClient
 * directly with the arguments AppGuardClient uses.
 */
public class AppGuardUnitySingleActivity extends UnityPlayerActivity {

	private GuardClient client = null;
	private Context context;

	@Override
	public void onResume() {
		if (client != null) {
			try {
				client.resume();
			} catch (Throwable t) {
				t.printStackTrace();
			}
		}
		super.onResume();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		try {
			// Only AppGuardException is caught here; any other exception from GuardClient
			// propagates out of onCreate.
			client = new GuardClient(context, null, true, false);
		} catch (AppGuardException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onDestroy() {
		if (client != null) {
			try {
				client.cleanup();
			} catch (Throwable t) {
				t.printStackTrace();
			}
		}
		// Cleared even if cleanup threw, so a repeated onDestroy finds null and skips the client.
		client = null;
		System.gc();
		super.onDestroy();
	}

	@Override
	public void onPause() {
		if (client != null) {
			try {
				client.pause();
			} catch (Throwable t) {
				t.printStackTrace();
			}
		}
		super.onPause();
	}
}
