/*
 * Lists every product of one product type and brand in a three-column grid, fetched in a single
 * request. The ProductTypeInfo comes from the intent or saved state and supplies the title and
 * both filter ids. loadProducts cancels any unfinished request, shows the loading view, and then
 * chooses the empty, content or error state from the response. Tapping the error state repeats the
 * same request.
 */
package com.pritatra.easylife.ui.product;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.pritatra.easylife.R;
import com.pritatra.easylife.api.ProductRequests;
import com.pritatra.easylife.data.entity.product.ProductInfo;
import com.pritatra.easylife.data.entity.product.ProductResponse;
import com.pritatra.easylife.data.entity.product.ProductTypeInfo;
import com.pritatra.easylife.http.BaseRequest;
import com.pritatra.easylife.http.ErrorType;
import com.pritatra.easylife.http.ResponseCallback;
import com.pritatra.easylife.ui.base.BaseActivity;
import com.pritatra.easylife.ui.brand.adapter.BrandProductAdapter;
import com.pritatra.easylife.utils.ToastUtils;
import com.pritatra.easylife.widget.SpecialLoadingView;

import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_product_list)
public class ProductListActivity extends BaseActivity{

    @ViewInject(R.id.TextView_Title)
    private TextView titleView;
    @ViewInject(R.id.RecyclerView)
    private RecyclerView recyclerView;
    @ViewInject(R.id.LoadingView)
    private SpecialLoadingView loadingView;

    private BrandProductAdapter adapter;
    private ProductTypeInfo productType;
    private BaseRequest request;
    /**
     * Stays 0 in this class; with a page size of Integer.MAX_VALUE the whole list is requested as
     * one page.
     */
    private int page = 0;

    private void initViews(){
        ((Toolbar) findViewById(R.id.Toolbar)).setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        titleView.setText(productType.getTypeName());
        adapter = new BrandProductAdapter(this);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3, GridLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(adapter);
        loadProducts();
        loadingView.setErrorClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadProducts();
            }
        });
    }

    private void loadProducts(){
        if (request != null && !request.isFinished()){
            request.cancel();
        }

        loadingView.showLoading();
        // The keyword argument is null, so only the type id and brand id filter the search.
        request = ProductRequests.searchProducts(page, Integer.MAX_VALUE, null, productType.getEasyProductTypeId(), productType.getBrandId(), new ResponseCallback<ProductResponse>() {
            @Override
            public void onSuccess(ProductResponse response) {
                if (response.isSuccessfull()){
                    List<ProductInfo> result = response.getResult();
                    adapter.setProducts(result);
                    // Passes the grid's width as measured when the response arrives.
                    adapter.setItemWidth(recyclerView.getWidth());
                    // Any result smaller than the page size counts as complete. The adapter's
                    // count then picks the view, so 0 items show the empty state and 12 show the
                    // content.
                    if (result == null || result.size() < Integer.MAX_VALUE){
                        if (adapter.getItemCount() == 0){
                            loadingView.showEmpty();
                        } else {
                            loadingView.showContent();
                        }
                    } else {
                        loadingView.showError();
                    }
                } else {
                    // A server-side refusal shows the error state, which can be tapped to retry,
                    // plus the server's message.
                    loadingView.showError();
                    ToastUtils.showToast(ProductListActivity.this, response.getMsg());
                }
            }

            @Override
            public void onFailure(ErrorType type, String errorMsg) {
                // Transport failures show a generic network message from resources instead of
                // errorMsg.
                ToastUtils.showToast(ProductListActivity.this, R.string.network_err_info);
                loadingView.showError();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        productType = getIntent().getParcelableExtra("product_type");
        if (savedInstanceState != null){
            // Saved state overrides the intent extra after recreation.
            productType = savedInstanceState.getParcelable("product_type");
        }
        initViews();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (request != null && !request.isFinished()){
            request.cancel();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("product_type", productType);
    }
}
