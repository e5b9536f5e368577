/*
 * Forwards security-library callbacks to a Unity game object by name. Each callback turns its
 * integer code into a decimal string and sends it with UnitySendMessage to the object named at
 * construction, under OnDetected, OnError or OnEvent; the byte payload is not passed on.
 */
package com.belleria.appguard;

import com.callebex.security.AppGuard.AppGuardEventListener;
import com.unity3d.player.UnityPlayer;

public class MyAppGuardCB implements AppGuardEventListener {

	/**
	 * Name of the Unity object that receives every message; set once by the constructor.
	 */
	private String m_cbObj = "";

	public MyAppGuardCB(String cbObj) {
		super();
		m_cbObj = cbObj;
	}

	@Override
	public void onDetected(int threatCode, byte[] data) {

		// 发生异常
		switch (threatCode) {
		// Threat code 0 sends nothing; any other code is forwarded, so 3 arrives as the string
		// "3".
		case 0:
			break;
		default: {
			String arg = Integer.toString(threatCode);
			UnityPlayer.UnitySendMessage(m_cbObj, "OnDetected", arg);
			break;
		}
		}
	}

	@Override
	public void onError(int errCode, byte[] data) {
		String arg = Integer.toString(errCode);
		UnityPlayer.UnitySendMessage(m_cbObj, "OnError", arg);
	}

	@Override
	public void onEvent(int eventCode, byte[] data) {
		String arg = Integer.toString(eventCode);
		UnityPlayer.UnitySendMessage(m_cbObj, "OnEvent", arg);
	}
}
