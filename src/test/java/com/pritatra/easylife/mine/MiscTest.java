/*
 * Tests the mine tab's feedback, certificate, technical tag, message and settings screens by
 * moving through them as a user does, with MineScreens. Each test opens the tab, clicks a row, and
 * follows the started intent to build the next screen. Each test signs in as USER, a worker with
 * two certificates of which one is held, except one that needs an empty profile. Tests check the
 * JSON sent to the backend scripted by backend/mine-misc.json, plus toasts, list rows and returned
 * results. Screens built during a test are destroyed after it.
 */
package com.pritatra.easylife.mine;

import static com.pritatra.easylife.mine.MineScreens.choose;
import static com.pritatra.easylife.mine.MineScreens.click;
import static com.pritatra.easylife.mine.MineScreens.open;
import static com.pritatra.easylife.mine.MineScreens.openMineTab;
import static com.pritatra.easylife.mine.MineScreens.pickPicture;
import static com.pritatra.easylife.mine.MineScreens.row;
import static com.pritatra.easylife.mine.MineScreens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.pritatra.easylife.Backend;
import com.pritatra.easylife.R;
import com.pritatra.easylife.data.entity.account.TechInfo;
import com.pritatra.easylife.data.file.ObjectCache;
import com.pritatra.easylife.data.prefs.AccountPrefs;
import com.pritatra.easylife.global.UserSession;
import com.pritatra.easylife.ui.account.QuickLoginActivity;
import com.pritatra.easylife.ui.mine.AboutUsActivity;
import com.pritatra.easylife.ui.mine.CerGridActivity;
import com.pritatra.easylife.ui.mine.FeedbackActivity;
import com.pritatra.easylife.ui.mine.MsgActivity;
import com.pritatra.easylife.ui.mine.SettingActivity;
import com.pritatra.easylife.ui.mine.TechListActivity;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

/** Feedback, certificates, technical tags, messages, settings and log out. */
@RunWith(RobolectricTestRunner.class)
public class MiscTest {

    /**
     * c1 has yesOrNo 1 and c2 has yesOrNo 0. The certificate test expects c1's held cover (1y) and
     * c2's not-held cover (2n) to be fetched.
     */
    static final String USER = "{\"userId\": \"u1\", \"token\": \"t1\", \"realName\": \"李师傅\", \"hasAuth\": 3,"
            + " \"userCertificateList\": [{\"id\": \"c1\", \"name\": \"水电工证\", \"coverImgYes\": \"c/1y.jpg\","
            + " \"coverImgNo\": \"c/1n.jpg\", \"yesOrNo\": 1}, {\"id\": \"c2\", \"name\": \"高空作业证\","
            + " \"coverImgYes\": \"c/2y.jpg\", \"coverImgNo\": \"c/2n.jpg\", \"yesOrNo\": 0}]}";

    @Rule
    public final Backend backend = new Backend("backend/mine-misc.json");

    /**
     * Without this teardown, screens from one test would stay alive, subscribed to events, into
     * the next test.
     */
    @After
    public void closeScreens() {
        MineScreens.closeScreens();
    }

