package com.callebex.security.Interface;

import com.callebex.security.Exception.AppGuardException;

/**
 * Contract for creating objects by name and fresh SecureInteger and SecureBytes instances; each
 * may fail with AppGuardException.
 */
public interface ObjectFactory
{
	public abstract Object createObject(String name) throws AppGuardException;
	public abstract SecureInteger newInstanceOfSecureInteger() throws AppGuardException;
	public abstract SecureBytes newInstanceOfSecureBytes() throws AppGuardException;
}
