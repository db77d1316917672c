/*
 * Walks an order's flow checklist. loadFlow primes a four-line flow, openFlow reaches it from the
 * detail's flow list, and each open line is completed by its own control: a text dialog, a photo
 * pick or a yes/no button. Every completed line is posted on its own to submitOrderFlowLine, and
 * submitted waits for that post before the test reads the screen. The submit button counts the
 * done lines until the whole flow is posted. The h720dp qualifier gives a tall screen, so all four
 * lines are laid out at once and can be reached as children of the RecyclerView.
 */
package com.pritatra.easylife.job;

import static com.pritatra.easylife.job.JobScreens.click;
import static com.pritatra.easylife.job.JobScreens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.pritatra.easylife.Backend;
import com.pritatra.easylife.R;
import com.pritatra.easylife.ui.job.JobDetailActivity;
import com.pritatra.easylife.ui.job.JobFlowActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

/** An order's flow checklist (工序), reached from the flow list on its detail; a screen with room for it. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h720dp")
public class JobFlowTest {

    @Rule
    public final Backend backend = new Backend("backend/job-flow.json");

    /** The flow: a step done this afternoon, a text, a photo and a yes/no step. */
    private long loadFlow() {
        Calendar done = Calendar.getInstance();
        // Line l0 is already finished at this moment, so its remark reads 完成于 with the time
        // formatted to the second. The other three lines are open.
        done.set(2030, Calendar.MAY, 6, 15, 40, 0);
        // In this flow, l1 (type 1) is answered through a text dialog, l2 (type 2) with a photo
        // and l3 (type 5) with the yes/no buttons.
        backend.server().load("{'/v1/api/order/flow/getOrderFlow': {'code': '0', 'result': {'flowId': 'f1', 'name': '安装流程',"
                + " 'status': '0', 'orderFlowLineVoList': [{'flowLineId': 'l0', 'title': '到场', 'type': '6', 'content': '已到场',"
                + " 'finishDate': " + done.getTimeInMillis() + "}, {'flowLineId': 'l1', 'title': '机型', 'type': '1'},"
                + " {'flowLineId': 'l2', 'title': '安装照片', 'type': '2'}, {'flowLineId': 'l3', 'title': '是否试机', 'type': '5'}]}}}");
        return done.getTimeInMillis();
    }

    private JobFlowActivity openFlow() {
        JobDetailActivity detail = JobScreens.openDetail();
        RecyclerView flows = detail.findViewById(R.id.RecyclerView_Flow);
        assertEquals("安装流程", text(flows.getChildAt(0), R.id.TextView_Title));
        click(flows.getChildAt(0).findViewById(R.id.TextView_Title));
        JobFlowActivity flow = JobScreens.follow(detail, JobFlowActivity.class);
        assertEquals("f1", backend.awaitRequest("/v1/api/order/flow/getOrderFlow").json().getString("flowId"));
        // Four children means every line has been bound on screen.
        Backend.waitUntil(() -> ((RecyclerView) flow.findViewById(R.id.RecyclerView)).getChildCount() == 4);
        return flow;
    }

    private View line(JobFlowActivity flow, int index) {
        return ((RecyclerView) flow.findViewById(R.id.RecyclerView)).getChildAt(index);
    }

    /** Waits until that line was submitted with that content. */
    private void submitted(String lineId, String content) {
        Backend.waitUntil(() -> {
            // The path may not have been requested yet, so a missing request counts as not yet
            // submitted.
            JSONObject sent = backend.request("/v1/api/order/flow/submitOrderFlowLine") == null ? null
                    : backend.request("/v1/api/order/flow/submitOrderFlowLine").json();
            // Both the line id and the content must match, so a submission for another line does
            // not end the wait.
            return sent != null && lineId.equals(sent.getString("flowLineId")) && content.equals(sent.getString("content"));
        });
        // Lets the reply to the submission reach the screen before the next check.
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void worksThroughTheChecklistWithAPhoto() throws Exception {
        loadFlow();
        JobFlowActivity flow = openFlow();
        assertEquals("安装流程", text(flow, R.id.TextView_Title));
        // One of the four lines (l0) is already done when the flow opens.
        assertEquals("提交( 1/4)", text(flow, R.id.Button_Submit));
        assertEquals("完成于 2030-05-06 15:40:00", text(line(flow, 0), R.id.TextView_Remark));

        line(flow, 1).findViewById(R.id.Button_OK).performClick();
        AlertDialog input = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) ((ViewGroup) input.findViewById(R.id.custom)).getChildAt(0)).setText("X-100");
        input.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        submitted("l1", "X-100");
        Backend.waitUntil(() -> "X-100".equals(text(line(flow, 1), R.id.TextView_Content)));

        line(flow, 2).findViewById(R.id.ImageView_Photo).performClick();
        JobScreens.pickPhoto(flow);
        // A photo line is submitted with the upload key as its content.
        submitted("l2", "k-up");
        assertEquals("k-up", backend.request("/").part("key").text());

        line(flow, 3).findViewById(R.id.Button_NO).performClick();
        // Choosing no sends "0", and the line then shows 否.
        submitted("l3", "0");
        Backend.waitUntil(() -> "否".equals(text(line(flow, 3), R.id.TextView_Content)));
        // All four lines are now done: l0 from the start, then l1, l2 and l3.
        assertEquals("提交( 4/4)", text(flow, R.id.Button_Submit));

        flow.findViewById(R.id.Button_Submit).performClick();
        JSONObject sent = backend.awaitRequest("/v1/api/order/flow/submitOrderFlow").json();
        assertEquals("u1", sent.getString("userId"));
        assertEquals("f1", sent.getString("flowId"));
        Backend.waitUntil(flow::isFinishing);
    }

    @Test
    public void aPhotoWithoutUploadTokenIsNotSubmitted() throws Exception {
        loadFlow();
        // An upload-token reply with code '1' makes the photo fail before anything is uploaded.
        backend.server().load("{'/v1/api/common/qiniu/getUploadToken': {'code': '1', 'msg': 'token expired'}}");
        JobFlowActivity flow = openFlow();
        line(flow, 2).findViewById(R.id.ImageView_Photo).performClick();
        JobScreens.pickPhoto(flow);
        Backend.waitUntil(() -> "图片上传失败".equals(ShadowToast.getTextOfLatestToast()));
        // Neither the line submission nor the upload to "/" was made.
        assertNull(backend.request("/v1/api/order/flow/submitOrderFlowLine"));
        assertNull(backend.request("/"));
    }
}
