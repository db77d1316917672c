/*
 * Walks the training comment both ways. A trainee on the info page of list type 3 writes a rating
 * and a text. After returning, the trainee sees the page reload into the commented state and
 * reopens the comment read-only. A manager on list type 2 opens the comment list and then one
 * comment. The same comment screen serves writing and viewing, and the tests tell the two apart by
 * whether Submit is shown.
 */
package com.pritatra.easylife.train;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.widget.EditText;
import android.widget.RatingBar;

import com.alibaba.fastjson.JSONObject;
import com.pritatra.easylife.Backend;
import com.pritatra.easylife.R;
import com.pritatra.easylife.ui.brand.TrainCommentActivity;
import com.pritatra.easylife.ui.brand.TrainCommentListActivity;
import com.pritatra.easylife.ui.brand.TrainInfoActivity;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/**
 * A trainee writes the training's comment and views it again; the manager lists all.
 */
@RunWith(RobolectricTestRunner.class)
public class TrainCommentTest {

    /**
     * A getTrain response with hasComment 1 and the trainee's status 1; it is loaded after the
     * comment is submitted, so the reload shows the commented label.
     */
    static final String COMMENTED = "{\"/v1/api/train/getTrain\": {\"code\": \"0\", \"msg\": \"\", \"result\": {"
            + "\"trainId\": \"tr1\", \"title\": \"净水器安装培训\", \"hasComment\": 1,"
            + " \"trainStudentVo\": {\"userId\": \"u1\", \"status\": 1}}}}";

    @Rule
    public final Backend backend = new Backend("backend/train-info.json");

    @After
    public void closeScreens() {
        Screens.closeAll();
    }

    @Test
    public void traineeWritesTheCommentThenViewsIt() {
        Backend.signIn(TrainDetailTest.USER);
        // startInfo keeps the controller so the test can pause and resume the page later.
        ActivityController<TrainInfoActivity> info = TrainInfoTest.startInfo(3);
        Screens.click(Screens.text(info.get(), "未评价"));
        TrainCommentActivity write = Screens.follow(info.get(), TrainCommentActivity.class);
        ((RatingBar) write.findViewById(R.id.RatingBar)).setRating(4);
        ((EditText) write.findViewById(R.id.EditText_Content)).setText("讲得很好");
        Screens.tap(write.findViewById(R.id.Button_Submit));
        JSONObject sent = backend.awaitRequest("/v1/api/train/submitComment").json();
        assertEquals("t1", sent.getString("token"));
        assertEquals("u1", sent.getString("userId"));
        assertEquals("tr1", sent.getString("trainId"));
        assertEquals("讲得很好", sent.getString("content"));
        // Four stars on the rating bar arrive as rank 4.
        assertEquals(4, sent.getIntValue("rank"));
        // The writing screen closes itself once the submission succeeds.
        Backend.waitUntil(write::isFinishing);

        // back on the training page, which reloads and now finds the comment
        backend.server().load(COMMENTED);
        // Pause then resume drives the lifecycle the page sees when the comment screen closes, so
        // the page loads again.
        info.pause().resume();
        Backend.waitUntil(() -> Screens.shows(info.get(), "已评价"));
        // The reload also asks for this training's comment.
        assertEquals("tr1", backend.request("/v1/api/train/getComment").json().getString("trainId"));
        Screens.click(Screens.text(info.get(), "已评价"));
        TrainCommentActivity view = Screens.follow(info.get(), TrainCommentActivity.class);
        assertEquals("讲得很好", ((EditText) view.findViewById(R.id.EditText_Content)).getText().toString());
        assertEquals(4f, ((RatingBar) view.findViewById(R.id.RatingBar)).getRating(), 0f);
        // Opened for viewing, the screen fills in the stored text and rating but hides Submit.
        assertFalse(view.findViewById(R.id.Button_Submit).isShown());
    }

    @Test
    public void managerListsTheCommentsAndOpensOne() {
        Backend.signIn(TrainDetailTest.USER);
        TrainInfoActivity info = TrainInfoTest.openInfo(2);
        // In the manager view, the comment-count row opens the list.
        Screens.click(Screens.text(info, "1条"));
        TrainCommentListActivity list = Screens.follow(info, TrainCommentListActivity.class);
        Backend.waitUntil(() -> Screens.shows(list, "实操很有用"));
        assertEquals("tr1", backend.request("/v1/api/train/getCommentList").json().getString("trainId"));
        // Fails unless the commenter's name is shown in the list.
        Screens.text(list, "王五");
        Screens.click(Screens.text(list, "实操很有用"));
        TrainCommentActivity view = Screens.follow(list, TrainCommentActivity.class);
        assertEquals("实操很有用", ((EditText) view.findViewById(R.id.EditText_Content)).getText().toString());
        // The rating of 5 comes from the fixture's comment.
        assertEquals(5f, ((RatingBar) view.findViewById(R.id.RatingBar)).getRating(), 0f);
    }

    @Test
    public void emptyCommentIsRefused() {
        Backend.signIn(TrainDetailTest.USER);
        TrainInfoActivity info = TrainInfoTest.openInfo(3);
        Screens.click(Screens.text(info, "未评价"));
        TrainCommentActivity write = Screens.follow(info, TrainCommentActivity.class);
        // With no text, Submit only toasts the content-required message.
        Screens.tap(write.findViewById(R.id.Button_Submit));
        assertEquals(write.getString(R.string.content_not_null), ShadowToast.getTextOfLatestToast());
        // Gives any stray request time to reach the backend before asserting that none was made.
        Backend.idleFor(200);
        assertNull(backend.request("/v1/api/train/submitComment"));
    }
}
