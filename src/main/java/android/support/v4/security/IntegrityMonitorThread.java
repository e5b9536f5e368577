/*
 * Loops, checking integrity through the engine's manager and sleeping 5 seconds between checks,
 * until stopAndWait is called. If the manager is absent on one pass, it is asked for again on the
 * next.
 */
package android.support.v4.security;

import com.callebex.security.Core.GameGuardEngine;
import com.callebex.security.Interface.ObjectIntegrityManager;

/**
 * The engine's monitor thread: checks the secure objects' integrity every few seconds until it is
 * stopped.
 */
public class IntegrityMonitorThread extends Thread
{
    private final GameGuardEngine engine;
    /**
     * Volatile, so that the loop sees the flag set by the stopping thread without locking.
     */
    private volatile boolean stopRequested = false;

    public IntegrityMonitorThread(GameGuardEngine engine, IntentReceiver receiver)
    {
        this.engine = engine;
    }

    public void stopAndWait() throws InterruptedException
    {
        stopRequested = true;
        // The interrupt cuts the 5-second sleep short, so join returns promptly instead of after
        // up to a full sleep.
        interrupt();
        join();
    }

    @Override
    public void run()
    {
        while (!stopRequested)
        {
            ObjectIntegrityManager manager = GameGuardEngine.getIntegrityManager(engine);
            if (manager != null)
            {
                manager.checkIntegrity();
            }
            try
            {
                Thread.sleep(5000L);
            }
            catch (InterruptedException e)
            {
            }
        }
    }
}
