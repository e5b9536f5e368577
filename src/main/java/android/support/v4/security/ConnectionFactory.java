package android.support.v4.security;

/**
 * Opens the transport to an update server, with the connect timeout of the checker whose thread
 * opens it.
 */
public class ConnectionFactory
{
    public static Transport createConnection(UpdateServerInfo info, int channel)
    {
        Thread checker = Thread.currentThread();
        return new Transport(info, checker instanceof UpdateChecker ? ((UpdateChecker) checker).getConnectTimeout() : 10000);
    }
}
