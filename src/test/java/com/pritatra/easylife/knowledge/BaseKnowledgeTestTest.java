/*
 * Takes the base-knowledge test the way a servant meets it from the mine tab. The start screen
 * fetches the test and resets it with redoExam. The detail screen asks one question at a time and
 * commits each answer on Next. The result screen reports a fail and offers a retry. Each screen is
 * built from the intent the previous one started, found with nextStarted, and settle runs after
 * each request so replies are bound before views are read. A second test loads a passing result
 * and checks that the session user's status rises and that the start screen then hides its button.
 */
package com.pritatra.easylife.knowledge;

import static com.pritatra.easylife.knowledge.KnowledgeExamTest.nextStarted;
import static com.pritatra.easylife.knowledge.KnowledgeExamTest.row;
import static com.pritatra.easylife.knowledge.KnowledgeExamTest.settle;
import static com.pritatra.easylife.knowledge.KnowledgeExamTest.tap;
import static com.pritatra.easylife.knowledge.KnowledgeExamTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.pritatra.easylife.Backend;
import com.pritatra.easylife.R;
import com.pritatra.easylife.data.entity.knowledge.ExamInfo;
import com.pritatra.easylife.global.UserSession;
import com.pritatra.easylife.ui.MainActivity;
import com.pritatra.easylife.ui.mine.BaseTestActivity;
import com.pritatra.easylife.ui.mine.BaseTestDetailActivity;
import com.pritatra.easylife.ui.mine.BaseTestResultActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/**
 * The base-knowledge test from the mine tab: start, answer, result, retry.
 */
@RunWith(RobolectricTestRunner.class)
public class BaseKnowledgeTestTest {

    @Rule
    public final Backend backend = new Backend("backend/knowledge-basetest.json");

    /**
     * Row 0 of the question list holds the title, so option rows start at 1 and position 1 is
     * answer a.
     */
    private static TextView option(View screen, int position) {
        return (TextView) row(screen, R.id.RecyclerView, position).findViewById(R.id.TextView_Desc);
    }

