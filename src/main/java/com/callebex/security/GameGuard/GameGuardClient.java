/*
 * Exposes GuardClient to game code with both boolean constructor flags fixed to true, and each
 * override forwards unchanged to the parent. The nested Command and Update classes only hold int
 * codes: lifecycle commands 0 to 3, and update status 0 or 1. queryUpdatable is a static
 * pass-through that needs only a Context.
 */
package com.callebex.security.GameGuard;

import android.content.Context;
import android.os.Handler;
import android.support.v4.security.GuardClient;

import com.callebex.security.Exception.AppGuardException;

public class GameGuardClient extends GuardClient
{
	public static class Command
	{
		public static final int INITIALIZE = 0x00;
		public static final int RESUME = 0x01;
		public static final int PAUSE = 0x02;
		public static final int CLEANUP = 0x03;
	}
	
	public static class Update
	{
		public static final int NO_UPDATE = 0x00;
		public static final int UPDATE_AVAILABLE = 0x01;
	}
	
	public GameGuardClient(Context ctx, GameGuardEventListener listener) throws AppGuardException
	{
		// Passes the listener through unchanged; construction fails with AppGuardException from
		// the parent.
		super(ctx, listener, true, true);
	}
	
	@Override
	public void setConnectionTimeout(int timeout) 
	{
		super.setConnectionTimeout(timeout);
	}
	
	
	@Override
	public boolean isInitialized() 
	{
		return super.isInitialized();
	}
	
	@Override
	public void setUserId(String userId) 
	{
		super.setUserId(userId);
	}
	
	/**
	 * Static, so it can be called before any client is constructed.
	 */
	public static boolean queryUpdatable(Context ctx, int scheme, String urlpack)
	{
		return GuardClient.queryUpdatable(ctx, scheme, urlpack);
	}
	
	@Override
	public int command(int cmd, byte[] inBuff, byte[] outBuff)
	{
		// Hands both buffers to the parent unchanged and returns its int result as is.
		return super.command(cmd, inBuff, outBuff);
	}
	
	@Override
	public void cleanup()
	{ 
		super.cleanup();
	}
	
	@Override
	public void setCallbackHandler(Handler updateHandler, Handler eventHandler, Handler errorHandler)
	{
		super.setCallbackHandler(updateHandler, eventHandler, errorHandler);
	}
	
	@Override
	public void resume() 
	{
		super.resume();
	}
	
	@Override
	public void pause() 
	{
		super.pause();
	}
	
	@Override
	public String getVersion() 
	{
		return super.getVersion();
	}
}
