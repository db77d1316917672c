/*
 * Shows the current user's job statistics as a paged list, ten entries per request, with
 * pull-to-refresh and load-more. loadStatistics is the single loader. Refresh resets pageIndex to
 * 1 so that the next page replaces the adapter's data, and load-more appends the following page.
 * Each new load and onDestroy cancel the request held in the request field if it is not yet
 * cancelled.
 */
package com.pritatra.easylife.ui.mine;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.hjy.endlessrecyclerview.EndlessRecyclerView;
import com.pritatra.easylife.R;
import com.pritatra.easylife.api.ApiRequests;
import com.pritatra.easylife.data.entity.account.StatisticsInfo;
import com.pritatra.easylife.data.entity.account.StatisticsResponse;
import com.pritatra.easylife.global.UserSession;
import com.pritatra.easylife.http.BaseRequest;
import com.pritatra.easylife.http.ErrorType;
import com.pritatra.easylife.http.ResponseCallback;
import com.pritatra.easylife.ui.base.BaseActivity;
import com.pritatra.easylife.ui.mine.adapter.StatisticsAdapter;
import com.pritatra.easylife.utils.ToastUtils;

import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_job_statistics)
public class JobStatisticsActivity extends BaseActivity {

    @ViewInject(R.id.SwipteRefreshLayout)
    private SwipeRefreshLayout refreshLayout;

    @ViewInject(R.id.RecyclerView)
    private EndlessRecyclerView recyclerView;

    private StatisticsAdapter adapter;
    private BaseRequest request;

    /**
     * The next page to request; it moves forward only on a successful response, so a failed page
     * is retried with the same index.
     */
    private int pageIndex = 1;

    private void initViews() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.Toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        adapter = new StatisticsAdapter(this);
        recyclerView.setAdapter(adapter);
        loadStatistics();
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Reset before d() and the reload so that the response goes to setStatistics
                // rather than addStatistics.
                pageIndex = 1;
                recyclerView.d();
                loadStatistics();
            }
        });
        recyclerView.setOnLoadMoreListener(new EndlessRecyclerView.a() {
            @Override
            public void a() {
                loadStatistics();
            }
        });
    }

    private void loadStatistics() {
        if (request != null && !request.isCancelled()) {
            request.cancel();
        }
        request = ApiRequests.getStatisticsList(UserSession.getInstance().getCurrentUser().getUserId(),
                pageIndex, 10, new ResponseCallback<StatisticsResponse>() {
            @Override
            public void onSuccess(StatisticsResponse response) {
                refreshLayout.setRefreshing(false);
                if (response.isSuccessfull() && response.getResult() != null) {
                    List<StatisticsInfo> statisticsInfos = response.getResult();
                    if (pageIndex == 1) {
                        adapter.setStatistics(statisticsInfos);
                    } else {
                        adapter.addStatistics(statisticsInfos);
                    }
                    pageIndex++;
                    // A page with fewer than 10 entries, including none, calls c(); a full page
                    // calls a(), and the next load-more asks for the already incremented
                    // pageIndex. For example, 14 entries come as 10 then 4, and the second page
                    // leaves pageIndex at 3 and calls c().
                    if (statisticsInfos.size() < 10) {
                        recyclerView.c();
                    } else {
                        recyclerView.a();
                    }
                } else {
                    // Reached for an unsuccessful flag or a null result; the toast shows the
                    // server message.
                    recyclerView.b();
                    ToastUtils.showToast(JobStatisticsActivity.this, response.getMsg());
                }
            }

            @Override
            public void onFailure(ErrorType errorType, String errorMsg) {
                // Unlike the invite list, a failure on any page, including the first, calls b()
                // and leaves the loaded entries untouched.
                refreshLayout.setRefreshing(false);
                recyclerView.b();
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
