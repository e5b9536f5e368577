package android.support.v4.security;

/**
 * Closes the app a while after the exit prompt was shown, as its button would.
 */
public class DelayedLaunchThread extends Thread
{
    private final PromptTask task;

    public DelayedLaunchThread(PromptTask task)
    {
        this.task = task;
    }

    @Override
    public void run()
    {
        try
        {
            Thread.sleep(10000L);
        }
        catch (InterruptedException e)
        {
            return;
        }
        new DialogClickListener(task).onClick(null, 0);
    }
}
