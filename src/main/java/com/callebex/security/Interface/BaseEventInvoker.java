package com.callebex.security.Interface;

/**
 * Receives the engine's events (type 0), errors (1) and detections (2) with their code and data.
 */
public interface BaseEventInvoker
{
	void conditionCallback(int type, int code, byte[] data);
}
