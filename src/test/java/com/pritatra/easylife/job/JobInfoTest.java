/*
 * Drives a project order's detail screen into the screens it links to without a server round trip:
 * task extras, scene, spaces with their products, and the commission breakdown. A separate test
 * fills in and returns a remark. Each test starts from a fresh detail opened through JobScreens,
 * as a signed-in servant would reach it. It taps a link, builds the activity that tap started with
 * JobScreens.follow, and reads the texts the new screen shows. Replies come from the JSON resource
 * given to the Backend rule.
 */
package com.pritatra.easylife.job;

import static com.pritatra.easylife.job.JobScreens.click;
import static com.pritatra.easylife.job.JobScreens.text;
import static com.pritatra.easylife.job.JobScreens.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.pritatra.easylife.Backend;
import com.pritatra.easylife.R;
import com.pritatra.easylife.ui.job.JobCommissionActivity;
import com.pritatra.easylife.ui.job.JobDetailActivity;
import com.pritatra.easylife.ui.job.JobExtraActivity;
import com.pritatra.easylife.ui.job.JobFlowActivity;
import com.pritatra.easylife.ui.job.JobPhraseActivity;
import com.pritatra.easylife.ui.job.JobRemarkActivity;
import com.pritatra.easylife.ui.job.JobSceneActivity;
import com.pritatra.easylife.ui.job.JobSpaceActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

