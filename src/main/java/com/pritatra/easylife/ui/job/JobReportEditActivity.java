/*
 * Collects and submits the installation report for the order passed as the parcelled order_info.
 * onCreate prefills the product model and the customer's name, mobile, area and address from the
 * order. The user then adds serial number, invoice, warranty start date, install type, remark and
 * photos. Each picked photo is uploaded through ImageUploadTask; its returned key is appended to
 * photoKeys and the grid is refreshed. submit copies the fields and keys into a JobReportInfo and
 * sends it with OrderApi.submitReport. An accepted report posts JobChangeEvent and
 * JobProcessChangeEvent and closes the screen.
 */
package com.pritatra.easylife.ui.job;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.bigkoo.pickerview.TimePickerView;
import com.luck.picture.lib.entity.LocalMedia;
import com.pritatra.easylife.R;
import com.pritatra.easylife.api.OrderApi;
import com.pritatra.easylife.data.entity.BaseHttpResponse;
import com.pritatra.easylife.data.entity.account.UserInfo;
import com.pritatra.easylife.data.entity.job.JobListInfo;
import com.pritatra.easylife.data.entity.job.JobReportInfo;
import com.pritatra.easylife.data.event.JobChangeEvent;
import com.pritatra.easylife.data.event.JobProcessChangeEvent;
import com.pritatra.easylife.global.ImageUploadTask;
import com.pritatra.easylife.global.UserSession;
import com.pritatra.easylife.http.ErrorType;
import com.pritatra.easylife.http.ResponseCallback;
import com.pritatra.easylife.ui.base.BaseActivity;
import com.pritatra.easylife.ui.knowledge.adapter.HeaderPhotoAdapter;
import com.pritatra.easylife.utils.DateUtils;
import com.pritatra.easylife.utils.DialogUtils;
import com.pritatra.easylife.utils.ToastUtils;
import com.pritatra.easylife.widget.BrandGridView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 上报: fills the installation report of an order, the fields JobReportActivity shows. The
 * customer fields start from the order.
 */
@ContentView(R.layout.activity_job_report_edit)
public class JobReportEditActivity extends BaseActivity {

    @ViewInject(R.id.EditText_Model)
    private EditText productModel;

    @ViewInject(R.id.EditText_Serial)
    private EditText productSerial;

    @ViewInject(R.id.EditText_Invoice)
    private EditText invoice;

    @ViewInject(R.id.TextView_Guaranty_Date)
    private TextView guarantyDate;

    @ViewInject(R.id.EditText_Name)
    private EditText customerName;

    @ViewInject(R.id.EditText_Mobile)
    private EditText customerMobile;

    @ViewInject(R.id.TextView_Area)
    private TextView customerArea;

    @ViewInject(R.id.EditText_Address)
    private EditText customerAddress;

    @ViewInject(R.id.RadioGroup_Install)
    private RadioGroup installGroup;

    @ViewInject(R.id.EditText_Remark)
    private EditText remark;

    @ViewInject(R.id.GridView_Photo)
    private BrandGridView photoGrid;

    private HeaderPhotoAdapter photoAdapter;

    /**
     * Upload keys, not local paths, in the order the uploads reported back; the same list feeds
     * the grid and the report.
     */
    private List<String> photoKeys = new ArrayList<>();

    private JobListInfo orderInfo;

    /**
     * Epoch milliseconds of the picked day; if no date is ever picked it stays 0, and submit sends
     * 0.
     */
    private long warrantyStartTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        orderInfo = getIntent().getParcelableExtra("order_info");
        Toolbar toolbar = (Toolbar) findViewById(R.id.Toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        photoAdapter = new HeaderPhotoAdapter(this);
        photoGrid.setAdapter(photoAdapter);

        productModel.setText(orderInfo.getProductModel());
        customerName.setText(orderInfo.getName());
        customerMobile.setText(orderInfo.getMobile());
        customerArea.setText(orderInfo.getPlaceName());
        customerAddress.setText(orderInfo.getAddress());
    }

