/*
 * Ties one AppGuardClient to this activity's lifecycle, resuming and pausing it with the activity
 * and cleaning it up on destroy; errors from the client are printed, never rethrown.
 */
package com.callebex.security.AppGuard;

import android.app.Activity;
import android.os.Bundle;

public class AppGuardSingleActivity extends Activity {
	
	private AppGuardClient client = null;
	
	public void onResume() {
		if(client != null) {
			try {
				client.resume();
			} catch(Throwable t) {
				t.printStackTrace();
			}
		}
		super.onResume();
	}
	
	public void onDestroy() {
		if(client != null) {
			try {
				client.cleanup();
			} catch(Throwable t) {
				t.printStackTrace();
			}
		}
		client = null;
		System.gc();
		super.onDestroy();
	}
	
	public void onPause() {
		if(client != null) {
			try {
				client.pause();
			} catch(Throwable t) {
				t.printStackTrace();
			}
		}
		super.onPause();
	}

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			// If construction throws, client stays null and every later callback skips it.
			client = new AppGuardClient(this, null);
		} catch(Exception e) {
			e.printStackTrace();
		}
	}
}
