/*
 * Edits and submits the written service content and photos for the order given by order_id. When a
 * non-empty service_id arrives, loadService first fetches the stored content and puts its text and
 * image keys into the editor and photoKeys. New photos are uploaded one at a time through
 * ImageUploadTask, and their keys are appended to the same list. submit therefore sends earlier
 * and new keys together with the text through OrderApi.fillServiceContent. An accepted submit
 * posts JobChangeEvent and JobProcessChangeEvent and closes the screen.
 */
package com.pritatra.easylife.ui.job;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;

import com.luck.picture.lib.entity.LocalMedia;
import com.pritatra.easylife.R;
import com.pritatra.easylife.api.OrderApi;
import com.pritatra.easylife.data.entity.BaseHttpResponse;
import com.pritatra.easylife.data.entity.account.UserInfo;
import com.pritatra.easylife.data.entity.job.JobServiceInfo;
import com.pritatra.easylife.data.entity.job.JobServiceResponse;
import com.pritatra.easylife.data.event.JobChangeEvent;
import com.pritatra.easylife.data.event.JobProcessChangeEvent;
import com.pritatra.easylife.global.ImageUploadTask;
import com.pritatra.easylife.global.UserSession;
import com.pritatra.easylife.http.ErrorType;
import com.pritatra.easylife.http.ResponseCallback;
import com.pritatra.easylife.ui.base.BaseActivity;
import com.pritatra.easylife.ui.knowledge.adapter.HeaderPhotoAdapter;
import com.pritatra.easylife.utils.DialogUtils;
import com.pritatra.easylife.utils.StringUtils;
import com.pritatra.easylife.utils.ToastUtils;
import com.pritatra.easylife.widget.BrandGridView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 服务填写: the service description and photos of an order. With a service_id the content filled
 * before is loaded first.
 */
@ContentView(R.layout.activity_job_service_edit)
public class JobServiceEditActivity extends BaseActivity {

    @ViewInject(R.id.EditText_Content)
    private EditText contentEdit;

    @ViewInject(R.id.GridView_Photo)
    private BrandGridView photoGrid;

    private HeaderPhotoAdapter photoAdapter;

    /**
     * Upload keys of the photos, in the order they were added.
     */
    private List<String> photoKeys = new ArrayList<>();

    /**
     * order_id is the key passed both to the load call and to the submit call.
     */
    private String orderId;

    /**
     * serviceId only decides whether the stored content is loaded; it is not passed to any call
     * here.
     */
    private String serviceId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        orderId = getIntent().getStringExtra("order_id");
        serviceId = getIntent().getStringExtra("service_id");
        Toolbar toolbar = (Toolbar) findViewById(R.id.Toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        photoAdapter = new HeaderPhotoAdapter(this);
        photoGrid.setAdapter(photoAdapter);
        if (!StringUtils.isEmpty(serviceId)) {
            loadService();
        }
    }

    private void loadService() {
        OrderApi.fetchServiceContent(orderId, new ResponseCallback<JobServiceResponse>() {
            @Override
            public void onSuccess(JobServiceResponse response) {
                JobServiceInfo info = response.getResult();
                // Nothing is shown unless the reply is accepted and carries a result; the result
                // is read before that check, so it may be null on a rejected reply.
                if (response.isSuccessfull() && info != null) {
                    contentEdit.setText(info.getContent());
                    if (info.getImgs() != null) {
                        // addAll appends, so any keys already in the list, such as photos uploaded
                        // before the load answered, stay in front.
                        photoKeys.addAll(info.getImgs());
                    }
                    photoAdapter.setPhotos(photoKeys);
                }
            }

            @Override
            public void onFailure(ErrorType errorType, String msg) {
                // A failed load only toasts; the editor stays as it is and the user can still
                // write and submit fresh content.
                ToastUtils.showToast(JobServiceEditActivity.this, R.string.network_err_info);
            }
        });
    }

    private void showPickImageDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setItems(R.array.add_img_choice, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Item 0 of add_img_choice opens the camera and item 1 opens the gallery; any
                // other index does nothing.
                if (which == 0) {
                    takePhoto();
                } else if (which == 1) {
                    pickImage();
                }
            }
        });
        builder.create().show();
    }

    @Override
    protected void onMediaSelected(List<LocalMedia> medias) {
        super.onMediaSelected(medias);
        // Only the first selected item is uploaded; an empty selection returns without starting an
        // upload.
        if (medias.size() == 0) {
            return;
        }
        final String path = medias.get(0).getPath();
        UserInfo user = UserSession.getInstance().getCurrentUser();
        ImageUploadTask task = new ImageUploadTask(this, path, new ImageUploadTask.UploadCallback() {
            @Override
            public void onUploaded(Map<String, String> uploadedKeys) {
                // The callback's map is keyed by local path; if this path is missing from it,
                // nothing is added and the grid keeps its photos.
                if (uploadedKeys.containsKey(path)) {
                    photoKeys.add(uploadedKeys.get(path));
                    photoAdapter.setPhotos(photoKeys);
                }
            }
        });
        task.submit(user.getToken(), user.getUserId());
    }

    private void submit() {
        String content = contentEdit.getText().toString();
        // Empty text blocks the submit even when photos were added, so photos are never sent
        // without text.
        if (StringUtils.isEmpty(content)) {
            ToastUtils.showToast(this, R.string.content_not_null);
            return;
        }
        final Dialog dialog = DialogUtils.showProgressDialog(this, 0, R.string.submiting_data);
        UserInfo user = UserSession.getInstance().getCurrentUser();
        // The user id comes before the token here, while ImageUploadTask.submit takes the token
        // first.
        OrderApi.fillServiceContent(user.getUserId(), user.getToken(), orderId, content, photoKeys,
                new ResponseCallback<BaseHttpResponse>() {
                    @Override
                    public void onSuccess(BaseHttpResponse response) {
                        dialog.dismiss();
                        if (response.isSuccessfull()) {
                            ToastUtils.showToast(JobServiceEditActivity.this, R.string.data_submit_success);
                            // Both events go out only on an accepted submit, before finish(), so
                            // subscribers can refresh once the server has the content.
                            EventBus.getDefault().post(new JobChangeEvent());
                            EventBus.getDefault().post(new JobProcessChangeEvent());
                            finish();
                        } else {
                            ToastUtils.showToast(JobServiceEditActivity.this, response.getMsg());
                        }
                    }

                    @Override
                    public void onFailure(ErrorType errorType, String msg) {
                        dialog.dismiss();
                        ToastUtils.showToast(JobServiceEditActivity.this, R.string.network_err_info);
                    }
                });
    }

    @Event({R.id.ImageView_Add, R.id.Button_Submit})
    private void onClick(View v) {
        // The view id picks between the two click targets registered in @Event.
        switch (v.getId()) {
            case R.id.ImageView_Add:
                showPickImageDialog();
                break;
            case R.id.Button_Submit:
                submit();
                break;
        }
    }
}
