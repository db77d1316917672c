/*
 * Lists one order status of one servant, ten orders per request. pageIndex is the next page to
 * fetch: pull-to-refresh resets it to 1, and the load-more listener fetches whatever page it
 * holds. Every call to loadJobs first cancels a request still in flight, so only the latest
 * request updates the list, and onDestroy cancels a pending one.
 */
package com.pritatra.easylife.ui.mine;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;

import com.hjy.endlessrecyclerview.EndlessRecyclerView;
import com.pritatra.easylife.R;
import com.pritatra.easylife.api.OrderApi;
import com.pritatra.easylife.data.entity.job.JobListInfo;
import com.pritatra.easylife.data.entity.job.JobListResponse;
import com.pritatra.easylife.http.BaseRequest;
import com.pritatra.easylife.http.ErrorType;
import com.pritatra.easylife.http.ResponseCallback;
import com.pritatra.easylife.ui.base.BaseFragment;
import com.pritatra.easylife.ui.job.adapter.JobOrderAdapter;
import com.pritatra.easylife.utils.ToastUtils;

import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * One status page of a team member's orders on the statistics detail screen. The orders open
 * read-only.
 */
@ContentView(R.layout.fragment_job_statistics)
public class JobStatisticsFragment extends BaseFragment {

    @ViewInject(R.id.RecyclerView)
    private EndlessRecyclerView recyclerView;
    @ViewInject(R.id.SwipteRefreshLayout)
    private SwipeRefreshLayout refreshLayout;

    private JobOrderAdapter adapter;
    private int orderStatus;
    private String servantId;
    private int pageIndex = 1;
    private BaseRequest request;

    /**
     * The status and servant id go into the arguments bundle, which the framework keeps when it
     * re-creates the fragment, so onViewCreated reads them back from there.
     */
    public static JobStatisticsFragment newInstance(int orderStatus, String servantId) {
        JobStatisticsFragment fragment = new JobStatisticsFragment();
        Bundle args = new Bundle();
        args.putInt("order_status", orderStatus);
        args.putString("servant_id", servantId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        orderStatus = getArguments().getInt("order_status");
        servantId = getArguments().getString("servant_id");
        // Reset here so a view that is created again starts from the first page instead of
        // appending to a page count it no longer shows.
        pageIndex = 1;

        adapter = new JobOrderAdapter(getActivity(), false);
        recyclerView.setAdapter(adapter);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                pageIndex = 1;
                recyclerView.d();
                loadJobs();
            }
        });
        recyclerView.setOnLoadMoreListener(new EndlessRecyclerView.a() {
            @Override
            public void a() {
                loadJobs();
            }
        });
        loadJobs();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (request != null && !request.isFinished()) {
            request.cancel();
        }
    }

    private void loadJobs() {
        // Cancelling the older request stops its result from landing in the list; for example, a
        // refresh started during a load-more discards the load-more's page.
        if (request != null && !request.isFinished()) {
            request.cancel();
        }
        request = OrderApi.fetchMyOrders(servantId, orderStatus, pageIndex, 10, new ResponseCallback<JobListResponse>() {
            @Override
            public void onSuccess(JobListResponse response) {
                refreshLayout.setRefreshing(false);
                if (response.isSuccessfull() && response.getResult() != null) {
                    List<JobListInfo> jobs = response.getResult();
                    // Page 1 replaces the adapter's rows, and any later page is appended to them.
                    if (pageIndex == 1) {
                        adapter.setOrders(jobs);
                    } else {
                        adapter.addOrders(jobs);
                    }
                    // The index moves on only after a page loads successfully, so a failed
                    // load-more asks for the same page again.
                    pageIndex++;
                    // Fewer than ten rows marks the last page. For example, 23 orders arrive as
                    // 10, 10 and 3; after the third page e() is called if the adapter holds
                    // nothing and c() otherwise. A full page of ten calls a().
                    if (jobs.size() < 10) {
                        if (adapter.getItemCount() == 0) {
                            recyclerView.e();
                        } else {
                            recyclerView.c();
                        }
                    } else {
                        recyclerView.a();
                    }
                } else {
                    // A server-side error keeps the rows already shown, calls b() and shows the
                    // server's message.
                    recyclerView.b();
                    ToastUtils.showToast(getActivity(), response.getMsg());
                }
            }

            @Override
            public void onFailure(ErrorType errorType, String msg) {
                refreshLayout.setRefreshing(false);
                // A network failure on the first page clears the list and calls f(); on a later
                // page the loaded rows stay and b() is called.
                if (pageIndex == 1) {
                    adapter.clearOrders();
                    recyclerView.f();
                } else {
                    recyclerView.b();
                }
            }
        });
    }
}
