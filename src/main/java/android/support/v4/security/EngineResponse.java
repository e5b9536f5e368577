package android.support.v4.security;

import com.callebex.security.Core.GameGuardEngine;

/**
 * An engine callback held back until the first event has been sent.
 */
public class EngineResponse
{
    public final GameGuardEngine engine;
    public int resultCode;
    public int errorCode;
    public byte[] data;

    public EngineResponse(GameGuardEngine engine)
    {
        this.engine = engine;
    }
}
