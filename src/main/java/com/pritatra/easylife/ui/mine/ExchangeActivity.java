/*
 * Exchanges part of the user's whole-number coin balance through ApiRequests.withdrawFinance. The
 * balance comes from the "coin" int intent extra, defaulting to 0, and survives recreation through
 * onSaveInstanceState. The OK button checks the amount against this balance. On success the
 * activity posts a RefreshEvent, which CoinActivity handles by reloading its balance, and then
 * closes.
 */
package com.pritatra.easylife.ui.mine;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.pritatra.easylife.R;
import com.pritatra.easylife.api.ApiRequests;
import com.pritatra.easylife.data.event.RefreshEvent;
import com.pritatra.easylife.data.entity.BaseHttpResponse;
import com.pritatra.easylife.data.entity.account.UserInfo;
import com.pritatra.easylife.global.UserSession;
import com.pritatra.easylife.http.ErrorType;
import com.pritatra.easylife.http.ResponseCallback;
import com.pritatra.easylife.ui.base.BaseActivity;
import com.pritatra.easylife.utils.DialogUtils;
import com.pritatra.easylife.utils.StringUtils;
import com.pritatra.easylife.utils.ToastUtils;

import org.greenrobot.eventbus.EventBus;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_exchange)
public class ExchangeActivity extends BaseActivity
{
    @ViewInject(R.id.EditText_Amount)
    private EditText amountEditText;

    @ViewInject(R.id.TextView_Balance)
    private TextView balanceTextView;

    /**
     * Whole-number upper bound for the amount; onCreate sets it before initViews shows it.
     */
    private int coinBalance;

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

        balanceTextView.setText(String.valueOf(coinBalance));
    }

    private void submitExchange()
    {
        String amount = amountEditText.getText().toString();
        // Empty input is rejected before any parsing.
        if (StringUtils.isEmpty(amount))
        {
            ToastUtils.showToast(ExchangeActivity.this, "请输入数量");
        }
        else if (Integer.parseInt(amount) > coinBalance)
        {
            ToastUtils.showToast(ExchangeActivity.this, "心币不足");
        }
        else
        {
            // Reached when the amount parses as an int no greater than coinBalance; the same text
            // is then sent as a double, so "50" becomes 50.0.
            UserInfo info = UserSession.getInstance().getCurrentUser();
            // Both callbacks dismiss this dialog.
            final Dialog dialog = DialogUtils.showProgressDialog(ExchangeActivity.this, 0, R.string.submiting_data);
            ApiRequests.withdrawFinance(info.getUserId(), Double.parseDouble(amount), new ResponseCallback<BaseHttpResponse>()
            {
                @Override
                public void onSuccess(BaseHttpResponse response)
                {
                    dialog.dismiss();
                    if (response.isSuccessfull())
                    {
                        ToastUtils.showToast(ExchangeActivity.this, R.string.data_submit_success);
                        // Posted before finish(); CoinActivity subscribes to RefreshEvent and
                        // reloads its figures in response.
                        EventBus.getDefault().post(new RefreshEvent());
                        finish();
                    }
                    else
                    {
                        // On a rejection the screen stays open and shows the server message.
                        ToastUtils.showToast(ExchangeActivity.this, response.getMsg());
                    }
                }

                @Override
                public void onFailure(ErrorType errorType, String errorMsg)
                {
                    dialog.dismiss();
                    ToastUtils.showToast(ExchangeActivity.this, R.string.network_err_info);
                }
            });
        }
    }

    @Event(R.id.Button_OK)
    private void onClick(View v)
    {
        if (v.getId() == R.id.Button_OK)
        {
            submitExchange();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        coinBalance = getIntent().getIntExtra("coin", 0);
        // A saved state, when present, overrides the intent value.
        if (savedInstanceState != null)
        {
            coinBalance = savedInstanceState.getInt("coin");
        }

        initViews();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        outState.putInt("coin", coinBalance);
    }
}
