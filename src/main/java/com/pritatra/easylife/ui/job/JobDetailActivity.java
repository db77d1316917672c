/*
 * Shows a job for one order. JobDetailFragment hosts the details, and the action buttons are set
 * from the order's servant status. Clicks open editors for the service, job or gadget record,
 * change the service time through a date picker, start a payment through PaymentHelper and Pingpp,
 * or dial a phone. A successful time change or payment posts JobChangeEvent and
 * JobProcessChangeEvent. On JobChangeEvent, JobAssignEvent and TextHolder this activity copies the
 * fragment's servant status into orderInfo and reruns refreshButtons. A one-time tips overlay is
 * tracked by a flag in the activity's private preferences.
 */
package com.pritatra.easylife.ui.job;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.TimePickerView;
import com.pritatra.easylife.R;
import com.pritatra.easylife.api.OrderApi;
import com.pritatra.easylife.data.entity.BaseHttpResponse;
import com.pritatra.easylife.data.entity.account.UserInfo;
import com.pritatra.easylife.data.entity.job.JobDetailInfo;
import com.pritatra.easylife.data.entity.job.JobListInfo;
import com.pritatra.easylife.data.event.JobAssignEvent;
import com.pritatra.easylife.data.event.JobChangeEvent;
import com.pritatra.easylife.data.event.JobProcessChangeEvent;
import com.pritatra.easylife.data.event.TextHolder;
import com.pritatra.easylife.global.UserSession;
import com.pritatra.easylife.http.ErrorType;
import com.pritatra.easylife.http.ResponseCallback;
import com.pritatra.easylife.ui.ActivityNavigator;
import com.pritatra.easylife.ui.base.BaseActivity;
import com.pritatra.easylife.utils.DialogUtils;
import com.pritatra.easylife.utils.KeyboardUtils;
import com.pritatra.easylife.utils.ToastUtils;
import com.pritatra.easylife.widget.PaymentHelper;
import com.pingplusplus.android.Pingpp;

import java.util.Date;

import org.apmem.tools.layouts.FlowLayout;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_job_detail)
public class JobDetailActivity extends BaseActivity{
    @ViewInject(R.id.ImageButton_More)
    private ImageButton moreButton;

    @ViewInject(R.id.ImageButton_Pay)
    private ImageButton payButton;

    @ViewInject(R.id.More_bg)
    private View moreBackground;

    @ViewInject(R.id.FlowLayout_More)
    private FlowLayout moreLayout;

    @ViewInject(R.id.TextView_Date)
    private TextView dateText;

    @ViewInject(R.id.TextView_Report)
    private TextView reportText;

    @ViewInject(R.id.TextView_Service)
    private TextView serviceText;

    @ViewInject(R.id.TextView_Job)
    private TextView jobText;

    @ViewInject(R.id.TextView_Gadget)
    private TextView gadgetText;

    @ViewInject(R.id.ImageView_Phone)
    private ImageView phoneImage;

    @ViewInject(R.id.RelativeLayout_Tips)
    private RelativeLayout tipsLayout;

    @ViewInject(R.id.ImageView_Finish)
    private ImageView finishImage;

    @ViewInject(R.id.ImageView_Tools)
    private ImageView toolsImage;

    /**
     * Either restored by the FragmentManager or created in initViews; getJobDetail reads from it
     * and returns null while it is unset.
     */
    private JobDetailFragment fragment;
    /**
     * Order parcel from "order_info". Its servant status drives refreshButtons and is overwritten
     * from the fragment's detail when events arrive.
     */
    private JobListInfo orderInfo;
    /**
     * Read from the "order_op" extra, defaulting to false, and carried through saved state.
     */
    private boolean operable;
    /**
     * Rebuilt by showTimePicker each time the date item is tapped.
     */
    private TimePickerView timePicker;

    private void changeServiceTime(long time){
        UserInfo info = UserSession.getInstance().getCurrentUser();
        final Dialog dialog = DialogUtils.showProgressDialog(this, 0, R.string.submiting_data);
        // Both paths dismiss the progress dialog. Success posts two events, one of which this
        // activity also receives, so its buttons are refreshed.
        ResponseCallback<BaseHttpResponse> callback = new ResponseCallback<BaseHttpResponse>() {
            @Override
            public void onSuccess(BaseHttpResponse response) {
                dialog.dismiss();
                if(response.isSuccessfull()) {
                    ToastUtils.showToast(JobDetailActivity.this, R.string.data_submit_success);
                    EventBus.getDefault().post(new JobProcessChangeEvent());
                    EventBus.getDefault().post(new JobChangeEvent());
                }else {
                    ToastUtils.showToast(JobDetailActivity.this, response.getMsg());
                }
            }

            @Override
            public void onFailure(ErrorType errorType, String s) {
                dialog.dismiss();
                ToastUtils.showToast(JobDetailActivity.this, R.string.network_err_info);
            }
        };
        // The time is milliseconds since the epoch, as produced by Date.getTime in the picker
        // callback.
        OrderApi.setServiceTime(orderInfo.getOrderId(), info.getUserId(), time, callback);
    }

