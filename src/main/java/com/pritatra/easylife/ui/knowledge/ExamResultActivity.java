/*
 * Lets the user page through a finished exam one question per page, each page an
 * ExamItemResultFragment. The ExamInfo passed in the "exam_info" extra, or restored from saved
 * state, gives the exam id, title and question count. loadResult fetches the current user's result
 * and keeps its map of recorded answers. Only then is the pager built, because page creation reads
 * that map. The inner adapter supplies pages and also listens for page changes to keep the title
 * counter in step.
 */
package com.pritatra.easylife.ui.knowledge;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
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

import java.util.Map;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_exam_result)
public class ExamResultActivity extends BaseActivity
{
    @ViewInject(R.id.TextView_Title)
    private TextView titleView;

    @ViewInject(R.id.ViewPager)
    private ViewPager viewPager;

    @ViewInject(R.id.LoadingView)
    private SpecialLoadingView loadingView;

    private ExamPagerAdapter pagerAdapter;

    private ExamInfo examInfo;
    /**
     * Recorded answers keyed by question number as a string; null until the first successful
     * result load.
     */
    private Map<String, String> historyAnswers;

    private BaseRequest request;

    /**
     * For example a title of "Safety" with 20 questions on page 3 gives "Safety(3/20)".
     */
    private void updateTitle(int currentPage)
    {
        titleView.setText(String.format("%s(%d/%d)", examInfo.getTitle(), currentPage, examInfo.getTotalQuest()));
    }

    private void initViews()
    {
        Toolbar toolbar = (Toolbar) findViewById(R.id.Toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                finish();
            }
        });

        // Set before any data arrives; the pager starts at position 0, which is question 1.
        updateTitle(1);

        loadResult();
        loadingView.setErrorClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                loadResult();
            }
        });
    }

    private void loadResult()
    {
        // Cancels an unfinished previous result request so only the newest is tracked.
        if (request != null && !request.isFinished())
        {
            request.cancel();
        }

        // A current user must exist here, since its id is read without a check.
        UserInfo user = UserSession.getInstance().getCurrentUser();
        loadingView.showLoading();
        request = KnowledgeRequests.requestExamResult(examInfo.getId(), user.getUserId(), new ResponseCallback<ExamResultResponse>()
        {

            @Override
            public void onSuccess(ExamResultResponse response)
            {
                loadingView.showContent();

                if (response.isSuccessfull() && response.getResult() != null)
                {
                    // Only the answer map is taken from the response; id, title and count still
                    // come from the ExamInfo the activity was started with.
                    ExamInfo examInfo = response.getResult();

                    historyAnswers = examInfo.getHistoryAnswer();
                    // The pager is created only after historyAnswers is assigned, because getItem
                    // reads from it.
                    setupPager();
                } else
                {
                    ToastUtils.showToast(ExamResultActivity.this, response.getMsg());
                }
            }

            @Override
            public void onFailure(ErrorType type, String message)
            {
                // The error view's listener calls loadResult again.
                loadingView.showError();
            }
        });
    }

    /**
     * Builds a new adapter on each successful load and registers the same object as the
     * page-change listener.
     */
    private void setupPager()
    {
        pagerAdapter = new ExamPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(pagerAdapter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // A saved copy, if present, replaces the intent extra.
        examInfo = getIntent().getParcelableExtra("exam_info");
        if (savedInstanceState != null)
        {
            examInfo = savedInstanceState.getParcelable("exam_info");
        }

        initViews();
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
    protected void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        outState.putParcelable("exam_info", examInfo);
    }

    /**
     * Serves as both the page source and the page-change listener, so page creation and the title
     * counter use the same numbering.
     */
    class ExamPagerAdapter extends FragmentStatePagerAdapter implements ViewPager.OnPageChangeListener
    {
        public ExamPagerAdapter(FragmentManager fm)
        {
            super(fm);
        }

        @Override
        public int getCount()
        {
            // One page per question, taken from the launching ExamInfo rather than from the size
            // of the answer map.
            return examInfo.getTotalQuest();
        }

        /**
         * The map key is the question number as text; position 4 looks up "5", and a question with
         * no recorded answer passes null.
         */
        @Override
        public Fragment getItem(int position)
        {
            // Question numbers are 1-based, pager positions 0-based
            return ExamItemResultFragment.newInstance(examInfo.getId(), position + 1, historyAnswers.get(String.valueOf(position + 1)));
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
        {

        }

        @Override
        public void onPageSelected(int position)
        {
            // Converts the 0-based position to the 1-based number shown in the title.
            updateTitle(position + 1);
        }

        @Override
        public void onPageScrollStateChanged(int state)
        {

        }
    }
}
