/*
 * Shows one training's details to the current user and lets them sign in. onCreate reads train_id
 * and train_type, initViews builds the panels, and loadTrainInfo fetches the TrainInfo that
 * showTrainInfo renders. onResume fetches it again, so each return to the screen refreshes it. The
 * renderer and every click handler share the trainInfo and commentInfo fields, and the handlers
 * can use trainInfo freely because the content stays hidden until showTrainInfo first runs.
 * trainType picks the panel set: type 2 shows check, team, student and code rows and no sign-in,
 * while other types show a sign-in row and order, exam and comment rows that depend on the sign-in
 * status.
 */
package com.pritatra.easylife.ui.brand;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pritatra.easylife.R;
import com.pritatra.easylife.api.TrainApi;
import com.pritatra.easylife.data.entity.BaseHttpResponse;
import com.pritatra.easylife.data.entity.account.UserInfo;
import com.pritatra.easylife.data.entity.train.CommentInfo;
import com.pritatra.easylife.data.entity.train.CommentInfoResponse;
import com.pritatra.easylife.data.entity.train.TrainInfo;
import com.pritatra.easylife.data.entity.train.TrainInfoResponse;
import com.pritatra.easylife.data.entity.train.TrainStudent;
import com.pritatra.easylife.global.UserSession;
import com.pritatra.easylife.http.BaseRequest;
import com.pritatra.easylife.http.ErrorType;
import com.pritatra.easylife.http.ResponseCallback;
import com.pritatra.easylife.ui.ActivityNavigator;
import com.pritatra.easylife.ui.base.BaseActivity;
import com.pritatra.easylife.ui.brand.panel.TrainBasePanel;
import com.pritatra.easylife.ui.brand.panel.TrainCheckPanel;
import com.pritatra.easylife.ui.brand.panel.TrainTeamPanel;
import com.pritatra.easylife.utils.DateUtils;
import com.pritatra.easylife.utils.DialogUtils;
import com.pritatra.easylife.utils.ImageUrlUtils;
import com.pritatra.easylife.utils.StringUtils;
import com.pritatra.easylife.utils.ToastUtils;
import com.pritatra.easylife.widget.SpecialLoadingView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * 培训信息界面
 */
public class TrainInfoActivity extends BaseActivity {
    private LinearLayout contentLayout;
    private LinearLayout signInLayout;

    private TextView titleView;
    private ImageView coverImage;

    private Button signInButton;
    private SpecialLoadingView loadingView;

    private TrainBasePanel nameItem;
    private TrainBasePanel cityItem;
    private TrainBasePanel dateItem;
    private TrainBasePanel codeItem;
    private TrainBasePanel placeItem;
    private TrainBasePanel detailItem;
    private TrainBasePanel studentItem;
    private TrainBasePanel orderItem;
    private TrainBasePanel writtenItem;
    private TrainBasePanel commentItem;
    private TrainBasePanel albumItem;
    private TrainBasePanel docItem;

    private TrainCheckPanel checkItem;
    private TrainTeamPanel teamItem;

    private String trainId;
    /**
     * Read from the intent or from saved state. A value of 2 switches showTrainInfo to its other
     * panel set, and 3 is the only type that fetches the user's own comment.
     */
    private int trainType;

    private TrainInfo trainInfo;
    /**
     * Set only by loadCommentInfo. While it is null, the comment row reads 未评价, and a tap cannot
     * open a comment that trainInfo marks as existing.
     */
    private CommentInfo commentInfo;

    /**
     * The latest train-info request, kept so that a newer load or onDestroy can cancel it.
     */
    private BaseRequest request;

    /**
     * Cover image options: the default banner shows while loading, for an empty URL and on
     * failure, and loaded images are cached in memory and on disk.
     */
    private DisplayImageOptions imageOptions = new DisplayImageOptions.Builder()
            .showImageForEmptyUri(R.mipmap.banner_default)
            .showImageOnFail(R.mipmap.banner_default)
            .showImageOnLoading(R.mipmap.banner_default)
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .build();

