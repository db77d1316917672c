/*
 * Shows one order's details through JobDetailFragment and offers a button that opens
 * JobAssignActivity for the same order. The activity stays registered with EventBus from onCreate
 * to onDestroy. It closes itself when a JobChangeEvent arrives, which JobAssignActivity posts
 * after a successful assignment. The order id is passed as "order_id" through the intent and the
 * saved state.
 */
package com.pritatra.easylife.ui.job;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.pritatra.easylife.R;
import com.pritatra.easylife.data.event.JobChangeEvent;
import com.pritatra.easylife.ui.ActivityNavigator;
import com.pritatra.easylife.ui.base.BaseActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;

@ContentView(R.layout.activity_job_assign_detail)
public class JobAssignDetailActivity extends BaseActivity{

    private String orderId;

    private void initViews(){
        Toolbar toolbar = (Toolbar)findViewById(R.id.Toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                finish();
            }
        });

        FragmentManager fm = getSupportFragmentManager();
        // After recreation the FragmentManager has already restored the fragment, so a new one is
        // added only when the container is empty; adding it again would stack a second copy.
        if(fm.findFragmentById(R.id.Fragment_Container) == null){
            fm.beginTransaction().add(R.id.Fragment_Container, JobDetailFragment.newInstance(orderId)).commit();
        }
    }

    @Event(R.id.TextView_Assign)
    private void onClick(View view){
        if(view.getId() == R.id.TextView_Assign){
            ActivityNavigator.openJobAssign(this, orderId);
        }
    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration here is paired with unregister in onDestroy, so events reach this activity
        // for its whole lifetime.
        EventBus.getDefault().register(this);
        orderId = getIntent().getStringExtra("order_id");
        if(savedInstanceState != null){
            orderId = savedInstanceState.getString("order_id");
        }
        initViews();
    }

    @Override protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("order_id", orderId);
    }

    /**
     * Runs on the main thread. Any job change closes this screen, which also happens when the user
     * returns from a successful assignment.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventJobChange(JobChangeEvent event){
        finish();
    }
}
