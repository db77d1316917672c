/*
 * Password login screen: it checks the mobile number and password, then calls
 * ApiRequests.loginWithPassword. On success it caches the returned user, makes it the current
 * session user, saves the number and opens the main screen. It also links to the forgot-password
 * and registration screens. From onCreate to onDestroy the activity is registered with the default
 * EventBus, and it finishes itself when a LoginSucceedEvent arrives. The quick-login and
 * registration screens post that event after they sign a user in, so this screen closes if it is
 * still open behind them.
 */
package com.pritatra.easylife.ui.account;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.pritatra.easylife.R;
import com.pritatra.easylife.api.ApiRequests;
import com.pritatra.easylife.data.prefs.CommonPrefs;
import com.pritatra.easylife.data.entity.account.UserInfoResponse;
import com.pritatra.easylife.data.event.LoginSucceedEvent;
import com.pritatra.easylife.data.file.ObjectCache;
import com.pritatra.easylife.global.UserSession;
import com.pritatra.easylife.http.ErrorType;
import com.pritatra.easylife.http.ResponseCallback;
import com.pritatra.easylife.ui.ActivityNavigator;
import com.pritatra.easylife.ui.base.BaseActivity;
import com.pritatra.easylife.utils.DialogUtils;
import com.pritatra.easylife.utils.InputValidator;
import com.pritatra.easylife.utils.StringUtils;
import com.pritatra.easylife.utils.ToastUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_login)
public class LoginActivity extends BaseActivity {

    @ViewInject(R.id.EditText_Mobile)
    private EditText mobileEdit;

    @ViewInject(R.id.EditText_Pwd)
    private EditText pwdEdit;

    /**
     * Prefills the number saved by CommonPrefs.setMobile after an earlier sign-in and puts the
     * cursor at its end when the value is non-empty.
     */
    private void restoreSavedMobile() {
        String savedMobile = CommonPrefs.getMobile(this);
        mobileEdit.setText(savedMobile);

        if (!StringUtils.isEmpty(savedMobile)) {
            mobileEdit.setSelection(savedMobile.length());
        }
    }

    private void login(){
        // Declared final because the callback saves it to CommonPrefs, and only after the server
        // accepts the login.
        final String mobile = mobileEdit.getText().toString();
        String password = pwdEdit.getText().toString();

        if(!InputValidator.checkMobile(this, mobile)
                || !InputValidator.checkPassword(this, password)) {
            return;
        }

        final Dialog dialog = DialogUtils.showProgressDialog(this, 0, R.string.acc_logging);
        ApiRequests.loginWithPassword(mobile, password, new ResponseCallback<UserInfoResponse>() {
            @Override
            public void onSuccess(UserInfoResponse response) {
                dialog.dismiss();
                // This success path stores the user in ObjectCache and UserSession and saves the
                // number before opening the main screen. It finishes itself directly and posts no
                // LoginSucceedEvent.
                if(response.isSuccessfull()){
                    ToastUtils.showToast(LoginActivity.this, R.string.acc_login_success);
                    ObjectCache.getInstance().saveUserInfo(response.getResult());
                    UserSession.getInstance().setCurrentUser(response.getResult());
                    CommonPrefs.setMobile(LoginActivity.this, mobile);
                    ActivityNavigator.openMain(LoginActivity.this);
                    finish();
                }else{
                    ToastUtils.showToast(LoginActivity.this, response.getMsg());
                }
            }

            @Override
            public void onFailure(ErrorType type, String message) {
                dialog.dismiss();
                ToastUtils.showToast(LoginActivity.this, R.string.network_err_info);
            }
        });
    }

    /**
     * The switch chooses the action by view id: login, or navigation to the forgot-password or
     * registration screen. Any other id does nothing.
     */
    @Event({R.id.Button_Login, R.id.TextView_Forget_Pwd, R.id.TextView_Register})
    private void onClick(View view){
        switch (view.getId()){
            case R.id.Button_Login:
                login();
                break;

            case R.id.TextView_Forget_Pwd:
                ActivityNavigator.openForgetPwd(this);
                break;

            case R.id.TextView_Register:
                ActivityNavigator.openRegister(this);
                break;

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered in onCreate and unregistered in onDestroy, so the bus holds this activity
        // only while it is alive to receive LoginSucceedEvent.
        EventBus.getDefault().register(this);
        restoreSavedMobile();
    }

    @Override
    protected boolean isStatusBarEnabled() {
        return false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * ThreadMode.MAIN delivers the event on the main thread, so finish() runs there wherever the
     * event was posted.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventLoginSucc(LoginSucceedEvent event){
        finish();
    }


}
