/*
 * Opens an order's progress timeline from its detail. It checks how entries render and which
 * record screen each entry's detail link opens. openTimeline is the shared start: detail, progress
 * screen, then a wait until five entries are bound. open taps one entry's detail link and builds
 * the activity that tap started. Each record screen sends its own id in its info request, and the
 * tests wait for a text from its reply before reading the rest.
 */
package com.pritatra.easylife.job;

import static com.pritatra.easylife.job.JobScreens.click;
import static com.pritatra.easylife.job.JobScreens.text;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.pritatra.easylife.Backend;
import com.pritatra.easylife.R;
import com.pritatra.easylife.ui.job.JobDetailActivity;
import com.pritatra.easylife.ui.job.JobGadgetDetailActivity;
import com.pritatra.easylife.ui.job.JobProgressActivity;
import com.pritatra.easylife.ui.job.JobReportActivity;
import com.pritatra.easylife.ui.job.JobServiceActivity;
import com.pritatra.easylife.ui.job.JobServiceOrderDetailActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.text.SimpleDateFormat;
import java.util.Date;

/** An order's progress timeline and the records its entries link to; a screen with room for it. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1024dp")
public class JobProgressTest {

    @Rule
    public final Backend backend = new Backend("backend/job-progress.json");

    private RecyclerView openTimeline() {
        JobDetailActivity detail = JobScreens.openDetail();
        click(detail, R.id.TextView_Job_Progress_All);
        JobProgressActivity progress = JobScreens.follow(detail, JobProgressActivity.class);
        RecyclerView timeline = progress.findViewById(R.id.RecyclerView);
        // Five entries are bound: the first links to no record, and entries 1 to 4 each link to
        // one.
        Backend.waitUntil(() -> timeline.getChildCount() == 5);
        return timeline;
    }

    @Test
    public void followsTheTimeline() {
        RecyclerView timeline = openTimeline();
        // The timeline is already bound here, so its request has been recorded and is read without
        // waiting.
        JSONObject sent = backend.request("/v1/api/order/getProcess").json();
        assertEquals("u1", sent.getString("userId"));
        assertEquals("o1", sent.getString("orderId"));
        View first = timeline.getChildAt(0);
        assertEquals("已接单", text(first, R.id.TextView_Title));
        assertEquals("服务者  张三", text(first, R.id.TextView_Name));
        assertEquals("已联系客户", text(first, R.id.TextView_Content));
        // The expected time is formatted in the default time zone of the running test, matching
        // however the screen formats it rather than a fixed string.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(1500000000000L)), text(first, R.id.TextView_Date));
        // Only the first entry hides its detail link; the second one shows it.
        assertEquals(View.GONE, first.findViewById(R.id.TextView_Detail).getVisibility());
        assertEquals(View.VISIBLE, timeline.getChildAt(1).findViewById(R.id.TextView_Detail).getVisibility());
    }

    @Test
    public void opensTheLinkedRecords() {
        RecyclerView timeline = openTimeline();

        // The links open four different screens in entry order: report, service content, parts
        // order and service order.
        JobReportActivity report = open(timeline, 1, JobReportActivity.class);
        assertEquals("o1", backend.awaitRequest("/v1/api/order/report/info").json().getString("orderId"));
        Backend.waitUntil(() -> "X-100".equals(text(report, R.id.TextView_Product_Model)));
        assertEquals("SN-1", text(report, R.id.TextView_Product_Serial));
        assertEquals("正常安装", text(report, R.id.TextView_Install_Type));

        JobServiceActivity service = open(timeline, 2, JobServiceActivity.class);
        assertEquals("sc1", backend.awaitRequest("/v1/api/order/service/info").json().getString("serviceContentId"));
        Backend.waitUntil(() -> "更换滤芯".equals(text(service, R.id.TextView_Content)));

        JobGadgetDetailActivity gadgets = open(timeline, 3, JobGadgetDetailActivity.class);
        assertEquals("ga1", backend.awaitRequest("/v1/api/order/accesOrder/info").json().getString("accesOrderId"));
        // The amount appears only after the reply is bound, so the test waits on the text rather
        // than on the request alone.
        Backend.waitUntil(() -> "￥25.00".equals(text(gadgets, R.id.TextView_Amount)));
        assertEquals("x2", text(((RecyclerView) gadgets.findViewById(R.id.RecyclerView)).getChildAt(0), R.id.TextView_Count));

        JobServiceOrderDetailActivity services = open(timeline, 4, JobServiceOrderDetailActivity.class);
        assertEquals("so1", backend.awaitRequest("/v1/api/order/serviceOrder/info").json().getString("serviceOrderId"));
        Backend.waitUntil(() -> "￥50.00".equals(text(services, R.id.TextView_Amount)));
        assertEquals("上门安装", text(((RecyclerView) services.findViewById(R.id.RecyclerView)).getChildAt(0), R.id.TextView_Name));
    }

    private <T extends Activity> T open(RecyclerView timeline, int entry, Class<T> type) {
        timeline.getChildAt(entry).findViewById(R.id.TextView_Detail).performClick();
        // The timeline's context is the progress activity, and its next started intent is the one
        // the tap just fired.
        return JobScreens.follow((Activity) timeline.getContext(), type);
    }
}