    /**
     * 签到
     */
    private void signIn(String signCode) {
        // Signs in with the typed code, using the logged-in user's token and the user id from
        // trainInfo's TrainStudent. The progress dialog is dismissed on every outcome.
        final Dialog dialog = DialogUtils.showProgressDialog(this, "", "签到中...");

        UserInfo userInfo = UserSession.getInstance().getCurrentUser();
        TrainStudent student = trainInfo.getTrainStudentVo();
        TrainApi.trainSignIn(userInfo.getToken(), student.getUserId(), trainId, signCode, new ResponseCallback<BaseHttpResponse>() {
            @Override
            public void onSuccess(BaseHttpResponse response) {
                dialog.dismiss();
                // Code 8004 is handled like success. The message is shown, signStatus is set to 1
                // locally and the screen is re-rendered without a reload. This hides the sign-in
                // row and shows the album, comment, order, exam and courseware rows.
                if (response.isSuccessfull() || "8004".equals(response.getCode())) {
                    ToastUtils.showToast(TrainInfoActivity.this, response.getMsg());

                    trainInfo.setSignStatus(1);
                    showTrainInfo();
                } else {
                    // Other server answers only show the message, so the sign-in row stays visible
                    // for another try.
                    ToastUtils.showToast(TrainInfoActivity.this, response.getMsg());
                }
            }

            @Override
            public void onFailure(ErrorType errorType, String msg) {
                dialog.dismiss();
                ToastUtils.showToast(TrainInfoActivity.this, R.string.network_err_info);
            }
        });
    }

