/*
 * Shows an available update from the VersionInfo passed as "update_info" and lets the user
 * download it or dismiss it. When the mandatory flag is "1", Back is ignored and the cancel button
 * becomes an exit that finishes every activity in ActivityStack. The OK button starts
 * DownloadApkService with the file URL and closes this screen.
 */
package com.pritatra.easylife.ui.upgrade;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.pritatra.easylife.R;
import com.pritatra.easylife.data.entity.common.VersionInfo;
import com.pritatra.easylife.global.ActivityStack;

public class UpdateActivity extends Activity
{
	private Button cancelButton;

	private VersionInfo versionInfo;

	public void onBackPressed()
	{
		// Back works only when the update is not mandatory.
		if (!"1".equals(versionInfo.getIsMustUpdate()))
		{
			super.onBackPressed();
		}
	}

	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_update);

		cancelButton = (Button) findViewById(R.id.Button_Cancel);

		versionInfo = getIntent().getParcelableExtra("update_info");
		// Without the extra there is nothing to show, so the screen closes before any listener is
		// set.
		if (versionInfo == null)
		{
			finish();
			return;
		}

		if ("1".equals(versionInfo.getIsMustUpdate()))
		{
			cancelButton.setText("退出应用");
		}

		((TextView) findViewById(R.id.TextView_Update_Version)).setText(versionInfo.getVersion());
		((TextView) findViewById(R.id.TextView_Update_Content)).setText(versionInfo.getVersionDesc());
		cancelButton.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				if ("1".equals(versionInfo.getIsMustUpdate()))
				{
					finish();
					// Finishes every activity in the stack, so refusing a mandatory update exits
					// the app.
					ActivityStack.getInstance().finishAll();
				}
				else
				{
					finish();
				}
			}
		});

		findViewById(R.id.Button_Ok).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				Intent intent = new Intent();
				intent.setClass(UpdateActivity.this, DownloadApkService.class);
				// DownloadApkService reads this same "download_url" key.
				intent.putExtra("download_url", versionInfo.getFileUrl());
				startService(intent);
				finish();
			}
		});

	}
}
