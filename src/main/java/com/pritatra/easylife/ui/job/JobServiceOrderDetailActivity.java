/*
 * Shows the service items of one service order and their summed price. The service id comes from
 * the service_id extra, or from the saved state after recreation. onCreate stores it before
 * initView sets up the toolbar and the adapter and starts the first load. loadOrder cancels an
 * unfinished earlier request, shows the loading view and fetches the items. An accepted reply with
 * a list fills ServiceOrderAdapter, shows the amount row and writes the total. Other replies toast
 * the server's message, and a failed request shows the error view, whose click reloads.
 */
package com.pritatra.easylife.ui.job;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pritatra.easylife.R;
import com.pritatra.easylife.api.OrderApi;
import com.pritatra.easylife.data.entity.job.ServiceOrderInfo;
import com.pritatra.easylife.data.entity.job.ServiceOrderInfoResponse;
import com.pritatra.easylife.http.BaseRequest;
import com.pritatra.easylife.http.ErrorType;
import com.pritatra.easylife.http.ResponseCallback;
import com.pritatra.easylife.ui.base.BaseActivity;
import com.pritatra.easylife.ui.job.adapter.ServiceOrderAdapter;
import com.pritatra.easylife.utils.ToastUtils;
import com.pritatra.easylife.widget.SpecialLoadingView;

import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 服务开单详情: the service items of one service order, read-only, with their total.
 */
@ContentView(R.layout.activity_job_service_order_detail)
public class JobServiceOrderDetailActivity extends BaseActivity {

    @ViewInject(R.id.RecyclerView)
    private RecyclerView recyclerView;

    @ViewInject(R.id.LinearLayout_Amount)
    private LinearLayout amountLayout;

    @ViewInject(R.id.TextView_Amount)
    private TextView amountText;

    @ViewInject(R.id.LoadingView)
    private SpecialLoadingView loadingView;

    private ServiceOrderAdapter adapter;

    private String serviceId;

    /**
     * Latest fetch; it is kept so that a reload or onDestroy can cancel it while it is unfinished.
     */
    private BaseRequest request;

    private void initView() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.Toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        adapter = new ServiceOrderAdapter(this, 3);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(adapter);
        loadOrder();
        loadingView.setErrorClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadOrder();
            }
        });
    }

    private void loadOrder() {
        // Cancelling first keeps a slower earlier reply from landing after the retry's reply.
        if (request != null && !request.isFinished()) {
            request.cancel();
        }
        loadingView.showLoading();
        request = OrderApi.fetchServiceOrderInfo(serviceId, new ResponseCallback<ServiceOrderInfoResponse>() {
            @Override
            public void onSuccess(ServiceOrderInfoResponse response) {
                // The content view is shown for accepted and rejected replies alike; on rejection
                // the list and amount row are left untouched and only the message is toasted.
                loadingView.showContent();
                if (response.isSuccessfull() && response.getResult() != null) {
                    List<ServiceOrderInfo> orders = response.getResult();
                    adapter.setOrders(orders);
                    amountLayout.setVisibility(View.VISIBLE);
                    // The total adds price times quantity for each item: items of 10 × 2 and 3 × 1
                    // give 23.0, shown as ¥23.00.
                    double total = 0;
                    for (ServiceOrderInfo order : orders) {
                        total += order.getServicePrice() * order.getServiceNum();
                    }
                    amountText.setText(String.format("\uffe5%.2f", total));
                } else {
                    ToastUtils.showToast(JobServiceOrderDetailActivity.this, response.getMsg());
                }
            }

            @Override
            public void onFailure(ErrorType errorType, String msg) {
                loadingView.showError();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        serviceId = getIntent().getStringExtra("service_id");
        // Saved state replaces the extra so the same order reloads after recreation;
        // onSaveInstanceState writes it under the same key.
        if (savedInstanceState != null) {
            serviceId = savedInstanceState.getString("service_id");
        }
        initView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // ResponseCallback is not answered for a request cancelled first, so this keeps late
        // replies away from the views of a finished screen.
        if (request != null && !request.isFinished()) {
            request.cancel();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("service_id", serviceId);
    }
}