    private void showDatePicker() {
        TimePickerView picker = new TimePickerView(this, TimePickerView.Type.YEAR_MONTH_DAY);
        // The picker opens at today, and with cyclic off its wheels stop at their ends instead of
        // wrapping around.
        picker.setTime(new Date());
        picker.setCyclic(false);
        picker.setCancelable(true);
        picker.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date) {
                warrantyStartTime = date.getTime();
                // The label shows only year-month-day, while the full millisecond value from the
                // picker is what gets submitted.
                guarantyDate.setText(DateUtils.format(warrantyStartTime, "yyyy-MM-dd"));
            }
        });
        picker.show();
    }

    private void showPickImageDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setItems(R.array.add_img_choice, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Item 0 of add_img_choice opens the camera and item 1 opens the gallery; any
                // other index does nothing.
                if (which == 0) {
                    takePhoto();
                } else if (which == 1) {
                    pickImage();
                }
            }
        });
        builder.create().show();
    }

    @Override
    protected void onMediaSelected(List<LocalMedia> medias) {
        super.onMediaSelected(medias);
        // Only the first selected item is uploaded; an empty selection returns without starting an
        // upload.
        if (medias.size() == 0) {
            return;
        }
        final String path = medias.get(0).getPath();
        UserInfo user = UserSession.getInstance().getCurrentUser();
        ImageUploadTask task = new ImageUploadTask(this, path, new ImageUploadTask.UploadCallback() {
            @Override
            public void onUploaded(Map<String, String> uploadedKeys) {
                // The callback's map is keyed by local path; if this path is missing from it,
                // nothing is added and the grid stays as it was.
                if (uploadedKeys.containsKey(path)) {
                    photoKeys.add(uploadedKeys.get(path));
                    photoAdapter.setPhotos(photoKeys);
                }
            }
        });
        task.submit(user.getToken(), user.getUserId());
    }

    private void submit() {
        JobReportInfo info = new JobReportInfo();
        info.setOrderId(orderInfo.getOrderId());
        info.setServantId(UserSession.getInstance().getCurrentUser().getUserId());
        info.setCustomerId(orderInfo.getCustomerId());
        info.setMachineVersion(productModel.getText().toString());
        info.setSerialNumber(productSerial.getText().toString());
        info.setDebitNo(invoice.getText().toString());
        info.setWarrantyStartTime(warrantyStartTime);
        info.setCustomerName(customerName.getText().toString());
        info.setCustomerMobile(customerMobile.getText().toString());
        // The area is taken from the order rather than the customerArea label; no handler here
        // changes that label after onCreate.
        info.setCustomerPlace(orderInfo.getPlaceName());
        info.setCustomerAddress(customerAddress.getText().toString());
        // 1 is a normal install, as JobReportActivity reads it.
        info.setInstallType(installGroup.getCheckedRadioButtonId() == R.id.RadioButton_Normal ? 1 : 2);
        info.setInstallRemarks(remark.getText().toString());
        info.setReportImgs(photoKeys);

        final Dialog dialog = DialogUtils.showProgressDialog(this, 0, R.string.submiting_data);
        OrderApi.submitReport(info, new ResponseCallback<BaseHttpResponse>() {
            @Override
            public void onSuccess(BaseHttpResponse response) {
                dialog.dismiss();
                if (response.isSuccessfull()) {
                    ToastUtils.showToast(JobReportEditActivity.this, R.string.data_submit_success);
                    // Both events go out only for an accepted report, so subscribers refresh only
                    // after the server has taken it.
                    EventBus.getDefault().post(new JobChangeEvent());
                    EventBus.getDefault().post(new JobProcessChangeEvent());
                    finish();
                } else {
                    ToastUtils.showToast(JobReportEditActivity.this, response.getMsg());
                }
            }

            @Override
            public void onFailure(ErrorType errorType, String msg) {
                dialog.dismiss();
                // Whatever the ErrorType, the user sees the generic network message and the form
                // stays filled for another try.
                ToastUtils.showToast(JobReportEditActivity.this, R.string.network_err_info);
            }
        });
    }

    @Event({R.id.TextView_Guaranty_Date, R.id.ImageView_Add, R.id.Button_Submit})
    private void onClick(View v) {
        // The view id selects among the three click targets registered in @Event; other ids never
        // reach here.
        switch (v.getId()) {
            case R.id.TextView_Guaranty_Date:
                showDatePicker();
                break;
            case R.id.ImageView_Add:
                showPickImageDialog();
                break;
            case R.id.Button_Submit:
                submit();
                break;
        }
    }
}
