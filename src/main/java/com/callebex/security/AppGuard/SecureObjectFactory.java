/*
 * Static factory whose four methods each call the same-named method of the GameGuard package's
 * SecureObjectFactory and return its result. Callers in the AppGuard package can get SecureBytes,
 * ObjectIntegrityManager and SecureInteger objects through this class, and AppGuardException from
 * the delegate passes straight through.
 */
package com.callebex.security.AppGuard;

import com.callebex.security.Exception.AppGuardException;
import com.callebex.security.Interface.ObjectIntegrityManager;
import com.callebex.security.Interface.SecureBytes;
import com.callebex.security.Interface.SecureInteger;

public class SecureObjectFactory {

	public static SecureBytes newInstanceOfSecureBytes()
			throws AppGuardException {
		return com.callebex.security.GameGuard.SecureObjectFactory
				.newInstanceOfSecureBytes();
	}

	public static ObjectIntegrityManager newInstanceOfObjectIntegrityManager()
			throws AppGuardException {
		return com.callebex.security.GameGuard.SecureObjectFactory
				.newInstanceOfObjectIntegrityManager();
	}

	public static SecureInteger newInstanceOfSecureInteger()
			throws AppGuardException {
		return com.callebex.security.GameGuard.SecureObjectFactory
				.newInstanceOfSecureInteger();
	}

	/**
	 * Forwards initval unchanged to the matching one-argument overload.
	 */
	public static SecureInteger newInstanceOfSecureInteger(int initval)
			throws AppGuardException {
		return com.callebex.security.GameGuard.SecureObjectFactory
				.newInstanceOfSecureInteger(initval);
	}
}
