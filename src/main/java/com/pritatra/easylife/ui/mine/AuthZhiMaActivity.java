/*
 * Certification takes two steps on one screen. certify checks the entered name and ID number and
 * sends them with RETURN_URL to start a certification. On success it stores the name in certName
 * and makes the result text and the check button visible. queryResult then asks for the outcome by
 * that stored name; on a pass it refreshes the session user through MineTabFragment.loadUserInfo
 * and closes the screen. Each request shows a progress dialog, and every callback dismisses it.
 */
package com.pritatra.easylife.ui.mine;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.pritatra.easylife.R;
import com.pritatra.easylife.api.ApiRequests;
import com.pritatra.easylife.data.entity.account.ZhiMaAuthInfo;
import com.pritatra.easylife.data.entity.account.ZhiMaAuthInfoResponse;
import com.pritatra.easylife.global.UserSession;
import com.pritatra.easylife.http.ErrorType;
import com.pritatra.easylife.http.ResponseCallback;
import com.pritatra.easylife.ui.base.BaseActivity;
import com.pritatra.easylife.utils.DialogUtils;
import com.pritatra.easylife.utils.IdCardUtils;
import com.pritatra.easylife.utils.StringUtils;
import com.pritatra.easylife.utils.ToastUtils;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * Zhima (Sesame credit) identity certification, opened from the job tab for a user who is not
 * certified yet. The name and ID number start a certification; its outcome is queried afterwards.
 */
@ContentView(R.layout.activity_auth_zhima)
public class AuthZhiMaActivity extends BaseActivity {

    /**
     * Page the certification returns to when it is done.
     */
    private static final String RETURN_URL = "http://wx.app.example/zhima/return";

    @ViewInject(R.id.EditText_Name)
    private EditText nameEdit;

    @ViewInject(R.id.EditText_ID)
    private EditText idEdit;

    @ViewInject(R.id.TextView_Result)
    private TextView resultText;

    @ViewInject(R.id.Button_Check)
    private Button checkButton;

    /**
     * The name the certification was started with; the query asks by it.
     */
    private String certName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Toolbar toolbar = (Toolbar) findViewById(R.id.Toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Both fields are trimmed before they are checked. An empty name or an ID number that
     * IdCardUtils rejects shows a toast and sends no request.
     */
    private void certify() {
        final String name = nameEdit.getText().toString().trim();
        String idNo = idEdit.getText().toString().trim();
        if (StringUtils.isEmpty(name)) {
            ToastUtils.showToast(this, "请输入真实姓名");
            return;
        }
        if (!IdCardUtils.isValidIdCard(idNo)) {
            ToastUtils.showToast(this, "请输入正确的身份证号码");
            return;
        }

        final Dialog dialog = DialogUtils.showProgressDialog(this, 0, R.string.submiting_data);
        String userId = UserSession.getInstance().getCurrentUser().getUserId();
        ApiRequests.zhimaCertify(userId, name, idNo, RETURN_URL, new ResponseCallback<ZhiMaAuthInfoResponse>() {
            @Override
            public void onSuccess(ZhiMaAuthInfoResponse response) {
                dialog.dismiss();
                ZhiMaAuthInfo info = response.getResult();
                // The start counts as accepted only when three checks hold: the response reports
                // success, a result is present, and the result's own success flag is set.
                // Otherwise the toast shows the result's subMsg when it has one and the response
                // message when it does not; for example, a null result always falls back to
                // response.getMsg().
                if (response.isSuccessfull() && info != null && info.isSuccess()) {
                    // certName is set only in this branch, and this is also the only place the
                    // check button is made visible, so a query always carries the name of an
                    // accepted start.
                    certName = name;
                    resultText.setVisibility(View.VISIBLE);
                    resultText.setText("认证已提交，完成芝麻认证后请查询认证结果");
                    checkButton.setVisibility(View.VISIBLE);
                } else {
                    ToastUtils.showToast(AuthZhiMaActivity.this, info != null && !StringUtils.isEmpty(info.getSubMsg())
                            ? info.getSubMsg() : response.getMsg());
                }
            }

            @Override
            public void onFailure(ErrorType errorType, String msg) {
                dialog.dismiss();
                // Network failures show one generic message and leave the form unchanged, so the
                // user can submit again.
                ToastUtils.showToast(AuthZhiMaActivity.this, R.string.network_err_info);
            }
        });
    }

    private void queryResult() {
        final Dialog dialog = DialogUtils.showProgressDialog(this, 0, R.string.submiting_data);
        String userId = UserSession.getInstance().getCurrentUser().getUserId();
        ApiRequests.queryZhimaCertification(userId, certName, new ResponseCallback<ZhiMaAuthInfoResponse>() {
            @Override
            public void onSuccess(ZhiMaAuthInfoResponse response) {
                dialog.dismiss();
                ZhiMaAuthInfo info = response.getResult();
                // The pass flag is compared as the text "true". Any other value, including null,
                // falls to the else branch.
                if (response.isSuccessfull() && info != null && "true".equals(info.getPassed())) {
                    ToastUtils.showToast(AuthZhiMaActivity.this, "认证通过");
                    // The session takes the new auth status from the refreshed user info; this
                    // screen is opened from the job tab, where the mine tab may not exist yet.
                    MineTabFragment.loadUserInfo();
                    finish();
                } else {
                    // A failed check writes to the result text instead of a toast, so the reason
                    // stays on screen while the check button can be pressed again.
                    resultText.setText(info != null && !StringUtils.isEmpty(info.getSubMsg())
                            ? info.getSubMsg() : "认证未通过");
                }
            }

            @Override
            public void onFailure(ErrorType errorType, String msg) {
                dialog.dismiss();
                ToastUtils.showToast(AuthZhiMaActivity.this, R.string.network_err_info);
            }
        });
    }

    @Event({R.id.Button_Submit, R.id.Button_Check})
    private void onClick(View v) {
        // One handler serves both buttons, and the view id chooses the step.
        switch (v.getId()) {
            case R.id.Button_Submit:
                certify();
                break;
            case R.id.Button_Check:
                queryResult();
                break;
        }
    }
}
