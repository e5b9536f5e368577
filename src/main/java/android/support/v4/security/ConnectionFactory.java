package android.support.v4.security;

/**
 * Opens the transport to an update server; channel is the connect timeout in seconds (at least 10).
 */
public class ConnectionFactory
{
    public static Transport createConnection(XorDecoder info, int channel)
    {
        return new Transport(info, Math.max(channel, 10) * 1000);
    }
}
