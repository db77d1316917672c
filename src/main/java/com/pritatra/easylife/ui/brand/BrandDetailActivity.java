/*
 * Shows one brand, passed in the intent or restored from saved state under "brand_info", as a
 * three-column grid whose adapter receives banner images, the brand's product types and its
 * knowledge classifications. Product types and classifications come from two independent requests.
 * Both start together on entry and again when the error state of the loading view is tapped. Only
 * the product-type request drives the loading view; the classification request updates the adapter
 * silently when it succeeds.
 */
package com.pritatra.easylife.ui.brand;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.pritatra.easylife.R;
import com.pritatra.easylife.api.KnowledgeRequests;
import com.pritatra.easylife.api.ProductRequests;
import com.pritatra.easylife.data.entity.product.BrandInfo;
import com.pritatra.easylife.data.entity.product.ClassificationInfo;
import com.pritatra.easylife.data.entity.product.ClassificationInfoListResponse;
import com.pritatra.easylife.data.entity.product.ProductTypeInfo;
import com.pritatra.easylife.data.entity.product.ProductTypeInfoResponse;
import com.pritatra.easylife.http.BaseRequest;
import com.pritatra.easylife.http.ErrorType;
import com.pritatra.easylife.http.ResponseCallback;
import com.pritatra.easylife.ui.base.BaseActivity;
import com.pritatra.easylife.ui.brand.adapter.BrandDetailAdapter;
import com.pritatra.easylife.utils.ToastUtils;
import com.pritatra.easylife.widget.SpecialLoadingView;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_brand_detail)
public class BrandDetailActivity extends BaseActivity {
    @ViewInject(R.id.TextView_Title)
    private TextView titleView;

    @ViewInject(R.id.RecyclerView)
    private RecyclerView recyclerView;

    @ViewInject(R.id.LoadingView)
    private SpecialLoadingView loadingView;

    private BrandInfo brandInfo;
    private BrandDetailAdapter adapter;
    /**
     * Pending product-type request, kept so that a reload can cancel it before starting a new one.
     */
    private BaseRequest productRequest;

    /**
     * Needs brandInfo to be set, because the title, the banners and both requests read it.
     */
    private void initViews() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.Toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        titleView.setText(brandInfo.getBrandName());

        adapter = new BrandDetailAdapter(this);
        recyclerView.setAdapter(adapter);
        GridLayoutManager glm = new GridLayoutManager(this, 3, GridLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(glm);

        // When the brand has no banner list, or an empty one, the cover image becomes the single
        // entry, so the adapter always receives at least one tag.
        List<String> tags = new ArrayList<>();
        if (brandInfo.getBannerLists() != null) {
            tags.addAll(brandInfo.getBannerLists());
        } 
        
        if(tags.size() > 0) {
            adapter.setTags(tags);
        } else {
            tags.add(brandInfo.getCoverImg());
            adapter.setTags(tags);
        }

        loadProducts();
        loadingView.setErrorClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadProducts();
            }
        });
    }

    /**
     * Cancels an unfinished product request first, so a stale response cannot overwrite a newer
     * one. The classification request is not tracked or cancelled here.
     */
    private void loadProducts() {
        if (productRequest != null && !productRequest.isFinished()) {
            productRequest.cancel();
        }
        loadingView.showLoading();
        productRequest = ProductRequests.requestProductTypes(brandInfo.getBrandId(), 0, Integer.MAX_VALUE, new ResponseCallback<ProductTypeInfoResponse>() {
            @Override
            public void onSuccess(ProductTypeInfoResponse response) {
                // Content is shown even when the server reports failure; in that case the only
                // feedback is a toast with the server's message.
                loadingView.showContent();
                if (response.isSuccessfull()) {
                    List<ProductTypeInfo> productTypes = response.getResult();
                    adapter.setProductTypes(productTypes);
                    adapter.setGridSpanLookup(recyclerView);
                } else {
                    ToastUtils.showToast(BrandDetailActivity.this, response.getMsg());
                }
            }

            @Override
            public void onFailure(ErrorType errorType, String errorMessage) {
                loadingView.showError();
            }
        });
        // Failures are ignored, and any classifications already given to the adapter stay as they
        // were.
        KnowledgeRequests.requestClassificationsByBrand(brandInfo.getBrandId(), new ResponseCallback<ClassificationInfoListResponse>() {
            @Override
            public void onSuccess(ClassificationInfoListResponse response) {
                if (response.isSuccessfull()) {
                    List<ClassificationInfo> classifications = response.getResult();
                    adapter.setClassifications(classifications);
                }
            }

            @Override
            public void onFailure(ErrorType errorType, String errorMessage) {

            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Saved state, when present, overrides the intent extra, so a recreated activity keeps the
        // same brand.
        brandInfo = getIntent().getParcelableExtra("brand_info");
        if(savedInstanceState != null) {
            brandInfo = savedInstanceState.getParcelable("brand_info");
        }
        
        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stored under the same key the intent uses, and read back in onCreate.
        outState.putParcelable("brand_info", brandInfo);
    }

}
