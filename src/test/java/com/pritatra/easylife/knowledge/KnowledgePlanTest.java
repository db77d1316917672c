/*
 * Drives the knowledge screens under Robolectric against the replies the Backend rule serves: the
 * plan list, a plan's detail with its comments and report action, the comment form with photo
 * upload, and the case list. Each test builds an activity from the intent the previous screen
 * started, or from an equal hand-made intent, then checks the JSON the screen posted and what it
 * rendered. Opening the knowledge tab, tapping, reading list rows and settling the main looper are
 * helpers shared with KnowledgeExamTest. A comment with a photo reaches the server only after its
 * upload succeeds, and a failed upload-token request stops it.
 */
package com.pritatra.easylife.knowledge;

import static com.pritatra.easylife.knowledge.KnowledgeExamTest.confirm;
import static com.pritatra.easylife.knowledge.KnowledgeExamTest.nextStarted;
import static com.pritatra.easylife.knowledge.KnowledgeExamTest.openKnowledgeTab;
import static com.pritatra.easylife.knowledge.KnowledgeExamTest.row;
import static com.pritatra.easylife.knowledge.KnowledgeExamTest.settle;
import static com.pritatra.easylife.knowledge.KnowledgeExamTest.tap;
import static com.pritatra.easylife.knowledge.KnowledgeExamTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.pritatra.easylife.Backend;
import com.pritatra.easylife.R;
import com.pritatra.easylife.ui.MainActivity;
import com.pritatra.easylife.ui.h5.BaseH5Activity;
import com.pritatra.easylife.ui.knowledge.CaseListActivity;
import com.pritatra.easylife.ui.knowledge.CommentActivity;
import com.pritatra.easylife.ui.knowledge.PlanDetailActivity;
import com.pritatra.easylife.ui.knowledge.PlanListActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Installation plans, a plan's detail and comments, writing a comment with photos, and cases.
 */
@RunWith(RobolectricTestRunner.class)
public class KnowledgePlanTest {

    /**
     * Every request a screen makes in these tests is answered from the knowledge-plans resource
     * and recorded, so tests can read back what was sent.
     */
    @Rule
    public final Backend backend = new Backend("backend/knowledge-plans.json");

