/*
 * Drives the account screens on Robolectric against a Backend rule that serves
 * backend/account.json, checking the JSON bodies each screen sends and what it does with the
 * reply. Each test opens its screen, types and clicks through the Screens helpers, then waits on
 * the Backend for the request and its answer. Only then does it assert on toasts, the session,
 * ObjectCache, CommonPrefs and the activity started next. One test swaps the server's answers with
 * load between steps to reach the failure branches.
 */
package com.pritatra.easylife.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import static com.pritatra.easylife.launch.Screens.click;
import static com.pritatra.easylife.launch.Screens.nextClass;
import static com.pritatra.easylife.launch.Screens.text;
import static com.pritatra.easylife.launch.Screens.type;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
import com.hjy.util.EncodeUtils;
import com.pritatra.easylife.Backend;
import com.pritatra.easylife.R;
import com.pritatra.easylife.data.file.ObjectCache;
import com.pritatra.easylife.data.prefs.CommonPrefs;
import com.pritatra.easylife.global.UserSession;
import com.pritatra.easylife.ui.MainActivity;
import com.pritatra.easylife.ui.account.ForgetPwdActivity;
import com.pritatra.easylife.ui.account.LoginActivity;
import com.pritatra.easylife.ui.account.QuickLoginActivity;
import com.pritatra.easylife.ui.account.RegisterActivity;
import com.pritatra.easylife.ui.h5.BaseH5Activity;
import com.pritatra.easylife.ui.launch.LaunchActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

