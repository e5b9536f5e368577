package android.support.v4.security;

import com.callebex.security.Exception.AppGuardException;

/**
 * Runs the licence and update check, starts the engine's protection when it passed, and marks the
 * client ready whatever happened, so that cleanup never waits for ever.
 */
public class StateWatchThread extends Thread
{
    private final GuardClient client;

    public StateWatchThread(GuardClient client)
    {
        this.client = client;
    }

    @Override
    public void run()
    {
        try
        {
            SecurityChecker checker = GuardClient.getSecurityChecker(client);
            int result = checker.check(0);
            if (result == 0 || result == 1)
            {
                GuardClient.getEngine(client).startProtection(checker.getFirstResult(), checker.getSecondResult(),
                        GuardClient.isSecureMode(client));
            }
        }
        catch (AppGuardException e)
        {
            client.conditionCallback(1, 5, null);
        }
        finally
        {
            GuardClient.setReady(client, true);
        }
    }
}
