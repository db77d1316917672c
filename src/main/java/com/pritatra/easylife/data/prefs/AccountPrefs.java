/*
 * Reads and writes the client id, bound uid and new-message count in a private preferences file
 * through PrefsHelper. Each write is committed synchronously.
 */
package com.pritatra.easylife.data.prefs;

import android.content.Context;

public class AccountPrefs 
{
	/**
	 * Names the preferences file that every method here uses. It is a mutable static field and is
	 * read on each call.
	 */
	public static String accountPrefName = "account";
	
	public static String getCid(Context context)
	{
		return PrefsHelper.getString2(context,accountPrefName,"cid",null);
	}
	
	public static void setCid(Context context,String cid)
	{
		PrefsHelper.putString2(context, accountPrefName, "cid", cid);
	}

	public static void setNewMsgCount(Context context, int count)
	{
		PrefsHelper.putInt2(context, accountPrefName, "new_msg_count", count);
	}

	public static String getBindUid(Context context)
	{
		return PrefsHelper.getString2(context, accountPrefName, "bind_uid",null);
	}

	public static void setBindUid(Context context,String uid)
	{
		PrefsHelper.putString2(context, accountPrefName, "bind_uid", uid);
	}

	public static int getNewMsgCount(Context context)
	{
		return PrefsHelper.getInt2(context, accountPrefName, "new_msg_count", 0);
	}
}
