package android.support.v4.security;

import com.callebex.security.Core.GameGuardEngine;
import com.callebex.security.Interface.ObjectIntegrityManager;

/**
 * Asks the engine's integrity manager to check the secure objects; the manager reports a failed
 * check to the client as a detection.
 */
public class IntegrityCheckThread extends Thread
{
    private final GuardClient client;

    public IntegrityCheckThread(GuardClient client)
    {
        this.client = client;
    }

    @Override
    public void run()
    {
        ObjectIntegrityManager manager = GameGuardEngine.getIntegrityManager(GuardClient.getEngine(client));
        if (manager != null)
        {
            manager.registerListener(client);
            manager.checkIntegrity();
        }
    }
}
