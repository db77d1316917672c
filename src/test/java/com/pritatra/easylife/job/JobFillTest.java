/*
 * Covers the two fill-in screens of an order, both of which attach a photo: the service content
 * reached from the detail and the installation report opened through ActivityNavigator. Each test
 * fills the fields, picks a photo through JobScreens.pickPhoto and checks the upload with
 * uploaded(). It then submits and reads the posted JSON back from the backend. uploaded() ties the
 * two steps together. The screen first asks the backend for an upload token, then posts the
 * picture as a multipart request to upload.qiniu.com. The key it was stored under (k-up) is what
 * the later submission lists among its images.
 */
package com.pritatra.easylife.job;

import static com.pritatra.easylife.job.JobScreens.click;
import static com.pritatra.easylife.job.JobScreens.text;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.GridView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.pritatra.easylife.Backend;
import com.pritatra.easylife.R;
import com.pritatra.easylife.data.entity.job.JobListInfo;
import com.pritatra.easylife.ui.ActivityNavigator;
import com.pritatra.easylife.ui.job.JobDetailActivity;
import com.pritatra.easylife.ui.job.JobReportEditActivity;
import com.pritatra.easylife.ui.job.JobServiceEditActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

import easylife.server.BackendServer;

/** The service content (服务填写) and the installation report (上报) of an order, with photos. */
@RunWith(RobolectricTestRunner.class)
public class JobFillTest {

    @Rule
    public final Backend backend = new Backend("backend/job-fill.json");

    @Test
    public void fillsTheServiceContent() throws Exception {
        JobDetailActivity detail = JobScreens.openDetail();
        click(detail, R.id.TextView_More_Service);
        JobServiceEditActivity edit = JobScreens.follow(detail, JobServiceEditActivity.class);
        // The editor loads the order's existing content before it can be edited.
        assertEquals("o1", backend.awaitRequest("/v1/api/order/service/getServiceContent").json().getString("orderId"));
        EditText content = edit.findViewById(R.id.EditText_Content);
        Backend.waitUntil(() -> "已安装".equals(content.getText().toString()));

        content.setText("");
        click(edit, R.id.Button_Submit);
        // An empty content is rejected on the screen with a toast.
        assertEquals("内容不能为空", ShadowToast.getTextOfLatestToast());

        content.setText("更换滤芯");
        click(edit, R.id.ImageView_Add);
        JobScreens.pickPhoto(edit);
        GridView photos = edit.findViewById(R.id.GridView_Photo);
        // Two photos: the one already on the order (img/s1.jpg) and the one just picked, matching
        // the two imgs sent below.
        Backend.waitUntil(() -> photos.getAdapter().getCount() == 2);
        uploaded();

        click(edit, R.id.Button_Submit);
        JSONObject sent = backend.awaitRequest("/v1/api/order/fillServiceContent").json();
        assertEquals("u1", sent.getString("servantId"));
        // The token sent with the content is the user's token t1, not the upload token qt.
        assertEquals("t1", sent.getString("token"));
        assertEquals("o1", sent.getString("orderId"));
        assertEquals("更换滤芯", sent.getString("serviceContent"));
        // The existing photo keeps its path, and the new one is sent by its upload key.
        assertEquals(JSON.parseArray("['img/s1.jpg', 'k-up']"), sent.getJSONArray("imgs"));
        Backend.waitUntil(edit::isFinishing);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void fillsTheInstallationReport() throws Exception {
        Backend.signIn(JobScreens.USER);
        // Nothing on the detail shows its 上报 entry (the activity's menu and the fragment's row
        // keep it hidden for every status), so this opens the screen with the intent its
        // navigator method builds from the listed order.
        JobListInfo order = JSON.parseObject("{'orderId': 'o1', 'customerId': 'c1', 'name': '李四', 'mobile': '13900000000',"
                + " 'placeName': '浦东', 'address': '长江路1号', 'productModel': 'X-100'}", JobListInfo.class);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // The navigator builds the intent from the listed order, so the model and name shown below
        // come from its productModel and name.
        ActivityNavigator.openJobReportEdit(host, order);
        JobReportEditActivity edit = JobScreens.follow(host, JobReportEditActivity.class);
        assertEquals("X-100", text(edit, R.id.EditText_Model));
        assertEquals("李四", text(edit, R.id.EditText_Name));

        ((EditText) edit.findViewById(R.id.EditText_Serial)).setText("SN-1");
        ((EditText) edit.findViewById(R.id.EditText_Invoice)).setText("FP-9");
        ((EditText) edit.findViewById(R.id.EditText_Remark)).setText("墙面不平");
        // Marks the install as abnormal, which is sent as installType 2.
        edit.findViewById(R.id.RadioButton_Abnormal).performClick();
        click(edit, R.id.TextView_Guaranty_Date);
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        date.updateDate(2030, Calendar.MARCH, 1);
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        // The picked day is shown in year-month-day form with dashes.
        assertEquals("2030-03-01", text(edit, R.id.TextView_Guaranty_Date));
        click(edit, R.id.ImageView_Add);
        JobScreens.pickPhoto(edit);
        GridView photos = edit.findViewById(R.id.GridView_Photo);
        Backend.waitUntil(() -> photos.getAdapter().getCount() == 1);
        uploaded();

        click(edit, R.id.Button_Submit);
        JSONObject sent = backend.awaitRequest("/v1/api/order/fillReport").json();
        assertEquals("o1", sent.getString("orderId"));
        assertEquals("u1", sent.getString("servantId"));
        // customerId, mobile and place come from the listed order, not from fields typed on this
        // screen.
        assertEquals("c1", sent.getString("customerId"));
        assertEquals("X-100", sent.getString("machineVersion"));
        assertEquals("SN-1", sent.getString("serialNumber"));
        assertEquals("FP-9", sent.getString("debitNo"));
        assertEquals("13900000000", sent.getString("customerMobile"));
        assertEquals("浦东", sent.getString("customerPlace"));
        assertEquals(2, sent.getIntValue("installType"));
        assertEquals("墙面不平", sent.getString("installRemarks"));
        Calendar start = Calendar.getInstance();
        // clear() drops the time of day and the milliseconds, so the expected value is midnight of
        // the picked day, which the warranty start time must match.
        start.clear();
        start.set(2030, Calendar.MARCH, 1);
        assertEquals(start.getTimeInMillis(), sent.getLongValue("warrantyStartTime"));
        assertEquals(JSON.parseArray("['k-up']"), sent.getJSONArray("reportImgs"));
        Backend.waitUntil(edit::isFinishing);
    }

    /** The upload token was asked for as the user, and the picture went up, compressed, under its key. */
    private void uploaded() {
        // The token request carries the signed-in user and the user's token.
        JSONObject token = backend.request("/v1/api/common/qiniu/getUploadToken").json();
        assertEquals("u1", token.getString("userId"));
        assertEquals("t1", token.getString("token"));
        // The upload is recorded under the path "/" of its own host.
        BackendServer.Request upload = backend.request("/");
        assertEquals("upload.qiniu.com", upload.host);
        // The multipart form holds the key the picture is stored under, the upload token qt and
        // the file itself.
        assertEquals("k-up", upload.part("key").text());
        assertEquals("qt", upload.part("token").text());
        byte[] jpeg = upload.part("file").data;
        // A JPEG starts with the bytes FF D8. Masking each byte with 0xFF stops Java's signed
        // bytes from sign-extending, so FF reads as 255 and the two bytes combine to 0xFFD8.
        assertEquals(0xFFD8, (jpeg[0] & 0xFF) << 8 | (jpeg[1] & 0xFF));
    }
}
