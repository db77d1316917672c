/*
 * Loads and lists the comments of the training whose id arrives as train_id. loadComments is the
 * one place that fetches. It cancels any unfinished earlier request, shows the loading state and
 * keeps the new request in the request field, so a retry replaces the previous call instead of
 * running beside it. onDestroy cancels that same field. A successful reply fills
 * CommentListAdapter and switches to the empty or content view. A rejected reply shows content
 * with the server message, and a failed request shows the error view, whose click retries.
 */
package com.pritatra.easylife.ui.brand;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.pritatra.easylife.R;
import com.pritatra.easylife.api.TrainApi;
import com.pritatra.easylife.data.entity.account.UserInfo;
import com.pritatra.easylife.data.entity.train.CommentInfoListResponse;
import com.pritatra.easylife.global.UserSession;
import com.pritatra.easylife.http.BaseRequest;
import com.pritatra.easylife.http.ErrorType;
import com.pritatra.easylife.http.ResponseCallback;
import com.pritatra.easylife.ui.base.BaseActivity;
import com.pritatra.easylife.ui.brand.adapter.CommentListAdapter;
import com.pritatra.easylife.utils.ToastUtils;
import com.pritatra.easylife.widget.SpecialLoadingView;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * All comments on one training ("train_id"). A row opens that comment.
 */
@ContentView(R.layout.activity_train_comment_list)
public class TrainCommentListActivity extends BaseActivity {

    @ViewInject(R.id.RecyclerView)
    private RecyclerView recyclerView;

    @ViewInject(R.id.LoadingView)
    private SpecialLoadingView loadingView;

    private CommentListAdapter adapter;

    private String trainId;

    /**
     * Latest list request; it stays null until the first load and is kept only so that it can be
     * cancelled on retry or destroy.
     */
    private BaseRequest request;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        trainId = getIntent().getStringExtra("train_id");
        Toolbar toolbar = (Toolbar) findViewById(R.id.Toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        adapter = new CommentListAdapter(this);
        recyclerView.setAdapter(adapter);
        loadingView.setErrorClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadComments();
            }
        });
        loadComments();
    }

    private void loadComments() {
        if (request != null && !request.isFinished()) {
            request.cancel();
        }
        loadingView.showLoading();
        UserInfo user = UserSession.getInstance().getCurrentUser();
        request = TrainApi.getCommentList(user.getToken(), trainId, user.getUserId(), new ResponseCallback<CommentInfoListResponse>() {
            @Override
            public void onSuccess(CommentInfoListResponse response) {
                if (response.isSuccessfull()) {
                    adapter.setComments(response.getResult());
                    // The adapter's count is read after setComments has taken the new list, so
                    // that count decides between the empty and content views.
                    if (adapter.getItemCount() == 0) {
                        loadingView.showEmpty();
                    } else {
                        loadingView.showContent();
                    }
                } else {
                    // On a rejected reply the adapter keeps whatever it already held and the
                    // message is toasted; the error view with its retry tap is used only for
                    // failed requests.
                    loadingView.showContent();
                    ToastUtils.showToast(TrainCommentListActivity.this, response.getMsg());
                }
            }

            @Override
            public void onFailure(ErrorType errorType, String msg) {
                loadingView.showError();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // ResponseCallback is not answered for a request cancelled first, so this keeps late
        // replies away from the views of a finished screen.
        if (request != null && !request.isFinished()) {
            request.cancel();
        }
    }
}
