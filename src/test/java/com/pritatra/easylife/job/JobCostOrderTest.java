/*
 * Drives the two cost-order screens of an order: the accessory order opened from the detail's
 * gadget row, and the service order opened directly through ActivityNavigator. Each test loads the
 * existing order, opens the search screen, picks an item, edits quantities with the shared
 * quantities helper and submits. It then reads the posted orderCostList back from the backend. The
 * search helper first waits for the search screen's own opening request, so the keyword request it
 * checks afterwards is a separate one. The amount shown is the sum over the rows of price times
 * count, which the assertions follow step by step.
 */
package com.pritatra.easylife.job;

import static com.pritatra.easylife.job.JobScreens.click;
import static com.pritatra.easylife.job.JobScreens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.pritatra.easylife.Backend;
import com.pritatra.easylife.R;
import com.pritatra.easylife.ui.ActivityNavigator;
import com.pritatra.easylife.ui.job.JobDetailActivity;
import com.pritatra.easylife.ui.job.JobGadgetEditActivity;
import com.pritatra.easylife.ui.job.JobGadgetSearchActivity;
import com.pritatra.easylife.ui.job.JobServiceOrderEditActivity;
import com.pritatra.easylife.ui.job.JobServiceOrderSearchActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

/** The accessory order (配件填写) and the service order (服务开单) of an order. */
@RunWith(RobolectricTestRunner.class)
public class JobCostOrderTest {

    @Rule
    public final Backend backend = new Backend("backend/job-cost.json");

