/*
 * Drives MainActivity under Robolectric against the scripted backend from backend/main.json.
 * Single tests override endpoints through backend.server().load before the screen starts. Each
 * test signs in USER, builds the screen (mostly through startMain), waits for the requests the
 * screen sends, and checks their JSON bodies. It also checks the views, dialogs, toasts, started
 * intents and stored session data that follow. Tests that count requests first idle a while, so a
 * late duplicate would be counted. LocationHub's static instance is cleared by reflection, because
 * the hub outlives the application each test gets.
 */
package com.pritatra.easylife.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import static com.pritatra.easylife.launch.Screens.click;
import static com.pritatra.easylife.launch.Screens.text;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.pritatra.easylife.Backend;
import com.pritatra.easylife.R;
import com.pritatra.easylife.data.bean.ProductSelectedInfo;
import com.pritatra.easylife.data.bean.ProductSelectedInfoDao;
import com.pritatra.easylife.data.entity.push.PushContentInfo;
import com.pritatra.easylife.data.event.ClientIdUpdateEvent;
import com.pritatra.easylife.data.event.UserInvalidEvent;
import com.pritatra.easylife.data.file.ObjectCache;
import com.pritatra.easylife.data.prefs.AccountPrefs;
import com.pritatra.easylife.global.UserSession;
import com.pritatra.easylife.location.LocationHub;
import com.pritatra.easylife.ui.MainActivity;
import com.pritatra.easylife.ui.account.QuickLoginActivity;
import com.pritatra.easylife.ui.h5.BaseH5Activity;
import com.pritatra.easylife.ui.mine.MsgActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.Collections;
import java.util.concurrent.TimeUnit;

/**
 * The main screen and its tabs, the red envelope, the notice, the location report, push, forced
 * re-login.
 */
@RunWith(RobolectricTestRunner.class)
public class MainTest {

    /**
     * Every test starts from backend/main.json. A test that needs a different reply loads it for
     * that path before building the screen, because the screen sends its startup requests during
     * setup.
     */
    @Rule
    public final Backend backend = new Backend("backend/main.json");

    /**
     * Every request body below is checked against userId u1. The realName 张三 differs from the 李四
     * that the info reply brings, which is how the first test sees the refresh applied.
     */
    static final String USER = "{\"userId\":\"u1\",\"token\":\"t1\",\"realName\":\"张三\"}";

    /**
     * Signing in comes before the build so the screen starts with a session. setup() runs the
     * whole start-up, so the startup requests are already under way when this returns.
     */
    static MainActivity startMain(Intent intent) {
        Backend.signIn(USER);
        return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
    }

    /**
     * False both when no fragment has that tag and when it is added but not visible. This is how a
     * tab that was switched away from reads as not shown.
     */
    static boolean shown(MainActivity main, String tag) {
        return main.getSupportFragmentManager().findFragmentByTag(tag) != null
                && main.getSupportFragmentManager().findFragmentByTag(tag).isVisible();
    }

    /**
     * Selection is shown only by label colour: 0xFF479EFF for the current tab and 0xFF464646 for
     * the others, as the assertions below use.
     */
    static int labelColor(MainActivity main, int id) {
        return ((TextView) main.findViewById(id)).getCurrentTextColor();
    }

