/*
 * Searches services by keyword and shows the results ten per page in an endless list with
 * pull-to-refresh. The editor's search action and pull-to-refresh both reset to page 1, which
 * re-reads the keyword from the box. The load-more listener requests the next page with the stored
 * keyword. searchOrders cancels any pending request, and its callback replaces or appends rows
 * converted by toOrderList. pageIndex advances only after a successful response.
 */
package com.pritatra.easylife.ui.job;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.hjy.endlessrecyclerview.EndlessRecyclerView;
import com.pritatra.easylife.R;
import com.pritatra.easylife.api.OrderApi;
import com.pritatra.easylife.data.entity.job.ServiceManageInfo;
import com.pritatra.easylife.data.entity.job.ServiceManageInfoResponse;
import com.pritatra.easylife.data.entity.job.ServiceOrderInfo;
import com.pritatra.easylife.http.BaseRequest;
import com.pritatra.easylife.http.ErrorType;
import com.pritatra.easylife.http.ResponseCallback;
import com.pritatra.easylife.ui.base.BaseActivity;
import com.pritatra.easylife.ui.job.adapter.ServiceOrderAdapter;
import com.pritatra.easylife.utils.KeyboardUtils;
import com.pritatra.easylife.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_service_order_search)
public class JobServiceOrderSearchActivity extends BaseActivity {

    @ViewInject(R.id.EditText_Keyword)
    private EditText keywordEdit;
    @ViewInject(R.id.SwipteRefreshLayout)
    private SwipeRefreshLayout refreshLayout;
    @ViewInject(R.id.RecyclerView)
    private EndlessRecyclerView listView;

    private ServiceOrderAdapter adapter;

    private BaseRequest request;

    /**
     * Next page to request, counting from 1. It is reset to 1 for a new search and incremented
     * only after a successful page, so a failed page is requested again on the next load.
     */
    private int pageIndex = 1;

    /**
     * Keyword sent with page 1; later pages are requested with it.
     */
    private String searchedKeyword = "";

    /**
     * Copies each fetched service into a new ServiceOrderInfo with quantity 1 and no id set; a
     * null input gives an empty list rather than null.
     */
    private List<ServiceOrderInfo> toOrderList(List<ServiceManageInfo> services) {
        List<ServiceOrderInfo> orders = new ArrayList<>();
        if (services != null) {
            for (int i = 0; i < services.size(); i++) {
                ServiceManageInfo info = services.get(i);
                ServiceOrderInfo order = new ServiceOrderInfo();
                order.setServiceId(info.getServiceId());
                order.setCoverImg(info.getCoverImg());
                order.setServiceCommision(info.getServiceCommision());
                order.setServiceName(info.getServiceName());
                order.setServicePrice(info.getServicePrice());
                order.setServiceNum(1);
                orders.add(order);
            }
        }
        return orders;
    }

    private void initViews() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.Toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        keywordEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Handles both the keyboard's search action and a hardware Enter key-down. The
                // search is posted with a 1 ms delay so it runs on a later pass of the main loop,
                // after the keyboard hide call. Returning false leaves the event unconsumed.
                if (actionId == EditorInfo.IME_ACTION_SEARCH
                        || (event != null && event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    KeyboardUtils.hideKeyboard(JobServiceOrderSearchActivity.this);
                    pageIndex = 1;
                    listView.d();
                    keywordEdit.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            searchOrders();
                        }
                    }, 1);
                }
                return false;
            }
        });

        //初始化列表
        adapter = new ServiceOrderAdapter(this, 1);
        listView.setAdapter(adapter);
        // The first load runs as page 1, so it takes the box's current text as the keyword.
        searchOrders();

        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                pageIndex = 1;
                listView.d();
                searchOrders();
            }
        });

        listView.setOnLoadMoreListener(new EndlessRecyclerView.a() {
            @Override
            public void a() {
                searchOrders();
            }
        });
    }

    private void searchOrders() {
        if (request != null && !request.isCancelled()) {
            request.cancel();
        }

        // Only page 1 takes a fresh keyword, trimmed and with newlines removed, and writes it back
        // to the box. Later pages use searchedKeyword even if the box was edited in between.
        if (pageIndex == 1) {
            searchedKeyword = keywordEdit.getText().toString().trim().replace("\n", "");
            keywordEdit.setText(searchedKeyword);
        }
        // Page size is 10, the same figure the more-pages check below compares against.
        request = OrderApi.fetchServiceManageList(searchedKeyword, pageIndex, 10, new ResponseCallback<ServiceManageInfoResponse>() {
            @Override
            public void onSuccess(ServiceManageInfoResponse response) {
                refreshLayout.setRefreshing(false);
                if (response.isSuccessfull()) {
                    List<ServiceManageInfo> serviceList = response.getResult();
                    List<ServiceOrderInfo> orderInfos = toOrderList(serviceList);
                    if (pageIndex == 1) {
                        adapter.setOrders(orderInfos);
                    } else {
                        adapter.appendOrders(orderInfos);
                    }
                    pageIndex++;
                    // A page of 10 or more rows means more may follow, while a shorter or null
                    // list is treated as the last page. For example, 10 rows on page 2 set
                    // pageIndex to 3, so the next load asks for page 3.
                    if (serviceList != null && serviceList.size() >= 10) {
                        listView.a();
                    } else {
                        listView.c();
                    }
                } else {
                    // A rejected or failed response leaves pageIndex unchanged, so the same page
                    // is asked for again.
                    listView.b();
                    ToastUtils.showToast(JobServiceOrderSearchActivity.this, response.getMsg());
                }
            }

            @Override
            public void onFailure(ErrorType errorType, String msg) {
                refreshLayout.setRefreshing(false);
                listView.b();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (request != null && !request.isCancelled()) {
            request.cancel();
        }
    }
}
