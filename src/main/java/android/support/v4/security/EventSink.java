package android.support.v4.security;

public class EventSink
{
    public void recordEvent(String category, String action, String label, long metricValue)
    {
    }

    public void recordMetric(String metricName, String metricValue, double sampleFrequency)
    {
    }

    public void onStarted(Settings2 settings)
    {
    }

    public void onFinished(Settings2 settings)
    {
    }

    public void logEvent(String logLevel)
    {
    }

    // Undoes the alternating XOR (0x34 / 0x3F) applied from the end of the string.
    public static String decodeString(String encodedString)
    {
        int nLength = encodedString.length();
        char[] chOutput = new char[nLength];
        while(--nLength >= 0)
        {
            chOutput[nLength] = (char)(encodedString.charAt(nLength) ^ 0x34);
            if(--nLength < 0) break;
            chOutput[nLength] = (char)(encodedString.charAt(nLength) ^ 0x3F);
        }
        return new String(chOutput);
    }
}
