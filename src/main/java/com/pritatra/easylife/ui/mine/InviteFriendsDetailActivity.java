/*
 * Lists the friends the current user has invited, fetched ten per page, with pull-to-refresh and
 * load-more. initViews wires the adapter and a RedEnvelopeView built from the layout, then
 * loadInvitedList fetches the first page. pageIndex is the shared cursor: refresh resets it to 1,
 * and each successful page moves it forward. Page 1 replaces the adapter's items, while later
 * pages are appended. The request field holds the latest call, which is cancelled before each new
 * load and in onDestroy.
 */
package com.pritatra.easylife.ui.mine;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.hjy.endlessrecyclerview.EndlessRecyclerView;
import com.pritatra.easylife.R;
import com.pritatra.easylife.api.ApiRequests;
import com.pritatra.easylife.data.entity.account.InvitedInfo;
import com.pritatra.easylife.data.entity.account.InvitedInfoResponse;
import com.pritatra.easylife.global.UserSession;
import com.pritatra.easylife.http.BaseRequest;
import com.pritatra.easylife.http.ErrorType;
import com.pritatra.easylife.http.ResponseCallback;
import com.pritatra.easylife.ui.base.BaseActivity;
import com.pritatra.easylife.ui.mine.adapter.InvitedAdapter;
import com.pritatra.easylife.utils.KeyboardUtils;
import com.pritatra.easylife.utils.ToastUtils;

import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_invite_detail)
public class InviteFriendsDetailActivity extends BaseActivity {

    @ViewInject(R.id.SwipteRefreshLayout)
    private SwipeRefreshLayout refreshLayout;

    @ViewInject(R.id.RecyclerView)
    private EndlessRecyclerView endlessRecyclerView;

    private InvitedAdapter adapter;
    private RedEnvelopeView redPacketView;
    private BaseRequest request;

    /**
     * This is the next page to fetch, starting at 1. It advances only after a successful response,
     * so a failed page is requested again with the same index.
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
        adapter = new InvitedAdapter(this);
        endlessRecyclerView.setAdapter(adapter);
        // The red-packet view is hidden, given status 2 and handed to the adapter so the adapter
        // can reach it.
        redPacketView = new RedEnvelopeView(findViewById(R.id.RedPacket));
        redPacketView.setVisible(View.GONE);
        redPacketView.showStatus(2);
        adapter.setRedEnvelopeView(redPacketView);

        loadInvitedList();
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Resetting to 1 makes the next success call setItems, which replaces the list
                // instead of appending to it; d() is called on the list before the reload.
                pageIndex = 1;
                endlessRecyclerView.d();
                loadInvitedList();
            }
        });
        endlessRecyclerView.setOnLoadMoreListener(new EndlessRecyclerView.a() {
            @Override
            public void a() {
                loadInvitedList();
            }
        });
    }

    private void loadInvitedList() {
        // An earlier request that is not yet cancelled is cancelled first, so a refresh during a
        // load-more does not leave the older page request running alongside the new one.
        if (request != null && !request.isCancelled()) {
            request.cancel();
        }
        String deviceId = KeyboardUtils.getDeviceId((Context) this);
        request = ApiRequests.getInvitedList(UserSession.getInstance().getCurrentUser().getUserId(), deviceId, pageIndex, 10, new ResponseCallback<InvitedInfoResponse>() {
            @Override
            public void onSuccess(InvitedInfoResponse response) {
                refreshLayout.setRefreshing(false);
                if (response.isSuccessfull() && response.getResult() != null) {
                    List<InvitedInfo> infos = response.getResult();
                    if (pageIndex == 1) {
                        adapter.setItems(infos);
                    } else {
                        adapter.addItems(infos);
                    }
                    pageIndex++;
                    // A page shorter than the page size of 10 is taken as the last one. It calls
                    // e() when the adapter ended up empty and c() otherwise, while a full page
                    // calls a(). For example, 25 invitees arrive as 10, 10 and 5; after the third
                    // page pageIndex is 4 and c() is called.
                    if (infos.size() < 10) {
                        if (adapter.getItemCount() == 0) {
                            endlessRecyclerView.e();
                        } else {
                            endlessRecyclerView.c();
                        }

                    } else {
                        endlessRecyclerView.a();
                    }
                } else {
                    // A response flagged successful but with a null result also lands here, so in
                    // both cases the toast shows response.getMsg().
                    endlessRecyclerView.b();
                    ToastUtils.showToast(InviteFriendsDetailActivity.this,
                            response.getMsg());
                }
            }

            @Override
            public void onFailure(ErrorType errorType, String errorMsg) {
                refreshLayout.setRefreshing(false);
                // pageIndex is still the page that failed. A failed first page empties the list
                // and calls f(), while a failed later page keeps the loaded items and calls b().
                if (pageIndex == 1) {
                    adapter.clearItems();
                    endlessRecyclerView.f();
                } else {
                    endlessRecyclerView.b();
                }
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
