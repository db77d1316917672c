/*
 * Covers how the app starts: the first-start guide, routing from the splash screen by saved
 * session, the redirect from the main screen when no one is signed in, and the maintenance gate
 * driven by the downtime query. Launch routing runs after a splash delay, so tests idle the main
 * looper past it before reading the started intent. The downtime query is throttled through a
 * static timestamp in BaseActivity, shared by every screen of the process, so tests reset it by
 * reflection before each launch they expect to query.
 */
package com.pritatra.easylife.launch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.pritatra.easylife.Backend;
import com.pritatra.easylife.R;
import com.pritatra.easylife.data.prefs.CommonPrefs;
import com.pritatra.easylife.ui.MainActivity;
import com.pritatra.easylife.ui.account.QuickLoginActivity;
import com.pritatra.easylife.ui.base.BaseActivity;
import com.pritatra.easylife.ui.launch.LaunchActivity;
import com.pritatra.easylife.ui.launch.MaintainedActivity;
import com.pritatra.easylife.ui.launch.WelcomeActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;

/** Start-up and routing, the maintenance gate. */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @Rule
    public final Backend backend = new Backend("backend/launch.json");

    /**
     * A saved session for user u1, also used by the web page tests.
     */
    static final String USER = "{\"userId\":\"u1\",\"token\":\"t1\",\"realName\":\"张三\"}";

    /**
     * Robolectric removes the intent it returns, so each started intent can be read only once.
     */
    static Intent next(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    /** The launcher after its splash time. */
    static Intent routeFromLaunch() {
        Activity launch = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        // Two seconds of idle time lets the splash delay run out so the launcher routes and
        // finishes.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertTrue(launch.isFinishing());
        return next(launch);
    }

    @Test
    public void firstStartShowsGuideThenQuickLogin() {
        // Without first setting the first-open flag to false, the guide is started at once, with
        // no splash delay.
        Activity launch = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        Intent guide = next(launch);
        assertEquals(WelcomeActivity.class.getName(), guide.getComponent().getClassName());

        Activity welcome = Robolectric.buildActivity(WelcomeActivity.class, guide).setup().get();
        View start = welcome.findViewById(R.id.btn_start);
        // The start button stays hidden until the third guide page, index 2, is shown.
        assertEquals(View.GONE, start.getVisibility());
        ((ViewPager) welcome.findViewById(R.id.ViewPager)).setCurrentItem(2);
        assertEquals(View.VISIBLE, start.getVisibility());
        Screens.click(welcome, R.id.btn_start);

        assertEquals(QuickLoginActivity.class.getName(), next(welcome).getComponent().getClassName());
        // Pressing start clears the first-open flag, so later starts skip the guide.
        assertFalse(CommonPrefs.isFirstOpen(welcome));
    }

    @Test
    public void laterStartsRouteBySession() {
        CommonPrefs.setFirstOpen(RuntimeEnvironment.getApplication(), false);
        // With no session the launcher routes to quick login; after sign-in, the same route leads
        // to the main screen.
        assertEquals(QuickLoginActivity.class.getName(), routeFromLaunch().getComponent().getClassName());

        Backend.signIn(USER);
        assertEquals(MainActivity.class.getName(), routeFromLaunch().getComponent().getClassName());
    }

    @Test
    public void mainWithoutSessionGoesBackToLaunch() {
        // The main screen finishes itself at once when no session is saved.
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(main.isFinishing());
        assertEquals(LaunchActivity.class.getName(), next(main).getComponent().getClassName());
    }

    @Test
    public void downTimeOneOpensMaintenanceNotice() throws Exception {
        CommonPrefs.setFirstOpen(RuntimeEnvironment.getApplication(), false);
        // Without this reset, a query made earlier in the same JVM could suppress this one.
        resetDownTimeThrottle();
        // A result of 1 means the service is down.
        backend.server().load("{\"/v1/api/common/downtime\": {\"code\":\"0\",\"msg\":\"\",\"result\":1}}");
        Activity launch = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        backend.awaitRequest("/v1/api/common/downtime");
        // Peek leaves the intent in place, so next can still read it afterwards.
        Backend.waitUntil(() -> shadowOf(launch).peekNextStartedActivity() != null);
        Intent notice = next(launch);
        assertEquals(MaintainedActivity.class.getName(), notice.getComponent().getClassName());
        // The notice itself asks no more, or it would open over itself.
        resetDownTimeThrottle();
        Robolectric.buildActivity(MaintainedActivity.class, notice).setup();
        Backend.idleFor(100);
        // Only the launcher's query was recorded; the notice screen made none.
        assertEquals(1, backend.requests().size());

        // Any other answer lets the app go on.
        resetDownTimeThrottle();
        // The normal replies are loaded back, so this downtime answer no longer reports a
        // stoppage.
        backend.server().load(Backend.resource("backend/launch.json"));
        Activity again = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        // The second query is made, and no notice follows its answer.
        Backend.waitUntil(() -> backend.requests().size() == 2);
        Backend.idleFor(100);
        // No screen was started within that short idle, well short of the splash delay, so the
        // downtime answer alone opened nothing.
        assertNull(next(again));
    }

    /** The throttle is shared by every screen of the process, and so by the tests of one JVM. */
    static void resetDownTimeThrottle() throws Exception {
        // The field is static, so the reflective write passes null as the target.
        Field field = BaseActivity.class.getDeclaredField("lastDownTimeQuery");
        field.setAccessible(true);
        field.setLong(null, 0L);
    }
}
