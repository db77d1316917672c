/*
 * Shows one training order and the actions a user can take on it. The activity takes an order id,
 * a template id and a lecturer flag from its intent or saved state, and hosts a TrainOrderFragment
 * built from them. The order itself arrives only through a TrainOrderHolder event on EventBus, and
 * each such event recomputes which action views are visible. Clicks open edit screens, dial a
 * phone number, open or close a floating more menu, or open a date-time picker. A picked time is
 * posted to the server, and on success the change events it broadcasts make this screen refresh
 * its buttons again.
 */
package com.pritatra.easylife.ui.brand;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.bigkoo.pickerview.TimePickerView;
import com.pritatra.easylife.R;
import com.pritatra.easylife.api.TrainApi;
import com.pritatra.easylife.data.entity.BaseHttpResponse;
import com.pritatra.easylife.data.entity.account.UserInfo;
import com.pritatra.easylife.data.entity.train.TrainOrderInfo;
import com.pritatra.easylife.data.event.JobAssignEvent;
import com.pritatra.easylife.data.event.JobChangeEvent;
import com.pritatra.easylife.data.event.JobProcessChangeEvent;
import com.pritatra.easylife.data.event.TrainOrderHolder;
import com.pritatra.easylife.global.UserSession;
import com.pritatra.easylife.http.ErrorType;
import com.pritatra.easylife.http.ResponseCallback;
import com.pritatra.easylife.ui.ActivityNavigator;
import com.pritatra.easylife.ui.base.BaseActivity;
import com.pritatra.easylife.utils.DialogUtils;
import com.pritatra.easylife.utils.KeyboardUtils;
import com.pritatra.easylife.utils.ToastUtils;

import java.util.Date;

import org.apmem.tools.layouts.FlowLayout;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_job_detail)
public class TrainOrderActivity extends BaseActivity {

    @ViewInject(R.id.More_bg)
    private View moreBackground;
    @ViewInject(R.id.FlowLayout_More)
    private FlowLayout moreLayout;
    @ViewInject(R.id.TextView_Report)
    private TextView reportView;
    @ViewInject(R.id.TextView_Service)
    private TextView serviceView;
    @ViewInject(R.id.ImageView_Phone)
    private ImageView phoneView;
    @ViewInject(R.id.ImageButton_More)
    private ImageButton moreButton;

    @ViewInject(R.id.TextView_Job)
    private TextView jobView;

    private TrainOrderFragment orderFragment;

    private String templateId;
    private String orderId;
    /**
     * Null until onEventJobUpdate runs, so the click cases that read it check for null first and
     * otherwise only close the menu.
     */
    private TrainOrderInfo order;
    /**
     * Comes from the order_lecturer extra. It puts the fragment into review mode and keeps the
     * more button hidden.
     */
    private boolean lecturer;

    /**
     * Replaced by a fresh picker each time the date view is clicked.
     */
    private TimePickerView timePicker;

    /**
     * Sends the chosen time for orderId and the current session user. The time is in milliseconds
     * since the epoch, as produced by Date.getTime in the picker listener. A progress dialog stays
     * up until one of the two callbacks dismisses it.
     */
    private void submitTrainTime(long time) {
        final UserInfo user = UserSession.getInstance().getCurrentUser();
        final Dialog dialog = DialogUtils.showProgressDialog(this, 0, R.string.submiting_data);
        ResponseCallback<BaseHttpResponse> callback = new ResponseCallback<BaseHttpResponse>() {
            @Override
            public void onSuccess(BaseHttpResponse response) {
                dialog.dismiss();
                if (response.isSuccessfull()) {
                    ToastUtils.showToast(TrainOrderActivity.this, R.string.data_submit_success);
                    // JobChangeEvent also reaches onEventJobChange in this activity, which re-runs
                    // refreshButtons.
                    EventBus.getDefault().post(new JobProcessChangeEvent());
                    EventBus.getDefault().post(new JobChangeEvent());
                } else {
                    ToastUtils.showToast(TrainOrderActivity.this, response.getMsg());
                }
            }

            @Override
            public void onFailure(ErrorType errorType, String errorMsg) {
                dialog.dismiss();
                // A transport failure always shows the generic network message, whatever errorMsg
                // holds; only a server reply flagged unsuccessful shows its own text.
                ToastUtils.showToast(TrainOrderActivity.this, R.string.network_err_info);
            }
        };
        TrainApi.setServiceTime(orderId, user.getUserId(), time, callback);
    }

