/*
 * Checked exception holding a message and an optional cause, declared by the guard constructors
 * and factory methods.
 */
package com.callebex.security.Exception;

public class AppGuardException extends Exception
{
	private static final long serialVersionUID = 1L;

	public AppGuardException(String info)
	{
		super(info);
	}
	
	public AppGuardException(String string,Throwable e)
	{
		super(string,e);
	}
}
