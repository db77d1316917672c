/*
 * Shows one user's identity verification entry, a real name, an ID number and three photos, and
 * lets a reviewer pass or reject it. onCreate takes a TrainStudent from the intent or saved state
 * and keeps its embedded user info. initViews hides the pass/reject bar when that user's status is
 * AUTHED or AUTH_FAILED, then loadAuthEntry fetches the entry and showAuthInfo fills the views.
 * Both decision buttons go through setTranslucentFlag, which sends the audit and, on success,
 * posts AuthSuccessEvent, updates the local status and closes.
 */
package com.pritatra.easylife.ui.brand;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pritatra.easylife.R;
import com.pritatra.easylife.api.ApiRequests;
import com.pritatra.easylife.data.entity.BaseHttpResponse;
import com.pritatra.easylife.data.entity.account.UserAuthEntry;
import com.pritatra.easylife.data.entity.account.UserAuthEntryResponse;
import com.pritatra.easylife.data.entity.account.UserHasAuthStatus;
import com.pritatra.easylife.data.entity.account.UserInfo;
import com.pritatra.easylife.data.entity.train.TrainStudent;
import com.pritatra.easylife.data.entity.train.TrainUserInfo;
import com.pritatra.easylife.data.event.AuthSuccessEvent;
import com.pritatra.easylife.global.UserSession;
import com.pritatra.easylife.http.ErrorType;
import com.pritatra.easylife.http.ResponseCallback;
import com.pritatra.easylife.ui.base.BaseActivity;
import com.pritatra.easylife.utils.DialogUtils;
import com.pritatra.easylife.utils.ToastUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.greenrobot.eventbus.EventBus;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_train_auth)
public class TrainAuthActivity extends BaseActivity {

    @ViewInject(R.id.TextView_Name)
    private TextView nameView;

    @ViewInject(R.id.TextView_ID)
    private TextView idView;

    @ViewInject(R.id.ImageView_Front)
    private ImageView frontImageView;

    @ViewInject(R.id.ImageView_Back)
    private ImageView backImageView;

    @ViewInject(R.id.ImageView_Face)
    private ImageView faceImageView;

    @ViewInject(R.id.LinearLayout_Pass)
    private LinearLayout passLayout;

    /**
     * Parcelable passed in under "user_info" and saved again on recreation; userInfo is derived
     * from it in onCreate.
     */
    private TrainStudent student;
    private TrainUserInfo userInfo;
    /**
     * Starts as an empty entry and is replaced by the server result before showAuthInfo reads it.
     */
    private UserAuthEntry authEntry = new UserAuthEntry();

    private void setTranslucentFlag(boolean isSuccess) {
        UserInfo currentUser = UserSession.getInstance().getCurrentUser();
        // Shown during the audit and dismissed in both callbacks, whatever the outcome.
        final Dialog dialog = DialogUtils.showProgressDialog(TrainAuthActivity.this, 0, R.string.submiting_data);
        ResponseCallback<BaseHttpResponse> callback = new ResponseCallback<BaseHttpResponse>() {
            @Override
            public void onSuccess(BaseHttpResponse baseHttpResponse) {
                dialog.dismiss();
                if (baseHttpResponse.isSuccessfull()) {
                    ToastUtils.showToast(TrainAuthActivity.this, baseHttpResponse.getMsg());
                    EventBus.getDefault().post(new AuthSuccessEvent());
                    // Updates the status on this screen's user object only after the server
                    // accepts the audit.
                    userInfo.setHasAuth(3);
                    finish();
                } else {
                    ToastUtils.showToast(TrainAuthActivity.this, baseHttpResponse.getMsg());
                }
            }

            @Override
            public void onFailure(ErrorType errorType, String msg) {
                dialog.dismiss();
                ToastUtils.showToast(TrainAuthActivity.this, R.string.network_err_info);
            }
        };
        // Pass sends 1 and reject sends 2 as the audit result. The other arguments are the same
        // for both buttons.
        ApiRequests.auditUserAuth(currentUser.getToken(), userInfo.getUserId(), isSuccess ? 1 : 2, 1, null, callback);
    }

    private void initViews() {
        Toolbar mToolbar = (Toolbar) findViewById(R.id.Toolbar);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // The bar is hidden when the status is AUTHED or AUTH_FAILED; any other status shows it.
        if (userInfo.getHasAuth() == UserHasAuthStatus.AUTHED || userInfo.getHasAuth() == UserHasAuthStatus.AUTH_FAILED) {
            passLayout.setVisibility(View.GONE);
        } else {
            passLayout.setVisibility(View.VISIBLE);
        }
        loadAuthEntry();
    }

    /**
     * Only a successful response fills the fields. On a rejected reply the screen stays blank,
     * with no message; a network error shows a toast.
     */
    private void loadAuthEntry() {
        ApiRequests.getUserAuth(UserSession.getInstance().getCurrentUser().getToken(),
                userInfo.getUserId(), new ResponseCallback<UserAuthEntryResponse>() {
                    @Override
                    public void onSuccess(UserAuthEntryResponse userAuthEntryResponse) {
                        if (userAuthEntryResponse.isSuccessfull()) {
                            authEntry = userAuthEntryResponse.getResult();
                            showAuthInfo();
                        }
                    }

                    @Override
                    public void onFailure(ErrorType errorType, String msg) {
                        ToastUtils.showToast(TrainAuthActivity.this, R.string.network_err_info);
                    }
                });
    }

    private void showAuthInfo() {
        nameView.setText(authEntry.getRealName());
        idView.setText(authEntry.getIdcard());
        // The entry holds only image names, and each one is joined to this fixed prefix to form
        // the URL that is loaded.
        String imgPrefix = "http://images.example/";
        String frontPic = imgPrefix + authEntry.getFaceImg();
        ImageLoader.getInstance().displayImage(frontPic, this.frontImageView);
        String backPic = imgPrefix + authEntry.getBackImg();
        ImageLoader.getInstance().displayImage(backPic, this.backImageView);
        String facePic = imgPrefix + authEntry.getHandheldImg();
        ImageLoader.getInstance().displayImage(facePic, this.faceImageView);
    }

    @Event({R.id.Button_Pass, R.id.Button_Unpass})
    private void onClick(View view) {
        switch (view.getId()) {
            case R.id.Button_Pass:
                setTranslucentFlag(true);
                break;
            case R.id.Button_Unpass:
                setTranslucentFlag(false);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        student = getIntent().getParcelableExtra("user_info");
        // A restored state replaces the intent extra; userInfo stays null when neither supplies a
        // student.
        if (savedInstanceState != null) {
            student = savedInstanceState.getParcelable("user_info");
        }
        if (student != null) {
            userInfo = student.getUserInfoVo();
        }
        initViews();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("user_info", student);
    }
}
