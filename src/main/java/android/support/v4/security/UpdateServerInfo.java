package android.support.v4.security;

import org.json.JSONObject;

/**
 * One update server named in the gateway's config: host, port, login and the folder of the update.
 */
public class UpdateServerInfo
{
    public final String host;
    public final int port;
    public final String user;
    public final String password;
    public final String path;

    public UpdateServerInfo(JSONObject server)
    {
        host = server.optString("host");
        port = server.optInt("port", 21);
        user = server.optString("user", "anonymous");
        password = server.optString("password");
        path = server.optString("path");
    }
}
