/*
 * Shows the job detail passed in the "order_info" intent extra as a vertical list drawn by
 * JobDetailAdapter, with the toolbar's back arrow closing the page. On recreation the saved copy
 * of that detail replaces the intent value, and it is written back to the state bundle each time
 * state is saved. The page stays registered on the default EventBus from creation until
 * destruction.
 */
package com.pritatra.easylife.ui.job;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.pritatra.easylife.R;
import com.pritatra.easylife.data.entity.job.JobDetailInfo;
import com.pritatra.easylife.data.event.JobChangeEvent;
import com.pritatra.easylife.ui.base.BaseActivity;
import com.pritatra.easylife.ui.job.adapter.JobDetailAdapter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 附加服务页面
 */
@ContentView(R.layout.activity_job_extra)
public class JobExtraActivity extends BaseActivity {
  private JobDetailAdapter adapter;

  @ViewInject(R.id.RecyclerView)
  private RecyclerView recyclerView;

  private JobDetailInfo jobInfo;

  private void initView() {
    Toolbar toolbar = (Toolbar) findViewById(R.id.Toolbar);
    toolbar.setNavigationOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        finish();
      }
    });
    adapter = new JobDetailAdapter(this);
    recyclerView.setLayoutManager(new LinearLayoutManager(this));
    recyclerView.setAdapter(adapter);
    // The detail is handed over only after the adapter is attached to the list, so it is shown on
    // the first layout.
    adapter.setDetail(jobInfo);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    EventBus.getDefault().register(this);
    jobInfo = getIntent().getParcelableExtra("order_info");
    // A saved bundle takes priority over the intent, so the detail saved before recreation is the
    // one shown.
    if (savedInstanceState != null) {
      jobInfo = savedInstanceState.getParcelable("order_info");
    }
    initView();
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // Unregistering here pairs with the register call in onCreate.
    EventBus.getDefault().unregister(this);
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onEventJobChange(JobChangeEvent event) {

  }

  @Override
  protected void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    outState.putParcelable("order_info", jobInfo);
  }
}