    @Test
    public void testIsStartedFromMineTabAnsweredAndRetriedAfterFailing() {
        // A user with baseknowStatus 0 is offered the test on the start screen.
        Backend.signIn("{\"userId\": \"u1\", \"token\": \"t1\", \"baseknowStatus\": 0}");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        tap(main.findViewById(R.id.LinearLayout_Tab3));
        settle();
        tap(main.findViewById(R.id.TextView_Test));
        Activity start = Robolectric.buildActivity(BaseTestActivity.class,
                nextStarted(main, BaseTestActivity.class)).setup().get();
        JSONObject list = backend.awaitRequest("/v1/api/know/exam/baseList").json();
        assertEquals("u1", list.getString("userId"));
        // The start screen asks for a single base test, pageSize 1.
        assertEquals(1, list.getIntValue("pageSize"));
        settle();
        start.findViewById(R.id.btn_start).performClick();
        JSONObject redo = backend.awaitRequest("/v1/api/know/exam/redoExam").json();
        assertEquals("b1", redo.getString("examId"));
        assertEquals("u1", redo.getString("userId"));
        settle();
        // Starting resets exam b1 on the server, then closes the start screen and opens the
        // detail.
        assertTrue(start.isFinishing());

        // The controller is kept so the detail can be recreated later in the test.
        ActivityController<BaseTestDetailActivity> shown = Robolectric.buildActivity(BaseTestDetailActivity.class,
                nextStarted(start, BaseTestDetailActivity.class)).setup();
        Activity detail = shown.get();
        View screen = detail.getWindow().getDecorView();
        assertEquals(1, backend.awaitRequest("/v1/api/know/exam/quest").json().getIntValue("questNo"));
        assertEquals("接地线是什么颜色？", text(row(screen, R.id.RecyclerView, 0), R.id.TextView_Title));
        tap(screen.findViewById(R.id.TextView_Next));
        assertEquals("请先答题", ShadowToast.getTextOfLatestToast());
        // Next without a pick only shows a toast; no commit request is sent.
        assertNull(backend.request("/v1/api/know/exam/commit"));

        // The pick shows before it is sent.
        row(screen, R.id.RecyclerView, 1).performClick();
        settle();
        // The picked option takes the primary colour, while the others keep the normal text
        // colour.
        assertEquals(detail.getResources().getColor(R.color.colorPrimary), option(screen, 1).getCurrentTextColor());
        assertEquals(detail.getResources().getColor(R.color.primary_text), option(screen, 2).getCurrentTextColor());
        tap(screen.findViewById(R.id.TextView_Next));
        JSONObject answer = backend.awaitRequest("/v1/api/know/exam/commit").json();
        assertEquals("q1", answer.getString("questId"));
        assertEquals("a", answer.getString("answer"));
        // Once the answer is accepted, the latest quest request asks for question 2.
        Backend.waitUntil(() -> backend.request("/v1/api/know/exam/quest").json().getIntValue("questNo") == 2);
        settle();
        assertEquals("冷媒泄漏先做什么？", text(row(screen, R.id.RecyclerView, 0), R.id.TextView_Title));

        // Turning the phone keeps question 2, shown once.
        shown.recreate();
        detail = shown.get();
        screen = detail.getWindow().getDecorView();
        // Recreation must restore the one question fragment, not add a second one beside it.
        assertEquals(1, shown.get().getSupportFragmentManager().getFragments().size());
        assertEquals("冷媒泄漏先做什么？", text(row(screen, R.id.RecyclerView, 0), R.id.TextView_Title));

        row(screen, R.id.RecyclerView, 1).performClick();
        tap(screen.findViewById(R.id.TextView_Next));
        // Answering the last question commits q2 and leads to the result screen.
        Backend.waitUntil(() -> "q2".equals(backend.request("/v1/api/know/exam/commit").json().getString("questId")));
        settle();
        Activity result = Robolectric.buildActivity(BaseTestResultActivity.class,
                nextStarted(detail, BaseTestResultActivity.class)).setup().get();
        assertEquals("b1", backend.awaitRequest("/v1/api/know/exam/questResult").json().getString("examId"));
        settle();
        // The stored replies score this run as a fail, so only the failure block is visible.
        assertEquals(View.VISIBLE, result.findViewById(R.id.ll_failure).getVisibility());
        assertEquals(View.GONE, result.findViewById(R.id.ll_success).getVisibility());

        result.findViewById(R.id.btn_retry).performClick();
        // The retry sends a second redoExam, counted over all recorded requests, the first having
        // come from the start screen.
        Backend.waitUntil(() -> backend.requests().stream().filter(r -> r.path.endsWith("/redoExam")).count() == 2);
        settle();
        ExamInfo again = nextStarted(result, BaseTestDetailActivity.class).getParcelableExtra("exam_info");
        assertEquals("b1", again.getId());
        // The reopened detail starts the same exam b1 over, at progress 0.
        assertEquals(0, again.getProgress());
    }

    @Test
    public void allAnswersCorrectPassesTheTestAndHidesStart() {
        // Replaces the result reply with 2 correct answers out of 2 questions, which is a pass.
        backend.server().load("{\"/v1/api/know/exam/questResult\": {\"code\": \"0\", \"msg\": \"\","
                + " \"result\": {\"id\": \"b1\", \"totalQuest\": 2, \"correctNum\": 2}}}");
        // The user starts at status 1, and a pass is expected to raise the session's status to 2.
        Backend.signIn("{\"userId\": \"u1\", \"token\": \"t1\", \"baseknowStatus\": 1}");
        ExamInfo exam = new ExamInfo();
        exam.setId("b1");
        exam.setTotalQuest(2);
        // Opened with the intent the last answered question starts (ActivityNavigator.openBaseTestResult).
        Activity result = Robolectric.buildActivity(BaseTestResultActivity.class,
                new Intent().putExtra("exam_info", exam)).setup().get();
        backend.awaitRequest("/v1/api/know/exam/questResult");
        settle();
        assertEquals(View.VISIBLE, result.findViewById(R.id.ll_success).getVisibility());
        assertEquals(2, UserSession.getInstance().getCurrentUser().getBaseknowStatus());

        // A start screen built afterwards reads the updated session: it shows the passed message
        // and hides the start button.
        Activity start = Robolectric.buildActivity(BaseTestActivity.class).setup().get();
        assertEquals("恭喜你，已经通过测试！", ((TextView) start.findViewById(R.id.tv_result)).getText().toString());
        assertEquals(View.GONE, start.findViewById(R.id.btn_start).getVisibility());
    }
}
