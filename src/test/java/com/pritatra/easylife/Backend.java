package com.pritatra.easylife;

import com.alibaba.fastjson.JSON;
import com.pritatra.easylife.data.entity.account.UserInfo;
import com.pritatra.easylife.data.file.ObjectCache;
import com.pritatra.easylife.global.UserSession;

import android.view.View;

import org.greenrobot.eventbus.EventBus;
import org.junit.rules.ExternalResource;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.function.BooleanSupplier;

import easylife.server.BackendServer;

/**
 * Test rule: for each test, starts the stand-in back end (stubs/server) with a data file from
 * src/test/resources, points the JVM's HTTP proxy at it (https too), and stops it afterwards,
 * signing out any user signed in.
 */
public class Backend extends ExternalResource {

    private static final long TIMEOUT_MS = 10000;

    private final String dataResource;
    private BackendServer server;

    /** dataResource: a data file on the test class path, e.g. "backend/http.json". */
    public Backend(String dataResource) {
        this.dataResource = dataResource;
    }

    @Override
    protected void before() throws IOException {
        File files = Files.createTempDirectory("backend").toFile();
        server = new BackendServer(resource(dataResource), files);
        routeTo(server.getPort());
    }

    @Override
    protected void after() {
        server.stop();
        UserSession.getInstance().logout();
        // Screens a test left open stay subscribed to the static bus; the next test starts with a new one.
        try {
            Field bus = EventBus.class.getDeclaredField("defaultInstance");
            bus.setAccessible(true);
            bus.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    public BackendServer server() {
        return server;
    }

    /** The directory the server serves GETs from and stores uploads in. */
    public File files() {
        return server.getFilesDir();
    }

    public List<BackendServer.Request> requests() {
        return server.getRequests();
    }

    /** The last request to that path (any host), or null. */
    public BackendServer.Request request(String path) {
        BackendServer.Request found = null;
        for (BackendServer.Request request : server.getRequests()) {
            if (path.equals(request.path)) {
                found = request;
            }
        }
        return found;
    }

    /**
     * Runs the main looper until a request to that path has been answered, and a little longer for
     * the app to take the reply; returns the last one.
     */
    public BackendServer.Request awaitRequest(String path) {
        waitUntil(() -> request(path) != null && request(path).answered);
        idleFor(100);
        return request(path);
    }

    /**
     * Runs the main looper (where replies are answered) until the condition holds; fails after
     * ten seconds.
     */
    public static void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + TIMEOUT_MS;
        while (true) {
            ShadowLooper.idleMainLooper();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not met within " + TIMEOUT_MS + " ms");
            }
            sleep(10);
        }
    }

    /**
     * Clicks the view as a user does. xUtils' @Event handlers drop a click that comes within
     * 300 ms of the one before (against double taps); a user's clicks are further apart, so that
     * guard is reset first.
     */
    public static void click(View view) {
        try {
            Field last = Class.forName("org.xutils.view.EventListenerManager$DynamicHandler").getDeclaredField("lastClickTime");
            last.setAccessible(true);
            last.setLong(null, -1000000L);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        view.performClick();
    }

    /** Keeps running the main looper for that long (to let late answers arrive, or not). */
    public static void idleFor(long millis) {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            sleep(10);
        }
        ShadowLooper.idleMainLooper();
    }

    /** Signs a user in as the app's login does: saved to the ObjectCache and set in the session. */
    public static UserInfo signIn(String userJson) {
        UserInfo user = JSON.parseObject(userJson, UserInfo.class);
        ObjectCache.getInstance().saveUserInfo(user);
        UserSession.getInstance().setCurrentUser(user);
        return user;
    }

    public static String resource(String name) throws IOException {
        InputStream in = Backend.class.getClassLoader().getResourceAsStream(name);
        if (in == null) {
            throw new IOException("no test resource " + name);
        }
        try {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        } finally {
            in.close();
        }
    }

    private static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    /** Sends every http and https request of this JVM to the server on that loopback port. */
    public static void routeTo(int port) {
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(port));
        System.setProperty("http.nonProxyHosts", "");
        sendHttpsThroughProxy();
    }

    /**
     * https URLs (the upload host) are opened as plain http, so they go through the proxy too.
     * The factory can be set once per JVM; later calls find it set.
     */
    private static void sendHttpsThroughProxy() {
        try {
            URL.setURLStreamHandlerFactory(protocol -> !"https".equals(protocol) ? null : new URLStreamHandler() {
                @Override
                protected URLConnection openConnection(URL url) throws IOException {
                    return new URL("http", url.getHost(), url.getPort(), url.getFile()).openConnection();
                }
            });
        } catch (Error alreadySet) {
            // installed by an earlier test
        }
    }
}
