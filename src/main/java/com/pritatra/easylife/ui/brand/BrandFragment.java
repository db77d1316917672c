/*
 * Lists brands in a grid inside a pull-to-refresh container, along with the current user's
 * training entries, which go to the same adapter. loadBrands runs once the view exists and again
 * on each refresh. It starts a brand request, which is tracked and cancelled when replaced or when
 * the fragment is destroyed, plus a training-list request for page 1 that uses the session user's
 * token and id. A successful brand response switches the list from its initial one-column layout
 * to three columns before the data reaches the adapter.
 */
package com.pritatra.easylife.ui.brand;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.view.View;

import com.hjy.endlessrecyclerview.EndlessRecyclerView;
import com.pritatra.easylife.R;
import com.pritatra.easylife.api.ProductRequests;
import com.pritatra.easylife.api.TrainApi;
import com.pritatra.easylife.data.entity.account.UserInfo;
import com.pritatra.easylife.data.entity.product.BrandResponse;
import com.pritatra.easylife.data.entity.train.TrainInfoListResponse;
import com.pritatra.easylife.global.UserSession;
import com.pritatra.easylife.http.BaseRequest;
import com.pritatra.easylife.http.ErrorType;
import com.pritatra.easylife.http.ResponseCallback;
import com.pritatra.easylife.ui.base.BaseFragment;
import com.pritatra.easylife.ui.brand.adapter.BrandListAdapter;
import com.pritatra.easylife.utils.StringUtils;
import com.pritatra.easylife.utils.ToastUtils;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.fragment_brand_tab)
public class BrandFragment extends BaseFragment {
    @ViewInject(R.id.SwipteRefreshLayout)
    private SwipeRefreshLayout refreshLayout;

    @ViewInject(R.id.RecyclerView)
    private EndlessRecyclerView recyclerView;
    private BrandListAdapter adapter;

    /**
     * Pending brand request; it is the only request cancelled on reload and in onDestroy.
     */
    private BaseRequest brandRequest;

    private void loadBrands() {
        if (brandRequest != null && !brandRequest.isFinished()) {
            brandRequest.cancel();
        }

        // Assumes a logged-in user, because the training request reads the user's token and id.
        UserInfo userInfo = UserSession.getInstance().getCurrentUser();
        brandRequest = ProductRequests.requestBrands(0, Integer.MAX_VALUE, new ResponseCallback<BrandResponse>() {
            @Override
            public void onSuccess(BrandResponse response) {
                // The refresh spinner is stopped on every outcome: success, server error, null
                // response or transport failure.
                refreshLayout.setRefreshing(false);
                if (response != null) {
                    if (response.isSuccessfull()) {
                        // Each time brands arrive, a new three-column manager replaces the
                        // one-column manager set in onViewCreated.
                        GridLayoutManager glm = new GridLayoutManager(getContext(), 3, GridLayoutManager.VERTICAL, false);
                        recyclerView.setLayoutManager(glm);
                        adapter.setBrands(response.getResult());
                        adapter.setGridSpanLookup(recyclerView);
                        adapter.setItemWidth(recyclerView.getWidth());
                        recyclerView.b(null);
                    } else {
                        recyclerView.b();
                        ToastUtils.showToast(getActivity(), response.getMsg());
                    }
                } else {
                    // A null response is treated as a network error and shows the generic message.
                    ToastUtils.showToast(getContext(), R.string.network_err_info);
                }
            }

            @Override
            public void onFailure(ErrorType errorType, String errorMessage) {
                recyclerView.b();
                refreshLayout.setRefreshing(false);
                // Prefers the error text from the callback and falls back to the generic network
                // message when that text is empty.
                if (!StringUtils.isEmpty(errorMessage)) {
                    ToastUtils.showToast(getContext(), errorMessage);
                } else {
                    ToastUtils.showToast(getContext(), R.string.network_err_info);
                }
            }
        });
        // The training request is not tracked or cancelled. A null response is ignored and
        // failures are silent.
        TrainApi.getTrainList(userInfo.getToken(), 1, userInfo.getUserId(), new ResponseCallback<TrainInfoListResponse>() {
            @Override
            public void onSuccess(TrainInfoListResponse response) {
                if (response != null) {
                    adapter.setTrains(response.getResult());
                }
            }

            @Override
            public void onFailure(ErrorType errorType, String errorMessage) {

            }
        });
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        // Cancelling an unfinished request here keeps its callback from reaching the views after
        // the fragment is gone.
        if (brandRequest != null && !brandRequest.isFinished()) {
            brandRequest.cancel();
        }
        super.onDestroy();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // The base call runs the injection fallback before the injected fields below are used.
        super.onViewCreated(view, savedInstanceState);
        adapter = new BrandListAdapter(getContext());
        // The list starts with one column; loadBrands swaps in three columns once brand data
        // arrives.
        GridLayoutManager glm = new GridLayoutManager(getContext(), 1, GridLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(glm);
        recyclerView.setAdapter(adapter);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Reloads brands and training entries together.
                loadBrands();
                recyclerView.d();
            }
        });

        loadBrands();
    }
}
