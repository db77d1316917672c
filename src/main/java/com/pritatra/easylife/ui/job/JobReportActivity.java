/*
 * Loads the installation report for an order id from OrderApi and fills a read-only form of text
 * fields and a photo grid. onCreate resolves the order id, with saved state taking precedence over
 * the intent, and then calls initToolbar. initToolbar wires the back button, creates the photo
 * adapter, starts the first load and hooks up retry on error. loadReport cancels an unfinished
 * earlier request. A successful response with a non-null result is stored in reportInfo and
 * rendered by showReport; otherwise a toast shows the server message. A pending request is
 * cancelled in onDestroy.
 */
package com.pritatra.easylife.ui.job;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pritatra.easylife.R;
import com.pritatra.easylife.api.OrderApi;
import com.pritatra.easylife.data.entity.job.JobReportInfo;
import com.pritatra.easylife.data.entity.job.JobReportResponse;
import com.pritatra.easylife.http.BaseRequest;
import com.pritatra.easylife.http.ErrorType;
import com.pritatra.easylife.http.ResponseCallback;
import com.pritatra.easylife.ui.base.BaseActivity;
import com.pritatra.easylife.ui.knowledge.adapter.HeaderPhotoAdapter;
import com.pritatra.easylife.utils.DateUtils;
import com.pritatra.easylife.utils.ToastUtils;
import com.pritatra.easylife.widget.BrandGridView;
import com.pritatra.easylife.widget.SpecialLoadingView;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_job_report)
public class JobReportActivity extends BaseActivity {

    @ViewInject(R.id.LinearLayout_RootView)
    private LinearLayout rootView;

    @ViewInject(R.id.TextView_Product_Model)
    private TextView productModel;

    @ViewInject(R.id.TextView_Product_Serial)
    private TextView productSerial;

    @ViewInject(R.id.TextView_Invoice)
    private TextView invoice;

    @ViewInject(R.id.TextView_Guaranty_Date)
    private TextView guarantyDate;

    @ViewInject(R.id.TextView_Name)
    private TextView customerName;

    @ViewInject(R.id.TextView_Mobile)
    private TextView customerMobile;

    @ViewInject(R.id.TextView_Area)
    private TextView customerArea;

    @ViewInject(R.id.TextView_Addr)
    private TextView customerAddress;

    @ViewInject(R.id.TextView_Install_Type)
    private TextView installType;

    @ViewInject(R.id.TextView_Remark)
    private TextView remark;

    @ViewInject(R.id.GridView_Photo)
    private BrandGridView photoGrid;

    @ViewInject(R.id.LoadingView)
    private SpecialLoadingView loadingView;

    private String orderId;

    /**
     * Holds the most recent successful report; showReport reads it rather than taking a parameter.
     */
    private JobReportInfo reportInfo;

    private BaseRequest request;

    private HeaderPhotoAdapter adapter;

    /**
     * Does more than set up the toolbar. The adapter must be created before loadReport runs,
     * because showReport passes the photos to it.
     */
    private void initToolbar() {
        Toolbar toolbar = (Toolbar)findViewById(R.id.Toolbar);

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        adapter = new HeaderPhotoAdapter(this);
        photoGrid.setAdapter(adapter);

        loadReport();

        loadingView.setErrorClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadReport();
            }
        });
    }

    private void loadReport() {
        // Cancelling an unfinished earlier request keeps a stale response from replacing the
        // report from a newer load.
        if (request != null && !request.isFinished()) {
            request.cancel();
        }

        loadingView.showLoading();

        request = OrderApi.fetchReportInfo(orderId, new ResponseCallback<JobReportResponse>() {
            @Override
            public void onSuccess(JobReportResponse response) {
                loadingView.showContent();

                // A missing result counts as failure. rootView is made visible only in showReport,
                // so the toast path leaves the form in its layout-defined state.
                if (response.isSuccessfull() && response.getResult() != null) {
                    reportInfo = response.getResult();
                    showReport();
                } else {
                    ToastUtils.showToast(JobReportActivity.this, response.getMsg());
                }
            }

            @Override
            public void onFailure(ErrorType errorType, String msg) {
                // Only transport failures reach the error view, whose click listener calls
                // loadReport again.
                loadingView.showError();
            }
        });
    }

    private void showReport() {
        rootView.setVisibility(View.VISIBLE);

        productModel.setText(reportInfo.getMachineVersion());
        productSerial.setText(reportInfo.getSerialNumber());
        invoice.setText(reportInfo.getDebitNo());
        // The warranty start time is formatted with the pattern "yyyy-MM-dd", so only year, month
        // and day are shown.
        guarantyDate.setText(DateUtils.format(reportInfo.getWarrantyStartTime(), "yyyy-MM-dd"));
        customerName.setText(reportInfo.getCustomerName());
        customerMobile.setText(reportInfo.getCustomerMobile());
        customerArea.setText(reportInfo.getCustomerPlace());
        customerAddress.setText(reportInfo.getCustomerAddress());
        // An install type of 1 shows the "normal installation" label; any other value, for example
        // 0 or 2, shows the "abnormal installation" label.
        installType.setText(1 == reportInfo.getInstallType() ? "正常安装" : "异常安装");
        remark.setText(reportInfo.getInstallRemarks());

        // The photo grid is filled from the report's image list through the adapter created in
        // initToolbar.
        adapter.setPhotos(reportInfo.getReportImgs());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        orderId = getIntent().getStringExtra("order_id");

        if (savedInstanceState != null) {
            orderId = savedInstanceState.getString("order_id");
        }

        initToolbar();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Cancels a load still in progress when the activity is destroyed.
        if (request != null && !request.isFinished()) {
            request.cancel();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        outState.putString("order_id", orderId);
    }
}
