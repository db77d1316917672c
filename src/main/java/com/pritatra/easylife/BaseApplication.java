/*
 * Application entry point that sets up process-wide services when the app process starts. onCreate
 * initialises the object cache and analytics scenario in every process. Only in the main process
 * does it register for EventBus events, run initComponents and restore the cached user into
 * UserSession. initComponents fills shared static configuration (screen metrics, user agent, URL
 * query) that later steps read, so its order matters. A UserInvalidEvent posted anywhere in the
 * app lands in onEventUserInvalid, which clears user data and sends the user back to login.
 */
package com.pritatra.easylife;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;

import com.hjy.lib.download.DownloadConfig;
import com.hjy.lib.download.Downloader;
import com.hjy.lib.http.HttpConfig;
import com.hjy.lib.http.HttpManager;
import com.pritatra.easylife.api.ApiConfig;
import com.pritatra.easylife.data.AppPrefs;
import com.pritatra.easylife.data.UserDataCleaner;
import com.pritatra.easylife.data.event.UserInvalidEvent;
import com.pritatra.easylife.data.bean.DatabaseHelper;
import com.pritatra.easylife.data.entity.account.UserInfo;
import com.pritatra.easylife.data.file.ObjectCache;
import com.pritatra.easylife.global.DisplayConfig;
import com.pritatra.easylife.global.StoragePaths;
import com.pritatra.easylife.global.UserSession;
import com.pritatra.easylife.http.RequestInterceptor;
import com.pritatra.easylife.ui.ActivityNavigator;
import com.pritatra.easylife.utils.LogUtils;
import com.pritatra.easylife.utils.StorageUtils2;
import com.pritatra.easylife.utils.ToastUtils;
import com.pritatra.easylife.utils.VersionUtils;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiscCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.LRULimitedMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.utils.StorageUtils;
import com.tencent.bugly.crashreport.CrashReport;
import com.umeng.analytics.MobclickAgent;

import java.io.File;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.x;

public class BaseApplication extends Application
{
    /**
     * Finds the current process by matching its pid against the running-process list; returns null
     * when no entry matches, and onCreate treats that as not being the main process.
     */
    public static String getProcessName(Context context)
    {
        int pid = android.os.Process.myPid();
        ActivityManager am = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningAppProcessInfo info : am.getRunningAppProcesses())
        {
            if (info.pid == pid)
            {
                return info.processName;
            }
        }
        return null;
    }
    
    private void initXUtils()
    {
        x.Ext.init(this);
        x.Ext.setDebug(false);
    }
    
    private void initScreenMetrics(Context context)
    {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        DisplayConfig.screenWidth = metrics.widthPixels;
        DisplayConfig.screenHeight = metrics.heightPixels;
        DisplayConfig.density = metrics.density;
    }
    
    /**
     * Fills the {version} and {platform} placeholders already in ApiConfig.userAgent; a second
     * call would find nothing left to replace.
     */
    private void initUserAgent()
    {
        String version = VersionUtils.getVersionName(this);
        ApiConfig.userAgent = ApiConfig.userAgent.replace("{version}", version).replace("{platform}",
                Build.BRAND + " " + Build.MODEL + " " + Build.VERSION.RELEASE);
    }
    
    /**
     * Rebuilds the common query from a fixed template on each call, so the result never keeps an
     * earlier substitution. For example, if getNetworkType returns 1, the result ends
     * "&network_type=1&version=V1.0.0". The version here is the literal "V1.0.0", not the name
     * read in initUserAgent.
     */
    private void initUrlParams()
    {
        ApiConfig.commonQuery = "?big_app_id=easylife&app_id=easylife_android&plat=2"
                + "&network_type={type}&version={version}";
        String param = ApiConfig.commonQuery;
        param = param.replace("{type}", VersionUtils.getNetworkType(this) + "");
        param = param.replace("{version}", "V1.0.0");
        ApiConfig.commonQuery = param;
        LogUtils.log("Application", "urlParams: " + ApiConfig.commonQuery);
    }
    
    private void initImageLoader()
    {
        File cacheDir = StorageUtils.getOwnCacheDirectory(this, StoragePaths.IMAGE_DIR);
        DisplayImageOptions options = new DisplayImageOptions.Builder().cacheInMemory(true)
                .displayer(new FadeInBitmapDisplayer(300, true, true, false))
                .considerExifParams(true).cacheOnDisk(true).build();
        // Memory-cache decode size is capped at 480x800, so a 1080x1920 screen yields 480x800.
        // These caps read DisplayConfig, so initScreenMetrics must have run first.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(this)
                .memoryCacheExtraOptions(Math.min(480, DisplayConfig.screenWidth),
                        Math.min(800, DisplayConfig.screenHeight))
                .denyCacheImageMultipleSizesInMemory()
                .memoryCache(new LRULimitedMemoryCache((int) (Runtime.getRuntime().maxMemory() / 16)))
                .diskCache(new UnlimitedDiscCache(cacheDir, null, new Md5FileNameGenerator()))
                .defaultDisplayImageOptions(options).build();
        ImageLoader.getInstance().init(config);
    }
    
    private void initHttp()
    {
        HttpConfig httpConfig = new HttpConfig.Builder(this).setRequestInterceptor(new RequestInterceptor()).build();
        HttpManager.getInstance().init(httpConfig);
    }

    private void initFileDownloader()
    {
        Downloader downloader = Downloader.getInstance(getApplicationContext());
        File cacheFile = StorageUtils2.getDirectory(this, StoragePaths.CACHE_DIR);
        DownloadConfig downloadConfig = new DownloadConfig.Builder(getApplicationContext()).setCacheDir(cacheFile).build();
        downloader.init(downloadConfig);
    }

    /**
     * Preferences and the database are set up first. initScreenMetrics must come before
     * initImageLoader, whose cache sizing reads the screen dimensions.
     */
    public void initComponents()
    {
        AppPrefs.init(this);
        DatabaseHelper.init(this);
        initXUtils();
        initScreenMetrics(this);
        initUserAgent();
        initUrlParams();
        initImageLoader();
        initHttp();
        initFileDownloader();
        CrashReport.initCrashReport(getApplicationContext());
    }

    @Override
    public void onCreate()
    {
        super.onCreate();
        // Runs before the process check, so every process gets the object cache. It must also
        // precede the getUserInfo call below.
        ObjectCache.init(this);
        MobclickAgent.setScenarioType(this, MobclickAgent.EScenarioType.E_UM_NORMAL);
        // String.equals returns false for a null processName, so an unresolved process skips the
        // main-process setup.
        String processName = getProcessName(getApplicationContext());
        // only initialise in the main process
        if (getApplicationInfo().packageName.equals(processName))
        {
            // Registered before initComponents, so the subscriber is in place before the services
            // and session exist.
            EventBus.getDefault().register(this);
            initComponents();
            // Restores whatever user ObjectCache holds as the current session user, so a logged-in
            // state survives a process restart.
            UserInfo userInfo = ObjectCache.getInstance().getUserInfo();
            UserSession.getInstance().setCurrentUser(userInfo);
        }
    }

    /**
     * MAIN thread mode delivers the event on the UI thread, which the toast and activity launch
     * below need.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventUserInvalid(UserInvalidEvent event)
    {
        ToastUtils.showToast(this, R.string.login_expire);
        // User data is cleared before the login screen opens, so that screen does not see the
        // expired user's data.
        UserDataCleaner.clearUserData();
        ActivityNavigator.openQuickLoginNewTask(this);
    }
    
    @Override
    public void onTerminate()
    {
        super.onTerminate();
        EventBus.getDefault().unregister(this);
    }
}