    /**
     * Binds the views, wraps each row layout in a panel and attaches the click handlers. The
     * handlers read trainInfo directly, which is set by the time any row is visible.
     */
    private void initViews() {
        titleView = (TextView) findViewById(R.id.TextView_Title);
        coverImage = (ImageView) findViewById(R.id.ImageView_Cover);
        contentLayout = (LinearLayout) findViewById(R.id.LinearLayout_Content);
        signInLayout = (LinearLayout) findViewById(R.id.LinearLayout_SignIn);
        signInButton = (Button) findViewById(R.id.Button_SignIn);
        loadingView = (SpecialLoadingView) findViewById(R.id.LoadingView);
        nameItem = new TrainBasePanel(this, R.id.RelativeLayout_Name);
        cityItem = new TrainBasePanel(this, R.id.RelativeLayout_City);
        dateItem = new TrainBasePanel(this, R.id.RelativeLayout_Date);
        codeItem = new TrainBasePanel(this, R.id.RelativeLayout_Code);
        placeItem = new TrainBasePanel(this, R.id.RelativeLayout_Place);
        detailItem = new TrainBasePanel(this, R.id.RelativeLayout_Detail);
        studentItem = new TrainBasePanel(this, R.id.RelativeLayout_Student);
        orderItem = new TrainBasePanel(this, R.id.RelativeLayout_Order);
        writtenItem = new TrainBasePanel(this, R.id.RelativeLayout_Written);
        commentItem = new TrainBasePanel(this, R.id.RelativeLayout_Comment);
        albumItem = new TrainBasePanel(this, R.id.RelativeLayout_Album);
        docItem = new TrainBasePanel(this, R.id.RelativeLayout_Doc);

        checkItem = new TrainCheckPanel(this, R.id.RelativeLayout_Check);
        teamItem = new TrainTeamPanel(this, R.id.RelativeLayout_Team);

        // The content stays hidden until showTrainInfo runs, so no row can be tapped before
        // trainInfo exists.
        contentLayout.setVisibility(View.GONE);

        Toolbar toolbar = (Toolbar) findViewById(R.id.Toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        placeItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The map receives the place name joined directly to the detail address, plus the
                // stored coordinates.
                ActivityNavigator.openMap(TrainInfoActivity.this, trainInfo.getPlaceName() + trainInfo.getPlaceDetail(), trainInfo.getPlaceLatng());
            }
        });

        detailItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ActivityNavigator.openTrainDetail(TrainInfoActivity.this, trainInfo);
            }
        });

        orderItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Without an orderId only a toast is shown. Otherwise the order screen opens with
                // order_lecturer set to false.
                if (StringUtils.isEmpty(trainInfo.getOrderId())) {
                    ToastUtils.showToast(TrainInfoActivity.this, "模拟工单不存在");
                } else {
                    Intent intent = new Intent(TrainInfoActivity.this, TrainOrderActivity.class);
                    intent.putExtra("order_id", trainInfo.getOrderId());
                    intent.putExtra("order_lecturer", false);
                    startActivity(intent);
                }
            }
        });

        writtenItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An exam status of 1 or 2 opens the result page, and any other status opens the
                // tip page. The user, exam and train ids are then appended as query parameters to
                // either page.
                String url = "http://wx.exam-portal.example/exam/tip";
                if (trainInfo.getExamStatus() == 1) {
                    url = "http://wx.exam-portal.example/exam/result";
                } else if (trainInfo.getExamStatus() == 2) {
                    url = "http://wx.exam-portal.example/exam/result";
                }
                url += "?userId=" + trainInfo.getUserId() + "&examId=" + trainInfo.getExamId() + "&trainId=" + trainInfo.getTrainId();
                ActivityNavigator.openH5Page(TrainInfoActivity.this, null, url);
            }
        });

        albumItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The album opens with its flag set only when trainType is 2.
                ActivityNavigator.openTrainAlbum(TrainInfoActivity.this, trainId, trainType == 2);
            }
        });

        commentItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Type 2 opens the full comment list. Other types open the user's own comment.
                // When hasComment is 1, the tap does nothing until loadCommentInfo has set
                // commentInfo. Otherwise commentInfo is passed as it is, which may be null.
                if (trainType == 2) {
                    ActivityNavigator.openTrainCommentList(TrainInfoActivity.this, trainId);
                } else if ((trainInfo.getHasComment() == 1 && commentInfo != null) || trainInfo.getHasComment() != 1) {
                    // 已评价时需等评价内容加载完成
                    ActivityNavigator.openTrainComment(TrainInfoActivity.this, trainId, commentInfo);
                }
            }
        });

        teamItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The team list is copied into an ArrayList for the navigator. If the list is
                // null, the tap does nothing.
                if (trainInfo.getTrainTeamVoList() != null) {
                    ArrayList trainTeamInfos = new ArrayList<>();
                    trainTeamInfos.addAll(trainInfo.getTrainTeamVoList());
                    ActivityNavigator.openTrainTeam(TrainInfoActivity.this, trainTeamInfos);
                }
            }
        });

        studentItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityNavigator.openTrainStu(TrainInfoActivity.this, trainInfo.getTrainId(), trainInfo.getExamId());
            }
        });

        docItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A courseware count of 0 only shows a toast. Otherwise the document list for this
                // train opens.
                if (trainInfo.getCoursewareCount() == 0) {
                    ToastUtils.showToast(TrainInfoActivity.this, "无课件");
                } else {
                    ActivityNavigator.openDocList(TrainInfoActivity.this, trainInfo.getTrainId(), 1, "课件");
                }
            }
        });

        signInButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSignInDialog();
            }
        });

        // Tapping the error view reruns the full load.
        loadingView.setErrorClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadTrainInfo();
            }
        });
    }

    /**
     * Writes every value and visibility from trainInfo from scratch. It runs after each successful
     * load and again after a successful sign-in.
     */
    private void showTrainInfo() {
        contentLayout.setVisibility(View.VISIBLE);
        titleView.setText(trainInfo.getTitle());
        nameItem.setValue(trainInfo.getTitle());
        cityItem.setValue(trainInfo.getPlaceName());
        dateItem.setValue(DateUtils.format(trainInfo.getTrainDate(), "yyyy.MM.dd"));

        placeItem.setValue(trainInfo.getPlaceDetail());
        detailItem.setValue("");

        // An exam status of 1 shows passed, 2 shows failed, and any other value shows not
        // answered.
        if (trainInfo.getExamStatus() == 1) {
            writtenItem.setValue("已通过");
        } else if (trainInfo.getExamStatus() == 2) {
            writtenItem.setValue("未通过");
        } else {
            writtenItem.setValue("未答题");
        }

        // isPass 1 shows passed, 3 submitted and 4 failed. Any other value, including 2, shows not
        // submitted.
        if (trainInfo.getIsPass() == 1) {
            orderItem.setValue("已通过");
        } else if (trainInfo.getIsPass() == 3) {
            orderItem.setValue("已提交");
        } else if (trainInfo.getIsPass() == 4) {
            orderItem.setValue("未通过");
        } else {
            orderItem.setValue("未提交");
        }

        albumItem.setValue(trainInfo.getAlbumCount() + "张");
        // Shown as signed-in count over total: for example, 12 of 30 gives 12/30.
        studentItem.setValue(trainInfo.getSignInNumber() + "/" + trainInfo.getTotalNumber());
        teamItem.setTeam(trainInfo.getTrainTeamVoList(), trainInfo.getUserId());
        checkItem.setInfo(trainInfo);
        // Concatenating with an empty string turns the train number into text.
        codeItem.setValue(trainInfo.getTrainNo() + "");

        docItem.setValue(trainInfo.getCoursewareCount() + "件");

        // Type 2 always hides the sign-in row and shows the comment count in the comment row: for
        // example, 5 gives 5条.
        if (trainType == 2) {
            checkItem.setVisibility(View.VISIBLE);
            teamItem.setVisibility(View.VISIBLE);
            studentItem.setVisibility(View.VISIBLE);
            detailItem.setVisibility(View.GONE);
            orderItem.setVisibility(View.GONE);
            writtenItem.setVisibility(View.GONE);
            codeItem.setVisibility(View.VISIBLE);
            commentItem.setValue(trainInfo.getCommentCount() + "条");
            signInLayout.setVisibility(View.GONE);
        } else {
            checkItem.setVisibility(View.GONE);
            teamItem.setVisibility(View.GONE);
            studentItem.setVisibility(View.GONE);
            detailItem.setVisibility(View.VISIBLE);
            orderItem.setVisibility(View.VISIBLE);
            writtenItem.setVisibility(View.VISIBLE);
            codeItem.setVisibility(View.GONE);

            // When signed in, the post-sign-in rows are shown. Otherwise they are hidden and the
            // sign-in row appears, with its button enabled only when isSignIn is 1.
            if (trainInfo.getSignStatus() == 1) {
                signInLayout.setVisibility(View.GONE);
                albumItem.setVisibility(View.VISIBLE);
                commentItem.setVisibility(View.VISIBLE);
                orderItem.setVisibility(View.VISIBLE);
                writtenItem.setVisibility(View.VISIBLE);
                docItem.setVisibility(View.VISIBLE);
            } else {
                signInLayout.setVisibility(View.VISIBLE);
                albumItem.setVisibility(View.GONE);
                commentItem.setVisibility(View.GONE);
                orderItem.setVisibility(View.GONE);
                writtenItem.setVisibility(View.GONE);
                docItem.setVisibility(View.GONE);

                if (trainInfo.getIsSignIn() == 1) {
                    signInButton.setEnabled(true);
                } else {
                    signInButton.setEnabled(false);
                }
            }
            // These checks run after the sign-in branch, so a missing orderId or examId hides its
            // row even when the user is signed in.
            if (StringUtils.isEmpty(trainInfo.getOrderId())) {
                orderItem.setVisibility(View.GONE);
            }
            if (StringUtils.isEmpty(trainInfo.getExamId())) {
                writtenItem.setVisibility(View.GONE);
            }

            // Right after a load this still reflects the previous commentInfo. loadCommentInfo
            // corrects the text when its own response arrives.
            if (commentInfo != null) {
                commentItem.setValue("已评价");
            } else {
                commentItem.setValue("未评价");
            }
        }

        // The cover path is turned into a full URL and loaded asynchronously with the placeholder
        // options.
        String imageUrl = ImageUrlUtils.getFullUrl(trainInfo.getCoverImg());
        ImageLoader.getInstance().displayImage(imageUrl, coverImage, imageOptions);
    }

    /**
     * 加载培训信息
     */
    private void loadTrainInfo() {
        // Any pending load is cancelled first, so the load started in onCreate is replaced by the
        // one from onResume right after it.
        if (request != null && !request.isCancelled()) {
            request.cancel();
        }

        // The loading view appears only on the first load. Later refreshes keep the current
        // content on screen.
        if (trainInfo == null) {
            contentLayout.setVisibility(View.GONE);
            loadingView.showLoading();
        }

        UserInfo userInfo = UserSession.getInstance().getCurrentUser();
        request = TrainApi.getTrain(userInfo.getToken(), userInfo.getUserId(), trainId, new ResponseCallback<TrainInfoResponse>() {
            @Override
            public void onSuccess(TrainInfoResponse response) {
                loadingView.showContent();
                if (response.isSuccessfull()) {
                    trainInfo = response.getResult();
                    // The comment is fetched only for trainType 3 with hasComment 1. The fetch
                    // starts before rendering and its result comes back later, so showTrainInfo
                    // first shows the earlier comment state.
                    if (trainInfo.getHasComment() == 1 && trainType == 3) {
                        loadCommentInfo();
                    }
                    showTrainInfo();
                } else {
                    ToastUtils.showToast(TrainInfoActivity.this, response.getMsg());
                    // A server error, like a network failure below, shows the error view only when
                    // nothing has loaded yet. Otherwise the old data stays on screen.
                    if (trainInfo == null) {
                        loadingView.showError();
                    }
                }
            }

            @Override
            public void onFailure(ErrorType errorType, String msg) {
                if (trainInfo == null) {
                    loadingView.showError();
                }
            }
        });
    }

    /**
     * 加载评论内容
     */
    private void loadCommentInfo() {
        // Fetches the user's comment for this train. This call is not stored in request, and a
        // failure leaves commentInfo unchanged. A successful response sets commentInfo but updates
        // only the comment row's text.
        UserInfo userInfo = UserSession.getInstance().getCurrentUser();
        TrainApi.getComment(userInfo.getToken(), userInfo.getUserId(), trainId, new ResponseCallback<CommentInfoResponse>() {
            @Override
            public void onSuccess(CommentInfoResponse response) {
                if (response.isSuccessfull()) {
                    commentInfo = response.getResult();
                    if (commentInfo != null) {
                        commentItem.setValue("已评价");
                    } else {
                        commentItem.setValue("未评价");
                    }
                }
            }

            @Override
            public void onFailure(ErrorType errorType, String msg) {

            }
        });
    }

    /**
     * 显示签到码输入对话框
     */
    private void showSignInDialog() {
        // Builds a plain EditText for the sign-in code and shows it inside an AlertDialog.
        final EditText editText = new EditText(this);
        editText.setTextColor(0xFF434343);
        editText.setHintTextColor(0xFF999999);
        editText.setTextSize(12f);
        editText.setHint("请输入签到码（可以从培训教练处获取）");
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("签到")
                .setView(editText)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String code = editText.getText().toString();
                        // The dialog closes on either button. An empty code only shows a toast, so
                        // the user must open the dialog again.
                        if (code.equals("")) {
                            ToastUtils.showToast(TrainInfoActivity.this, "请输入签到码！");
                        } else {
                            signIn(code);
                        }
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_train_info);

        // The intent supplies the train id and the type, with type 0 when absent. Saved state,
        // when present, overrides both.
        trainId = getIntent().getStringExtra("train_id");
        trainType = getIntent().getIntExtra("train_type", 0);

        if (savedInstanceState != null) {
            trainId = savedInstanceState.getString("train_id");
            trainType = savedInstanceState.getInt("train_type");
        }

        // initViews must run before loadTrainInfo, because the load callbacks use the views and
        // panels it creates.
        initViews();
        loadTrainInfo();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the pending info request when the screen is destroyed. The comment and sign-in
        // calls are not cancelled here.
        if (request != null && !request.isCancelled()) {
            request.cancel();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads each time the screen returns to the foreground, so data changed on screens
        // opened from here is fetched again.
        loadTrainInfo();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the id and type so that onCreate can restore them after the activity is recreated.
        outState.putString("train_id", trainId);
        outState.putInt("train_type", trainType);
    }
}
