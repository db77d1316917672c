/*
 * Follows a returning user, with the guide already seen and a session saved, from the real
 * launcher intent to the main screen, then checks that each of the four tabs shows data from the
 * launch-start replies. The main screen first requests the user's info for the saved user id. Each
 * check waits until the text is visible, since the replies arrive asynchronously.
 */
package com.pritatra.easylife.launch;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.pritatra.easylife.Backend;
import com.pritatra.easylife.R;
import com.pritatra.easylife.StartApp;
import com.pritatra.easylife.data.prefs.CommonPrefs;
import com.pritatra.easylife.ui.MainActivity;
import com.pritatra.easylife.ui.launch.LaunchActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Rule
    public final Backend backend = new Backend("backend/launch-start.json");

    /** A returning user (guide seen, session saved) is taken from the launcher to the main screen. */
    @Test
    public void launcherOpensMainScreenWhoseTabsShowServerData() {
        Context app = RuntimeEnvironment.getApplication();
        CommonPrefs.setFirstOpen(app, false);
        // The saved session has no name; the name shown later must therefore come from the server.
        Backend.signIn("{\"userId\":\"u1\",\"token\":\"t1\",\"mobile\":\"13800000000\",\"userType\":1,\"hasAuth\":3,\"hasOrder\":1}");

        // The launcher intent is resolved from the manifest, which proves LaunchActivity is the
        // entry point.
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(LaunchActivity.class.getName(), launcher.getComponent().getClassName());
        LaunchActivity launch = Robolectric.buildActivity(LaunchActivity.class, launcher).setup().get();
        // Two seconds of idle time passes the splash delay so the launcher routes.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Intent next = Shadows.shadowOf(launch).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());

        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        assertEquals("u1", backend.awaitRequest("/v1/api/user/info").json().getString("userId"));
        shows(main, "晴 18℃，适合上门安装");
        Backend.click(main.findViewById(R.id.LinearLayout_Tab1));
        shows(main, "杭州市西湖区文三路 90 号");
        Backend.click(main.findViewById(R.id.LinearLayout_Tab2));
        shows(main, "清源");
        // The name comes only from the server's /user/info reply, which replaces the session.
        Backend.click(main.findViewById(R.id.LinearLayout_Tab3));
        shows(main, "张师傅");
    }

    private static void shows(MainActivity main, String text) {
        // Polls the visible texts of the whole window, because a tab's content is filled in only
        // after its reply is handled.
        Backend.waitUntil(() -> StartApp.visibleTexts(main.getWindow().getDecorView()).contains(text));
    }
}
