/*
 * Tells whether a named file exists in the app's assets by trying to open it.
 */
package com.belleria.utils;

import android.app.Activity;

import java.io.InputStream;

public class AndroidUtils
{

	
	public static boolean assetContainFile(Activity activity, String fileUrl)
	{
		boolean contains = false;

		try
		{
			InputStream in = activity.getAssets().open(fileUrl);
			
			if (in == null)
			{
				contains = false;
				return contains;
			}

			contains = true;
			in.close();

		}catch (Exception e){
			// A failure to open, such as a missing asset, gives false instead of an exception.
			contains = false;
		}

		return contains;
	}
}
