/*
 * Drives the mine tab's money screens under Robolectric against a stubbed backend that is loaded
 * from a JSON fixture. The tests cover income withdrawal, coin exchange, invitations with red
 * envelopes, and a manager's team statistics. Each test opens screens through the shared
 * MineScreens helpers and uses Backend.waitUntil until the asynchronous loads show up in the
 * views. It then checks both what the screens display and the JSON bodies the backend recorded.
 * The @Before sign-in puts a verified user in the session before any screen opens, and the @After
 * step closes the opened screens so each test starts from a fresh stack.
 */
package com.pritatra.easylife.mine;

import static com.pritatra.easylife.mine.MineScreens.awaitRequest;
import static com.pritatra.easylife.mine.MineScreens.click;
import static com.pritatra.easylife.mine.MineScreens.follow;
import static com.pritatra.easylife.mine.MineScreens.open;
import static com.pritatra.easylife.mine.MineScreens.openMineTab;
import static com.pritatra.easylife.mine.MineScreens.row;
import static com.pritatra.easylife.mine.MineScreens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.pritatra.easylife.Backend;
import com.pritatra.easylife.R;
import com.pritatra.easylife.ui.h5.BaseH5Activity;
import com.pritatra.easylife.ui.mine.CashActivity;
import com.pritatra.easylife.ui.mine.CashSuccessActivity;
import com.pritatra.easylife.ui.mine.CoinActivity;
import com.pritatra.easylife.ui.mine.CoinDetailActivity;
import com.pritatra.easylife.ui.mine.ExchangeActivity;
import com.pritatra.easylife.ui.mine.IncomeActivity;
import com.pritatra.easylife.ui.mine.IncomeDetailActivity;
import com.pritatra.easylife.ui.mine.InviteFriendsActivity;
import com.pritatra.easylife.ui.mine.InviteFriendsDetailActivity;
import com.pritatra.easylife.ui.mine.JobStatisticsActivity;
import com.pritatra.easylife.ui.mine.JobStatisticsDetailActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import easylife.server.BackendServer;

/** Income, coins, invite friends, team job statistics. */
@RunWith(RobolectricTestRunner.class)
public class MoneyTest {

    /**
     * The rule answers with the money fixture's canned replies and records the requests, which the
     * tests read back through request and awaitRequest. Some tests later call server().load to
     * give one path a different reply partway through.
     */
    @Rule
    public final Backend backend = new Backend("backend/mine-money.json");

    @Before
    public void signIn() {
        // hasAuth 3 is the value these tests use for a user who may see balances; the unverified
        // test signs in again with 1 to override it. The invite code is what the invite screen
        // shows, and u1 is the id the requests below are checked to carry.
        Backend.signIn("{\"userId\": \"u1\", \"token\": \"t1\", \"realName\": \"王经理\", \"userType\": 3, \"hasAuth\": 3,"
                + " \"inviteCode\": \"INV88\"}");
    }

    @After
    public void closeScreens() {
        // JUnit runs this after every test, including one that failed, so activities left open do
        // not carry over into the next test.
        MineScreens.closeScreens();
    }

