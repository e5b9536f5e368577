package com.callebex.security.AppGuard;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.support.v4.security.GuardClient;
import android.view.Window;
import android.view.WindowManager;

import com.callebex.security.Exception.AppGuardException;

/**
 * Client for use in an activity. It passes true as the third GuardClient argument, where
 * AppGuardClient4Service passes false. Every method below forwards to GuardClient unchanged.
 */
public class AppGuardClient extends GuardClient {

	public static class Update {
		public static final int STATE_UPDATABLE = 0;
		public static final int STATE_NON_UPDATABLE = 1;
	};

	public static class Command {
		public static final int COMMAND_FIRST = 0;
		public static final int COMMAND_SECOND = 1;
		public static final int COMMAND_THIRD = 2;
		public static final int COMMAND_FOURTH = 3;
	};

	/**
	 * FLAG_SECURE is set in both the flags and the mask. Below SDK 11 the window is left untouched
	 * and false is returned.
	 */
	public static boolean setSecureScreen(Window window) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			window.setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
			return true;
		}
		return false;
	}

	public AppGuardClient(Context context, AppGuardEventListener listener)
			throws AppGuardException {
		super(context, listener, true, false);
	}

	public void setConnectionTimeout(int timeout) {
		super.setConnectionTimeout(timeout);
	}

	public void cleanup() {
		super.cleanup();
	}

	/**
	 * The return value and the contents of output come from GuardClient as they are.
	 */
	public int command(int command_code, byte[] input, byte[] output) {
		return super.command(command_code, input, output);
	}

	/**
	 * Only this client exposes the callback handlers; AppGuardClient4Service has no such setter.
	 */
	public void setCallbackHandler(Handler update, Handler event,
			Handler exception) {
		super.setCallbackHandler(update, event, exception);
	}

	public void pause() {
		super.pause();
	}

	public void setUserId(String userid) {
		super.setUserId(userid);
	}

	public void resume() {
		super.resume();
	}

	public String getVersion() {
		return super.getVersion();
	}

	public static boolean queryUpdatable(Context context, int type, String url) {
		return GuardClient.queryUpdatable(context, type, url);
	}

	public boolean isInitialized() {
		return super.isInitialized();
	}

}
