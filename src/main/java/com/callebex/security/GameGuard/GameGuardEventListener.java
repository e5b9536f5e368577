package com.callebex.security.GameGuard;

public interface GameGuardEventListener
{
	//
	// Receive a detect event.
	//
	void onDetected(int what, byte[] bytedata);
	
	//
	// Receive an error event.
	//
	void onError(int errorCode, byte[] bytemsg);
	
	//
	// Receive any other events.
	//
	void onEvent(int event, byte[] data);
}
