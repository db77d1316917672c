/*
 * Fetches the graded result of one exam and shows either a success or a failure panel. The exam
 * comes from the intent, or from saved state after recreation. A result with every question
 * correct marks the session user as passed and posts an AuthRefreshEvent. Retry asks the server to
 * redo the exam and reopens the question screen with the progress cleared. The one in-flight
 * result request is kept in request and is cancelled on reload or destroy.
 */
package com.pritatra.easylife.ui.mine;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.pritatra.easylife.R;
import com.pritatra.easylife.api.KnowledgeRequests;
import com.pritatra.easylife.data.entity.BaseHttpResponse;
import com.pritatra.easylife.data.entity.account.UserInfo;
import com.pritatra.easylife.data.entity.knowledge.ExamInfo;
import com.pritatra.easylife.data.entity.knowledge.ExamResultResponse;
import com.pritatra.easylife.data.event.AuthRefreshEvent;
import com.pritatra.easylife.global.UserSession;
import com.pritatra.easylife.http.BaseRequest;
import com.pritatra.easylife.http.ErrorType;
import com.pritatra.easylife.http.ResponseCallback;
import com.pritatra.easylife.ui.ActivityNavigator;
import com.pritatra.easylife.ui.base.BaseActivity;
import com.pritatra.easylife.utils.ToastUtils;
import com.pritatra.easylife.widget.SpecialLoadingView;

import org.greenrobot.eventbus.EventBus;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_test_result)
public class BaseTestResultActivity extends BaseActivity
{
	@ViewInject(R.id.LoadingView)
	private SpecialLoadingView loadingView;

	@ViewInject(R.id.ll_success)
	private View successLayout;

	@ViewInject(R.id.ll_failure)
	private View failureLayout;

	@ViewInject(R.id.tv_failure_message)
	private TextView failureMessageText;

	@ViewInject(R.id.btn_done)
	private Button doneButton;

	@ViewInject(R.id.btn_retry)
	private Button retryButton;

	@ViewInject(R.id.btn_wait)
	private Button waitButton;

	private ExamInfo exam;

	/**
	 * Latest result request, kept so it can be cancelled.
	 */
	private BaseRequest request;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		exam = getIntent().getParcelableExtra("exam_info");
		// Saved state overrides the intent, so recreation shows the same exam.
		if (savedInstanceState != null)
		{
			exam = savedInstanceState.getParcelable("exam_info");
		}

		initView();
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
		outState.putParcelable("exam_info", exam);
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

		// Both panels stay hidden until a result arrives, leaving only the loading view.
		successLayout.setVisibility(View.GONE);
		failureLayout.setVisibility(View.GONE);

		doneButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				finish();
			}
		});

		retryButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				retryExam();
			}
		});

		// Waiting only closes the screen; nothing is sent to the server.
		waitButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				finish();
			}
		});

		// The first load starts here; the error view's listener below calls the same method for
		// retries.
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
		// An unfinished earlier request is cancelled first, so only the newest response is shown.
		if (request != null && !request.isFinished())
		{
			request.cancel();
		}

		UserInfo userInfo = UserSession.getInstance().getCurrentUser();

		loadingView.showLoading();

		request = KnowledgeRequests.requestExamResult(exam.getId(), userInfo.getUserId(), new ResponseCallback<ExamResultResponse>()
		{
			@Override
			public void onSuccess(ExamResultResponse response)
			{
				loadingView.showContent();

				if (response.isSuccessfull())
				{
					ExamInfo examInfo = response.getResult();

					// every question answered correctly: the test is passed
					if (examInfo.getCorrectNum() == examInfo.getTotalQuest())
					{
						// Sets status 2 on the in-memory session user, so screens that read
						// UserSession see the new status without refetching the user.
						UserSession.getInstance().getCurrentUser().setBaseknowStatus(2);
						EventBus.getDefault().post(new AuthRefreshEvent());

						successLayout.setVisibility(View.VISIBLE);
						failureLayout.setVisibility(View.GONE);
					}
					else
					{
						successLayout.setVisibility(View.GONE);
						failureLayout.setVisibility(View.VISIBLE);
						// The failure text is given the number of wrong answers, the total minus
						// the correct count.
						failureMessageText.setText(String.format("", examInfo.getTotalQuest() - examInfo.getCorrectNum()));
					}
				}
				else
				{
					// A rejected response only shows its message and leaves both panels hidden.
					ToastUtils.showToast(BaseTestResultActivity.this, response.getMsg());
				}
			}

			@Override
			public void onFailure(ErrorType errorType, String msg)
			{
				// A network failure shows the error view, whose listener calls loadResult again.
				loadingView.showError();
			}
		});
	}

	/**
	 * Asks the server to redo the exam; on success the local progress is cleared and the question
	 * screen opens at the first question.
	 */
	private void retryExam()
	{
		KnowledgeRequests.redoExam(exam.getId(), UserSession.getInstance().getCurrentUser().getUserId(), new ResponseCallback<BaseHttpResponse>()
		{
			@Override
			public void onSuccess(BaseHttpResponse response)
			{
				if (response.isSuccessfull())
				{
					exam.setProgress(0);
					exam.setDone(0);
					// This screen is finished first, so going back from the question screen skips
					// it.
					finish();
					ActivityNavigator.openBaseTestDetail(BaseTestResultActivity.this, exam);
				}
				else
				{
					ToastUtils.showToast(BaseTestResultActivity.this, response.getMsg());
				}
			}

			@Override
			public void onFailure(ErrorType errorType, String msg)
			{
				// Network failures only show a toast; the panels stay as they are, so retry can be
				// tapped again.
				ToastUtils.showToast(BaseTestResultActivity.this, R.string.network_err_info);
			}
		});
	}

}
