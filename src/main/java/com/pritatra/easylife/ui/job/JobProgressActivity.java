/*
 * Hosts a JobProcessFragment for a job passed in as the "job_info" parcelable, which is restored
 * from saved state on recreation. onCreate registers with the EventBus, resolves jobDetail, and
 * then calls initViews. initViews wires the toolbar's back button and adds the fragment only when
 * the container is still empty.
 */
package com.pritatra.easylife.ui.job;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.pritatra.easylife.R;
import com.pritatra.easylife.data.entity.job.JobDetailInfo;
import com.pritatra.easylife.data.event.JobChangeEvent;
import com.pritatra.easylife.ui.base.BaseActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.view.annotation.ContentView;

@ContentView(R.layout.activity_job_process)
public class JobProgressActivity extends BaseActivity {

    private JobDetailInfo jobDetail;

    private void initViews() {
        Toolbar toolbar = (Toolbar)findViewById(R.id.Toolbar);

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // jobDetail must be non-null here; it comes from the intent or the saved state.
        // A fragment restored with the saved state is kept, with its own saved train flag.
        if (getSupportFragmentManager().findFragmentById(R.id.FrameLayout_Container) != null) {
            return;
        }

        // The fragment gets only the job's order id; all of its loading happens inside the
        // fragment.
        JobProcessFragment fragment = JobProcessFragment.newInstance(jobDetail.getOrderId());

        // A non-null train id switches the fragment to the training endpoint. It must be set
        // before the commit, since the fragment's first load runs when its view is created.
        fragment.setTrain(jobDetail.getTrainId() != null);

        getSupportFragmentManager()
                .beginTransaction()
                .add(R.id.FrameLayout_Container, fragment)
                .commit();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Paired with unregister in onDestroy.
        EventBus.getDefault().register(this);

        jobDetail = getIntent().getParcelableExtra("job_info");

        // Saved state takes precedence over the intent extra.
        if (savedInstanceState != null) {
            jobDetail = savedInstanceState.getParcelable("job_info");
        }

        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventJobChange(JobChangeEvent event) {
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        outState.putParcelable("job_info", jobDetail);
    }
}
