/*
 * Shows one product's detail and its related documents in a list, for a product id taken from the
 * intent or from saved state. loadProduct sends two requests together. The detail response drives
 * the loading view, the title and the adapter's product, while the document response only fills
 * the adapter's document list. Tapping the loading view's error state reruns loadProduct, and
 * onDestroy cancels whichever request is still unfinished.
 */
package com.pritatra.easylife.ui.product;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.pritatra.easylife.R;
import com.pritatra.easylife.api.KnowledgeRequests;
import com.pritatra.easylife.api.ProductRequests;
import com.pritatra.easylife.data.entity.product.DocInfo;
import com.pritatra.easylife.data.entity.product.DocInfoListResponse;
import com.pritatra.easylife.data.entity.product.ProductDetailResponse;
import com.pritatra.easylife.data.entity.product.ProductInfo;
import com.pritatra.easylife.http.BaseRequest;
import com.pritatra.easylife.http.ErrorType;
import com.pritatra.easylife.http.ResponseCallback;
import com.pritatra.easylife.ui.base.BaseActivity;
import com.pritatra.easylife.ui.product.adapter.ProductDetailAdapter;
import com.pritatra.easylife.utils.ToastUtils;
import com.pritatra.easylife.widget.SpecialLoadingView;

import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_product_detail)
public class ProductDetailActivity extends BaseActivity{

    @ViewInject(R.id.RecyclerView)
    private RecyclerView recyclerView;
    @ViewInject(R.id.LoadingView)
    private SpecialLoadingView loadingView;
    @ViewInject(R.id.TextView_Title)
    private TextView titleView;

    /**
     * Holds both the product and its documents; either can arrive first, since the two responses
     * are handled independently.
     */
    private ProductDetailAdapter adapter;
    /**
     * Detail request, kept so that a retry or onDestroy can cancel it.
     */
    private BaseRequest request;
    private BaseRequest docRequest;
    private String productId;
    private ProductInfo product;

    private void initViews(){
        ((Toolbar) findViewById(R.id.Toolbar)).setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        adapter = new ProductDetailAdapter(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        loadProduct();
        loadingView.setErrorClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadProduct();
            }
        });
    }

    private void loadProduct(){
        // Both requests are tracked. Cancelling a pending one keeps an older response
        // from overwriting a retry.
        if (request != null && !request.isFinished()){
            request.cancel();
        }
        if (docRequest != null && !docRequest.isFinished()){
            docRequest.cancel();
        }
        loadingView.showLoading();
        request = ProductRequests.requestProductDetail(productId, new ResponseCallback<ProductDetailResponse>() {
            @Override
            public void onSuccess(ProductDetailResponse response) {
                // The spinner is dismissed for any answered request, even one whose success flag
                // is false. In that case only a toast with the server message appears, and any
                // product already in the adapter stays.
                loadingView.showContent();
                if (response.isSuccessfull()){
                    product = response.getResult();
                    adapter.setProduct(product);
                    titleView.setText(product.getModelNo());
                } else {
                    ToastUtils.showToast(ProductDetailActivity.this, response.getMsg());
                }
            }

            @Override
            public void onFailure(ErrorType type, String errorMsg) {
                // A network failure shows the error state, and tapping it calls loadProduct again.
                loadingView.showError();
            }
        });

        // Sent alongside the detail request on every load and retry. Its errors are ignored,
        // so the document list is just left unset.
        docRequest = KnowledgeRequests.requestDocumentsByProduct(productId, new ResponseCallback<DocInfoListResponse>() {
            @Override
            public void onSuccess(DocInfoListResponse response) {
                // An unsuccessful document response leaves the adapter's documents as they were.
                if (response.isSuccessfull()){
                    List<DocInfo> result = response.getResult();
                    adapter.setDocs(result);
                }
            }

            @Override
            public void onFailure(ErrorType type, String errorMsg) {

            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        productId = getIntent().getStringExtra("product_id");
        if (savedInstanceState != null){
            // Saved state overrides the intent extra after recreation.
            productId = savedInstanceState.getString("product_id");
        }
        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (request != null && !request.isFinished()){
            request.cancel();
        }
        if (docRequest != null && !docRequest.isFinished()){
            docRequest.cancel();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Redraws every row each time the activity resumes, including the first resume right after
        // onCreate.
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("product_id", productId);
    }
}
