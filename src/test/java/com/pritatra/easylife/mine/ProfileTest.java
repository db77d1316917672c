/*
 * Exercises the profile editing, mobile change, real-name verification and Zhima screens of the
 * mine area under Robolectric, against a stubbed backend that records requests. Before each test,
 * one user is signed in from the USER JSON and supplies the starting name, district, coverage, job
 * and score. Most tests check that an edit goes out through the shared modify-profile path and
 * then comes back into the UI or the session. Area tests first wait for the main screen to fill
 * the local area table, because the region and coverage pickers read from it. The @After step
 * closes the opened screens so the tests stay independent.
 */
package com.pritatra.easylife.mine;

import static com.pritatra.easylife.mine.MineScreens.awaitRequest;
import static com.pritatra.easylife.mine.MineScreens.choose;
import static com.pritatra.easylife.mine.MineScreens.click;
import static com.pritatra.easylife.mine.MineScreens.open;
import static com.pritatra.easylife.mine.MineScreens.openMain;
import static com.pritatra.easylife.mine.MineScreens.openMineTab;
import static com.pritatra.easylife.mine.MineScreens.pickPicture;
import static com.pritatra.easylife.mine.MineScreens.returnResult;
import static com.pritatra.easylife.mine.MineScreens.row;
import static com.pritatra.easylife.mine.MineScreens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.pritatra.easylife.Backend;
import com.pritatra.easylife.R;
import com.pritatra.easylife.data.bean.AreaInfoDao;
import com.pritatra.easylife.global.UserSession;
import com.pritatra.easylife.ui.MainActivity;
import com.pritatra.easylife.ui.mine.AreaListActivity;
import com.pritatra.easylife.ui.mine.AuthZhiMaActivity;
import com.pritatra.easylife.ui.mine.AuthenticateActivity;
import com.pritatra.easylife.ui.mine.ChangeMobileActivity;
import com.pritatra.easylife.ui.mine.InputActivity;
import com.pritatra.easylife.ui.mine.JobListActivity;
import com.pritatra.easylife.ui.mine.UserInfoActivity;
import com.pritatra.easylife.ui.mine.ZhimaFenActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Arrays;

import easylife.server.BackendServer;

