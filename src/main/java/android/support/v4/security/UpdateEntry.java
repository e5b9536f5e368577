package android.support.v4.security;

/**
 * One file of an update: its name (tag), CRC-32 and whether it still has to be fetched.
 */
public class UpdateEntry
{
    public final String tag;
    public final long crc;
    private boolean enabled = true;

    public UpdateEntry(String tag, long crc)
    {
        this.tag = tag;
        this.crc = crc;
    }

    public boolean isEnabled()
    {
        return enabled;
    }

    public void setEnabled(boolean enabled)
    {
        this.enabled = enabled;
    }
}