    @Test
    public void incomeIsWithdrawnToAlipayAndListed() {
        View mine = openMineTab();
        IncomeActivity income = open(mine.findViewById(R.id.TextView_Income), IncomeActivity.class);
        // The balance arrives asynchronously, so the test waits for the formatted value before
        // reading the other fields. Income amounts show with a yuan sign and one decimal place.
        Backend.waitUntil(() -> "￥120.5".equals(text(income, R.id.TextView_Balance)));
        assertEquals("￥10.0", text(income, R.id.TextView_Frozen_Money));
        assertEquals("￥5.0", text(income, R.id.TextView_Unsettled_Money));
        assertEquals("累计收入：￥300.0", text(income, R.id.TextView_Total_Income));
        // The balance request carries the signed-in user's id taken from the session.
        assertEquals("u1", backend.request("/v1/api/finance/info/getBalance").json().getString("userId"));

        CashActivity cash = open(income.findViewById(R.id.Button_Cash), CashActivity.class);
        // The withdraw form shows the same balance as a bare 120.5, without the currency sign the
        // income screen uses.
        assertEquals("120.5", text(cash, R.id.TextView_Balance));
        ((EditText) cash.findViewById(R.id.EditText_Amount)).setText(".");
        // A lone decimal point counts as no amount, so nothing is sent and the enter-an-amount
        // toast appears.
        click(cash.findViewById(R.id.Button_OK));
        assertEquals("请输入金额", ShadowToast.getTextOfLatestToast());
        ((EditText) cash.findViewById(R.id.EditText_Amount)).setText("100.256");
        ((EditText) cash.findViewById(R.id.EditText_Alipay)).setText("li@example.com");
        click(cash.findViewById(R.id.Button_OK));
        JSONObject sent = backend.awaitRequest("/v1/api/finance/withdraw").json();
        // The amount is cut to two decimals rather than rounded: 100.256 goes out as 100.25, not
        // 100.26. The zero delta demands an exact match.
        assertEquals(100.25, sent.getDoubleValue("amount"), 0);
        assertEquals("li@example.com", sent.getString("account"));
        // accountType 0 is what this Alipay withdrawal sends.
        assertEquals(0, sent.getIntValue("accountType"));
        // A successful withdrawal finishes the form, and follow then picks up the success screen
        // it started.
        Backend.waitUntil(cash::isFinishing);
        follow(cash, CashSuccessActivity.class);
        // the income screen reloads the balance after the withdrawal
        awaitRequest(backend, "/v1/api/finance/info/getBalance", 3);

        IncomeDetailActivity history = open(income.findViewById(R.id.TextView_Detail), IncomeDetailActivity.class);
        RecyclerView list = history.findViewById(R.id.RecyclerView);
        // The wait lets the asynchronous history load fill the adapter before any row is read.
        Backend.waitUntil(() -> list.getAdapter().getItemCount() > 2);
        // Row 0 carries the month header, and row 1's header is hidden. Withdrawals read as a
        // decrease and income as an increase, each with one decimal.
        assertEquals("2017年08月", text(row(list, 0), R.id.TextView_Month));
        assertEquals("提现", text(row(list, 0), R.id.TextView_Type));
        assertEquals("减少50.0元", text(row(list, 0), R.id.TextView_Desc));
        assertEquals("增加80.0元", text(row(list, 1), R.id.TextView_Desc));
        assertEquals(View.GONE, row(list, 1).findViewById(R.id.TextView_Month).getVisibility());
        // The history is fetched starting from page 1.
        assertEquals(1, backend.request("/v1/api/finance/financeHistory").json().getIntValue("pageNo"));
    }

    @Test
    public void unverifiedUserIsAskedToVerifyInsteadOfSeeingTheBalance() {
        // Signing in again replaces the session set in @Before, so hasAuth 1 applies to this test
        // only.
        Backend.signIn("{\"userId\": \"u1\", \"token\": \"t1\", \"userType\": 3, \"hasAuth\": 1}");
        IncomeActivity income = open(openMineTab().findViewById(R.id.TextView_Income), IncomeActivity.class);
        // An unverified user sees the verify prompt, and the balance block is hidden completely.
        assertEquals(View.VISIBLE, income.findViewById(R.id.LinearLayout_No_Auth).getVisibility());
        assertEquals(View.GONE, income.findViewById(R.id.ll_balance).getVisibility());
    }

    @Test
    public void coinsAreExchangedAndListed() {
        View mine = openMineTab();
        CoinActivity coins = open(mine.findViewById(R.id.TextView_Coin), CoinActivity.class);
        // Coin balances are whole numbers with no currency sign or decimals, unlike income
        // amounts.
        Backend.waitUntil(() -> "300".equals(text(coins, R.id.TextView_Balance)));
        assertEquals("累计心币：800", text(coins, R.id.TextView_Total_Income));

        ExchangeActivity exchange = open(coins.findViewById(R.id.Button_Cash), ExchangeActivity.class);
        assertEquals("300", text(exchange, R.id.TextView_Balance));
        ((EditText) exchange.findViewById(R.id.EditText_Amount)).setText("100");
        click(exchange.findViewById(R.id.Button_OK));
        // Coins use the financeXin paths, the coin counterpart of the finance paths used for
        // income. The amount is sent as an integer together with the user id.
        JSONObject sent = backend.awaitRequest("/v1/api/financeXin/withdraw").json();
        assertEquals(100, sent.getIntValue("amount"));
        assertEquals("u1", sent.getString("userId"));
        Backend.waitUntil(exchange::isFinishing);
        // the coin screen reloads its balance
        awaitRequest(backend, "/v1/api/financeXin/info/getBalance", 2);

        CoinDetailActivity history = open(coins.findViewById(R.id.TextView_Detail), CoinDetailActivity.class);
        RecyclerView list = history.findViewById(R.id.RecyclerView);
        Backend.waitUntil(() -> list.getAdapter().getItemCount() > 2);
        // Exchange rows lower the coin count, and reward rows add to it.
        assertEquals("兑换", text(row(list, 0), R.id.TextView_Type));
        assertEquals("减少100.0心币", text(row(list, 0), R.id.TextView_Desc));
        assertEquals("奖励", text(row(list, 1), R.id.TextView_Type));
    }

