/*
 * Lets the user withdraw part of a cash balance to a payment account. The balance arrives as the
 * "balance" intent extra, is shown read-only, and survives recreation through onSaveInstanceState.
 * A text watcher trims the amount field to two decimals as the user types. The OK button runs
 * submitCash, which checks the amount and the account locally before calling ApiRequests.withdraw.
 * On a successful response the activity opens the success screen, posts a CashSubmitEvent and
 * closes itself.
 */
package com.pritatra.easylife.ui.mine;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.pritatra.easylife.R;
import com.pritatra.easylife.api.ApiRequests;
import com.pritatra.easylife.data.event.CashSubmitEvent;
import com.pritatra.easylife.data.entity.BaseHttpResponse;
import com.pritatra.easylife.data.entity.account.UserInfo;
import com.pritatra.easylife.global.UserSession;
import com.pritatra.easylife.http.ErrorType;
import com.pritatra.easylife.http.ResponseCallback;
import com.pritatra.easylife.ui.ActivityNavigator;
import com.pritatra.easylife.ui.base.BaseActivity;
import com.pritatra.easylife.utils.DialogUtils;
import com.pritatra.easylife.utils.StringUtils;
import com.pritatra.easylife.utils.ToastUtils;

import org.greenrobot.eventbus.EventBus;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_cash)
public class CashActivity extends BaseActivity
{
    @ViewInject(R.id.EditText_Amount)
    private EditText amountEditText;

    @ViewInject(R.id.EditText_Alipay)
    private EditText alipayEditText;

    @ViewInject(R.id.TextView_Balance)
    private TextView balanceTextView;

    /**
     * Withdrawable balance and the upper bound checked in submitCash; onCreate sets it before
     * initViews so the label shows the right value.
     */
    private double balance;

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

        // Must run after balance has been set in onCreate, or the label would show the default 0.
        balanceTextView.setText(String.valueOf(balance));
        amountEditText.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {

            }

            @Override
            public void afterTextChanged(Editable s)
            {
                // Keep at most two digits after the decimal point
                String testStr = s.toString();
                int dotIndex = testStr.indexOf('.');
                // dotIndex > 0 skips text with no dot (-1) and text that starts with a dot (0).
                if (dotIndex > 0)
                {
                    int afterDotLength = testStr.length() - dotIndex - 1;
                    if (afterDotLength > 2)
                    {
                        // Example: "12.345" has dotIndex 2 and three digits after it, so delete(5,
                        // 6) removes the final '5' and leaves "12.34". Editing the Editable here
                        // fires the watcher again, so pasted "1.2345" loses one digit per pass
                        // until two decimals remain.
                        s.delete(dotIndex + 3, dotIndex + 4);
                    }
                }
            }
        });
    }

    private void submitCash()
    {
        String amount = amountEditText.getText().toString();
        // parseDouble below would throw on an empty string or a lone dot, so both are rejected
        // first with a prompt toast.
        if (StringUtils.isEmpty(amount) || ".".equals(amount))
        {
            ToastUtils.showToast(CashActivity.this, "请输入金额");
        }
        else if (Double.parseDouble(amount) > balance)
        {
            ToastUtils.showToast(CashActivity.this, "余额不足");
        }
        else
        {
            // Reached only once the amount parses and does not exceed balance.
            String payName = alipayEditText.getText().toString();
            if (StringUtils.isEmpty(payName))
            {
                ToastUtils.showToast(CashActivity.this, "请输入支付宝账号");
            }
            else
            {
                UserInfo info = UserSession.getInstance().getCurrentUser();
                // Both callbacks dismiss this dialog, so it closes whether the request succeeds,
                // is rejected or fails.
                final Dialog dialog = DialogUtils.showProgressDialog(CashActivity.this, 0, R.string.submiting_data);
                ApiRequests.withdraw(info.getUserId(), payName, Double.parseDouble(amount), new ResponseCallback<BaseHttpResponse>()
                {
                    @Override
                    public void onSuccess(BaseHttpResponse response)
                    {
                        dialog.dismiss();
                        if (response.isSuccessfull())
                        {
                            ToastUtils.showToast(CashActivity.this, R.string.data_submit_success);
                            // The success screen opens before finish() so it takes this screen's
                            // place; the CashSubmitEvent lets other subscribers react to the new
                            // withdrawal.
                            ActivityNavigator.openCashSuccess(CashActivity.this);
                            EventBus.getDefault().post(new CashSubmitEvent());
                            finish();
                        }
                        else
                        {
                            // On a server-side rejection the screen stays open with the input
                            // intact and the server message shown.
                            ToastUtils.showToast(CashActivity.this, response.getMsg());
                        }
                    }

                    @Override
                    public void onFailure(ErrorType errorType, String errorMsg)
                    {
                        dialog.dismiss();
                        ToastUtils.showToast(CashActivity.this, R.string.network_err_info);
                    }
                });
            }
        }
    }

    @Event(R.id.Button_OK)
    private void onClick(View v)
    {
        // @Event binds only Button_OK here, so this id check always matches.
        if (v.getId() == R.id.Button_OK)
        {
            submitCash();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // With no extra, balance is 0 and any positive amount fails the balance check; a saved
        // state, when present, overrides the intent value.
        balance = getIntent().getDoubleExtra("balance", 0);
        if (savedInstanceState != null)
        {
            balance = savedInstanceState.getDouble("balance");
        }

        initViews();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        outState.putDouble("balance", balance);
    }
}
