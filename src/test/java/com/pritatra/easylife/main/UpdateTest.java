/*
 * Tests the update flow that the main screen triggers on start. The version reply
 * (backend/update.json or a per-test override) makes the screen start UpdateActivity. The prompt's
 * OK button starts DownloadApkService, which downloads the package, shows progress in a
 * notification and then starts an install intent. prompt, download and waitForStartedActivity each
 * handle one step of that chain, in that order. Tests sign in and open the main screen through
 * MainTest.startMain.
 */
package com.pritatra.easylife.main;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import static com.pritatra.easylife.launch.Screens.text;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.pritatra.easylife.Backend;
import com.pritatra.easylife.R;
import com.pritatra.easylife.ui.MainActivity;
import com.pritatra.easylife.ui.upgrade.DownloadApkService;
import com.pritatra.easylife.ui.upgrade.UpdateActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

/** App update: check, prompt, download with progress, install. */
@RunWith(RobolectricTestRunner.class)
public class UpdateTest {

    /**
     * Default version reply: 1.0.1, not forced. Tests that need a forced or differently numbered
     * version override it before startMain.
     */
    @Rule
    public final Backend backend = new Backend("backend/update.json");

    /** The update prompt as the main screen opens it. */
    static Activity prompt(MainActivity main) {
        // The version check is asynchronous, so this waits until some start is queued. peek leaves
        // it queued for getNextStartedActivity below.
        Backend.waitUntil(() -> shadowOf(main).peekNextStartedActivity() != null);
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(UpdateActivity.class.getName(), intent.getComponent().getClassName());
        // The prompt is started with NEW_TASK, so it comes up over whatever is on screen.
        assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        return Robolectric.buildActivity(UpdateActivity.class, intent).setup().get();
    }

    /** Runs the download service the prompt started; returns the notification it shows. */
    static Notification download(Activity update) {
        // The OK click only queues the service start. Robolectric does not run started services
        // itself, so the service is created and started here by hand.
        Intent service = shadowOf(update).getNextStartedService();
        assertEquals(DownloadApkService.class.getName(), service.getComponent().getClassName());
        Robolectric.buildService(DownloadApkService.class, service).create().startCommand(0, 1);
        NotificationManager manager = (NotificationManager) update.getSystemService(Context.NOTIFICATION_SERVICE);
        // The service posts its notification under the id R.string.app_name, so it is looked up by
        // that id.
        return shadowOf(manager).getNotification(R.string.app_name);
    }

    @Test
    public void newerVersionIsDownloadedAndInstalled() throws Exception {
        byte[] apk = "PK-package".getBytes();
        // The package is written under the backend's file root at pkg/easylife.apk. The request
        // check below proves that the download fetched this path.
        File served = new File(backend.files(), "pkg/easylife.apk");
        served.getParentFile().mkdirs();
        Files.write(served.toPath(), apk);

        // Default reply: version 1.0.1, content 修复已知问题, not forced, so the cancel button reads
        // 以后再说.
        Activity update = prompt(MainTest.startMain(null));
        assertEquals("1.0.1", text(update, R.id.TextView_Update_Version));
        assertEquals("修复已知问题", text(update, R.id.TextView_Update_Content));
        assertEquals("以后再说", text(update, R.id.Button_Cancel));
        update.findViewById(R.id.Button_Ok).performClick();
        // OK finishes the prompt at once. The download continues in the service.
        assertTrue(update.isFinishing());

        Notification notification = download(update);
        Intent install = waitForStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        Uri file = install.getData();
        // The install intent points at a file URI for the saved tmp_wood.apk, whose bytes must
        // equal those served.
        assertEquals("file", file.getScheme());
        assertTrue(file.getPath().endsWith("tmp_wood.apk"));
        assertArrayEquals(apk, Files.readAllBytes(new File(file.getPath()).toPath()));
        assertEquals("/pkg/easylife.apk", backend.request("/pkg/easylife.apk").path);

        // The notification showed the progress up to the end, and is gone once done.
        View shown = notification.contentView.apply(update, new FrameLayout(update));
        // The notification's last content view is inflated into a spare FrameLayout to read its
        // text and bar. 已下载 100% and progress 100 show that the final update reached it.
        assertEquals("已下载 100%", ((TextView) shown.findViewById(R.id.TextView_Download_Msg)).getText().toString());
        assertEquals(100, ((ProgressBar) shown.findViewById(R.id.ProgressBar_Download)).getProgress());
        NotificationManager manager = (NotificationManager) update.getSystemService(Context.NOTIFICATION_SERVICE);
        assertTrue(shadowOf(manager).getAllNotifications().isEmpty());
    }

    @Test
    public void forcedUpdateCannotBeSkippedAndFailedDownloadSaysSo() {
        // isMustUpdate 1 makes the update forced. fileUrl names missing.apk, which was never
        // written, so the download fails.
        backend.server().load("{\"/v1/api/common/version\": {\"code\":\"0\",\"msg\":\"\",\"result\":{\"version\":\"2.0.0\",\"isMustUpdate\":\"1\","
                + "\"fileUrl\":\"http://files.app.example/pkg/missing.apk\"}}}");
        MainActivity main = MainTest.startMain(null);
        Activity update = prompt(main);
        // A forced prompt offers 退出应用 instead of 以后再说, and back leaves it open.
        assertEquals("退出应用", text(update, R.id.Button_Cancel));
        update.onBackPressed();
        assertFalse(update.isFinishing());
        update.findViewById(R.id.Button_Ok).performClick();
        download(update);
        // A failed download only toasts and starts no install activity.
        Backend.waitUntil(() -> "下载失败，请稍后重试".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        // Declining a forced update closes the app.
        Activity again = prompt(Robolectric.buildActivity(MainActivity.class).setup().get());
        // A second main screen brings a fresh prompt. Cancelling a forced prompt finishes it, and
        // by then the first main screen is finishing as well.
        again.findViewById(R.id.Button_Cancel).performClick();
        assertTrue(again.isFinishing());
        assertTrue(main.isFinishing());
    }

    @Test
    public void versionIsComparedPartByPart() {
        // 1.1 is newer than the installed 1.0.0, though "11" is a smaller number than "100".
        backend.server().load("{\"/v1/api/common/version\": {\"code\":\"0\",\"msg\":\"\",\"result\":{\"version\":\"1.1\",\"isMustUpdate\":\"0\"}}}");
        // 1.1 against the installed 1.0.0: the first parts are equal (1 = 1), the second parts
        // give 1 > 0, so 1.1 is newer and the missing third part never matters.
        assertEquals("1.1", text(prompt(MainTest.startMain(null)), R.id.TextView_Update_Version));
    }

    /** The service hands the package on half a second after the download. */
    static Intent waitForStartedActivity() {
        Backend.waitUntil(() -> {
            // Each poll advances the main looper by 500 ms, enough for the half-second hand-off in
            // one step.
            ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
            return shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null;
        });
        // Read from the application, since the service has no activity of its own.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }
}
