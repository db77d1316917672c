/*
 * Loads the service record of an order, a text body and an image list, from OrderApi and shows it
 * in a scroll view with a photo grid. onCreate resolves the order id, with saved state taking
 * precedence over the intent, and then calls initViews. initViews wires the back button, creates
 * the photo adapter, starts the first load and enables retry from the error view. Each loadService
 * call hides the content and cancels an unfinished earlier request. A successful response with a
 * non-null result is stored and shown; a server-side failure gives a toast, and a transport
 * failure gives the error view.
 */
package com.pritatra.easylife.ui.job;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import com.pritatra.easylife.R;
import com.pritatra.easylife.api.OrderApi;
import com.pritatra.easylife.data.entity.job.JobServiceInfo;
import com.pritatra.easylife.data.entity.job.JobServiceResponse;
import com.pritatra.easylife.http.BaseRequest;
import com.pritatra.easylife.http.ErrorType;
import com.pritatra.easylife.http.ResponseCallback;
import com.pritatra.easylife.ui.base.BaseActivity;
import com.pritatra.easylife.ui.knowledge.adapter.HeaderPhotoAdapter;
import com.pritatra.easylife.utils.ToastUtils;
import com.pritatra.easylife.widget.BrandGridView;
import com.pritatra.easylife.widget.SpecialLoadingView;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_job_service)
public class JobServiceActivity extends BaseActivity {

    @ViewInject(R.id.ScrollView)
    private ScrollView scrollView;

    @ViewInject(R.id.TextView_Content)
    private TextView content;

    @ViewInject(R.id.GridView_Photo)
    private BrandGridView photoGrid;

    @ViewInject(R.id.LoadingView)
    private SpecialLoadingView loadingView;

    private String orderId;

    /**
     * Set only from a successful, non-null response; showService reads it.
     */
    private JobServiceInfo serviceInfo;

    private BaseRequest request;

    private HeaderPhotoAdapter adapter;

    private void initViews() {
        Toolbar toolbar = (Toolbar)findViewById(R.id.Toolbar);

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The adapter has to exist before loadService, because showService passes the images to
        // it.
        adapter = new HeaderPhotoAdapter(this);
        photoGrid.setAdapter(adapter);

        loadService();

        loadingView.setErrorClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadService();
            }
        });
    }

    private void loadService() {
        // Cancelling an unfinished earlier request keeps an old response from replacing content
        // from a newer load.
        if (request != null && !request.isFinished()) {
            request.cancel();
        }

        // The content is hidden on every load, including retries, so stale text is not shown while
        // loading. It reappears only in showService.
        scrollView.setVisibility(View.GONE);
        loadingView.showLoading();

        request = OrderApi.fetchServiceInfo(orderId, new ResponseCallback<JobServiceResponse>() {
            @Override
            public void onSuccess(JobServiceResponse response) {
                loadingView.showContent();

                // When the server reports failure or returns no result, a toast is shown and the
                // scroll view stays hidden from the step above.
                if (response.isSuccessfull() && response.getResult() != null) {
                    serviceInfo = response.getResult();
                    showService();
                } else {
                    ToastUtils.showToast(JobServiceActivity.this, response.getMsg());
                }
            }

            @Override
            public void onFailure(ErrorType errorType, String msg) {
                // Transport failures show the error view, whose click runs loadService again.
                loadingView.showError();
            }
        });
    }

    private void showService() {
        // The scroll view is shown before it is filled, reversing the hide done at the start of
        // loadService.
        scrollView.setVisibility(View.VISIBLE);

        if (serviceInfo != null) {
            content.setText(serviceInfo.getContent());

            adapter.setPhotos(serviceInfo.getImgs());
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        orderId = getIntent().getStringExtra("order_id");

        if (savedInstanceState != null) {
            orderId = savedInstanceState.getString("order_id");
        }

        initViews();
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
