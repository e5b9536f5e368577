/*
 * Holds one FTP client for one server. connect logs in, then switches to passive mode and binary
 * transfers. openStream hands out one remote file at a time, and that stream has to be closed
 * before the next command so that the transfer's completion reply is consumed.
 */
package android.support.v4.security;

import org.apache.commons.net.ftp.FTP;
import org.apache.commons.net.ftp.FTPClient;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * An FTP session with one update server.
 */
public class Transport
{
    private final UpdateServerInfo info;
    private final FTPClient ftp = new FTPClient();

    public Transport(UpdateServerInfo info, int timeout)
    {
        this.info = info;
        // Only the time to open the connection is limited here.
        ftp.setConnectTimeout(timeout);
    }

    public boolean connect()
    {
        try
        {
            ftp.connect(info.host, info.port);
            // A refused login still leaves the control connection open, so it is closed before
            // returning false.
            if (!ftp.login(info.user, info.password))
            {
                disconnect();
                return false;
            }
            ftp.enterLocalPassiveMode();
            // Binary type keeps the file bytes unchanged, and whether it could be set decides the
            // result.
            return ftp.setFileType(FTP.BINARY_FILE_TYPE);
        }
        catch (IOException e)
        {
            disconnect();
            return false;
        }
    }

    public void disconnect()
    {
        try
        {
            // This check lets disconnect be called after a failed or finished connect without
            // raising an error.
            if (ftp.isConnected())
            {
                ftp.disconnect();
            }
        }
        catch (IOException e)
        {
        }
    }

    // The stream of a remote file, or null; closing it ends the transfer.
    public InputStream openStream(String dir, String name)
    {
        try
        {
            // dir has to end in a separator because the name is appended directly, for example
            // "upd/" + "update.dat".
            InputStream in = ftp.retrieveFileStream(dir + name);
            if (in == null)
            {
                return null;
            }
            return new FilterInputStream(in)
            {
                @Override
                public void close() throws IOException
                {
                    super.close();
                    // Reads the transfer's completion reply. Without it, the next command on this
                    // client would receive the stale reply.
                    ftp.completePendingCommand();
                }
            };
        }
        catch (IOException e)
        {
            return null;
        }
    }
}
