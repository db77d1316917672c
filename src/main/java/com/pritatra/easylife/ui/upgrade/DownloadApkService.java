/*
 * Downloads an APK on the IntentService worker thread and shows progress in a custom notification.
 * onStart builds and posts that notification with a progress-bar layout. The download's progress
 * callback goes through updateProgress, which sends at most one update every 500 ms (always at
 * 100%) to a Handler that edits the notification. Handler codes: 1 updates progress, 2 and 3 show
 * error toasts, 4 drops queued progress updates and cancels the notification, and 5 installs the
 * given file. After the download, a successful file is posted with code 5, and code 4 follows in
 * every case, both after 500 ms.
 */
package com.pritatra.easylife.ui.upgrade;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.RemoteViews;

import com.hjy.http.download.DownloadTask;
import com.hjy.http.download.Downloader;
import com.hjy.http.download.listener.DownloadProgressListener;
import com.pritatra.easylife.R;
import com.pritatra.easylife.global.StoragePaths;
import com.pritatra.easylife.ui.launch.LaunchActivity;
import com.pritatra.easylife.utils.KeyboardUtils;
import com.pritatra.easylife.utils.LogUtils;
import com.pritatra.easylife.utils.StorageUtils2;
import com.pritatra.easylife.utils.StringUtils;
import com.pritatra.easylife.utils.ToastUtils;

import java.io.File;

public class DownloadApkService extends IntentService
{

	/**
	 * The Handler is created with the service, so these messages run on the main thread, where the
	 * notification and toasts are updated, not on the download thread.
	 */
	private Handler handler = new Handler()
	{

		@Override
		public void handleMessage(Message msg)
		{
			if (msg.what == 1)
			{
				int progress = msg.arg1;
				Log.d("DownloadApkService", "update progress : " + progress);
				String progressStr = getString(R.string.download_progress, progress + "%");
				notification.contentView.setTextViewText(R.id.TextView_Download_Msg, progressStr);
				notification.contentView.setProgressBar(R.id.ProgressBar_Download, 100, progress, false);
				// Posting again with the same id replaces the notification's content.
				notificationManager.notify(R.string.app_name, notification);
			}
			else if (msg.what == 2)
			{
				ToastUtils.showToast(DownloadApkService.this, R.string.network_err_info);
			}
			else if (msg.what == 3)
			{
				ToastUtils.showToast(DownloadApkService.this, R.string.download_fail);
			}
			else if (msg.what == 4)
			{
				// Drops progress messages that are still queued, so a late one cannot repost the
				// notification after it is cancelled.
				removeMessages(1);
				notificationManager.cancel(R.string.app_name);
			}
			else if (msg.what == 5)
			{
				File file = (File) msg.obj;
				KeyboardUtils.installApk(DownloadApkService.this, file);
			}
		}
	};

	private NotificationManager notificationManager;

	private Notification notification;

	/**
	 * Time of the last progress message sent; used to throttle updates.
	 */
	private long lastUpdateTime;

	public DownloadApkService()
	{
		super("DownloadApk");
	}

	public void updateProgress(long currLen, long totalLen)
	{
		Log.d("DownloadApkService", "currLen = " + currLen + ", totalLen = " + totalLen);
		int progress = 0;
		if (totalLen > 0)
		{
			// e.g. 512 of 2048 bytes gives (512/2048)*100 = 25; when the total is unknown (≤0),
			// progress stays 0.
			progress = (int) ((currLen + 0.0f) / totalLen * 100f);
		}

		long currTime = System.currentTimeMillis();
		Log.d("DownloadApkService", "time interval : " + (lastUpdateTime - currTime));
		// e.g. updates 200 ms apart are skipped until 500 ms have passed, but reaching 100 always
		// goes through, so the final state is shown.
		if (currTime - lastUpdateTime >= 500 || progress >= 100)
		{
			lastUpdateTime = currTime;
			Message msg = handler.obtainMessage(1);
			msg.arg1 = progress;
			handler.sendMessageDelayed(msg, 0);
		}

	}

	public void onDestroy()
	{
		super.onDestroy();
		// The notification is removed whenever the service is destroyed.
		notificationManager.cancel(R.string.app_name);
	}

	protected void onHandleIntent(Intent intent)
	{
		String apkUrl = intent.getStringExtra("download_url");
		LogUtils.log("Download", "apk url = " + apkUrl);
		if (!StringUtils.isEmpty(apkUrl))
		{
			// Starting the clock now means the first progress update waits 500 ms unless it is
			// already at 100%.
			lastUpdateTime = System.currentTimeMillis();
			File cacheDir = StorageUtils2.getDirectory(getApplicationContext(), StoragePaths.CACHE_DIR);
			// A fixed temp name is used, and any earlier file is deleted so the download starts
			// fresh.
			File tempFile = new File(cacheDir, "tmp_wood.apk");
			if (tempFile.exists())
			{
				tempFile.delete();
			}

			if (!cacheDir.exists())
			{
				cacheDir.mkdirs();
			}

			DownloadProgressListener callback = new DownloadProgressListener()
			{
				@Override
				public void onProgressUpdate(DownloadTask task, long currLen, long totalLen)
				{
					updateProgress(currLen, totalLen);
				}
			};

			// The download blocks this worker thread until it ends; the service's hashCode serves
			// as the task id string.
			File apkFile = Downloader.getInstance(this.getApplicationContext()).download(tempFile,
					this.hashCode() + "", apkUrl, callback);
			if (apkFile == null || !apkFile.exists())
			{
				handler.sendEmptyMessage(3);
			}
			else
			{
				Message msg = handler.obtainMessage(5);
				msg.obj = apkFile;
				// The install message is queued just before message 4 with the same delay, so it
				// runs first.
				handler.sendMessageDelayed(msg, 500);
			}
			// The notification is cancelled after both success and failure.
			handler.sendEmptyMessageDelayed(4, 500);
		}
	}

	public void onStart(Intent intent, int startId)
	{
		super.onStart(intent, startId);
		notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		notification = new Notification();
		notification.icon = R.mipmap.ic_launcher;
		notification.tickerText = getString(R.string.start_download);
		notification.when = System.currentTimeMillis();
		RemoteViews contentView = new RemoteViews(getPackageName(), R.layout.apk_download_notification);
		notification.contentView = contentView;
		notification.contentView.setTextViewText(R.id.TextView_Download_Msg, getString(R.string.downloading));
		notification.contentView.setProgressBar(R.id.ProgressBar_Download, 100, 0, false);
		// With auto-cancel set, tapping the notification dismisses it and opens the launch
		// activity.
		notification.flags = Notification.FLAG_AUTO_CANCEL;

		Intent toIntent = new Intent(this, LaunchActivity.class);
		// The request code comes from the hash of the current time, and FLAG_UPDATE_CURRENT
		// refreshes the extras of any matching PendingIntent.
		PendingIntent contentIntent = PendingIntent.getActivity(this, ("" + System.currentTimeMillis()).hashCode(),
				toIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		notification.contentIntent = contentIntent;

		notificationManager.notify(R.string.app_name, notification);

		lastUpdateTime = 0;
	}

}
