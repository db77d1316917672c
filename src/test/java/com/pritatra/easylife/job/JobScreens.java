package com.pritatra.easylife.job;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pritatra.easylife.Backend;
import com.pritatra.easylife.R;
import com.pritatra.easylife.ui.MainActivity;
import com.pritatra.easylife.ui.job.JobDetailActivity;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/** Reaches the job screens as a user does: signed in, job tab, an order's row, its detail. */
final class JobScreens {

    static final String USER = "{\"userId\":\"u1\",\"token\":\"t1\",\"realName\":\"张三\",\"hasAuth\":3,\"userType\":1}";

    private JobScreens() {
    }

    /** Signs in a certified servant and opens the job tab; waits for its first page of orders. */
    static MainActivity openJobTab() {
        Backend.signIn(USER);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main.findViewById(R.id.LinearLayout_Tab1));
        Backend.waitUntil(() -> rows(main) != null && rows(main).getChildCount() > 0);
        return main;
    }

    /** The rows of the job tab's first page. */
    static RecyclerView rows(MainActivity main) {
        View pager = main.findViewById(R.id.ViewPager_Normal);
        return pager == null ? null : (RecyclerView) pager.findViewById(R.id.RecyclerView);
    }

    /** Taps the first order on the job tab and waits for its detail to be shown. */
    static JobDetailActivity openDetail() {
        MainActivity main = openJobTab();
        rows(main).getChildAt(0).performClick();
        JobDetailActivity detail = follow(main, JobDetailActivity.class);
        Backend.waitUntil(() -> detail.findViewById(R.id.LinearLayout_RootView).getVisibility() == View.VISIBLE);
        return detail;
    }

    /** Starts the activity the given one has just opened, which must be of that class. */
    static <T extends Activity> T follow(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Answers the screen's add-photo choice with the gallery, and the gallery with a new picture. */
    static void pickPhoto(Activity activity) throws IOException {
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        File photo = File.createTempFile("photo", ".jpg");
        Files.write(photo.toPath(), new byte[]{1, 2, 3});
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
    }

    /** Clicks as a user does (see Backend.click). */
    static void click(View view) {
        Backend.click(view);
    }

    static void click(Activity activity, int id) {
        click(activity.findViewById(id));
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The texts of all shown text views under root, in layout order. */
    static List<String> texts(View root) {
        List<String> texts = new ArrayList<>();
        if (root instanceof TextView && root.isShown()) {
            texts.add(((TextView) root).getText().toString());
        } else if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) root).getChildAt(i)));
            }
        }
        return texts;
    }

    /** The text of the view of that id under root; 0 for root itself. */
    static String text(View root, int id) {
        return ((TextView) (id == 0 ? root : root.findViewById(id))).getText().toString();
    }
}
