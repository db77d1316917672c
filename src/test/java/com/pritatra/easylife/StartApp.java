package com.pritatra.easylife;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.pritatra.easylife.data.entity.account.UserInfo;
import com.pritatra.easylife.data.file.ObjectCache;
import com.pritatra.easylife.global.UserSession;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import easylife.server.BackendServer;

/**
 * The start: runs the app on Robolectric from its launcher activity against the stand-in server,
 * answering from stubs/server/start.json and serving the files in stubs/server/start/. Prints each
 * screen it reaches (activity and visible texts) and saves a picture of it under target/start/.
 * Not part of the test run; start it with: mvn -B -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-hdpi")
public class StartApp {

    private final File pictures = new File("target/start");
    private int count;

    @Test
    public void start() throws IOException {
        String data = new String(Files.readAllBytes(new File("stubs/server/start.json").toPath()), StandardCharsets.UTF_8);
        BackendServer server = new BackendServer(data, new File("stubs/server/start"));
        Backend.routeTo(server.getPort());
        pictures.mkdirs();
        showStatusBar();
        try {
            Context app = RuntimeEnvironment.getApplication();
            Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());

            // First start: the launcher opens the guide, whose last page goes on to the login.
            Activity launch = open(launcher, "first start");
            Activity welcome = follow(launch, "guide");
            ViewPager pager = welcome.findViewById(R.id.ViewPager);
            for (int page = 1; page < pager.getAdapter().getCount(); page++) {
                pager.setCurrentItem(page, false);
                settle();
                show(welcome, "guide page " + (page + 1));
            }
            welcome.findViewById(R.id.btn_start).performClick();
            follow(welcome, "no session");

            // Next start with a saved session (the data's user, saved as QuickLoginActivity saves
            // the user of its login reply): the launcher opens the main screen; then each tab.
            UserInfo user = JSON.parseObject(data).getJSONObject("/v1/api/user/info").getObject("result", UserInfo.class);
            ObjectCache.getInstance().saveUserInfo(user);
            UserSession.getInstance().setCurrentUser(user);
            launch = open(launcher, "saved session");
            Activity main = follow(launch, "tab 0");
            int[] tabs = {R.id.LinearLayout_Tab1, R.id.LinearLayout_Tab2, R.id.LinearLayout_Tab3};
            for (int i = 0; i < tabs.length; i++) {
                main.findViewById(tabs[i]).performClick();
                settle();
                show(main, "tab " + (i + 1));
            }
            System.out.println("Requests the app sent:");
            for (BackendServer.Request request : server.getRequests()) {
                System.out.println("  " + request.method + " " + request.host + request.path);
            }
        } finally {
            server.stop();
        }
    }

    /**
     * Gives the host a status bar, as a device has, so that the app's translucent status bar and
     * fitsSystemWindows lay the screens out below it (Robolectric has none by default and offers
     * no public switch).
     */
    private static void showStatusBar() {
        try {
            Class<?> systemUi = Class.forName("org.robolectric.shadows.SystemUi");
            Class<?> behavior = Class.forName("org.robolectric.shadows.SystemUi$StatusBarBehavior");
            Method display = systemUi.getMethod("systemUiForDefaultDisplay");
            Method set = systemUi.getMethod("setStatusBarBehavior", behavior);
            Field standard = systemUi.getField("STANDARD_STATUS_BAR");
            display.setAccessible(true);
            set.setAccessible(true);
            standard.setAccessible(true);
            set.invoke(display.invoke(null), standard.get(null));
        } catch (ReflectiveOperationException e) {
            System.out.println("no status bar on this host: " + e);
        }
    }

    /** Starts the activity the intent names, lets it settle and shows it. */
    private Activity open(Intent intent, String note) throws IOException {
        Class<? extends Activity> type = activityClass(intent);
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        settle();
        show(activity, note);
        return activity;
    }

    /** Opens the screen the activity has started (after its own delay, if any). */
    private Activity follow(Activity from, String note) throws IOException {
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Intent next = Shadows.shadowOf(from).getNextStartedActivity();
        if (next == null) {
            throw new AssertionError(from.getClass().getSimpleName() + " opened no screen");
        }
        return open(next, note);
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> activityClass(Intent intent) {
        try {
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Lets replies, images and posted work arrive. */
    private static void settle() {
        Backend.idleFor(1500);
    }

    /** Prints the activity and its visible texts, and saves a picture of its window. */
    private void show(Activity activity, String note) throws IOException {
        View decor = activity.getWindow().getDecorView();
        String name = activity.getClass().getSimpleName();
        File file = new File(pictures, String.format("%02d-%s.png", ++count, name));
        System.out.println("== " + name + " (" + note + ") -> " + file);
        System.out.println("   " + String.join(" | ", visibleTexts(decor)));

        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        FileOutputStream out = new FileOutputStream(file);
        try {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } finally {
            out.close();
        }
    }

    /** The texts of the text views under view that are on screen; an empty field gives [its hint]. */
    public static List<String> visibleTexts(View view) {
        List<String> texts = new ArrayList<>();
        collectTexts(view, texts);
        return texts;
    }

    private static void collectTexts(View view, List<String> texts) {
        if (!view.isShown()) {
            return;
        }
        // Laid out off the window (e.g. a pager's neighbouring pages) is not visible.
        if (view instanceof TextView && view.getGlobalVisibleRect(new Rect())) {
            TextView textView = (TextView) view;
            CharSequence text = textView.getText();
            if (text.length() == 0 && view instanceof EditText && textView.getHint() != null) {
                text = "[" + textView.getHint() + "]";
            }
            if (text.length() > 0) {
                texts.add(text.toString().replace('\n', ' '));
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectTexts(group.getChildAt(i), texts);
            }
        }
    }
}
