/*
 * Shows the current user's job orders for one status code, loaded one page at a time. loadJobs
 * fetches 10 orders per page through OrderApi.fetchMyOrders for pageIndex, then replaces or
 * extends the JobOrderAdapter and advances pageIndex. The list restarts from page 1 when the view
 * is created, on pull-to-refresh, and whenever a JobChangeEvent is posted, such as after
 * accessories are submitted. TextHolder events clear the message flag of the order whose id they
 * carry. EventBus registration spans onCreate to onDestroy.
 */
package com.pritatra.easylife.ui.job;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;

import com.hjy.endlessrecyclerview.EndlessRecyclerView;
import com.pritatra.easylife.R;
import com.pritatra.easylife.api.OrderApi;
import com.pritatra.easylife.data.event.JobChangeEvent;
import com.pritatra.easylife.data.event.TextHolder;
import com.pritatra.easylife.data.entity.account.UserInfo;
import com.pritatra.easylife.data.entity.job.JobListInfo;
import com.pritatra.easylife.data.entity.job.JobListResponse;
import com.pritatra.easylife.global.UserSession;
import com.pritatra.easylife.http.BaseRequest;
import com.pritatra.easylife.http.ErrorType;
import com.pritatra.easylife.http.ResponseCallback;
import com.pritatra.easylife.ui.base.BaseFragment;
import com.pritatra.easylife.ui.job.adapter.JobOrderAdapter;
import com.pritatra.easylife.utils.ToastUtils;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 工单列表
 */
@ContentView(R.layout.fragment_job_list)
public class JobListFragment extends BaseFragment
{
    @ViewInject(R.id.RecyclerView)
    private EndlessRecyclerView recyclerView;
    @ViewInject(R.id.SwipteRefreshLayout)
    private SwipeRefreshLayout refreshLayout;

    private JobOrderAdapter adapter;
    /**
     * Status filter sent with every page request; read from the arguments, or from saved state
     * when that exists.
     */
    private int orderStatus;
    /**
     * 1-based page of the next request; every restart path sets it back to 1.
     */
    private int pageIndex = 1;
    private BaseRequest request;

    /**
     * The status goes into the arguments bundle, which onViewCreated reads back.
     */
    public static JobListFragment newInstance(int orderStatus)
    {
        JobListFragment fragment = new JobListFragment();
        Bundle args = new Bundle();
        args.putInt("order_status", orderStatus);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Registered in onCreate rather than with the view, so events are received from onCreate
        // until onDestroy.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if(request != null && !request.isFinished())
        {
            request.cancel();
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        Bundle args = getArguments();
        if(args != null)
        {
            orderStatus = args.getInt("order_status");
        }
        // Saved state overrides the arguments when the fragment is recreated.
        if(savedInstanceState != null)
        {
            orderStatus = savedInstanceState.getInt("order_status");
        }
        // Each new view starts from the first page, since its adapter is rebuilt by initView.
        pageIndex = 1;
        initView();
    }

    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
    }

    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        outState.putInt("order_status", orderStatus);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventReddotChange(TextHolder textHolder)
    {
        // The holder's text is used directly as an order id.
        String orderId = textHolder.getText();
        adapter.clearMessageFlag(orderId);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventJobChange(JobChangeEvent event)
    {
        // The same restart sequence as pull-to-refresh, triggered by a change posted from another
        // screen.
        pageIndex = 1;
        recyclerView.d();
        loadJobs();
    }

    private void initView()
    {
        adapter = new JobOrderAdapter(getActivity(), true);
        recyclerView.setAdapter(adapter);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener()
        {
            @Override
            public void onRefresh()
            {
                pageIndex = 1;
                recyclerView.d();
                loadJobs();
            }
        });
        recyclerView.setOnLoadMoreListener(new EndlessRecyclerView.a()
        {
            @Override
            public void a()
            {
                loadJobs();
            }
        });
        loadJobs();
    }

    private void loadJobs()
    {
        if(request != null && !request.isFinished())
        {
            request.cancel();
        }
        UserInfo currentUser = UserSession.getInstance().getCurrentUser();
        // The page size of 10 here must match the threshold of 10 checked in onSuccess.
        request = OrderApi.fetchMyOrders(currentUser.getUserId(), orderStatus, pageIndex, 10, new
                ResponseCallback<JobListResponse>()
        {
            @Override
            public void onSuccess(JobListResponse response)
            {
                refreshLayout.setRefreshing(false);
                if(response.isSuccessfull())
                {
                    List<JobListInfo> jobs = response.getResult();
                    // Page 1 replaces the orders and later pages are appended.
                    if(pageIndex == 1)
                    {
                        adapter.setOrders(jobs);
                    }
                    else
                    {
                        adapter.addOrders(jobs);
                    }
                    pageIndex++;

                    // A page of fewer than 10 takes the end branch. There, an adapter with no
                    // items at all (for example, page 1 returned 0 jobs) calls e(), and otherwise
                    // c() is called; a full page calls a().
                    if(jobs.size() < 10)
                    {
                        if(adapter.getItemCount() == 0)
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
                    // An unsuccessful response leaves pageIndex unchanged, so the next load-more
                    // retries the same page.
                    recyclerView.b();
                    ToastUtils.showToast(getActivity(), response.getMsg());
                }
            }

            @Override
            public void onFailure(ErrorType errorType, String msg)
            {
                refreshLayout.setRefreshing(false);
                // A failure on page 1 clears the list and calls f(). A failure on a later page
                // keeps the loaded orders and the page number and calls b().
                if(pageIndex == 1)
                {
                    adapter.clearOrders();
                    recyclerView.f();
                }
                else
                {
                    recyclerView.b();
                }
            }
        });
    }
}
