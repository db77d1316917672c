/*
 * Shows an existing training comment or lets the trainee write one. onCreate reads train_id and an
 * optional parcelled CommentInfo from the intent. With a comment it fills the rating and text,
 * locks both and hides the submit button, so the submit handler can only be reached when no
 * comment was passed. Submitting requires non-empty text and shows a progress dialog. It then
 * sends the current user's token and id, the training id, the text and a whole-number rating
 * through TrainApi. The callbacks ignore replies after the activity is destroyed; otherwise they
 * dismiss the dialog and toast the outcome.
 */
package com.pritatra.easylife.ui.brand;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RatingBar;

import com.pritatra.easylife.R;
import com.pritatra.easylife.api.TrainApi;
import com.pritatra.easylife.data.entity.BaseHttpResponse;
import com.pritatra.easylife.data.entity.account.UserInfo;
import com.pritatra.easylife.data.entity.train.CommentInfo;
import com.pritatra.easylife.global.UserSession;
import com.pritatra.easylife.http.ErrorType;
import com.pritatra.easylife.http.ResponseCallback;
import com.pritatra.easylife.ui.base.BaseActivity;
import com.pritatra.easylife.utils.DialogUtils;
import com.pritatra.easylife.utils.StringUtils;
import com.pritatra.easylife.utils.ToastUtils;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * A training comment: rating and text. An existing comment ("train_comment") is shown read-only;
 * without one the trainee writes and submits a comment.
 */
@ContentView(R.layout.activity_train_comment)
public class TrainCommentActivity extends BaseActivity {

    @ViewInject(R.id.RatingBar)
    private RatingBar ratingBar;

    @ViewInject(R.id.EditText_Content)
    private EditText contentEdit;

    @ViewInject(R.id.Button_Submit)
    private Button submitButton;

    private String trainId;

    private CommentInfo comment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        trainId = getIntent().getStringExtra("train_id");
        comment = getIntent().getParcelableExtra("train_comment");
        Toolbar toolbar = (Toolbar) findViewById(R.id.Toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        if (comment != null) {
            ratingBar.setRating(comment.getRank());
            // Indicator mode makes the bar display-only, so the stored rank cannot be changed by
            // touch.
            ratingBar.setIsIndicator(true);
            contentEdit.setText(comment.getContent());
            contentEdit.setEnabled(false);
            submitButton.setVisibility(View.GONE);
        }
    }

    @Event(R.id.Button_Submit)
    private void onClick(View v) {
        String content = contentEdit.getText().toString();
        if (StringUtils.isEmpty(content)) {
            ToastUtils.showToast(this, R.string.content_not_null);
            return;
        }
        final Dialog dialog = DialogUtils.showProgressDialog(this, 0, R.string.submiting_data);
        UserInfo user = UserSession.getInstance().getCurrentUser();
        // The int cast truncates the rating: 3.5 stars is sent as 3, and 0 stars as 0.
        TrainApi.submitComment(user.getToken(), user.getUserId(), trainId, content, (int) ratingBar.getRating(),
                new ResponseCallback<BaseHttpResponse>() {
                    @Override
                    public void onSuccess(BaseHttpResponse response) {
                        // A reply can arrive after the user has left; returning early avoids
                        // touching the dialog or showing toasts for a destroyed screen.
                        if (isDestroyed()) {
                            return;
                        }
                        dialog.dismiss();
                        // An answered request can still be rejected; then the server's message is
                        // shown and the screen stays open so the user can submit again.
                        if (response.isSuccessfull()) {
                            ToastUtils.showToast(TrainCommentActivity.this, R.string.data_submit_success);
                            finish();
                        } else {
                            ToastUtils.showToast(TrainCommentActivity.this, response.getMsg());
                        }
                    }

                    @Override
                    public void onFailure(ErrorType errorType, String msg) {
                        if (isDestroyed()) {
                            return;
                        }
                        dialog.dismiss();
                        // The same generic network message is shown whatever the ErrorType is.
                        ToastUtils.showToast(TrainCommentActivity.this, R.string.network_err_info);
                    }
                });
    }
}
