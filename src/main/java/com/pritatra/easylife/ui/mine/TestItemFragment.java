/*
 * Loads one exam question, identified by an exam id and a question number, and shows it through an
 * ExamQuestionAdapter. newInstance stores the two values as arguments. onViewCreated reads them,
 * lets saved state override them, then starts the load. At most one request is kept. A new load,
 * or destroying the fragment, cancels the pending one first. The host calls releaseAdapter to make
 * the current adapter submit its answer.
 */
package com.pritatra.easylife.ui.mine;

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
import com.pritatra.easylife.ui.mine.adapter.ExamQuestionAdapter;
import com.pritatra.easylife.utils.ToastUtils;
import com.pritatra.easylife.widget.SpecialLoadingView;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.fragment_exam_item)
public class TestItemFragment extends BaseFragment {

    @ViewInject(R.id.RecyclerView)
    private RecyclerView recyclerView;

    @ViewInject(R.id.LoadingView)
    private SpecialLoadingView loadingView;

    private ExamQuestionAdapter adapter;

    private BaseRequest request;

    private String examId;

    private int questNo;

    /**
     * For example, newInstance("e1", 3) stores exam_id "e1" and quest_no 3 in the arguments that
     * onViewCreated reads.
     */
    public static TestItemFragment newInstance(String examId, int questNo) {
        TestItemFragment fragment = new TestItemFragment();
        Bundle args = new Bundle();
        args.putString("exam_id", examId);
        args.putInt("quest_no", questNo);
        fragment.setArguments(args);
        return fragment;
    }

    private void init() {
        loadExam();
        // The retry listener is attached after the first load has started. Each retry goes back
        // through loadExam, so it cancels any request still pending.
        loadingView.setErrorClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadExam();
            }
        });
    }

    private void loadExam() {
        // An earlier pending request is cancelled so that only the latest call's callback updates
        // the views.
        if (request != null && !request.isCancelled()) {
            request.cancel();
        }

        loadingView.showLoading();
        request = KnowledgeRequests.requestExamQuestion(examId, questNo,
                new ResponseCallback<ExamItemResponse>() {
                    @Override
                    public void onSuccess(ExamItemResponse response) {
                        // Content is shown even for an unsuccessful response. In that case the
                        // server message is toasted instead of filling the list.
                        loadingView.showContent();
                        if (response.isSuccessfull() && response.getResult() != null) {
                            ExamItemInfo examItemInfo = response.getResult();
                            // Each successful load builds a fresh adapter, so a reload replaces
                            // the previous adapter and any answer state it held.
                            adapter = new ExamQuestionAdapter(getActivity(), examItemInfo);
                            recyclerView.setLayoutManager(
                                    new LinearLayoutManager(getActivity(),
                                            LinearLayoutManager.VERTICAL, false));
                            recyclerView.setAdapter(adapter);
                        } else {
                            ToastUtils.showToast(getActivity(), response.getMsg());
                        }
                    }

                    @Override
                    public void onFailure(ErrorType errorType, String msg) {
                        loadingView.showError();
                    }
                });
    }

    /**
     * Before a question has loaded successfully the adapter is null and nothing is submitted.
     */
    public void releaseAdapter() {
        if (adapter != null) {
            adapter.submitAnswer();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the pending request when the fragment is destroyed.
        if (request != null && !request.isCancelled()) {
            request.cancel();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("exam_id", examId);
        outState.putInt("quest_no", questNo);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            examId = args.getString("exam_id");
            questNo = args.getInt("quest_no");
        }
        // Saved values win over the arguments. getInt returns 0 when the key is absent.
        if (savedInstanceState != null) {
            examId = savedInstanceState.getString("exam_id");
            questNo = savedInstanceState.getInt("quest_no");
        }
        // Runs only after examId and questNo are set, because loadExam sends both with the
        // request.
        init();
    }
}
