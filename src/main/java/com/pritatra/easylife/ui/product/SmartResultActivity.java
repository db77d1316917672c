/*
 * Shows the products that match a selection made on the select screen. The SmartSelectInfo comes
 * from the launching intent, or from saved state when the intent has none, and is saved again when
 * the activity is recreated. Its plan type and option list go into one product request, and the
 * results fill a SmartResultAdapter, with an empty view shown when the list is null or empty. The
 * single field request tracks the call in flight; it is cancelled before a retry starts and when
 * the activity is destroyed.
 */
package com.pritatra.easylife.ui.product;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.RelativeLayout;

import com.pritatra.easylife.R;
import com.pritatra.easylife.api.ProductRequests;
import com.pritatra.easylife.data.entity.product.SmartResultInfo;
import com.pritatra.easylife.data.entity.product.SmartResultListResponse;
import com.pritatra.easylife.data.entity.product.SmartSelectInfo;
import com.pritatra.easylife.http.BaseRequest;
import com.pritatra.easylife.http.ErrorType;
import com.pritatra.easylife.http.ResponseCallback;
import com.pritatra.easylife.ui.base.BaseActivity;
import com.pritatra.easylife.ui.product.adapter.SmartResultAdapter;
import com.pritatra.easylife.utils.ToastUtils;
import com.pritatra.easylife.widget.SpecialLoadingView;

import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_smart_result)
public class SmartResultActivity extends BaseActivity {

    @ViewInject(R.id.RecyclerView)
    private RecyclerView recyclerView;

    @ViewInject(R.id.LoadingView)
    private SpecialLoadingView loadingView;

    @ViewInject(R.id.RelativeLayout_Empty_View)
    private RelativeLayout emptyView;

    private SmartResultAdapter adapter;
    /**
     * Read and saved under the same "select_info" key in onCreate and onSaveInstanceState; the
     * adapter and every request use it.
     */
    private SmartSelectInfo selectInfo;

    private BaseRequest request;

    private void initViews() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.Toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        adapter = new SmartResultAdapter(this, selectInfo);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(adapter);
        // The first request starts before the retry listener is set; a retry sends the same
        // selection again.
        loadResults();
        loadingView.setErrorClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadResults();
            }
        });
    }

    private void loadResults() {
        // Cancels an unfinished earlier request so that only the latest response updates the list.
        if (request != null && !request.isFinished()) {
            request.cancel();
        }
        loadingView.showLoading();
        request = ProductRequests.requestOptionalProducts(1, 50, selectInfo.getPlanType(), selectInfo.getOptionList(),
                new ResponseCallback<SmartResultListResponse>() {
                    @Override
                    public void onSuccess(SmartResultListResponse response) {
                        // The content is shown even when the server reports failure; in that case
                        // only a toast with its message appears and the list keeps its earlier
                        // rows.
                        loadingView.showContent();
                        if (response.isSuccessfull()) {
                            List<SmartResultInfo> results = response.getResult();
                            adapter.setResults(results);
                            // A null or empty result clears the list through the adapter and
                            // reveals the empty view; any rows bring back the list.
                            if (results == null || results.isEmpty()) {
                                emptyView.setVisibility(View.VISIBLE);
                            } else {
                                emptyView.setVisibility(View.GONE);
                            }
                        } else {
                            ToastUtils.showToast(SmartResultActivity.this, response.getMsg());
                        }
                    }

                    @Override
                    public void onFailure(ErrorType errorType, String msg) {
                        // Transport failures show the error view, whose click calls loadResults
                        // again.
                        loadingView.showError();
                    }
                });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        selectInfo = getIntent().getParcelableExtra("select_info");
        // Saved state is used only when the intent carried no selection.
        if (savedInstanceState != null && selectInfo == null) {
            selectInfo = savedInstanceState.getParcelable("select_info");
        }
        initViews();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops an unfinished request when the screen is destroyed.
        if (request != null && !request.isFinished()) {
            request.cancel();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("select_info", selectInfo);
    }
}