    /**
     * The expected date is formatted in the test JVM's own time zone, just as the app formats it,
     * so the assertions hold in any zone; for example, 1700000000000L with "yyyy-MM-dd HH:mm"
     * gives whatever local minute that instant falls on.
     */
    private static String date(long time, String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(time));
    }

    @Test
    public void planListShowsPlansAndOpensTheTappedOne() {
        // The plan list is reached as a user reaches it, through the knowledge tab's plan entry,
        // so the started intent is checked as well.
        MainActivity main = openKnowledgeTab();
        tap(main.findViewById(R.id.LinearLayout_Plan));
        Activity plans = Robolectric.buildActivity(PlanListActivity.class,
                nextStarted(main, PlanListActivity.class)).setup().get();
        JSONObject sent = backend.awaitRequest("/v1/api/know/scheme/list").json();
        // The first load asks for page 1 with 10 items per page.
        assertEquals(1, sent.getIntValue("pageNo"));
        assertEquals(10, sent.getIntValue("pageSize"));

        // Row 0 is the first plan of the canned list reply.
        View plan = row(plans.getWindow().getDecorView(), R.id.RecyclerView, 0);
        assertEquals("空调挂机安装方案", text(plan, R.id.TextView_Title));
        assertEquals(date(1700000000000L, "yyyy-MM-dd HH:mm"), text(plan, R.id.TextView_Date));
        assertEquals("12", text(plan, R.id.TextView_Scan));
        assertEquals("2", text(plan, R.id.TextView_Comment));
        plan.performClick();
        // Tapping a row passes the plan's id, not its title, to the detail screen.
        assertEquals("p1", nextStarted(plans, PlanDetailActivity.class).getStringExtra("plan_id"));
    }

    @Test
    public void planDetailShowsCommentsAndReportsAnotherUsersComment() {
        // A signed-in user is needed because the report carries that user's id.
        Backend.signIn(KnowledgeExamTest.USER);
        // Opened with the intent a plan row starts (see the plan list test).
        Activity detail = Robolectric.buildActivity(PlanDetailActivity.class,
                new Intent().putExtra("plan_id", "p1")).setup().get();
        View screen = detail.getWindow().getDecorView();
        // The detail screen makes two requests, one for the plan and one for its comments, both
        // keyed by "schemaId".
        assertEquals("p1", backend.awaitRequest("/v1/api/know/scheme/info").json().getString("schemaId"));
        JSONObject sent = backend.awaitRequest("/v1/api/know/scheme/remarkList").json();
        assertEquals("p1", sent.getString("schemaId"));
        assertEquals(1, sent.getIntValue("pageNo"));

        // In the detail list, row 0 is the plan itself and the comments start at row 1.
        View header = row(screen, R.id.RecyclerView, 0);
        assertEquals("空调挂机安装方案", text(header, R.id.TextView_Title));
        assertEquals("先定位再打孔", text(header, R.id.TextView_Content));
        View other = row(screen, R.id.RecyclerView, 1);
        assertEquals("李四", text(other, R.id.TextView_Name));
        assertEquals("很实用", text(other, R.id.TextView_Content));
        assertEquals(date(1700000100000L, "yyyy-MM-dd HH:mm:ss"), text(other, R.id.TextView_Date));
        // The third row must hide its report icon, so only the other user's comment in row 1 can
        // be reported.
        assertEquals(View.INVISIBLE, row(screen, R.id.RecyclerView, 2).findViewById(R.id.ImageView_Report).getVisibility());

        other.findViewById(R.id.ImageView_Report).performClick();
        // The report request is sent only after the confirmation step.
        confirm();
        // The report names the comment being reported and the signed-in user doing the reporting.
        JSONObject report = backend.awaitRequest("/v1/api/know/scheme/doAccuse").json();
        assertEquals("c1", report.getString("commentId"));
        assertEquals("u1", report.getString("userId"));
        // The success toast is shown only once the reply has been handled on the main looper.
        settle();
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());

        tap(screen.findViewById(R.id.Button_Comment));
        assertEquals("p1", nextStarted(detail, CommentActivity.class).getStringExtra("plan_id"));
    }

    /** Picks the file through the gallery as PictureSelector's picker answers. */
    private static void pickPhoto(Activity activity, File photo) {
        // Pending work is run first, so the add-image view is ready before it is clicked.
        settle();
        activity.findViewById(R.id.ImageView_Add_Img).performClick();
        AlertDialog chooser = ShadowAlertDialog.getLatestAlertDialog();
        // Item 1, the second entry of the chooser, is the gallery choice.
        shadowOf(chooser).clickOnItem(1);
        ShadowActivity.IntentForResult gallery = shadowOf(activity).getNextStartedActivityForResult();
        // The gallery's answer is faked as a file Uri pointing at the given photo.
        shadowOf(activity).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        settle();
    }

    @Test
    public void commentWithPhotoUploadsItThenSendsTheKey() throws Exception {
        Backend.signIn(KnowledgeExamTest.USER);
        // The photo holds three bytes so the upload has real content to store.
        File photo = File.createTempFile("photo", ".jpg");
        Files.write(photo.toPath(), new byte[] {1, 2, 3});
        // Opened with the intent the plan detail's comment button starts (see the detail test).
        Activity comment = Robolectric.buildActivity(CommentActivity.class,
                new Intent().putExtra("plan_id", "p1")).setup().get();
        // Submitting with no text is refused before any request is made.
        tap(comment.findViewById(R.id.Button_Submit));
        assertEquals("内容不能为空", ShadowToast.getTextOfLatestToast());

        ((EditText) comment.findViewById(R.id.EditText_Content)).setText("按方案装好了");
        pickPhoto(comment, photo);
        // Picking the same file twice is rejected with a toast, so only one image is sent.
        pickPhoto(comment, photo);
        assertEquals("重复照片", ShadowToast.getTextOfLatestToast());
        tap(comment.findViewById(R.id.Button_Submit));

        // The comment is awaited first; the token and upload requests must already be recorded by
        // then.
        JSONObject remark = backend.awaitRequest("/v1/api/know/scheme/doRemark").json();
        assertEquals("p1", remark.getString("schemaId"));
        assertEquals("u1", remark.getString("userId"));
        assertEquals("按方案装好了", remark.getString("content"));
        // The single key is the one the upload produced, so the comment refers to the stored file
        // rather than the local path.
        assertEquals("[\"remark/k1.jpg\"]", remark.getJSONArray("imgs").toJSONString());
        // The upload token is requested for the signed-in user.
        assertEquals("u1", backend.request("/v1/api/common/qiniu/getUploadToken").json().getString("userId"));
        // The multipart upload posted to the root path carries the token from the canned token
        // reply.
        assertEquals("qt1", backend.request("/").part("token").text());
        // The uploaded bytes were written under the backend's file store at the key the comment
        // sends.
        assertTrue(new File(backend.files(), "remark/k1.jpg").isFile());
        settle();
        // The form closes itself only after the comment is accepted.
        assertTrue(comment.isFinishing());
    }

    @Test
    public void failedPhotoUploadSendsNoComment() throws Exception {
        // The token endpoint now answers with a non-zero code, which must abort the whole submit.
        backend.server().load("{\"/v1/api/common/qiniu/getUploadToken\": {\"code\": \"1\", \"msg\": \"no\"}}");
        Backend.signIn(KnowledgeExamTest.USER);
        File photo = File.createTempFile("photo", ".jpg");
        Activity comment = Robolectric.buildActivity(CommentActivity.class,
                new Intent().putExtra("plan_id", "p1")).setup().get();
        ((EditText) comment.findViewById(R.id.EditText_Content)).setText("按方案装好了");
        pickPhoto(comment, photo);
        tap(comment.findViewById(R.id.Button_Submit));
        // The failure toast appears asynchronously, so the test waits for it instead of asserting
        // at once.
        Backend.waitUntil(() -> "图片上传失败".equals(ShadowToast.getTextOfLatestToast()));
        // No comment request was recorded, and the form stays open so the user can retry.
        assertNull(backend.request("/v1/api/know/scheme/doRemark"));
        assertFalse(comment.isFinishing());
    }

    @Test
    public void caseListOpensTheCasePage() {
        MainActivity main = openKnowledgeTab();
        tap(main.findViewById(R.id.LinearLayout_Case));
        Activity cases = Robolectric.buildActivity(CaseListActivity.class,
                nextStarted(main, CaseListActivity.class)).setup().get();
        backend.awaitRequest("/v1/api/know/case/list");

        View item = row(cases.getWindow().getDecorView(), R.id.RecyclerView, 0);
        assertEquals("外机噪音排查", text(item, R.id.TextView_Title));
        assertEquals(date(1700000000000L, "yyyy-MM-dd HH:mm"), text(item, R.id.TextView_Date));
        // A case opens in the in-app web page, with a fixed title and the case's URL as extras.
        item.performClick();
        Intent page = nextStarted(cases, BaseH5Activity.class);
        assertEquals("案例详情", page.getStringExtra("title"));
        assertEquals("http://cdn.example/case/noise.html", page.getStringExtra("url"));
    }
}
