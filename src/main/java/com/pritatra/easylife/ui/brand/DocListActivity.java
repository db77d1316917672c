/*
 * Shows a list of documents for one id, fetched either by classification or, when doc_type is
 * nonzero, as courseware for the signed-in user. onCreate reads the title, id and type from the
 * launching intent and lets a saved instance state override them. It then calls initViews, which
 * wires the toolbar, list and retry handler and starts loadDocs. loadDocs keeps at most one
 * request in the request field, cancelling an unfinished one before starting another, and
 * onDestroy cancels any still running. Results go into DocListAdapter while the loading view
 * switches between its loading, content and error states.
 */
package com.pritatra.easylife.ui.brand;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.pritatra.easylife.R;
import com.pritatra.easylife.api.KnowledgeRequests;
import com.pritatra.easylife.api.TrainApi;
import com.pritatra.easylife.data.entity.product.DocInfo;
import com.pritatra.easylife.data.entity.product.DocInfoListResponse;
import com.pritatra.easylife.global.UserSession;
import com.pritatra.easylife.http.BaseRequest;
import com.pritatra.easylife.http.ErrorType;
import com.pritatra.easylife.http.ResponseCallback;
import com.pritatra.easylife.ui.base.BaseActivity;
import com.pritatra.easylife.ui.brand.adapter.DocListAdapter;
import com.pritatra.easylife.utils.ToastUtils;
import com.pritatra.easylife.widget.SpecialLoadingView;

import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 资料或课件列表页面
 */
@ContentView(R.layout.activity_doc_list)
public class DocListActivity extends BaseActivity {

    @ViewInject(R.id.RecyclerView)
    private RecyclerView recyclerView;

    @ViewInject(R.id.TextView_Title)
    private TextView titleView;

    @ViewInject(R.id.LoadingView)
    private SpecialLoadingView loadingView;

    private DocListAdapter adapter;
    private String docId;
    private String docTitle;
    /**
     * A value of 0 selects the classification query in loadDocs and any other value selects the
     * courseware query; it defaults to 0 when the extra is absent.
     */
    private int docType;
    /**
     * Handle of the latest load, kept so that a retry or onDestroy can cancel it while it is
     * unfinished.
     */
    private BaseRequest request;

    private void initViews() {
        Toolbar mToolbar = (Toolbar) findViewById(R.id.Toolbar);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        this.titleView.setText(this.docTitle);
        this.adapter = new DocListAdapter(this);
        this.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        this.recyclerView.setAdapter(this.adapter);
        loadDocs();
        loadingView.setErrorClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadDocs();
            }
        });
    }

    private void loadDocs() {
        // Cancelling the unfinished request first stops an earlier, slower reply from overwriting
        // the list after a retry.
        if (request != null && !request.isFinished()) {
            this.request.cancel();
        }
        this.loadingView.showLoading();
        if (docType == 0) {
            request = KnowledgeRequests.requestDocumentsByClassification(this.docId, new ResponseCallback<DocInfoListResponse>() {
                @Override
                public void onSuccess(DocInfoListResponse response) {
                    // Content is shown even when the server rejects the call. In that case the
                    // adapter keeps its previous items and only the toast reports the message.
                    loadingView.showContent();
                    if (response.isSuccessfull()) {
                        List<DocInfo> docList = response.getResult();
                        adapter.setDocs(docList);
                    } else {
                        ToastUtils.showToast(DocListActivity.this, response.getMsg());
                    }
                }

                @Override
                public void onFailure(ErrorType errorType, String msg) {
                    loadingView.showError();
                }
            });
        } else {
            // Courseware is listed per user, so the current user's id is sent along with docId.
            request = TrainApi.getCoursewareList(UserSession.getInstance().getCurrentUser().getUserId(), this.docId, new ResponseCallback<DocInfoListResponse>() {
                @Override
                public void onSuccess(DocInfoListResponse response) {
                    loadingView.showContent();
                    if (response.isSuccessfull()) {
                        List<DocInfo> docList = response.getResult();
                        adapter.setDocs(docList);
                    } else {
                        ToastUtils.showToast(DocListActivity.this, response.getMsg());
                    }
                }

                @Override
                public void onFailure(ErrorType errorType, String msg) {
                    loadingView.showError();
                }
            });
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Redraws the rows whenever the screen comes back to the foreground. The adapter is never
        // null here because onCreate runs initViews before any onResume.
        this.adapter.notifyDataSetChanged();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.docTitle = getIntent().getStringExtra("doc_title");
        this.docId = getIntent().getStringExtra("doc_id");
        this.docType = getIntent().getIntExtra("doc_type", 0);
        // A restored state replaces the intent values, so the same title, id and type survive
        // recreation of the activity.
        if (savedInstanceState != null) {
            this.docTitle = savedInstanceState.getString("doc_title");
            this.docId = savedInstanceState.getString("doc_id");
            this.docType = savedInstanceState.getInt("doc_type", 0);
        }
        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (this.request != null && !this.request.isFinished()) {
            this.request.cancel();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("doc_title", this.docTitle);
        outState.putString("doc_id", this.docId);
        outState.putInt("doc_type", this.docType);
    }
}
