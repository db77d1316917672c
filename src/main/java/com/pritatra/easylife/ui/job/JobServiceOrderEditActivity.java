/*
 * Lets the user review, extend and submit the list of service items attached to a job order, with
 * a running total price. On create it reads the order id, service id and a simulate flag from the
 * intent or restored state. loadOrder then fetches any existing items for the service id into a
 * ServiceOrderAdapter. Services picked later arrive as ServiceOrderHolder events, and quantity
 * changes arrive as ServiceCountChangedEvent; both recompute the total through updateTotalPrice.
 * Submit converts every listed item into an OrderCostInfo and sends the list through TrainApi or
 * OrderApi, depending on the simulate flag.
 */
package com.pritatra.easylife.ui.job;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pritatra.easylife.R;
import com.pritatra.easylife.api.OrderApi;
import com.pritatra.easylife.api.TrainApi;
import com.pritatra.easylife.data.entity.BaseHttpResponse;
import com.pritatra.easylife.data.entity.account.UserInfo;
import com.pritatra.easylife.data.entity.job.OrderCostInfo;
import com.pritatra.easylife.data.entity.job.ServiceOrderInfo;
import com.pritatra.easylife.data.entity.job.ServiceOrderInfoResponse;
import com.pritatra.easylife.data.event.JobChangeEvent;
import com.pritatra.easylife.data.event.JobProcessChangeEvent;
import com.pritatra.easylife.data.event.ServiceCountChangedEvent;
import com.pritatra.easylife.data.event.ServiceOrderHolder;
import com.pritatra.easylife.global.UserSession;
import com.pritatra.easylife.http.BaseRequest;
import com.pritatra.easylife.http.ErrorType;
import com.pritatra.easylife.http.ResponseCallback;
import com.pritatra.easylife.ui.ActivityNavigator;
import com.pritatra.easylife.ui.base.BaseActivity;
import com.pritatra.easylife.ui.job.adapter.ServiceOrderAdapter;
import com.pritatra.easylife.utils.DialogUtils;
import com.pritatra.easylife.utils.StringUtils;
import com.pritatra.easylife.utils.ToastUtils;
import com.pritatra.easylife.widget.SpecialLoadingView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_job_service_order_edit)
public class JobServiceOrderEditActivity extends BaseActivity {

    @ViewInject(R.id.RecyclerView)
    private RecyclerView recyclerView;
    @ViewInject(R.id.TextView_Amount)
    private TextView amountText;
    @ViewInject(R.id.RelativeLayout_Amount)
    private RelativeLayout amountLayout;
    @ViewInject(R.id.ImageView_Gadget)
    private ImageView gadgetImage;
    @ViewInject(R.id.LoadingView)
    private SpecialLoadingView loadingView;

    /**
     * Holds the editable item list; updateTotalPrice, submitOrder and both event handlers all read
     * or change the items through it.
     */
    private ServiceOrderAdapter adapter;

    /**
     * Most recent fetch, kept so a new load or onDestroy can cancel it while it is still pending.
     */
    private BaseRequest request;

    private String orderId;
    private String serviceId;
    /**
     * When true, submitOrder sends through TrainApi instead of OrderApi; read from the
     * "order_simulate" extra and defaults to false.
     */
    private boolean simulate;

    /**
     * Sums price times quantity over the adapter's items and shows the result with two decimals.
     * For example, items at 12.5 × 2 and 3 × 1 give 28, shown as "￥28.00"; an empty list shows
     * "￥0" with no decimals.
     */
    private void updateTotalPrice() {
        List<ServiceOrderInfo> orders = adapter.getOrders();
        if (orders.isEmpty()) {
            amountText.setText("￥0");
        } else {
            double amount = 0;
            for (ServiceOrderInfo order : orders) {
                double price = order.getServicePrice();
                int num = order.getServiceNum();
                amount += price * num;
            }
            DecimalFormat format = new DecimalFormat("0.00");
            amountText.setText(String.format("￥%s", format.format(amount)));
        }
    }

    private void initViews() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.Toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        //初始化列表
        adapter = new ServiceOrderAdapter(this, 2);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        recyclerView.setAdapter(adapter);
        adapter.setOrders((List<ServiceOrderInfo>) null);
        // Shows a zero total before loadOrder has returned anything.
        amountText.setText("￥0");

        //加载数据
        loadOrder();

