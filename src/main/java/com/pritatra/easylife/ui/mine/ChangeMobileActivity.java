/*
 * Changes the signed-in user's mobile number in two server steps. The first requests a
 * verification code for the new number, and the second submits the number together with that code.
 * Each step checks its input with InputValidator and returns early on failure, then shows a
 * progress dialog that both callbacks dismiss. The current number comes from the session user; it
 * is shown at the top and compared against the new one. A successful change reveals the success
 * layout and posts a RefreshUserInfoEvent so subscribers can reload the profile, while the screen
 * itself stays open.
 */
package com.pritatra.easylife.ui.mine;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pritatra.easylife.R;
import com.pritatra.easylife.api.ApiRequests;
import com.pritatra.easylife.data.event.RefreshUserInfoEvent;
import com.pritatra.easylife.data.entity.BaseHttpResponse;
import com.pritatra.easylife.data.entity.account.UserInfo;
import com.pritatra.easylife.data.entity.account.ValidCodeResponse;
import com.pritatra.easylife.global.UserSession;
import com.pritatra.easylife.http.ErrorType;
import com.pritatra.easylife.http.ResponseCallback;
import com.pritatra.easylife.ui.base.BaseActivity;
import com.pritatra.easylife.utils.DialogUtils;
import com.pritatra.easylife.utils.InputValidator;
import com.pritatra.easylife.utils.ToastUtils;
import com.pritatra.easylife.widget.CounterDownButton;

import org.greenrobot.eventbus.EventBus;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_change_mobile)
public class ChangeMobileActivity extends BaseActivity
{
    @ViewInject(R.id.TextView_Mobile_Old)
    private TextView oldMobileTextView;

    @ViewInject(R.id.EditText_Mobile)
    private EditText mobileEditText;

    @ViewInject(R.id.EditText_Code)
    private EditText codeEditText;

    @ViewInject(R.id.Button_Get_Valid_Code)
    private CounterDownButton getCodeButton;

    @ViewInject(R.id.LinearLayout_Success)
    private LinearLayout successLayout;

    private void initViews()
    {
        Toolbar toolbar = (Toolbar) findViewById(R.id.Toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                finish();
            }
        });

        UserInfo info = UserSession.getInstance().getCurrentUser();
        // Read once at startup; the label is not updated after a successful change.
        oldMobileTextView.setText("当前手机号：" + info.getMobile());
    }

    /**
     * Requests a code for the number typed in the new-mobile field, not for the current number.
     */
    private void requestValidCode()
    {
        String newMobile = mobileEditText.getText().toString();
        if (!InputValidator.checkMobile(this, newMobile))
        {
            return;
        }

        final Dialog dialog = DialogUtils.showProgressDialog(ChangeMobileActivity.this, 0, R.string.getting_valid_code);
        ApiRequests.getValidateCode(newMobile, 8, new ResponseCallback<ValidCodeResponse>()
        {
            @Override
            public void onSuccess(ValidCodeResponse response)
            {
                dialog.dismiss();
                // The countdown starts only when the response is successful and also carries a
                // result; otherwise the server message is shown and no countdown starts.
                if (response.isSuccessfull() && response.getResult() != null)
                {
                    getCodeButton.startCountDown(getString(R.string.acc_valid_code_has_sent), 60);
                }
                else
                {
                    ToastUtils.showToast(ChangeMobileActivity.this, response.getMsg());
                }
            }

            @Override
            public void onFailure(ErrorType errorType, String errorMsg)
            {
                dialog.dismiss();
                ToastUtils.showToast(ChangeMobileActivity.this, R.string.network_err_info);
            }
        });
    }

    private void submitMobileChange()
    {
        String newMobile = mobileEditText.getText().toString();
        String validCode = codeEditText.getText().toString();
        // The number is checked before the code, so an invalid number is reported first.
        if (!InputValidator.checkMobile(this, newMobile))
        {
            return;
        }
        if (!InputValidator.checkValidCode(this, validCode))
        {
            return;
        }

        UserInfo info = UserSession.getInstance().getCurrentUser();
        // Submitting the current number again is refused locally, without a request.
        if (newMobile.equals(info.getMobile()))
        {
            ToastUtils.showToast(ChangeMobileActivity.this, "新手机号与当前手机号相同");
            return;
        }

        final Dialog dialog = DialogUtils.showProgressDialog(ChangeMobileActivity.this, 0, R.string.submiting_data);
        // Only the token, user id, new mobile and code are passed; every other field argument is
        // null.
        ApiRequests.modifyPersonalData(info.getToken(), info.getUserId(), null, null, null, null,
                null, null, newMobile, validCode, null, new ResponseCallback<BaseHttpResponse>()
        {
            @Override
            public void onSuccess(BaseHttpResponse response)
            {
                dialog.dismiss();
                if (response.isSuccessfull())
                {
                    // The activity is not finished here, so the success layout stays on screen
                    // until the user navigates back.
                    successLayout.setVisibility(View.VISIBLE);
                    EventBus.getDefault().post(new RefreshUserInfoEvent());
                }
                else
                {
                    ToastUtils.showToast(ChangeMobileActivity.this, response.getMsg());
                }
            }

            @Override
            public void onFailure(ErrorType errorType, String errorMsg)
            {
                dialog.dismiss();
                ToastUtils.showToast(ChangeMobileActivity.this, R.string.network_err_info);
            }
        });
    }

    @Event({R.id.Button_Get_Valid_Code, R.id.Button_Submit})
    private void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.Button_Get_Valid_Code:
                requestValidCode();
                break;

            case R.id.Button_Submit:
                submitMobileChange();
                break;

            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        initViews();
    }
}
