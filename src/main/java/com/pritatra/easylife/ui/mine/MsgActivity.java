/*
 * Loads the current user's notifications page by page into a MessageAdapter, keeping at most one
 * request in the request field. initView wires up the adapter and the refresh and load-more
 * listeners, then fires the first load. loadMessages requests the current page, and its callback
 * either replaces or appends the rows and then advances page. The page field is shared by both
 * listeners: a pull-to-refresh sets it back to 1, so the next reply replaces the list. onDestroy
 * cancels any request still pending.
 */
package com.pritatra.easylife.ui.mine;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.hjy.endlessrecyclerview.EndlessRecyclerView;
import com.pritatra.easylife.R;
import com.pritatra.easylife.api.ApiRequests;
import com.pritatra.easylife.data.entity.common.MsgInfo;
import com.pritatra.easylife.data.entity.common.MsgResponse;
import com.pritatra.easylife.data.event.MsgCountEvent;
import com.pritatra.easylife.data.prefs.AccountPrefs;
import com.pritatra.easylife.global.UserSession;
import com.pritatra.easylife.http.BaseRequest;
import com.pritatra.easylife.http.ErrorType;
import com.pritatra.easylife.http.ResponseCallback;
import com.pritatra.easylife.ui.base.BaseActivity;
import com.pritatra.easylife.ui.mine.adapter.MessageAdapter;
import com.pritatra.easylife.utils.ToastUtils;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * Paged notifications with pull-to-refresh and load-more, 10 per page. Opening the list counts
 * as reading it, so the unread count is reset.
 */
@ContentView(R.layout.activity_msg)
public class MsgActivity extends BaseActivity {

    @ViewInject(R.id.SwipteRefreshLayout)
    private SwipeRefreshLayout refreshLayout;

    @ViewInject(R.id.RecyclerView)
    private EndlessRecyclerView recyclerView;

    /**
     * The latest list request, kept so that the next load and onDestroy can cancel it.
     */
    private BaseRequest request;

    private MessageAdapter adapter;

    /**
     * The next page to ask for, starting at 1. It goes up only after a good reply, so a failed
     * load-more asks for the same page again.
     */
    private int page = 1;

    private void initView() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.Toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        adapter = new MessageAdapter(this);
        recyclerView.setAdapter(adapter);
        // The first load, for page 1, runs before the listeners are set.
        loadMessages();

        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Reset before loading, so the reply takes the page == 1 branch and replaces the
                // rows instead of appending to them.
                page = 1;
                recyclerView.d();
                loadMessages();
            }
        });

        recyclerView.setOnLoadMoreListener(new EndlessRecyclerView.a() {
            @Override
            public void a() {
                loadMessages();
            }
        });
    }

    private void loadMessages() {
        // A load still pending is cancelled before a new one starts, so request holds only the
        // newest call.
        if (request != null && !request.isCancelled()) {
            request.cancel();
        }

        // Requires a signed-in user, as the user id is read directly.
        String userId = UserSession.getInstance().getCurrentUser().getUserId();
        request = ApiRequests.getNotifyList(userId, page, 10, new ResponseCallback<MsgResponse>() {
            @Override
            public void onSuccess(MsgResponse response) {
                refreshLayout.setRefreshing(false);
                if (response.isSuccessfull() && response.getResult() != null) {
                    List<MsgInfo> result = response.getResult();
                    if (page == 1) {
                        adapter.setMessages(result);
                    } else {
                        adapter.addMessages(result);
                    }
                    // Advanced only once the rows are in the adapter: after the first reply, page
                    // goes from 1 to 2.
                    page++;
                    // A page shorter than 10 is the last one. If page 1 returns 0 rows, the
                    // adapter is empty and e() runs. If 4 rows follow 20 loaded ones, c() runs. A
                    // full page of 10 runs a().
                    if (result.size() < 10) {
                        if (adapter.getItemCount() == 0) {
                            recyclerView.e();
                        } else {
                            recyclerView.c();
                        }
                    } else {
                        recyclerView.a();
                    }
                } else {
                    // A reply with a failure flag or no result keeps page and the rows as they
                    // are, calls b() and toasts the server's message.
                    recyclerView.b();
                    ToastUtils.showToast(MsgActivity.this, response.getMsg());
                }
            }

            @Override
            public void onFailure(ErrorType errorType, String reason) {
                refreshLayout.setRefreshing(false);
                // Since page moves only on success, page 1 here means nothing has loaded since
                // start or refresh. The list is cleared before f(). A failed later page keeps its
                // rows and calls b().
                if (page == 1) {
                    adapter.clearMessages();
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
        // Clears the red dots on the main screen and the mine tab.
        AccountPrefs.setNewMsgCount(this, 0);
        // Posted only after the stored count has been set to 0.
        EventBus.getDefault().post(new MsgCountEvent());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels a load still pending as the screen goes away.
        if (request != null && !request.isCancelled()) {
            request.cancel();
        }
    }
}
