/*
 * Robolectric tests of the simulated work order screen in three roles: a trainee reaching it from
 * a type 3 info screen, a lecturer going through the student list of a type 2 screen, and a
 * manager previewing a template. Before each test, setUp adds the order replies to the info
 * replies and signs in; openOrder taps an info row and waits until the order has drawn. The tests
 * check the request bodies for loading, booking, finishing, auditing and the template. They also
 * check the intents for the parts editor and the phone, and whether the screen closes or stays
 * open.
 */
package com.pritatra.easylife.train;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.pritatra.easylife.Backend;
import com.pritatra.easylife.R;
import com.pritatra.easylife.ui.brand.TrainInfoActivity;
import com.pritatra.easylife.ui.brand.TrainOrderActivity;
import com.pritatra.easylife.ui.brand.TrainStuActivity;
import com.pritatra.easylife.ui.job.JobGadgetEditActivity;

import org.junit.Before;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

/**
 * The simulated work order: the trainee does and finishes it, the lecturer reviews it, the
 * manager previews its template.
 */
@RunWith(RobolectricTestRunner.class)
public class TrainOrderTest {

    @Rule
    public final Backend backend = new Backend("backend/train-info.json");

    @After
    public void closeScreens() {
        Screens.closeAll();
    }

    /**
     * Runs before every test, so each one starts with the info and order replies together and the
     * same signed-in user u1.
     */
    @Before
    public void setUp() throws Exception {
        backend.server().load(Backend.resource("backend/train-order.json"));
        Backend.signIn(TrainDetailTest.USER);
    }

    /**
     * Taps the row with the given text, follows to the order screen it starts, and waits until the
     * job description view is shown, which is the test's sign that the order has loaded.
     */
    static TrainOrderActivity openOrder(TrainInfoActivity info, String row) {
        Screens.click(Screens.text(info, row));
        TrainOrderActivity order = Screens.follow(info, TrainOrderActivity.class);
        Backend.waitUntil(() -> order.findViewById(R.id.TextView_Job_Desc).isShown());
        return order;
    }

    @Test
    public void traineeSeesTheOrderBooksATimeAndEditsParts() {
        // On the type 3 info screen, the row marked 已提交 leads to order o1.
        TrainOrderActivity order = openOrder(TrainInfoTest.openInfo(3), "已提交");
        JSONObject load = backend.request("/v1/api/order/simulate/getOrderSimulate").json();
        assertEquals("o1", load.getString("orderId"));
        assertEquals("u1", load.getString("userId"));
        Screens.text(order, "请上门安装");
        Screens.text(order, "SIM001");
        Screens.text(order, "标准单 | 首次安装");
        Screens.text(order, "赵六 | 联系");
        Screens.text(order, "文三路2号");
        // service 1 x 80 and parts 2 x 15
        Screens.text(order, "110.00 元");
        // The status line is drawn after the order body, so the test waits for it separately.
        Backend.waitUntil(() -> Screens.shows(order, "工单已派发"));
        Screens.text(order, "孙七");

        // Booking opens a date dialog first; the time dialog comes only after the date is
        // confirmed.
        Screens.tap(Screens.text(order, "预约"));
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Calendar and DatePicker count months from 0, so month 0 here is January.
        date.updateDate(2030, 0, 15);
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs pending main-thread work so that the time dialog is the latest dialog when it is
        // fetched.
        ShadowLooper.idleMainLooper();
        TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
        time.updateTime(9, 30);
        time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The booking is awaited because it is sent only after the time dialog is confirmed.
        JSONObject booked = backend.awaitRequest("/v1/api/order/simulate/setServiceTime").json();
        Calendar when = Calendar.getInstance();
        // clear() zeroes seconds and milliseconds, so the expected value is exactly 2030-01-15
        // 09:30 in the default time zone, read as epoch milliseconds; any stray second sent would
        // fail the equality.
        when.clear();
        when.set(2030, 0, 15, 9, 30);
        assertEquals(when.getTimeInMillis(), booked.getLongValue("serviceTime"));
        assertEquals("o1", booked.getString("orderId"));
        // The booking names the signed-in user as servantId.
        assertEquals("u1", booked.getString("servantId"));
        Backend.waitUntil(() -> order.getString(R.string.data_submit_success).equals(ShadowToast.getTextOfLatestToast()));

        // the order reloads after the booking
        Backend.waitUntil(() -> Screens.shows(order, "配件填写"));
        Screens.tap(Screens.text(order, "配件填写"));
        Intent parts = Screens.started(order);
        assertEquals(JobGadgetEditActivity.class.getName(), parts.getComponent().getClassName());
        assertEquals("o1", parts.getStringExtra("order_id"));
        // The default false means a missing extra fails the check, not just a false one.
        assertTrue(parts.getBooleanExtra("order_simulate", false));

        // the activity's toolbar phone, bound by its numeric id, calls the servant
        Screens.tap(order.findViewById(R.id.ImageView_Phone));
        // The dial URI carries the servant's number from the order replies.
        assertEquals("tel:13800000009", Screens.started(order).getDataString());
    }

