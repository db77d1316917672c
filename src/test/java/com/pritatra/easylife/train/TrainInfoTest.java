/*
 * Covers the training info page that a trainee or manager reaches by tapping a row in the training
 * list. It checks what the page shows, the rows that start the map, detail and courseware screens,
 * and the sign-in dialog. openInfo and startInfo are the shared entry point for the other train
 * tests, where list type 3 gives the trainee view and type 2 the manager view. enterCode drives
 * the sign-in dialog, and UNSIGNED replaces getTrain with a trainee who has not signed in yet.
 */
package com.pritatra.easylife.train;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.pritatra.easylife.Backend;
import com.pritatra.easylife.R;
import com.pritatra.easylife.ui.brand.DocListActivity;
import com.pritatra.easylife.ui.brand.TrainDetailActivity;
import com.pritatra.easylife.ui.brand.TrainInfoActivity;
import com.pritatra.easylife.ui.brand.TrainListActivity;
import com.pritatra.easylife.ui.map.MapActivity;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/**
 * The training's info page, reached from a row of the training list, and its sign-in.
 */
@RunWith(RobolectricTestRunner.class)
public class TrainInfoTest {

    /**
     * The trainee's status here is 0: the tests see Sign-in enabled and no album row until sign-in
     * succeeds, and albumCount 2 is the count the album row shows after that.
     */
    static final String UNSIGNED = "{\"/v1/api/train/getTrain\": {\"code\": \"0\", \"msg\": \"\", \"result\": {"
            + "\"trainId\": \"tr1\", \"title\": \"净水器安装培训\", \"placeName\": \"杭州\", \"placeDetail\": \"文三路1号\","
            + " \"trainDate\": 1714996800000, \"isSignIn\": 1, \"albumCount\": 2,"
            + " \"trainStudentVo\": {\"userId\": \"u1\", \"status\": 0}}}}";

    @Rule
    public final Backend backend = new Backend("backend/train-info.json");

    @After
    public void closeScreens() {
        Screens.closeAll();
    }

    /** Opens the list of that type, as a user would, and its training row. */
    static TrainInfoActivity openInfo(int type) {
        return startInfo(type).get();
    }

    /**
     * Waits for the list row, taps it, then waits for the training name label so the page has
     * loaded before the caller uses it; returning the controller lets callers drive pause and
     * resume.
     */
    static ActivityController<TrainInfoActivity> startInfo(int type) {
        TrainListActivity list = TrainListTest.openList(type);
        Backend.waitUntil(() -> Screens.shows(list, "净水器安装培训"));
        Screens.click(Screens.text(list, "净水器安装培训"));
        ActivityController<TrainInfoActivity> info = Screens.start(list, TrainInfoActivity.class);
        Backend.waitUntil(() -> Screens.shows(info.get(), "培训名称"));
        return info;
    }

    @Test
    public void traineeSignsInWithTheCodeAndSeesTheTrainingRows() {
        Backend.signIn(TrainDetailTest.USER);
        backend.server().load(UNSIGNED);
        TrainInfoActivity info = openInfo(3);
        // The page asked for the training of the row that was tapped.
        assertEquals("tr1", backend.request("/v1/api/train/getTrain").json().getString("trainId"));
        Screens.text(info, "杭州");
        Screens.text(info, "2024.05.06");
        Screens.text(info, "文三路1号");
        // Before sign-in, the album row is hidden.
        assertFalse(Screens.shows(info, "培训相册"));
        assertTrue(info.findViewById(R.id.Button_SignIn).isEnabled());

        enterCode(info, "8888");
        // The code goes out as trainNo, together with the session token and the ids.
        JSONObject sent = backend.awaitRequest("/v1/api/train/trainSignIn").json();
        assertEquals("t1", sent.getString("token"));
        assertEquals("u1", sent.getString("userId"));
        assertEquals("tr1", sent.getString("trainId"));
        assertEquals("8888", sent.getString("trainNo"));
        Backend.waitUntil(() -> Screens.shows(info, "培训相册"));
        // albumCount 2 shows as the album row's count.
        Screens.text(info, "2张");
        assertEquals("签到成功", ShadowToast.getTextOfLatestToast());
        // After a successful sign-in, the sign-in section is hidden.
        assertFalse(info.findViewById(R.id.LinearLayout_SignIn).isShown());
    }

    @Test
    public void traineeRowsOpenTheMapTheDetailPageAndTheCourseware() {
        Backend.signIn(TrainDetailTest.USER);
        TrainInfoActivity info = openInfo(3);
        Screens.click(Screens.text(info, "文三路1号"));
        MapActivity map = Screens.follow(info, MapActivity.class);
        // The map shows the place name joined to the detail address, plus the fixture's
        // coordinates.
        Screens.text(map, "杭州文三路1号");
        Screens.text(map, "30.27,120.15");

        Screens.click(Screens.text(info, "培训详情"));
        TrainDetailActivity detail = Screens.follow(info, TrainDetailActivity.class);
        Screens.text(detail, "净水器安装培训");

        // The courseware row starts the document list, which the test only inspects as an intent
        // and does not follow.
        Screens.click(Screens.text(info, "1件"));
        Intent courseware = Screens.started(info);
        assertEquals(DocListActivity.class.getName(), courseware.getComponent().getClassName());
        assertEquals("tr1", courseware.getStringExtra("doc_id"));
        assertEquals(1, courseware.getIntExtra("doc_type", 0));
    }

    /** Taps sign-in, types the code into the dialog and confirms. */
    static void enterCode(TrainInfoActivity info, String code) {
        info.findViewById(R.id.Button_SignIn).performClick();
        // The dialog is the latest one shown, and its first EditText takes the code.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) find(dialog.getWindow().getDecorView())).setText(code);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the posted main-thread work so that the check or request the confirm button
        // triggers has happened by the time this returns.
        ShadowLooper.idleMainLooper();
    }

    /**
     * Depth-first search for the first EditText under view; returns null when there is none.
     */
    private static View find(View view) {
        if (view instanceof EditText) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = find(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void signInRefusesAnEmptyCodeAndTakesAlreadySignedInAsSignedIn() {
        Backend.signIn(TrainDetailTest.USER);
        backend.server().load(UNSIGNED);
        // The sign-in path answers two calls in order: code 1 with an error message, then code
        // 8004 with an already-signed-in message.
        backend.server().load("{\"/v1/api/train/trainSignIn\": [{\"code\": \"1\", \"msg\": \"签到码错误\"},"
                + " {\"code\": \"8004\", \"msg\": \"已签到\"}]}");
        TrainInfoActivity info = openInfo(3);
        // An empty code is refused on the device with a toast asking for the code.
        enterCode(info, "");
        assertEquals("请输入签到码！", ShadowToast.getTextOfLatestToast());
        Backend.idleFor(200);
        assertNull(backend.request("/v1/api/train/trainSignIn"));

        enterCode(info, "1111");
        // The first response's error message is toasted as is, and the sign-in section stays
        // visible.
        Backend.waitUntil(() -> "签到码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("1111", backend.request("/v1/api/train/trainSignIn").json().getString("trainNo"));
        assertTrue(info.findViewById(R.id.LinearLayout_SignIn).isShown());

        enterCode(info, "2222");
        // Code 8004 counts as success: the album row appears, and the toast is the server's
        // message.
        Backend.waitUntil(() -> Screens.shows(info, "培训相册"));
        assertEquals("已签到", ShadowToast.getTextOfLatestToast());
    }
}
