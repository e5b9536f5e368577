package standin;

import android.content.Context;

import com.callebex.security.Core.GameGuardEngine;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for the anti-cheat's native engine, which can't be had: a Robolectric shadow of
 * GameGuardEngine's native methods. It starts, detects nothing, answers commands with 0 and gives
 * the version numbers 1.0 (the type asked for is the number).
 */
@Implements(GameGuardEngine.class)
public class ShadowGameGuardEngine {
    public static volatile boolean started;

    @Implementation
    protected int startEngine(Context context, String sessionID, byte[] runtimeKey) {
        started = true;
        return 0;
    }

    @Implementation
    protected int getVersion(int type) {
        return type;
    }

    @Implementation
    protected void stopEngine() {
        started = false;
    }

    @Implementation
    protected void pause() {
    }

    @Implementation
    protected void resume() {
    }

    @Implementation
    protected int command(int commandType, byte[] input, byte[] output) {
        return 0;
    }
}
