/*
 * Lists the user's coin history one page at a time, ten items per page, with pull-to-refresh and
 * load-more on scroll. pageIndex holds the next page to fetch: it starts at 1, the refresh handler
 * resets it to 1, and each successful response advances it. Page 1 replaces the adapter's items
 * and later pages are appended; a page shorter than ten ends the list. Only one request is kept:
 * loadHistory cancels an unfinished one before starting the next, and onDestroy cancels the last.
 */
package com.pritatra.easylife.ui.mine;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.hjy.endlessrecyclerview.EndlessRecyclerView;
import com.pritatra.easylife.R;
import com.pritatra.easylife.api.ApiRequests;
import com.pritatra.easylife.data.entity.account.CoinHistoryInfo;
import com.pritatra.easylife.data.entity.account.CoinHistoryResponse;
import com.pritatra.easylife.data.entity.account.UserInfo;
import com.pritatra.easylife.global.UserSession;
import com.pritatra.easylife.http.BaseRequest;
import com.pritatra.easylife.http.ErrorType;
import com.pritatra.easylife.ui.base.BaseActivity;
import com.pritatra.easylife.ui.mine.adapter.CoinHistoryAdapter;
import com.pritatra.easylife.utils.ToastUtils;

import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_income_detail)
public class CoinDetailActivity extends BaseActivity
{
    @ViewInject(R.id.SwipteRefreshLayout)
    private SwipeRefreshLayout refreshLayout;

    @ViewInject(R.id.RecyclerView)
    private EndlessRecyclerView recyclerView;

    private BaseRequest request;

    private CoinHistoryAdapter adapter;

    /**
     * One-based index of the next page to request; it does not advance on failure, so a retry
     * fetches the same page.
     */
    private int pageIndex = 1;

    private void initViews()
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

        adapter = new CoinHistoryAdapter(this);
        recyclerView.setAdapter(adapter);

        // The first page loads before the refresh and load-more listeners are attached.
        loadHistory();

        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener()
        {
            @Override
            public void onRefresh()
            {
                // Reset before loading so the response replaces the list instead of being appended
                // to it.
                pageIndex = 1;
                recyclerView.d();
                loadHistory();
            }
        });

        recyclerView.setOnLoadMoreListener(new EndlessRecyclerView.a()
        {
            @Override
            public void a()
            {
                loadHistory();
            }
        });
    }

    private void loadHistory()
    {
        if (request != null && !request.isFinished())
        {
            request.cancel();
        }

        UserInfo info = UserSession.getInstance().getCurrentUser();
        // The page size of 10 here must match the size check in onSuccess.
        request = ApiRequests.getCoinHistory(info.getUserId(), pageIndex, 10, new com.pritatra.easylife.http.ResponseCallback<CoinHistoryResponse>()
        {
            @Override
            public void onSuccess(CoinHistoryResponse response)
            {
                refreshLayout.setRefreshing(false);
                if (response.isSuccessfull())
                {
                    List<CoinHistoryInfo> list = response.getResult();
                    // Example: with pageIndex 1 the items are replaced; after that success it
                    // becomes 2, and the next load-more appends.
                    if (pageIndex == 1)
                    {
                        adapter.setItems(list);
                    }
                    else
                    {
                        adapter.addItems(list);
                    }
                    pageIndex++;
                    // Fewer than ten items means there is no further page; the inner branch tells
                    // a list with no items at all apart from one that simply ended.
                    if (list.size() < 10)
                    {
                        if (adapter.getItemCount() == 0)
                        {
                            recyclerView.e();
                        }
                        else
                        {
                            recyclerView.c();
                        }
                    }
                    else
                    {
                        recyclerView.a();
                    }
                }
                else
                {
                    recyclerView.b();
                    ToastUtils.showToast(CoinDetailActivity.this, response.getMsg());
                }
            }

            @Override
            public void onFailure(ErrorType errorType, String errorMsg)
            {
                refreshLayout.setRefreshing(false);
                // A failed first page clears any old items, while a failed later page keeps what
                // is already loaded.
                if (pageIndex == 1)
                {
                    adapter.clearItems();
                    recyclerView.f();
                }
                else
                {
                    recyclerView.b();
                }
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        initViews();
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();

        if (request != null && !request.isFinished())
        {
            request.cancel();
        }
    }
}
