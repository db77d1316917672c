/*
 * Shows a paged list of plans, ten per request: it reloads from the first page on pull-to-refresh
 * and asks for the next page when the endless list wants more. pageIndex is the shared cursor
 * between these paths. loadPlans reads it to build the request, and the success callback advances
 * it only after a good response. The refresh listener resets it to 1, so the next response
 * replaces the adapter's data instead of appending to it. Only one request is kept at a time:
 * starting a new load or destroying the activity cancels an unfinished one.
 */
package com.pritatra.easylife.ui.knowledge;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.hjy.endlessrecyclerview.EndlessRecyclerView;
import com.pritatra.easylife.R;
import com.pritatra.easylife.api.KnowledgeRequests;
import com.pritatra.easylife.data.entity.knowledge.PlanInfo;
import com.pritatra.easylife.data.entity.knowledge.PlanListResponse;
import com.pritatra.easylife.http.BaseRequest;
import com.pritatra.easylife.http.ErrorType;
import com.pritatra.easylife.http.ResponseCallback;
import com.pritatra.easylife.ui.base.BaseActivity;
import com.pritatra.easylife.ui.knowledge.adapter.PlanAdapter;
import com.pritatra.easylife.utils.ToastUtils;

import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_plan_list)
public class PlanListActivity extends BaseActivity
{
    @ViewInject(R.id.SwipteRefreshLayout)
    private SwipeRefreshLayout refreshLayout;

    @ViewInject(R.id.RecyclerView)
    private EndlessRecyclerView recyclerView;

    private PlanAdapter planAdapter;

    /**
     * The latest request, kept so that a newer load or onDestroy can cancel it while it is still
     * running.
     */
    private BaseRequest request;

    /**
     * Page number of the next page to fetch, starting at 1; it stays unchanged after a failed or
     * unsuccessful response, so the next load asks for the same page again.
     */
    private int pageIndex = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        initViews();
    }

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

        planAdapter = new PlanAdapter(this);
        recyclerView.setAdapter(planAdapter);
        // The first load runs while pageIndex is still 1, so its result goes through setPlans and
        // fills an empty adapter.
        loadPlans();

        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener()
        {
            @Override
            public void onRefresh()
            {
                // Reset before loading so the success callback takes the setPlans branch and
                // replaces the list rather than appending to it.
                pageIndex = 1;
                recyclerView.d();
                loadPlans();
            }
        });

        recyclerView.setOnLoadMoreListener(new EndlessRecyclerView.a()
        {
            @Override
            public void a()
            {
                loadPlans();
            }
        });
    }

    private void loadPlans()
    {
        // Dropping the older request first keeps its callback from competing with the new one over
        // pageIndex and the adapter.
        if (request != null && !request.isFinished())
        {
            request.cancel();
        }

        // The page size 10 given here is the same number the success callback compares against to
        // decide whether another page may follow.
        request = KnowledgeRequests.requestPlanList(pageIndex, 10, new ResponseCallback<PlanListResponse>()
        {
            @Override
            public void onSuccess(PlanListResponse response)
            {
                // The refresh spinner is stopped on every success callback, whether the response
                // reports success or not.
                refreshLayout.setRefreshing(false);
                if (response.isSuccessfull() && response.getResult() != null)
                {
                    List<PlanInfo> plans = response.getResult();
                    // pageIndex still holds the page that was requested, because it is only
                    // incremented after this branch.
                    if (pageIndex == 1)
                    {
                        planAdapter.setPlans(plans);
                    }
                    else
                    {
                        planAdapter.appendPlans(plans);
                    }
                    pageIndex++;

                    // A page shorter than 10 means no further page is expected; e.g. 23 plans
                    // arrive as 10, 10 and 3, and only the third response lands here. e() is
                    // called when the whole adapter is empty and c() when earlier pages left items
                    // in it.
                    if (plans.size() < 10)
                    {
                        if (planAdapter.getItemCount() == 0)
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
                        // A full page of 10 leaves the list open for another load-more call.
                        recyclerView.a();
                    }
                }
                else
                {
                    // A response that is not successful or has no result keeps pageIndex as it
                    // was, calls b() and shows the server's message text.
                    recyclerView.b();
                    ToastUtils.showToast(PlanListActivity.this, response.getMsg());
                }
            }

            @Override
            public void onFailure(ErrorType error, String msg)
            {
                refreshLayout.setRefreshing(false);
                // On the first page a failure empties the adapter, so no stale rows remain, and
                // f() is called. On later pages the rows already loaded stay and only b() is
                // called.
                if (pageIndex == 1)
                {
                    planAdapter.clear();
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
    public void onDestroy()
    {
        super.onDestroy();
        if (request != null && !request.isFinished())
        {
            request.cancel();
        }
    }
}
