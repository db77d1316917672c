/*
 * Lets a user reset a forgotten password in two steps: first request a verification code for the
 * mobile number, then submit the number, a new password and the code. Each step checks its input
 * with InputValidator and returns early on a failed check. It then shows a progress dialog and
 * calls ApiRequests asynchronously, and both callbacks dismiss that dialog. The mobile field is
 * prefilled from CommonPrefs in onCreate. A successful reset closes the screen; a server rejection
 * shows the server message and a transport failure shows a generic network error.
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
import com.pritatra.easylife.data.entity.BaseHttpResponse;
import com.pritatra.easylife.data.entity.account.ValidCodeResponse;
import com.pritatra.easylife.http.ErrorType;
import com.pritatra.easylife.http.ResponseCallback;
import com.pritatra.easylife.ui.base.BaseActivity;
import com.pritatra.easylife.utils.DialogUtils;
import com.pritatra.easylife.utils.InputValidator;
import com.pritatra.easylife.utils.StringUtils;
import com.pritatra.easylife.utils.ToastUtils;
import com.pritatra.easylife.widget.CounterDownButton;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_forget_pwd)
public class ForgetPwdActivity extends BaseActivity {

    @ViewInject(R.id.EditText_Mobile)
    private EditText mobileEdit;

    @ViewInject(R.id.EditText_Pwd)
    private EditText pwdEdit;

    @ViewInject(R.id.EditText_Valid_Code)
    private EditText validCodeEdit;

    @ViewInject(R.id.Button_Get_Valid_Code)
    private CounterDownButton getCodeButton;

    /**
     * Sets the toolbar's back arrow to close the screen and prefills the mobile field with the
     * number that CommonPrefs saved after an earlier sign-in or registration.
     */
    private void initViews() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.Toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        String savedMobile = CommonPrefs.getMobile(this);
        mobileEdit.setText(savedMobile);

        // The cursor is moved to the end only when StringUtils.isEmpty reports a saved value, so
        // length() is only taken of a non-empty string.
        if (!StringUtils.isEmpty(savedMobile)) {
            mobileEdit.setSelection(savedMobile.length());
        }
    }

    /**
     * Makes no request when checkMobile rejects the number. The value 2 goes to getValidateCode
     * as-is; the registration and quick-login screens pass 1 and 6.
     */
    private void requestValidCode() {
        String mobile = mobileEdit.getText().toString();
        if (!InputValidator.checkMobile(this, mobile)) {
            return;
        }

        final Dialog dialog = DialogUtils.showProgressDialog(this, 0, R.string.getting_valid_code);
        ApiRequests.getValidateCode(mobile, 2, new ResponseCallback<ValidCodeResponse>() {
            @Override
            public void onSuccess(ValidCodeResponse response) {
                dialog.dismiss();
                // The countdown starts only when the server reports success and also returns a
                // result. A success flag with a null result falls through to the toast with the
                // server message.
                if (response.isSuccessfull() && response.getResult() != null) {
                    // Locks the button for 60 seconds, the same length the registration screen
                    // uses, with the code-sent text as its label.
                    getCodeButton.startCountDown(getString(R.string.acc_valid_code_has_sent), 60);
                }else{
                    ToastUtils.showToast(ForgetPwdActivity.this, response.getMsg());
                }
            }

            @Override
            public void onFailure(ErrorType type, String message) {
                dialog.dismiss();
                ToastUtils.showToast(ForgetPwdActivity.this, R.string.network_err_info);
            }
        });
    }

    /**
     * Checks the mobile number, then the password, then the code. The || chain short-circuits, so
     * only the first failing check runs and no request is sent.
     */
    private void resetPassword() {
        String mobile = mobileEdit.getText().toString();
        String password = pwdEdit.getText().toString();
        String validCode = validCodeEdit.getText().toString();
        if (!InputValidator.checkMobile(this, mobile)
                || !InputValidator.checkPassword(this, password)
                || !InputValidator.checkValidCode(this, validCode)) {
            return;
        }

        final Dialog dialog = DialogUtils.showProgressDialog(this, 0, R.string.submiting_data);
        ApiRequests.resetPassword(mobile, password, validCode, new ResponseCallback<BaseHttpResponse>() {
            @Override
            public void onSuccess(BaseHttpResponse response) {
                dialog.dismiss();
                if (response.isSuccessfull()) {
                    ToastUtils.showToast(ForgetPwdActivity.this, R.string.data_submit_success);
                    finish();
                }else{
                    ToastUtils.showToast(ForgetPwdActivity.this, response.getMsg());
                }
            }

            @Override
            public void onFailure(ErrorType type, String message) {
                dialog.dismiss();
                ToastUtils.showToast(ForgetPwdActivity.this, R.string.network_err_info);
            }
        });
    }

    @Event({R.id.Button_Get_Valid_Code, R.id.Button_Reset_Pwd})
    private void onClick(View view) {
        switch (view.getId()) {
            case R.id.Button_Get_Valid_Code:
                requestValidCode();
                break;

            case R.id.Button_Reset_Pwd:
                resetPassword();
                break;

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate because initViews calls findViewById on the toolbar and reads
        // the injected mobile field.
        initViews();
    }


}