/** Edit my profile, change my mobile, real-name verification, Zhima. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

    /**
     * The starting profile has hasAuth 2, which the mine tab shows as a failed verification. It
     * has district 440106, also listed in coverage, one job j1 and a Zhima score of 702. Tests
     * compare screen text against these values.
     */
    static final String USER = "{\"userId\": \"u1\", \"token\": \"t1\", \"mobile\": \"13800000001\", \"realName\": \"李师傅\","
            + " \"age\": \"35\", \"avatar\": \"avatar/old.jpg\", \"hasAuth\": 2, \"placeCode\": \"440106\","
            + " \"placeName\": \"广东省 广州市 天河区\", \"userJobList\": [{\"id\": \"j1\", \"name\": \"安装工\"}],"
            + " \"userCoverageList\": [{\"placeName\": \"天河区\", \"placeCode\": \"440106\"}], \"zhimaCreditScore\": 702}";

    /**
     * In these tests, every profile edit goes to this one path, including the mobile change. Tests
     * therefore tell the saves apart by the order in which they arrive.
     */
    static final String MODIFY = "/v1/api/user/modifyPersonalData";

    @Rule
    public final Backend backend = new Backend("backend/mine-profile.json");

    @Before
    public void signIn() {
        Backend.signIn(USER);
    }

    @After
    public void closeScreens() {
        MineScreens.closeScreens();
    }

    /** The main screen seeds the local area table in the background: waits for its last row. */
    static void awaitAreas() {
        // Polls through a new DAO each time until a row with this code can be queried, so the
        // pickers opened afterwards see the full table.
        Backend.waitUntil(() -> new AreaInfoDao().queryByCode("511381").size() > 0);
    }

    @Test
    public void avatarIsUploadedAndSavedToTheProfile() throws Exception {
        View mine = openMineTab();
        UserInfoActivity profile = open(mine.findViewById(R.id.LinearLayout_Avatar), UserInfoActivity.class);
        assertEquals("李师傅", text(profile, R.id.TextView_Name));
        assertEquals("35岁", text(profile, R.id.TextView_Age));

        click(profile.findViewById(R.id.LinearLayout_Avatar));
        // choose picks a dialog option by its text. The gallery option leads to pickPicture, which
        // returns the file it handed back to the screen.
        choose("从相册选择");
        File picture = pickPicture(profile, "face.jpg");

        // An avatar change takes three requests: an upload token from the server, a multipart
        // upload to the root path carrying that token, and the profile save with the key the
        // upload produced.
        BackendServer.Request saved = backend.awaitRequest("/v1/api/user/modifyPersonalData");
        assertEquals("img/k1.jpg", saved.json().getString("avatar"));
        assertEquals("u1", saved.json().getString("userId"));
        assertEquals("t1", saved.json().getString("token"));
        assertEquals("u1", backend.request("/v1/api/common/qiniu/getUploadToken").json().getString("userId"));
        BackendServer.Request upload = backend.request("/");
        assertEquals("qn-token", upload.part("token").text());
        // The upload is stored under the backend's files directory by its key, and the local
        // picture is still there after the upload.
        assertTrue(new File(backend.files(), "img/k1.jpg").isFile());
        assertTrue(picture.isFile());
        // the mine tab takes the changed profile from the server into the session
        Backend.waitUntil(() -> "img/k1.jpg".equals(UserSession.getInstance().getCurrentUser().getAvatar()));
        // The success toast is read from the app's string resource, so the test compares against
        // that resource rather than against a literal.
        assertEquals(profile.getString(R.string.data_submit_success), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void regionAndAddressArePickedAndSaved() {
        View mine = openMineTab();
        // Waits for the area table before opening the profile, because the region picker offers
        // its rows.
        awaitAreas();
        UserInfoActivity profile = open(mine.findViewById(R.id.LinearLayout_Avatar), UserInfoActivity.class);

        click(profile.findViewById(R.id.LinearLayout_Place));
        // Picking province, city and district in turn fills the place text with the three names
        // separated by spaces. The chosen district's code, 440104, goes out in the first save.
        choose("广东省");
        choose("广州市");
        choose("越秀区");
        assertEquals("广东省 广州市 越秀区", text(profile, R.id.TextView_Place));
        assertEquals("440104", awaitRequest(backend, MODIFY, 1).json().getString("placeCode"));

        InputActivity input = open(profile.findViewById(R.id.LinearLayout_Address), InputActivity.class);
        assertEquals("详细地址", text(input, R.id.TextView_Title));
        ((EditText) input.findViewById(R.id.EditText_Content)).setText("中山路8号");
        click(input.findViewById(R.id.LinearLayout_Submit));
        // returnResult hands the input screen's result back to the profile, which is how the typed
        // address reaches it.
        returnResult(profile, input);
        assertEquals("中山路8号", text(profile, R.id.TextView_Address));
        // The address goes out in the second save, after the region save above.
        assertEquals("中山路8号", awaitRequest(backend, MODIFY, 2).json().getString("address"));
    }

    @Test
    public void coverageAreasArePickedInTheUsersCity() {
        View mine = openMineTab();
        awaitAreas();
        UserInfoActivity profile = open(mine.findViewById(R.id.LinearLayout_Avatar), UserInfoActivity.class);
        assertEquals("天河区", text(profile, R.id.TextView_Area));

        AreaListActivity areas = open(profile.findViewById(R.id.LinearLayout_Area), AreaListActivity.class);
        RecyclerView list = areas.findViewById(R.id.RecyclerView);
        // the districts of Guangzhou, the city of the user's district, with it already selected
        assertEquals("440100", areas.getIntent().getStringExtra("city_code"));
        // The list holds exactly the city's rows from the local table, so its size matches the
        // same DAO query.
        assertEquals(new AreaInfoDao().query("4", "440100").size(), list.getAdapter().getItemCount());
        // Picking row 1 adds it to the district that is already selected rather than replacing it.
        click(row(list, 1));
        click(areas.findViewById(R.id.TvOk));
        returnResult(profile, areas);

        // Coverage names are joined with a vertical bar. The codes are sent in list order: the
        // existing 440106 first, then the newly picked 440104.
        assertEquals("天河区|越秀区", text(profile, R.id.TextView_Area));
        assertEquals(Arrays.asList("440106", "440104"),
                awaitRequest(backend, MODIFY, 1).json().getJSONArray("coverage").toJavaList(String.class));
    }

    @Test
    public void jobIsPickedFromTheServersList() {
        View mine = openMineTab();
        UserInfoActivity profile = open(mine.findViewById(R.id.LinearLayout_Avatar), UserInfoActivity.class);
        // Each job name is followed by a space, so a single job shows with a trailing one.
        assertEquals("安装工 ", text(profile, R.id.TextView_Job));

        JobListActivity jobs = open(profile.findViewById(R.id.LinearLayout_Job), JobListActivity.class);
        // Waits for the server's two jobs before reading any row.
        Backend.waitUntil(() -> ((RecyclerView) jobs.findViewById(R.id.RecyclerView)).getAdapter().getItemCount() == 2);
        RecyclerView list = jobs.findViewById(R.id.RecyclerView);
        assertEquals("维修工", text(row(list, 1), R.id.TextView_Name));
        // Picking row 1 and closing the list sends only j2, so the new choice replaces the old job
        // j1.
        click(row(list, 1));
        click(jobs.findViewById(R.id.ImageButton_Close));
        returnResult(profile, jobs);

        assertEquals("维修工 ", text(profile, R.id.TextView_Job));
        assertEquals(Arrays.asList("j2"), awaitRequest(backend, MODIFY, 1).json().getJSONArray("job").toJavaList(String.class));
        // The job list was fetched with the session token.
        assertEquals("t1", backend.request("/v1/api/user/getJobList").json().getString("token"));
    }

    @Test
    public void mobileIsChangedWithAnSmsCode() {
        View mine = openMineTab();
        UserInfoActivity profile = open(mine.findViewById(R.id.LinearLayout_Avatar), UserInfoActivity.class);
        ChangeMobileActivity change = open(profile.findViewById(R.id.LinearLayout_Mobile), ChangeMobileActivity.class);
        assertEquals("当前手机号：13800000001", text(change, R.id.TextView_Mobile_Old));

        ((EditText) change.findViewById(R.id.EditText_Mobile)).setText("13900000002");
        // The code request carries the new number and type 8, and the button is disabled once it
        // has been sent.
        click(change.findViewById(R.id.Button_Get_Valid_Code));
        BackendServer.Request code = backend.awaitRequest("/v1/api/user/getValidateCode");
        assertEquals("13900000002", code.json().getString("mobile"));
        assertEquals(8, code.json().getIntValue("type"));
        Backend.waitUntil(() -> !change.findViewById(R.id.Button_Get_Valid_Code).isEnabled());

        ((EditText) change.findViewById(R.id.EditText_Code)).setText("123456");
        click(change.findViewById(R.id.Button_Submit));
        // The new mobile and its SMS code go out on the modify-profile path along with the user
        // id.
        BackendServer.Request saved = backend.awaitRequest(MODIFY);
        assertEquals("13900000002", saved.json().getString("mobile"));
        assertEquals("123456", saved.json().getString("validateCode"));
        assertEquals("u1", saved.json().getString("userId"));
        Backend.waitUntil(() -> change.findViewById(R.id.LinearLayout_Success).getVisibility() == View.VISIBLE);
        // the mine tab shows the new number once the server's profile is back
        Backend.waitUntil(() -> "13900000002".equals(text(mine, R.id.TextView_Mobile)));
    }

    @Test
    public void rejectedVerificationIsResubmittedWithANewPhoto() throws Exception {
        View mine = openMineTab();
        // hasAuth 2 shows on the mine tab as a submitted but failed verification.
        assertEquals("已提交认证失败", text(mine, R.id.TextView_Status_Auth));
        AuthenticateActivity auth = open(mine.findViewById(R.id.TextView_Auth), AuthenticateActivity.class);
        // The screen loads the earlier submission from getUserAuth, which supplies the rejection
        // reason and the name it held.
        backend.awaitRequest("/v1/api/user/getUserAuth");
        Backend.waitUntil(() -> "照片模糊".equals(text(auth, R.id.TextView_Reason)));
        assertEquals("李四", text(auth, R.id.TextView_Name));

        // The name is edited through the generic input screen, titled here for the real name.
        InputActivity input = open(auth.findViewById(R.id.LinearLayout_Name), InputActivity.class);
        assertEquals("真实姓名", text(input, R.id.TextView_Title));
        ((EditText) input.findViewById(R.id.EditText_Content)).setText("王五");
        click(input.findViewById(R.id.LinearLayout_Submit));
        returnResult(auth, input);
        assertEquals("王五", text(auth, R.id.TextView_Name));

        click(auth.findViewById(R.id.ImageView_Front));
        choose("从相册选择");
        // Only the front photo is replaced.
        pickPicture(auth, "front.jpg");
        // the upload's progress dialog closes once the key is in
        Backend.waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        click(auth.findViewById(R.id.Button_Submit));

        // The new upload's key img/k1.jpg becomes faceImg, while the back and handheld keys are
        // kept from the earlier submission.
        JSONObject sent = backend.awaitRequest("/v1/api/user/commitUserAuth").json();
        assertEquals("王五", sent.getString("realName"));
        assertEquals("11010519491231002X", sent.getString("idcard"));
        assertEquals("img/k1.jpg", sent.getString("faceImg"));
        assertEquals("id/back.jpg", sent.getString("backImg"));
        assertEquals("id/hand.jpg", sent.getString("handheldImg"));
        assertEquals("t1", sent.getString("token"));
        // After the submission is accepted, the submitted-state layout is shown.
        Backend.waitUntil(() -> auth.findViewById(R.id.LinearLayout_Submit).getVisibility() == View.VISIBLE);
    }

    @Test
    public void zhimaCertificationFromTheJobTabUnlocksTheOrders() {
        // Opens the main screen rather than the mine tab, because this certification starts from
        // the job tab.
        MainActivity main = openMain();
        click(main.findViewById(R.id.LinearLayout_Tab1));
        // The job tab is found by its fragment tag, and with hasAuth 2 it shows its not-verified
        // page.
        View jobTab = main.getSupportFragmentManager().findFragmentByTag("job").getView();
        assertEquals(View.VISIBLE, jobTab.findViewById(R.id.LinearLayout_NoAuth).getVisibility());
        AuthZhiMaActivity zhima = open(jobTab.findViewById(R.id.Button_Auth), AuthZhiMaActivity.class);

        ((EditText) zhima.findViewById(R.id.EditText_Name)).setText("李师傅");
        ((EditText) zhima.findViewById(R.id.EditText_ID)).setText("11010519491231002X");
        click(zhima.findViewById(R.id.Button_Submit));
        // Certification sends the name, the ID number and the user id. On success the check button
        // appears.
        JSONObject sent = backend.awaitRequest("/v1/api/zhimaCertification/zhimaCustomerCertification").json();
        assertEquals("李师傅", sent.getString("certName"));
        assertEquals("11010519491231002X", sent.getString("certNo"));
        assertEquals("u1", sent.getString("userId"));
        Backend.waitUntil(() -> zhima.findViewById(R.id.Button_Check).getVisibility() == View.VISIBLE);

        // The check query sends the name again, and a pass finishes the screen with a toast.
        click(zhima.findViewById(R.id.Button_Check));
        assertEquals("李师傅", backend.awaitRequest("/v1/api/zhimaCertification/zhimaCustomerCertificationQuery")
                .json().getString("certName"));
        Backend.waitUntil(zhima::isFinishing);
        assertEquals("认证通过", ShadowToast.getTextOfLatestToast());
        // the server's profile now has the user verified: the job tab leaves its "verify" page
        Backend.waitUntil(() -> jobTab.findViewById(R.id.LinearLayout_NoAuth).getVisibility() == View.GONE);
    }

    @Test
    public void zhimaScoreIsShown() {
        View mine = openMineTab();
        ZhimaFenActivity score = open(mine.findViewById(R.id.TextView_Zhima), ZhimaFenActivity.class);
        // The score comes from the session user set in @Before, so it is read without waiting.
        assertEquals("702", text(score, R.id.TextView_Zhima));
    }

    @Test
    public void formsRefuseWhatTheServerCannotTake() {
        View mine = openMineTab();
        UserInfoActivity profile = open(mine.findViewById(R.id.LinearLayout_Avatar), UserInfoActivity.class);
        ChangeMobileActivity change = open(profile.findViewById(R.id.LinearLayout_Mobile), ChangeMobileActivity.class);
        ((EditText) change.findViewById(R.id.EditText_Code)).setText("123456");
        ((EditText) change.findViewById(R.id.EditText_Mobile)).setText("1380000");
        // The seven-digit 1380000 fails the mobile format check. The current number is then
        // refused as unchanged.
        click(change.findViewById(R.id.Button_Submit));
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
        ((EditText) change.findViewById(R.id.EditText_Mobile)).setText("13800000001");
        click(change.findViewById(R.id.Button_Submit));
        assertEquals("新手机号与当前手机号相同", ShadowToast.getTextOfLatestToast());

        // verification: every ID photo is required
        backend.server().load("{\"/v1/api/user/getUserAuth\": {\"code\": \"0\", \"msg\": \"\","
                + " \"result\": {\"realName\": \"李四\", \"idcard\": \"11010519491231002X\", \"faceImg\": \"id/front.jpg\"}}}");
        // The swapped getUserAuth reply holds only a face image. The form therefore starts without
        // back or handheld photos, and submitting asks for the back one first.
        AuthenticateActivity auth = open(mine.findViewById(R.id.TextView_Auth), AuthenticateActivity.class);
        Backend.waitUntil(() -> "李四".equals(text(auth, R.id.TextView_Name)));
        click(auth.findViewById(R.id.Button_Submit));
        assertEquals("请选身份证背面照", ShadowToast.getTextOfLatestToast());

        // Zhima: a wrong ID number is not sent; a refused certification shows the server's reason
        click(mine.getRootView().findViewById(R.id.LinearLayout_Tab1));
        // The job tab's button is reached through the mine view's root, which holds the whole main
        // screen.
        AuthZhiMaActivity zhima = open(mine.getRootView().findViewById(R.id.Button_Auth), AuthZhiMaActivity.class);
        ((EditText) zhima.findViewById(R.id.EditText_Name)).setText("李师傅");
        ((EditText) zhima.findViewById(R.id.EditText_ID)).setText("110105194912310021");
        // This ID differs from the accepted one only in its last character, and it is refused with
        // a toast without being sent.
        click(zhima.findViewById(R.id.Button_Submit));
        assertEquals("请输入正确的身份证号码", ShadowToast.getTextOfLatestToast());
        // This reply has code 0 but success false. Its subMsg is shown as the toast, and the check
        // button stays hidden.
        backend.server().load("{\"/v1/api/zhimaCertification/zhimaCustomerCertification\": {\"code\": \"0\","
                + " \"msg\": \"\", \"result\": {\"success\": false, \"subMsg\": \"姓名与身份证不符\"}}}");
        ((EditText) zhima.findViewById(R.id.EditText_ID)).setText("11010519491231002X");
        click(zhima.findViewById(R.id.Button_Submit));
        Backend.waitUntil(() -> "姓名与身份证不符".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.GONE, zhima.findViewById(R.id.Button_Check).getVisibility());
        // No request reached the modify path, so none of the refusals in this test led to a
        // profile save.
        assertNull(backend.request(MODIFY));
    }
}
