/*
 * Covers BaseH5Activity, the in-app web page: its title and URL extras, going back through its web
 * history, handing non-web links to other apps, and where it leads when it was opened from the
 * splash ad. The splash ad only shows on launch once the main screen has cached it, so that test
 * first runs the main screen to fetch the ad. Going back from an ad page opens the main screen or
 * quick login, depending on whether a session is saved.
 */
package com.pritatra.easylife.launch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import static com.pritatra.easylife.launch.Screens.click;
import static com.pritatra.easylife.launch.Screens.nextClass;
import static com.pritatra.easylife.launch.Screens.text;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.pritatra.easylife.Backend;
import com.pritatra.easylife.R;
import com.pritatra.easylife.data.file.ObjectCache;
import com.pritatra.easylife.data.prefs.CommonPrefs;
import com.pritatra.easylife.global.UserSession;
import com.pritatra.easylife.ui.MainActivity;
import com.pritatra.easylife.ui.account.QuickLoginActivity;
import com.pritatra.easylife.ui.h5.BaseH5Activity;
import com.pritatra.easylife.ui.launch.LaunchActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

/** The in-app web page: the agreement page, and the splash ad's page that leads on. */
@RunWith(RobolectricTestRunner.class)
public class WebPageTest {

    @Rule
    public final Backend backend = new Backend("backend/main.json");

    /**
     * The web view's shadow records loaded URLs, history and back calls.
     */
    static ShadowWebView web(Activity page) {
        return shadowOf((WebView) page.findViewById(R.id.WebView_H5));
    }

    @Test
    public void agreementPageGoesBackThroughItsHistory() {
        CommonPrefs.setFirstOpen(RuntimeEnvironment.getApplication(), false);
        Activity login = Robolectric.buildActivity(QuickLoginActivity.class).setup().get();
        click(login, R.id.LinearLayout_Protocol);
        Activity page = Robolectric.buildActivity(BaseH5Activity.class, shadowOf(login).getNextStartedActivity()).setup().get();
        assertEquals("详情", text(page, R.id.TextView_Title));
        // The protocol link opens the agreement URL under a fixed title.
        assertEquals("http://wx.app.example/protocol", web(page).getLastLoadedUrl());

        // The page, a link on it, then back: the page before, still on this screen.
        web(page).pushEntryToHistory("http://wx.app.example/protocol");
        web(page).pushEntryToHistory("http://wx.app.example/protocol/privacy");
        page.onBackPressed();
        // The first back goes back in the web view's history instead of closing the screen.
        assertEquals(1, web(page).getGoBackInvocations());
        assertFalse(page.isFinishing());
        page.onBackPressed();
        assertTrue(page.isFinishing());
        // Closing an agreement page opens no further screen, unlike the ad page.
        assertNull(nextClass(page));
    }

    @Test
    public void otherSchemesGoToTheirApps() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BaseH5Activity.class)
                .putExtra("title", "规则").putExtra("url", "http://wx.app.example/inviteRule");
        Activity page = Robolectric.buildActivity(BaseH5Activity.class, intent).setup().get();
        assertEquals("规则", text(page, R.id.TextView_Title));
        WebView webView = (WebView) page.findViewById(R.id.WebView_H5);
        WebViewClient client = web(page).getWebViewClient();
        // Web links stay in the web view: the client does not take them over.
        assertFalse(client.shouldOverrideUrlLoading(webView, "https://wx.app.example/next"));
        // A tel: link is taken over and passed on as a view intent, for an app that handles it.
        assertTrue(client.shouldOverrideUrlLoading(webView, "tel:057100000000"));
        Intent call = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, call.getAction());
        assertEquals("tel:057100000000", call.getDataString());
    }

    @Test
    public void splashAdPageLeadsOnBySession() {
        // The main screen caches the splash ad for the next start.
        Backend.signIn(LaunchTest.USER);
        Robolectric.buildActivity(MainActivity.class).setup();
        backend.awaitRequest("/v1/api/advertisement/list");
        // The ad is fetched asynchronously, so the test waits until it is cached.
        Backend.waitUntil(() -> ObjectCache.getInstance().getAdvInfo() != null);
        // Marking the guide as seen lets the launcher show the splash ad instead of the guide.
        CommonPrefs.setFirstOpen(RuntimeEnvironment.getApplication(), false);

        Activity page = openAd();
        assertEquals("http://wx.app.example/ad", web(page).getLastLoadedUrl());
        // With a session, leaving the ad page leads to the main screen.
        page.onBackPressed();
        assertTrue(page.isFinishing());
        assertEquals(MainActivity.class.getName(), nextClass(page));

        UserSession.getInstance().logout();
        page = openAd();
        ((Toolbar) page.findViewById(R.id.Toolbar)).getChildAt(0).performClick();
        assertTrue(page.isFinishing());
        assertEquals(QuickLoginActivity.class.getName(), nextClass(page));
    }

    static Activity openAd() {
        Activity launch = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        // Tapping the cover finishes the launcher and opens the ad page straight away, marked by
        // the from_launch extra.
        click(launch, R.id.ImageView_Cover);
        assertTrue(launch.isFinishing());
        Intent intent = shadowOf(launch).getNextStartedActivity();
        assertTrue(intent.getBooleanExtra("from_launch", false));
        return Robolectric.buildActivity(BaseH5Activity.class, intent).setup().get();
    }
}
