/*
 * Walks through an exam one question at a time, showing each question in a TestItemFragment inside
 * the container. The exam and current question index come from the intent, or from saved state
 * after recreation. The screen advances only when a NamedCount event arrives whose name matches
 * the exam id and whose count matches the current index. After the last question it opens the
 * result screen. Every finish posts a TestUpdateEvent so other screens can refresh.
 */
package com.pritatra.easylife.ui.mine;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.pritatra.easylife.R;
import com.pritatra.easylife.data.entity.knowledge.ExamInfo;
import com.pritatra.easylife.data.event.NamedCount;
import com.pritatra.easylife.data.event.TestUpdateEvent;
import com.pritatra.easylife.ui.ActivityNavigator;
import com.pritatra.easylife.ui.base.BaseActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_exam_detail)
public class BaseTestDetailActivity extends BaseActivity
{
	@ViewInject(R.id.TextView_Title)
	private TextView titleText;

	@ViewInject(R.id.TextView_Next)
	private TextView nextText;

	private TestItemFragment testFragment;

	private ExamInfo exam;

	/**
	 * One-based number of the question shown; 0 means it has not been set yet.
	 */
	private int questionIndex = 0;
	private boolean submitted = false;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		exam = getIntent().getParcelableExtra("exam_info");
		// Saved state overrides the intent, keeping the question reached before recreation.
		if (savedInstanceState != null)
		{
			exam = savedInstanceState.getParcelable("exam_info");
			questionIndex = savedInstanceState.getInt("question_index", 0);
		}

		// Registered before the fragment is created so no answer event is missed; unregistered in
		// onDestroy.
		EventBus.getDefault().register(this);

		initView();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState)
	{
		super.onSaveInstanceState(outState);
		outState.putParcelable("exam_info", exam);
		outState.putInt("question_index", questionIndex);
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();

		EventBus.getDefault().unregister(this);
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventExamSubmit(NamedCount namedCount)
	{
		String examId = namedCount.getName();
		int questIndex = namedCount.getCount();
		// Events for another exam or an earlier question are ignored, so a late event cannot skip
		// a question.
		if (examId.equals(exam.getId()) && questIndex == questionIndex)
		{
			submitted = true;
			nextQuestion();
		}
	}

	private void initView()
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

		// A restored state keeps the question that was showing, and its fragment.
		if (questionIndex == 0)
		{
			// A fresh start resumes after the saved progress: a progress of 3 opens question 4.
			questionIndex = exam.getProgress() + 1;
		}
		updateTitle();

		FragmentManager fm = getSupportFragmentManager();
		// After recreation the fragment manager has already restored the fragment, so a second one
		// is not added.
		testFragment = (TestItemFragment) fm.findFragmentById(R.id.FrameLayout_Container);
		if (testFragment == null)
		{
			testFragment = TestItemFragment.newInstance(exam.getId(), questionIndex);
			fm.beginTransaction()
					.add(R.id.FrameLayout_Container, testFragment)
					.commit();
		}
	}

	private void updateTitle()
	{
		titleText.setText(String.format("", exam.getTitle(), questionIndex, exam.getTotalQuest()));
	}

	private void nextQuestion()
	{
		// Reaching this on the last question, where the index equals the total, ends the exam
		// instead of advancing.
		if (questionIndex == exam.getTotalQuest())
		{
			ActivityNavigator.openBaseTestResult(this, exam);
			finish();
		}
		else
		{
			submitted = false;
			questionIndex++;
			updateTitle();
			if (questionIndex == exam.getTotalQuest())
			{
				// When the index reaches the total, for example 5 of 5, the next label changes for
				// the final question.
				nextText.setText("");
			}
			testFragment = TestItemFragment.newInstance(exam.getId(), questionIndex);

			FragmentManager fm = getSupportFragmentManager();
			fm.beginTransaction()
					.replace(R.id.FrameLayout_Container, testFragment)
					.commit();
		}
	}

	@Event({R.id.TextView_Next})
	private void onClick(View view)
	{
		switch (view.getId())
		{
			case R.id.TextView_Next:
				// The tap does not advance by itself; moving on is left to onEventExamSubmit.
				testFragment.releaseAdapter();
				break;
			default:
				break;
		}
	}

	@Override
	public void finish()
	{
		super.finish();

		// Posted on every close, including the toolbar back button, not only after the last
		// question.
		EventBus.getDefault().post(new TestUpdateEvent());
	}
}
