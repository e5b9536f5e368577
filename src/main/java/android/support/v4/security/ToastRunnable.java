package android.support.v4.security;

import android.text.Html;
import android.widget.Toast;

import com.callebex.security.Core.GameGuardEngine;

public class ToastRunnable implements Runnable
{
    @Override
    public void run()
    {
        String msg = ByteUtils.decodeString("") + gameGuard.getVersionString() + ByteUtils.decodeString("");
        Toast toast = Toast.makeText(GameGuardEngine.getContext(gameGuard), Html.fromHtml(msg), Toast.LENGTH_LONG);
        toast.show();
    }

    public ToastRunnable(GameGuardEngine gameGuard2)
    {
        this.gameGuard = gameGuard2;
    }

    public final GameGuardEngine gameGuard;
}