/** Log in with an SMS code or with a password, register, reset a forgotten password. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    /**
     * A new rule for each test: the server starts with account.json before the test, then stops
     * after it and signs out any user, so no test inherits another's session.
     */
    @Rule
    public final Backend backend = new Backend("backend/account.json");

    /** The quick login, as the launcher opens it without a session. */
    static Activity quickLogin() {
        // Marks the guide as already seen, so that without a session the launcher goes to the
        // quick login rather than to the guide.
        CommonPrefs.setFirstOpen(RuntimeEnvironment.getApplication(), false);
        Activity launch = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        // Advances the main looper by two seconds so that work LaunchActivity has posted with a
        // delay runs before its started intent is read.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        Intent intent = shadowOf(launch).getNextStartedActivity();
        // Built from the launcher's own intent, so the quick login gets whatever that intent
        // carries.
        return Robolectric.buildActivity(QuickLoginActivity.class, intent).setup().get();
    }

    /** Nothing in the app opens LoginActivity (no screen or link points to it): opened by its intent. */
    static Activity passwordLogin() {
        return Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    @Test
    public void smsCodeLoginSavesSessionAndOpensMain() {
        Activity login = quickLogin();
        type(login, R.id.EditText_Mobile, "13800000001");
        click(login, R.id.TextView_Code);
        // awaitRequest idles the main looper until the server has answered this path, then 100 ms
        // more for the screen to handle the reply.
        JSONObject sent = backend.awaitRequest("/v1/api/user/getValidateCode").json();
        assertEquals("13800000001", sent.getString("mobile"));
        assertEquals(6, sent.getIntValue("type"));
        assertEquals(1, sent.getIntValue("userType"));
        // Polled because the label changes only after the reply is handled; the exact first
        // countdown text is checked once the change is seen.
        Backend.waitUntil(() -> text(login, R.id.TextView_Code).startsWith("重新获取"));
        assertEquals("重新获取（60s）", text(login, R.id.TextView_Code));
        assertFalse(login.findViewById(R.id.TextView_Code).isEnabled());

        type(login, R.id.EditText_Pwd, "1234");
        click(login, R.id.Button_Login);
        sent = backend.awaitRequest("/v1/api/user/mobile/validateCodeLogin").json();
        assertEquals("13800000001", sent.getString("mobile"));
        assertEquals("1234", sent.getString("validateCode"));
        // The screen finishes once the login reply has been handled, so the session, cache and
        // prefs below are read only after that point.
        Backend.waitUntil(login::isFinishing);

        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        assertEquals("u1", UserSession.getInstance().getCurrentUser().getUserId());
        assertEquals("u1", ObjectCache.getInstance().getUserInfo().getUserId());
        assertEquals("13800000001", CommonPrefs.getMobile(login));
        assertEquals(MainActivity.class.getName(), nextClass(login));
        // The next visit prefills the number.
        assertEquals("13800000001", text(Robolectric.buildActivity(QuickLoginActivity.class).setup().get(), R.id.EditText_Mobile));
    }

    @Test
    public void quickLoginRefusesBadInputAndShowsFailures() {
        Activity login = quickLogin();
        type(login, R.id.EditText_Mobile, "13800000001");
        // With no code typed, the screen refuses the login itself and the toast is immediate. The
        // 100 ms idle gives a stray request time to reach the server before the test asserts that
        // none did.
        click(login, R.id.Button_Login);
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());
        Backend.idleFor(100);
        assertNull(backend.request("/v1/api/user/mobile/validateCodeLogin"));

        // A refused code request keeps the button and shows the server's message.
        backend.server().load("{\"/v1/api/user/getValidateCode\": {\"code\":\"1\",\"msg\":\"发送太频繁\"}}");
        // The refusing answer was loaded before this click, so this code request gets code 1,
        // unlike the first test's.
        click(login, R.id.TextView_Code);
        Backend.waitUntil(() -> "发送太频繁".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("获取验证码", text(login, R.id.TextView_Code));

        // A wrong code keeps the user out; an unreachable server says so.
        type(login, R.id.EditText_Pwd, "9999");
        backend.server().load("{\"/v1/api/user/mobile/validateCodeLogin\": {\"code\":\"1\",\"msg\":\"验证码错误\"}}");
        click(login, R.id.Button_Login);
        Backend.waitUntil(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        // An answer that is not JSON sends the client down its failure path, which shows the
        // network error text instead of a server message.
        backend.server().load("{\"/v1/api/user/mobile/validateCodeLogin\": \"not json\"}");
        click(login, R.id.Button_Login);
        Backend.waitUntil(() -> "网络异常，请稍后重试".equals(ShadowToast.getTextOfLatestToast()));
        // After both failures, no user has been set and the screen is still open.
        assertNull(UserSession.getInstance().getCurrentUser());
        assertFalse(login.isFinishing());
    }

    @Test
    public void agreementAndSupportCall() {
        Activity login = quickLogin();
        click(login, R.id.LinearLayout_Protocol);
        // These clicks start their activities at once, so the started intents are read without
        // idling the looper.
        Intent page = shadowOf(login).getNextStartedActivity();
        assertEquals(BaseH5Activity.class.getName(), page.getComponent().getClassName());
        assertEquals("http://wx.app.example/protocol", page.getStringExtra("url"));

        click(login, R.id.LinearLayout_Support);
        Intent dial = shadowOf(login).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:0000-00000000", dial.getDataString());
    }

    @Test
    public void passwordLoginSendsEncodedPassword() {
        Activity login = passwordLogin();
        type(login, R.id.EditText_Mobile, "13800000001");
        type(login, R.id.EditText_Pwd, "secret1");
        click(login, R.id.Button_Login);
        JSONObject sent = backend.awaitRequest("/v1/api/user/mobile/login").json();
        assertEquals("13800000001", sent.getString("mobile"));
        // Compared in encoded form, so the test follows whatever EncodeUtils.encode produces
        // instead of a fixed value.
        assertEquals(EncodeUtils.encode("secret1"), sent.getString("password"));
        Backend.waitUntil(login::isFinishing);
        assertEquals("u1", UserSession.getInstance().getCurrentUser().getUserId());
        assertEquals("13800000001", CommonPrefs.getMobile(login));
        assertEquals(MainActivity.class.getName(), nextClass(login));
    }

    @Test
    public void registerSignsIn() {
        Activity login = passwordLogin();
        click(login, R.id.TextView_Register);
        // Built from the intent the login screen started, so the register screen runs with what
        // that intent carries.
        Activity register = Robolectric.buildActivity(RegisterActivity.class, shadowOf(login).getNextStartedActivity()).setup().get();

        type(register, R.id.EditText_Mobile, "13800000002");
        click(register, R.id.Button_Get_Valid_Code);
        // The code type differs by screen: 1 here for registering, 6 for the quick login and 2 for
        // the password reset.
        assertEquals(1, backend.awaitRequest("/v1/api/user/getValidateCode").json().getIntValue("type"));
        // Polled for the first countdown text, which appears once the code reply has been handled.
        Backend.waitUntil(() -> text(register, R.id.Button_Get_Valid_Code).equals("已发送（60s）"));

        type(register, R.id.EditText_Valid_Code, "5678");
        type(register, R.id.EditText_Pwd, "secret2");
        click(register, R.id.Button_Register);
        JSONObject sent = backend.awaitRequest("/v1/api/user/registerMobile").json();
        assertEquals("13800000002", sent.getString("mobile"));
        assertEquals(EncodeUtils.encode("secret2"), sent.getString("password"));
        assertEquals("5678", sent.getString("validateCode"));
        assertEquals(1, sent.getIntValue("userType"));
        // The register screen finishes only after the reply is handled, so the toast, session and
        // next activity below are checked after that.
        Backend.waitUntil(register::isFinishing);
        assertEquals("注册成功", ShadowToast.getTextOfLatestToast());
        assertEquals("u2", UserSession.getInstance().getCurrentUser().getUserId());
        assertEquals(MainActivity.class.getName(), nextClass(register));
        // The login screen beneath closes too.
        assertTrue(login.isFinishing());
    }

    @Test
    public void forgottenPasswordIsResetWithoutSigningIn() {
        // The saved mobile is set before the login screen is built, and the reset screen shows it
        // in its mobile field, so the code request below needs no typing.
        CommonPrefs.setMobile(RuntimeEnvironment.getApplication(), "13800000001");
        Activity login = passwordLogin();
        click(login, R.id.TextView_Forget_Pwd);
        Activity reset = Robolectric.buildActivity(ForgetPwdActivity.class, shadowOf(login).getNextStartedActivity()).setup().get();
        assertEquals("13800000001", text(reset, R.id.EditText_Mobile));

        click(reset, R.id.Button_Get_Valid_Code);
        assertEquals(2, backend.awaitRequest("/v1/api/user/getValidateCode").json().getIntValue("type"));
        type(reset, R.id.EditText_Valid_Code, "4321");
        type(reset, R.id.EditText_Pwd, "newpass");
        click(reset, R.id.Button_Reset_Pwd);
        JSONObject sent = backend.awaitRequest("/v1/api/user/resetPassword").json();
        assertEquals("13800000001", sent.getString("mobile"));
        assertEquals(EncodeUtils.encode("newpass"), sent.getString("password"));
        assertEquals("4321", sent.getString("validateCode"));
        // Resetting the password finishes the screen without signing in; the session is checked as
        // still empty afterwards.
        Backend.waitUntil(reset::isFinishing);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        assertNull(UserSession.getInstance().getCurrentUser());
    }
}
