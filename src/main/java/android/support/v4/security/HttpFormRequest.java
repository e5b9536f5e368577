package android.support.v4.security;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;

public class HttpFormRequest
{
    public HttpFormRequest(URL url)
    {
        this(url, 5);
    }

    public HttpFormRequest(URL url, int numParams)
    {
        this.url = null;
        this.params = null;
        this.timeout = 0;
        this.url = url;
        this.params = new ArrayList(numParams * 2);
    }

    public void addParam(String name, String value)
    {
        if (value == null)
        {
            throw new IllegalArgumentException(EventSink.decodeString(""));
        }
        else
        {
            params.add(name);
            params.add(value);
            return;
        }
    }

    public void addFile(String name, File file)
    {
        if (file == null)
        {
            params.add(name);
            params.add(new Wrapper(this));
        }
        else
        {
            params.add(name);
            params.add(file);
        }
    }

    public InputStream post()
            throws IOException
    {
        String string;
        if (params.size() > 0)
        {
            string = encodeParams(params);
        }
        else
        {
            string = "";
        }
        HttpURLConnection httpConnection = (HttpURLConnection) url.openConnection();
        connection = httpConnection;
        if (timeout != 0)
        {
            httpConnection.setConnectTimeout(timeout);
        }
        httpConnection.setRequestMethod(EventSink.decodeString(""));
        httpConnection.setRequestProperty(EventSink.decodeString(""), EventSink.decodeString(""));
        httpConnection.setDoInput(true);
        httpConnection.setDoOutput(true);
        httpConnection.setUseCaches(false);
        DataOutputStream outputStream = null;
        try
        {
            outputStream = new DataOutputStream(httpConnection.getOutputStream());
            outputStream.writeBytes(string);
            outputStream.flush();
        }
        finally
        {
            if (outputStream != null)
            {
                outputStream.close();
            }
        }
        return httpConnection.getInputStream();

    }

    public void disconnect()
    {
        if (connection != null)
        {
            connection.disconnect();
        }
    }

    public InputStream postMultipart()
            throws IOException
    {
        HttpURLConnection httpConnection = (HttpURLConnection) url.openConnection();
        connection = httpConnection;
        if (timeout != 0)
        {
            httpConnection.setConnectTimeout(timeout);
        }
        String boundary = getBoundary();
        byte lineEnd[] = CRLF.getBytes();
        byte boundaryBytes[] = boundary.getBytes();
        byte contentDisposition[] = EventSink.decodeString("").getBytes();
        byte contentDispositionDefaults[] = EventSink.decodeString("").getBytes();
        byte contentType1[] = EventSink.decodeString("").getBytes();
        byte contentType2[] = EventSink.decodeString("").getBytes();
        byte boundaryPrefix[] = EventSink.decodeString("").getBytes();
        BufferedOutputStream dos = null;
        httpConnection.setRequestMethod(EventSink.decodeString(""));
        httpConnection.setRequestProperty(EventSink.decodeString(""), EventSink.decodeString("") + boundary);
        httpConnection.setDoInput(true);
        httpConnection.setDoOutput(true);
        httpConnection.setUseCaches(false);
        try
        {
            dos = new BufferedOutputStream(httpConnection.getOutputStream());
            Object paramsArray[] = new Object[params.size()];
            params.toArray(paramsArray);
            int i = 0;
            int j = 0;


            // params holds name/value pairs, so each step consumes two entries
            while (i < paramsArray.length)
            {
                dos.write(boundaryPrefix);
                dos.write(boundaryBytes);
                dos.write(lineEnd);

                dos.write(contentDisposition);
                dos.write(contentDispositionDefaults);
                dos.write(((String) paramsArray[j]).getBytes());
                dos.write(contentDispositionDefaults);

                if ((paramsArray[j + 1] instanceof String))
                {
                    dos.write(lineEnd);
                    dos.write(lineEnd);
                    dos.write(((String) paramsArray[j + 1]).getBytes());
                    dos.write(lineEnd);
                }
                else
                {
                    if ((paramsArray[j + 1] instanceof File))
                    {
                        File file = (File) paramsArray[j + 1];
                        dos.write(contentType2);
                        dos.write(contentDispositionDefaults);
                        dos.write(file.getAbsolutePath().getBytes());
                        dos.write(contentDispositionDefaults);
                    }
                    else
                    {
                        dos.write(contentType2);
                        dos.write(contentDispositionDefaults);
                        dos.write(contentDispositionDefaults);
                    }

                    dos.write(lineEnd);
                    dos.write(contentType1);
                    dos.write(lineEnd);
                    dos.write(lineEnd);
                    if ((paramsArray[j + 1] instanceof File))
                    {
                        BufferedInputStream fis = null;
                        try
                        {
                            File file = (File) paramsArray[j + 1];
                            fis = new BufferedInputStream(new FileInputStream(file));
                            byte buffer[] = new byte[8192];
                            int numRead;
                            while ((numRead = fis.read(buffer)) != -1)
                                dos.write(buffer, 0, numRead);
                        } finally
                        {
                            if (fis != null)
                                try
                                {
                                    fis.close();
                                } catch (IOException e)
                                {
                                }
                        }
                    }
                    dos.write(lineEnd);
                }

                if (j + 2 == paramsArray.length)
                {
                    dos.write(boundaryPrefix);
                    dos.write(boundaryBytes);
                    dos.write(boundaryPrefix);
                    dos.write(lineEnd);
                }
                i += 2;
                j += 2;
            }
            dos.flush();
        } finally
        {
            if (dos != null)
            {
                dos.close();
            }
        }
        return httpConnection.getInputStream();
    }

    private static String encodeParams(ArrayList params)
    {
        StringBuffer sb = new StringBuffer(256);
        Object paramsArray[] = new Object[params.size()];
        params.toArray(paramsArray);
        int i = 0;
        int j = 0;

        // file parts are left out of the url-encoded body
        while (i < paramsArray.length)
        {
            if (!(paramsArray[j + 1] instanceof File) && !(paramsArray[j + 1] instanceof Wrapper))
            {
                if (sb.length() > 0)
                {
                    sb.append('&');
                }
                try
                {
                    sb.append(URLEncoder.encode((String) paramsArray[j], EventSink.decodeString("")));
                    sb.append('=');
                    sb.append(URLEncoder.encode((String) paramsArray[j + 1], EventSink.decodeString("")));
                }
                catch (UnsupportedEncodingException e)
                {
                    e.printStackTrace();
                }
            }
            i += 2;
            j += 2;
        }
        return sb.toString();
    }

    private static String getBoundary()
    {
        return EventSink.decodeString("");
    }

    public void setTimeout(int millis)
    {
        timeout = millis;
    }

    private URL url;
    private HttpURLConnection connection;
    private ArrayList params;
    private int timeout;
    private static final String CRLF = "\r\n";

}
