/*
 * Static shortcuts over Android SharedPreferences. Each call opens the named private file, then
 * either reads a typed value with a default or writes one value and commits it. Each write opens
 * its own editor, so separate calls are never batched into one commit.
 */
package com.pritatra.easylife.data.prefs;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefsHelper 
{
	public static SharedPreferences getPrefs(Context context,String prefName)
    {
        return context.getSharedPreferences(prefName,Context.MODE_PRIVATE);
    }
	
	public static void putInt2(Context context,String prefName,String key,int value)
    {
        SharedPreferences prefs = getPrefs(context,prefName);
        // commit writes to disk synchronously and blocks the calling thread. Its boolean success
        // result is ignored.
        prefs.edit().putInt(key, value).commit();
    }
    
    public static void putString2(Context context,String prefName,String key,String value)
    {
        SharedPreferences prefs = getPrefs(context,prefName);
        prefs.edit().putString(key, value).commit();
    }
	
	public static void putBoolean2(Context context,String prefName,String key,boolean value)
    {
        SharedPreferences prefs = getPrefs(context,prefName);
        prefs.edit().putBoolean(key, value).commit();
    }
    
    /**
     * The parameter named value is the default returned when the key is absent.
     */
    public static int getInt2(Context context,String prefName,String key,int value)
    {
        return getPrefs(context,prefName).getInt(key, value);
    }
   
    public static String getString2(Context context,String prefName,String key,String defaultValue)
    {
        return getPrefs(context,prefName).getString(key, defaultValue);
    }
	
	public static boolean getBoolean2(Context context,String prefName,String key,boolean defaultValue)
    {
        return getPrefs(context,prefName).getBoolean(key, defaultValue);
    }
}