    private void initViews(){
        Toolbar toolbar = (Toolbar)findViewById(R.id.Toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                finish();
            }
        });

        // Runs before the fragment lookup because it reads only orderInfo, not the fragment.
        refreshButtons();
        FragmentManager fm = getSupportFragmentManager();
        // The restored fragment is reused after recreation, and a new one is created only when the
        // container is empty. orderInfo must be non-null here, since its id is needed.
        fragment = (JobDetailFragment) fm.findFragmentById(R.id.Fragment_Container);
        if(fragment == null) {
            fragment = JobDetailFragment.newInstance(orderInfo.getOrderId());
            fm.beginTransaction().add(R.id.Fragment_Container, fragment).commit();
        }

        // getPreferences is private to this activity. A true "JobShowTips" flag means the user has
        // already dismissed the tips.
        final SharedPreferences preferences = getPreferences(MODE_PRIVATE);
        if(preferences.getBoolean("JobShowTips", false)){
            tipsLayout.setVisibility(View.GONE);
        }else{
            tipsLayout.setVisibility(View.VISIBLE);
            // first tap swaps the tools tip for the finish tip, the second one dismisses the tips for good
            tipsLayout.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View view) {
                    if(toolsImage.getVisibility() == View.VISIBLE) {
                        toolsImage.setVisibility(View.GONE);
                        finishImage.setVisibility(View.VISIBLE);
                    }else {
                        finishImage.setVisibility(View.GONE);
                        tipsLayout.setVisibility(View.GONE);
                        preferences.edit().putBoolean("JobShowTips", true).apply();
                    }
                }
            });
        }
    }

    private void refreshButtons(){
        // Statuses 2 and 3 show the date item and either the service item (order mode 1) or the
        // gadget item. Status 4 shows the pay button. Any other status hides it.
        if (orderInfo.getOrderStatusServant() == 2 ||
                orderInfo.getOrderStatusServant() == 3) {
            moreButton.setVisibility(View.VISIBLE);
            payButton.setVisibility(View.GONE);
            dateText.setVisibility(View.VISIBLE);
            if (orderInfo.getOrderMode() == 1) {
                jobText.setVisibility(View.GONE);
                gadgetText.setVisibility(View.GONE);
                serviceText.setVisibility(View.VISIBLE);
            } else {
                jobText.setVisibility(View.GONE);
                gadgetText.setVisibility(View.VISIBLE);
                serviceText.setVisibility(View.GONE);
            }
        } else if (orderInfo.getOrderStatusServant() == 4) {
            payButton.setVisibility(View.VISIBLE);
            moreButton.setVisibility(View.GONE);
            moreBackground.setVisibility(View.GONE);
        } else {
            payButton.setVisibility(View.GONE);
            moreBackground.setVisibility(View.GONE);
            moreButton.setVisibility(View.GONE);
        }

        // Whatever branch ran above, these lines hide the report item, show the phone icon and
        // hide the more button and its background. With status 4, for example, the pay button and
        // the phone icon stay visible.
        reportText.setVisibility(View.GONE);
        phoneImage.setVisibility(View.VISIBLE);
        moreButton.setVisibility(View.GONE);
        moreBackground.setVisibility(View.GONE);
    }

    private JobDetailInfo getJobDetail(){
        // Callers must handle null, which comes back when the fragment is unset or has no detail
        // to return.
        return fragment != null ? fragment.getJobDetail() : null;
    }

    private void expandMore() {
        moreBackground.setVisibility(View.VISIBLE);
        moreLayout.setVisibility(View.VISIBLE);
        // Rotates the more button from 0 to 45 degrees about its centre in 100 ms. setFillAfter
        // keeps the 45-degree pose after the animation; collapseMore plays the reverse in 300 ms.
        RotateAnimation animation = new RotateAnimation(0, 45, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setDuration(100);
        animation.setFillAfter(true);
        moreButton.startAnimation(animation);
    }

    private void collapseMore() {
        moreBackground.setVisibility(View.GONE);
        moreLayout.setVisibility(View.GONE);
        RotateAnimation animation = new RotateAnimation(45, 0, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setDuration(300);
        animation.setFillAfter(true);
        moreButton.startAnimation(animation);
    }

    private void showTimePicker(){
        // Builds a new non-cyclic picker set to the current time. A selection passes its time in
        // milliseconds to changeServiceTime, and the caller must call show.
        timePicker = new TimePickerView(this, TimePickerView.Type.ALL);
        timePicker.setTime(new Date());
        timePicker.setCyclic(false);
        timePicker.setCancelable(true);
        timePicker.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
            @Override public void onTimeSelect(Date date) {
                changeServiceTime(date.getTime());
            }
        });
    }

    @Event({R.id.ImageButton_More, R.id.ImageButton_Pay, R.id.ImageView_Phone, R.id.More_bg, R.id.TextView_Report,
            R.id.TextView_Service, R.id.TextView_Job, R.id.TextView_Gadget, R.id.TextView_Date, R.id.TextView_Submit})
    private void onClick(View view){
        switch (view.getId()){
            case R.id.ImageButton_More:
                expandMore();
                break;
            case R.id.ImageButton_Pay:
                collapseMore();
                // PaymentHelper gets the customer and order ids and hands back a charge string.
                // Pingpp.createPayment starts the payment with it, and the outcome returns through
                // onActivityResult under REQUEST_CODE_PAYMENT.
                PaymentHelper.pay(this, orderInfo.getCustomerId(), orderInfo.getOrderId(), new PaymentHelper.PaymentCallback() {
                    @Override public void onCharge(String charge) {
                        Pingpp.createPayment(JobDetailActivity.this, charge);
                    }
                });
                break;
            case R.id.ImageView_Phone:
                // Dialling happens only after the fragment has a detail to return.
                if(getJobDetail() != null) {
                    KeyboardUtils.callPhone(this, "0000-00000000");
                }
                break;
            case R.id.More_bg:
                collapseMore();
                break;
            case R.id.TextView_Date:
                // The picker must be built before show is called, because timePicker is reassigned
                // on each tap.
                showTimePicker();
                timePicker.show();
                collapseMore();
                break;
            case R.id.TextView_Report:
                ActivityNavigator.openJobReportEdit(JobDetailActivity.this, orderInfo);
                collapseMore();
                break;
            case R.id.TextView_Service:{
                // The editors need ids from the loaded detail, so nothing opens while it is null.
                // The menu is still collapsed in that case.
                JobDetailInfo jobInfo = getJobDetail();
                if(jobInfo != null){
                    ActivityNavigator.openJobServiceEdit(JobDetailActivity.this, orderInfo.getOrderId(), jobInfo.getServiceContentId());
                }
                collapseMore();
                break;}
            case R.id.TextView_Job:{
                JobDetailInfo jobInfo = getJobDetail();
                if(jobInfo != null){
                    ActivityNavigator.openJobServiceOrderEdit(JobDetailActivity.this, jobInfo.getOrderId(), jobInfo.getServiceOrderId(), false);
                }
                collapseMore();
                break;}
            case R.id.TextView_Gadget:{
                JobDetailInfo jobInfo = getJobDetail();
                if(jobInfo != null){
                    ActivityNavigator.openJobGadgetEdit(JobDetailActivity.this, jobInfo.getOrderId(), jobInfo.getAccesOrderId(), false);
                }
                collapseMore();
                break;}
        }
    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        orderInfo = getIntent().getParcelableExtra("order_info");
        operable = getIntent().getBooleanExtra("order_op", false);
        // On recreation the saved values replace the intent extras.
        if(savedInstanceState != null){
            orderInfo = savedInstanceState.getParcelable("order_info");
            operable = savedInstanceState.getBoolean("order_op");
        }
        initViews();
    }

    @Override protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the payment request with RESULT_OK is handled. The "pay_result" string picks the
        // toast, success also posts both events and closes, and any other string does nothing.
        if (requestCode == com.pingplusplus.android.Pingpp.REQUEST_CODE_PAYMENT) {
            if (resultCode == Activity.RESULT_OK) {
                String result = data.getExtras().getString("pay_result");
                if ("success".equals(result)) {
                    ToastUtils.showToast(JobDetailActivity.this, "支付成功");
                    EventBus.getDefault().post(new JobChangeEvent());
                    EventBus.getDefault().post(new JobProcessChangeEvent());
                    finish();
                } else if ("fail".equals(result)) {
                    ToastUtils.showToast(JobDetailActivity.this, "支付失败");
                } else if ("cancel".equals(result)) {
                    ToastUtils.showToast(JobDetailActivity.this, "取消支付");
                } else if ("invalid".equals(result)) {
                    ToastUtils.showToast(JobDetailActivity.this, "支付插件未安装");
                } else if ("unknown".equals(result)) {
                    ToastUtils.showToast(JobDetailActivity.this, "支付正在查询，请耐心等待");
                }
            }
        }
    }

    @Override protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("order_info", orderInfo);
        outState.putBoolean("order_op", operable);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventJobAssign(JobAssignEvent event){
        // The status is copied from the fragment's detail when one exists. Otherwise orderInfo
        // keeps its old status before the buttons are refreshed.
        JobDetailInfo jobInfo = getJobDetail();
        if(jobInfo != null){
            orderInfo.setOrderStatusServant(jobInfo.getOrderStatusServant());
        }
        refreshButtons();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventJobChange(JobChangeEvent event){
        JobDetailInfo jobInfo = getJobDetail();
        if(jobInfo != null){
            orderInfo.setOrderStatusServant(jobInfo.getOrderStatusServant());
        }
        refreshButtons();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventReddotChange(TextHolder event){
        JobDetailInfo jobInfo = getJobDetail();
        if(jobInfo != null){
            orderInfo.setOrderStatusServant(jobInfo.getOrderStatusServant());
        }
        // Same refresh as the other handlers, but it also shows the tools tip again while the tips
        // overlay is still visible.
        if(tipsLayout.getVisibility() == View.VISIBLE){
            toolsImage.setVisibility(View.VISIBLE);
        }
        refreshButtons();
    }
}
