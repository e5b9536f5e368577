/*
 * Looks up resource IDs by name and type at runtime through Resources.getIdentifier in the
 * context's own package. Found IDs are cached in a static map keyed "name.type", and thin wrappers
 * expose this for strings, drawables, styles, layouts and view IDs. An ID of 0 means not found,
 * and each wrapper passes that result on in its own way.
 */
package com.belleria.pay.utils;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.View;

import java.util.HashMap;

public class ResourceUtils 
{
	private final static String TYPE_LAYOUT   = "layout";
	private final static String TYPE_STYLE    = "style";
	private final static String TYPE_DRAWABLE = "drawable";
	private final static String TYPE_ID       = "id";
	private final static String TYPE_STRING   = "string";

	/**
	 * Created lazily on first lookup and shared by all contexts. Only non-zero IDs are stored, so
	 * a missing name is searched again on every call.
	 */
	private  static HashMap<String, Integer> idMap = null;
	
	private static int GetResID(String name,String resType,Context context)
	{
		// Stays 0 when the context is null or the name or type is empty, so callers see the same
		// value as for a missing resource.
		int resID = 0;
		if (context != null 
				&& !TextUtils.isEmpty(name) 
				&& !TextUtils.isEmpty(resType))
		{
			String resKey = new StringBuilder(name).append(".").append(resType).toString();
			if (idMap == null)
			{
				idMap = new HashMap<String, Integer>();
			}
			if (idMap.containsKey(resKey))
			{
				resID = idMap.get(resKey);
			}
			else
			{
				Resources resources = context.getResources();
				String packageName  = context.getPackageName();
				resID               = resources.getIdentifier(name, resType, packageName);
				
				if (resID != 0)
				{
					idMap.put(new StringBuilder(name).append(".").append(resType).toString(), resID);
				}
			}
		}
		
		return resID;
	}
	
	
	/**
	 *  获取字符串
	 */
	public static String getString(String name,Context context)
	{
		int stringID = GetResID(name,TYPE_STRING,context);
		// Maps a missing string to "" rather than throwing; PayResultUtils relies on this for its
		// memo text.
		if (stringID == 0)
		{
			return "";
		}
		else
		{
			return context.getString(stringID);
		}
		
	}
	/**
	 *  获取drawableID
	 */
	public static int getDrawableID(String name,Context context)
	{
		return GetResID(name,TYPE_DRAWABLE,context);
	}
	/**
	 *  获取styleID
	 */
	public static int getStyleID(String name,Context context)
	{
		return GetResID(name,TYPE_STYLE,context);
	}
	/**
	 *  获取layoutID
	 */
	public static int getLayoutID(String name,Context context)
	{
		return GetResID(name,TYPE_LAYOUT,context);
	}
	/**
	 *  获取控件视图
	 */
	public static View findView(String name,View viewGroup,Context context)
	{
		// A missing ID name passes 0 to findViewById, so callers must expect null in that case.
		int id = GetResID(name,TYPE_ID,context);
		return  viewGroup.findViewById(id);
	}
	/**
	 *  获取对话框中的控件视图
	 */
	public static View findView(String name,Dialog dialog,Context context)
	{
		int id = GetResID(name,TYPE_ID,context);
		return  dialog.findViewById(id);
	}
}
