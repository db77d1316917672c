/*
 * Lists the current user's exams ten at a time in an endless list with pull-to-refresh, plus two
 * entries that open the plan and case lists. The field page holds the next page to request. A
 * pull-to-refresh or an ExamFinishedEvent from the event bus resets it to 1 and reloads, while the
 * load-more listener fetches the next page. A first page replaces the adapter's content, and later
 * pages are appended. The fragment registers with the event bus when its view is created and
 * unregisters in onDestroy, which also cancels an unfinished request.
 */
package com.pritatra.easylife.ui.knowledge;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;

import com.hjy.endlessrecyclerview.EndlessRecyclerView;
import com.pritatra.easylife.R;
import com.pritatra.easylife.api.KnowledgeRequests;
import com.pritatra.easylife.data.entity.account.UserInfo;
import com.pritatra.easylife.data.entity.knowledge.ExamInfo;
import com.pritatra.easylife.data.entity.knowledge.ExamListResponse;
import com.pritatra.easylife.data.event.ExamFinishedEvent;
import com.pritatra.easylife.global.UserSession;
import com.pritatra.easylife.http.BaseRequest;
import com.pritatra.easylife.http.ErrorType;
import com.pritatra.easylife.http.ResponseCallback;
import com.pritatra.easylife.ui.ActivityNavigator;
import com.pritatra.easylife.ui.base.BaseFragment;
import com.pritatra.easylife.ui.knowledge.adapter.ExamAdapter2;
import com.pritatra.easylife.utils.ToastUtils;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.fragment_knowledge_tab)
public class KnowledgeTabFragment extends BaseFragment
{
    @ViewInject(R.id.SwipteRefreshLayout)
    private SwipeRefreshLayout refreshLayout;

    @ViewInject(R.id.RecyclerView)
    private EndlessRecyclerView recyclerView;

    private ExamAdapter2 adapter;

    private BaseRequest request;

    /**
     * 1-based number of the next page to fetch; it advances only after a successful response.
     */
    private int page = 1;

    private void initViews()
    {
        adapter = new ExamAdapter2(getActivity());
        recyclerView.setAdapter(adapter);

        loadData();

        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener()
        {
            @Override
            public void onRefresh()
            {
                // Resetting page before loadData makes the response replace the list instead of
                // appending to it.
                page = 1;
                recyclerView.d();
                loadData();
            }
        });

        recyclerView.setOnLoadMoreListener(new EndlessRecyclerView.a()
        {
            @Override
            public void a()
            {
                loadData();
            }
        });
    }

    private void loadData()
    {
        // A new load cancels an unfinished one, so a refresh during a load-more leaves only the
        // refresh tracked.
        if (request != null && !request.isFinished())
        {
            request.cancel();
        }

        UserInfo user = UserSession.getInstance().getCurrentUser();
        // Page size 10; the same 10 is the threshold for a short page below.
        request = KnowledgeRequests.requestExamList(user.getUserId(), page, 10, new ResponseCallback<ExamListResponse>()
        {
            @Override
            public void onSuccess(ExamListResponse response)
            {
                // The refresh indicator is cleared for every outcome, including a server-side
                // failure.
                refreshLayout.setRefreshing(false);

                if (response.isSuccessfull() && response.getResult() != null)
                {
                    List<ExamInfo> examInfos = response.getResult();
                    // Page 1 replaces the adapter's content; any later page is appended.
                    if (page == 1)
                    {
                        adapter.setExams(examInfos);
                    } else
                    {
                        adapter.appendExams(examInfos);
                    }

                    // Advanced only here, so a failed load-more asks for the same page next time.
                    page++;

                    // A page shorter than the page size means there is nothing more to load
                    if (examInfos.size() < 10)
                    {
                        // With 10 per page, an empty first page leaves the adapter empty and takes
                        // this branch. A page of 4 after 20 listed exams takes the next one. A
                        // full page of 10 takes the outer else.
                        if (adapter.getItemCount() == 0)
                        {
                            recyclerView.e();
                        } else
                        {
                            recyclerView.c();
                        }
                    } else
                    {
                        recyclerView.a();
                    }
                } else
                {
                    recyclerView.b();
                    ToastUtils.showToast(getActivity(), response.getMsg());
                }
            }

            @Override
            public void onFailure(ErrorType type, String message)
            {
                refreshLayout.setRefreshing(false);

                // page is still 1 only if no page has loaded since the last reset, so a first-page
                // failure clears the list while a later failure keeps what is already shown.
                if (page == 1)
                {
                    adapter.clear();
                    recyclerView.f();
                } else
                {
                    recyclerView.b();
                }
            }
        });
    }

    @Event({R.id.LinearLayout_Plan, R.id.LinearLayout_Case})
    private void onClick(View view)
    {
        if (view.getId() == R.id.LinearLayout_Plan)
        {
            ActivityNavigator.openPlanList(getActivity());
        } else if (view.getId() == R.id.LinearLayout_Case)
        {
            ActivityNavigator.openCaseList(getActivity());
        }
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();

        // Pairs with the registration in onViewCreated.
        EventBus.getDefault().unregister(this);

        if (request != null && !request.isFinished())
        {
            request.cancel();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onExamListRefresh(ExamFinishedEvent event)
    {
        page = 1;
        recyclerView.d();
        loadData();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);

        // EventBus rejects registering the same subscriber twice, and onViewCreated can run again
        // for the same fragment instance.
        if (!EventBus.getDefault().isRegistered(this))
        {
            EventBus.getDefault().register(this);
        }

        initViews();
    }
}