    private void initView() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.Toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        refreshButtons();
        // Must come after onCreate has read orderId and templateId, since the fragment is built
        // from them. A restored state keeps the fragment it already has.
        orderFragment = (TrainOrderFragment) getSupportFragmentManager().findFragmentById(R.id.Fragment_Container);
        if (orderFragment == null) {
            orderFragment = TrainOrderFragment.newInstance(orderId, templateId);
            getSupportFragmentManager().beginTransaction().add(R.id.Fragment_Container, orderFragment).commit();
        }
        orderFragment.setReviewMode(lecturer);
    }

    /**
     * Recomputes action view visibility from order and lecturer. With no order, the report view,
     * service view, more button and its backdrop are hidden, and the phone and job views keep
     * their current state. With an order, later assignments override earlier ones. The net result
     * is that report, service, the more button and the backdrop end up hidden and the phone view
     * is shown. For a non-lecturer, the job view is also hidden when getOrderMode is 1 and shown
     * otherwise; for a lecturer it is left untouched.
     */
    private void refreshButtons() {
        if (order == null) {
            reportView.setVisibility(View.GONE);
            serviceView.setVisibility(View.GONE);
            moreBackground.setVisibility(View.GONE);
            moreButton.setVisibility(View.GONE);
        } else {
            if (order.getStatus() == 2) {
                moreButton.setVisibility(View.VISIBLE);
            } else {
                moreBackground.setVisibility(View.GONE);
                moreButton.setVisibility(View.GONE);
            }

            reportView.setVisibility(View.GONE);
            serviceView.setVisibility(View.GONE);

            if (lecturer) {
                moreBackground.setVisibility(View.GONE);
                moreButton.setVisibility(View.GONE);
            } else {
                if (order.getOrderMode() == 1) {
                    jobView.setVisibility(View.GONE);
                } else {
                    jobView.setVisibility(View.VISIBLE);
                }
                phoneView.setVisibility(View.VISIBLE);
            }

            reportView.setVisibility(View.GONE);
            phoneView.setVisibility(View.VISIBLE);

            moreButton.setVisibility(View.GONE);
            moreBackground.setVisibility(View.GONE);
        }
    }

    /**
     * Reveals the menu and its backdrop and turns the more button 45 degrees about its centre over
     * 100 ms. setFillAfter keeps the button turned once the animation ends.
     */
    private void showMoreMenu() {
        moreBackground.setVisibility(View.VISIBLE);
        moreLayout.setVisibility(View.VISIBLE);

        RotateAnimation animation = new RotateAnimation(0, 45, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setDuration(100);
        animation.setFillAfter(true);
        moreButton.startAnimation(animation);
    }

    /**
     * Reverses showMoreMenu, rotating from 45 back to 0 over 300 ms. Most click cases call it even
     * when the menu was never opened, so the rotation still plays then.
     */
    private void hideMoreMenu() {
        moreBackground.setVisibility(View.GONE);
        moreLayout.setVisibility(View.GONE);

        RotateAnimation animation = new RotateAnimation(45, 0, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setDuration(300);
        animation.setFillAfter(true);
        moreButton.startAnimation(animation);
    }

    /**
     * Builds a date-and-time picker that starts at the current moment, uses non-cyclic wheels and
     * is cancelable. Picking a time submits it at once through submitTrainTime. The caller must
     * still call show.
     */
    private void showTimePicker() {
        timePicker = new TimePickerView(this, TimePickerView.Type.ALL);
        timePicker.setTime(new Date());
        timePicker.setCyclic(false);
        timePicker.setCancelable(true);

        timePicker.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date) {
                submitTrainTime(date.getTime());
            }
        });
    }

    /**
     * xUtils binds this method as the click handler for the views listed in the annotation, and
     * the switch dispatches on the id of the clicked view.
     */
    @Event({2131296468, 2131296314, 2131296604, 2131296713, 2131296621, 2131296702, 2131296724, 2131296636, 2131296362})
    private void onClick(View view) {
        switch (view.getId()) {
            case R.id.ImageButton_More:
                showMoreMenu();
                break;
            case R.id.TextView_Job:
                if (order != null) {
                    ActivityNavigator.openJobServiceOrderEdit(this, order.getOrderId(), order.getServiceOrderId(), true);
                }
                hideMoreMenu();
                break;
            case R.id.ImageView_Phone:
                if (order != null) {
                    // Dials the number from getServantMobile. Unlike the other order actions, it
                    // leaves the more menu as it is.
                    KeyboardUtils.callPhone(this, order.getServantMobile());
                }
                break;
            case R.id.TextView_Report:
                hideMoreMenu();
                break;
            case R.id.More_bg:
                hideMoreMenu();
                break;
            case R.id.TextView_Date:
                // Must run before show, because timePicker is null until showTimePicker first
                // assigns it.
                showTimePicker();
                timePicker.show();
                hideMoreMenu();
                break;
            case R.id.TextView_Service:
                if (order != null) {
                    ActivityNavigator.openJobServiceEdit(this, orderId, order.getServiceContentId());
                }
                hideMoreMenu();
                break;
            case R.id.TextView_Gadget:
                if (order != null) {
                    ActivityNavigator.openJobGadgetEdit(this, order.getOrderId(), order.getAccesOrderId(), true);
                }
                hideMoreMenu();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Paired with the unregister in onDestroy. While registered, the three Subscribe handlers
        // below receive posted events on the main thread.
        EventBus.getDefault().register(this);

        lecturer = getIntent().getBooleanExtra("order_lecturer", false);
        templateId = getIntent().getStringExtra("template_id");
        orderId = getIntent().getStringExtra("order_id");

        // On recreation, saved values replace the intent extras. A missing lecturer key reads as
        // false.
        if (savedInstanceState != null) {
            lecturer = savedInstanceState.getBoolean("order_lecturer");
            templateId = savedInstanceState.getString("template_id");
            orderId = savedInstanceState.getString("order_id");
        }

        // Needs orderId, templateId and lecturer already set, since the fragment and its review
        // mode are built from them.
        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // order itself is not saved. After recreation the action views stay hidden until a new
        // TrainOrderHolder event arrives.
        outState.putBoolean("order_lecturer", lecturer);
        outState.putString("template_id", templateId);
        outState.putString("order_id", orderId);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventJobAssign(JobAssignEvent event) {
        // Assignment and change events only re-evaluate visibility against the order already held;
        // they do not reload it.
        refreshButtons();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventJobChange(JobChangeEvent event) {
        refreshButtons();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventJobUpdate(TrainOrderHolder holder) {
        // The only place order is set. The holder's train order replaces any previous one before
        // the views are recomputed.
        order = holder.getTrainOrder();
        refreshButtons();
    }
}
