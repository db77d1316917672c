/*
 * Robolectric tests of the screens reached from a manager's type 2 training info screen: the team
 * list, the student sign-in list and a student's identity check. They cover the dial intent for a
 * team member, how student rows are drawn, and passing or rejecting a check, including a rejection
 * the server refuses first. They also cover a student who has no user details. The private count
 * helper tallies recorded requests by path, which lets a test see that the student list was loaded
 * a second time.
 */
package com.pritatra.easylife.train;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;

import com.pritatra.easylife.Backend;
import com.pritatra.easylife.R;
import com.pritatra.easylife.ui.brand.TrainAuthActivity;
import com.pritatra.easylife.ui.brand.TrainInfoActivity;
import com.pritatra.easylife.ui.brand.TrainStuActivity;
import com.pritatra.easylife.ui.brand.TrainTeamActivity;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * A manager's training page, its team, its students and a student's identity check.
 */
@RunWith(RobolectricTestRunner.class)
public class TrainTeamTest {

    @Rule
    public final Backend backend = new Backend("backend/train-info.json");

    @After
    public void closeScreens() {
        Screens.closeAll();
    }

    @Test
    public void teamListsTheMembersAndCallsOne() {
        Backend.signIn(TrainDetailTest.USER);
        TrainInfoActivity info = TrainInfoTest.openInfo(2);
        Screens.click(Screens.text(info, "培训团队"));
        TrainTeamActivity team = Screens.follow(info, TrainTeamActivity.class);
        Screens.text(team, "自己");
        Screens.text(team, "李四");
        Screens.text(team, "联系").performClick();
        Intent call = Screens.started(team);
        // ACTION_DIAL opens the dialer with the number filled in instead of placing the call.
        assertEquals(Intent.ACTION_DIAL, call.getAction());
        assertEquals("tel:13800000002", call.getDataString());
    }

    @Test
    public void studentsShowTheirStatesAndAuthIsPassed() {
        Backend.signIn(TrainDetailTest.USER);
        TrainInfoActivity info = TrainInfoTest.openInfo(2);
        Screens.text(info, "12/30");
        Screens.click(Screens.text(info, "学员签到"));
        TrainStuActivity students = Screens.follow(info, TrainStuActivity.class);
        // Each student row joins name and phone with two spaces.
        Backend.waitUntil(() -> Screens.shows(students, "王五  13800000003"));
        assertEquals("tr1", backend.request("/v1/api/train/getTrainStudent").json().getString("trainId"));
        Screens.text(students, "新用户  13800000004");

        android.support.v7.widget.RecyclerView list = students.findViewById(R.id.RecyclerView);
        // Row 1's auth link opens nothing; it only toasts.
        list.getChildAt(1).findViewById(R.id.TextView_Auth).performClick();
        assertEquals("还未提交", ShadowToast.getTextOfLatestToast());
        // Row 0 opens the identity check for student u3.
        list.getChildAt(0).findViewById(R.id.TextView_Auth).performClick();
        TrainAuthActivity auth = Screens.follow(students, TrainAuthActivity.class);
        // The check has loaded from getUserAuth once the identity number is shown.
        Backend.waitUntil(() -> Screens.shows(auth, "330102199001011234"));
        assertEquals("u3", backend.request("/v1/api/user/getUserAuth").json().getString("userId"));
        Screens.text(auth, "王五");
        Screens.tap(Screens.text(auth, "通过"));
        com.alibaba.fastjson.JSONObject sent = backend.awaitRequest("/v1/api/user/userAuthAudit").json();
        assertEquals("u3", sent.getString("userId"));
        // authState 1 is a pass; the reject test below expects 2.
        assertEquals(1, sent.getIntValue("authState"));
        Backend.waitUntil(auth::isFinishing);
        // A passed check closes its screen and toasts; the student list then reloads, so
        // getTrainStudent is counted twice in total.
        assertEquals("审核成功", ShadowToast.getTextOfLatestToast());
        // the student list reloads after the check
        Backend.waitUntil(() -> count("/v1/api/train/getTrainStudent") == 2);
    }

    @Test
    public void reviewedAuthOffersNoButtonsAndAFailedRejectCanBeRepeated() {
        Backend.signIn(TrainDetailTest.USER);
        // Two audit replies in order: a failure, then a success.
        backend.server().load("{\"/v1/api/user/userAuthAudit\": [{\"code\": \"1\", \"msg\": \"审核失败\"},"
                + " {\"code\": \"0\", \"msg\": \"已驳回\"}]}");
        TrainInfoActivity info = TrainInfoTest.openInfo(2);
        Screens.click(Screens.text(info, "学员签到"));
        TrainStuActivity students = Screens.follow(info, TrainStuActivity.class);
        android.support.v7.widget.RecyclerView list = students.findViewById(R.id.RecyclerView);
        Backend.waitUntil(() -> list.getChildCount() == 3);
        // Row 2's check has already been reviewed, so its screen shows no pass or reject buttons.
        list.getChildAt(2).findViewById(R.id.TextView_Auth).performClick();
        TrainAuthActivity reviewed = Screens.follow(students, TrainAuthActivity.class);
        assertFalse(reviewed.findViewById(R.id.LinearLayout_Pass).isShown());

        list.getChildAt(0).findViewById(R.id.TextView_Auth).performClick();
        TrainAuthActivity auth = Screens.follow(students, TrainAuthActivity.class);
        Screens.tap(Screens.text(auth, "不通过"));
        // The first reject meets the failing reply: a toast, and the screen stays open so the
        // button can be pressed again.
        Backend.waitUntil(() -> "审核失败".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(auth.isFinishing());
        // The second reject gets the success reply and closes the screen.
        Screens.tap(Screens.text(auth, "不通过"));
        Backend.waitUntil(auth::isFinishing);
        // A reject sends authState 2.
        assertEquals(2, backend.request("/v1/api/user/userAuthAudit").json().getIntValue("authState"));
    }

    @Test
    public void studentWithoutUserInfoIsListed() {
        Backend.signIn(TrainDetailTest.USER);
        // One student with only userId and trainId, and no user details.
        backend.server().load("{\"/v1/api/train/getTrainStudent\": {\"code\": \"0\", \"msg\": \"\", \"result\": [{\"userId\": \"u6\", \"trainId\": \"tr1\"}]}}");
        TrainInfoActivity info = TrainInfoTest.openInfo(2);
        Screens.click(Screens.text(info, "学员签到"));
        TrainStuActivity students = Screens.follow(info, TrainStuActivity.class);
        // The row is still listed, with 新用户 shown in place of a name.
        Backend.waitUntil(() -> Screens.shows(students, "新用户"));
    }

    /**
     * Counts this test's recorded requests whose path matches exactly, whatever their bodies or
     * order.
     */
    private int count(String path) {
        int n = 0;
        for (easylife.server.BackendServer.Request r : backend.requests()) {
            if (path.equals(r.path)) {
                n++;
            }
        }
        return n;
    }
}
