/*
 * Shows a paged list of service staff for the current user and lets the user pick one to take an
 * order. initViews sets up the adapter, pull-to-refresh and load-more. All three feed into
 * loadServants, which shares the page counter and the single live request with onDestroy.
 * submitAssign sends the adapter's selected user id with the order id and the current user's id.
 * On success it posts EventBus events and closes the screen. The order id comes from the
 * "order_id" intent extra and is kept across recreation through the saved state bundle.
 */
package com.pritatra.easylife.ui.job;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.hjy.endlessrecyclerview.EndlessRecyclerView;
import com.pritatra.easylife.R;
import com.pritatra.easylife.api.OrderApi;
import com.pritatra.easylife.data.entity.BaseHttpResponse;
import com.pritatra.easylife.data.entity.account.UserInfo;
import com.pritatra.easylife.data.entity.job.ServantsResponse;
import com.pritatra.easylife.data.event.JobAssignEvent;
import com.pritatra.easylife.data.event.JobChangeEvent;
import com.pritatra.easylife.global.UserSession;
import com.pritatra.easylife.http.BaseRequest;
import com.pritatra.easylife.http.ErrorType;
import com.pritatra.easylife.http.ResponseCallback;
import com.pritatra.easylife.ui.base.BaseActivity;
import com.pritatra.easylife.ui.job.adapter.JobAssignAdapter;
import com.pritatra.easylife.utils.DialogUtils;
import com.pritatra.easylife.utils.StringUtils;
import com.pritatra.easylife.utils.ToastUtils;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_job_assign)
public class JobAssignActivity extends BaseActivity{

    @ViewInject(R.id.SwipteRefreshLayout)
    private SwipeRefreshLayout swipeRefreshLayout;

    @ViewInject(R.id.RecyclerView)
    private EndlessRecyclerView recyclerView;

    private JobAssignAdapter adapter;
    /**
     * Latest servant request, kept so that a new load or onDestroy can cancel it; only one fetch
     * is held at a time.
     */
    private BaseRequest request;
    /**
     * Next page to fetch, counting from 1. It is reset to 1 on pull-to-refresh and advanced only
     * after a successful page, so it always points one past the last page shown.
     */
    private int page = 1;
    private String orderId;

    private void initViews(){
        Toolbar toolbar = (Toolbar)findViewById(R.id.Toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                finish();
            }
        });

        adapter = new JobAssignAdapter(this);
        recyclerView.setAdapter(adapter);
        // The first load runs with page still at 1, so its result goes through setUsers and
        // replaces the adapter's list.
        loadServants();

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override public void onRefresh() {
                // Setting the page back to 1 before loading makes onSuccess take the setUsers
                // branch, so the list is replaced rather than appended to.
                page = 1;
                recyclerView.d();
                loadServants();
            }
        });

        recyclerView.setOnLoadMoreListener(new EndlessRecyclerView.a() {
            @Override public void a() {
                loadServants();
            }
        });
    }

    private void loadServants(){
        // Any unfinished earlier fetch is cancelled first, so that a load-more for page 2 still
        // running during a refresh cannot deliver its rows after the new page 1.
        if(request != null && !request.isCancelled()) {
            request.cancel();
        }
        request = OrderApi.fetchServants(UserSession.getInstance().getCurrentUser().getUserId(), page, 10, new ResponseCallback<ServantsResponse>() {
            @Override public void onSuccess(ServantsResponse response) {
                // Stopped on every outcome, because a pull-to-refresh also ends in these
                // callbacks.
                swipeRefreshLayout.setRefreshing(false);
                if(response.isSuccessfull() && response.getResult() != null) {
                    List<UserInfo> result = response.getResult();
                    // Example: with page 1 the result replaces the list and page becomes 2, so the
                    // next load-more appends page 2 below it.
                    if(page == 1) {
                        adapter.setUsers(result);
                    }else {
                        adapter.appendUsers(result);
                    }
                    // Advanced only inside the success branch, so a failed or empty-result load
                    // asks for the same page again next time.
                    page++;
                    // a page shorter than the page size means there is nothing more to load
                    if(result.size() < 10) {
                        recyclerView.c();
                    }else {
                        recyclerView.a();
                    }
                }else {
                    // Reached when the server reports failure or sends no result list; page stays
                    // as it was and the server's message is shown.
                    recyclerView.b();
                    ToastUtils.showToast(JobAssignActivity.this, response.getMsg());
                }
            }

            @Override public void onFailure(ErrorType errorType, String msg) {
                swipeRefreshLayout.setRefreshing(false);
                recyclerView.b();
            }
        });
    }

    private void submitAssign(){
        // An empty selection shows a toast asking the user to choose staff and returns before any
        // request is made.
        final String selectedUserId = adapter.getSelectedUserId();
        if(StringUtils.isEmpty(selectedUserId)){
            ToastUtils.showToast(this, "请选择服务人员");
            return;
        }
        UserInfo info = UserSession.getInstance().getCurrentUser();
        // The progress dialog stays up until the callback; both onSuccess and onFailure dismiss
        // it.
        final Dialog dialog = DialogUtils.showProgressDialog(this, 0, R.string.submiting_data);
        OrderApi.delegateServant(orderId, info.getUserId(), selectedUserId, new ResponseCallback<BaseHttpResponse>() {
            @Override public void onSuccess(BaseHttpResponse response) {
                dialog.dismiss();
                if(response.isSuccessfull()) {
                    ToastUtils.showToast(JobAssignActivity.this, R.string.data_submit_success);
                    // JobAssignDetailActivity finishes on this event, and JobDetailActivity
                    // re-reads the order status on it.
                    EventBus.getDefault().post(new JobChangeEvent());
                    UserInfo currentUser = UserSession.getInstance().getCurrentUser();
                    // selectedUserId is non-empty here because of the check at the top.
                    // JobAssignEvent is posted only when the user has assigned the order to
                    // themselves.
                    if(selectedUserId.equals(currentUser.getUserId())) {
                        EventBus.getDefault().post(new JobAssignEvent());
                    }
                    finish();
                }else {
                    ToastUtils.showToast(JobAssignActivity.this, response.getMsg());
                }
            }

            @Override public void onFailure(ErrorType errorType, String s) {
                dialog.dismiss();
                ToastUtils.showToast(JobAssignActivity.this, R.string.network_err_info);
            }
        });
    }

    @Event(R.id.TextView_Submit)
    private void onClick(View view){
        if(view.getId() == R.id.TextView_Submit){
            submitAssign();
        }
    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        orderId = getIntent().getStringExtra("order_id");
        // On recreation the saved value replaces the one read from the intent.
        if(savedInstanceState != null){
            orderId = savedInstanceState.getString("order_id");
        }
        initViews();
    }

    @Override public void onDestroy() {
        super.onDestroy();
        // Cancels a fetch that is still in flight when the screen is destroyed.
        if(request != null && !request.isCancelled()) {
            request.cancel();
        }
    }

    @Override protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("order_id", orderId);
    }
}
