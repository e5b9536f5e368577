package android.support.v4.security;

import android.os.Handler;
import android.os.Looper;

import com.callebex.security.Core.GameGuardEngine;

/**
 * Shows the engine's exit prompt on the UI thread.
 */
public class PromptHost extends Thread
{
    public final GameGuardEngine engine;

    public PromptHost(GameGuardEngine engine)
    {
        this.engine = engine;
    }

    @Override
    public void run()
    {
        new Handler(Looper.getMainLooper()).post(new PromptTask(this));
    }
}
