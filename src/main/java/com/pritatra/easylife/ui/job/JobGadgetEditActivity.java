/*
 * Lets the user review, extend and submit the list of accessories (gadgets) for an order. When the
 * intent carries a gadget id, the existing accessory list is fetched into a GadgetAdapter;
 * otherwise the list starts empty. Chosen gadgets arrive as GadgetHolder events and quantity
 * changes arrive as GadgetChangedEvent, and both recompute the total through updateAmount.
 * Submitting turns every listed gadget into an OrderCostInfo and sends the list through TrainApi
 * or OrderApi, depending on the order_simulate flag. On success it posts JobChangeEvent and
 * JobProcessChangeEvent so subscribed screens reload, then finishes.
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
import com.pritatra.easylife.data.event.GadgetChangedEvent;
import com.pritatra.easylife.data.event.GadgetHolder;
import com.pritatra.easylife.data.event.JobChangeEvent;
import com.pritatra.easylife.data.event.JobProcessChangeEvent;
import com.pritatra.easylife.data.entity.BaseHttpResponse;
import com.pritatra.easylife.data.entity.account.UserInfo;
import com.pritatra.easylife.data.entity.job.GadgetInfo;
import com.pritatra.easylife.data.entity.job.GadgetResponse;
import com.pritatra.easylife.data.entity.job.OrderCostInfo;
import com.pritatra.easylife.global.UserSession;
import com.pritatra.easylife.http.BaseRequest;
import com.pritatra.easylife.http.ErrorType;
import com.pritatra.easylife.http.ResponseCallback;
import com.pritatra.easylife.ui.ActivityNavigator;
import com.pritatra.easylife.ui.base.BaseActivity;
import com.pritatra.easylife.ui.job.adapter.GadgetAdapter;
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

/**
 * 配件编辑页
 */
@ContentView(R.layout.activity_job_gadget_edit)
public class JobGadgetEditActivity extends BaseActivity
{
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

    private GadgetAdapter gadgetAdapter;
    /**
     * Order the accessories belong to; it is only passed through to the submit request.
     */
    private String orderId;
    /**
     * Null or empty means there is no existing accessory record, so nothing is fetched; otherwise
     * loadGadgets fetches it, and it is sent again on submit.
     */
    private String gadgetId;
    /**
     * Selects TrainApi instead of OrderApi on submit; false when the extra is absent.
     */
    private boolean orderSimulate;
    /**
     * Holds only the accessory-list fetch, so a reload or onDestroy can cancel it; the submit call
     * is not stored here.
     */
    private BaseRequest request;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Registered before initView, so selection events can reach the adapter for the whole life
        // of the activity; onDestroy unregisters.
        EventBus.getDefault().register(this);
        orderId = getIntent().getStringExtra("order_id");
        gadgetId = getIntent().getStringExtra("gadget_id");
        orderSimulate = getIntent().getBooleanExtra("order_simulate", false);
        // On recreation, the values written by onSaveInstanceState take precedence over the intent
        // extras.
        if(savedInstanceState != null)
        {
            orderId = savedInstanceState.getString("order_id");
            gadgetId = savedInstanceState.getString("gadget_id");
            orderSimulate = savedInstanceState.getBoolean("order_simulate", false);
        }
        initView();
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // A list fetch still running is cancelled; a submit in progress is not covered by this
        // check.
        if(request != null && !request.isFinished())
        {
            request.cancel();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        outState.putString("order_id", orderId);
        outState.putString("gadget_id", gadgetId);
        outState.putBoolean("order_simulate", orderSimulate);
    }