    @Test
    public void fillsTheAccessoryOrder() {
        JobDetailActivity detail = JobScreens.openDetail();
        click(detail, R.id.TextView_More_Gadget);
        JobGadgetEditActivity edit = JobScreens.follow(detail, JobGadgetEditActivity.class);
        // The edit screen loads the existing accessory order by the id carried over from the
        // detail.
        assertEquals("ga1", backend.awaitRequest("/v1/api/order/accesOrder/info").json().getString("accesOrderId"));
        RecyclerView rows = edit.findViewById(R.id.RecyclerView);
        Backend.waitUntil(() -> rows.getChildCount() == 1);
        assertEquals("￥25.00", text(edit, R.id.TextView_Amount));

        click(edit, R.id.ImageView_Gadget);
        JobGadgetSearchActivity search = JobScreens.follow(edit, JobGadgetSearchActivity.class);
        search("龙头 ", search, "/v1/api/product/accessory/list", "accesName");
        RecyclerView found = search.findViewById(R.id.RecyclerView);
        Backend.waitUntil(() -> found.getChildCount() > 0);
        assertEquals("3.0￥", text(found.getChildAt(0), R.id.TextView_Price));
        found.getChildAt(0).performClick();
        Backend.waitUntil(() -> search.isFinishing() && rows.getChildCount() == 2);
        // Adding the searched part priced 3.0 to the ￥25.00 order gives 25.00 + 3.00 = ￥28.00.
        assertEquals("￥28.00", text(edit, R.id.TextView_Amount));

        quantities(rows, "3");
        // The first row rises from 2 to 3 at 12.50 each (25.00 / 2), and the 3.0 row is removed: 3
        // × 12.50 = ￥37.50.
        assertEquals("￥37.50", text(edit, R.id.TextView_Amount));
        click(edit, R.id.Button_Submit);
        JSONObject sent = backend.awaitRequest("/v1/api/order/addAccessory").json();
        assertEquals("u1", sent.getString("servantId"));
        assertEquals("o1", sent.getString("orderId"));
        assertEquals("ga1", sent.getString("businessOrderId"));
        JSONArray costs = sent.getJSONArray("orderCostList");
        // Only the remaining row is sent; the row taken out in quantities is absent from the list.
        assertEquals(1, costs.size());
        assertEquals("g1", costs.getJSONObject(0).getString("id"));
        assertEquals("a1", costs.getJSONObject(0).getString("businessId"));
        assertEquals(3, costs.getJSONObject(0).getIntValue("number"));
        // businessType tells the two orders apart: 1 here for an accessory, 2 in the service order
        // below.
        assertEquals(1, costs.getJSONObject(0).getIntValue("businessType"));
        Backend.waitUntil(edit::isFinishing);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void opensAServiceOrder() {
        // Signs in as the shared test user before the screen opens, since no earlier step of this
        // test does so.
        Backend.signIn(JobScreens.USER);
        // The detail keeps its 服务开单 entry hidden for every order mode (as the training order
        // does), so this opens the screen with the intent its navigator method builds.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityNavigator.openJobServiceOrderEdit(host, "o1", "so1", false);
        JobServiceOrderEditActivity edit = JobScreens.follow(host, JobServiceOrderEditActivity.class);
        assertEquals("so1", backend.awaitRequest("/v1/api/order/serviceOrder/info").json().getString("serviceOrderId"));
        RecyclerView rows = edit.findViewById(R.id.RecyclerView);
        Backend.waitUntil(() -> rows.getChildCount() == 1);
        assertEquals("￥50.00", text(edit, R.id.TextView_Amount));

        click(edit, R.id.ImageView_Gadget);
        JobServiceOrderSearchActivity search = JobScreens.follow(edit, JobServiceOrderSearchActivity.class);
        search("清洗", search, "/v1/api/manage/serviceManage/list", "serviceName");
        RecyclerView found = search.findViewById(R.id.RecyclerView);
        Backend.waitUntil(() -> found.getChildCount() > 0);
        found.getChildAt(0).performClick();
        // the picked service reaches the order
        Backend.waitUntil(() -> search.isFinishing() && rows.getChildCount() == 2);
        assertEquals("清洗", text(rows.getChildAt(1), R.id.TextView_Name));
        // ￥50.00 plus the picked service gives ￥80.00, so 清洗 adds ￥30.00.
        assertEquals("￥80.00", text(edit, R.id.TextView_Amount));

        quantities(rows, "2");
        // The first row doubles from 1 to 2 at ￥50.00 and the ￥30.00 row is removed: 2 × 50.00 =
        // ￥100.00.
        assertEquals("￥100.00", text(edit, R.id.TextView_Amount));
        // Replaces the submit reply with code '1' and a message, so the screen gets a refusal
        // instead of the file's success reply.
        backend.server().load("{'/v1/api/order/addService': {'code': '1', 'msg': '服务单已结算'}}");
        click(edit, R.id.Button_Submit);
        JSONObject sent = backend.awaitRequest("/v1/api/order/addService").json();
        assertEquals("so1", sent.getString("businessOrderId"));
        JSONObject cost = sent.getJSONArray("orderCostList").getJSONObject(0);
        assertEquals("sv1", cost.getString("businessId"));
        assertEquals(2, cost.getIntValue("number"));
        assertEquals(2, cost.getIntValue("businessType"));
        // a refused order stays open with the server's reason
        Backend.waitUntil(() -> "服务单已结算".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(edit.isFinishing());
    }

    /** Types a keyword and presses the keyboard's search key; waits for that search. */
    private void search(String keyword, Activity search, String path, String field) {
        // Waits for the list request the search screen makes when it opens. Without this wait, the
        // keyword check below could be read from the wrong request or from none.
        backend.awaitRequest(path);
        EditText edit = search.findViewById(R.id.EditText_Keyword);
        edit.setText(keyword);
        // Triggers the search through the editor action, as pressing the keyboard's search key
        // would.
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // Runs the main looper briefly so that work posted by the action gets executed.
        ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS);
        // The sent field is compared with the trimmed keyword, so "龙头 " must arrive as "龙头".
        Backend.waitUntil(() -> keyword.trim().equals(backend.request(path).json().getString(field)));
    }

    /** Raises the first row by one, to count, and takes the second row out. */
    private void quantities(RecyclerView rows, String count) {
        rows.getChildAt(0).findViewById(R.id.ImageView_Add).performClick();
        // Lets the count update posted by the click reach the view before it is read.
        ShadowLooper.idleMainLooper();
        assertEquals(count, text(rows.getChildAt(0), R.id.TextView_Count));
        // The second row was just added with a single item, so one reduce takes it out of the list
        // instead of lowering its count.
        rows.getChildAt(1).findViewById(R.id.ImageView_Reduce).performClick();
        Backend.waitUntil(() -> rows.getChildCount() == 1);
        // After the removal, the first row still shows its add control.
        assertEquals(View.VISIBLE, rows.getChildAt(0).findViewById(R.id.ImageView_Add).getVisibility());
    }
}
