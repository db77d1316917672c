/*
 * Covers the order detail screen and the actions it starts; each test opens the detail through
 * JobScreens with replies from backend/job-detail.json. The servant status of the listed order
 * decides which main action the detail offers. The default file gives 处理完成, orderStatus(1) turns
 * it into 分配, and orderStatus(4) shows the pay button. Tests check the request each action posts,
 * the toast that follows, and whether the screen finishes: it does on success and stays open on a
 * refusal or a failed load.
 */
package com.pritatra.easylife.job;

import static com.pritatra.easylife.job.JobScreens.click;
import static com.pritatra.easylife.job.JobScreens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.alibaba.fastjson.JSONObject;
import com.pingplusplus.android.Pingpp;
import com.pritatra.easylife.Backend;
import com.pritatra.easylife.R;
import com.pritatra.easylife.data.entity.file.PhotoPagerInfo;
import com.pritatra.easylife.ui.MainActivity;
import com.pritatra.easylife.ui.job.JobAssignActivity;
import com.pritatra.easylife.ui.job.JobDetailActivity;
import com.pritatra.easylife.ui.map.MapActivity;
import com.pritatra.easylife.ui.photo.PhotoPagerActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class JobDetailTest {

    @Rule
    public final Backend backend = new Backend("backend/job-detail.json");

    /** Makes the listed order and its detail carry that servant status. */
    private void orderStatus(int status) {
        // Both replies carry the same status, because the row is clicked in the list and the
        // detail is then loaded by a separate request.
        backend.server().load("{'/v1/api/order/getMyOrderList': {'code': '0', 'result': [{'orderId': 'o1', 'orderMode': 1,"
                + " 'orderStatusServant': " + status + ", 'customerId': 'c1'}]},"
                + " '/v1/api/order/getOrderInfo': {'code': '0', 'result': {'orderId': 'o1', 'orderNo': 'N001', 'orderMode': 1,"
                + " 'orderStatusServant': " + status + "}}}");
    }

    @Test
    public void showsAnOrderAndItsInPlaceActions() {
        JobDetailActivity detail = JobScreens.openDetail();
        // The detail asks for the order by the id of the row it was opened from.
        assertEquals("o1", backend.request("/v1/api/order/getOrderInfo").json().getString("orderId"));
        assertEquals("请尽快上门", text(detail, R.id.TextView_Job_Desc));
        assertEquals("N001", text(detail, R.id.TextView_Job_No));
        assertEquals("普通单 | 首次安装", text(detail, R.id.TextView_Job_Type));
        // The customer line ends in a contact label; clicking it below starts a dial intent with
        // the customer's number.
        assertEquals("李四 | 联系", text(detail, R.id.TextView_Job_Customer));
        assertEquals("12.50元", text(detail, R.id.TextView_Commission));
        assertEquals("请带梯子", text(detail, R.id.TextView_Remark));
        assertEquals("处理完成", text(detail, R.id.Button_Finish));
        RecyclerView progress = detail.findViewById(R.id.RecyclerView_Progress);
        Backend.waitUntil(() -> progress.getChildCount() == 1);
        assertEquals("已联系客户", text(progress.getChildAt(0), R.id.TextView_Content));
        RecyclerView people = detail.findViewById(R.id.RecyclerView_Joiner);
        Backend.waitUntil(() -> people.getChildCount() == 1);
        assertEquals("王工", text(people.getChildAt(0), R.id.TextView_Name));
        assertEquals("服务人员", text(people.getChildAt(0), R.id.TextView_Role));

        click(detail, R.id.TextView_Job_Customer);
        // getNextStartedActivity returns the intent the click tried to start, so the check is on
        // the intent's action and data, not on a screen.
        Intent dial = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13900000000", dial.getDataString());

        click(detail, R.id.TextView_Job_No);
        ClipboardManager clipboard = (ClipboardManager) detail.getSystemService(Context.CLIPBOARD_SERVICE);
        // Clicking the order number copies it to the clipboard and confirms with a toast.
        assertEquals("N001", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("已复制", ShadowToast.getTextOfLatestToast());

        click(detail, R.id.TextView_Job_Address);
        MapActivity map = JobScreens.follow(detail, MapActivity.class);
        assertEquals("长江路1号", text(map, R.id.TextView_Address));
        assertEquals("31.2,121.5", text(map, R.id.TextView_Place));

        RecyclerView cases = detail.findViewById(R.id.RecyclerView_Case);
        click(cases.getChildAt(0));
        // A case item opens a page with its url passed as a string extra.
        assertEquals("http://cdn.example/case/1.html", shadowOf(detail).getNextStartedActivity().getStringExtra("url"));

        GridView photos = detail.findViewById(R.id.GridView_Photo);
        click(photos.getChildAt(0).findViewById(R.id.ImageView_Photo));
        Intent pager = shadowOf(detail).getNextStartedActivity();
        assertEquals(PhotoPagerActivity.class.getName(), pager.getComponent().getClassName());
        // Photos reach the pager as a PhotoPagerInfo parcelable under "pager_info", holding the
        // photo paths.
        assertEquals("img/a.jpg", ((PhotoPagerInfo) pager.getParcelableExtra("pager_info")).getPhotoList().get(0));
    }

    @Test
    public void assignsAnOrderToAServant() {
        orderStatus(1);
        JobDetailActivity detail = JobScreens.openDetail();
        assertEquals("分配", text(detail, R.id.Button_Finish));
        click(detail, R.id.Button_Finish);
        JobAssignActivity assign = JobScreens.follow(detail, JobAssignActivity.class);
        // The servant list is requested for the signed-in agent, u1.
        assertEquals("u1", backend.awaitRequest("/v1/api/user/agent/servants/list").json().getString("agentId"));
        RecyclerView servants = assign.findViewById(R.id.RecyclerView);
        Backend.waitUntil(() -> servants.getChildCount() >= 2);
        assertEquals("张三", text(servants.getChildAt(0), R.id.TextView_Name));
        assertEquals("王五", text(servants.getChildAt(1), R.id.TextView_Name));

        click(assign, R.id.TextView_Submit);
        // Submitting before a servant is picked only shows this toast.
        assertEquals("请选择服务人员", ShadowToast.getTextOfLatestToast());

        // Remembers how many requests the backend had seen, so the reload check at the end only
        // looks at requests made after the assignment, not at the detail's first load.
        int loads = backend.requests().size();
        click(servants.getChildAt(1).findViewById(R.id.RelativeLayout_Root_View));
        click(assign, R.id.TextView_Submit);
        JSONObject sent = backend.awaitRequest("/v1/api/order/delegateServant").json();
        assertEquals("o1", sent.getString("orderId"));
        assertEquals("u1", sent.getString("agentId"));
        // The second row was picked, so its servant s2 is sent.
        assertEquals("s2", sent.getString("servantId"));
        Backend.waitUntil(assign::isFinishing);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        // the open detail reloads on the change
        Backend.waitUntil(() -> backend.requests().subList(loads, backend.requests().size()).stream()
                .anyMatch(r -> r.path.equals("/v1/api/order/getOrderInfo")));
    }

    @Test
    public void booksTheServiceTime() {
        JobDetailActivity detail = JobScreens.openDetail();
        click(detail, R.id.TextView_More_Date);
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Confirming the date opens the time dialog next. The two pickers are answered in turn,
        // with the main looper idled after each so the next dialog exists before it is read.
        date.updateDate(2030, Calendar.JANUARY, 15);
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
        time.updateTime(9, 30);
        time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();

        JSONObject sent = backend.awaitRequest("/v1/api/order/setServiceTime").json();
        Calendar expected = Calendar.getInstance();
        // clear() zeroes the seconds and milliseconds that getInstance takes from the current
        // moment. The expected value is therefore exactly the picked day and minute in local time,
        // and the sent millis must match it.
        expected.clear();
        expected.set(2030, Calendar.JANUARY, 15, 9, 30);
        assertEquals(expected.getTimeInMillis(), sent.getLongValue("serviceTime"));
        assertEquals("o1", sent.getString("orderId"));
        assertEquals("u1", sent.getString("servantId"));
        Backend.waitUntil(() -> "提交成功".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void marksTheOrderFinished() {
        JobDetailActivity detail = JobScreens.openDetail();
        click(detail, R.id.Button_Finish);
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("确认完成工单？", shadowOf(confirm).getTitle().toString());
        // Nothing is posted until the confirmation dialog's positive button is pressed.
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        JSONObject sent = backend.awaitRequest("/v1/api/order/completeOrder").json();
        assertEquals("o1", sent.getString("orderId"));
        assertEquals("u1", sent.getString("servantId"));
        Backend.waitUntil(detail::isFinishing);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void paysAnOrderAwaitingPayment() {
        orderStatus(4);
        JobDetailActivity detail = JobScreens.openDetail();
        assertEquals(View.VISIBLE, detail.findViewById(R.id.ImageButton_Pay).getVisibility());
        click(detail, R.id.ImageButton_Pay);
        JSONObject sent = backend.awaitRequest("/v1/api/pay/doPay").json();
        // The pay request carries the order's customer c1 as userId, not the signed-in servant.
        assertEquals("c1", sent.getString("userId"));
        assertEquals("o1", sent.getString("orderId"));
        // the payment stand-in answers unpaid
        Backend.waitUntil(() -> "支付插件未安装".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(detail.isFinishing());

        // With "success" set as the next pay result, the second press ends with 支付成功 and the
        // detail closes.
        Pingpp.setNextPayResult("success");
        click(detail, R.id.ImageButton_Pay);
        Backend.waitUntil(detail::isFinishing);
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void failedRepliesKeepTheScreenOpen() {
        // The detail reply is made unreadable before the list is opened, so the detail's first
        // load fails.
        backend.server().load("{'/v1/api/order/getOrderInfo': 'not json'}");
        MainActivity main = JobScreens.openJobTab();
        click(JobScreens.rows(main).getChildAt(0));
        // the detail's load fails: its loading view offers a retry
        JobDetailActivity detail = JobScreens.follow(main, JobDetailActivity.class);
        ViewGroup loading = detail.findViewById(R.id.LoadingView);
        Backend.waitUntil(() -> "加载失败，点击重试".equals(text(loading.getChildAt(1), 0)));
        // Loads a readable detail (status 2) before the retry, so clicking the loading view
        // succeeds and the content view appears.
        orderStatus(2);
        loading.performClick();
        Backend.waitUntil(() -> detail.findViewById(R.id.LinearLayout_RootView).isShown());

        // A completion refused with code '1' shows the server's message and keeps the detail open.
        backend.server().load("{'/v1/api/order/completeOrder': {'code': '1', 'msg': '工单未完成'}}");
        click(detail, R.id.Button_Finish);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Backend.waitUntil(() -> "工单未完成".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(detail.isFinishing());
    }
}
