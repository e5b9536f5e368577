package android.support.v4.security;

import android.content.Context;
import android.content.DialogInterface;
import android.text.Html;
import android.text.Spanned;

import com.callebex.security.Core.GameGuardEngine;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.Locale;

public class PromptTask
  implements Runnable
{
  public final PromptHost host;

  public void run()
  {
    try
    {
      String unscrambledString = ByteUtils.decodeString("");
      Spanned spannedString = Html.fromHtml(unscrambledString);



      Locale curLocale = GameGuardEngine.getContext(this.host.engine).getResources().getConfiguration().locale;
      if (curLocale.getCountry().compareTo(EventSink.decodeString("")) == 0)
      {
        unscrambledString = ByteUtils.decodeString("");
        spannedString = Html.fromHtml(unscrambledString);
      }
      else if (curLocale.getCountry().compareTo(EventSink.decodeString("")) == 0)
      {
          unscrambledString = ByteUtils.decodeString("");
        spannedString = Html.fromHtml(unscrambledString);
      }
      Class targetClass = Class.forName(EventSink.decodeString(""));

      Constructor<?> targetConstructor = targetClass.getConstructor(new Class[] { Context.class });
      Object target = targetConstructor.newInstance(new Object[] { GameGuardEngine.getContext(this.host.engine) });

      Method textMethod = targetClass.getMethod(ByteUtils.decodeString(""), new Class[] { CharSequence.class });
      textMethod.invoke(target, new Object[] { spannedString });

      Method flagMethod = targetClass.getMethod(EventSink.decodeString(""), new Class[] { Boolean.TYPE });
      flagMethod.invoke(target, new Object[] { Boolean.valueOf(false) });

      Method listenerMethod = targetClass.getMethod(ByteUtils.decodeString(""), new Class[] { CharSequence.class, DialogInterface.OnClickListener.class });
      DialogInterface.OnClickListener onClick = new DialogClickListener(this);
      unscrambledString = EventSink.decodeString("");
      listenerMethod.invoke(target, new Object[] { unscrambledString, onClick });

      Method noArgMethod = targetClass.getMethod(ByteUtils.decodeString(""), new Class[0]);

      DelayedLaunchThread launchThread = new DelayedLaunchThread(this);
      launchThread.start();

      noArgMethod.invoke(target, new Object[0]);
    }
    catch (Exception e)
    {
      e.printStackTrace();

      GameGuardEngine.callStopEngine(GameGuardEngine.getSelf(this.host.engine));
      try
      {
        Class firstClass = Class.forName(EventSink.decodeString(""));
        Method intMethod = firstClass.getMethod(ByteUtils.decodeString(""), new Class[] { Integer.TYPE });
        Object code = Integer.valueOf(0);
        intMethod.invoke(null, new Object[] { code });

        Class secondClass = Class.forName(EventSink.decodeString(""));
        Method secondIntMethod = secondClass.getMethod(ByteUtils.decodeString(""), new Class[] { Integer.TYPE });
        Method noArgStatic = secondClass.getMethod(EventSink.decodeString(""), new Class[0]);
        Object result = noArgStatic.invoke(null, new Object[0]);
        secondIntMethod.invoke(null, new Object[] { result });
      }
      catch (Exception e1)
      {
        e1.printStackTrace();
      }
    }
  }

  public PromptTask(PromptHost host)
  {
    this.host = host;
  }
}
