/*
 * Shows the current user's income figures: balance, frozen, unsettled and total income. loadIncome
 * fetches the figures, keeps them hidden until a successful reply, and lets the loading view retry
 * on error; showIncome then fills the texts from incomeInfo. The user's auth status decides
 * whether the balance area or the no-auth area is visible. The data reloads on resume, after an
 * auth refresh event and after a cash submit event. Each load cancels a still-pending one, and
 * EventBus registration in onCreate is paired with unregistration in onDestroy.
 */
package com.pritatra.easylife.ui.mine;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pritatra.easylife.R;
import com.pritatra.easylife.api.ApiRequests;
import com.pritatra.easylife.data.entity.account.UserHasAuthStatus;
import com.pritatra.easylife.data.entity.account.UserIncomeInfo;
import com.pritatra.easylife.data.entity.account.UserIncomeResponse;
import com.pritatra.easylife.data.entity.account.UserInfo;
import com.pritatra.easylife.data.event.AuthRefreshEvent;
import com.pritatra.easylife.data.event.CashSubmitEvent;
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

@ContentView(R.layout.activity_income)
public class IncomeActivity extends BaseActivity{

    @ViewInject(R.id.TextView_Detail)
    private TextView detailText;

    @ViewInject(R.id.ll_balance)
    private View balanceLayout;

    @ViewInject(R.id.TextView_Balance)
    private TextView balanceText;

    @ViewInject(R.id.LinearLayout_RootView)
    private LinearLayout rootLayout;

    @ViewInject(R.id.TextView_Unsettled_Money)
    private TextView unsettledText;

    @ViewInject(R.id.TextView_Frozen_Money)
    private TextView frozenText;

    @ViewInject(R.id.TextView_Total_Income)
    private TextView totalIncomeText;

    @ViewInject(R.id.LinearLayout_No_Auth)
    private LinearLayout noAuthLayout;

    @ViewInject(R.id.LoadingView)
    private SpecialLoadingView loadingView;

    /**
     * The pending income request, kept so that a new load or onDestroy can cancel it.
     */
    private BaseRequest request;

    /**
     * Null until a successful reply sets it. Both the cash button and showIncome check for null.
     */
    private UserIncomeInfo incomeInfo;

    private void initView()
    {
        Toolbar toolbar = (Toolbar) findViewById(R.id.Toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        refreshAuthView();
    }

    private void refreshAuthView()
    {
        // Only AUTHED counts as authorised; any other status shows the no-auth layout instead of
        // the balance.
        boolean hasAuth = UserSession.getInstance().getCurrentUser().getHasAuth() == UserHasAuthStatus.AUTHED;
        balanceLayout.setVisibility(hasAuth ? View.VISIBLE : View.GONE);
        noAuthLayout.setVisibility(hasAuth ? View.GONE : View.VISIBLE);
        rootLayout.setVisibility(View.GONE);
        detailText.setVisibility(View.VISIBLE);
        balanceText.setText("");
        // On first start this load is soon followed by another one, because onResume calls
        // loadIncome and that call cancels this request if it is still pending.
        this.loadIncome();
        this.loadingView.setErrorClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadIncome();
            }
        });
    }


    private void loadIncome()
    {
        // A previous request that is still running is cancelled before a new one starts.
        if (request != null && !request.isCancelled()) {
            request.cancel();
        }

        rootLayout.setVisibility(View.GONE);
        balanceText.setText("");

        UserInfo user = UserSession.getInstance().getCurrentUser();
        loadingView.showLoading();
        request = ApiRequests.getIncomeBalance(user.getUserId(), new ResponseCallback<UserIncomeResponse>() {
            @Override
            public void onSuccess(UserIncomeResponse response) {
                loadingView.showContent();
                // When the reply reports failure, the loading view is hidden but the figures stay
                // hidden and incomeInfo is unchanged; only the server's message is shown.
                if (response.isSuccessfull()) {
                    rootLayout.setVisibility(View.VISIBLE);
                    incomeInfo = response.getResult();
                    showIncome();
                } else {
                    ToastUtils.showToast(IncomeActivity.this, response.getMsg());
                }
            }

            @Override
            public void onFailure(ErrorType errorType, String reason) {
                // The error state's click listener, set in refreshAuthView, calls loadIncome
                // again.
                loadingView.showError();
            }
        });
    }


    private void showIncome()
    {
        // A null result shows zero in all four fields.
        if (incomeInfo != null) {
            String balance = String.valueOf(incomeInfo.getBalance());
            balanceText.setText("￥"+balance);
            frozenText.setText("￥"+incomeInfo.getFrozenBalance());
            unsettledText.setText("￥"+incomeInfo.getSettlementBalance());
            totalIncomeText.setText("累计收入：￥"+incomeInfo.getTotalIncome());
        } else {
            balanceText.setText("￥0");
            frozenText.setText("￥0");
            unsettledText.setText("￥0");
            totalIncomeText.setText("累计收入：￥0");
        }
    }


    @Event({R.id.Button_Cash, R.id.TextView_Detail})
    private void onClick(View view)
    {
        if (view.getId() == R.id.Button_Cash) {// 提现
            // Cashing out needs a loaded, positive balance. With a null incomeInfo or a balance of
            // 0, a toast is shown instead of the cash screen.
            if(incomeInfo==null || incomeInfo.getBalance()<=0){
                ToastUtils.showToast(this,"余额不足");
            }else{
                ActivityNavigator.openCash(this,incomeInfo.getBalance());
            }
        } else if (view.getId() == R.id.TextView_Detail) {// 明细
            ActivityNavigator.openIncomeDetail(this);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration happens before initView, so auth and cash events are received for the whole
        // life of the screen. onDestroy undoes it.
        EventBus.getDefault().register(this);
        initView();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (request != null && !request.isCancelled()) {
            request.cancel();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads every time the screen comes back to the front, on top of the event-driven
        // reloads.
        this.loadIncome();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventRefreshAuth(AuthRefreshEvent event)
    {
        // An auth change resets the views and reloads, because refreshAuthView ends with a load.
        this.refreshAuthView();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventRefreshUserIncome(CashSubmitEvent event)
    {
        this.loadIncome();
    }
}
