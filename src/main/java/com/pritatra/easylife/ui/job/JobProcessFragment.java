/*
 * Shows the process steps of one order in a RecyclerView, fetched for the current session user
 * from either the training API or the order API. onViewCreated takes the order id from the
 * arguments, lets saved state override it, and then calls initView, which builds the list and
 * starts the first load. Each loadData call cancels an unfinished earlier request, shows the
 * loading view, and lets the callback switch to content, a toast or the retryable error view. A
 * JobProcessChangeEvent on the EventBus triggers a reload; registration spans onCreate to
 * onDestroy, which also cancels a pending request.
 */
package com.pritatra.easylife.ui.job;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.pritatra.easylife.R;
import com.pritatra.easylife.api.OrderApi;
import com.pritatra.easylife.api.TrainApi;
import com.pritatra.easylife.data.entity.account.UserInfo;
import com.pritatra.easylife.data.entity.job.JobProcessInfo;
import com.pritatra.easylife.data.entity.job.JobProcessResponse;
import com.pritatra.easylife.data.event.JobProcessChangeEvent;
import com.pritatra.easylife.global.UserSession;
import com.pritatra.easylife.http.BaseRequest;
import com.pritatra.easylife.http.ErrorType;
import com.pritatra.easylife.http.ResponseCallback;
import com.pritatra.easylife.ui.base.BaseFragment;
import com.pritatra.easylife.ui.job.adapter.ProcessAdapter;
import com.pritatra.easylife.utils.ToastUtils;
import com.pritatra.easylife.widget.SpecialLoadingView;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.fragment_job_process)
public class JobProcessFragment extends BaseFragment {

    @ViewInject(R.id.RecyclerView)
    private RecyclerView recyclerView;

    @ViewInject(R.id.LoadingView)
    private SpecialLoadingView loadingView;

    private ProcessAdapter adapter;

    private String orderId;

    private BaseRequest request;

    // When set, the process list is loaded from the training endpoint instead of the order endpoint.
    private boolean train;

    public static JobProcessFragment newInstance(String orderId) {
        JobProcessFragment fragment = new JobProcessFragment();
        Bundle args = new Bundle();
        args.putString("order_id", orderId);
        fragment.setArguments(args);
        return fragment;
    }

    private void initView() {
        adapter = new ProcessAdapter(getActivity(), Integer.MAX_VALUE);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(adapter);

        // The first load starts before the retry listener is attached; the listener only matters
        // once a failure has put the loading view into its error state.
        loadData();

        loadingView.setErrorClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadData();
            }
        });
    }

    private void loadData() {
        // Cancelling an unfinished earlier load keeps its late response from overwriting the list
        // with data from an older request.
        if (request != null && !request.isFinished()) {
            request.cancel();
        }

        // The session user's id is sent with whichever endpoint is chosen below.
        UserInfo user = UserSession.getInstance().getCurrentUser();

        loadingView.showLoading();

        ResponseCallback<JobProcessResponse> callback = new ResponseCallback<JobProcessResponse>() {
            @Override
            public void onSuccess(JobProcessResponse response) {
                loadingView.showContent();

                // The list becomes visible on any completed response, so when the server reports
                // failure the previously shown steps stay on screen under the toast.
                recyclerView.setVisibility(View.VISIBLE);

                if (response.isSuccessfull()) {
                    List<JobProcessInfo> processes = response.getResult();
                    adapter.setProcesses(processes);
                } else {
                    // A completed response that the server marks unsuccessful gets a toast with
                    // its message, not the retryable error view, which is kept for onFailure.
                    ToastUtils.showToast(getActivity(), response.getMsg());
                }
            }

            @Override
            public void onFailure(ErrorType errorType, String msg) {
                loadingView.showError();
            }
        };

        // Both endpoints return a JobProcessResponse, so the same callback serves either one.
        if (train) {
            request = TrainApi.getProcess(user.getUserId(), orderId, callback);
        } else {
            request = OrderApi.fetchProcess(user.getUserId(), orderId, callback);
        }
    }

    /**
     * Call this before the view is created, because the first load runs from onViewCreated. The
     * flag is not in the arguments bundle, so it survives recreation only through
     * onSaveInstanceState.
     */
    public void setTrain(boolean train) {
        this.train = train;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        EventBus.getDefault().unregister(this);

        if (request != null && !request.isFinished()) {
            request.cancel();
        }
    }

    /**
     * Delivered on the main thread because loadData updates views directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventJobProcessChange(JobProcessChangeEvent event) {
        loadData();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        outState.putString("order_id", orderId);
        outState.putBoolean("train", train);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        Bundle args = getArguments();
        if (args != null) {
            orderId = args.getString("order_id");
        }

        // Saved state wins over the arguments. If the "train" key is missing, the default is the
        // current field value, so a flag set through setTrain is kept.
        if (savedInstanceState != null) {
            orderId = savedInstanceState.getString("order_id");
            train = savedInstanceState.getBoolean("train", train);
        }

        initView();
    }
}
