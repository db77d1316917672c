package com.pritatra.easylife.mine;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.pritatra.easylife.Backend;
import com.pritatra.easylife.R;
import com.pritatra.easylife.ui.MainActivity;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import easylife.server.BackendServer;

/**
 * Walks the app the way a user does: the main screen's mine tab, its rows, and the screens they
 * open, following the intents the app starts.
 */
class MineScreens {

    /** Every screen built here, to be destroyed after the test (their event subscribers go). */
    private static final List<ActivityController<?>> screens = new ArrayList<>();

    /** Builds the main screen for the signed-in user. */
    static MainActivity openMain() {
        return build(MainActivity.class, null);
    }

    /** Builds the main screen and selects the mine tab (the fourth); returns the tab's view. */
    static View openMineTab() {
        MainActivity main = openMain();
        click(main.findViewById(R.id.LinearLayout_Tab3));
        Fragment mine = main.getSupportFragmentManager().findFragmentByTag("mine");
        return mine.getView();
    }

    /** Clicks the view as a user does (see Backend.click) and runs what it posted. */
    static void click(View view) {
        Backend.click(view);
        ShadowLooper.idleMainLooper();
    }

    /** Clicks the view and opens the screen the click started, which must be of that class. */
    static <T extends Activity> T open(View clicked, Class<T> screen) {
        click(clicked);
        return follow(activityOf(clicked), screen);
    }

    /** Opens the screen the activity started last, which must be of that class. */
    static <T extends Activity> T follow(Activity from, Class<T> screen) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return build(screen, next);
    }

    private static <T extends Activity> T build(Class<T> screen, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent);
        screens.add(controller);
        controller.setup();
        ShadowLooper.idleMainLooper();
        return controller.get();
    }

    /** Destroys the screens the test built, last first. */
    static void closeScreens() {
        for (int i = screens.size() - 1; i >= 0; i--) {
            screens.get(i).pause().stop().destroy();
        }
        screens.clear();
    }

    /** Hands the result the finished screen set back to the screen that started it. */
    static void returnResult(Activity caller, Activity finished) {
        ShadowActivity done = shadowOf(finished);
        shadowOf(caller).receiveResult(finished.getIntent(), done.getResultCode(), done.getResultIntent());
        ShadowLooper.idleMainLooper();
    }

    /** Answers the gallery the screen opened with a picture file. */
    static File pickPicture(Activity screen, String name) throws IOException {
        File picture = new File(screen.getCacheDir(), name);
        FileOutputStream out = new FileOutputStream(picture);
        out.write(("picture " + name).getBytes("UTF-8"));
        out.close();
        Intent gallery = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, gallery.getAction());
        shadowOf(screen).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        ShadowLooper.idleMainLooper();
        return picture;
    }

    /** Clicks the item with that text in the list dialog shown last. */
    static void choose(String item) {
        ShadowAlertDialog dialog = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
        dialog.clickOnItem(Arrays.asList(dialog.getItems()).indexOf(item));
        ShadowLooper.idleMainLooper();
    }

    /** Runs the main looper until the n-th request to that path has arrived, and returns it. */
    static BackendServer.Request awaitRequest(Backend backend, String path, int n) {
        Backend.waitUntil(() -> requests(backend, path).size() >= n);
        return requests(backend, path).get(n - 1);
    }

    static List<BackendServer.Request> requests(Backend backend, String path) {
        List<BackendServer.Request> found = new ArrayList<>();
        for (BackendServer.Request request : backend.requests()) {
            if (path.equals(request.path)) {
                found.add(request);
            }
        }
        return found;
    }

    /** Whether a shown view under root has that text (e.g. a loading view's message). */
    static boolean hasText(View root, String text) {
        ArrayList<View> found = new ArrayList<>();
        root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        return !found.isEmpty() && found.get(0).getVisibility() == View.VISIBLE;
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static String text(Activity screen, int id) {
        return text(screen.getWindow().getDecorView(), id);
    }

    /** Lays the list out and returns the row view at that position. */
    static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 1600);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static Activity activityOf(View view) {
        Context context = view.getContext();
        while (!(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return (Activity) context;
    }
}
