/*
 * Reacts to a dialog button by stopping the engine reached through the prompt task's host,
 * starting an activity in a new task, and then calling static methods found by reflection.
 */
package android.support.v4.security;

import android.content.DialogInterface;
import android.content.Intent;

import java.lang.reflect.Method;

import com.callebex.security.Core.GameGuardEngine;

public class DialogClickListener implements DialogInterface.OnClickListener {
	public final PromptTask host;

	@Override
	public void onClick(DialogInterface dialog, int which) {
		GameGuardEngine.callStopEngine(GameGuardEngine.getSelf(host.host.engine));
		Intent i = new Intent(EventSink.decodeString(""));
		i.addCategory(EventSink.decodeString(""));
		// The new-task flag lets the start succeed even when the engine's context is not an
		// Activity.
		i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		GameGuardEngine.getContext(host.host.engine).startActivity(i);
		// A failed lookup or call is only printed, and by then the engine is already stopped and
		// the activity started.
		try {
			Class<?> c = Class.forName(EventSink.decodeString(""));
			Method m = c.getMethod(EventSink.decodeString(""), Integer.TYPE);
			m.invoke(null, 0);
			c = Class.forName(EventSink.decodeString(""));
			m = c.getMethod(EventSink.decodeString(""), Integer.TYPE);
			// The no-argument static method's result becomes the argument of the second call, and
			// a null receiver works only because both methods are static.
			Method m2 = c.getMethod(EventSink.decodeString(""));
			Object obj = m2.invoke(null);
			m.invoke(null, obj);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public DialogClickListener(PromptTask host2) {
		host = host2;
	}
}
