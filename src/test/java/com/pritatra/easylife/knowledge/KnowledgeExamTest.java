/*
 * Drives the knowledge exams: the list with each exam's state and redo, taking an exam one
 * question at a time, a rejected answer, and the review of a finished exam page by page. Answers
 * are committed as soon as an option is tapped. The static helpers here are shared with
 * BaseKnowledgeTestTest. settle lets backend replies and the main looper run; row scrolls a list
 * and returns a bound row; nextStarted checks and returns the intent an activity just fired
 * without starting it. Replies come from the knowledge-exams resource, and some tests replace one
 * path's reply with server().load before the screen asks for it.
 */
package com.pritatra.easylife.knowledge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.pritatra.easylife.Backend;
import com.pritatra.easylife.R;
import com.pritatra.easylife.data.entity.knowledge.ExamInfo;
import com.pritatra.easylife.ui.MainActivity;
import com.pritatra.easylife.ui.knowledge.ExamCompleteActivity;
import com.pritatra.easylife.ui.knowledge.ExamDetailActivity;
import com.pritatra.easylife.ui.knowledge.ExamResultActivity;
import com.pritatra.easylife.ui.knowledge.KnowledgeTabFragment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/**
 * Knowledge exams: the list with redo, taking an exam and its score, and the review of a
 * finished exam.
 */
@RunWith(RobolectricTestRunner.class)
public class KnowledgeExamTest {

    /**
     * The signed-in user for every test here; u1 is the userId each request is checked for.
     */
    static final String USER = "{\"userId\": \"u1\", \"token\": \"t1\", \"realName\": \"张三\"}";

    @Rule
    public final Backend backend = new Backend("backend/knowledge-exams.json");

    /**
     * Nothing in MainActivity creates or shows the knowledge tab: it only looks the fragment up by
     * the tag "knowledge" after recreation. So it is added to the tab container under that tag.
     */
    static MainActivity openKnowledgeTab() {
        Backend.signIn(USER);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // commitNow adds the fragment synchronously, so its view exists by the time this returns.
        main.getSupportFragmentManager().beginTransaction()
                .add(R.id.FrameLayout_Main, new KnowledgeTabFragment(), "knowledge").commitNow();
        return main;
    }

