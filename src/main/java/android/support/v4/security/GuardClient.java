/*
 * Wraps a protection engine for the app. The constructor builds the engine and a security checker,
 * then starts a state-watching thread and an integrity-check thread, each given this client.
 * Static accessors let code outside the instance read and change the private flags, and `setReady`
 * is the only shown way to set `ready`. Until `ready` is true, `pause`, `resume` and `command` do
 * nothing or fail. `cleanup` waits for it, then releases and stops the engine.
 */
package android.support.v4.security;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.view.Window;
import android.view.WindowManager;

import com.callebex.security.Core.GameGuardEngine;
import com.callebex.security.Exception.AppGuardException;
import com.callebex.security.GameGuard.GameGuardEventListener;
import com.callebex.security.Interface.BaseEventInvoker;

public class GuardClient implements BaseEventInvoker {
	private GameGuardEngine engine = null;
	private SecurityChecker securityChecker = null;

	private Thread workerThread = null;
	/**
	 * Starts at 10 * 1000 = 10000 and is replaced only through `setConnectionTimeout`.
	 */
	private int connectionTimeout = (10 * 1000);

	private boolean suspended = false;
	private boolean started = false;
	private boolean ready = false;
	/**
	 * 0 means the engine's threads are running, and 1 means `pause` has released them.
	 */
	private int pauseState = 0;
	private boolean secureMode = true;
	private Context context = null;

	public GuardClient(Context context, GameGuardEventListener gameEventListener, boolean useSafeBoot, boolean secureMode) throws AppGuardException {
		started = true;
		this.secureMode = secureMode;
		this.context = context;
		this.engine = new GameGuardEngine(context, gameEventListener, useSafeBoot);
		this.securityChecker = new SecurityChecker(context, this, 5, this.engine.getVersionCode());
		this.workerThread = new StateWatchThread(this);
		this.workerThread.start();

		// The integrity thread is not kept in a field, so nothing here can join or interrupt it.
		new IntegrityCheckThread(this).start();
	}

	public static boolean queryUpdatable(Context context, int version, String licenseKey) {
		UpdateChecker checker = new UpdateChecker(context, null, version, licenseKey, HostType.FIRST, HostType.SECOND);

		checker.start();
		try {
			// This blocks the caller until the checker finishes; after an interrupt the result is
			// read anyway.
			checker.join();
		} catch (InterruptedException e) {
			e.printStackTrace();
		}

		// Only a result of 0 counts as updatable; every other value returns false.
		if (checker.getResult() == 0) {
			return true;
		} else {
			return false;
		}
	}

	public static boolean setSecureScreen(Window activityWindow) {
		// Below Honeycomb the window is left unchanged and false tells the caller.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			activityWindow.setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
			return true;
		} else {
			return false;
		}
	}

	public boolean isInitialized() {
		return ready;
	}

	public void pause() {
		// Before initialization this is a no-op, so `pauseState` stays 0.
		if (ready) {
			engine.release();
			pauseState = 1;
		}
	}

	public void resume() {
		if (ready) {
			engine.startThreads();
			pauseState = 0;
		}
	}

	public void setUserId(String userId) {
		engine.setAccountInfo(userId);
	}

	public void setCallbackHandler(Handler updateHandler, Handler exitNoticeHandler, Handler gameGuardStatusHandler) {
		if (engine != null) {
			engine.setHandlers(updateHandler, exitNoticeHandler, gameGuardStatusHandler);
		}
	}

	public int command(int cmdid, byte[] sendbuf, byte[] recvbuf) {
		if (ready) {
			// Returns the engine's own result; -1 is returned only when the client is not ready.
			return engine.sendCommand(cmdid, sendbuf, recvbuf);
		} else {
			return -1;
		}
	}

	@Override
	public void conditionCallback(int type, int cb, byte[] vmlog) {
		if (engine != null) {
			engine.conditionCallback(type, cb, vmlog);
		}
	}

	public void setConnectionTimeout(int timeout) {
		connectionTimeout = timeout;
	}

	public void cleanup() {
		if (started) {
			// Polls every 50 ms and swallows interrupts, so this blocks until another thread sets
			// `ready`.
			while (ready == false) {
				try {
					Thread.sleep(50);
				} catch (InterruptedException e) {
				}
			}

			// A paused engine was already released by `pause`, so it is only stopped here.
			if (pauseState == 0) {
				engine.release();
			}
			engine.stop();
		}
	}

	public String getVersion() {
		return engine.getVersionString();
	}

	public static int getConnectionTimeout(GuardClient client) {
		return client.connectionTimeout;
	}

	public static SecurityChecker getSecurityChecker(GuardClient client) {
		return client.securityChecker;
	}

	/**
	 * Returns the value it stored, so a caller can set the flag and test it in one expression.
	 */
	public static boolean setReady(GuardClient client, boolean value) {
		client.ready = value;
		return value;
	}

	public static boolean isSuspended(GuardClient client) {
		return client.suspended;
	}

	public static GameGuardEngine getEngine(GuardClient client) {
		return client.engine;
	}

	public static boolean isSecureMode(GuardClient client) {
		return client.secureMode;
	}

	public static boolean setSuspended(GuardClient client, boolean value) {
		client.suspended = value;
		return value;
	}

	public static Thread getWorkerThread(GuardClient client) {
		return client.workerThread;
	}

	public static Context getContext(GuardClient client) {
		return client.context;
	}
}
