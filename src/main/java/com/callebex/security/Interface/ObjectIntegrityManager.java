package com.callebex.security.Interface;

/**
 * Contract to report integrity as a boolean and register a BaseEventInvoker.
 */
public interface ObjectIntegrityManager
{
	boolean checkIntegrity();
	void registerListener(BaseEventInvoker invoker);
}
