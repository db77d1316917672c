/*
 * Tests the home tab that MainActivity opens after sign-in, against a Backend serving the home
 * fixture: the greeting, the subtitle, the order totals, the question list, the banners and their
 * links. One test checks that a load outliving both its screen and its user sends no further
 * requests; it does this by blocking the app's AsyncTask threads with five tasks waiting on a
 * latch. Another test makes the advertisement answer unparsable to check the error row and its
 * retry.
 */
package com.pritatra.easylife.product;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.pritatra.easylife.Backend;
import com.pritatra.easylife.R;
import com.pritatra.easylife.data.UserDataCleaner;
import com.pritatra.easylife.global.AsyncTask;
import com.pritatra.easylife.ui.MainActivity;
import com.pritatra.easylife.ui.h5.BaseH5Activity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import easylife.server.BackendServer;

/** The home tab, the first tab after sign-in. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1000dp")
public class HomeTabTest {

    @Rule
    public final Backend backend = new Backend("backend/product-home.json");

    @Test
    public void homeShowsGreetingQnaAndJobTotals() {
        Backend.signIn("{\"userId\":\"u1\",\"token\":\"t1\",\"realName\":\"张三\"}");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View home = main.findViewById(R.id.FrameLayout_Main);
        // the totals arrive last, after the list shows; then they count up for 500 ms
        Backend.waitUntil(() -> main.findViewById(R.id.tv_jobs) != null
                && !"--".equals(((TextView) main.findViewById(R.id.tv_jobs)).getText().toString()));
        // Idling 600 ms covers the 500 ms count-up with a margin, so the totals are read at their
        // final values.
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);

        assertEquals("下午好，张三", ((TextView) main.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("多云转晴", ((TextView) main.findViewById(R.id.tv_subtitle)).getText().toString());
        assertEquals("12", ((TextView) main.findViewById(R.id.tv_jobs)).getText().toString());
        assertEquals("345", ((TextView) main.findViewById(R.id.tv_cash)).getText().toString());
        List<String> texts = Screen.texts(home);
        // The questions are checked by position: the header's index, then the four texts right
        // after it, in order.
        int qna = texts.indexOf("热门问答");
        assertEquals(Arrays.asList("热门问答", "如何接单？", "如何结算？", "规则说明", "服务规范"),
                texts.subList(qna, qna + 5));

        BackendServer.Request weather = backend.request("/v1/api/common/gainWeather");
        assertEquals("杭州", weather.json().getString("cityName"));
        // Advertisements are requested with type 2, and the totals with the signed-in userId.
        assertEquals(2, backend.request("/v1/api/advertisement/list").json().getIntValue("type"));
        assertEquals("u1", backend.request("/v1/api/order/statistics/total").json().getString("userId"));

        // the first banner links to a page
        assertEquals("images.example", backend.awaitRequest("/adv/1.png").host);
        ViewPager banners = main.findViewById(R.id.ViewPager_Banner);
        assertEquals(2, banners.getAdapter().getCount());
        // Clicking the first pager child starts BaseH5Activity with that banner's link as the url
        // extra.
        banners.getChildAt(0).performClick();
        assertEquals("http://h5.example/spring", Screen.started(main, BaseH5Activity.class).getStringExtra("url"));

        Screen.tap(home, "服务规范");
        // The question row opens BaseH5Activity with its own rule url, and the page shows the
        // row's title.
        BaseH5Activity page = Screen.follow(main, BaseH5Activity.class);
        assertTrue(Screen.texts(page.getWindow().getDecorView()).contains("服务规范"));
        assertEquals("http://h5.example/rule/1", page.getIntent().getStringExtra("url"));
    }

    @Test
    public void loadEndingAfterTheScreenClosedAndTheUserSignedOutIsDropped() throws Exception {
        Backend.signIn("{\"userId\":\"u1\",\"token\":\"t1\",\"realName\":\"张三\"}");
        // Tasks share five threads: holding all five keeps the home load queued until released.
        CountDownLatch hold = new CountDownLatch(1);
        for (int i = 0; i < 5; i++) {
            new AsyncTask<String, Void, Void>() {
                @Override
                protected Void doInBackground2(String... params) {
                    try {
                        hold.await();
                    } catch (InterruptedException e) {
                        // The interrupt flag is restored so that the pool thread still sees it;
                        // the task then returns null either way.
                        Thread.currentThread().interrupt();
                    }
                    return null;
                }
            }.execute();
        }
        // The screen is built and destroyed while all five threads are held, so its load can only
        // start after countDown.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        controller.pause().stop().destroy();
        hold.countDown();
        // The load has read the user by its first question list; an expired session then clears it.
        backend.awaitRequest("/v1/api/know/faqInfo/list");
        UserDataCleaner.clearUserData();
        // Waits for two answered question list requests, the one awaited above and the load's next
        // one. It then idles 300 ms, so that any later step would have had time to send.
        Backend.waitUntil(() -> backend.requests().stream().filter(r -> r.answered && r.path.endsWith("/faqInfo/list")).count() == 2);
        Backend.idleFor(300);
        // The absence of a totals request shows that the load stopped once the user data was
        // cleared.
        assertNull(backend.request("/v1/api/order/statistics/total"));
    }

    @Test
    public void failedAdvertisementsShowAnErrorThatRetries() throws Exception {
        // This is loaded before sign-in and start, so the first advertisement answer is unparsable
        // text.
        backend.server().load("{\"/v1/api/advertisement/list\": \"not json\"}");
        // An empty realName drives the greeting checked at the end.
        Backend.signIn("{\"userId\":\"u1\",\"token\":\"t1\",\"realName\":\"\"}");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View home = main.findViewById(R.id.FrameLayout_Main);
        Backend.waitUntil(() -> Screen.find(home, "加载失败，点击重试") != null);

        // Reloading the full fixture before the tap lets the retry succeed.
        backend.server().load(Backend.resource("backend/product-home.json"));
        Screen.tap(home, "加载失败，点击重试");
        Backend.waitUntil(() -> Screen.find(home, "如何接单？") != null);
        // no real name: a new friend
        assertEquals("下午好，新朋友", ((TextView) main.findViewById(R.id.tv_title)).getText().toString());
    }
}