    @Test
    public void mainRefreshesUserAndSwitchesTabs() {
        Backend.signIn(USER);
        // Built through a controller rather than startMain, because newIntent is delivered through
        // it later in the test.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        // The info request carries the signed-in id. Its reply renames the user to 李四 in both the
        // session and the object cache, and that lands asynchronously, hence the wait.
        assertEquals("u1", backend.awaitRequest("/v1/api/user/info").json().getString("userId"));
        Backend.waitUntil(() -> "李四".equals(UserSession.getInstance().getCurrentUser().getRealName()));
        assertEquals("李四", ObjectCache.getInstance().getUserInfo().getRealName());
        assertTrue(shown(main, "product"));
        assertEquals(0xFF479EFF, labelColor(main, R.id.TextView_Tab_Label0));

        click(main, R.id.LinearLayout_Tab3);
        // Runs the fragment transaction the tab click posted, before the fragments are inspected.
        ShadowLooper.idleMainLooper();
        assertTrue(shown(main, "mine"));
        assertFalse(shown(main, "product"));
        assertEquals("李四", text(main, R.id.TextView_Name));
        assertEquals(0xFF479EFF, labelColor(main, R.id.TextView_Tab_Label3));
        assertEquals(0xFF464646, labelColor(main, R.id.TextView_Tab_Label0));

        // Opening the main screen again with a tab index switches to that tab.
        controller.newIntent(new Intent(main, MainActivity.class).putExtra("tab_index", 1));
        // newIntent reaches the same screen instance. tab_index 1 selects the second tab, tagged
        // job, and hides mine.
        ShadowLooper.idleMainLooper();
        assertTrue(shown(main, "job"));
        assertFalse(shown(main, "mine"));

        // No envelope in the reply: none is asked for and the overlay stays hidden.
        assertEquals(View.GONE, main.findViewById(R.id.RedPacket).getVisibility());
        // A null result means no request to that path was recorded. Without hasReceive or an
        // envelope list, nothing is claimed.
        assertNull(backend.request("/v1/api/user/receiveRedEnvelope"));
    }