    @Test
    public void traineeFinishesTheOrder() {
        TrainOrderActivity order = openOrder(TrainInfoTest.openInfo(3), "已提交");
        // A trainee's order offers Finish but not the lecturer's Pass button.
        assertFalse(order.findViewById(R.id.Button_Pass).isShown());
        Screens.tap(order.findViewById(R.id.Button_Finish));
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        // Finishing asks for confirmation first; only its positive button sends completeOrder.
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        JSONObject sent = backend.awaitRequest("/v1/api/order/simulate/completeOrder").json();
        assertEquals("o1", sent.getString("orderId"));
        assertEquals("u1", sent.getString("servantId"));
        // A successful completion closes the order screen.
        Backend.waitUntil(order::isFinishing);
    }

    @Test
    public void refusedFinishKeepsTheOrderOpen() {
        // This single reply replaces the completeOrder reply, so finishing is refused with this
        // msg.
        backend.server().load("{\"/v1/api/order/simulate/completeOrder\": {\"code\": \"1\", \"msg\": \"请先预约\"}}");
        TrainOrderActivity order = openOrder(TrainInfoTest.openInfo(3), "已提交");
        Screens.tap(order.findViewById(R.id.Button_Finish));
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Backend.waitUntil(() -> "请先预约".equals(ShadowToast.getTextOfLatestToast()));
        // After a refusal the screen stays open and still offers Finish.
        assertFalse(order.isFinishing());
        assertTrue(order.findViewById(R.id.Button_Finish).isShown());
    }

    @Test
    public void lecturerPassesAStudentsOrder() {
        TrainInfoActivity info = TrainInfoTest.openInfo(2);
        Screens.click(Screens.text(info, "学员签到"));
        TrainStuActivity students = Screens.follow(info, TrainStuActivity.class);
        RecyclerView list = students.findViewById(R.id.RecyclerView);
        // The student list has drawn once all three rows exist.
        Backend.waitUntil(() -> list.getChildCount() == 3);
        // The first student's scene link opens that student's order, o3.
        list.getChildAt(0).findViewById(R.id.TextView_Scene).performClick();
        // Starting through a controller, rather than following, lets the test recreate the
        // activity.
        ActivityController<TrainOrderActivity> shown = Screens.start(students, TrainOrderActivity.class);
        // Turning the phone keeps one order, still in review mode.
        shown.recreate();
        TrainOrderActivity order = shown.get();
        // Exactly one fragment after recreation; a second would mean the order was added again on
        // top of the restored one.
        assertEquals(1, order.getSupportFragmentManager().getFragments().size());
        Backend.waitUntil(() -> order.findViewById(R.id.Button_Pass).isShown());
        // The order requested is the student's o3, not the trainee's o1.
        assertEquals("o3", backend.request("/v1/api/order/simulate/getOrderSimulate").json().getString("orderId"));
        assertFalse(order.findViewById(R.id.Button_Finish).isShown());
        Screens.tap(order.findViewById(R.id.Button_Pass));
        JSONObject sent = backend.awaitRequest("/v1/api/order/simulate/orderSimulateAudit").json();
        assertEquals("o3", sent.getString("orderId"));
        assertEquals("u1", sent.getString("userId"));
        // status 1 is what a pass sends.
        assertEquals(1, sent.getIntValue("status"));
        Backend.waitUntil(order::isFinishing);
        assertEquals("评审完成", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void managerPreviewsTheTemplate() {
        TrainInfoActivity info = TrainInfoTest.openInfo(2);
        // From the type 2 info screen, the 情景模拟 row opens the order screen on a template instead
        // of an order.
        Screens.text(info, "情景模拟").performClick();
        TrainOrderActivity order = Screens.follow(info, TrainOrderActivity.class);
        Backend.waitUntil(() -> Screens.shows(order, "模板示例"));
        // The preview asks getTemplate for tpl1 rather than loading a simulated order.
        JSONObject sent = backend.request("/v1/api/template/getTemplate").json();
        assertEquals("tpl1", sent.getString("templateId"));
        Screens.text(order, "TPL001");
        Screens.text(order, "标准单 | 设备维修");
    }
}