    /** Lets replies arrive and lays out what they changed. */
    static void settle() {
        // Backend replies get 100 ms to arrive, then the main looper runs its posted work for 100
        // ms so the views reflect them.
        Backend.idleFor(100);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** The bound row at that adapter position of the screen's list. */
    static View row(View root, int listId, int position) {
        RecyclerView list = (RecyclerView) root.findViewById(listId);
        settle();
        // Scrolling lets the list bind the wanted position. If it still has no holder there,
        // findViewHolderForAdapterPosition returns null and reading itemView throws.
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        return holder.itemView;
    }

    /** Taps a view bound by xUtils' @Event (see Backend.click). */
    static void tap(View view) {
        Backend.click(view);
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static void confirm() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Accepts the latest alert dialog, such as the redo confirmation.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    static Intent nextStarted(Activity activity, Class<?> expected) {
        // Unlike JobScreens.follow, this does not build the activity, so a test can read extras or
        // start it with its own controller.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    @Test
    public void examListShowsEachStateAndRedoReopensTheExam() {
        MainActivity main = openKnowledgeTab();
        View tab = main.getSupportFragmentManager().findFragmentByTag("knowledge").getView();
        // The tab's list asks for page 1, ten at a time, for u1.
        JSONObject sent = backend.awaitRequest("/v1/api/know/exam/list").json();
        assertEquals("u1", sent.getString("userId"));
        assertEquals(1, sent.getIntValue("pageNo"));
        assertEquals(10, sent.getIntValue("pageSize"));

        View done = row(tab, R.id.RecyclerView, 0);
        assertEquals("安装规范", text(done, R.id.TextView_Title));
        assertEquals("已完成：90分", text(done, R.id.TextView_Status));
        assertEquals("未开始", text(row(tab, R.id.RecyclerView, 1), R.id.TextView_Status));
        // Progress shows answered over total questions, here 2 of 5.
        assertEquals("进度 2/5", text(row(tab, R.id.RecyclerView, 2), R.id.TextView_Status));

        // Tapping a completed exam opens its review screen, not the exam itself.
        done.performClick();
        ExamInfo opened = nextStarted(main, ExamResultActivity.class).getParcelableExtra("exam_info");
        assertEquals("e1", opened.getId());

        // Redo asks for confirmation first. Once the server resets e1, the row shows not started
        // and tapping it opens the exam again.
        done.findViewById(R.id.TextView_Redo).performClick();
        confirm();
        JSONObject redo = backend.awaitRequest("/v1/api/know/exam/redoExam").json();
        assertEquals("e1", redo.getString("examId"));
        assertEquals("u1", redo.getString("userId"));
        settle();
        View reset = row(tab, R.id.RecyclerView, 0);
        assertEquals("未开始", text(reset, R.id.TextView_Status));
        reset.performClick();
        nextStarted(main, ExamDetailActivity.class);
    }
    @Test
    public void takingAnExamSendsOneAnswerPerQuestionThenShowsTheScore() {
        MainActivity main = openKnowledgeTab();
        View tab = main.getSupportFragmentManager().findFragmentByTag("knowledge").getView();
        backend.awaitRequest("/v1/api/know/exam/list");
        // Row 1 is the not-started exam e2.
        row(tab, R.id.RecyclerView, 1).performClick();
        Activity exam = Robolectric.buildActivity(ExamDetailActivity.class,
                nextStarted(main, ExamDetailActivity.class)).setup().get();
        View screen = exam.getWindow().getDecorView();
        JSONObject quest = backend.awaitRequest("/v1/api/know/exam/quest").json();
        assertEquals("e2", quest.getString("examId"));
        assertEquals(1, quest.getIntValue("questNo"));
        // The title carries the exam name and the position, question 1 of 2.
        assertEquals("安全知识(1/2)", text(screen, R.id.TextView_Title));
        assertEquals("断电后多久可以操作？", text(row(screen, R.id.RecyclerView, 0), R.id.TextView_Title));

        tap(screen.findViewById(R.id.TextView_Next));
        assertEquals("请先答题", ShadowToast.getTextOfLatestToast());

        // Tapping an option commits it at once; row 2 is option b, since row 0 is the question.
        row(screen, R.id.RecyclerView, 2).findViewById(R.id.TextView_Option).performClick();
        JSONObject answer = backend.awaitRequest("/v1/api/know/exam/commit").json();
        assertEquals("u1", answer.getString("userId"));
        assertEquals("q1", answer.getString("questId"));
        assertEquals("b", answer.getString("answer"));
        // After the commit, the explanation row below the options is filled and the chosen
        // option's mark is shown.
        assertEquals("需等电容放电", text(row(screen, R.id.RecyclerView, 3), R.id.TextView_Explanation));
        assertEquals(View.VISIBLE, row(screen, R.id.RecyclerView, 2).findViewById(R.id.ImageView_Option).getVisibility());

        tap(screen.findViewById(R.id.TextView_Next));
        Backend.waitUntil(() -> backend.request("/v1/api/know/exam/quest").json().getIntValue("questNo") == 2);
        assertEquals("安全知识(2/2)", text(screen, R.id.TextView_Title));
        // On the last question the next button reads 交卷 and submits the exam instead of loading
        // another question.
        assertEquals("交卷", text(screen, R.id.TextView_Next));
        row(screen, R.id.RecyclerView, 1).findViewById(R.id.TextView_Option).performClick();
        Backend.waitUntil(() -> "q2".equals(backend.request("/v1/api/know/exam/commit").json().getString("questId")));
        settle();
        // Submitting finishes the exam screen and passes e2 to the score screen.
        tap(screen.findViewById(R.id.TextView_Next));
        Intent complete = nextStarted(exam, ExamCompleteActivity.class);
        assertEquals("e2", complete.getStringExtra("exam_id"));
        assertTrue(exam.isFinishing());

        Activity score = Robolectric.buildActivity(ExamCompleteActivity.class, complete).setup().get();
        JSONObject result = backend.awaitRequest("/v1/api/know/exam/questResult").json();
        assertEquals("e2", result.getString("examId"));
        assertEquals("u1", result.getString("userId"));
        settle();
        // One right and one wrong out of two questions gives a score of 50.
        assertEquals("50", text(score.getWindow().getDecorView(), R.id.TextView_Score));
        assertEquals("正确1题，错误1题", text(score.getWindow().getDecorView(), R.id.TextView_Result));
    }
    @Test
    public void aRejectedAnswerKeepsNextLocked() {
        // Every commit now fails with code 1 and a msg.
        backend.server().load("{\"/v1/api/know/exam/commit\": {\"code\": \"1\", \"msg\": \"考试已结束\"}}");
        Backend.signIn(USER);
        ExamInfo info = new ExamInfo();
        info.setId("e2");
        info.setTitle("安全知识");
        info.setTotalQuest(2);
        // Opened with the intent ExamAdapter2 builds (ActivityNavigator.openExamDetail).
        Activity exam = Robolectric.buildActivity(ExamDetailActivity.class,
                new Intent().putExtra("exam_info", info)).setup().get();
        View screen = exam.getWindow().getDecorView();
        backend.awaitRequest("/v1/api/know/exam/quest");

        row(screen, R.id.RecyclerView, 1).findViewById(R.id.TextView_Option).performClick();
        backend.awaitRequest("/v1/api/know/exam/commit");
        settle();
        // The failed commit shows the server's msg and leaves the question unanswered. Next
        // therefore still asks for an answer, and the title stays at 1 of 2.
        assertEquals("考试已结束", ShadowToast.getTextOfLatestToast());
        tap(screen.findViewById(R.id.TextView_Next));
        assertEquals("请先答题", ShadowToast.getTextOfLatestToast());
        assertEquals("安全知识(1/2)", text(screen, R.id.TextView_Title));
    }

    @Test
    public void finishedExamIsReviewedWithTheStoredAnswerOfEachQuestion() {
        MainActivity main = openKnowledgeTab();
        View tab = main.getSupportFragmentManager().findFragmentByTag("knowledge").getView();
        backend.awaitRequest("/v1/api/know/exam/list");
        // Row 0 is the completed exam e1.
        row(tab, R.id.RecyclerView, 0).performClick();
        // Both pages load at once, so every page gets the first question (correct answer b).
        backend.server().load("{\"/v1/api/know/exam/quest\": " + firstQuestion() + "}");
        Activity review = Robolectric.buildActivity(ExamResultActivity.class,
                nextStarted(main, ExamResultActivity.class)).setup().get();
        View screen = review.getWindow().getDecorView();
        // The review asks for the stored results of e1.
        JSONObject sent = backend.awaitRequest("/v1/api/know/exam/questResult").json();
        assertEquals("e1", sent.getString("examId"));
        assertEquals("u1", sent.getString("userId"));
        settle();
        assertEquals("安装规范(1/2)", text(screen, R.id.TextView_Title));

        ViewPager pager = (ViewPager) screen.findViewById(R.id.ViewPager);
        // Page 1 holds the stored answer "a": marked wrong, with b marked correct.
        View page1 = pager.getChildAt(0);
        int error = review.getResources().getColor(R.color.exam_error);
        int correct = review.getResources().getColor(R.color.exam_correct);
        // Row 1 is option a and row 2 is option b.
        assertEquals(error, ((TextView) row(page1, R.id.RecyclerView, 1).findViewById(R.id.TextView_Desc)).getCurrentTextColor());
        assertEquals(correct, ((TextView) row(page1, R.id.RecyclerView, 2).findViewById(R.id.TextView_Desc)).getCurrentTextColor());
        // A wrong stored answer also shows the explanation row.
        assertEquals(View.VISIBLE, row(page1, R.id.RecyclerView, 3).findViewById(R.id.LinearLayout_Explanation).getVisibility());

        pager.setCurrentItem(1);
        settle();
        assertEquals("安装规范(2/2)", text(screen, R.id.TextView_Title));
        // Page 2 holds the stored answer "b", the correct one: only b is marked.
        View page2 = pager.getChildAt(1);
        // On page 2 option a carries no mark.
        assertEquals(View.GONE, row(page2, R.id.RecyclerView, 1).findViewById(R.id.ImageView_Option).getVisibility());
        assertEquals(correct, ((TextView) row(page2, R.id.RecyclerView, 2).findViewById(R.id.TextView_Desc)).getCurrentTextColor());
    }

    private static String firstQuestion() {
        try {
            // Takes the first stored quest reply on its own, so every question request is answered
            // with that question. A failure to read the resource fails the test.
            return com.alibaba.fastjson.JSON.parseObject(Backend.resource("backend/knowledge-exams.json"))
                    .getJSONArray("/v1/api/know/exam/quest").getJSONObject(0).toJSONString();
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }
}
