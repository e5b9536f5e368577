/*
 * Ties a GuardClient to a Unity player activity: it is created in onCreate, resumed and paused
 * before the parent's handlers, and cleaned up in onDestroy. If construction fails, client stays
 * null and each later guard call is skipped.
 */
package com.callebex.security.GameGuard;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.security.GuardClient;

import com.callebex.security.Exception.AppGuardException;
import com.unity3d.player.UnityPlayerActivity;

public class GameGuardUnitySingleActivity extends UnityPlayerActivity {
	
	private Context context;
	private GuardClient client = null;
	
	@Override
	public void onResume() {
		if(client != null) {
			try {
				// Throwable is caught so a guard failure cannot stop the activity resuming.
				client.resume();
			} catch (Throwable e) {
				e.printStackTrace();
			}			
		}
		super.onResume();
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		
		try {
			// The null listener is cast to pick the GameGuardEventListener constructor overload.
			client = new GuardClient(context, (GameGuardEventListener) null, true, true);
		} catch (AppGuardException e) {
			
			e.printStackTrace();
		}
	}
	
	@Override
	public void onDestroy() {
		if(client != null) {			
			try {
				client.cleanup();
			} catch (Throwable e) {
				e.printStackTrace();
			}
		}
		
		// Cleared even when cleanup throws, so later callbacks skip the client.
		client = null;
		System.gc();			
		
		super.onDestroy();
	}
	
	@Override
	public void onPause() {
		if(client != null) {
			try {
				client.pause();
			} catch (Throwable e) {
				e.printStackTrace();
			}
		}
		super.onPause();
	}	
}