    @Test
    public void redEnvelopeOfAcceptedInvitationOpens() {
        // hasReceive 1 alone, with no envelope list, makes the screen claim an envelope. The claim
        // reply's amount 8.8 is shown as 8.8元.
        backend.server().load("{\"/v1/api/user/info\": {\"code\":\"0\",\"msg\":\"\",\"result\":{\"userId\":\"u1\",\"hasReceive\":1}},"
                + "\"/v1/api/user/receiveRedEnvelope\": {\"code\":\"0\",\"msg\":\"\",\"result\":{\"amount\":8.8}}}");
        MainActivity main = startMain(null);
        JSONObject sent = backend.awaitRequest("/v1/api/user/receiveRedEnvelope").json();
        // Type 1 is the invitation envelope. With no list entry there is no envelope id, so id is
        // absent from the body.
        assertEquals(1, sent.getIntValue("type"));
        assertEquals("u1", sent.getString("userId"));
        assertNull(sent.get("id"));
        View packet = main.findViewById(R.id.RedPacket);
        Backend.waitUntil(() -> packet.getVisibility() == View.VISIBLE);
        assertEquals("首单完成，红包到账", text(main, R.id.TextView_Packet_Title));
        assertEquals("接受好友邀请完成首单奖励 \n可获得随机红包奖励", text(main, R.id.TextView_Packet_Desc));
        assertEquals("8.8元", text(main, R.id.TextView_Packet_Amount));

        main.findViewById(R.id.ImageView_Open).performClick();
        // Opening is animated. The loop advances the clock 100 ms at a time, at most 20 times (2
        // s), and stops as soon as the opened layout shows.
        for (int i = 0; i < 20 && main.findViewById(R.id.RelativeLayout_Opened).getVisibility() != View.VISIBLE; i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
        assertEquals(View.VISIBLE, main.findViewById(R.id.RelativeLayout_Opened).getVisibility());
        // Close hides the whole overlay, not just the opened part.
        main.findViewById(R.id.Button_Close).performClick();
        assertEquals(View.GONE, packet.getVisibility());
    }

    @Test
    public void firstUnshownEnvelopeOfTheListIsAskedFor() {
        // Of e1 (status 1), e2 (status 0, type 4) and e3 (status 0, type 3), e2 is the first with
        // status 0, so it is the one claimed. e3 is not claimed in the same start.
        backend.server().load("{\"/v1/api/user/info\": {\"code\":\"0\",\"msg\":\"\",\"result\":{\"userId\":\"u1\",\"userRedEnvelopeVoList\":["
                + "{\"redEnvelopeId\":\"e1\",\"type\":2,\"status\":1},{\"redEnvelopeId\":\"e2\",\"type\":4,\"status\":0},"
                + "{\"redEnvelopeId\":\"e3\",\"type\":3,\"status\":0}]}},"
                + "\"/v1/api/user/receiveRedEnvelope\": {\"code\":\"0\",\"msg\":\"\",\"result\":{\"amount\":20}}}");
        MainActivity main = startMain(null);
        JSONObject sent = backend.awaitRequest("/v1/api/user/receiveRedEnvelope").json();
        assertEquals("e2", sent.getString("id"));
        assertEquals(4, sent.getIntValue("type"));
        Backend.waitUntil(() -> main.findViewById(R.id.RedPacket).getVisibility() == View.VISIBLE);
        // Type 4 gives the ten-orders title.
        assertEquals("10单完成，红包到账", text(main, R.id.TextView_Packet_Title));
        // Idling 200 ms gives a second claim, for e3 or a repeat of e2, time to arrive before the
        // count.
        Backend.idleFor(200);
        assertEquals(1, count("/v1/api/user/receiveRedEnvelope"));
    }

    @Test
    public void upToDateAppShowsLatestNotice() {
        startMain(null);
        // The notice request also carries userId. The reply's title and text become an
        // AlertDialog, which appears asynchronously.
        assertEquals("u1", backend.awaitRequest("/v1/api/notice/getLatestNotice").json().getString("userId"));
        Backend.waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("停电通知", shadowOf(dialog).getTitle().toString());
        assertEquals("周六系统升级", shadowOf(dialog).getMessage().toString());
    }

    @Test
    public void locationIsReportedOnce() throws Exception {
        // Reset first so that the hub is created for this test's application, whose location
        // manager receives the simulated fix.
        newLocationHub();
        Context app = RuntimeEnvironment.getApplication();
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLongitude(120.15);
        location.setLatitude(30.28);
        // The fix is placed before startMain, so it is in the manager when the screen starts
        // locating.
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(location);

        startMain(null);
        JSONObject sent = backend.awaitRequest("/v1/api/user/gainServantPosition").json();
        assertEquals("u1", sent.getString("userId"));
        // Coordinates are sent as strings and keep the exact values 120.15 and 30.28.
        assertEquals("120.15", sent.getString("longitude"));
        assertEquals("30.28", sent.getString("latitude"));

        // The first fix stops the locator: no more reports while the app runs on.
        ShadowLooper.idleMainLooper(30, TimeUnit.SECONDS);
        // Thirty seconds of main-looper time would let any repeated request fire. The extra 200 ms
        // of idling lets it arrive before the count.
        Backend.idleFor(200);
        assertEquals(1, count("/v1/api/user/gainServantPosition"));
        // Later tests start their own hub, with their own application.
        newLocationHub();
    }

    @Test
    public void dotHidesOnceTheServerCountsNoUnreadMessages() {
        // The stored count of 3 alone would show the dot. The server's unReadCount 0 wins once its
        // reply is applied, so the mine tab's dot ends hidden.
        backend.server().load("{\"/v1/api/user/notifyCount\": {\"code\":\"0\",\"msg\":\"\",\"result\":{\"unReadCount\":0}}}");
        AccountPrefs.setNewMsgCount(RuntimeEnvironment.getApplication(), 3);
        MainActivity main = startMain(null);
        backend.awaitRequest("/v1/api/user/notifyCount");
        assertEquals(View.GONE, main.findViewById(R.id.LinearLayout_Tab3).findViewById(R.id.ImageView_Red_Dot).getVisibility());
    }

    @Test
    public void syncedProductSelectionsReplaceTheStoredOnes() {
        ProductSelectedInfo stored = new ProductSelectedInfo();
        stored.setType("old");
        ProductSelectedInfoDao dao = new ProductSelectedInfoDao();
        // Seeds one stored row of type old. The server list of types 1 and 2 must replace the
        // table, not add to it: exactly 2 rows, none of type old.
        dao.create(Collections.singletonList(stored));
        backend.server().load("{\"/v1/api/product/brandAndType/list\": {\"code\":\"0\",\"msg\":\"\",\"result\":[{\"type\":\"1\"},{\"type\":\"2\"}]}}");
        startMain(null);
        backend.awaitRequest("/v1/api/product/brandAndType/list");
        Backend.waitUntil(() -> dao.count() == 2);
        assertEquals(1, dao.queryByType("2").size());
        assertTrue(dao.queryByType("old").isEmpty());
    }

    @Test
    public void pushBindsClientOpensItsPageAndDotClears() {
        // openType 1 with a URL in sources opens that URL in BaseH5Activity.
        Intent pushed = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .putExtra("push_info", push("1", "http://wx.app.example/news/7"));
        // No push receiver in the app starts the main screen with a push: opened by that intent.
        Backend.signIn(USER);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, pushed).setup();
        MainActivity main = controller.get();
        // getNextStartedActivity removes the intent it returns, so the later call sees only the
        // next start.
        Intent page = shadowOf(main).getNextStartedActivity();
        assertEquals(BaseH5Activity.class.getName(), page.getComponent().getClassName());
        assertEquals("http://wx.app.example/news/7", page.getStringExtra("url"));

        View dot = main.findViewById(R.id.LinearLayout_Tab3).findViewById(R.id.ImageView_Red_Dot);
        backend.awaitRequest("/v1/api/user/notifyCount");
        // Waiting until the dot shows means the GONE at the end proves the message screen cleared
        // it.
        Backend.waitUntil(() -> dot.getVisibility() == View.VISIBLE);

        // The push service hands on its client id: it is bound to the user once.
        assertNull(backend.request("/v1/api/push/bindClientId"));
        // The id is stored in prefs first. The event only tells the screen to read it and bind u1
        // to cid-9 with userType 1.
        AccountPrefs.setCid(main, "cid-9");
        EventBus.getDefault().post(new ClientIdUpdateEvent());
        JSONObject sent = backend.awaitRequest("/v1/api/push/bindClientId").json();
        assertEquals("u1", sent.getString("userId"));
        assertEquals("cid-9", sent.getString("clientId"));
        assertEquals(1, sent.getIntValue("userType"));
        // The bound uid is saved after the bind. The second event finds u1 already bound and sends
        // nothing, so the count stays 1.
        Backend.waitUntil(() -> "u1".equals(AccountPrefs.getBindUid(main)));
        EventBus.getDefault().post(new ClientIdUpdateEvent());
        Backend.idleFor(200);
        assertEquals(1, count("/v1/api/push/bindClientId"));

        // Any other push opens the messages, which clear the dot.
        controller.newIntent(new Intent(main, MainActivity.class).putExtra("push_info", push("2", null)));
        // openType 2 with no sources opens the message list instead of a page.
        Intent messages = shadowOf(main).getNextStartedActivity();
        assertEquals(MsgActivity.class.getName(), messages.getComponent().getClassName());
        // Building MsgActivity from the captured intent is what clears the dot on the main
        // screen's mine tab.
        Robolectric.buildActivity(MsgActivity.class, messages).setup();
        ShadowLooper.idleMainLooper();
        assertEquals(View.GONE, dot.getVisibility());
    }