    @Test
    public void feedbackIsSentWithItsUploadedPhotos() throws Exception {
        Backend.signIn(USER);
        View mine = openMineTab();
        FeedbackActivity feedback = open(mine.findViewById(R.id.TextView_Feedback), FeedbackActivity.class);
        RecyclerView photos = feedback.findViewById(R.id.RecyclerView);
        // Each pass clicks the add tile in the last row, picks the album option, and answers the
        // gallery with a new file. The add tile stays last, so two photos give 3 items.
        for (String name : Arrays.asList("a.jpg", "b.jpg")) {
            click(row(photos, photos.getAdapter().getItemCount() - 1).findViewById(R.id.ImageView_Add_Img));
            choose("从相册选择");
            pickPicture(feedback, name);
        }
        assertEquals(3, photos.getAdapter().getItemCount());
        ((EditText) feedback.findViewById(R.id.EditText_Content)).setText("接单页面太慢");
        // Submitting uploads the photos first and then posts the feedback with the returned keys.
        click(feedback.findViewById(R.id.Button_Submit));

        JSONObject sent = backend.awaitRequest("/v1/api/system/feedback").json();
        assertEquals("接单页面太慢", sent.getString("content"));
        // The keys come back in the order the photos were picked. The body sends these keys, not
        // local paths.
        assertEquals(Arrays.asList("fb/1.jpg", "fb/2.jpg"), sent.getJSONArray("imgUrlList").toJavaList(String.class));
        assertEquals("u1", sent.getString("userId"));
        // The upload stored the second picture as a real file under the backend's root.
        assertTrue(new File(backend.files(), "fb/2.jpg").isFile());
        // Finishing comes only after the feedback reply, so this waits. The success toast is
        // checked after it.
        Backend.waitUntil(feedback::isFinishing);
        assertEquals(feedback.getString(R.string.data_submit_success), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void certificatesShowTheHeldOrNotHeldCover() {
        Backend.signIn(USER);
        View mine = openMineTab();
        CerGridActivity certificates = open(mine.findViewById(R.id.TextView_Cer), CerGridActivity.class);
        RecyclerView grid = certificates.findViewById(R.id.RecyclerView);
        // The grid lists certificates in the order of userCertificateList. With rows present, the
        // loading view is hidden.
        assertEquals("水电工证", text(row(grid, 0), R.id.TextView_Cer));
        assertEquals("高空作业证", text(row(grid, 1), R.id.TextView_Cer));
        assertEquals(View.GONE, certificates.findViewById(R.id.LoadingView).getVisibility());
        // team statistics are for managers only
        assertEquals(View.GONE, mine.findViewById(R.id.TextView_Team).getVisibility());
        // the covers are fetched from the image host: held, not held
        backend.awaitRequest("/c/1y.jpg");
        backend.awaitRequest("/c/2n.jpg");
    }

    @Test
    public void technicalTagsArePickedFromTheServersList() {
        Backend.signIn(USER);
        View mine = openMineTab();
        TechListActivity techs = open(mine.findViewById(R.id.TextView_Tech), TechListActivity.class);
        RecyclerView list = techs.findViewById(R.id.RecyclerView);
        // The list fills from the server asynchronously. Two items means the reply has been
        // applied.
        Backend.waitUntil(() -> list.getAdapter().getItemCount() == 2);
        // Tags are requested in pages of 20.
        assertEquals(20, backend.request("/v1/api/user/technicalTab").json().getIntValue("pageSize"));
        assertEquals("水电维修", text(row(list, 1), R.id.TextView_Name));

        // Selecting row 1 and confirming sets RESULT_OK, with the chosen id under techs and the
        // matching TechInfo list under techinfos.
        click(row(list, 1));
        click(techs.findViewById(R.id.TvOk));
        ShadowActivity result = shadowOf(techs);
        assertEquals(Activity.RESULT_OK, result.getResultCode());
        assertEquals(Arrays.asList("t2"), result.getResultIntent().getStringArrayListExtra("techs"));
        ArrayList<TechInfo> infos = result.getResultIntent().getParcelableArrayListExtra("techinfos");
        assertEquals("卫浴安装", infos.get(0).getTab());
    }

    @Test
    public void messagesAreListedAndTheUnreadDotCleared() {
        Backend.signIn(USER);
        // A stored count of 3 makes the dot show on the mine tab before any message screen opens.
        AccountPrefs.setNewMsgCount(RuntimeEnvironment.getApplication(), 3);
        View mine = openMineTab();
        assertEquals(View.VISIBLE, mine.findViewById(R.id.ImageView_Red_Dot).getVisibility());

        MsgActivity messages = open(mine.findViewById(R.id.RelativeLayout_Msg), MsgActivity.class);
        RecyclerView list = messages.findViewById(R.id.RecyclerView);
        // The rows arrive asynchronously, so this waits for them before reading row 0.
        Backend.waitUntil(() -> list.getAdapter().getItemCount() > 1);
        assertEquals("工单提醒", text(row(list, 0), R.id.TextView_Title));
        assertEquals("您有新的工单", text(row(list, 0), R.id.TextView_Content));
        // The first page is requested as pageNo 1. Opening the list alone hides the mine tab's
        // dot.
        assertEquals(1, backend.request("/v1/api/user/notifyList").json().getIntValue("pageNo"));
        assertEquals(View.GONE, mine.findViewById(R.id.ImageView_Red_Dot).getVisibility());
    }

    @Test
    public void settingsShowAboutCheckTheVersionAndLogOut() {
        Backend.signIn(USER);
        View mine = openMineTab();
        SettingActivity settings = open(mine.findViewById(R.id.TextView_Setting), SettingActivity.class);
        AboutUsActivity about = open(settings.findViewById(R.id.TextView_About), AboutUsActivity.class);
        // About shows the installed version, 1.0.0.
        assertEquals("版本 1.0.0", text(about, R.id.TextView_Update_Version));

        click(settings.findViewById(R.id.TextView_Update));
        // The version reply in backend/mine-misc.json offers nothing newer, so the manual check
        // ends in the 已是最新版本 toast.
        Backend.waitUntil(() -> "已是最新版本".equals(ShadowToast.getTextOfLatestToast()));

        click(settings.findViewById(R.id.Button_Logout));
        // Logging out clears the session and cached user before the click returns. Settings
        // finishes and starts QuickLoginActivity itself.
        assertFalse(UserSession.getInstance().isLoggedIn());
        assertNull(ObjectCache.getInstance().getUserInfo());
        assertTrue(settings.isFinishing());
        Intent login = shadowOf(settings).getNextStartedActivity();
        assertEquals(QuickLoginActivity.class.getName(), login.getComponent().getClassName());
    }

    @Test
    public void certificatesMayBeNone() {
        // A user without userCertificateList: the grid's loading view shows its 暂无数据 empty
        // message.
        Backend.signIn("{\"userId\": \"u1\", \"token\": \"t1\"}");
        View mine = openMineTab();
        CerGridActivity certificates = open(mine.findViewById(R.id.TextView_Cer), CerGridActivity.class);
        assertTrue(MineScreens.hasText(certificates.findViewById(R.id.LoadingView), "暂无数据"));
    }

    @Test
    public void feedbackNeedsTextAndUploadedPhotosAndSendsOnlyThoseKept() throws Exception {
        Backend.signIn(USER);
        View mine = openMineTab();
        FeedbackActivity feedback = open(mine.findViewById(R.id.TextView_Feedback), FeedbackActivity.class);
        click(feedback.findViewById(R.id.Button_Submit));
        // Empty text is refused with the content_not_null toast, and nothing is sent.
        assertEquals(feedback.getString(R.string.content_not_null), ShadowToast.getTextOfLatestToast());

        RecyclerView photos = feedback.findViewById(R.id.RecyclerView);
        // a.jpg is picked twice. The second pick is refused with 重复照片, so three picks leave two
        // photos plus the add tile.
        for (String name : Arrays.asList("a.jpg", "a.jpg", "b.jpg")) {
            click(row(photos, photos.getAdapter().getItemCount() - 1).findViewById(R.id.ImageView_Add_Img));
            choose("从相册选择");
            pickPicture(feedback, name);
        }
        assertTrue(ShadowToast.showedToast("重复照片"));
        assertEquals(3, photos.getAdapter().getItemCount());
        ((EditText) feedback.findViewById(R.id.EditText_Content)).setText("接单页面太慢");

        // the upload host refuses: nothing is sent
        backend.server().load("{\"upload.qiniu.com/\": \"refused\"}");
        // A failed upload stops the submit before the feedback request, with the image_submit_fail
        // toast.
        click(feedback.findViewById(R.id.Button_Submit));
        Backend.waitUntil(() -> feedback.getString(R.string.image_submit_fail).equals(ShadowToast.getTextOfLatestToast()));
        assertNull(backend.request("/v1/api/system/feedback"));

        // the photos go up, the feedback is refused; the second photo is then deleted
        backend.server().load(Backend.resource("backend/mine-misc.json"));
        // Reloading the resource restores the upload replies. This load then overrides only the
        // feedback path, to code 1.
        backend.server().load("{\"/v1/api/system/feedback\": {\"code\": \"1\", \"msg\": \"提交太频繁\"}}");
        click(feedback.findViewById(R.id.Button_Submit));
        // A nonzero code shows the server's msg as a toast and keeps the screen open.
        Backend.waitUntil(() -> "提交太频繁".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(feedback.isFinishing());
        // Row 1 holds b.jpg. Closing it and choosing 删除 leaves a.jpg and the add tile.
        click(row(photos, 1).findViewById(R.id.ImageView_Close));
        choose("删除");
        assertEquals(2, photos.getAdapter().getItemCount());

        backend.server().load("{\"/v1/api/system/feedback\": {\"code\": \"0\", \"msg\": \"ok\"}}");
        click(feedback.findViewById(R.id.Button_Submit));
        Backend.waitUntil(feedback::isFinishing);
        // The first feedback request was the refused one. The second, sent after the deletion,
        // lists a single uploaded key.
        assertEquals(Arrays.asList("fb/1.jpg"), MineScreens.awaitRequest(backend, "/v1/api/system/feedback", 2).json()
                .getJSONArray("imgUrlList").toJavaList(String.class));
    }
}
