/*
 * Sends one detection as a multipart form POST to the "/detect" path of the report server, on its
 * own thread, and then ends. Nothing is sent while the appguard.report.url property is unset, and
 * any failure is only printed.
 */
package android.support.v4.security;

import android.content.Context;

import java.net.URL;

/**
 * Reports a detection, with the device's accounts and the licence key, to the report server that
 * the setting appguard.report.url names.
 */
public class DetectionReportThread extends Thread
{
    private final Context context;
    private final String[] values;

    public DetectionReportThread(Context context, String accountInfo, String licenseKey, String eventName, String data, String action,
            String version)
    {
        this.context = context;
        // The order must match the names array in run, because values[i] goes out under names[i].
        this.values = new String[] {accountInfo, licenseKey, eventName, data, action, version};
    }

    @Override
    public void run()
    {
        String server = System.getProperty("appguard.report.url");
        if (server == null)
        {
            return;
        }
        String[] names = {"account", "key", "event", "data", "action", "version"};
        try
        {
            // Passes 7: the six named fields plus the package.
            HttpFormRequest request = new HttpFormRequest(new URL(server + "/detect"), names.length + 1);
            request.addParam("package", context.getPackageName());
            for (int i = 0; i < names.length; i++)
            {
                // A null value goes out as an empty string, so every field is present in the form.
                request.addParam(names[i], values[i] == null ? "" : values[i]);
            }
            // The response is closed at once and its content is not read.
            request.postMultipart().close();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }
}
