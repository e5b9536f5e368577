/*
 * Parses the gateway's JSON once, in the constructor, and keeps the raw text so that it can be
 * stored and parsed again later. Malformed JSON leaves the payload null, and SecureStateStore then
 * refuses the config unless forced.
 */
package android.support.v4.security;

import android.util.Base64;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * The gateway's answer for a licence key: the runtime key, its trailer, the licence status and the
 * update servers.
 */
public class ConfigParser
{
    private final String config;
    private byte[] payload;
    private byte[] trailer;
    private int status;
    private final ArrayList<UpdateServerInfo> entries = new ArrayList<UpdateServerInfo>();

    public ConfigParser(String config)
    {
        this.config = config;
        try
        {
            JSONObject json = new JSONObject(config);
            // optString gives "" for a missing field, which decodes to an empty array, not null.
            // So a missing key is told apart from bad JSON only by its length.
            payload = Base64.decode(json.optString("key"), Base64.DEFAULT);
            trailer = Base64.decode(json.optString("trailer"), Base64.DEFAULT);
            status = json.optInt("status");
            JSONArray servers = json.optJSONArray("servers");
            // A missing or non-array "servers" leaves the list empty. A non-object element throws
            // JSONException, and the servers added before it stay in the list.
            for (int i = 0; servers != null && i < servers.length(); i++)
            {
                entries.add(new UpdateServerInfo(servers.getJSONObject(i)));
            }
        }
        catch (JSONException e)
        {
            // Only payload is reset here. Trailer, status and any servers parsed before the
            // failure keep their values.
            payload = null;
        }
    }

    public String getConfig()
    {
        return config;
    }

    public byte[] getPayload()
    {
        return payload;
    }

    public byte[] getTrailer()
    {
        return trailer;
    }

    public int getStatus()
    {
        return status;
    }

    public ArrayList<UpdateServerInfo> getEntries()
    {
        return entries;
    }
}
