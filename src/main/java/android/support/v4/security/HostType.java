package android.support.v4.security;

/**
 * Which gateway server a check asks first. The address of each comes from a setting:
 * appguard.gateway.url for the primary, appguard.gateway.url.secondary for the secondary.
 */
public final class HostType
{
    public static final HostType FIRST = new HostType("appguard.gateway.url");
    public static final HostType SECOND = new HostType("appguard.gateway.url.secondary");

    private final String setting;

    private HostType(String setting)
    {
        this.setting = setting;
    }

    public String getUrl()
    {
        return System.getProperty(setting);
    }
}
