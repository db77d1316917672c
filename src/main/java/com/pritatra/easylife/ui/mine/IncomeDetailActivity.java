/*
 * Lists the user's income history ten records per page, in an endless list with pull-to-refresh.
 * page holds the next page to request. A successful load replaces the items when page is 1,
 * appends them otherwise, and then advances page; a refresh sets page back to 1. Each load cancels
 * a still-pending one, so a refresh that starts during a load-more replaces it. onDestroy cancels
 * whatever request is left.
 */
package com.pritatra.easylife.ui.mine;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.hjy.endlessrecyclerview.EndlessRecyclerView;
import com.pritatra.easylife.R;
import com.pritatra.easylife.api.ApiRequests;
import com.pritatra.easylife.data.entity.account.IncomeHistoryInfo;
import com.pritatra.easylife.data.entity.account.IncomeHistoryResponse;
import com.pritatra.easylife.global.UserSession;
import com.pritatra.easylife.http.BaseRequest;
import com.pritatra.easylife.http.ErrorType;
import com.pritatra.easylife.http.ResponseCallback;
import com.pritatra.easylife.ui.base.BaseActivity;
import com.pritatra.easylife.ui.mine.adapter.IncomeHistoryAdapter;
import com.pritatra.easylife.utils.ToastUtils;

import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_income_detail)
public class IncomeDetailActivity extends BaseActivity {

    @ViewInject(R.id.SwipteRefreshLayout)
    private SwipeRefreshLayout refreshLayout;

    @ViewInject(R.id.RecyclerView)
    private EndlessRecyclerView recyclerView;

    private BaseRequest request;

    private IncomeHistoryAdapter adapter;
    /**
     * The next page to request, starting from 1. It only increases after a successful reply.
     */
    private int page = 1;

    private void initView()
    {
        Toolbar toolbar = (Toolbar) findViewById(R.id.Toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        adapter = new IncomeHistoryAdapter(this);
        recyclerView.setAdapter(adapter);
        this.loadHistory();

        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // page is reset before loading so that the reply replaces the list instead of
                // appending to it; d() is called on the list first.
                page = 1;
                recyclerView.d();
                loadHistory();
            }
        });

        // Load-more asks for the current value of page, which already points past the last page
        // loaded.
        recyclerView.setOnLoadMoreListener(new EndlessRecyclerView.a() {
            @Override
            public void a() {
                loadHistory();
            }
        });

    }

    private void loadHistory()
    {
        if (request != null && !request.isCancelled()) {
            request.cancel();
        }

        String userId = UserSession.getInstance().getCurrentUser().getUserId();
        // The page size of 10 here has to match the 10 in the end-of-data check below.
        request = ApiRequests.getFinanceHistory(userId, page, 10, new ResponseCallback<IncomeHistoryResponse>() {
            @Override
            public void onSuccess(IncomeHistoryResponse response) {
                refreshLayout.setRefreshing(false);
                if (response.isSuccessfull() && response.getResult() != null) {
                    List<IncomeHistoryInfo> result = response.getResult();
                    // Example: with 23 records, pages 1 and 2 bring 10 each and call a(). Page 3
                    // brings 3 and calls c(), leaving page at 4.
                    if (page == 1) {
                        adapter.setItems(result);
                    } else {
                        adapter.addItems(result);
                    }
                    page++;
                    // a page shorter than the page size means there is nothing more to load
                    if (result.size() < 10) {
                        // An empty list after a short page calls e() instead of c().
                        if (adapter.getItemCount() == 0) {
                            recyclerView.e();
                        } else {
                            recyclerView.c();
                        }
                    } else {
                        recyclerView.a();
                    }
                } else {
                    // A reply that reports failure leaves page unchanged, so the next load asks
                    // for the same page again.
                    recyclerView.b();
                    ToastUtils.showToast(IncomeDetailActivity.this, response.getMsg());
                }
            }

            @Override
            public void onFailure(ErrorType errorType, String reason) {
                refreshLayout.setRefreshing(false);
                // On page 1 a network failure clears the list and calls f(). On later pages the
                // loaded items are kept and b() is called.
                if (page == 1) {
                    adapter.clearItems();
                    recyclerView.f();
                } else {
                    recyclerView.b();
                }
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (request != null && !request.isCancelled()) {
            request.cancel();
        }
    }
}
