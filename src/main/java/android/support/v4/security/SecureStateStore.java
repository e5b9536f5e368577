package android.support.v4.security;

import android.content.Context;
import android.content.SharedPreferences;

import com.callebex.security.Interface.BaseEventInvoker;

/**
 * Keeps the last config the gateway gave, so that a check that can't reach it still has the key.
 */
public class SecureStateStore
{
    private static final String PREFS = "appguard_state";
    private final SharedPreferences prefs;
    private final BaseEventInvoker listener;
    private ConfigParser state;

    public SecureStateStore(Context context, BaseEventInvoker listener)
    {
        this.prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        this.listener = listener;
    }

    public boolean loadState()
    {
        String config = prefs.getString("config", null);
        return config != null && captureState(new ConfigParser(config), false);
    }

    // Takes the parsed config as the current state when it holds a runtime key, or always when forced.
    public boolean captureState(ConfigParser parser, boolean force)
    {
        if (!force && (parser.getPayload() == null || parser.getPayload().length < 8))
        {
            return false;
        }
        state = parser;
        return true;
    }

    public void persist(ConfigParser parser)
    {
        prefs.edit().putString("config", parser.getConfig()).apply();
    }

    public byte[] getPayload()
    {
        return state == null ? null : state.getPayload();
    }

    public byte[] getTrailer()
    {
        return state == null ? null : state.getTrailer();
    }

    public int getStatus()
    {
        return state == null ? 0 : state.getStatus();
    }
}
