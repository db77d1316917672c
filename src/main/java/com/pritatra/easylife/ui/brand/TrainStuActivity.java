/*
 * Lists the students of one training. The train id and exam id come from the intent or saved
 * state. loadStudents fetches the list with the session user's token and hands it to
 * StudentListAdapter. A SpecialLoadingView shows loading, content, or an error view that retries
 * when tapped. The list is fetched again whenever a JobChangeEvent or AuthSuccessEvent is posted
 * while the activity is registered.
 */
package com.pritatra.easylife.ui.brand;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.pritatra.easylife.R;
import com.pritatra.easylife.api.TrainApi;
import com.pritatra.easylife.data.entity.account.UserInfo;
import com.pritatra.easylife.data.entity.train.TrainStudent;
import com.pritatra.easylife.data.entity.train.TrainStudentListResponse;
import com.pritatra.easylife.data.event.AuthSuccessEvent;
import com.pritatra.easylife.data.event.JobChangeEvent;
import com.pritatra.easylife.global.UserSession;
import com.pritatra.easylife.http.BaseRequest;
import com.pritatra.easylife.http.ErrorType;
import com.pritatra.easylife.http.ResponseCallback;
import com.pritatra.easylife.ui.base.BaseActivity;
import com.pritatra.easylife.ui.brand.adapter.StudentListAdapter;
import com.pritatra.easylife.utils.ToastUtils;
import com.pritatra.easylife.widget.SpecialLoadingView;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_train_stu)
public class TrainStuActivity extends BaseActivity {

    @ViewInject(R.id.RecyclerView)
    private RecyclerView studentList;
    @ViewInject(R.id.LoadingView)
    private SpecialLoadingView loadingView;

    /**
     * Holds the latest fetch so that a new load, or onDestroy, can cancel one that has not been
     * cancelled yet.
     */
    private BaseRequest request;
    private String trainId;
    private String examId;

    private StudentListAdapter adapter;

    private void initView() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.Toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        studentList.setLayoutManager(layoutManager);
        adapter = new StudentListAdapter(this);
        studentList.setAdapter(adapter);

        loadingView.setErrorClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadStudents();
            }
        });

        loadStudents();
    }

    private void loadStudents() {
        // Cancels a previous fetch before starting the next, so an event-triggered reload that
        // arrives during the first load does not leave both running.
        if (request != null && !request.isCancelled()) {
            request.cancel();
        }
        UserInfo user = UserSession.getInstance().getCurrentUser();
        loadingView.showLoading();
        request = TrainApi.getTrainStudent(user.getToken(), trainId, new ResponseCallback<TrainStudentListResponse>() {
            @Override
            public void onSuccess(TrainStudentListResponse response) {
                // Content is shown before the success check, so a rejected request leaves the
                // current list visible with a toast instead of the error view.
                loadingView.showContent();
                if (response.isSuccessfull()) {
                    List<TrainStudent> students = response.getResult();
                    // A student returned without an exam id takes this activity's examId, while a
                    // student with its own id keeps it. For example, with examId read from the
                    // intent, only the null entries are filled. An empty result skips the loop and
                    // passes an empty list to the adapter.
                    for (TrainStudent student : students) {
                        if (student.getExamId() == null) {
                            student.setExamId(examId);
                        }
                    }
                    adapter.setStudents(students);
                } else {
                    ToastUtils.showToast(TrainStuActivity.this, response.getMsg());
                }
            }

            @Override
            public void onFailure(ErrorType errorType, String errorMsg) {
                // Only a transport failure switches to the error view, whose click listener calls
                // loadStudents again.
                loadingView.showError();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        trainId = getIntent().getStringExtra("train_id");
        examId = getIntent().getStringExtra("exam_id");

        // On recreation, saved values replace the extras read above.
        if (savedInstanceState != null) {
            trainId = savedInstanceState.getString("train_id");
            examId = savedInstanceState.getString("exam_id");
        }
        EventBus.getDefault().register(this);
        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Stops a fetch that is still pending once the activity is gone.
        if (request != null && !request.isCancelled()) {
            request.cancel();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("train_id", trainId);
        outState.putString("exam_id", examId);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventJobChanged(JobChangeEvent event) {
        loadStudents();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventTrainAuthUpdate(AuthSuccessEvent event) {
        loadStudents();
    }
}
