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
      String unscrambledString = XorDecoder.xorDecode("");
      Spanned spannedString = Html.fromHtml(unscrambledString);



      Locale curLocale = GameGuardEngine.getContext(this.host.engine).getResources().getConfiguration().locale;
      if (curLocale.getCountry().compareTo(ConnectionFactory.unscramble("")) == 0)
      {
        unscrambledString = XorDecoder.xorDecode("");
        spannedString = Html.fromHtml(unscrambledString);
      }
      else if (curLocale.getCountry().compareTo(ConnectionFactory.unscramble("")) == 0)
      {
          unscrambledString = XorDecoder.xorDecode("");
        spannedString = Html.fromHtml(unscrambledString);
      }
      Class targetClass = Class.forName(ConnectionFactory.unscramble(""));

      Constructor<?> targetConstructor = targetClass.getConstructor(new Class[] { Context.class });
      Object target = targetConstructor.newInstance(new Object[] { GameGuardEngine.getContext(this.host.engine) });

      Method textMethod = targetClass.getMethod(XorDecoder.xorDecode(""), new Class[] { CharSequence.class });
      textMethod.invoke(target, new Object[] { spannedString });

      Method flagMethod = targetClass.getMethod(ConnectionFactory.unscramble(""), new Class[] { Boolean.TYPE });
      flagMethod.invoke(target, new Object[] { Boolean.valueOf(false) });

      Method listenerMethod = targetClass.getMethod(XorDecoder.xorDecode(""), new Class[] { CharSequence.class, DialogInterface.OnClickListener.class });
      DialogInterface.OnClickListener onClick = new DialogClickListener(this);
      unscrambledString = ConnectionFactory.unscramble("");
      listenerMethod.invoke(target, new Object[] { unscrambledString, onClick });

      Method noArgMethod = targetClass.getMethod(XorDecoder.xorDecode(""), new Class[0]);

      DelayedLaunchThread launchThread = new DelayedLaunchThread(this);
      launchThread.start();

      noArgMethod.invoke(target, new Object[0]);
    }
    catch (Exception e)
    {
      e.printStackTrace();

      GameGuardEngine.shutdown(GameGuardEngine.getSelf(this.host.engine));
      try
      {
        Class firstClass = Class.forName(ConnectionFactory.unscramble(""));
        Method intMethod = firstClass.getMethod(XorDecoder.xorDecode(""), new Class[] { Integer.TYPE });
        Object code = Integer.valueOf(0);
        intMethod.invoke(null, new Object[] { code });

        Class secondClass = Class.forName(ConnectionFactory.unscramble(""));
        Method secondIntMethod = secondClass.getMethod(XorDecoder.xorDecode(""), new Class[] { Integer.TYPE });
        Method noArgStatic = secondClass.getMethod(ConnectionFactory.unscramble(""), new Class[0]);
        Object result = noArgStatic.invoke(null, new Object[0]);
        secondIntMethod.invoke(null, new Object[] { result });
      }
      catch (Exception e1)
      {
        e.printStackTrace();
      }
    }
  }

  public PromptTask(PromptHost host)
  {
    this.host = host;
  }
}
