/*
 * Wraps GuardClient for use outside an activity. The constructor passes false for both flag
 * arguments, and each of the other eight methods calls the GuardClient method of the same name
 * with its arguments unchanged and returns whatever that call returns.
 */
package com.callebex.security.AppGuard;

import android.content.Context;
import android.support.v4.security.GuardClient;

import com.callebex.security.Exception.AppGuardException;

/**
 * Variant built with false as the third GuardClient argument. It has no secure-screen or callback-handler
 * methods.
 */
public class AppGuardClient4Service extends GuardClient {

	public AppGuardClient4Service(Context context, AppGuardEventListener listener)
			throws AppGuardException {
		// An AppGuardException raised while GuardClient sets up is not caught here and reaches the
		// caller.
		super(context, listener, false, false);
	}

	public boolean isInitialized() {
		return super.isInitialized();
	}

	public void resume() {
		super.resume();
	}
	
	public int command(int command_code, byte[] input, byte[] output) {
		return super.command(command_code, input, output);
	}
	
	public String getVersion() {
		return super.getVersion();
	}
	
	public void pause() {
		super.pause();
	}

	public void cleanup() {
		super.cleanup();
	}

	public void setUserId(String userid) {
		super.setUserId(userid);
	}
	
	public void setConnectionTimeout(int timeout) {
		super.setConnectionTimeout(timeout);
	}
}