        // A failed load puts the loading view into its error state, and tapping it runs the same
        // fetch again.
        loadingView.setErrorClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadOrder();
            }
        });
    }

    /**
     * Cancels any pending fetch first, so only the latest callback updates the list. With no
     * service id there is nothing to fetch, so the total bar and the search button show at once
     * and the list stays as it is. Otherwise both stay hidden until a successful response arrives.
     */
    private void loadOrder() {
        if (request != null && !request.isCancelled()) {
            request.cancel();
        }

        if (serviceId == null || StringUtils.isEmpty(serviceId)) {
            amountLayout.setVisibility(View.VISIBLE);
            gadgetImage.setVisibility(View.VISIBLE);
            return;
        }

        amountLayout.setVisibility(View.GONE);
        gadgetImage.setVisibility(View.GONE);
        loadingView.showLoading();

        request = OrderApi.fetchServiceOrderInfo(serviceId, new ResponseCallback<ServiceOrderInfoResponse>() {
            @Override
            public void onSuccess(ServiceOrderInfoResponse response) {
                loadingView.showContent();
                // A response that arrives but is marked unsuccessful leaves the total bar and
                // button hidden and only shows the server message; a null result list keeps the
                // current items.
                if (response.isSuccessfull()) {
                    amountLayout.setVisibility(View.VISIBLE);
                    gadgetImage.setVisibility(View.VISIBLE);
                    List<ServiceOrderInfo> orders = response.getResult();
                    if (orders != null) {
                        adapter.setOrders(orders);
                        updateTotalPrice();
                    }
                } else {
                    ToastUtils.showToast(JobServiceOrderEditActivity.this, response.getMsg());
                }
            }

            @Override
            public void onFailure(ErrorType errorType, String msg) {
                loadingView.showError();
            }
        });
    }

    /**
     * Every adapter item becomes an OrderCostInfo, with the item's service id as business id and
     * business type fixed at 2. An empty or null list still submits, with an empty cost list.
     */
    private void submitOrder() {
        List<ServiceOrderInfo> serviceOrderInfos = adapter.getOrders();
        if (serviceOrderInfos != null && serviceOrderInfos.isEmpty()) {
            //空列表不做处理
        }

        List<OrderCostInfo> orderCostInfos = new ArrayList<>();
        if (serviceOrderInfos != null) {
            for (ServiceOrderInfo serviceOrderInfo : serviceOrderInfos) {
                OrderCostInfo orderCostInfo = new OrderCostInfo();
                orderCostInfo.setId(serviceOrderInfo.getId());
                orderCostInfo.setBusinessId(serviceOrderInfo.getServiceId());
                orderCostInfo.setCommision(serviceOrderInfo.getServiceCommision());
                orderCostInfo.setName(serviceOrderInfo.getServiceName());
                orderCostInfo.setNumber(serviceOrderInfo.getServiceNum());
                orderCostInfo.setPrice(serviceOrderInfo.getServicePrice());
                orderCostInfo.setBusinessType(2);
                orderCostInfos.add(orderCostInfo);
            }
        }

        // The progress dialog is dismissed in both callbacks below, whatever the outcome.
        final Dialog dialog = DialogUtils.showProgressDialog(this, 0, R.string.submiting_data);
        UserInfo currentUser = UserSession.getInstance().getCurrentUser();
        ResponseCallback<BaseHttpResponse> responseCallback = new ResponseCallback<BaseHttpResponse>() {
            @Override
            public void onSuccess(BaseHttpResponse response) {
                dialog.dismiss();
                // Only a successful response closes the screen. On a rejected response or a
                // network failure it stays open with its items, so the user can submit again.
                if (response.isSuccessfull()) {
                    ToastUtils.showToast(JobServiceOrderEditActivity.this, R.string.data_submit_success);
                    EventBus.getDefault().post(new JobChangeEvent());
                    EventBus.getDefault().post(new JobProcessChangeEvent());
                    finish();
                } else {
                    ToastUtils.showToast(JobServiceOrderEditActivity.this, response.getMsg());
                }
            }

            @Override
            public void onFailure(ErrorType errorType, String msg) {
                dialog.dismiss();
                ToastUtils.showToast(JobServiceOrderEditActivity.this, R.string.network_err_info);
            }
        };
        // Both calls take the same user id, order id, service id, cost list and callback.
        if(simulate){
            TrainApi.addService(currentUser.getUserId(), orderId, serviceId, orderCostInfos, responseCallback);
        }else{
            OrderApi.addService(currentUser.getUserId(), orderId, serviceId, orderCostInfos, responseCallback);
        }
    }

    @Event({R.id.Button_Submit, R.id.ImageView_Gadget})
    private void onClick(View v) {
        switch (v.getId()) {
            case R.id.ImageView_Gadget:
                // Opens the service search screen.
                ActivityNavigator.openJobServiceOrderSearch(this);
                break;

            case R.id.Button_Submit:
                submitOrder();
                break;

            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered before initViews, so selections and quantity changes posted while this screen
        // exists reach the handlers below; it is unregistered in onDestroy.
        EventBus.getDefault().register(this);

        orderId = getIntent().getStringExtra("order_id");
        serviceId = getIntent().getStringExtra("service_id");
        simulate = getIntent().getBooleanExtra("order_simulate", false);
        // Restored state, when present, replaces the intent values; onSaveInstanceState writes the
        // same three keys.
        if (savedInstanceState != null) {
            orderId = savedInstanceState.getString("order_id");
            serviceId = savedInstanceState.getString("service_id");
            simulate = savedInstanceState.getBoolean("order_simulate", false);
        }

        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (request != null && !request.isCancelled()) {
            request.cancel();
        }
    }

    /**
     * Delivered on the main thread, so the total text can be redrawn directly when a quantity
     * changes.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventServiceOrderCountUpdate(ServiceCountChangedEvent event) {
        updateTotalPrice();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventServiceOrderSelect(ServiceOrderHolder event) {
        ServiceOrderInfo order = event.getServiceOrder();
        order.setServiceNum(1);
        adapter.addOrder(order);
        updateTotalPrice();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("order_id", orderId);
        outState.putString("service_id", serviceId);
        outState.putBoolean("order_simulate", simulate);
    }
}