/** What a project order's detail opens without asking the server: extras, scene, spaces, commission; and the remark. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1024dp")
public class JobInfoTest {

    /**
     * Every test here is answered from backend/job-info.json, and the requests the screens send
     * are recorded on this rule for awaitRequest to read back.
     */
    @Rule
    public final Backend backend = new Backend("backend/job-info.json");

    /**
     * Order-free check: it passes when every expected text appears anywhere among the shown texts,
     * and on failure its message lists all the texts found.
     */
    private static void contains(List<String> texts, String... expected) {
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList(expected)));
    }

    @Test
    public void showsTheTaskExtras() {
        JobDetailActivity detail = JobScreens.openDetail();
        click(detail, R.id.TextView_Job_Info_Others);
        JobExtraActivity extra = JobScreens.follow(detail, JobExtraActivity.class);
        contains(texts(extra.findViewById(R.id.RecyclerView)), "请带梯子", "产品：美的 / 净水器 / X-100", "厨下安装",
                "是否有电源", "有", "安装位置");
    }

    @Test
    public void showsTheScene() {
        JobDetailActivity detail = JobScreens.openDetail();
        click(detail, R.id.TextView_Job_Scene);
        JobSceneActivity scene = JobScreens.follow(detail, JobSceneActivity.class);
        contains(texts(scene.getWindow().getDecorView()), "老房", "水压", "正常", "厨房全景");
    }

    @Test
    public void showsAllSpacesAndTheirProducts() {
        JobDetailActivity detail = JobScreens.openDetail();
        // The total counts 2 spaces and 3 products. This matches the three rows below: one row per
        // product, with a space's name shown only on the first product row of that space.
        assertEquals("共有2个空间，3款产品", text(detail, R.id.TextView_Product_Total));
        click(detail, R.id.TextView_Product_Total);
        JobSpaceActivity spaces = JobScreens.follow(detail, JobSpaceActivity.class);
        RecyclerView rows = spaces.findViewById(R.id.RecyclerView);
        // Rows are bound only after the screen's reply is handled, so the test waits for all three
        // before reading any of them.
        Backend.waitUntil(() -> rows.getChildCount() == 3);
        assertEquals(Arrays.asList("厨房", "美的 / 净水器", "X-100", "编辑流程"), texts(rows.getChildAt(0)));
        assertEquals(Arrays.asList("方太 / 烟机", "Y-2"), texts(rows.getChildAt(1)));
        assertEquals(Arrays.asList("卫生间", "九牧 / 花洒", "Z-3"), texts(rows.getChildAt(2)));

        // The first row's edit link starts the flow screen for that product and passes its flow id
        // f1 as the order_flow_id extra.
        rows.getChildAt(0).findViewById(R.id.TextView_Flow_Edit).performClick();
        Intent flow = shadowOf(spaces).getNextStartedActivity();
        assertEquals(JobFlowActivity.class.getName(), flow.getComponent().getClassName());
        assertEquals("f1", flow.getStringExtra("order_flow_id"));
    }

    @Test
    public void showsTheCommissionBreakdown() {
        JobDetailActivity detail = JobScreens.openDetail();
        // The summary adds up the breakdown below: 60.00 service + 5.00 parts + 10.00 subsidy =
        // 75.00 元, plus the 3.00 心币 that comes with the subsidy.
        assertEquals("75.00 元 + 3.00 心币", text(detail, R.id.TextView_Commission));
        click(detail, R.id.LinearLayout_Job_Commission);
        JobCommissionActivity commission = JobScreens.follow(detail, JobCommissionActivity.class);
        assertEquals("安装费 x2", text(commission, R.id.TextView_Service));
        assertEquals("60.00 元", text(commission, R.id.TextView_Service_Value));
        assertEquals("滤芯 x1", text(commission, R.id.TextView_Parts));
        assertEquals("5.00 元", text(commission, R.id.TextView_Parts_Value));
        // the zero subsidy gets no line, so names and amounts stay side by side
        assertEquals("补贴", text(commission, R.id.TextView_Subsidy));
        // Subsidy money and coins share one value text, separated by a space, while the totals
        // join them with a plus sign.
        assertEquals("10.00 元 3.00 心币", text(commission, R.id.TextView_Subsidy_Value));
        assertEquals("合计：75.00 元 + 3.00 心币", text(commission, R.id.TextView_Cost_Total));
    }

    @Test
    public void writesARemarkWithACommonPhrase() {
        // The remark screen is built directly, not through the detail, so the user has to be
        // signed in here first.
        Backend.signIn(JobScreens.USER);
        // Nothing in the app opens the remark screen; this opens it as a caller would, for a result.
        JobRemarkActivity remark = Robolectric.buildActivity(JobRemarkActivity.class,
                new Intent().putExtra("order_id", "o1")).setup().get();
        click(remark, R.id.Button_Submit);
        assertEquals("内容不能为空", ShadowToast.getTextOfLatestToast());

        click(remark, R.id.TextView_Word);
        // The phrase link starts the phrase screen for a result. That intent is replayed into a
        // real JobPhraseActivity so its result can be handed back by hand.
        Intent pick = shadowOf(remark).getNextStartedActivityForResult().intent;
        JobPhraseActivity phrases = Robolectric.buildActivity(JobPhraseActivity.class, pick).setup().get();
        // The phrase screen asks the server for phrases of type 2.
        assertEquals("2", backend.awaitRequest("/v1/api/hotLanguage/getHotLanguage").json().getString("type"));
        RecyclerView rows = phrases.findViewById(R.id.RecyclerView);
        Backend.waitUntil(() -> rows.getChildCount() == 2);
        // Tapping the second phrase finishes the phrase screen with a result, and receiveResult
        // delivers it to the remark screen as the answer to pick.
        rows.getChildAt(1).performClick();
        assertTrue(phrases.isFinishing());
        shadowOf(remark).receiveResult(pick, shadowOf(phrases).getResultCode(), shadowOf(phrases).getResultIntent());
        EditText content = remark.findViewById(R.id.EditText_Content);
        assertEquals("客户不在家", content.getText().toString());

        // After the pick the content is still editable. Submit returns the whole edited text under
        // the content extra, with RESULT_OK.
        content.append("，已改约");
        click(remark, R.id.Button_Submit);
        assertTrue(remark.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(remark).getResultCode());
        assertEquals("客户不在家，已改约", shadowOf(remark).getResultIntent().getStringExtra("content"));
    }
}
