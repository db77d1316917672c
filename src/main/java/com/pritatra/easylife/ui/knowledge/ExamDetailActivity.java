/*
 * Steps through an exam one question at a time, each shown by an ExamItemFragment in the
 * container. The title shows the 1-based question number out of the total. Next advances only
 * after a NamedCount event for this exam and the current question has set answered; at the last
 * question it opens the completion screen instead. The exam, currentIndex and answered are saved
 * across recreation, and every finish posts ExamFinishedEvent.
 */
package com.pritatra.easylife.ui.knowledge;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.pritatra.easylife.R;
import com.pritatra.easylife.data.entity.knowledge.ExamInfo;
import com.pritatra.easylife.data.event.ExamFinishedEvent;
import com.pritatra.easylife.data.event.NamedCount;
import com.pritatra.easylife.ui.ActivityNavigator;
import com.pritatra.easylife.ui.base.BaseActivity;
import com.pritatra.easylife.utils.ToastUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_exam_detail)
public class ExamDetailActivity extends BaseActivity
{
    @ViewInject(R.id.TextView_Title)
    private TextView titleText;
    @ViewInject(R.id.TextView_Next)
    private TextView nextText;

    /**
     * 1-based number of the question on screen; 0 means not yet set and is replaced from the
     * exam's progress.
     */
    private int currentIndex = 0;
    private ExamInfo examInfo;

    /**
     * Set only by onEventExamSubmit for the current question, and cleared on each move to the next
     * one.
     */
    private boolean answered = false;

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

        if (currentIndex == 0) {
            // Resumes after the questions already done: with progress 3 of 10, the screen opens on
            // question 4 and the title reads 4/10.
            currentIndex = examInfo.getProgress() + 1;
        }
        updateTitle();
        // On the last question the Next label is changed to the submit text, both here and after
        // advancing.
        if (currentIndex == examInfo.getTotalQuest()) {
            nextText.setText("交卷");
        }
        // After recreation the fragment manager already holds the restored fragment, so a new one
        // is added only when the container is empty.
        if (getSupportFragmentManager().findFragmentById(R.id.FrameLayout_Container) == null) {
            ExamItemFragment examItemFragment = ExamItemFragment.newInstance(examInfo.getId(), currentIndex);
            getSupportFragmentManager().beginTransaction().add(R.id.FrameLayout_Container, examItemFragment).commit();
        }
    }

    private void updateTitle() {
        String title = String.format("%s(%d/%d)", examInfo.getTitle(), currentIndex, examInfo.getTotalQuest());
        titleText.setText(title);
    }

    @Event({R.id.TextView_Next})
    private void onClick(View v) {
        switch (v.getId()) {
            case R.id.TextView_Next:
                if (!answered) {
                    ToastUtils.showToast(this, "请先答题");
                } else {
                    // At the last question Next opens the completion screen for this exam and
                    // closes this one instead of advancing.
                    if (currentIndex == examInfo.getTotalQuest()) {
                        ActivityNavigator.openExamComplete(this, examInfo.getId());
                        finish();
                    } else {
                        answered = false;
                        currentIndex++;
                        updateTitle();
                        if (currentIndex == examInfo.getTotalQuest()) {
                            nextText.setText("交卷");
                        }
                        ExamItemFragment examItemFragment = ExamItemFragment.newInstance(examInfo.getId(), currentIndex);
                        getSupportFragmentManager().beginTransaction().replace(R.id.FrameLayout_Container, examItemFragment).commit();
                    }
                }
                break;
        }
    }

    @Override
    public void finish()
    {
        super.finish();
        // Posted on every finish, including the toolbar's back button and after opening the
        // completion screen.
        EventBus.getDefault().post(new ExamFinishedEvent());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        examInfo = getIntent().getParcelableExtra("exam_info");
        if (savedInstanceState != null) {
            examInfo = savedInstanceState.getParcelable("exam_info");
            currentIndex = savedInstanceState.getInt("current_index", 0);
            answered = savedInstanceState.getBoolean("answered", false);
        }
        EventBus.getDefault().register(this);
        initViews();
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        outState.putParcelable("exam_info", examInfo);
        outState.putInt("current_index", currentIndex);
        outState.putBoolean("answered", answered);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventExamSubmit(NamedCount namedCount) {
        String examId = namedCount.getName();
        int index = namedCount.getCount();
        // An event counts only when both the exam id and the question number match, so a late
        // event for an earlier question does not unlock the next one: with currentIndex 5, a count
        // of 4 is ignored.
        if (examId.equals(examInfo.getId()) && index == currentIndex) {
            answered = true;
        }
    }
}
