/*
 * Shows the user's basic-knowledge test status and lets them start or restart the test. On
 * creation it fetches the exam list and keeps only its first entry in exam. The start button does
 * nothing until that exam has loaded. Starting asks the server to redo the exam, resets the local
 * progress and opens the question screen. The single in-flight list request is kept in request so
 * that it can be cancelled on reload or destroy.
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
import com.pritatra.easylife.data.entity.account.UserBaseknowStatus;
import com.pritatra.easylife.data.entity.account.UserInfo;
import com.pritatra.easylife.data.entity.knowledge.ExamInfo;
import com.pritatra.easylife.data.entity.knowledge.ExamListResponse;
import com.pritatra.easylife.global.UserSession;
import com.pritatra.easylife.http.BaseRequest;
import com.pritatra.easylife.http.ErrorType;
import com.pritatra.easylife.http.ResponseCallback;
import com.pritatra.easylife.ui.ActivityNavigator;
import com.pritatra.easylife.ui.base.BaseActivity;
import com.pritatra.easylife.utils.ToastUtils;
import com.pritatra.easylife.widget.SpecialLoadingView;

import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_test)
public class BaseTestActivity extends BaseActivity
{
	@ViewInject(R.id.LoadingView)
	private SpecialLoadingView loadingView;

	@ViewInject(R.id.content_container)
	private View contentContainer;

	@ViewInject(R.id.tv_result)
	private TextView resultText;

	@ViewInject(R.id.btn_start)
	private Button startButton;

	/**
	 * Latest exam-list request, kept so it can be cancelled.
	 */
	private BaseRequest request;

	/**
	 * Exam shown on this screen; null until loadExam succeeds with a non-empty list.
	 */
	private ExamInfo exam;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		initView();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState)
	{
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();

		// Cancels an unfinished load so its callback cannot update views of a destroyed screen.
		if (request != null && !request.isFinished())
		{
			request.cancel();
		}
	}

	/**
	 * Stores the loaded exam and reveals the content area; for a user who has not passed, it also
	 * clears the local progress and shows the wrong-answer count, for example 10 questions with 7
	 * correct gives 3.
	 */
	private void showExam(ExamInfo examInfo)
	{
		exam = examInfo;

		UserInfo userInfo = UserSession.getInstance().getCurrentUser();

		contentContainer.setVisibility(View.VISIBLE);

		if (userInfo.getBaseknowStatus() == UserBaseknowStatus.UNPASS)
		{
			exam.setProgress(0);
			exam.setDone(0);
			resultText.setText(String.format("", exam.getTotalQuest() - exam.getCorrectNum()));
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

		// 0: not tested yet, 1: tested but not passed, 2: passed
		UserInfo userInfo = UserSession.getInstance().getCurrentUser();
		if (userInfo.getBaseknowStatus() == UserBaseknowStatus.UNTEST)
		{
			// An untested user gets the start button; the result text is set but left hidden.
			resultText.setVisibility(View.GONE);
			startButton.setVisibility(View.VISIBLE);
			resultText.setText("你还未测试，请开始！");
		}
		else if (userInfo.getBaseknowStatus() == UserBaseknowStatus.UNPASS)
		{
			resultText.setVisibility(View.VISIBLE);
			startButton.setVisibility(View.VISIBLE);
			resultText.setText(String.format("", 1));
		}
		else if (userInfo.getBaseknowStatus() == UserBaseknowStatus.PASSED)
		{
			resultText.setVisibility(View.VISIBLE);
			startButton.setVisibility(View.GONE);
			resultText.setText("恭喜你，已经通过测试！");
		}

		startButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Before the exam has loaded, taps on start are ignored.
				if (exam != null)
				{
					submitExam();
				}
			}
		});

		loadingView.setErrorClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				loadExam();
			}
		});

		// The load starts only after all listeners are attached, so a retry from the error view
		// reuses the same path.
		loadExam();
	}

	private void loadExam()
	{
		// Any earlier request still running is cancelled first, so only the newest response
		// updates the screen.
		if (request != null && !request.isFinished())
		{
			request.cancel();
		}

		UserInfo userInfo = UserSession.getInstance().getCurrentUser();

		// The content stays hidden until showExam runs; an empty list or a failed response leaves
		// it hidden.
		contentContainer.setVisibility(View.GONE);

		loadingView.showLoading();
		request = KnowledgeRequests.requestExamBaseList(userInfo.getUserId(), 0, 1, new ResponseCallback<ExamListResponse>()
		{
			@Override
			public void onSuccess(ExamListResponse response)
			{
				loadingView.showContent();

				if (response.isSuccessfull())
				{
					List<ExamInfo> examList = response.getResult();
					// Only the first exam in the list is shown; a null or empty list shows
					// nothing.
					if (examList != null && examList.size() > 0)
					{
						showExam(examList.get(0));
					}
				}
				else
				{
					ToastUtils.showToast(BaseTestActivity.this, response.getMsg());
				}
			}

			@Override
			public void onFailure(ErrorType errorType, String msg)
			{
				// A network failure switches to the error view, whose click listener calls
				// loadExam again.
				loadingView.showError();
			}
		});
	}

	/**
	 * Asks the server to redo the exam; the local progress is reset only after the server accepts.
	 */
	private void submitExam()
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
					// This screen is finished before the question screen opens, so going back from
					// there does not return here.
					finish();
					ActivityNavigator.openBaseTestDetail(BaseTestActivity.this, exam);
				}
				else
				{
					ToastUtils.showToast(BaseTestActivity.this, response.getMsg());
				}
			}

			@Override
			public void onFailure(ErrorType errorType, String msg)
			{
				// Network failures only show a toast and leave exam unchanged, so the user can tap
				// start again.
				ToastUtils.showToast(BaseTestActivity.this, R.string.network_err_info);
			}
		});
	}

}
