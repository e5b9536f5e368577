/*
 * Runs as a thread. run posts the licence key to the first and then the second gateway, parses the
 * returned config, and tries each listed update server in order until one gives a comparison. The
 * comparison downloads the server's update.dat into the files directory as update.dat.new, parses
 * it into newUpdate, and compares it with the local update.dat. getResult returns -1 until a
 * comparison succeeds, so its value only means something once the thread has ended. The invoker,
 * if set, gets condition callbacks when a server index is missing or unreadable.
 */
package android.support.v4.security;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.callebex.security.Interface.BaseEventInvoker;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Asks the gateway for the config of a licence key and compares the update servers' index with
 * the local one. Its result is 0 when an update is there to fetch, 1 when the local files are
 * current, -1 when the gateway refused or could not be reached.
 */
public class UpdateChecker extends Thread
{
    public final Context context;
    public BaseEventInvoker listener;
    public final int channel;
    public final String dataDir;
    /**
     * Holds the last server index parsed. When run stops on a result of 0 or 1, this is the index
     * of that server.
     */
    public UpdateInfo newUpdate;
    public int majorVersion;
    public int minorVersion;
    private final String licenseKey;
    private final HostType[] hosts;
    /**
     * Stays -1 until some server's comparison gives 0 or 1.
     */
    private int result = -1;

    public UpdateChecker(Context context, BaseEventInvoker invoker, int port, String key, HostType mode, HostType mode2)
    {
        this.context = context;
        this.listener = invoker;
        this.channel = port;
        this.licenseKey = key;
        // fetchInfo tries these in this order, and either one may be null and is then skipped.
        this.hosts = new HostType[] {mode, mode2};
        // Ends in a separator so that file names can be appended directly.
        this.dataDir = context.getFilesDir().getAbsolutePath() + File.separator;
    }

    @Override
    public void run()
    {
        // With no connected network the gateway is not tried, and the result stays -1.
        String config = isNetworkConnected() ? fetchInfo() : "";
        if (config.equals(""))
        {
            result = -1;
            return;
        }
        // A server that cannot connect leaves this value unchanged.
        result = -1;
        for (UpdateServerInfo info : new ConfigParser(config).getEntries())
        {
            // ConnectionFactory takes the timeout from the current thread, which is this checker
            // only when run executes through start().
            Transport connection = ConnectionFactory.createConnection(info, channel);
            if (connection.connect())
            {
                // A server that connects but gives -1 passes control to the next one, while 0 or 1
                // ends the loop.
                result = compareUpdates(connection, info);
                connection.disconnect();
                if (result >= 0)
                {
                    break;
                }
            }
        }
    }

    public int getResult()
    {
        return result;
    }

    // Read when a connection opens: the client's own timeout where the invoker is a GuardClient.
    public int getConnectTimeout()
    {
        // The GuardClient's timeout is read on every call. Any other invoker, or none, gets 10000
        // ms.
        return listener instanceof GuardClient ? GuardClient.getConnectionTimeout((GuardClient) listener) : 10000;
    }

    public boolean isNetworkConnected()
    {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        // A network that exists but is not connected counts as offline.
        return info != null && info.isConnected();
    }

    // The gateway's config for the licence key, or "" when every gateway refused or failed.
    public String fetchInfo()
    {
        for (HostType host : hosts)
        {
            // A null host is skipped, and so is a host whose setting is unset.
            if (host == null || host.getUrl() == null)
            {
                continue;
            }
            try
            {
                HttpURLConnection conn = (HttpURLConnection) new URL(host.getUrl()).openConnection();
                conn.setConnectTimeout(getConnectTimeout());
                conn.setRequestMethod("POST");
                conn.setDoOutput(true);
                OutputStream out = conn.getOutputStream();
                // The body is form-encoded: key and package are URL-encoded and the channel is
                // sent as a decimal number, for example key=a%2Fb&package=com.x&type=2.
                out.write(("key=" + URLEncoder.encode(licenseKey, "UTF-8") + "&package="
                        + URLEncoder.encode(context.getPackageName(), "UTF-8") + "&type=" + channel).getBytes("UTF-8"));
                out.close();
                if (conn.getResponseCode() == HttpURLConnection.HTTP_OK)
                {
                    ByteArrayOutputStream body = new ByteArrayOutputStream();
                    // Reads the whole response body into memory and decodes it as UTF-8.
                    UpdateTask.copyStream(conn.getInputStream(), body, 1024, -1, null, false);
                    String config = body.toString("UTF-8");
                    // An empty body counts as a failure, and the next host is tried.
                    if (!config.equals(""))
                    {
                        return config;
                    }
                }
                conn.disconnect();
            }
            catch (IOException e)
            {
                // A network or stream failure on one host moves on to the next host.
                e.printStackTrace();
            }
        }
        return "";
    }

    public boolean isLocalValid()
    {
        // Only checks that the file exists as a regular file, not what it contains.
        return new File(dataDir + "update.dat").isFile();
    }

    // Reads the server's index into newUpdate and keeps it as update.dat.new: 1 when it matches the
    // local index, 0 when it differs, -1 when it can't be read.
    public int compareUpdates(Transport connection, UpdateServerInfo info)
    {
        // The server folder gets a separator appended, so "upd" becomes "upd/update.dat" where
        // File.separator is "/".
        InputStream in = connection.openStream(info.path + File.separator, "update.dat");
        if (in == null)
        {
            if (listener != null)
            {
                // Reports (1, 7) to the invoker when the server index could not be opened.
                listener.conditionCallback(1, 7, null);
            }
            return -1;
        }
        try
        {
            File fresh = new File(dataDir + "update.dat.new");
            OutputStream out = new FileOutputStream(fresh);
            // The copy is finished and both streams are closed before parsing. Closing the input
            // also completes the FTP transfer.
            UpdateTask.copyStream(in, out, 1024, -1, null, false);
            out.close();
            in.close();
            // A malformed server index throws here, the method returns -1, and update.dat.new
            // stays on disk.
            newUpdate = new UpdateInfo(new java.io.FileInputStream(fresh));
            if (isLocalValid())
            {
                UpdateInfo local = new UpdateInfo(new java.io.FileInputStream(dataDir + "update.dat"));
                // Only the header's data length and format version are compared, not the entries.
                // A local "3 1024 …" and a server "3 1024 …" give 1 even if a file's CRC changed.
                if (local.getDataLength() == newUpdate.getDataLength()
                        && local.getFormatVersion() == newUpdate.getFormatVersion())
                {
                    return 1;
                }
            }
            // A missing local index also gives 0, so with no update.dat any readable server index
            // reports an update.
            return 0;
        }
        catch (IOException e)
        {
            if (listener != null)
            {
                // Reports (1, 2) for any IO failure while writing, parsing either index, or
                // closing.
                listener.conditionCallback(1, 2, null);
            }
            return -1;
        }
    }
}
