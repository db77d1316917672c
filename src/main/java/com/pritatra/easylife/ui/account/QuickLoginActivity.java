/*
 * Signs a user in with a mobile number and a verification code instead of a password. Tapping the
 * code label requests a code. On success it disables the label and starts a Runnable that reposts
 * itself and updates the label about once a second for roughly a minute; onDestroy removes that
 * Runnable. Submitting checks the number and code and calls validateCodeLogin. On success it
 * caches the user, sets the session, saves the number, posts LoginSucceedEvent and opens the main
 * screen with a fade. The screen also offers a support call and a protocol page.
 */
package com.pritatra.easylife.ui.account;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.pritatra.easylife.R;
import com.pritatra.easylife.api.ApiRequests;
import com.pritatra.easylife.data.prefs.CommonPrefs;
import com.pritatra.easylife.data.entity.account.UserInfoResponse;
import com.pritatra.easylife.data.entity.account.ValidCodeResponse;
import com.pritatra.easylife.data.event.LoginSucceedEvent;
import com.pritatra.easylife.data.file.ObjectCache;
import com.pritatra.easylife.global.UserSession;
import com.pritatra.easylife.http.ErrorType;
import com.pritatra.easylife.http.ResponseCallback;
import com.pritatra.easylife.ui.ActivityNavigator;
import com.pritatra.easylife.ui.base.BaseActivity;
import com.pritatra.easylife.utils.DialogUtils;
import com.pritatra.easylife.utils.InputValidator;
import com.pritatra.easylife.utils.KeyboardUtils;
import com.pritatra.easylife.utils.StringUtils;
import com.pritatra.easylife.utils.ToastUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_login_quick)
public class QuickLoginActivity extends BaseActivity {

    @ViewInject(R.id.EditText_Mobile)
    private EditText mobileEdit;

    /**
     * Holds the verification code on this screen. quickLogin reads it and passes it to
     * validateCodeLogin.
     */
    @ViewInject(R.id.EditText_Pwd)
    private EditText pwdEdit;

    /**
     * Serves as the get-code button. The countdown sets its enabled state and its text.
     */
    @ViewInject(R.id.TextView_Code)
    private TextView codeText;

    /**
     * Kept so onDestroy can remove it. The runnable reposts itself as this, so this one reference
     * also cancels whichever tick is waiting.
     */
    private Runnable countdownRunnable;

    private void restoreSavedMobile() {
        String savedMobile = CommonPrefs.getMobile(this);
        mobileEdit.setText(savedMobile);

        if (!StringUtils.isEmpty(savedMobile)) {
            mobileEdit.setSelection(savedMobile.length());
        }
    }

    private void requestValidCode() {
        String mobile = mobileEdit.getText().toString();
        if (!InputValidator.checkMobile(this, mobile)) {
            return;
        }

        final Dialog dialog = DialogUtils.showProgressDialog(this, 0, R.string.getting_valid_code);
        // The value 6 goes to getValidateCode as-is; the password-reset and registration screens
        // pass 2 and 1.
        ApiRequests.getValidateCode(mobile, 6, new ResponseCallback<ValidCodeResponse>() {
            @Override
            public void onSuccess(ValidCodeResponse response) {
                dialog.dismiss();
                // Only the success flag is checked here; the other code screens also require a
                // non-null result.
                if (response.isSuccessfull()) {
                    // Disabling the label stops further code requests from it while the countdown
                    // runs.
                    codeText.setEnabled(false);
                    // Count down 60 seconds before the code can be requested again
                    codeText.postDelayed(countdownRunnable = new Runnable() {
                        // Taken when the runnable is created. The remaining time comes from the
                        // wall clock rather than a tick count, so a late callback still shows the
                        // right value.
                        private long startTime = System.currentTimeMillis();
                        @Override
                        public void run() {
                            // Integer division floors the elapsed seconds. At 0 ms the label shows
                            // 60s, at 59999 ms 1s and at 60999 ms 0s. At 61000 ms reCount is -1,
                            // so the label is re-enabled after about 61 seconds.
                            long reCount = 60 - (System.currentTimeMillis() - startTime) / 1000;
                            if (reCount < 0) {
                                codeText.setEnabled(true);
                                codeText.setText("获取验证码");
                            } else {
                                codeText.setText("重新获取（" + reCount + "s）");
                                // Reposts itself each second until the branch above ends the
                                // chain.
                                codeText.postDelayed(this, 1000);
                            }
                        }
                    }, 0);
                }else{
                    ToastUtils.showToast(QuickLoginActivity.this, response.getMsg());
                }
            }

            @Override
            public void onFailure(ErrorType type, String message) {
                dialog.dismiss();
                ToastUtils.showToast(QuickLoginActivity.this, R.string.network_err_info);
            }
        });
    }

