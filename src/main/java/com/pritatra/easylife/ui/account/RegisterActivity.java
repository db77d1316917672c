/*
 * Registers a new account from a mobile number, a password and a verification code, and then signs
 * the new user in. The get-code button checks the number, requests a code and starts the
 * CounterDownButton countdown. The register button checks all three fields and calls
 * registerMobile. On success it stores the returned user in ObjectCache and UserSession, saves the
 * number, posts LoginSucceedEvent and opens the main screen. The activity does not subscribe to
 * the bus itself; its post is what closes the login screens behind it. A server rejection shows
 * the server message and a transport failure shows a generic network error.
 */
package com.pritatra.easylife.ui.account;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;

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
import com.pritatra.easylife.utils.ToastUtils;
import com.pritatra.easylife.widget.CounterDownButton;

import org.greenrobot.eventbus.EventBus;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_register)
public class RegisterActivity extends BaseActivity {

    @ViewInject(R.id.EditText_Mobile)
    private EditText mobileEdit;

    @ViewInject(R.id.EditText_Valid_Code)
    private EditText validCodeEdit;

    @ViewInject(R.id.EditText_Pwd)
    private EditText pwdEdit;

    @ViewInject(R.id.Button_Get_Valid_Code)
    private CounterDownButton getCodeButton;

    /**
     * Sets the toolbar's back arrow to close the screen without registering.
     */
    private void initToolbar(){
        Toolbar toolbar = (Toolbar) findViewById(R.id.Toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Makes no request when checkMobile rejects the number. The value 1 goes to getValidateCode
     * as-is; the password-reset and quick-login screens pass 2 and 6.
     */
    private void requestValidCode() {
        String mobile = mobileEdit.getText().toString();
        if (!InputValidator.checkMobile(this, mobile)) {
            return;
        }

        final Dialog dialog = DialogUtils.showProgressDialog(this, 0, R.string.getting_valid_code);
        ApiRequests.getValidateCode(mobile, 1, new ResponseCallback<ValidCodeResponse>() {
            @Override
            public void onSuccess(ValidCodeResponse response) {
                dialog.dismiss();
                // A success flag with a null result is handled like a rejection and shows the
                // server message. Otherwise the button is locked for 60 seconds with the code-sent
                // label.
                if (response.isSuccessfull() && response.getResult() != null) {
                    getCodeButton.startCountDown(getString(R.string.acc_valid_code_has_sent), 60);
                }else{
                    ToastUtils.showToast(RegisterActivity.this, response.getMsg());
                }
            }

            @Override
            public void onFailure(ErrorType type, String message) {
                dialog.dismiss();
                ToastUtils.showToast(RegisterActivity.this, R.string.network_err_info);
            }
        });
    }

    /**
     * Checks the mobile number, then the password, then the code. The || chain stops at the first
     * failure, so only one check reports and no request is sent.
     */
    private void register(){
        // Declared final because the success callback saves it to CommonPrefs.
        final String mobile = mobileEdit.getText().toString();
        String password = pwdEdit.getText().toString();
        String validCode = validCodeEdit.getText().toString();

        if(!InputValidator.checkMobile(this, mobile)
                || !InputValidator.checkPassword(this, password)
                || !InputValidator.checkValidCode(this,validCode)) {
            return;
        }

        final Dialog dialog = DialogUtils.showProgressDialog(this, 0, R.string.acc_registering);
        ApiRequests.registerMobile(mobile, password, validCode, new ResponseCallback<UserInfoResponse>() {
            @Override
            public void onSuccess(UserInfoResponse response) {
                dialog.dismiss();
                // Requires both the success flag and a non-null result, so this path never passes
                // a null user to ObjectCache or UserSession.
                if(response.isSuccessfull() && response.getResult()!=null){
                    ToastUtils.showToast(RegisterActivity.this, R.string.acc_register_success);
                    ObjectCache.getInstance().saveUserInfo(response.getResult());
                    UserSession.getInstance().setCurrentUser(response.getResult());
                    CommonPrefs.setMobile(RegisterActivity.this, mobile);
                    // Posted before the main screen opens, so LoginActivity and QuickLoginActivity
                    // close themselves if they are still open.
                    EventBus.getDefault().post(new LoginSucceedEvent());
                    ActivityNavigator.openMain(RegisterActivity.this);
                    // Uses the same fade transition as quick login for the switch to the main
                    // screen.
                    overridePendingTransition(R.anim.ad_fade_enter, R.anim.ad_fade_exit);
                    finish();
                }else{
                    ToastUtils.showToast(RegisterActivity.this, response.getMsg());
                }
            }

            @Override
            public void onFailure(ErrorType type, String message) {
                dialog.dismiss();
                ToastUtils.showToast(RegisterActivity.this, R.string.network_err_info);
            }
        });
    }

    /**
     * The switch chooses the action by view id; any other id does nothing.
     */
    @Event({R.id.Button_Get_Valid_Code, R.id.Button_Register})
    private void onClick(View view) {
        switch (view.getId()) {
            case R.id.Button_Get_Valid_Code:
                requestValidCode();
                break;

            case R.id.Button_Register:
                register();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only the toolbar is set up here. Unlike the login and reset screens, the mobile field is
        // not prefilled from CommonPrefs.
        initToolbar();
    }
}
