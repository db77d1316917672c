/*
 * Shows a plan's detail and its comments, lets the user report a comment, and opens the comment
 * editor. onCreate reads the plan id, and initViews starts loadDetail. A successful detail
 * response stores planDetail, resets page, and calls setupList. setupList builds a CommentAdapter
 * around the detail and loads comments ten per page, with pull-to-refresh and load-more. A
 * successful report or a CommentSubmittedEvent calls loadDetail again, which rebuilds the list
 * from the first page. Only the comment request is kept in request, so onDestroy cancels that one
 * but not a pending detail or report call.
 */
package com.pritatra.easylife.ui.knowledge;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;

import com.hjy.endlessrecyclerview.EndlessRecyclerView;
import com.pritatra.easylife.R;
import com.pritatra.easylife.api.KnowledgeRequests;
import com.pritatra.easylife.data.entity.BaseHttpResponse;
import com.pritatra.easylife.data.entity.account.UserInfo;
import com.pritatra.easylife.data.entity.knowledge.PlanCommentInfo;
import com.pritatra.easylife.data.entity.knowledge.PlanCommentResponse;
import com.pritatra.easylife.data.entity.knowledge.PlanDetailInfo;
import com.pritatra.easylife.data.entity.knowledge.PlanDetailResponse;
import com.pritatra.easylife.data.event.CommentSubmittedEvent;
import com.pritatra.easylife.global.UserSession;
import com.pritatra.easylife.http.BaseRequest;
import com.pritatra.easylife.http.ErrorType;
import com.pritatra.easylife.http.ResponseCallback;
import com.pritatra.easylife.ui.ActivityNavigator;
import com.pritatra.easylife.ui.base.BaseActivity;
import com.pritatra.easylife.ui.knowledge.adapter.CommentAdapter;
import com.pritatra.easylife.utils.DialogUtils;
import com.pritatra.easylife.utils.ToastUtils;
import com.pritatra.easylife.widget.SpecialLoadingView;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_plan_detail)
public class PlanDetailActivity extends BaseActivity
{
    @ViewInject(R.id.SwipteRefreshLayout)
    private SwipeRefreshLayout refreshLayout;

    @ViewInject(R.id.RecyclerView)
    private EndlessRecyclerView recyclerView;

    @ViewInject(R.id.LoadingView)
    private SpecialLoadingView loadingView;

    @ViewInject(R.id.Button_Comment)
    private Button commentButton;

    /**
     * Taken from the "plan_id" extra or saved state; it is the only value saved across recreation,
     * so the detail is always fetched again.
     */
    private String planId;
    /**
     * Set by each successful detail load and handed to a new CommentAdapter in setupList.
     */
    private PlanDetailInfo planDetail;

    private CommentAdapter adapter;

    private BaseRequest request;

    /**
     * 1-based number of the next comments page; it advances after each successful comments
     * response.
     */
    private int page = 1;