    @Test
    public void invitationIsSharedCopiedAndItsEnvelopeClaimed() {
        // The device's Android id is set before the invite screens open, because the invited-list
        // request sends it as its version field, which is checked as dev-1 below.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "dev-1");
        View mine = openMineTab();
        InviteFriendsActivity invite = open(mine.findViewById(R.id.TextView_Invite), InviteFriendsActivity.class);
        // The invite code comes straight from the signed-in session, so it shows without waiting;
        // the counts and reward total arrive later from the server.
        assertEquals("INV88", text(invite, R.id.TextView_Invite_Code));
        Backend.waitUntil(() -> text(invite, R.id.TextView_Invited_Count).startsWith("您已邀请 3 人，领取 2 个红包"));
        assertTrue(text(invite, R.id.TextView_Invited_Count).endsWith("累计获得红包奖励 10.5 元"));
        assertEquals("好友完成首单，你得红包", text(invite, R.id.TextView_Reward_Content));
        assertEquals(View.VISIBLE, invite.findViewById(R.id.ImageView_Dot).getVisibility());

        // no WeChat app on the device: the share is not sent and the screen stays
        click(invite.findViewById(R.id.TextView_Wx_Share));
        click(invite.findViewById(R.id.TextView_Pyq_Share));
        // Neither share button starts any activity.
        assertNull(shadowOf(invite).getNextStartedActivity());
        assertTrue(!invite.isFinishing());

        click(invite.findViewById(R.id.TextView_Link));
        ClipboardManager clipboard = (ClipboardManager) invite.getSystemService(Context.CLIPBOARD_SERVICE);
        // The copied invite link ends with the signed-in user's id.
        assertEquals("http://wx.app.example/invite/u1", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("已复制", ShadowToast.getTextOfLatestToast());

        click(invite.findViewById(R.id.TextView_Rules));
        Intent rules = shadowOf(invite).getNextStartedActivity();
        // The rules page opens in the H5 web screen, with its address passed in the url extra.
        assertEquals(BaseH5Activity.class.getName(), rules.getComponent().getClassName());
        assertEquals("http://wx.app.example/inviteRule", rules.getStringExtra("url"));

        InviteFriendsDetailActivity records = open(invite.findViewById(R.id.TextView_Record), InviteFriendsDetailActivity.class);
        RecyclerView list = records.findViewById(R.id.RecyclerView);
        Backend.waitUntil(() -> list.getAdapter().getItemCount() > 2);
        // The invited-list request sends the device id as version and starts from page 1.
        assertEquals("dev-1", backend.request("/v1/api/user/myInvitedList").json().getString("version"));
        assertEquals(1, backend.request("/v1/api/user/myInvitedList").json().getIntValue("pageNo"));
        assertEquals("13700000001", text(row(list, 0), R.id.tv_phone));
        assertEquals("已注册", text(row(list, 0), R.id.tv_status));
        // Row 1 shows a red-packet icon, which marks an envelope that can be claimed.
        assertEquals(View.VISIBLE, row(list, 1).findViewById(R.id.ImageView_Red_Packet).getVisibility());

        // Tapping that row claims the envelope with the row's id i2 and type 2. The popup then
        // shows 8.8元, and the row's status changes to claimed.
        click(row(list, 1));
        JSONObject claim = backend.awaitRequest("/v1/api/user/receiveRedEnvelope").json();
        assertEquals("i2", claim.getString("id"));
        assertEquals(2, claim.getIntValue("type"));
        Backend.waitUntil(() -> records.findViewById(R.id.RedPacket).getVisibility() == View.VISIBLE);
        assertEquals("8.8元", text(records, R.id.TextView_Packet_Amount));
        assertEquals("已领取红包", text(row(list, 1), R.id.tv_status));
    }

    @Test
    public void managerSeesTeamStatisticsAndAMembersOrders() {
        View mine = openMineTab();
        JobStatisticsActivity team = open(mine.findViewById(R.id.TextView_Team), JobStatisticsActivity.class);
        RecyclerView list = team.findViewById(R.id.RecyclerView);
        Backend.waitUntil(() -> list.getAdapter().getItemCount() > 1);
        // The team list is requested with the manager's own id as agentId.
        assertEquals("u1", backend.request("/v1/api/order/statistics/list").json().getString("agentId"));
        assertEquals("张三", text(row(list, 0), R.id.TextView_Name));
        // The status reads as orders finished this week over the total, here 3 of 5.
        assertEquals("本周完成3/5", text(row(list, 0), R.id.TextView_Status));

        // Tapping a row's root view opens that member's detail screen, titled with the member's
        // name.
        JobStatisticsDetailActivity member = open(row(list, 0).findViewById(R.id.RelativeLayout_Root_View),
                JobStatisticsDetailActivity.class);
        assertEquals("张三", text(member, R.id.TextView_Title));
        assertEquals("已完成：12单", text(member, R.id.TextView_Count));
        // Member income is shown with two decimals, unlike the one decimal on the income screen.
        assertEquals("总收入：3600.50元", text(member, R.id.TextView_Income));
        // one page per status (all, ongoing, processed, closed), each the member's orders
        awaitRequest(backend, "/v1/api/order/getMyOrderList", 4);
        Set<Integer> statuses = new HashSet<>();
        for (BackendServer.Request request : MineScreens.requests(backend, "/v1/api/order/getMyOrderList")) {
            // Every order page is requested for the member s1, not for the signed-in manager u1.
            assertEquals("s1", request.json().getString("userId"));
            statuses.add(request.json().getIntValue("orderStatus"));
        }
        assertEquals(new HashSet<>(Arrays.asList(1, 3, 4, 5)), statuses);

        click(member.findViewById(R.id.RadioButton_processed));
        // The buttons follow the page order all 0, ongoing 1, processed 2, closed 3, so the
        // processed button selects page 2.
        assertEquals(2, ((ViewPager) member.findViewById(R.id.ViewPager)).getCurrentItem());
    }

    @Test
    public void amountsAreCheckedAndFailedLoadsRetried() {
        View mine = openMineTab();
        // The balance reply is swapped for a non-JSON body before the income screen opens, so its
        // first load fails.
        backend.server().load("{\"/v1/api/finance/info/getBalance\": \"not json\"}");
        IncomeActivity income = open(mine.findViewById(R.id.TextView_Income), IncomeActivity.class);
        View loading = income.findViewById(R.id.LoadingView);
        // A failed load keeps the loading view visible with a tap-to-retry message.
        Backend.waitUntil(() -> loading.getVisibility() == View.VISIBLE && MineScreens.hasText(loading, "加载失败，点击重试"));
        // With no balance loaded, the withdraw button is refused with the insufficient-balance
        // toast instead of opening the form.
        click(income.findViewById(R.id.Button_Cash));
        assertEquals("余额不足", ShadowToast.getTextOfLatestToast());
        // A reply with code 0 and a result object is the success shape the screens parse. Its
        // balance of 20 sets the limit for the checks below.
        backend.server().load("{\"/v1/api/finance/info/getBalance\": {\"code\": \"0\", \"msg\": \"\", \"result\": {\"balance\": 20}}}");
        // Tapping the loading view retries the load. With the new reply the balance shows as
        // ￥20.0, and the loading view is hidden.
        click(loading);
        Backend.waitUntil(() -> "￥20.0".equals(text(income, R.id.TextView_Balance)));
        assertEquals(View.GONE, loading.getVisibility());

        CashActivity cash = open(income.findViewById(R.id.Button_Cash), CashActivity.class);
        // The checks run in order: an amount must be present, then the amount must not exceed the
        // balance, then an Alipay account must be filled in.
        click(cash.findViewById(R.id.Button_OK));
        assertEquals("请输入金额", ShadowToast.getTextOfLatestToast());
        ((EditText) cash.findViewById(R.id.EditText_Amount)).setText("20.01");
        click(cash.findViewById(R.id.Button_OK));
        // 20.01 is above the balance of 20 and is refused. 20 itself passes because it equals the
        // balance, so the next prompt is for the account.
        assertEquals("余额不足", ShadowToast.getTextOfLatestToast());
        ((EditText) cash.findViewById(R.id.EditText_Amount)).setText("20");
        click(cash.findViewById(R.id.Button_OK));
        assertEquals("请输入支付宝账号", ShadowToast.getTextOfLatestToast());
        // a refused withdrawal keeps the screen with the server's reason
        backend.server().load("{\"/v1/api/finance/withdraw\": {\"code\": \"1\", \"msg\": \"账户已冻结\"}}");
        ((EditText) cash.findViewById(R.id.EditText_Alipay)).setText("li@example.com");
        click(cash.findViewById(R.id.Button_OK));
        Backend.waitUntil(() -> "账户已冻结".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(!cash.isFinishing());

        CoinActivity coins = open(mine.findViewById(R.id.TextView_Coin), CoinActivity.class);
        Backend.waitUntil(() -> "300".equals(text(coins, R.id.TextView_Balance)));
        ExchangeActivity exchange = open(coins.findViewById(R.id.Button_Cash), ExchangeActivity.class);
        click(exchange.findViewById(R.id.Button_OK));
        // The exchange form first checks for an empty quantity, then checks 301 against the
        // 300-coin balance.
        assertEquals("请输入数量", ShadowToast.getTextOfLatestToast());
        ((EditText) exchange.findViewById(R.id.EditText_Amount)).setText("301");
        click(exchange.findViewById(R.id.Button_OK));
        assertEquals("心币不足", ShadowToast.getTextOfLatestToast());
        // request returns null because the coin withdraw path was never called: neither refused
        // exchange reached the server.
        assertNull(backend.request("/v1/api/financeXin/withdraw"));
    }
}
