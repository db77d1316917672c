/*
 * Loads one order flow by id, lists its lines, and lets the user fill lines with photos, submit
 * the whole flow, or ask for it to be redone. loadFlow fetches the flow, keeps it in orderFlow and
 * calls bindFlow, which sets the title, editability and submit count. A photo request from the
 * adapter stores the chosen line in selectedLine and opens a camera-or-gallery choice. The
 * selected image goes to UploadImageTask, which fetches an upload token, uploads the image and
 * gives the returned key to the adapter for that line. The adapter then calls onFlowLineSubmitted,
 * which rebinds the stored flow so the count follows. A successful submit or reset posts
 * JobChangeEvent and JobProcessChangeEvent on the default EventBus.
 */
package com.pritatra.easylife.ui.job;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.hjy.http.upload.HttpManager;
import com.luck.picture.lib.entity.LocalMedia;
import com.pritatra.easylife.R;
import com.pritatra.easylife.api.OrderApi;
import com.pritatra.easylife.api.UploadTokenApi;
import com.pritatra.easylife.data.entity.BaseHttpResponse;
import com.pritatra.easylife.data.entity.account.UserInfo;
import com.pritatra.easylife.data.entity.file.UploadFileQNResponse;
import com.pritatra.easylife.data.entity.file.UploadKeyQN;
import com.pritatra.easylife.data.entity.file.UploadKeyQNResponse;
import com.pritatra.easylife.data.entity.job.OrderFlow;
import com.pritatra.easylife.data.entity.job.OrderFlowLine;
import com.pritatra.easylife.data.entity.job.OrderFlowResponse;
import com.pritatra.easylife.data.event.JobChangeEvent;
import com.pritatra.easylife.data.event.JobProcessChangeEvent;
import com.pritatra.easylife.global.AsyncTask;
import com.pritatra.easylife.global.UserSession;
import com.pritatra.easylife.http.BaseRequest;
import com.pritatra.easylife.http.ErrorType;
import com.pritatra.easylife.http.ResponseCallback;
import com.pritatra.easylife.ui.base.BaseActivity;
import com.pritatra.easylife.ui.job.adapter.JobFlowLineAdapter;
import com.pritatra.easylife.utils.DialogUtils;
import com.pritatra.easylife.utils.ImageUrlUtils;
import com.pritatra.easylife.utils.StringUtils;
import com.pritatra.easylife.utils.ToastUtils;
import com.pritatra.easylife.widget.SpecialLoadingView;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 订单流程页面
 */
@ContentView(R.layout.activity_job_flow)
public class JobFlowActivity extends BaseActivity implements JobFlowLineAdapter.FlowLineListener {
  @ViewInject(R.id.Button_Submit)
  private Button submitButton;

  @ViewInject(R.id.LoadingView)
  private SpecialLoadingView loadingView;

  @ViewInject(R.id.RecyclerView)
  private RecyclerView recyclerView;

  @ViewInject(R.id.TextView_Title)
  private TextView titleText;

  @ViewInject(R.id.TextView_Reset)
  private TextView resetButton;

  private JobFlowLineAdapter adapter;
  private String orderFlowId;
  private BaseRequest request;
  /**
   * Taken from the "order_reset" extra or saved state; it only decides whether the reset button is
   * visible.
   */
  private boolean resetFlag;
  /**
   * Set by onPhotoRequested and read when an upload finishes, so the uploaded key goes to the line
   * whose photo was last requested.
   */
  private OrderFlowLine selectedLine;
  /**
   * Last flow returned by loadFlow; bindFlow uses it again when the adapter reports a submitted
   * line.
   */
  private OrderFlow orderFlow;

  private void bindFlow(OrderFlow orderFlow) {
    titleText.setText(orderFlow.getName());
    // A status of "1" makes the flow read-only; any other value, including null, leaves the lines
    // editable.
    adapter.setEditable(!"1".equals(orderFlow.getStatus()));
    if (orderFlow.getOrderFlowLineVoList() != null) {
      // Counts lines whose content is not empty; for example, 3 filled lines out of 5 put 3/5 in
      // the submit button label.
      int c = 0;
      for (OrderFlowLine flowLine : orderFlow.getOrderFlowLineVoList()) {
        if (!StringUtils.isEmpty(flowLine.getContent())) {
          c++;
        }
      }
      submitButton.setText("提交( " + c + "/" + orderFlow.getOrderFlowLineVoList().size() + ")");
    }
  }

