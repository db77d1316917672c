/*
 * Fetches and shows the result of a finished exam: the score and the counts of right and wrong
 * answers. loadResult runs on creation and again from the loading view's error retry. Before each
 * request it cancels any request still pending, and onDestroy cancels it as well. The exam id
 * comes from the intent under exam_id and is kept across recreation.
 */
package com.pritatra.easylife.ui.knowledge;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pritatra.easylife.R;
import com.pritatra.easylife.api.KnowledgeRequests;
import com.pritatra.easylife.data.entity.account.UserInfo;
import com.pritatra.easylife.data.entity.knowledge.ExamInfo;
import com.pritatra.easylife.data.entity.knowledge.ExamResultResponse;
import com.pritatra.easylife.global.UserSession;
import com.pritatra.easylife.http.BaseRequest;
import com.pritatra.easylife.http.ErrorType;
import com.pritatra.easylife.http.ResponseCallback;
import com.pritatra.easylife.ui.base.BaseActivity;
import com.pritatra.easylife.utils.ToastUtils;
import com.pritatra.easylife.widget.SpecialLoadingView;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_exam_complete)
public class ExamCompleteActivity extends BaseActivity
{
    @ViewInject(R.id.TextView_Score)
    private TextView scoreText;
    @ViewInject(R.id.TextView_Result)
    private TextView resultText;
    @ViewInject(R.id.LinearLayout_Result)
    private LinearLayout resultLayout;
    @ViewInject(R.id.LoadingView)
    private SpecialLoadingView loadingView;

    private String examId;
    private BaseRequest request;

    private void initViews()
    {
        Toolbar toolbar = (Toolbar) findViewById(R.id.Toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                finish();
            }
        });

        loadResult();
        loadingView.setErrorClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view) {
                loadResult();
            }
        });
    }

    private void loadResult() {
        // Cancelling first means a retry replaces an earlier request rather than running beside
        // it.
        if (request != null && !request.isCancelled()) {
            request.cancel();
        }

        // The user id comes from the current session and is sent along with the exam id.
        UserInfo userInfo = UserSession.getInstance().getCurrentUser();
        loadingView.showLoading();
        // The result block stays hidden until a usable result arrives, so a retry does not show
        // earlier numbers behind the loading view.
        resultLayout.setVisibility(View.GONE);
        request = KnowledgeRequests.requestExamResult(examId, userInfo.getUserId(), new ResponseCallback<ExamResultResponse>()
        {
            @Override
            public void onSuccess(ExamResultResponse response)
            {
                loadingView.showContent();
                if (response.isSuccessfull() && response.getResult() != null) {
                    resultLayout.setVisibility(View.VISIBLE);
                    ExamInfo examInfo = response.getResult();
                    scoreText.setText(String.valueOf(examInfo.getScore()));
                    // The wrong count is derived as total minus correct: 10 questions with 7
                    // correct gives 7 and 3.
                    resultText.setText(String.format("正确%d题，错误%d题",
                            examInfo.getCorrectNum(), examInfo.getTotalQuest() - examInfo.getCorrectNum()));
                } else {
                    // An unsuccessful response only shows its message; the result block stays
                    // hidden and showError is not called.
                    ToastUtils.showToast(ExamCompleteActivity.this, response.getMsg());
                }
            }

            @Override
            public void onFailure(ErrorType errType, String msg)
            {
                // A network failure switches the loading view to its error state, whose click
                // listener calls loadResult again.
                loadingView.showError();
            }
        });
    }

    @Event(R.id.TextView_Complete)
    private void onClick(View v) {
        if (v.getId() == R.id.TextView_Complete) {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // The intent supplies the id on first launch; a saved state overrides it after recreation.
        examId = getIntent().getStringExtra("exam_id");
        if (savedInstanceState != null) {
            examId = savedInstanceState.getString("exam_id");
        }
        initViews();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        outState.putString("exam_id", examId);
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        if (request != null && !request.isCancelled()) {
            request.cancel();
        }
    }
}
