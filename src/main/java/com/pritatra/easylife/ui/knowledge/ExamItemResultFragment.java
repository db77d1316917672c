/*
 * Shows one question of a finished exam together with an answer string, using an
 * ExamPreviewAdapter. newInstance puts the exam id, question number and answer into the argument
 * bundle. onViewCreated restores them, preferring saved state when it exists, and
 * onSaveInstanceState writes all three back under the same keys. With the fields set, setup starts
 * the question fetch, and a tap on the error state retries it. When the response succeeds, the
 * adapter is built from the fetched question and the stored answer.
 */
package com.pritatra.easylife.ui.knowledge;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.pritatra.easylife.R;
import com.pritatra.easylife.api.KnowledgeRequests;
import com.pritatra.easylife.data.entity.knowledge.ExamItemInfo;
import com.pritatra.easylife.data.entity.knowledge.ExamItemResponse;
import com.pritatra.easylife.http.BaseRequest;
import com.pritatra.easylife.http.ErrorType;
import com.pritatra.easylife.http.ResponseCallback;
import com.pritatra.easylife.ui.base.BaseFragment;
import com.pritatra.easylife.ui.knowledge.adapter.ExamPreviewAdapter;
import com.pritatra.easylife.utils.ToastUtils;
import com.pritatra.easylife.widget.SpecialLoadingView;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.fragment_exam_item)
public class ExamItemResultFragment extends BaseFragment
{
    @ViewInject(R.id.RecyclerView)
    private RecyclerView recyclerView;

    @ViewInject(R.id.LoadingView)
    private SpecialLoadingView loadingView;

    private ExamPreviewAdapter adapter;

    private String examId;
    private int questNo;
    /**
     * The answer handed in by the caller; it is not fetched here, and may be null when the caller
     * has none for this question.
     */
    private String correctAnswer;

    /**
     * Current question request; loadData and onDestroy cancel it when it has not finished.
     */
    private BaseRequest request;

    /**
     * All three values must use the keys that onViewCreated and onSaveInstanceState also use, or a
     * restored fragment loses them.
     */
    public static ExamItemResultFragment newInstance(String examId, int questNo, String answer)
    {
        ExamItemResultFragment fragment = new ExamItemResultFragment();

        Bundle bundle = new Bundle();
        bundle.putString("exam_id", examId);
        bundle.putInt("quest_no", questNo);
        bundle.putString("correct_answer", answer);

        fragment.setArguments(bundle);

        return fragment;
    }

    /**
     * Runs the first fetch, then lets the error view's click repeat it.
     */
    private void setup()
    {
        loadData();
        loadingView.setErrorClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                loadData();
            }
        });
    }

    private void loadData()
    {
        // An unfinished request from an earlier call is cancelled before the new one replaces the
        // field.
        if (request != null && !request.isFinished())
        {
            request.cancel();
        }

        loadingView.showLoading();

        request = KnowledgeRequests.requestExamQuestion(examId, questNo, new ResponseCallback<ExamItemResponse>()
        {
            @Override
            public void onSuccess(ExamItemResponse response)
            {
                // The loading view leaves its loading state on any server reply; a server-side
                // failure only adds a toast and keeps the existing list.
                loadingView.showContent();

                if (response.isSuccessfull() && response.getResult() != null)
                {
                    ExamItemInfo itemInfo = response.getResult();

                    // The answer goes to the adapter with the question, and a fresh adapter and
                    // layout manager replace the old ones on each success.
                    adapter = new ExamPreviewAdapter(getActivity(), itemInfo, correctAnswer);
                    recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
                    recyclerView.setAdapter(adapter);
                } else
                {
                    ToastUtils.showToast(getActivity(), response.getMsg());
                }
            }

            @Override
            public void onFailure(ErrorType type, String message)
            {
                // Network-level failure shows the error state, which the listener from setup turns
                // into a retry.
                loadingView.showError();
            }
        });
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();

        if (request != null && !request.isFinished())
        {
            request.cancel();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);

        outState.putString("exam_id", examId);
        outState.putInt("quest_no", questNo);
        // Saved with the ids so a recreated fragment can rebuild the same preview.
        outState.putString("correct_answer", correctAnswer);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);

        Bundle bundle = getArguments();
        if (bundle != null)
        {
            examId = bundle.getString("exam_id");
            questNo = bundle.getInt("quest_no");
            correctAnswer = bundle.getString("correct_answer");
        }

        // Processed second, so saved values override the arguments; correctAnswer becomes null if
        // neither bundle holds it.
        if (savedInstanceState != null)
        {
            examId = savedInstanceState.getString("exam_id");
            questNo = savedInstanceState.getInt("quest_no");
            correctAnswer = savedInstanceState.getString("correct_answer");
        }

        setup();
    }
}
