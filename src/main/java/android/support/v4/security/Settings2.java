package android.support.v4.security;

public class Settings2
{
    public final EventSink sink;
    public final int lowLevel;
    public final int highLevel;


    public Settings2(EventSink sink)
    {
        this.sink = sink;
        lowLevel = 0;
        highLevel = 1;
    }
}
