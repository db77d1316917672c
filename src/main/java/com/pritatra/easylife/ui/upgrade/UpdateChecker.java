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
			progressDialog = DialogUtils.showProgressDialog(context, 0, R.string.checking_version);
		}

		ApiRequests.getVersion(new ResponseCallback<VersionResponse>()
		{
			@Override
			public void onSuccess(VersionResponse response)
			{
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
						serverVerStr = serverVerStr.replace(".", "");
						appVerStr = appVerStr.replace(".", "");
						int serverVersion = Integer.parseInt(serverVerStr);
						int appVersion = Integer.parseInt(appVerStr);
						if (serverVersion > appVersion)
						{
							if (listener != null)
							{
								listener.onUpdateAvailable(versionInfo, serverVerStr);
							}
						}
						else if (serverVersion <= appVersion)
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

				ToastUtils.showToast(context, R.string.network_err_info);
			}
		});
	}
}