    /**
     * Checks the number, then the code; the || chain stops at the first failure, and then no
     * request is sent.
     */
    private void quickLogin(){
        final String mobile = mobileEdit.getText().toString();
        String code = pwdEdit.getText().toString();

        if(!InputValidator.checkMobile(this, mobile)
            || !InputValidator.checkValidCode(this,code)) {
            return;
        }

        final Dialog dialog = DialogUtils.showProgressDialog(this, 0, R.string.acc_logging);
        ApiRequests.validateCodeLogin(mobile, code, new ResponseCallback<UserInfoResponse>() {
            @Override
            public void onSuccess(UserInfoResponse response) {
                dialog.dismiss();
                if(response.isSuccessfull()){
                    ToastUtils.showToast(QuickLoginActivity.this, R.string.acc_login_success);
                    ObjectCache.getInstance().saveUserInfo(response.getResult());
                    UserSession.getInstance().setCurrentUser(response.getResult());
                    CommonPrefs.setMobile(QuickLoginActivity.this, mobile);
                    // Posted before the main screen opens. LoginActivity and this activity both
                    // finish on this event, so any login screen still alive is closed.
                    EventBus.getDefault().post(new LoginSucceedEvent());
                    ActivityNavigator.openMain(QuickLoginActivity.this);
                    // Replaces the default transition with fade animations for the switch to the
                    // main screen.
                    overridePendingTransition(R.anim.ad_fade_enter, R.anim.ad_fade_exit);
                    finish();
                }else{
                    ToastUtils.showToast(QuickLoginActivity.this, response.getMsg());
                }
            }

            @Override
            public void onFailure(ErrorType type, String message) {
                dialog.dismiss();
                ToastUtils.showToast(QuickLoginActivity.this, R.string.network_err_info);
            }
        });
    }

    @Event({R.id.Button_Login, R.id.LinearLayout_Support, R.id.LinearLayout_Protocol, R.id.TextView_Code})
    private void onClick(View view){
        switch (view.getId()){
            case R.id.Button_Login:
                quickLogin();
                break;

            case R.id.LinearLayout_Support:
                KeyboardUtils.callPhone(this, "0000-00000000");
                break;

            case R.id.LinearLayout_Protocol:
                // The page address is the tapped view's tag cast to String, and the title argument
                // is null. A tag that is not a String would throw ClassCastException.
                ActivityNavigator.openH5Page(this, null, (String) view.getTag());
                break;

            // Clicks while the label is disabled during the countdown do not reach this case.
            case R.id.TextView_Code:
                requestValidCode();
                break;

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);

        restoreSavedMobile();
    }

    @Override
    protected boolean isStatusBarEnabled() {
        return false;
    }

    @Override
    protected void onDestroy() {
        // Removing the waiting tick before teardown stops the runnable from touching codeText
        // after the activity is destroyed.
        codeText.removeCallbacks(countdownRunnable);
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventLoginSucc(LoginSucceedEvent event){
        finish();
    }
}
