/*
 * Shows a paged list of cases fetched ten at a time. Pull-to-refresh starts again from page one,
 * and the listener given to setOnLoadMoreListener asks for the next page. Both paths go through
 * loadCases, which keeps a single pending request. The callbacks read pageIndex, shared with the
 * listeners, to decide whether results replace or extend the adapter's list. pageIndex only
 * advances after a successful page, so a failed page is requested again the next time.
 */
package com.pritatra.easylife.ui.knowledge;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.hjy.endlessrecyclerview.EndlessRecyclerView;
import com.pritatra.easylife.R;
import com.pritatra.easylife.api.KnowledgeRequests;
import com.pritatra.easylife.data.entity.knowledge.CaseInfo;
import com.pritatra.easylife.data.entity.knowledge.CaseListResponse;
import com.pritatra.easylife.http.BaseRequest;
import com.pritatra.easylife.http.ErrorType;
import com.pritatra.easylife.http.ResponseCallback;
import com.pritatra.easylife.ui.base.BaseActivity;
import com.pritatra.easylife.ui.knowledge.adapter.CaseAdapter;
import com.pritatra.easylife.utils.ToastUtils;

import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_case_list)
public class CaseListActivity extends BaseActivity
{
    @ViewInject(R.id.SwipteRefreshLayout)
    private SwipeRefreshLayout swipeRefresh;
    @ViewInject(R.id.RecyclerView)
    private EndlessRecyclerView recyclerView;

    /**
     * 1-based number of the next page to fetch; reset to 1 on refresh.
     */
    private int pageIndex = 1;
    private BaseRequest request;
    private CaseAdapter adapter;

    private void initViews()
    {
        Toolbar toolbar = (Toolbar) findViewById(R.id.Toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                finish();
            }
        });
        adapter = new CaseAdapter(this);
        recyclerView.setAdapter(adapter);
        loadCases();
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener()
        {
            @Override
            public void onRefresh() {
                pageIndex = 1;
                recyclerView.d();
                loadCases();
            }
        });

        recyclerView.setOnLoadMoreListener(new EndlessRecyclerView.a()
        {
            @Override
            public void a()
            {
                loadCases();
            }
        });
    }

    private void loadCases() {
        // Cancels an earlier request that has not finished before replacing it, so a refresh and a
        // load-more are not both pending.
        if (request != null && !request.isCancelled()) {
            request.cancel();
        }
        request = KnowledgeRequests.requestCaseList(pageIndex, 10, new ResponseCallback<CaseListResponse>()
        {
            @Override
            public void onSuccess(CaseListResponse response)
            {
                swipeRefresh.setRefreshing(false);
                if (response.isSuccessfull() && response.getResult() != null) {
                    List<CaseInfo> cases = response.getResult();
                    if (pageIndex == 1) {
                        adapter.setCases(cases);
                    } else {
                        adapter.appendCases(cases);
                    }
                    // Advanced only here, after a usable page, so a page that fails keeps the same
                    // number for the next call.
                    pageIndex++;
                    // A page shorter than the size of 10 is taken as the last one. A page of 4
                    // takes this branch, calling e() if the adapter is still empty (an empty first
                    // page) and c() otherwise. A full page of 10 calls a() instead.
                    if (cases.size() < 10) {
                        if (adapter.getItemCount() == 0) {
                            recyclerView.e();
                        } else {
                            recyclerView.c();
                        }
                    } else {
                        recyclerView.a();
                    }
                } else {
                    // An unsuccessful response calls b() and shows the returned message whatever
                    // the page, and leaves pageIndex unchanged.
                    recyclerView.b();
                    ToastUtils.showToast(CaseListActivity.this, response.getMsg());
                }
            }

            @Override
            public void onFailure(ErrorType errType, String msg)
            {
                swipeRefresh.setRefreshing(false);
                // A failed first page clears the list before calling f(), so rows from before a
                // refresh are not left on screen; a failed later page keeps the loaded rows and
                // calls b().
                if (pageIndex == 1) {
                    adapter.clear();
                    recyclerView.f();
                } else {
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
        if (request != null && !request.isCancelled()) {
            request.cancel();
        }
    }
}
