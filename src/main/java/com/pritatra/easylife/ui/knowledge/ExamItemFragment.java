/*
 * Shows one exam question as a vertical list built by an ExamAdapter from the question fetched by
 * exam id and question number. The two values travel in the argument bundle from newInstance and
 * are read back in onViewCreated, where saved state, if present, overrides them. They are written
 * again in onSaveInstanceState. They must be set before setup runs, because loadData reads them. A
 * tap on the loading view's error state repeats the fetch, and onDestroy cancels a fetch still
 * running.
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
import com.pritatra.easylife.ui.knowledge.adapter.ExamAdapter;
import com.pritatra.easylife.utils.ToastUtils;
import com.pritatra.easylife.widget.SpecialLoadingView;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.fragment_exam_item)
public class ExamItemFragment extends BaseFragment
{
    @ViewInject(R.id.RecyclerView)
    private RecyclerView recyclerView;

    @ViewInject(R.id.LoadingView)
    private SpecialLoadingView loadingView;

    private ExamAdapter adapter;

    private String examId;
    private int questNo;

    /**
     * Latest question request, kept so a later loadData or onDestroy can cancel it while it is
     * unfinished.
     */
    private BaseRequest request;

    /**
     * The keys "exam_id" and "quest_no" must match those read in onViewCreated and written in
     * onSaveInstanceState.
     */
    public static ExamItemFragment newInstance(String examId, int questNo)
    {
        ExamItemFragment fragment = new ExamItemFragment();

        Bundle bundle = new Bundle();
        bundle.putString("exam_id", examId);
        bundle.putInt("quest_no", questNo);

        fragment.setArguments(bundle);

        return fragment;
    }

    /**
     * Starts the first fetch and makes a tap on the loading view's error state fetch again.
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
        // Cancels an unfinished earlier request, so the field tracks only the newest one.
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
                // Content is shown even when the server reports failure; in that case the list is
                // left as it was and only a toast with the server message appears.
                loadingView.showContent();

                if (response.isSuccessfull() && response.getResult() != null)
                {
                    ExamItemInfo itemInfo = response.getResult();

                    // A new adapter and layout manager are created on every successful response,
                    // so a retry replaces the whole list.
                    adapter = new ExamAdapter(getActivity(), itemInfo);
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
                // The error state's click listener, set in setup, calls loadData again.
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
        }

        // Read after the arguments, so when both exist the saved values win; with neither, examId
        // stays null and questNo stays 0.
        if (savedInstanceState != null)
        {
            examId = savedInstanceState.getString("exam_id");
            questNo = savedInstanceState.getInt("quest_no");
        }

        setup();
    }
}
