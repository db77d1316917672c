/*
 * Fetches the latest version from the server and compares it with the installed version name.
 * checkForUpdate records silent mode and calls requestVersionInfo, which shows a progress dialog
 * unless silent and sends the request. The callback dismisses the dialog, then calls
 * onUpdateAvailable when the server is newer, or onUpToDate otherwise. Outside silent mode,
 * "newest version", server error messages and network failures also appear as toasts; in silent
 * mode only the optional listener hears the result.
 */
package com.pritatra.easylife.ui.upgrade;

import android.app.Dialog;
import android.content.Context;

import com.pritatra.easylife.R;
import com.pritatra.easylife.api.ApiRequests;
import com.pritatra.easylife.data.entity.common.VersionInfo;
import com.pritatra.easylife.data.entity.common.VersionResponse;
import com.pritatra.easylife.http.ErrorType;
import com.pritatra.easylife.http.ResponseCallback;
import com.pritatra.easylife.utils.DialogUtils;
import com.pritatra.easylife.utils.VersionUtils;
import com.pritatra.easylife.utils.ToastUtils;

public class UpdateChecker
{
	public interface UpdateListener
	{
		void onUpToDate();

		void onUpdateAvailable(VersionInfo versionInfo, String serverVersion);
	}

	private Context context;

	private Dialog progressDialog;

	private boolean silentMode;

	private UpdateListener listener;

	public UpdateChecker(Context context)
	{
		this.context = context;
	}

	public void setListener(UpdateListener listener)
	{
		this.listener = listener;
	}

	public void checkForUpdate(boolean silentMode)
	{
		this.silentMode = silentMode;

		requestVersionInfo();
	}

	/**
	 * 请求版本信息
	 */
	private void requestVersionInfo()
	{
		if (!silentMode)
		{
			// In silent mode no dialog is created, and the field keeps any dialog from an earlier
			// non-silent check.
			progressDialog = DialogUtils.showProgressDialog(context, 0, R.string.checking_version);
		}

		ApiRequests.getVersion(new ResponseCallback<VersionResponse>()
		{
			@Override
			public void onSuccess(VersionResponse response)
			{
				// The dialog is dismissed on success and on failure.
				if (progressDialog != null)
				{
					progressDialog.dismiss();
				}

				if (response.isSuccessfull())
				{
					try
					{
						VersionInfo versionInfo = response.getResult();
						String serverVerStr = versionInfo.getVersion();
						String appVerStr = VersionUtils.getVersionName(context);
						// The comparison runs on the dotted strings, before the dots are removed
						// below.
						int cmp = compareVersions(serverVerStr, appVerStr);
						// Dots are stripped for the listener, e.g. "1.2.3" becomes "123".
						serverVerStr = serverVerStr.replace(".", "");
						if (cmp > 0)
						{
							if (listener != null)
							{
								listener.onUpdateAvailable(versionInfo, serverVerStr);
							}
						}
						else if (cmp <= 0)
						{
							if (!silentMode)
							{
								ToastUtils.showToast(context, context.getString(R.string.newest_version));
							}
							if (listener != null)
							{
								listener.onUpToDate();
							}
						}
					}
					catch (NumberFormatException e)
					{
						// A non-numeric version segment ends up here, and then neither listener
						// method is called.
						e.printStackTrace();
					}
				}
				else
				{
					if (!silentMode)
					{
						ToastUtils.showToast(context, response.getMsg());
					}
				}
			}

			@Override
			public void onFailure(ErrorType errorType, String msg)
			{
				if (progressDialog != null)
				{
					progressDialog.dismiss();
				}

				if (!silentMode)
				{
					ToastUtils.showToast(context, R.string.network_err_info);
				}
			}
		});
	}

	/**
	 * Compares segment by segment as integers, counting missing segments as 0 and returning -1, 0
	 * or 1; e.g. "1.2" equals "1.2.0", and "1.10" is greater than "1.9" because 10 > 9.
	 */
	private static int compareVersions(String a, String b)
	{
		String[] pa = a.split("\\.");
		String[] pb = b.split("\\.");
		int len = Math.max(pa.length, pb.length);
		for (int i = 0; i < len; i++)
		{
			// Segments are trimmed before parsing; a non-numeric segment throws
			// NumberFormatException, which onSuccess catches.
			int va = i < pa.length ? Integer.parseInt(pa[i].trim()) : 0;
			int vb = i < pb.length ? Integer.parseInt(pb[i].trim()) : 0;
			if (va != vb)
			{
				return va < vb ? -1 : 1;
			}
		}
		return 0;
	}
}