    /**
     * Any quantity change recomputes the whole total from the adapter's current list rather than
     * adjusting it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventGadgetCountUpdate(GadgetChangedEvent event)
    {
        updateAmount();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventGadgetSelect(GadgetHolder gadgetHolder)
    {
        // The selected GadgetInfo object itself is changed to quantity 1 and handed to the
        // adapter, so each selection enters the list with one unit.
        GadgetInfo gadget = gadgetHolder.getGadget();
        gadget.setAccesNum(1);
        gadgetAdapter.addGadget(gadget);
        updateAmount();
    }



    private void initView()
    {
        Toolbar toolbar = (Toolbar) findViewById(R.id.Toolbar);

        toolbar.setNavigationOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                finish();
            }
        });

        // Mode 2 is passed to the adapter here; the search screen builds the same adapter with 1.
        gadgetAdapter = new GadgetAdapter(this, 2);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL,
                false));
        recyclerView.setAdapter(gadgetAdapter);
        // The list and the total text start in their empty state before any fetch result arrives.
        gadgetAdapter.setGadgets(null);
        amountText.setText("\uffe50");

        loadGadgets();
        loadingView.setErrorClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                loadGadgets();
            }
        });
    }

    private void loadGadgets()
    {
        if(request != null && !request.isFinished())
        {
            request.cancel();
        }
        // Without an id, the total bar and the add image are shown at once. With an id, both are
        // hidden and become visible only on a successful response, so a failed or unsuccessful
        // fetch leaves them hidden.
        if(gadgetId == null || StringUtils.isEmpty(gadgetId))
        {
            amountLayout.setVisibility(View.VISIBLE);
            gadgetImage.setVisibility(View.VISIBLE);
        }
        else
        {
            amountLayout.setVisibility(View.GONE);
            gadgetImage.setVisibility(View.GONE);
            loadingView.showLoading();
            request = OrderApi.fetchAccesOrderInfo(gadgetId, new ResponseCallback<GadgetResponse>()
            {
                @Override
                public void onSuccess(GadgetResponse response)
                {
                    // The content view is shown for successful and unsuccessful responses alike;
                    // only a network failure reaches showError.
                    loadingView.showContent();
                    if(response.isSuccessfull())
                    {
                        amountLayout.setVisibility(View.VISIBLE);
                        gadgetImage.setVisibility(View.VISIBLE);
                        List<GadgetInfo> gadgetInfos = response.getResult();
                        // A null result keeps the empty list and the zero total.
                        if(gadgetInfos != null)
                        {
                            gadgetAdapter.setGadgets(gadgetInfos);
                            updateAmount();
                        }
                    }
                    else
                    {
                        ToastUtils.showToast(JobGadgetEditActivity.this, response.getMsg());
                    }
                }

                @Override
                public void onFailure(ErrorType errorType, String msg)
                {
                    // The error view's click listener set in initView calls loadGadgets again.
                    loadingView.showError();
                }
            });
        }
    }

    /**
     * Sums price times quantity over every listed gadget. For example, prices 12.5 × 2 and 3 × 1
     * give 28, shown with two decimals as 28.00 after the prefix character.
     */
    private void updateAmount()
    {
        List<GadgetInfo> gadgets = gadgetAdapter.getGadgets();
        // An empty list shows the same zero placeholder that initView sets, without formatting.
        if(gadgets.isEmpty())
        {
            amountText.setText("\uffe50");
        }
        else
        {
            double total = 0.0D;
            for(GadgetInfo gadgetInfo : gadgets)
            {
                double accesPrice = gadgetInfo.getAccesPrice();
                total += accesPrice * gadgetInfo.getAccesNum();
            }
            // DecimalFormat rounds half-even by default, so a total of 0.125 is shown as 0.12.
            DecimalFormat format = new DecimalFormat("0.00");
            amountText.setText(String.format("\uffe5%s", format.format(total)));
        }
    }

    /**
     * xUtils binds clicks on both views to this one method, and the view id picks the action.
     */
    @Event({R.id.Button_Submit, R.id.ImageView_Gadget})
    private void onClick(View view)
    {
        switch(view.getId())
        {
            case R.id.Button_Submit:
                submitOrder();
                break;
            case R.id.ImageView_Gadget:
                ActivityNavigator.openJobGadgetSearch(this);
                break;
        }
    }

    private void submitOrder()
    {
        List<GadgetInfo> gadgets = gadgetAdapter.getGadgets();
        if(gadgets != null && gadgets.isEmpty())
        {
        }
        // The mapping is field by field: the gadget id becomes the cost id, the acces id becomes
        // businessId, and every entry gets business type 1.
        List<OrderCostInfo> orderCostInfos = new ArrayList<>();
        if(gadgets != null)
        {
            for(GadgetInfo gadget : gadgets)
            {
                OrderCostInfo cost = new OrderCostInfo();
                cost.setId(gadget.getId());
                cost.setBusinessId(gadget.getAccesId());
                cost.setCommision(gadget.getAccesCommision());
                cost.setName(gadget.getAccesName());
                cost.setNumber(gadget.getAccesNum());
                cost.setPrice(gadget.getAccesPrice());
                cost.setBusinessType(1);
                orderCostInfos.add(cost);
            }
        }
        // The progress dialog is dismissed in both callbacks, whatever the outcome.
        final Dialog dialog = DialogUtils.showProgressDialog(this, 0, R.string.submiting_data);
        UserInfo currentUser = UserSession.getInstance().getCurrentUser();
        ResponseCallback<BaseHttpResponse> callback = new ResponseCallback<BaseHttpResponse>()
        {
            @Override
            public void onSuccess(BaseHttpResponse response)
            {
                dialog.dismiss();
                if(response.isSuccessfull())
                {
                    ToastUtils.showToast(JobGadgetEditActivity.this, R.string.data_submit_success);
                    // JobListFragment subscribes to JobChangeEvent and reloads from page 1, so the
                    // job list reflects the submitted accessories.
                    EventBus.getDefault().post(new JobChangeEvent());
                    EventBus.getDefault().post(new JobProcessChangeEvent());
                    finish();
                }
                else
                {
                    ToastUtils.showToast(JobGadgetEditActivity.this, response.getMsg());
                }
            }

            @Override
            public void onFailure(ErrorType errorType, String msg)
            {
                dialog.dismiss();
                ToastUtils.showToast(JobGadgetEditActivity.this, R.string.network_err_info);
            }
        };
        // Both APIs take the same arguments; only the endpoint differs with the simulate flag.
        if(orderSimulate)
        {
            TrainApi.addAccessory(currentUser.getUserId(), orderId, gadgetId, orderCostInfos, callback);
        }
        else
        {
            OrderApi.addAccessory(currentUser.getUserId(), orderId, gadgetId, orderCostInfos, callback);
        }
    }
}
