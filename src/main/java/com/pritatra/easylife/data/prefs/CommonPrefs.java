/*
 * Stores the mobile number, the first-open flag and the auth reason in the private "common"
 * preferences file through PrefsHelper.
 */
package com.pritatra.easylife.data.prefs;

import android.content.Context;

public class CommonPrefs 
{
	public static void setMobile(Context context,String mobile)
	{
		PrefsHelper.putString2(context, "common", "mobile", mobile);
	}
	
	public static String getMobile(Context context)
	{
		// A missing value comes back as an empty string, not null.
		return PrefsHelper.getString2(context, "common", "mobile", "");
	}
	
	public static void setFirstOpen(Context context,boolean flag)
	{
		PrefsHelper.putBoolean2(context, "common", "first_open", flag);
	}
	
	public static boolean isFirstOpen(Context context)
	{
		// Defaults to true, so a fresh install reads as a first open until setFirstOpen(false) is
		// saved.
		return PrefsHelper.getBoolean2(context, "common", "first_open", true);
	}

	public static void setAuthReason(Context context,String reason)
	{
		PrefsHelper.putString2(context, "common", "auth_reason", reason);
	}

	public static String getAuthReason(Context context)
	{
		return PrefsHelper.getString2(context, "common", "auth_reason", "");
	}
}