    @Test
    public void invalidSessionSendsUserToLogin() {
        MainActivity main = startMain(null);
        backend.awaitRequest("/v1/api/user/info");
        // Nothing in the app posts this event (no reply code means an expired session): posted here.
        EventBus.getDefault().post(new UserInvalidEvent());
        // Runs what the event handler posted: the toast, clearing the session and cache,
        // finishing, and starting login.
        ShadowLooper.idleMainLooper();
        assertEquals("登录已过期，请重新登录", ShadowToast.getTextOfLatestToast());
        assertNull(UserSession.getInstance().getCurrentUser());
        assertNull(ObjectCache.getInstance().getUserInfo());
        assertTrue(main.isFinishing());
        // Read from the application's shadow, not the activity's. The login intent has
        // FLAG_ACTIVITY_NEW_TASK, which a start from outside an activity requires.
        Intent login = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(QuickLoginActivity.class.getName(), login.getComponent().getClassName());
        assertTrue((login.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    static PushContentInfo push(String openType, String sources) {
        // Only openType and sources are set, and those two fields are all the push handling here
        // reads.
        PushContentInfo info = new PushContentInfo();
        info.setOpenType(openType);
        info.setSources(sources);
        return info;
    }

    int count(String path) {
        // Counts every recorded request whose path equals the argument exactly. Callers idle
        // first, so late duplicates are included.
        int n = 0;
        for (easylife.server.BackendServer.Request request : backend.requests()) {
            if (path.equals(request.path)) {
                n++;
            }
        }
        return n;
    }

    /** The hub is a process-wide singleton; each test runs in a new application. */
    static void newLocationHub() throws Exception {
        // A static field is set with null as its target. getDeclaredField throws if LocationHub
        // has no field named instance, and that exception fails the test.
        Field instance = LocationHub.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }
}
