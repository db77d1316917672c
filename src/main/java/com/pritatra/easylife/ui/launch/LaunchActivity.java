package com.pritatra.easylife.ui.launch;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.pritatra.easylife.R;
import com.pritatra.easylife.data.entity.common.AdvInfo;
import com.pritatra.easylife.data.file.ObjectCache;
import com.pritatra.easylife.data.prefs.CommonPrefs;
import com.pritatra.easylife.global.UserSession;
import com.pritatra.easylife.ui.ActivityNavigator;
import com.pritatra.easylife.ui.base.BaseActivity;
import com.pritatra.easylife.ui.h5.BaseH5Activity;
import com.pritatra.easylife.utils.StringUtils;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * Launcher. The first start goes to the guide pages; later starts show the cached splash ad for a
 * moment and then open the main screen with a session or the quick login without one.
 */
@ContentView(R.layout.activity_launch)
public class LaunchActivity extends BaseActivity {

    private static final long SPLASH_TIME = 2000;

    @ViewInject(R.id.ImageView_Cover)
    private ImageView adView;

    private AdvInfo advInfo;

    private Handler handler = new Handler();

    private Runnable routeTask = new Runnable() {
        @Override
        public void run() {
            if (UserSession.getInstance().isLoggedIn()) {
                ActivityNavigator.openMain(LaunchActivity.this);
            } else {
                ActivityNavigator.openQuickLogin(LaunchActivity.this);
            }
            finish();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (CommonPrefs.isFirstOpen(this)) {
            ActivityNavigator.openWelcome(this);
            finish();
            return;
        }

        // Cached by LaunchHelper on an earlier start.
        advInfo = ObjectCache.getInstance().getAdvInfo();
        if (advInfo != null) {
            ImageLoader.getInstance().displayImage("http://images.example/" + advInfo.getShowContent(), adView);
        }
    }

    @Event(R.id.ImageView_Cover)
    private void onClick(View v) {
        if (advInfo == null || StringUtils.isEmpty(advInfo.getLinkUrl())) {
            return;
        }
        handler.removeCallbacks(routeTask);
        // The page routes on to the main or login screen when it is closed.
        Intent intent = new Intent(this, BaseH5Activity.class);
        intent.putExtra("url", advInfo.getLinkUrl());
        intent.putExtra("from_launch", true);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paused screens do not route, e.g. while the maintenance notice is on top.
        if (!isFinishing()) {
            handler.postDelayed(routeTask, SPLASH_TIME);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        handler.removeCallbacks(routeTask);
    }
}
