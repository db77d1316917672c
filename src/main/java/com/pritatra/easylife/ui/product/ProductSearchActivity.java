/*
 * Searches products by the typed keyword and shows them in an endless list, ten per page starting
 * at page 1. A search key press or a pull-to-refresh resets page to 1 and calls search, while the
 * list's load-more listener calls search with the current page. search cancels any unfinished
 * request and reads the keyword at call time. It replaces the adapter contents for page 1, appends
 * for later pages, and advances page only after a successful response.
 */
package com.pritatra.easylife.ui.product;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.hjy.endlessrecyclerview.EndlessRecyclerView;
import com.pritatra.easylife.R;
import com.pritatra.easylife.api.ProductRequests;
import com.pritatra.easylife.data.entity.product.ProductInfo;
import com.pritatra.easylife.data.entity.product.ProductResponse;
import com.pritatra.easylife.http.BaseRequest;
import com.pritatra.easylife.http.ErrorType;
import com.pritatra.easylife.http.ResponseCallback;
import com.pritatra.easylife.ui.base.BaseActivity;
import com.pritatra.easylife.ui.product.adapter.ProductAdapter;
import com.pritatra.easylife.utils.KeyboardUtils;
import com.pritatra.easylife.utils.ToastUtils;

import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_product_search)
public class ProductSearchActivity extends BaseActivity{

    @ViewInject(R.id.EditText_Keyword)
    private EditText keywordView;
    @ViewInject(R.id.SwipteRefreshLayout)
    private SwipeRefreshLayout refreshLayout;
    @ViewInject(R.id.RecyclerView)
    private EndlessRecyclerView recyclerView;

    private ProductAdapter adapter;
    private BaseRequest request;
    /**
     * Next page to request; a new search or refresh resets it to 1, and each successful response
     * increments it.
     */
    private int page = 1;

    private void initViews(){
        keywordView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH){
                    KeyboardUtils.hideKeyboard(ProductSearchActivity.this);
                    page = 1;
                    recyclerView.d();
                    search();
                }
                // Returning false leaves the editor action unconsumed, so the platform's default
                // handling still runs.
                return false;
            }
        });
        adapter = new ProductAdapter(this);
        recyclerView.setAdapter(adapter);
        recyclerView.b("");
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                page = 1;
                recyclerView.d();
                search();
            }
        });
        recyclerView.setOnLoadMoreListener(new EndlessRecyclerView.a() {
            @Override
            public void a() {
                // Continues from the current page with whatever keyword is in the field now, which
                // may differ from the one that loaded the earlier pages.
                search();
            }
        });
    }

    private void search(){
        // Only one request is tracked; an unfinished one is cancelled before the field is
        // replaced.
        if (request != null && !request.isFinished()){
            request.cancel();
        }
        String keyword = keywordView.getText().toString();
        request = ProductRequests.searchProducts(page, 10, keyword, null, null, new ResponseCallback<ProductResponse>() {
            @Override
            public void onSuccess(ProductResponse response) {
                // The refresh spinner is cleared in both the success and the failure callback, so
                // it stops on every outcome.
                refreshLayout.setRefreshing(false);
                if (response.isSuccessfull()){
                    List<ProductInfo> result = response.getResult();
                    if (page == 1){
                        adapter.setProducts(result);
                    } else {
                        adapter.addProducts(result);
                    }
                    // Incremented only on success, so after an unsuccessful response or a failure
                    // the next load-more asks for the same page again.
                    page++;
                    // A full page of 10 means more may follow. With 7 results, or null, the
                    // adapter's item count chooses between the two remaining list calls.
                    if (result != null && result.size() >= 10){
                        recyclerView.a();
                    } else {
                        if (adapter.getItemCount() == 0){
                            recyclerView.e();
                        } else {
                            recyclerView.c();
                        }
                    }
                } else {
                    // page and the adapter contents stay unchanged here; only the server message
                    // is shown.
                    recyclerView.b();
                    ToastUtils.showToast(ProductSearchActivity.this, response.getMsg());
                }
            }

            @Override
            public void onFailure(ErrorType type, String errorMsg) {
                refreshLayout.setRefreshing(false);
                // A failed first page clears results left from any earlier keyword, while a failed
                // later page keeps the items already shown.
                if (page == 1){
                    adapter.clearProducts();
                    recyclerView.f();
                } else {
                    recyclerView.b();
                }
            }
        });
    }

    @Event({R.id.TextView_Cancel})
    private void onClick(View view){
        if (view.getId() == R.id.TextView_Cancel){
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (request != null && !request.isFinished()){
            request.cancel();
        }
    }

}
