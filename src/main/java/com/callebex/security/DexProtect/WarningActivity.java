/*
 * Shows a brief centred toast warning over a dimmed, untitled, fullscreen window, then closes the
 * activity about 2.5 seconds later. onCreate picks the message and title by the default locale's
 * language and puts the app name from getAppName in front of them. It then starts a background
 * thread that sleeps and finishes the activity. getAppName and getActivity read the activity
 * field, so onCreate must set it before the toast is built.
 */
package com.callebex.security.DexProtect;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.security.ByteUtils;
import android.support.v4.security.EventSink;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import java.util.Locale;

public class WarningActivity extends Activity
{
	/**
	 * Assigned in onCreate; until then getAppName and getActivity would see null.
	 */
	private Activity activity=null;
	// Resolves the app's display name via reflection, falling back to the package name.
	private String getAppName()
	{
		String pName;
		try
		{
			Object packageContext=Class.forName(ByteUtils.decodeString("")).getMethod(EventSink.decodeString(""),(Class[])null).invoke(activity,(Object[])null);
			Object pm=Class.forName(ByteUtils.decodeString("")).getMethod(EventSink.decodeString(""),(Class[])null).invoke(activity,(Object[])null);
			// When the first reflected call returns null, the package name is used in place of a
			// label.
			if(packageContext!=null)
			{
				pName=(String)Class.forName(ByteUtils.decodeString("")).getMethod(EventSink.decodeString(""),Class.forName(ByteUtils.decodeString(""))).invoke(pm,packageContext);
			}
			else
			{
				pName=activity.getPackageName();
			}
		}catch(Exception e)
		{
			// Any reflection failure is only logged, and a fixed decoded string is returned
			// instead.
			e.printStackTrace();
			pName=EventSink.decodeString("");
		}
		return pName;
	}
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        activity=this;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
		WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
		// FLAG_DIM_BEHIND is what makes dimAmount 0.7 darken whatever lies behind this window.
		lp.flags = WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_DIM_BEHIND ;
		lp.dimAmount=0.7f;
		getWindow().setAttributes(lp);
		String content = ByteUtils.decodeString("");
        // Content keeps its default unless a language matches; the first test accepts longer codes
        // through startsWith, the second needs an exact match.
        if(Locale.getDefault().getLanguage().startsWith(EventSink.decodeString("")))
        {
        	content = ByteUtils.decodeString("");
        }
        else if(Locale.getDefault().getLanguage().compareTo(EventSink.decodeString(""))==0)
        {
        	content = ByteUtils.decodeString("");
        }
        String title = EventSink.decodeString("");
        if(Locale.getDefault().getLanguage().startsWith(ByteUtils.decodeString("")))
        {
        	title = EventSink.decodeString("");
        }
        Toast result=Toast.makeText(this, getAppName()+title+content,Toast.LENGTH_SHORT);
		result.setGravity(Gravity.CENTER,0,0);
		result.show();
		new Thread(){
			public void run() {
				try {
					sleep(2500);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				// Runs on the worker thread; an interrupted sleep is only logged, so finish still
				// runs.
				WarningActivity.getActivity(WarningActivity.this).finish();
			};
		}.start();
    }
	public static Activity getActivity(WarningActivity warningActivity) {
		return warningActivity.activity;
	}
}
