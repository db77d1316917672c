/*
 * Shows the user's coin account, loaded from ApiRequests.getCoinBalance: the balance plus frozen,
 * unsettled and total-income figures. At most one balance request is kept: loadUserCoin cancels
 * any unfinished one before starting another, and onDestroy cancels the last. The activity stays
 * registered with EventBus for its whole life. An AuthRefreshEvent resets the whole screen, and a
 * RefreshEvent reloads the figures; ExchangeActivity posts that event after a successful exchange.
 * The cash button opens the exchange screen only when the loaded balance is above zero.
 */
package com.pritatra.easylife.ui.mine;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pritatra.easylife.R;
import com.pritatra.easylife.api.ApiRequests;
import com.pritatra.easylife.data.event.RefreshEvent;
import com.pritatra.easylife.data.event.AuthRefreshEvent;
import com.pritatra.easylife.data.entity.account.UserCoinInfo;
import com.pritatra.easylife.data.entity.account.UserCoinResponse;
import com.pritatra.easylife.data.entity.account.UserInfo;
import com.pritatra.easylife.global.UserSession;
import com.pritatra.easylife.http.BaseRequest;
import com.pritatra.easylife.http.ErrorType;
import com.pritatra.easylife.http.ResponseCallback;
import com.pritatra.easylife.ui.ActivityNavigator;
import com.pritatra.easylife.ui.base.BaseActivity;
import com.pritatra.easylife.utils.ToastUtils;
import com.pritatra.easylife.widget.SpecialLoadingView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_coin)
public class CoinActivity extends BaseActivity
{
    @ViewInject(R.id.TextView_Detail)
    private TextView detailTextView;

    @ViewInject(R.id.ll_balance)
    private View balanceLayout;

    @ViewInject(R.id.TextView_Balance)
    private TextView balanceTextView;

    @ViewInject(R.id.LinearLayout_RootView)
    private LinearLayout rootLayout;

    @ViewInject(R.id.TextView_Unsettled_Money)
    private TextView unsettledMoneyTextView;

    @ViewInject(R.id.TextView_Frozen_Money)
    private TextView frozenMoneyTextView;

    @ViewInject(R.id.TextView_Total_Income)
    private TextView totalIncomeTextView;

    @ViewInject(R.id.LinearLayout_No_Auth)
    private LinearLayout noAuthLayout;

    @ViewInject(R.id.LoadingView)
    private SpecialLoadingView loadingView;

    /**
     * Latest balance request, kept so it can be cancelled on reload and on destroy.
     */
    private BaseRequest request;

    /**
     * Last loaded account data; it stays null until the first successful load, and both
     * showCoinInfo and the cash button check it.
     */
    private UserCoinInfo coinInfo;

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

        resetViews();
    }

    /**
     * Restores the starting visibility (balance row shown, no-auth and figure panels hidden),
     * clears the balance text and starts a load. It also sets the loading view's error click
     * handler again, so tapping the error state retries loadUserCoin.
     */
    private void resetViews()
    {
        UserSession.getInstance().getCurrentUser();

        balanceLayout.setVisibility(View.VISIBLE);
        noAuthLayout.setVisibility(View.GONE);
        rootLayout.setVisibility(View.GONE);
        detailTextView.setVisibility(View.VISIBLE);
        balanceTextView.setText("");

        loadUserCoin();
        loadingView.setErrorClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                loadUserCoin();
            }
        });
    }

    private void loadUserCoin()
    {
        if (request != null && !request.isFinished())
        {
            request.cancel();
        }

        // The figure panel stays hidden until a successful response arrives.
        rootLayout.setVisibility(View.GONE);
        balanceTextView.setText("");
        UserInfo info = UserSession.getInstance().getCurrentUser();
        loadingView.showLoading();
        request = ApiRequests.getCoinBalance(info.getUserId(), new ResponseCallback<UserCoinResponse>()
        {
            @Override
            public void onSuccess(UserCoinResponse response)
            {
                // showContent runs for every response, so a server-side failure switches straight
                // back to the error view just below.
                loadingView.showContent();
                if (response.isSuccessfull())
                {
                    rootLayout.setVisibility(View.VISIBLE);
                    // A successful response with a null result still shows the panel; showCoinInfo
                    // then fills every figure with zeros.
                    coinInfo = response.getResult();
                    showCoinInfo();
                }
                else
                {
                    ToastUtils.showToast(CoinActivity.this, response.getMsg());
                    loadingView.showError();
                }
            }

            @Override
            public void onFailure(ErrorType errorType, String errorMsg)
            {
                loadingView.showError();
            }
        });
    }
    private void showCoinInfo()
    {
        if (coinInfo != null)
        {
            String amount = String.valueOf(coinInfo.getBalance());
            balanceTextView.setText(amount + "");
            frozenMoneyTextView.setText(coinInfo.getFrozenBalance() + "");
            unsettledMoneyTextView.setText(coinInfo.getSettlementBalance() + "");
            totalIncomeTextView.setText("累计心币：" + coinInfo.getTotalIncome());
        }
        else
        {
            balanceTextView.setText("0");
            frozenMoneyTextView.setText("0");
            unsettledMoneyTextView.setText("0");
            totalIncomeTextView.setText("累计心币：0");
        }
    }

    @Event({R.id.Button_Cash, R.id.TextView_Detail})
    private void onClick(View v)
    {
        if (v.getId() == R.id.Button_Cash)
        {
            // Needs loaded data with a balance above zero; otherwise only a toast is shown.
            if (coinInfo != null && coinInfo.getBalance() > 0)
            {
                ActivityNavigator.openExchange(CoinActivity.this, coinInfo.getBalance());
            }else {
                ToastUtils.showToast(CoinActivity.this, "心币不足");
            }

        }
        else
        if (v.getId() == R.id.TextView_Detail)
        {
            ActivityNavigator.openCoinDetail(CoinActivity.this);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // Registers before initViews; onDestroy unregisters.
        EventBus.getDefault().register(this);

        initViews();
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();

        EventBus.getDefault().unregister(this);
        // An unfinished balance request is cancelled when the activity is destroyed.
        if (request != null && !request.isFinished())
        {
            request.cancel();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventRefreshAuth(AuthRefreshEvent event)
    {
        resetViews();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventRefreshUserCoin(RefreshEvent event)
    {
        loadUserCoin();
    }
}
