/*
 * Posts an engine error code, the version and the package name as a form to the report server's
 * "/error" path, on its own thread. While appguard.report.url is unset it does nothing, and
 * failures are only printed.
 */
package android.support.v4.security;

import android.content.Context;

import java.net.URL;

/**
 * Reports an engine error to the report server that the setting appguard.report.url names.
 */
public class ErrorReportThread extends Thread
{
    private final Context context;
    private final int code;
    private final String version;

    public ErrorReportThread(Context context, int code, String version)
    {
        this.context = context;
        this.code = code;
        this.version = version;
    }

    @Override
    public void run()
    {
        String server = System.getProperty("appguard.report.url");
        if (server == null)
        {
            return;
        }
        try
        {
            HttpFormRequest request = new HttpFormRequest(new URL(server + "/error"));
            request.addParam("package", context.getPackageName());
            // The code travels as decimal text, for example -5 becomes "-5".
            request.addParam("code", Integer.toString(code));
            request.addParam("version", version);
            // The response is closed without being read.
            request.post().close();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }
}