    /**
     * commentId is final so the dialog's listener can capture it. Only the positive button calls
     * submitReport; the negative button just closes the dialog.
     */
    private void showReportConfirm(final String commentId)
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("确认举报该评论？");
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialogInterface, int i)
            {
                submitReport(commentId);
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {

            }
        });
        builder.create().show();
    }

    /**
     * Shows a progress dialog that both callbacks dismiss, then reports the comment under the
     * current user's id. On success the detail and comments are reloaded from page 1. A server
     * refusal shows the server message, and a failed call shows a generic network message.
     */
    private void submitReport(String commentId)
    {
        UserInfo userInfo = UserSession.getInstance().getCurrentUser();
        final Dialog progressDialog = DialogUtils.showProgressDialog(this, 0, R.string.submiting_data);

        // Not stored in request, so onDestroy does not cancel this call.
        KnowledgeRequests.reportComment(commentId, userInfo.getUserId(), new ResponseCallback<BaseHttpResponse>()
        {
            @Override
            public void onSuccess(BaseHttpResponse response)
            {
                progressDialog.dismiss();
                if (response.isSuccessfull())
                {
                    ToastUtils.showToast(PlanDetailActivity.this, R.string.data_submit_success);
                    page = 1;
                    loadDetail();
                } else
                {
                    ToastUtils.showToast(PlanDetailActivity.this, response.getMsg());
                }
            }

            @Override
            public void onFailure(ErrorType type, String message)
            {
                progressDialog.dismiss();
                ToastUtils.showToast(PlanDetailActivity.this, R.string.network_err_info);
            }
        });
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

        // The error view's listener set below repeats this detail load.
        loadDetail();
        loadingView.setErrorClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                loadDetail();
            }
        });
    }

    /**
     * Each successful load rebuilds the list through setupList, which starts loading comments at
     * the current page. Page is therefore reset to 1 just before the list is rebuilt.
     */
    private void loadDetail()
    {
        loadingView.showLoading();
        // Not stored in request, so neither loadComments nor onDestroy cancels it.
        KnowledgeRequests.requestPlanDetail(planId, new ResponseCallback<PlanDetailResponse>()
        {
            @Override
            public void onSuccess(PlanDetailResponse response)
            {
                loadingView.showContent();

                if (response.isSuccessfull() && response.getResult() != null)
                {
                    planDetail = response.getResult();

                    page = 1;
                    // Page is reset before setupList, because setupList starts loading comments at
                    // whatever page holds.
                    setupList();

                    // The button becomes visible after the first successful detail load; later
                    // loads find it visible and leave it.
                    if (commentButton.getVisibility() == View.INVISIBLE)
                    {
                        commentButton.setVisibility(View.VISIBLE);
                    }
                } else
                {
                    ToastUtils.showToast(PlanDetailActivity.this, response.getMsg());
                }
            }

            @Override
            public void onFailure(ErrorType type, String message)
            {
                // Failure shows the error state; tapping it calls loadDetail again.
                loadingView.showError();
            }
        });

    }

    /**
     * Replaces the adapter with one bound to the current planDetail, so comments from before are
     * dropped. It attaches the report listener and loads comments. The refresh and load-more
     * listeners are set again on each call; SwipeRefreshLayout keeps only the latest refresh
     * listener.
     */
    private void setupList()
    {
        adapter = new CommentAdapter(this, planDetail);
        recyclerView.setAdapter(adapter);
        adapter.setReportListener(new CommentAdapter.ReportListener()
        {
            @Override
            public void onReport(String commentId)
            {
                showReportConfirm(commentId);
            }
        });

        // Runs after the adapter is attached, because the response callback writes into adapter.
        loadComments();

        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener()
        {
            @Override
            public void onRefresh()
            {
                // Restarts from page 1 so the response replaces the list rather than appending.
                page = 1;
                recyclerView.d();
                loadComments();
            }
        });

        recyclerView.setOnLoadMoreListener(new EndlessRecyclerView.a()
        {
            @Override
            public void a()
            {
                loadComments();
            }
        });
    }

    private void loadComments()
    {
        // An unfinished earlier comments request is cancelled, so only the newest is tracked.
        if (request != null && !request.isFinished())
        {
            request.cancel();
        }

        // Page size 10, matching the short-page threshold below.
        request = KnowledgeRequests.requestPlanComments(planId, page, 10, new ResponseCallback<PlanCommentResponse>()
        {
            @Override
            public void onSuccess(PlanCommentResponse response)
            {
                refreshLayout.setRefreshing(false);

                if (response.isSuccessfull() && response.getResult() != null)
                {
                    List<PlanCommentInfo> comments = response.getResult();
                    // Page 1 replaces the adapter's comments; later pages are appended.
                    if (page == 1)
                    {
                        adapter.setComments(comments);
                    } else
                    {
                        adapter.appendComments(comments);
                    }

                    // Advanced only on success, so after a failure the next load-more asks for the
                    // same page.
                    page++;

                    // A page shorter than the page size means there is nothing more to load
                    if (comments.size() < 10)
                    {
                        // With 10 per page, a response of 3 comments or none takes this branch,
                        // and exactly 10 takes the else.
                        recyclerView.c();
                    } else
                    {
                        recyclerView.a();
                    }

                } else
                {
                    // page stays unchanged, so a retry requests the same page.
                    recyclerView.b();
                    ToastUtils.showToast(PlanDetailActivity.this, response.getMsg());
                }
            }

            @Override
            public void onFailure(ErrorType type, String message)
            {
                // Clears the refresh indicator and leaves page as it was.
                refreshLayout.setRefreshing(false);
                recyclerView.b();
            }
        });
    }

    @Event({R.id.Button_Comment})
    private void onClick(View view)
    {
        if (view.getId() == R.id.Button_Comment)
        {
            ActivityNavigator.openPlanComment(this, planId);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // Registered in onCreate and unregistered in onDestroy, so events are received for the
        // activity's whole life.
        EventBus.getDefault().register(this);

        planId = getIntent().getStringExtra("plan_id");
        if (savedInstanceState != null)
        {
            planId = savedInstanceState.getString("plan_id");
        }

        initViews();
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();

        // Pairs with the registration in onCreate.
        EventBus.getDefault().unregister(this);

        if (request != null && !request.isFinished())
        {
            request.cancel();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPlanCommentUpdate(CommentSubmittedEvent event)
    {
        page = 1;
        loadDetail();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);

        // Matches the key read back in onCreate.
        outState.putString("plan_id", planId);
    }
}