  private void initView() {
    Toolbar toolbar = (Toolbar) findViewById(R.id.Toolbar);
    toolbar.setNavigationOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        finish();
      }
    });
    adapter = new JobFlowLineAdapter(this);
    adapter.setListener(this);
    // The list starts read-only and the submit button hidden; both are set from the flow's status
    // once loadFlow succeeds.
    adapter.setEditable(false);
    recyclerView.setAdapter(adapter);
    recyclerView.setLayoutManager(new LinearLayoutManager(this));
    submitButton.setVisibility(View.GONE);
    submitButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        submitFlow();
      }
    });
    resetButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        resubmitFlow();
      }
    });
    // The fetch starts only after the adapter and click listeners exist, because its callback
    // writes to all of them.
    loadFlow();
  }

  private void showImageChoice() {
    AlertDialog.Builder builder = new AlertDialog.Builder(this);
    builder.setItems(R.array.add_img_choice, new DialogInterface.OnClickListener() {

      @Override
      public void onClick(DialogInterface dialog, int which) {
        // The first item of add_img_choice calls takePhoto and the second calls pickImage; any
        // other index does nothing.
        if (which == 0) {
          takePhoto();
        } else if (which == 1) {
          pickImage();
        }
      }
    });
    Dialog dialog = builder.create();
    dialog.setCancelable(true);
    dialog.show();
  }

  private void loadFlow() {
    // Cancels a fetch still in flight, so only the newest request's response updates the page.
    if (request != null && !request.isFinished()) {
      request.cancel();
    }
    // The loading view shows content on any response and the error state only on a failed request,
    // so a response marked unsuccessful only produces a toast.
    loadingView.showLoading();
    request = OrderApi.fetchOrderFlow(orderFlowId, new ResponseCallback<OrderFlowResponse>() {
      @Override
      public void onSuccess(OrderFlowResponse response) {
        loadingView.showContent();
        if (response.isSuccessfull()) {
          OrderFlow orderFlow = response.getResult();
          adapter.setFlowLines(orderFlow.getOrderFlowLineVoList());
          adapter.setEditable(!"1".equals(orderFlow.getStatus()));
          // The submit button follows the same status rule as editability: it is hidden for status
          // "1" and shown for anything else.
          if (!"1".equals(orderFlow.getStatus())) {
            submitButton.setVisibility(View.VISIBLE);
          } else {
            submitButton.setVisibility(View.GONE);
          }
          JobFlowActivity.this.orderFlow = orderFlow;
          bindFlow(orderFlow);
        } else {
          ToastUtils.showToast(JobFlowActivity.this, response.getMsg());
        }
      }

      @Override
      public void onFailure(ErrorType error, String msg) {
        loadingView.showError();
      }
    });
  }

  private void submitFlow() {
    final Dialog d =
        DialogUtils.showProgressDialog(this, "", "正在提交数据......");
    // Submits the whole flow for the current user; on success the events let other screens
    // refresh, and the page closes.
    OrderApi.submitOrderFlow(UserSession.getInstance().getCurrentUser().getUserId(), orderFlowId, new ResponseCallback<BaseHttpResponse>() {
      @Override
      public void onSuccess(BaseHttpResponse response) {
        d.dismiss();
        if (response.isSuccessfull()) {
          ToastUtils.showToast(JobFlowActivity.this, "提交成功");
          EventBus.getDefault()
              .post(new JobChangeEvent());
          EventBus.getDefault()
              .post(new JobProcessChangeEvent());
          submitButton.setVisibility(View.GONE);
          finish();
        } else {
          // A rejected submit shows the server message only when there is one, and the page stays
          // open for another try.
          if (response.getMsg() != null) {
            ToastUtils.showToast(JobFlowActivity.this, response.getMsg());
          }
        }
      }

      @Override
      public void onFailure(ErrorType error, String msg) {
        d.dismiss();
        // A failed request shows its message only when it is not empty; the progress dialog is
        // dismissed in every branch.
        if (!StringUtils.isEmpty(msg)) {
          ToastUtils.showToast(JobFlowActivity.this, msg);
        }
      }
    });
  }

  private void resubmitFlow() {
    final Dialog d =
        DialogUtils.showProgressDialog(this, "", "正在提交重做申请......");
    OrderApi.resetOrderFlow(
        UserSession.getInstance().getCurrentUser().getUserId(), orderFlowId,
        new ResponseCallback<BaseHttpResponse>() {
          @Override
          public void onSuccess(BaseHttpResponse response) {
            d.dismiss();
            if (response.isSuccessfull()) {
              ToastUtils.showToast(JobFlowActivity.this, "提交成功");
              EventBus.getDefault()
                  .post(new JobChangeEvent());
              EventBus.getDefault()
                  .post(new JobProcessChangeEvent());
              // Unlike submit, a successful reset keeps the page open and reloads the flow to show
              // its new state.
              loadFlow();
            } else {
              if (response.getMsg() != null) {
                ToastUtils.showToast(JobFlowActivity.this, response.getMsg());
              }
            }
          }

          @Override
          public void onFailure(ErrorType error, String msg) {
            d.dismiss();
            if (!StringUtils.isEmpty(msg)) {
              ToastUtils.showToast(JobFlowActivity.this, msg);
            }
          }
        });
  }

  @Override
  public void onFlowLineSubmitted(OrderFlowLine line) {
    // Recounts filled lines from the stored flow so the submit label updates after each line is
    // saved.
    bindFlow(orderFlow);
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
  }

  @Override
  protected void onMediaResult(List<LocalMedia> medias, boolean compress) {
    super.onMediaSelected(medias);
    // An empty selection does nothing, and only the first selected item is uploaded.
    if (medias.size() == 0) {
      return;
    }
    LocalMedia media = medias.get(0);
    File file = new File(media.getPath());
    // When compression is requested, the compressed copy replaces the original, and the original
    // is marked for deletion when the VM exits.
    if (compress) {
      File newFile = ImageUrlUtils.compress(this, file);
      file.deleteOnExit();
      file = newFile;
    }
    UserInfo user = UserSession.getInstance().getCurrentUser();
    UploadImageTask task = new UploadImageTask(file.getPath());
    // The user id and token are passed in that order; doInBackground2 reads them as params[0] and
    // params[1].
    task.execute(user.getUserId(), user.getToken());
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    EventBus.getDefault().register(this);
    orderFlowId = getIntent().getStringExtra("order_flow_id");
    resetFlag = getIntent().getBooleanExtra("order_reset", false);
    // Saved state replaces both intent values, so a recreated page keeps the same flow and
    // reset-button choice.
    if (savedInstanceState != null) {
      orderFlowId = savedInstanceState.getString("order_flow_id");
      resetFlag = savedInstanceState.getBoolean("order_reset");
    }
    // The reset button's visibility is set before initView, and it does not change again for the
    // life of the page.
    if (resetFlag) {
      resetButton.setVisibility(View.VISIBLE);
    } else {
      resetButton.setVisibility(View.GONE);
    }
    initView();
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    EventBus.getDefault().unregister(this);
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onEventJobChange(JobChangeEvent event) {

  }

  @Override
  public void onPhotoRequested(OrderFlowLine line) {
    // The line is stored before the chooser opens, so the upload result can be attached to it
    // later.
    selectedLine = line;
    showImageChoice();
  }

  @Override
  protected void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    outState.putString("order_flow_id", orderFlowId);
    outState.putBoolean("order_reset", resetFlag);
  }

  /**
   * Uploads one image file in the background; uploaded and uploadKey, written in doInBackground2,
   * are read by onPostExecute to decide between the failure toast and attaching the key to
   * selectedLine.
   */
  class UploadImageTask extends AsyncTask<String, Void, UploadKeyQNResponse> {
    private String filePath;
    private boolean uploaded;
    private String uploadKey;
    private Dialog progressDialog;

    public UploadImageTask(String filePath) {
      this.filePath = filePath;
    }

    // Fetches an upload token, then uploads the compressed image with it
    @Override
    protected UploadKeyQNResponse doInBackground2(String... params) {
      String userId = params[0];
      String token = params[1];
      // Set before the token fetch, so any null result reaches onPostExecute with this flag true
      // and shows the failure toast.
      uploaded = true;
      UploadKeyQNResponse keyResponse = UploadTokenApi.fetchUploadToken(userId, token);
      // A missing, failed or empty token response skips the upload, and uploadKey stays null.
      if (keyResponse != null && keyResponse.isSuccessfull() && keyResponse.getResult() != null) {
        UploadKeyQN key = keyResponse.getResult();
        Map<String, String> data = new HashMap<>();
        // The token service's key and token are sent as the form fields "key" and "token" of the
        // multipart upload.
        data.put("key", key.getKey());
        data.put("token", key.getToken());
        String compressedPath = ImageUrlUtils.compress(getApplicationContext(), filePath);
        // The hash of the original path, as text, is the upload's file name; the compressed file's
        // absolute path is what gets sent.
        Object response = HttpManager.getInstance().uploadFile(data, filePath.hashCode() + "", new File(compressedPath).getAbsolutePath(),
            "image/jpeg", "http://upload.qiniu.com/");
        // Only an UploadFileQNResponse counts as success; any other result or null ends the task
        // with a null result.
        if (response != null && response instanceof UploadFileQNResponse) {
          uploadKey = ((UploadFileQNResponse) response).getKey();
        } else {
          return null;
        }
      }
      // Without a token nothing was uploaded, which is a failure too.
      return uploadKey != null ? new UploadKeyQNResponse() : null;
    }

    @Override
    protected void onPreExecute() {
      super.onPreExecute();
      progressDialog = DialogUtils.showProgressDialog(JobFlowActivity.this, 0, R.string.submiting_image);
    }

    @Override
    protected void onPostExecute(UploadKeyQNResponse uploadKeyQNResponse) {
      super.onPostExecute(uploadKeyQNResponse);
      if (progressDialog != null) {
        progressDialog.dismiss();
      }
      if (uploaded && uploadKeyQNResponse == null) {
        ToastUtils.showToast(JobFlowActivity.this, R.string.image_submit_fail);
        return;
      }
      // On success the key goes to the adapter for the line chosen in onPhotoRequested, and the
      // adapter then reports back through onFlowLineSubmitted.
      adapter.submitFlowLine(selectedLine, uploadKey);
    }

  }
}
