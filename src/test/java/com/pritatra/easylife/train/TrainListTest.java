/*
 * Robolectric tests of the training list screen, opened with a type code from a bare activity.
 * Each test signs in, waits for the list to fill, then checks the request body sent to
 * getTrainList, the rows and nested team strip that are drawn, and the intent a tapped row starts.
 * The second test queues failing replies to show the refusal, unreadable-reply and retry paths.
 * Replies come from the JSON resource the Backend rule is built with, plus any a test loads
 * itself.
 */
package com.pritatra.easylife.train;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.pritatra.easylife.Backend;
import com.pritatra.easylife.R;
import com.pritatra.easylife.ui.ActivityNavigator;
import com.pritatra.easylife.ui.brand.TrainInfoActivity;
import com.pritatra.easylife.ui.brand.TrainListActivity;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * The training list. Nothing in the app calls ActivityNavigator.openTrainList, so the tests
 * open it through that method from a plain activity.
 */
@RunWith(RobolectricTestRunner.class)
public class TrainListTest {

    /**
     * Each test gets its own backend built on the train-info resource; the failure test loads
     * extra getTrainList replies with server().load.
     */
    @Rule
    public final Backend backend = new Backend("backend/train-info.json");

    /**
     * Runs after every test, even a failing one, so screens opened by one test are closed before
     * the next.
     */
    @After
    public void closeScreens() {
        Screens.closeAll();
    }

    /**
     * Builds a plain Activity through its full lifecycle to act as the caller, asks
     * ActivityNavigator to open the list, then returns the TrainListActivity that this start leads
     * to. The type is passed through as given: the tests use 2 for the list titled 培训管理 and 3 for
     * the one titled 我的培训.
     */
    static TrainListActivity openList(int type) {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityNavigator.openTrainList(from, type);
        return Screens.follow(from, TrainListActivity.class);
    }

    @Test
    public void managementListShowsSignInsAndTeamAndOpensTheTraining() {
        // The request check below relies on this user's token t1 and id u1.
        Backend.signIn(TrainDetailTest.USER);
        TrainListActivity list = openList(2);
        // The rows arrive after the screen opens, so nothing else is read until the first title is
        // shown.
        Backend.waitUntil(() -> Screens.shows(list, "净水器安装培训"));
        Screens.text(list, "培训管理");
        // The body must carry the same type that openList was given.
        JSONObject sent = backend.request("/v1/api/train/getTrainList").json();
        assertEquals(2, sent.getIntValue("type"));
        assertEquals("t1", sent.getString("token"));
        assertEquals("u1", sent.getString("userId"));
        Screens.text(list, "杭州");
        Screens.text(list, "12/30");
        Screens.text(list, "05");
        Screens.text(list, "06");
        // the team strip: two avatars, the teacher badge on the signed-in user only
        RecyclerView rowTeam = (RecyclerView) ((RecyclerView) list.findViewById(R.id.RecyclerView)).getChildAt(0)
                .findViewById(R.id.RecyclerView);
        // The inner team RecyclerView shares the id RecyclerView with the outer list, so it is
        // looked up inside the first outer row, getChildAt(0), rather than on the activity.
        assertEquals(2, rowTeam.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, rowTeam.getChildAt(0).findViewById(R.id.ImageView_Teacher).getVisibility());
        assertEquals(View.GONE, rowTeam.getChildAt(1).findViewById(R.id.ImageView_Teacher).getVisibility());

        // A tapped row starts TrainInfoActivity with the row's training id tr1 and the list type 2
        // as extras.
        Screens.click(Screens.text(list, "净水器安装培训"));
        Intent intent = Screens.started(list);
        assertEquals(TrainInfoActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("tr1", intent.getStringExtra("train_id"));
        assertEquals(2, intent.getIntExtra("train_type", 0));
    }

    @Test
    public void failuresShowEmptyOrErrorAndRetryLoadsAgain() {
        Backend.signIn(TrainDetailTest.USER);
        // Three replies in order: a refusal with code 1, a body that is not JSON, then a success.
        // The test relies on each load of the list taking the next one.
        backend.server().load("{\"/v1/api/train/getTrainList\": [{\"code\": \"1\", \"msg\": \"无权限\"}, \"broken\","
                + " {\"code\": \"0\", \"msg\": \"\", \"result\": [{\"trainId\": \"tr2\", \"title\": \"我的培训课\"}]}]}");
        TrainListActivity list = openList(3);
        // A non-zero code leaves the list empty and toasts the server's msg.
        Backend.waitUntil(() -> Screens.shows(list, "暂无数据"));
        assertEquals("无权限", ShadowToast.getTextOfLatestToast());
        Screens.text(list, "我的培训");
        // a reply that can't be read shows the error view; tapping it retries
        TrainListActivity again = openList(3);
        Backend.waitUntil(() -> Screens.shows(again, "加载失败，点击重试"));
        // The tap reloads, and the third reply fills the list.
        Screens.click(Screens.text(again, "加载失败，点击重试"));
        Backend.waitUntil(() -> Screens.shows(again, "我的培训课"));
        // only the management list shows sign-ins
        assertFalse(again.findViewById(R.id.TextView_SignIn).isShown());
    }
}
