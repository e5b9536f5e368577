package android.support.v4.security;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * Tells the user, on the UI thread, the licence status the gateway gave.
 */
public class ToastThread extends Thread
{
    private final UpdateTask task;

    public ToastThread(UpdateTask task)
    {
        this.task = task;
    }

    @Override
    public void run()
    {
        new Handler(Looper.getMainLooper()).post(new Runnable()
        {
            @Override
            public void run()
            {
                Toast.makeText(UpdateTask.getContext(task), ByteUtils.decodeString(""), Toast.LENGTH_LONG).show();
            }
        });
    }
}
